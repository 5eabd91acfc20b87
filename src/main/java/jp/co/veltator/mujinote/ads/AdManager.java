/*
 * Puts several ad SDKs behind one object. init must run first with an Activity context: it
 * registers and starts the full-screen text popup spot, creates the AdEventListener and stores
 * mContext, which the native and icon ad methods use later. Each show method casts the given
 * Context to Activity and passes it to the matching SDK call. Native and icon ads load
 * asynchronously and change the given layout's visibility from their callbacks.
 */
package jp.co.veltator.mujinote.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrenor.goodad.goodADSDK;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.veltator.mujinote.R;
import jp.co.veltator.util.LogUtil;

import net.nend.android.NendAdIconLayout;
import net.nend.android.NendAdIconLoader;
import net.nend.android.NendAdIconView;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeClient;
import net.nend.android.NendAdNativeViewBinder;
import net.nend.android.NendIconError;

public class AdManager {
    private Context mContext;
    private AdEventListener mListener; //イベントリスナー

    public AdManager(){}

    /*
    初期化処理
     */
    public void init(Context context){
        mContext = context;

        /*
        imobileフルスクリーンの登録
         */
        ImobileSdkAd.registerSpotFullScreen((Activity) mContext,
                AdSpotParams.TEXT_POPUP_PUBLISHER_ID,
                AdSpotParams.TEXT_POPUP_MEDIA_ID,
                AdSpotParams.TEXT_POPUP_SPOT_ID);
        ImobileSdkAd.start(AdSpotParams.TEXT_POPUP_SPOT_ID);

        /*
        各種リスナーの登録
         */
        mListener = new AdEventListener();
        mListener.init();
    }

    /*
    インタースティシャルの表示
     */
    public void showGoodAdInterstitial(Context context) {
        goodADSDK.showInterstitialV2((Activity) context);
    }

    public void showNendInterstitial(Context context) {
        NendAdInterstitial.showAd((Activity) context);
    }

    public void showAdfriIntertitial(Context context) {

    }

    /**
     * Both callbacks finish the given activity, so the screen closes whether the popup is
     * dismissed or fails to show.
     */
    public void showTextPopAd(final Activity activity) {
        ImobileSdkAd.showAd(activity, AdSpotParams.TEXT_POPUP_SPOT_ID, new ImobileSdkAdListener() {
            @Override
            public void onAdCloseCompleted() {
                activity.finish();
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason) {
                activity.finish();
                super.onFailed(failNotificationReason);
            }
        });
    }


    /**
     * ネイティブ広告を出現させる
     *
     * @param layout 広告の設置レイアウト
     */
    public void showNendNativeAd(final View layout) {
        // Maps the ad's image, title and PR label onto view IDs that must exist inside layout; the
        // same binder is reused in the callback.
        final NendAdNativeViewBinder binder = new NendAdNativeViewBinder.Builder()
                .adImageId(R.id.ad_image)
                .titleId(R.id.ad_title)
                .prId(R.id.ad_pr, NendAdNative.AdvertisingExplicitly.PR) //プロモーション表記
                .build();

        // Uses mContext, so init must have run first, or the client receives a null context.
        NendAdNativeClient adNativeClient = new NendAdNativeClient(mContext, AdSpotParams.NEND_NATIVE_SID, AdSpotParams.NEND_NATIVE_API_KEY);
        adNativeClient.loadAd(new NendAdNativeClient.Callback() {
            @Override
            public void onSuccess(final NendAdNative ad) {
                // On success the ad fills layout and layout is shown; on failure layout is set to
                // GONE so it takes no space.
                ad.intoView(layout, binder);
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(NendAdNativeClient.NendError nendError) {
                layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * アイコン広告
     *
     * @param layout 設置先のレイアウト
     */
    public void showIconAd(RelativeLayout layout) {
        // The icon layout is added to layout and then hidden; the receive listener shows it when
        // an ad arrives, and the failure listener keeps it hidden.
        final NendAdIconLayout iconAdLayout = new NendAdIconLayout(mContext, AdSpotParams.NEND_SPOT_ID, AdSpotParams.NEND_API_KEY, AdSpotParams.NEND_ICON_SIZE);

        iconAdLayout.loadAd();

        layout.addView(iconAdLayout);
        iconAdLayout.setVisibility(View.GONE);

        //表示に成功したら
        iconAdLayout.setOnReceiveListener(new NendAdIconLoader.OnReceiveListener() {
            @Override
            public void onReceiveAd(NendAdIconView nendAdIconView) {
                iconAdLayout.setVisibility(View.VISIBLE);

                nendAdIconView.getId();
                LogUtil.d("Nend ReceiveAd");
            }
        });

        //表示に失敗したら
        iconAdLayout.setOnFailedListener(new NendAdIconLoader.OnFailedListener() {
            @Override
            public void onFailedToReceiveAd(NendIconError nendIconError) {
                iconAdLayout.setVisibility(View.GONE);
                LogUtil.e("Nend FailedToReceiveAd");
            }
        });
    }
}
