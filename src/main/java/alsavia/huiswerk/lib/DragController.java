/*
 * setDragLayer must be called before startDrag, because the DragView is shown on the layer's
 * window token, and drop targets are registered with addDropTarget. onInterceptTouchEvent records
 * the raw touch-down position, which startDrag uses as the grab offset, so the down event must
 * pass through it first. While dragging is true, onTouchEvent moves the DragView, sends enter and
 * exit calls as the finger crosses targets, and ends the drag on UP or CANCEL.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Drags a view that was long clicked: a DragView follows the touch that the DragLayer forwards,
 * the drop target under it is highlighted, and on release the view is dropped on that target.
 */
public class DragController {
	/**
	 * startDrag never reads its action argument, so this is the only behaviour there is.
	 */
	public static final int DRAG_ACTION_MOVE = 0;

	private Context context;
	private DragLayer dragLayer;
	/**
	 * findDropTarget searches these in insertion order, so where rectangles overlap the target
	 * that was added first wins.
	 */
	private ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();

	private boolean dragging = false;
	private ViewStateListener dragSource;
	private ViewStateListener dragInfo;
	private DragView dragView;
	/**
	 * Target under the finger at the last MOVE; enter and exit calls are sent only when this
	 * changes.
	 */
	private DropTarget lastDropTarget;

	// Screen position of the last touch down, where a long click starts the drag
	private int motionDownX;
	private int motionDownY;

	/**
	 * Scratch array reused by startDrag and findDropTarget for getLocationOnScreen, which is
	 * called on every touch event.
	 */
	private int[] coordinates = new int[2];
	private Rect hitRect = new Rect();

	public DragController(Context context) {
		this.context = context;
	}

	public final void setDragLayer(DragLayer dragLayer) {
		this.dragLayer = dragLayer;
	}

	public final void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public final boolean isDragging() {
		return dragging;
	}

	/**
	 * Shows a copy of v under the finger. On a drop, the target gets onDrop(source) first and then
	 * info gets onViewStateChanged(target, true). Moving is the only action.
	 */
	public final void startDrag(View v, ViewStateListener source, ViewStateListener info, int action) {
		// Snapshot of the view at its current size; a view with zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));

		v.getLocationOnScreen(coordinates);
		// The offset of the touch-down inside v keeps the copy under the same point of the finger:
		// a touch at screen (300,500) on a view whose corner is at (250,420) gives offset (50,80).
		dragView = new DragView(context, bitmap, motionDownX - coordinates[0], motionDownY - coordinates[1], 0, 0, bitmap.getWidth(), bitmap.getHeight());
		dragView.show(dragLayer.getWindowToken(), motionDownX, motionDownY);

		dragSource = source;
		dragInfo = info;
		// Cleared so that the first MOVE sends onDragEnter to whatever target is under the finger.
		lastDropTarget = null;
		dragging = true;
	}

	/**
	 * While a drag runs, focus moves are reported as handled, so key navigation does not move
	 * focus away mid-drag.
	 */
	public final boolean dispatchUnhandledMove(View focused, int direction) {
		return dragging;
	}

	/**
	 * Remembers where a touch starts; once dragging, takes the rest of the touch from the children.
	 */
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			motionDownX = (int) event.getRawX();
			motionDownY = (int) event.getRawY();
		}
		// Returning true while dragging lets the layer take the rest of the gesture from its
		// children and hand it to onTouchEvent.
		return dragging;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		// The target is looked up for every event, including UP and CANCEL, in raw screen
		// coordinates.
		DropTarget target = findDropTarget(x, y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.moveTo(x, y);
			if (target != lastDropTarget) {
				if (lastDropTarget != null) {
					lastDropTarget.onDragExit();
				}
				if (target != null) {
					target.onDragEnter();
				}
				lastDropTarget = target;
			}
			break;
		case MotionEvent.ACTION_UP:
			// If the finger is released over a different target than the last MOVE saw, the old
			// target still gets onDragExit, and the new one receives onDrop without an onDragEnter
			// first.
			if (lastDropTarget != null && lastDropTarget != target) {
				lastDropTarget.onDragExit();
			}
			if (target != null) {
				target.onDrop(dragSource);
				// The cast requires every registered DropTarget to be a View; otherwise this
				// throws ClassCastException after onDrop has already run.
				dragInfo.onViewStateChanged((View) target, true);
			}
			// The drag ends only after the drop callbacks, so they still see the DragView on
			// screen.
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (lastDropTarget != null) {
				lastDropTarget.onDragExit();
			}
			endDrag();
			break;
		}
		// Any event during a drag, including DOWN and unlisted actions, is reported as consumed.
		return true;
	}

	private void endDrag() {
		dragging = false;
		dragView.remove();
		dragView = null;
		lastDropTarget = null;
	}

	// The target whose rectangle on screen holds the point, or null
	private DropTarget findDropTarget(int x, int y) {
		for (DropTarget target : dropTargets) {
			target.getHitRect(hitRect);
			target.getLocationOnScreen(coordinates);
			// getHitRect is in parent coordinates; shifting it by the screen position minus
			// left/top gives screen coordinates, e.g. left 10 with screen x 110 moves the rect's
			// left edge to 110.
			hitRect.offset(coordinates[0] - target.getLeft(), coordinates[1] - target.getTop());
			if (hitRect.contains(x, y)) {
				return target;
			}
		}
		return null;
	}
}
