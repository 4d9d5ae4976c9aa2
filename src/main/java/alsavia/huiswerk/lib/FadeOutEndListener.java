/*
 * Sets the host's bottom panel to GONE only when its fade-out animation finishes, so the panel
 * stays on screen while fading. Start and repeat events are ignored.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Action to perform after the bottom panel has been faded out.
 * 
 */
final class FadeOutEndListener implements AnimationListener {

	private HuiswerkListActivity host;

	FadeOutEndListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.bottomPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
