/*
 * Animation listener that acts only when the fade starts, by showing the activity's bottomPanel.
 * The end and repeat callbacks do nothing, so the panel stays visible after the animation.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Action to perform when the bottom panel fades in.
 * 
 */
final class FadeInEndListener implements AnimationListener {

	private HuiswerkListActivity host;

	FadeInEndListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Made visible at the start, otherwise the fade would animate a hidden panel.
		host.bottomPanel.setVisibility(View.VISIBLE);
	}
}
