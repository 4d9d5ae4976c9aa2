package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

final class SaveGradeClickListener implements
		View.OnClickListener {
	private EditCijfer editCijfer;

	SaveGradeClickListener(EditCijfer editCijfer) {
		this.editCijfer = editCijfer;
	}

	// Saves the grade when clicked; nothing is saved unless grade and weight are filled in with numbers
	  public final void onClick(View v) {
	      // Packs the date as one integer, with the zero-based Calendar month: March 5 of year Y
	      // gives Y*10000 + 205.
	      Integer dd = Integer
	          .valueOf(10000 * EditCijfer.gradeDate.get(Calendar.YEAR) + 100 * EditCijfer.gradeDate.get(Calendar.MONTH) + EditCijfer.gradeDate.get(Calendar.DAY_OF_MONTH));
	      NamedItem ni = (NamedItem) EditCijfer.vakSpinner.getSelectedItem();
	      // An id of zero or less means no real subject is selected; a message is shown and
	      // nothing is saved.
	      if (ni.id <= 0L) {
	        Toast.makeText(editCijfer, editCijfer.getString(R.string.select_subject), Toast.LENGTH_LONG).show();
	      } else {
	        Integer iRapportcijfer = Integer.valueOf(0);
	        String sRapportcijfer = EditCijfer.gradeField.getText().toString();
	        // An empty grade leaves the screen open without any message.
	        if (sRapportcijfer.length() == 0) return;
	        sRapportcijfer = sRapportcijfer.replaceAll(",", ".");
	        // Try to prevent conversion NumberFormatException
	        if (sRapportcijfer.equalsIgnoreCase(".")) return;
	        try {
	          iRapportcijfer = Integer.valueOf((int) ((Float.valueOf(sRapportcijfer)
                .floatValue())*1000.0));
	        } catch (Throwable throwable) {
	          // A grade that is not a number leaves the screen open, like an empty one.
	          return;
	        }
            // Stored in hundredths; the +1 compensates for float truncation
	        iRapportcijfer = Integer.valueOf(iRapportcijfer.intValue() + 1);
            // Example: "7,5" becomes 7.5, then 7500, then 7501, and is stored as 750.
            iRapportcijfer = Integer.valueOf(iRapportcijfer.intValue() / 10);
	        Integer iWeight = Integer.valueOf(0);
	        String sWeight = EditCijfer.weightField.getText().toString();
	        if (sWeight.length() == 0) return;
	        sWeight = sWeight.replaceAll(",", ".");
	        // Try to prevent conversion NumberFormatException
	        if (sWeight.equalsIgnoreCase(".")) return;
	        try {
	          iWeight = Integer.valueOf((int) ((Float.valueOf(sWeight)
                .floatValue())*1000.0));
	        } catch (NumberFormatException e) {
	          // As with the grade, a weight that is not a number leaves the screen open.
	          return;
	        }
	        // Stored in hundredths; the +1 compensates for float truncation
	        iWeight = Integer.valueOf(iWeight.intValue() + 1);
	        // Example: "2" becomes 2000, then 2001, and is stored as 200.
	        iWeight = Integer.valueOf(iWeight.intValue() / 10);
	        // create new record
	        if (EditCijfer.cijferId == 0L)
	          editCijfer.db.insertCijfer(ni.id, EditCijfer.descriptionField.getText().toString(), dd
	              .intValue(), iRapportcijfer.intValue(), iWeight.intValue());
	        // update existing record
	        else
	          editCijfer.db.updateCijfer(EditCijfer.cijferId, ni.id, EditCijfer.descriptionField
	              .getText().toString(), dd.intValue(), iRapportcijfer.intValue(), iWeight.intValue());
	        // Return to previous
	        editCijfer.finish();
	      }
	    }
}
