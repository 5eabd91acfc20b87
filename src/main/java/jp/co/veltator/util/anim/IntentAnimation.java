/*
 * Starts a new screen or finishes the current one, then applies a paired enter/exit transition
 * chosen by an int code. Each path casts a Context to Activity, so a non-Activity context throws
 * ClassCastException. The transition is set right after startActivityForResult or finish, which is
 * when overridePendingTransition takes effect. Every launch uses request code RESULTCODE (1).
 */
package jp.co.veltator.util.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.co.veltator.mujinote.R;

/**
 * Intentとアニメーションを同時に動かす
 */
public class IntentAnimation extends Activity {
    
    // startActivityForResultに渡すリクエストコード
    public static final int RESULTCODE = 1;

    // アニメーションなし
    public static final int NO_ANIMATION = -1;
    
    // アニメーション　デフォルト
    public static final int ANIMATION_DEFAULT = 0;

    // アニメーション　フェードイン/アウト
    public static final int ANIMATION_FADE = 1;

    // アニメーション　フェードインアウト(遅め)
    public static final int ANIMATION_FADE_SLOW = 2;

    // アニメーション 左から入場
    public static final int ANIMATION_SLIDE_IN_LEFT = 3;

    // アニメーション 左へ退場
    public static final int ANIMATION_SLIDE_OUT_LEFT = 4;

    // アニメーション 右から入場
    public static final int ANIMATION_SLIDE_IN_RIGHT = 5;

    // アニメーション 右へ退場
    public static final int ANIMATION_SLIDE_OUT_RIGHT = 6;

    // アニメーション 上から入場
    public static final int ANIMATION_SLIDE_IN_TOP = 7;

    // アニメーション 上へ退場
    public static final int ANIMATION_SLIDE_OUT_TOP = 8;

    /**
     * Context from the constructor, used by the Intent overload and finishActivity; both cast it
     * to Activity, so it must be one.
     */
    Context mContext;

    public IntentAnimation(Context context) {
        mContext = context;
    }

    /**
     * 画面遷移
     *
     * @param  cls  遷移先のクラス
     */
    public void startIntent(Context context, Class<?> cls, int animationType) {
        // This overload casts its own context argument rather than mContext.
        Activity activity = (Activity) context;
        // The launching Activity receives the result in onActivityResult with request code 1.
        activity.startActivityForResult(new Intent(context, cls), RESULTCODE);
        startAnimation(activity, animationType);
    }

    /**
     * 画面遷移
     *
     * @param intent  遷移先のIntent
     */
    public void startIntent(Intent intent, int animationType) {
        Activity activity = (Activity) mContext;
        activity.startActivityForResult(intent, RESULTCODE);
        startAnimation(activity, animationType);
    }

    /**
     * Activityを終了する
     */
    @Override
    public void finishActivity(int animationType) {
        Activity activity = (Activity) mContext;
        activity.finish();
        // Setting the transition after finish replaces the closing animation for this Activity.
        startAnimation(activity, animationType);
    }

    /**
     * アニメーションをかける
     */
    private void startAnimation (Activity activity, int animationType) {
        // Each code maps to an enter resource for the incoming screen and an exit resource for the
        // outgoing one; for example ANIMATION_SLIDE_IN_LEFT (3) gives in_left and small_out.
        // ANIMATION_DEFAULT and unknown codes leave the system transition unchanged.
        switch (animationType) {
            case NO_ANIMATION:
                // Resource id 0 for both arguments turns off the enter and exit animations.
                activity.overridePendingTransition(0, 0);
                break;
            case ANIMATION_DEFAULT:
                break;
            case ANIMATION_FADE:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case ANIMATION_FADE_SLOW:
                activity.overridePendingTransition(R.anim.fade_in_slow, R.anim.fade_out_slow);
                break;
            case ANIMATION_SLIDE_IN_LEFT:
                activity.overridePendingTransition(R.anim.in_left, R.anim.small_out);
                break;
            case ANIMATION_SLIDE_OUT_LEFT:
                // The three "out" codes pair expand_in for the entering screen with a directional
                // exit for the leaving one.
                activity.overridePendingTransition(R.anim.expand_in, R.anim.out_left);
                break;
            case ANIMATION_SLIDE_IN_RIGHT:
                activity.overridePendingTransition(R.anim.in_right, R.anim.small_out);
                break;
            case ANIMATION_SLIDE_OUT_RIGHT:
                activity.overridePendingTransition(R.anim.expand_in, R.anim.out_right);
                break;
            case ANIMATION_SLIDE_IN_TOP:
                activity.overridePendingTransition(R.anim.in_top, R.anim.small_out);
                break;
            case ANIMATION_SLIDE_OUT_TOP:
                activity.overridePendingTransition(R.anim.expand_in, R.anim.out_top);
                break;
            default:
                break;
        }
    }

}
