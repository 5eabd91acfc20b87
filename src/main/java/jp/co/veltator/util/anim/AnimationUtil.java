package jp.co.veltator.util.anim;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

/**
 * アニメーションを行うメソッドをまとめたクラス
 */
public class AnimationUtil {
	
	/**
	 * ViewをAnimationでFadeInで表示
	 * @param target アニメーションを行うビュー
	 * @param duration アニメーションの時間
	 */
	public void animateFadeIn(View target, long duration) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
		anim.setDuration(duration);
		anim.start();
	}
	/**
	 * ViewをAnimationでFadeOutで表示
	 * @param target アニメーションを行うビュー
	 * @param duration アニメーションの時間
	 * @param visibility (VISIBLE or INVISIBLE or GONE)
	 */
	public void animateFadeOut(final View target, final long duration, final int visibility) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
		anim.setDuration(duration);
		anim.start();
		
		//アニメーション完了後にVisibilityを変更する
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				target.setVisibility(visibility);
			}
		};
		// The no-argument Handler uses the calling thread's Looper, so this method must run on a
		// thread that has one, such as the UI thread.
		Handler handler = new Handler();
		// Visibility changes after the same delay as the fade, so the view keeps its layout space
		// until then.
		handler.postDelayed(runnable, duration);
	}

}
