package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Receives the view whose state changed plus a restore flag.
 */
public interface ViewStateListener {

	/**
	 * Notified when the state of a view changes.
	 */
	void onViewStateChanged(View pressedView, boolean restore);
}
