package alsavia.huiswerk.lib;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Save handler for EditHuiswerk. All editor state is read from EditHuiswerk's static fields.
 */
final class HuiswerkSaveListener implements OnClickListener {
	private EditHuiswerk editActivity;

	HuiswerkSaveListener(EditHuiswerk act) {
		editActivity = act;
	}

	public final void onClick(View v) {
		SubjectItem ls = (SubjectItem) EditHuiswerk.subjectSpinner
				.getSelectedItem();
		EditHuiswerk.subjectId = ls.id;
		// Encoded as YEAR*10000 + MONTH*100 + DAY with a zero-based month. For example, day 5 of
		// January in year Y gives Y*10000 + 5.
		Integer dateint = EditHuiswerk.dueDate.get(GregorianCalendar.YEAR)
				* 10000
				+ EditHuiswerk.dueDate.get(GregorianCalendar.MONTH)
				* 100 + EditHuiswerk.dueDate.get(GregorianCalendar.DAY_OF_MONTH);
		Integer doneF = 0;
		if (EditHuiswerk.doneCheckBox.isChecked()) {
			doneF = 1;
		}

		// An id of 0 or less means no subject is chosen. Show a prompt and keep the editor open.
		if (ls.id <= 0) { // No item selected
			String selString = "";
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
			if (EditHuiswerk.homeworkId <= 0) {
				editActivity.database.insertHuiswerk(-99, "", "", "", 0, 0,
						dateint);
				// Look up the id of the placeholder record just inserted
				ItemStatusCursor cric = editActivity.database
						.getHuiswerkStatusOrdered(DateColumn.datum);
				while (cric.isAfterLast() == false) {
					if (cric.getVakId() == -99) {
						EditHuiswerk.homeworkId = cric.getId();
						break;
					}
					cric.moveToNext();
				}
				cric.close();
				editActivity.database.updateHuiswerk(EditHuiswerk.homeworkId,
						ls.id, EditHuiswerk.chapterEdit.getText().toString(),
						EditHuiswerk.pageEdit.getText().toString(),
						EditHuiswerk.noteEdit.getText().toString(),
						EditHuiswerk.pageLinkId, doneF, dateint);
			} else {
				editActivity.database.updateHuiswerk(EditHuiswerk.homeworkId,
						ls.id, EditHuiswerk.chapterEdit.getText().toString(),
						EditHuiswerk.pageEdit.getText().toString(),
						EditHuiswerk.noteEdit.getText().toString(),
						EditHuiswerk.pageLinkId, doneF, dateint);
			}

			// Save or Delete the picture depending on path length
			if (EditHuiswerk.photoPath.length() > 0) {
				if (EditHuiswerk.homeworkId > 0) {
					PhotoCursor pric = editActivity.database
							.getHuiswerkfotoById(EditHuiswerk.homeworkId);
					if (pric.getCount() > 0) {
						if (pric.getPhoto().compareTo(EditHuiswerk.photoPath) != 0) {
							File filefrom = new File(pric.getPhoto());
							if (filefrom.exists()) {
								filefrom.delete();
							}
							editActivity.database.updateHuiswerkfoto(
									EditHuiswerk.homeworkId,
									EditHuiswerk.photoPath);
						}
					} else {
						editActivity.database.insertHuiswerkfoto(
								EditHuiswerk.homeworkId, EditHuiswerk.photoPath);
					}
					pric.close();
					EditHuiswerk.refreshPhotoState(true);
				}
			} else {
				// An empty path removes both the photo file and its record.
				PhotoCursor pric = editActivity.database
						.getHuiswerkfotoById(EditHuiswerk.homeworkId);
				if (pric.getCount() > 0) {
					File filefrom = new File(pric.getPhoto());
					if (filefrom.exists()) {
						filefrom.delete();
					}
					editActivity.database
							.deleteHuiswerkfoto(EditHuiswerk.homeworkId);
				}
				pric.close();
			}

			// Create the string to be delivered for the toast message
			String outString;
			if (doneF == 0) {
				outString = editActivity.getString(R.string.newwork_string);
			} else {
				outString = editActivity.getString(R.string.donework_string);
			}
			outString += ": \n" + ls.label + ": \n";

			// Change the format of the date string to user specs
			String formatString = "EEE dd MMMM";
			// The Date constructor takes year minus 1900 and a zero-based month, which matches the
			// Calendar fields.
			Date cd = new Date(
					EditHuiswerk.dueDate.get(GregorianCalendar.YEAR) - 1900,
					EditHuiswerk.dueDate.get(GregorianCalendar.MONTH),
					EditHuiswerk.dueDate.get(GregorianCalendar.DAY_OF_MONTH));
			outString += HomeWorkUtil.formatDate(formatString, cd) + "\n\n";

			// Display chapter, page
			if (EditHuiswerk.chapterEdit.getText().toString().length() > 0) {
				outString += HomeWorkUtil.getChapterHeader(EditHuiswerk.appContext)
						+ EditHuiswerk.chapterEdit.getText().toString() + "\n";
			}
			if (EditHuiswerk.pageEdit.getText().toString().length() > 0) {
				outString += HomeWorkUtil.getPageHeader(EditHuiswerk.appContext)
						+ EditHuiswerk.pageEdit.getText().toString() + "\n";
			}

			outString += EditHuiswerk.noteEdit.getText().toString();

			if (EditHuiswerk.testCheckBox.isChecked()) {
				// Encoded as YEAR*10^8 + MONTH*10^6 + DAY*10^4 + dueTime, with a zero-based month.
				// For example, month 2, day 15 and dueTime 930 give Y*10^8 + 2150930. A four-digit
				// year times 10^8 exceeds the int range, hence the long.
				long dateReminder = EditHuiswerk.pickerDate
						.get(GregorianCalendar.YEAR)
						* 100000000L
						+ EditHuiswerk.pickerDate.get(GregorianCalendar.MONTH)
						* 1000000L
						+ EditHuiswerk.pickerDate
								.get(GregorianCalendar.DAY_OF_MONTH)
						* 10000L + EditHuiswerk.dueTime;
				DateTimeCursor dtricur = editActivity.database
						.getHuiswerknotifyById(EditHuiswerk.homeworkId);
				// Keeps at most one reminder row per homework: update it if one exists, otherwise
				// insert.
				if (dtricur.getCount() > 0) {
					editActivity.database.updateHuiswerknotify(
							EditHuiswerk.homeworkId, dateReminder, 0);
				} else {
					editActivity.database.insertHuiswerknotify(
							EditHuiswerk.homeworkId, dateReminder, 0);
				}
				dtricur.close();
			} else {
				// Unchecked test box removes any existing reminder.
				DateTimeCursor dtricur = editActivity.database
						.getHuiswerknotifyById(EditHuiswerk.homeworkId);
				if (dtricur.getCount() > 0) {
					editActivity.database
							.deleteHuiswerknotify(EditHuiswerk.homeworkId);
				}
				dtricur.close();
			}
			// Widgets are refreshed before finishing so they show the saved change.
			HuisWerkMain.refreshWidgets(EditHuiswerk.appContext);
			Toast toa = Toast.makeText(editActivity, outString, Toast.LENGTH_SHORT);
			toa.setGravity(Gravity.CENTER, 0, 0);
			toa.show();

			editActivity.finish();
		}
	}
}
