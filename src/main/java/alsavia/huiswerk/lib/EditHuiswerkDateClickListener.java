package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Click handler that opens a date picker at EditHuiswerk.date. The picked date goes to the
 * editor's dateSetListener.
 */
final class EditHuiswerkDateClickListener implements View.OnClickListener {

	private EditHuiswerk editHuiswerk;

	/************************************************************************/
	/* P U B L I C */
	/************************************************************************/

	// constructor
	EditHuiswerkDateClickListener(EditHuiswerk pEH) {
		editHuiswerk = pEH;
	}

	// pick a date
	public final void onClick(View viewParam) {
		int y, m, day;

		y = EditHuiswerk.date.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January = 0), the same as DatePickerDialog expects, so no
		// adjustment is needed.
		m = EditHuiswerk.date.get(Calendar.MONTH);
		day = EditHuiswerk.date.get(Calendar.DAY_OF_MONTH);

		new DatePickerDialog(editHuiswerk, editHuiswerk.dateSetListener, y, m, day).show();
	}
}
