/*
 * Turns a touch on the picker's svView into a new saturation and value for the ColorPickerDialog,
 * then moves the marker and repaints the new-color preview. The coordinates are clamped to the
 * view first, so dragging past an edge keeps both components between 0 and 1.
 */
package alsavia.huiswerk.lib;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ColorPickerTouchListener implements OnTouchListener
{
	private ColorPickerDialog picker;

	ColorPickerTouchListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Down, move and up are all handled, so a tap and a drag both pick a color; any other
		// action returns false and stays unconsumed.
		if (event.getAction() != MotionEvent.ACTION_MOVE
				&& event.getAction() != MotionEvent.ACTION_DOWN
				&& event.getAction() != MotionEvent.ACTION_UP)
			return false;

		float x = event.getX();
		float y = event.getY();

		// Clamping holds x within 0 to width and y within 0 to height, so the ratios below cannot
		// leave the range 0 to 1.
		if (x < 0)
			x = 0;

		if (x > picker.svView.getMeasuredWidth())
			x = picker.svView.getMeasuredWidth();

		if (y < 0)
			y = 0;

		if (y > picker.svView.getMeasuredHeight())
			y = picker.svView.getMeasuredHeight();

        // Saturation grows from left to right: on a view 200 pixels wide, x = 50 gives 50 *
        // (1/200) = 0.25.
        ColorPickerDialog.setSaturation(picker, x * (1 / (float)picker.svView.getMeasuredWidth()));
        // Value is inverted so that the top edge gives 1 and the bottom edge 0: on a view 200
        // pixels high, y = 50 gives 1 - 0.25 = 0.75.
        ColorPickerDialog.setValue(picker, 1 - y * (1 / (float)picker.svView.getMeasuredHeight()));

        // Both components are set before the marker and preview update, so these two calls see the
        // new color.
        picker.updateSvMarker();
        picker.newColorView.setBackgroundColor(ColorPickerDialog.getColor(picker));

		return true;
	}}
