/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package jp.co.veltator.mujinote.viewpager;

public class PageChangeListener {
}
