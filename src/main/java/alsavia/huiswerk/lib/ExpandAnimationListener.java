/*
 * Brackets the host's panel-expand animation. The color panel is made visible when the animation
 * starts, so it shows while growing, and the toggle button switches to its up image when the
 * animation ends.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Action to perform after the background panel has been expanded.
 * 
 */
final class ExpandAnimationListener implements AnimationListener {

	private HuiswerkListActivity host;

	ExpandAnimationListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.toggleButton.setImageResource(R.drawable.toggle_up);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		host.colorPanel.setVisibility(View.VISIBLE);
	}
}
