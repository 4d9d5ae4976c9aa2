/*
 * Keeps the Handleiding it was built with and reads its webView field only when run, then scrolls
 * it to the top-left corner.
 */
package alsavia.huiswerk.lib;

/**
 * Posted by Handleiding 500 ms after the manual is loaded: shows the manual from its top.
 */
final class HandleidingLoadRunnable implements Runnable {
	private Handleiding handleiding;

	HandleidingLoadRunnable(Handleiding _handleiding) {
		handleiding = _handleiding;
	}

	public final void run() {
		handleiding.webView.scrollTo(0, 0);
	}
}
