/*
 * A preference that opens a colour picker as its dialog and stores the chosen colour as an int
 * under its key in the default shared preferences. The constructors read the stored colour, or
 * black when none is stored, and onCreateDialogView builds a picker from that value. A positive
 * click reads the picker's HSV value, saves it and notifies the change listener.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * This is a preference class that shows a color picker dialog and stores the
 * result.
 * 
 */
public class ColorPreference extends DialogPreference implements OnColorPickedListener {

	/** The color picker we pop up. */
	private ColorPickerDialog picker;
	/**
	 * The current colour as an ARGB int. It seeds each new picker and is the value that gets
	 * saved.
	 */
	private int value;
	private Context context = null;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		value = sp.getInt(this.getKey(), Color.BLACK);
	}

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		value = sp.getInt(this.getKey(), Color.BLACK);
	}

	@Override
	public final void onPicked(int color) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// Only a positive button takes the colour from the picker, writes it to preferences and
		// calls the change listener.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Reads picker.hsv, so onCreateDialogView must have run first.
			value = Color.HSVToColor(picker.hsv);
			onDialogClosed(true);
			callChangeListener(value);
		}
	}

	@Override
	protected View onCreateDialogView() {
		// A new picker is made each time the dialog opens, so it starts at the last saved or
		// picked value.
		picker = new ColorPickerDialog(context, value, this);
		return picker.colorView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(context
							.getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(this.getKey(), value);
			editor.commit();
		}
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// On restore the value read in the constructor is kept; otherwise it starts at black.
		if (restore)
			value = value;
		else
			value = Color.BLACK;
	}
}
