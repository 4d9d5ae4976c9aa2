/*
 * Saves the EditHuiswerk form: it checks the subject choice, writes the record, brings its photo
 * and reminder rows in line with the form, refreshes widgets, shows a summary toast and closes the
 * screen. All input comes from static fields of EditHuiswerk. For a new record huiswerkid is set
 * here, so the photo and reminder steps that follow address the right row. With no subject
 * selected (id 0 or below) only a hint toast appears and nothing is written.
 */
package alsavia.huiswerk.lib;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

final class HuiswerkSaveListener implements OnClickListener {
	private EditHuiswerk editActivity;

	HuiswerkSaveListener(EditHuiswerk act) {
		editActivity = act;
	}

	public final void onClick(View v) {
		NamedItem ls = (NamedItem) EditHuiswerk.vakSpinner
				.getSelectedItem();
		EditHuiswerk.vakid = ls.id;
		// Packed as YEAR*10000 + MONTH*100 + DAY with the zero-based Calendar month, so month 2,
		// day 15 gives Y*10000 + 215.
		Integer dateint = EditHuiswerk.date.get(GregorianCalendar.YEAR)
				* 10000
				+ EditHuiswerk.date.get(GregorianCalendar.MONTH)
				* 100 + EditHuiswerk.date.get(GregorianCalendar.DAY_OF_MONTH);
		Integer testFlag = 0;
		if (EditHuiswerk.testCheck.isChecked()) {
			testFlag = 1;
		}

		if (ls.id <= 0) { // No item selected
			String selString = "";
			// The hint asks for a subject in school mode and for a key otherwise.
			if (HuisWerkMain.isSchoolMode()) {
				selString = editActivity.getString(R.string.selectsubject_string);
			} else {
				selString = editActivity
						.getString(R.string.selectkey_string);
			}
			Toast sel = Toast.makeText(editActivity, selString,
					Toast.LENGTH_LONG);
			sel.show();
		} else {
			// Update the database with any changes
			if (EditHuiswerk.huiswerkid <= 0) {
				// The subject id -99 marks the fresh row so the scan below can find its id; the
				// real subject and texts are written by updateHuiswerk right after.
				editActivity.hwdb.insertHuiswerk(-99, "", "", "", 0, 0,
						dateint);
				// Look up the id of the placeholder record just inserted
				ItemStatusCursor statusCursor = editActivity.hwdb
						.getHuiswerkStatus(DateColumn.datum);
				while (statusCursor.isAfterLast() == false) {
					if (statusCursor.getSubjectId() == -99) {
						EditHuiswerk.huiswerkid = statusCursor.getId();
						break;
					}
					statusCursor.moveToNext();
				}
				statusCursor.close();
				editActivity.hwdb.updateHuiswerk(EditHuiswerk.huiswerkid,
						ls.id, EditHuiswerk.hoofdstukEditText.getText().toString(),
						EditHuiswerk.paginaEditText.getText().toString(),
						EditHuiswerk.omsEditText.getText().toString(),
						EditHuiswerk.done, testFlag, dateint);
			} else {
				editActivity.hwdb.updateHuiswerk(EditHuiswerk.huiswerkid,
						ls.id, EditHuiswerk.hoofdstukEditText.getText().toString(),
						EditHuiswerk.paginaEditText.getText().toString(),
						EditHuiswerk.omsEditText.getText().toString(),
						EditHuiswerk.done, testFlag, dateint);
			}

			// Save or Delete the picture depending on path length
			if (EditHuiswerk.photoPath.length() > 0) {
				// The photo is linked only once a record id exists. If a different photo is
				// stored, its file is deleted and the row takes the new path; with no stored photo
				// a new row is inserted.
				if (EditHuiswerk.huiswerkid > 0) {
					PhotoCursor photoCursor = editActivity.hwdb
							.getHuiswerkFoto(EditHuiswerk.huiswerkid);
					if (photoCursor.getCount() > 0) {
						if (photoCursor.getPhoto().compareTo(EditHuiswerk.photoPath) != 0) {
							File filefrom = new File(photoCursor.getPhoto());
							if (filefrom.exists()) {
								filefrom.delete();
							}
							editActivity.hwdb.updateHuiswerkFoto(
									EditHuiswerk.huiswerkid,
									EditHuiswerk.photoPath);
						}
					} else {
						editActivity.hwdb.insertHuiswerkFoto(
								EditHuiswerk.huiswerkid, EditHuiswerk.photoPath);
					}
					photoCursor.close();
					EditHuiswerk.refreshPhotoState(true);
				}
			} else {
				// An empty path means the photo was removed, so any stored file and its row are
				// deleted.
				PhotoCursor photoCursor = editActivity.hwdb
						.getHuiswerkFoto(EditHuiswerk.huiswerkid);
				if (photoCursor.getCount() > 0) {
					File filefrom = new File(photoCursor.getPhoto());
					if (filefrom.exists()) {
						filefrom.delete();
					}
					editActivity.hwdb
							.deleteHuiswerkFoto(EditHuiswerk.huiswerkid);
				}
				photoCursor.close();
			}

			// Create the string to be delivered for the toast message
			String outString;
			if (testFlag == 0) {
				outString = editActivity.getString(R.string.newwork_string);
			} else {
				outString = editActivity.getString(R.string.donework_string);
			}
			outString += ": \n" + ls.label + ": \n";

			// Change the format of the date string to user specs
			String formatString = "EEE dd MMMM";
			// The Date constructor takes the year minus 1900 and a zero-based month, which matches
			// the Calendar fields as they are.
			Date cd = new Date(
					EditHuiswerk.date.get(GregorianCalendar.YEAR) - 1900,
					EditHuiswerk.date.get(GregorianCalendar.MONTH),
					EditHuiswerk.date.get(GregorianCalendar.DAY_OF_MONTH));
			outString += HomeWorkUtil.formatDate(formatString, cd) + "\n\n";

			// Display chapter, page
			if (EditHuiswerk.hoofdstukEditText.getText().toString().length() > 0) {
				outString += HomeWorkUtil.getChapterHeader(EditHuiswerk.appContext)
						+ EditHuiswerk.hoofdstukEditText.getText().toString() + "\n";
			}
			if (EditHuiswerk.paginaEditText.getText().toString().length() > 0) {
				outString += HomeWorkUtil.getPageHeader(EditHuiswerk.appContext)
						+ EditHuiswerk.paginaEditText.getText().toString() + "\n";
			}

			outString += EditHuiswerk.omsEditText.getText().toString();

			if (EditHuiswerk.reminderCheck.isChecked()) {
				// Encoded as YEAR*10^8 + MONTH*10^6 + DAY*10^4 + tijd, with a zero-based month.
				// For example, month 2, day 15 and tijd 930 give Y*10^8 + 2150930. A four-digit
				// year times 10^8 exceeds the int range, hence the long.
				long dateReminder = EditHuiswerk.reminderDate
						.get(GregorianCalendar.YEAR)
						* 100000000L
						+ EditHuiswerk.reminderDate.get(GregorianCalendar.MONTH)
						* 1000000L
						+ EditHuiswerk.reminderDate
								.get(GregorianCalendar.DAY_OF_MONTH)
						* 10000L + EditHuiswerk.tijd;
				DateTimeCursor reminderCursor = editActivity.hwdb
						.getHuiswerkNotify(EditHuiswerk.huiswerkid);
				// Each record keeps one reminder row: an existing one is overwritten, otherwise a
				// new one is inserted.
				if (reminderCursor.getCount() > 0) {
					editActivity.hwdb.updateHuiswerkNotify(
							EditHuiswerk.huiswerkid, dateReminder, 0);
				} else {
					editActivity.hwdb.insertHuiswerkNotify(
							EditHuiswerk.huiswerkid, dateReminder, 0);
				}
				reminderCursor.close();
			} else {
				// An unchecked reminder box removes any stored reminder for the record.
				DateTimeCursor reminderCursor = editActivity.hwdb
						.getHuiswerkNotify(EditHuiswerk.huiswerkid);
				if (reminderCursor.getCount() > 0) {
					editActivity.hwdb
							.deleteHuiswerkNotify(EditHuiswerk.huiswerkid);
				}
				reminderCursor.close();
			}
			// Widgets are refreshed before the screen closes so they show the saved state.
			HuisWerkMain.refreshWidgets(EditHuiswerk.appContext);
			Toast toa = Toast.makeText(editActivity, outString, Toast.LENGTH_SHORT);
			toa.setGravity(Gravity.CENTER, 0, 0);
			toa.show();

			editActivity.finish();
		}
	}
}
