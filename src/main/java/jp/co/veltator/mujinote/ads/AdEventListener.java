/*
 * Logs the result of interstitial ad loads. init registers a static completion listener on
 * NendAdInterstitial, which logs SUCCESS at debug level and each listed failure code at error
 * level. The class also implements GoodAdListener: goodAdListener hands this instance to goodADSDK
 * through a GoodAdEventNotify, and its three callbacks take no action.
 */
package jp.co.veltator.mujinote.ads;

import com.jalrenor.goodad.GoodAdEventNotify;
import com.jalrenor.goodad.GoodAdListener;
import com.jalrenor.goodad.goodADSDK;

import jp.co.veltator.util.LogUtil;

import net.nend.android.NendAdInterstitial;

/**
 * アドのイベントをリスンするリスナー
 */
public class AdEventListener implements GoodAdListener{
    public void init(){
        nendInterstitialListener();
    }

    /**
     *  Nendインタースティシャルの取得結果を取得
     */
    public void nendInterstitialListener(){
        NendAdInterstitial.setListener(new NendAdInterstitial.OnCompletionListener() {
            @Override
            public void onCompletion(NendAdInterstitial.NendAdInterstitialStatusCode nendAdInterstitialStatusCode) {
                // A status code not listed here matches no case and is not logged.
                switch (nendAdInterstitialStatusCode) {
                    case SUCCESS:
                        LogUtil.d("Nend Interstitial: SUCCESS");
                        break;
                    case INVALID_RESPONSE_TYPE:
                        LogUtil.e("Nend Interstitial: NG_Ad");
                        break;
                    case FAILED_AD_REQUEST:
                        LogUtil.e("Nend Interstitial: Failed");
                        break;
                    case FAILED_AD_DOWNLOAD:
                        LogUtil.e("Nend Interstitial: Image get Failed");
                        break;
                }
            }
        });
    }


    /**
     * goodAdのイベントリスナーを登録
     */
    private void goodAdListener(){
        GoodAdEventNotify notifi = new GoodAdEventNotify();
        notifi.setListener(this);
        goodADSDK.setNotify(notifi);
    }

    @Override
    public void onReturnNoAd() {

    }

    @Override
    public void onPlayGoodAdMovie() {

    }

    @Override
    public void onEndedGoodAdMovie() {

    }
}
