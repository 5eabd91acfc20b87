/*
 * Holds the ad keys and spot identifiers as compile-time constants, and the private constructor
 * stops the class from being instantiated. AdManager reads the NEND native and icon values for
 * those ads and the TEXT_POPUP values when it registers and shows the full-screen popup spot.
 */
package jp.co.veltator.mujinote.ads;

/**
 * アドが表示されるSpotの短縮名、IDの一覧
 */
public class AdSpotParams {


    //一覧を短縮する定数
    public static final String NEND_API_KEY = "YOUR_NEND_ICON_API_KEY";
    public static final String NEND_INTERSTITIAL_API_KEY="YOUR_NEND_INTERSTITIAL_API_KEY";
    public static final String NEND_NATIVE_API_KEY = "YOUR_NEND_NATIVE_API_KEY";
    public static final String ADFRIKUN_AD_ID = "YOUR_ADFRIKUN_AD_ID";
    public static final int NEND_SPOT_ID=0;
    /**
     * Passed unchanged to NendAdIconLayout as its size argument in AdManager.showIconAd.
     */
    public static final int NEND_ICON_SIZE=4;
    public static final int NEND_NATIVE_FREQUENCY=20;
    public static final int NEND_NATIVE_SID = 0;
    public static final int NEND_INTERSTITIAL_SID=0;

    public static final String TEXT_POPUP_PUBLISHER_ID="YOUR_IMOBILE_PUBLISHER_ID";
    public static final String TEXT_POPUP_SPOT_ID="YOUR_IMOBILE_TEXT_POPUP_SPOT_ID";

    public final static String TEXT_POPUP_MEDIA_ID="YOUR_IMOBILE_TEXT_POPUP_MEDIA_ID";
    public final static String IMOBILE_ICON_PID = "YOUR_IMOBILE_PUBLISHER_ID";
    public final static String IMOBILE_ICON_MID = "YOUR_IMOBILE_ICON_MEDIA_ID";
    public final static String IMOBILE_ICON_SID = "YOUR_IMOBILE_ICON_SPOT_ID";

    private AdSpotParams(){}

}
