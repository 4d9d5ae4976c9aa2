/*
 * Immutable holder of three strings describing a calendar; the public final fields are set once in
 * the constructor, which checks nothing, so any of them may be null.
 */
package alsavia.huiswerk.lib;

/**
 * One calendar of the device as listed by HuiswerkDatabase.getAllCalendars: its provider id,
 * display name and the account it belongs to ("local" for local calendars).
 */
public final class CalendarInfo {
    public final String id;
    public final String displayName;
    public final String accountName;

    public CalendarInfo(String id, String displayName, String accountName) {
        this.id = id;
        this.displayName = displayName;
        this.accountName = accountName;
    }
}
