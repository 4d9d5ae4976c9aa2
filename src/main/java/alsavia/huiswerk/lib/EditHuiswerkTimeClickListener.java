package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

/**
 * Click handler that opens a time picker at EditHuiswerk.tijd. The result goes to the editor's
 * timeSetListener.
 */
final class EditHuiswerkTimeClickListener implements View.OnClickListener {

	private EditHuiswerk editHuiswerk;

	/************************************************************************/
	/* P U B L I C */
	/************************************************************************/

	// constructor
	EditHuiswerkTimeClickListener(EditHuiswerk pEH) {
		editHuiswerk = pEH;
	}

	// pick a time
	public final void onClick(View viewParam) {
		// tijd holds hours*100 + minutes, e.g. 1430 gives h = 14 and m = 30.
		int h = EditHuiswerk.tijd / 100;
		int m = EditHuiswerk.tijd % 100;

		// Whether the clock shows 24 hours follows the device setting.
		new TimePickerDialog(editHuiswerk, editHuiswerk.timeSetListener, h, m, DateFormat
				.is24HourFormat(editHuiswerk.getApplicationContext())).show();
	}
}
