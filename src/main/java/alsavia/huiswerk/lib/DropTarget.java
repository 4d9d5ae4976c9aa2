/*
 * Callbacks a drop target receives during a drag, plus the geometry used to hit-test it.
 */
package alsavia.huiswerk.lib;

import android.graphics.Rect;

public interface DropTarget {
	void onDrop(ViewStateListener state);

	void onDragEnter();

	void onDragExit();

	int getTop();

	int getLeft();

	void getLocationOnScreen(int[] loc);

	void getHitRect(Rect rect);
}
