/*
 * Handles the confirm dialog for removing old schedule changes. On the positive button it deletes
 * changes in the shared cursor dated yesterday or earlier, then refreshes widgets and the ringer;
 * other buttons do nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.Calendar;

final class WijzigingenDeleteOldDialogListener implements OnClickListener {
	WijzigingenDeleteOldDialogListener(RoosterWijzigingen w) {
		// nothing to do
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE :
				Calendar nu = Calendar.getInstance();
				nu.add(Calendar.DAY_OF_MONTH, -1);
				// yesterday is packed as year*10000 + Calendar month*100 + day, using the
				// zero-based month, so it compares directly against stored Datum values.
				int yesterday = nu.get(Calendar.DAY_OF_MONTH) + nu.get(Calendar.MONTH) * 100 + nu.get(Calendar.YEAR) * 10000;
				if (RoosterWijzigingen.cursor.getCount() > 0) {
					RoosterWijzigingen.cursor.moveToFirst();
					// After each delete the cursor is requeried and restarted from the first row,
					// because the delete changes the row set; a row that is kept just advances the
					// cursor.
					while (!RoosterWijzigingen.cursor.isLast()) {
						if (RoosterWijzigingen.cursor.getDatum() <= yesterday) {
							long id = RoosterWijzigingen.cursor.getId();
							RoosterWijzigingen.dbHelper.deleteRoosterWijziging(id);
							RoosterWijzigingen.cursor.requery();
							RoosterWijzigingen.cursor.moveToFirst();
						} else {
							RoosterWijzigingen.cursor.moveToNext();
						}
					}
					// The loop stops on the last row without testing it, so the last row is
					// checked here on its own.
					if (RoosterWijzigingen.cursor.getCount() > 0 && RoosterWijzigingen.cursor.getDatum() <= yesterday) {
						long id = RoosterWijzigingen.cursor.getId();
						RoosterWijzigingen.dbHelper.deleteRoosterWijziging(id);
						RoosterWijzigingen.cursor.requery();
					}
				}
				HuisWerkMain.refreshWidgets(RoosterWijzigingen.activityContext);
				HuisWerkMain.refreshRinger(RoosterWijzigingen.activityContext);
				
				break;
		}		
	}
}
