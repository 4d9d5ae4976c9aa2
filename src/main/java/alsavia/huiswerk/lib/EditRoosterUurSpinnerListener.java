/*
 * When a day is picked, stores its 1-based spinner position in the shared static
 * EditRoosterUur.day (position 0 becomes day 1) and makes the editor reload its times.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

public final class EditRoosterUurSpinnerListener implements OnItemSelectedListener {

	private EditRoosterUur editor;

	public EditRoosterUurSpinnerListener(EditRoosterUur refTo) {
		this.editor = refTo;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		EditRoosterUur.day = EditRoosterUur.daySpinner.getSelectedItemPosition() + 1;
		editor.loadTimes();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
