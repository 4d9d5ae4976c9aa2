/*
 * Moves a homework item's due date forward: the subject chosen in the spinner is stored, then the
 * subject's next lesson date is used if one is found. Otherwise the date moves ahead by one
 * calendar day.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

final class NextDayClickListener implements OnClickListener {
  private EditHuiswerk parent;

  NextDayClickListener(final EditHuiswerk huiswerk) {
    super();
    parent = huiswerk;
  }

  public final void onClick(final View v) {
    EditHuiswerk.vakid = ((NamedItem) EditHuiswerk.vakSpinner
        .getSelectedItem()).id;

    if (parent.findNextLessonDate()) {
      parent.selectSubjectItem();
      parent.applyDueDate();
    } else {
      // not found; simply increase the due date by 1
      EditHuiswerk.date.add(Calendar.DAY_OF_MONTH, 1);
      int month = EditHuiswerk.date.get(Calendar.MONTH);
      int year = EditHuiswerk.date.get(Calendar.YEAR);
      int day = EditHuiswerk.date.get(Calendar.DAY_OF_MONTH);

      // Calendar months start at zero, so for the 15th of March month 2 gives year*10000 + 215.
      EditHuiswerk.datum = (year * 10000) + (month * 100) + day;

      parent.applyDueDate();
    }
  }
}
