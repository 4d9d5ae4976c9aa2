/*
 * When its animation ends, sets the static HuisWerkMain.menuHintImage to GONE so it no longer
 * takes space. Start and repeat events do nothing.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Hide view at end of animation.
 * 
 */
final class HideViewAnimationListener implements AnimationListener {

	HideViewAnimationListener(HuisWerkMain host) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		HuisWerkMain.menuHintImage.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
