package alsavia.huiswerk.lib;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Touch listener on the hue bar. Selects a new hue and shows the resulting color.
 */
final class ColorWheelTouchListener implements OnTouchListener {

	private ColorPickerDialog picker;

	/**
	 * Create a class to track a touch event.
	 */
	ColorWheelTouchListener(ColorPickerDialog picker) {
		this.picker = picker;
	}

	/**
	 * Called when the hue bar is touched.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {

			float y = event.getY();
			// Touches dragged above the bar are clamped to its top.
			if (y < 0.f) {
				y = 0.f;
			}

			if (y > picker.hueView.getMeasuredHeight()) {
				// Pulls the bottom edge just inside the bar so the hue stays above 0 and does not
				// wrap.
				y = picker.hueView.getMeasuredHeight() - 0.001f; // to avoid looping to the 0° point
			}

			// The top of the bar is 360° and the bottom is 0°. With height 200, y 50 gives 360 -
			// 1.8 × 50 = 270.
			float hue = 360.f - (360.f / picker.hueView.getMeasuredHeight()) * y;
			// 360° and 0° are the same hue, so the result stays in [0, 360).
			if (hue == 360)
				hue = 0;

			picker.setHue(hue);

			// update view
			picker.svView.setHue(picker.getHue());
			picker.updateHueMarker();
			picker.newColorView.setBackgroundColor(picker.getColor());

			return (true);
		}

		return (false);
	}

}
