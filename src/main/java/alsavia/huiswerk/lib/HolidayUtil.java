package alsavia.huiswerk.lib;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Vacation lookups against a static in-memory list filled by loadPeriods. Dates are encoded as
 * year*10000 + zero-based month*100 + day, e.g. 15 March 2024 gives 20240000 + 200 + 15 =
 * 20240215.
 */
public final class HolidayUtil {
    private static List periods = new ArrayList();
    private static boolean loaded = false;


    /**
     * Counts weekdays that fall inside a vacation, from startDate up to and including endDate.
     * The range starts today when startDate is 0 or less, and the count is 0 when the start is
     * after endDate.
     */
    public static int countVacationWeekdays(Calendar endDate, int startDate) {
        int day;
        int month;
        int year;
        int fullEndDate = endDate.get(Calendar.YEAR) * 10000 + endDate.get(Calendar.MONTH) * 100 + endDate.get(Calendar.DAY_OF_MONTH);
        Calendar weekDate = Calendar.getInstance();
        // startDate uses the same encoding, so its month part must already be zero-based. Only
        // the date fields are set, and the time of day stays the current time.
        if(startDate > 0) {
            year = startDate / 10000;
            month = (startDate % 10000) / 100;
            day = startDate % 100;
            weekDate.set(Calendar.YEAR, year);
            weekDate.set(Calendar.MONTH, month);
            weekDate.set(Calendar.DAY_OF_MONTH, day);
        }
        int count = 0;
        // counts weekdays that fall inside a vacation period
        while(weekDate.before(endDate)) {
            long weekDay = weekDate.get(Calendar.DAY_OF_WEEK);
            if(weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY) {
                if(isVacation(weekDate))
                    count++;
            }
            weekDate.add(Calendar.DATE, 1);
        }

        // The loop stops at the first moment not before endDate. If that falls on endDate's
        // own date, because its time of day is later, it is counted here, so the end date is
        // counted exactly once.
        int fullWeekDay = weekDate.get(Calendar.YEAR) * 10000 + weekDate.get(Calendar.MONTH) * 100 + weekDate.get(Calendar.DAY_OF_MONTH);
        if(fullWeekDay == fullEndDate) {
            long weekDay = weekDate.get(Calendar.DAY_OF_WEEK);
            if(weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY) {
                if(isVacation(weekDate))
                    count++;
            }
        }

        return count;
    }

    /**
     * Counts dates before endDate whose DAY_OF_WEEK equals day, where that date and the
     * following count-1 days are all vacation. If count is 1 or less, only the date itself is
     * checked.
     */
    public static int countVacationWeeks(Calendar endDate, int startDate, int day, int count) {
        Calendar weekDate = Calendar.getInstance();
        int countOccurrences = 0;
        if(startDate > 0) {
            int year = startDate / 10000;
            int month = (startDate % 10000) / 100;
            int dayOfMonth = startDate % 100;
            weekDate.set(Calendar.YEAR, year);
            weekDate.set(Calendar.MONTH, month);
            weekDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        while(weekDate.before(endDate)) {
            if(weekDate.get(Calendar.DAY_OF_WEEK) == day) {
                boolean good = true;
                if(isVacation(weekDate)) {
                    // The inner loop moves weekDate forward itself, so the outer scan resumes
                    // after the last day checked.
                    for(int i = 2; i <= count; i++) {
                        weekDate.add(Calendar.DATE, 1);
                        if(!isVacation(weekDate)) {
                            good = false;
                            break;
                        }
                    }

                    if(good)
                        countOccurrences++;
                }
            }
            weekDate.add(Calendar.DATE, 1);
        }

        return countOccurrences;
    }

    /**
     * Replaces the whole list with the ordered cursor rows. It marks the list as loaded even when
     * the cursor is empty.
     */
    public static void loadPeriods(HuiswerkDatabase db) {
        periods.clear();
        PeriodCursor curs = db.getVakanties();
        for(int i = 0; i < curs.getCount(); i++) {
            curs.moveToPosition(i);
            // The row id holds the encoded begin date, which VakantieListAdapter decodes the same
            // way.
            Period period = new Period(curs.getId(), curs.getEndDate(), curs.getName());
            periods.add(period);
        }
        curs.close();
        loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * A date matches when it lies between start and end inclusive, or equals the start when the
     * end is 0 or less. The first match wins, and an empty list gives false.
     */
    public static boolean isVacation(Calendar cal) {
        boolean vacation = false;
        int fullDate = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) * 100) + cal.get(Calendar.DAY_OF_MONTH);
        for(Iterator it = periods.iterator(); it.hasNext();) {
            Period period = (Period)it.next();
            if (fullDate >= period.startDate) {
                if (period.endDate > 0 && fullDate <= period.endDate) {
                    vacation = true;
                    break;
                } else if (fullDate == period.startDate) {
                    vacation = true;
                    break;
                }
            }
        }
        return vacation;
    }

    /**
     * Uses the same matching as isVacation and returns the first match's name, or "" if no period
     * matches.
     */
    public static String getVacationName(Calendar cal) {
        String vacation = "";
        int fullDate = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) * 100) + cal.get(Calendar.DAY_OF_MONTH);
        for(Iterator it = periods.iterator(); it.hasNext();) {
            Period period = (Period)it.next();
            if (fullDate >= period.startDate) {
                if (period.endDate > 0 && fullDate <= period.endDate) {
                    vacation = period.name;
                    break;
                } else if (fullDate == period.startDate) {
                    vacation = period.name;
                    break;
                }
            }
        }
        return vacation;
    }
}
