/*
 * Stand-in for the goodAD ad SDK, which no package registry serves; FMCommonAdFragment beside it is
 * the project's own. There is no ad server here, so the full-screen ad shows the blank page.
 */
package com.jalrenor.goodad;

public class GoodAdEventNotify {

    GoodAdListener listener;

    public void setListener(GoodAdListener listener) {
        this.listener = listener;
    }
}
