/*
 * On confirmation, walks the homework status rows and deletes each item that is marked done or
 * whose subject id finds no subject; cancel does nothing. Afterwards it requeries the host's date
 * list, expands all groups and refreshes the widgets.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

import java.util.Calendar;

final class DeleteAllConfirmListener implements android.content.DialogInterface.OnClickListener {

	private HuiswerkListActivity host;

	DeleteAllConfirmListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Delete completed items and items whose subject no longer exists
			long id;
			Calendar dateTime = Calendar.getInstance();
			int day = dateTime.get(Calendar.DAY_OF_MONTH);
			int month = dateTime.get(Calendar.MONTH);
			int year = dateTime.get(Calendar.YEAR);
			ItemStatusCursor itemStatusCursor = host.database.getHuiswerkStatus(DateColumn.datum);
			if (itemStatusCursor.getCount() > 0) {
				itemStatusCursor.moveToFirst();
				while (!itemStatusCursor.isAfterLast()) {
					id = itemStatusCursor.getSubjectId();
					SubjectNameCursor subjectCursor = host.database.getVakById(id);
					boolean subjectExists = true;
					if (subjectCursor.getCount() == 0)
						subjectExists = false;
					subjectCursor.close();
					if ((itemStatusCursor.getDone() > 0) || !subjectExists) {
						id = itemStatusCursor.getId();
						host.database.deleteHuiswerk(id);
						// After a delete the cursor is requeried and restarted at the first row,
						// so rows shifted by the deletion are not skipped. The loop ends once a
						// pass reaches the end without deleting anything.
						itemStatusCursor.requery();
						itemStatusCursor.moveToFirst();
					} else
						itemStatusCursor.moveToNext();
				}
			}
			itemStatusCursor.close();
			host.dateCursor.requery();
			host.expandAllGroups();
			HuisWerkMain.refreshWidgets(host.context);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// else do nothing
			break;
		}

	}

}
