/*
 * A TextView that always reports itself as focused and passes on only focus gains, never losses,
 * so behaviour that runs only while a view has focus, such as marquee scrolling, keeps going after
 * another view or window takes focus.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Ignore focus lost
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		// Ignore window focus lost
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
