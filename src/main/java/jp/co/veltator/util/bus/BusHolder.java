/*
 * Holds one process-wide Otto Bus in a static field; get returns that same instance.
 */
package jp.co.veltator.util.bus;

import com.squareup.otto.Bus;

/**
 * Otto(バスモジュール)を利用するためのクラスです。
 */
public class BusHolder {
	/** OttoBusを保持する変数 */
	public static Bus sBus = new Bus();

	/**
	 * BUSインスタンスを取得する
	 * @return BUSインスタンス
	 */
	public static Bus get() {
		return sBus;
	}

}
