/*
 * Finishes the host's color-panel collapse. Only when the animation ends is the panel set to GONE
 * and the toggle button switched to its down image, so the panel stays visible while shrinking.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Action to perform after the background panel has been collapsed.
 * 
 */
final class PanelCollapseListener implements AnimationListener {

	private HuiswerkListActivity host;

	PanelCollapseListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.colorPanel.setVisibility(View.GONE);
		host.toggleButton.setImageResource(R.drawable.toggle_down);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
