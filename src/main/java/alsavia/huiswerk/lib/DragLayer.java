/*
 * A frame layout that hands touch handling, touch interception and unhandled focus moves to a
 * DragController. It swallows key events while a drag is running.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout implements DragEventReceiver {
	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before the layer receives any event, because every dispatch method uses the
	 * controller.
	 */
	public final void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return this.dragController.isDragging() ? true : super.dispatchKeyEvent(event);
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return this.dragController.dispatchUnhandledMove(focused, direction);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.dragController.onInterceptTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return this.dragController.onTouchEvent(event);
	}
}
