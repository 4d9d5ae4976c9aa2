/*
 * Immutable record of one vacation: its start date, end date and name, all fixed at construction.
 */
package alsavia.huiswerk.lib;

/**
 * One vacation in HolidayUtil's list: begin and end date in the year*10000 + zero-based
 * month*100 + day encoding, and its name.
 */
final class Period {
    final int startDate;
    final int endDate;
    final String name;

    Period(int startDate, int endDate, String name) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.name = name;
    }
}
