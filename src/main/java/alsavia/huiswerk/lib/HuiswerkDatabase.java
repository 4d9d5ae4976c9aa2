/*
 * Keeps a homework planner's SQLite database of subjects, homework and test items, grades,
 * holidays, notification times, photo paths, named timetables with their weekly and dated lessons,
 * and a table of default lesson hours. It also mirrors homework and tests into the Android
 * calendar provider. The provider URI, its column names and the target calendar are resolved
 * lazily into static fields that every instance shares. Dates are stored as integers built as
 * year*10000 + Calendar.MONTH*100 + day, so the month part is zero-based, and lesson times are
 * HHMM integers such as 830 for 08:30. getLessonDay turns a date into the timetable's day number
 * for weekly, rotating-week and rotating-day timetables, and upsertCalendarEvent uses it to find
 * the lesson an event should sit on; onCreate/onUpgrade apply schema SQL by database version,
 * while upgradeIfNeeded runs data migrations keyed on the app version stored in relnotes.
 */
package alsavia.huiswerk.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SQLiteOpenHelper over the database file named by DATAB_NAME at schema version 7. Every query
 * method returns a typed cursor already on its first row, and the caller must close it. Write
 * methods build SQL with String.format under Locale.US, so %d always prints ASCII digits. Text
 * values pass through DatabaseUtils.sqlEscapeString. An SQLException is logged and swallowed, so
 * callers cannot tell whether a write took effect.
 */
public final class HuiswerkDatabase extends SQLiteOpenHelper {
    private static final String EMPTY = "";
    /**
     * Calendar.DAY_OF_WEEK constant (Calendar.SUNDAY is 1, Calendar.MONDAY is 2) that starts each
     * week in the rotation arithmetic. It is static, so a value loaded through one instance is
     * seen by all of them.
     */
    private static int firstDayOfWeek = 1;
    /**
     * Process-wide flag so that only the first constructor call or ensureInitialized call reads
     * the first-day-of-week preference; later instances reuse the static value.
     */
    private static boolean initialized = false;
    private static String calendarUri = EMPTY;
    /**
     * Provider id of the calendar that events go to; -1 means unresolved or unavailable, and every
     * calendar method returns early on it. getCalendarId resolves it, reloadCalendarSettings
     * overwrites it from preferences.
     */
    private static int calendarId = -1;
    /**
     * Text shown in square brackets after the subject name in event titles; empty means no bracket
     * part is added.
     */
    private static String calendarSuffix = EMPTY;
    /**
     * Account name written into each event row, but only when the provider uses the old
     * _sync_account column names.
     */
    private static String accountName = EMPTY;
    /**
     * Display name of the calendar found by the last loadCalendarId call that returned a row.
     */
    private static String calendarDisplayName = EMPTY;
    private static final String DATAB_NAME = "huiswerk";
    /**
     * Account type used in the calendar selection of loadCalendarId and written into old-schema
     * event rows.
     */
    private static String accountType = "com.google";
    /**
     * Column names for the newer calendar provider schema; initCalendarColumns switches them to
     * the older names when needed.
     */
    private static String accountNameColumn = "account_name";
    private static String accountTypeColumn = "account_type";
    private static String displayNameColumn = "calendar_displayName";
    private static String eventColorColumn = "eventColor";
    /**
     * Context used for the content resolver, the default shared preferences, string resources and
     * the account service.
     */
    private final Context context;

    /**
     * Opens or creates the database at version 7; SQLiteOpenHelper calls onCreate or onUpgrade on
     * the first getReadableDatabase/getWritableDatabase, not here. On the first construction in
     * the process it also loads the first day of the week from preferences.
     */
    public HuiswerkDatabase(Context context) {
        super(context, DATAB_NAME, null, 7);
        this.context = context;
        if (!initialized) {
            loadFirstDayOfWeek(context);
            initialized = true;
        }
    }

    // Opens the database without loading the first day of the week
    public HuiswerkDatabase(Context context, byte flag) {
        super(context, DATAB_NAME, null, 7);
        this.context = context;
    }

    /**
     * Stores one saved setting row; the key and text value are escaped, the number is written raw.
     * Only savePreferencesToDatabase calls it, right after it has emptied the table, so keys are
     * not duplicated.
     */
    private void insertPreference(String key, String strValue, long intValue) {
        String insertQuery = String.format(
                Locale.US,
                "INSERT INTO preferences (key, strvalue, ivalue) VALUES ( %s, %s, %d)",
                DatabaseUtils.sqlEscapeString(key),
                DatabaseUtils.sqlEscapeString(strValue),
                intValue);
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new preference", exception.toString());
        }
    }

    /**
     * Reads HW_PREF_FSDOW, defaulting to Calendar.MONDAY, into the shared static field and returns
     * it. A stored 0 is not a Calendar weekday, so it is replaced by MONDAY; otherwise the
     * step-back loop in getRotationWeekIndex would never match a day.
     */
    public static int loadFirstDayOfWeek(Context context) {
        firstDayOfWeek = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("HW_PREF_FSDOW", Calendar.MONDAY);
        if (firstDayOfWeek == 0) {
            firstDayOfWeek = Calendar.MONDAY;
        }
        return firstDayOfWeek;
    }

    /**
     * Records the app versionCode that the migrations have reached. It only updates row _id 1, so
     * it changes nothing when that row is missing; getRelnotesVersion inserts the row before
     * upgradeIfNeeded gets here.
     */
    private void updateRelnotesVersion(int versionCode) {
        String updateQuery = String.format(Locale.US, "UPDATE relnotes SET relcode = '%d' WHERE _id = 1 ",
                versionCode);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating relnotes", exception.toString());
        }
    }

    /**
     * Runs SQL lines taken from a string resource split on newlines, so each line must hold one
     * complete statement. Blank lines, including those left by trailing newlines, are skipped so
     * that only real statements reach execSQL. The first failing statement throws SQLException and
     * the remaining lines are not run.
     */
    private static void executeStatements(SQLiteDatabase database, String[] statements) {
        for (String statement : statements) {
            if (statement.trim().length() > 0) {
                database.execSQL(statement);
            }
        }
    }

    /**
     * Detects which calendar provider schema the device uses by checking the column names returned
     * from the calendars table. If any column is named _sync_account_type (case ignored), the
     * static column names switch to the older set and the event color column is set empty. The
     * check only happens when at least one calendar row exists. Because the names are static and
     * nothing switches them back, the result holds for the whole process.
     */
    private void initCalendarColumns() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri calendarUri = Uri.parse(getCalendarUri() + "/calendars");
        Cursor cursor;
        try {
            // The query can throw, for example when calendar access is denied; that is treated
            // like no provider and the default column names stay in place.
            cursor = contentResolver
                    .query(calendarUri, null, null, null, null);
        } catch (Exception e) {
            Log.e("alsavia.flexr Calendar initCalendarColumns() query Exception", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int i;
                // The column names are the same for every row, so the first row is enough to
                // inspect them.
                cursor.moveToFirst();
                for (i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getColumnName(i).compareToIgnoreCase(
                            "_sync_account_type") == 0) {
                        accountNameColumn = "_sync_account";
                        accountTypeColumn = "_sync_account_type";
                        displayNameColumn = "displayName";
                        eventColorColumn = "";
                        break;
                    }
                }
                cursor.close();
            } else {
                cursor.close();
                Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
            }
        } else {
            Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
        }
        Log.e("----------------> HuisWerk CALENDAR Calendar account_name column = ",
                " " + accountNameColumn);
        Log.e("----------------> HuisWerk CALENDAR Calendar account_type column = ",
                " " + accountTypeColumn);
        Log.e("----------------> HuisWerk CALENDAR Calendar displayName column = ",
                " " + displayNameColumn);
    }

    /**
     * Returns the name of the first account of type com.google in the order AccountManager lists
     * them, or an empty string when there is none. The string "account" is the value of
     * Context.ACCOUNT_SERVICE.
     */
    private String getGoogleAccountName() {
        Account[] accounts = ((AccountManager) context.getSystemService("account")).getAccounts();
        for (Account account : accounts) {
            if (!account.type.equalsIgnoreCase("com.google")) continue;
            return account.name;
        }
        return EMPTY;
    }

    /**
     * Resolves the target calendar id once and caches it in the static field. If the user has not
     * picked a calendar, the sentinel "xxxx" is read back and the id comes from loadCalendarId. In
     * that case the suffix is the first Google account name up to its first @, or the whole name
     * when it has no @. Otherwise the stored id, account and suffix preferences are used as they
     * are. A result of -1 is not cached, because the cache check only skips on other values, so
     * each later calendar call retries the lookup.
     */
    private int getCalendarId() {
        if (HuiswerkDatabase.calendarId != -1) {
            return HuiswerkDatabase.calendarId;
        }
        // Runs before anything reads the column-name statics, so the schema is settled before
        // loadCalendarId builds its selection.
        initCalendarColumns();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String selectedCalendar = pref.getString("HW_PREF_CALENDARSELECT", "xxxx");
        String selectedAccount = pref.getString("HW_PREF_CALENDARACCOUNT", "");
        String selectedSuffix = pref.getString("HW_PREF_CALENDAR_SUFFIX", "");
        if (selectedCalendar.compareTo("xxxx") == 0) {
            HuiswerkDatabase.calendarId = loadCalendarId();
            String googleAccount = getGoogleAccountName();
            accountName = googleAccount;
            if (googleAccount.indexOf("@") != -1) {
                calendarSuffix = accountName.substring(0, accountName.indexOf("@"));
            } else {
                calendarSuffix = accountName;
            }
        } else {
            // Integer.parseInt throws NumberFormatException if the preference holds anything but a
            // number here.
            HuiswerkDatabase.calendarId = Integer.parseInt(selectedCalendar);
            accountName = selectedAccount;
            calendarSuffix = selectedSuffix;
        }
        Log.e("----------------> HuisWerk CALENDAR Google Used account name = "
                , " " + accountName);
        Log.e("----------------> HuisWerk CALENDAR Google Used calendar id = ",
                String.format(Locale.US, " %d", HuiswerkDatabase.calendarId));
        return HuiswerkDatabase.calendarId;
    }

    private String getCalendarUri() {
        if (calendarUri.length() > 0) {
            return calendarUri;
        }
        Uri calendarUriForApi2 = Uri.parse("content://calendar/calendars");
        try {
            Cursor managedCursor = context.getContentResolver()
                    .query(calendarUriForApi2, null, null, null, null);
            if (managedCursor != null) {
                managedCursor.close();
                calendarUri = "content://calendar";
                return calendarUri;
            }
            Uri calendarUriForApi1 = Uri.parse("content://com.android.calendar/calendars");
            managedCursor = context.getContentResolver()
                    .query(calendarUriForApi1, null, null, null, null);
            if (managedCursor == null) {
                return null;
            }
            managedCursor.close();
            calendarUri = "content://com.android.calendar";
            return calendarUri;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes one provider event by id. It does nothing when no calendar is resolved or the id is
     * -1, which is the value homework rows hold when they have no event. Provider errors are
     * logged and not rethrown.
     */
    private void deleteCalendarEvent(long eventId) {
        if (getCalendarId() == -1 || eventId == -1) return;
        Uri eventUri = ContentUris.withAppendedId(Uri.parse(getCalendarUri() + "/events"), eventId);
        try {
            context.getContentResolver().delete(eventUri, null, null);
        } catch (Exception e) {
            Log.e("alsavia.huiswerk Calendar delete Exception", e.toString());
        }
    }

    /**
     * Builds the calendar row for one homework or test item and either inserts it (eventId -1) or
     * updates the event with the given id. An update that touches no row falls back to an insert.
     * Start and end times come from the subject's lesson on that date: a dated lesson first, else
     * the weekly lesson for the day number from getLessonDay. With neither, the event becomes an
     * all-day UTC event. Returns the provider event id that now holds the item, or -1 when nothing
     * could be written.
     */
    private long upsertCalendarEvent(long eventId, long vakId, String chapter, String page,
                                     String description, long test, long date) {
        if (getCalendarId() == -1) {
            return -1;
        }

        // The subject name is only used when the id matches exactly one subject; otherwise the
        // title carries just the prefix.
        SubjectNameCursor vakCursor = getVakById(vakId);
        String subjectName = EMPTY;
        if (vakCursor.getCount() == 1) {
            subjectName = vakCursor.getNaam();
        }
        vakCursor.close();
        int startTime = 0;
        int endTime = 0;
        int dateInt = (int) date;
        // A lesson stored for this exact date (datum = date) takes precedence over the weekly
        // timetable.
        ScheduleCursor datedLesson = getRoosterlesByVakAndDatum(dateInt, vakId);
        if (datedLesson.getCount() > 0) {
            startTime = datedLesson.getBegin();
            endTime = datedLesson.getEinde();
        } else {
            // Splits the encoded date back into parts, e.g. 20240215 gives jaar 2024, maand 2 and
            // dag 15; maand stays zero-based, which is what Calendar.MONTH expects.
            Integer jaar = dateInt / 10000;
            Integer maand = dateInt % 10000 / 100;
            Integer dag = dateInt % 100;
            Calendar tempcalendar = Calendar.getInstance();
            tempcalendar.set(Calendar.YEAR, jaar);
            tempcalendar.set(Calendar.MONTH, maand);
            tempcalendar.set(Calendar.DAY_OF_MONTH, dag);
            // getLessonDay maps the date to the timetable's day number, the key that weekly
            // lessons use in their dag column; 0 means no lesson day, and then the query finds
            // nothing.
            long lessonDay = getLessonDay(context, tempcalendar);
            // getRoosterlesForVakDay orders by begin, so the first row is the subject's earliest
            // lesson on that day.
            ScheduleCursor weeklyLesson = getRoosterlesForVakDay(lessonDay, vakId);
            if (weeklyLesson.getCount() > 0) {
                startTime = weeklyLesson.getBegin();
                endTime = weeklyLesson.getEinde();
            }
            weeklyLesson.close();
        }
        datedLesson.close();
        Calendar calendarDateStart = Calendar.getInstance();
        Integer yearInt = dateInt / 10000;
        Integer monthInt = dateInt % 10000 / 100;

        Integer dayInt = dateInt % 100;
        Integer startHour = startTime / 100;

        Integer startMinute = startTime % 100;
        // With no lesson time found, the event is anchored in UTC so that the all-day event starts
        // at UTC midnight of the stored date, matching the UTC eventTimezone set below.
        if (startTime == 0 && endTime == 0) {
            calendarDateStart.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        // Lesson times are HHMM, e.g. begin 1030 gives 10:30 on the decoded date; an all-day event
        // gives 00:00.
        calendarDateStart.set(yearInt, monthInt, dayInt, startHour, startMinute);
        calendarDateStart.set(Calendar.SECOND, 0);
        calendarDateStart.set(Calendar.MILLISECOND, 0);

        long calendarDateStartMillis = calendarDateStart.getTimeInMillis();
        // If the end time is missing or earlier than the start, the event gets zero length; e.g.
        // begin 1030 and einde 0 yields end 10:30.
        if (endTime < startTime) {
            endTime = startTime;
        }
        Integer endHour = endTime / 100;
        Integer endMinute = endTime % 100;

        // The same Calendar object is reused, so the end time lands on the same day and in the
        // same time zone as the start.
        calendarDateStart.set(Calendar.HOUR_OF_DAY, endHour);
        calendarDateStart.set(Calendar.MINUTE, endMinute);
        long calendarDateEndMillis = calendarDateStart.getTimeInMillis();

        int deleted = 0;
        long newEventId = -1;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("calendar_id", getCalendarId());
        values.put("hasAlarm", 0);
        values.put("hasAttendeeData", 1);
        values.put("dtstart", calendarDateStartMillis);
        values.put("dtend", calendarDateEndMillis);
        // Timed events use the device's current time zone, matching the local-time Calendar used
        // to compute dtstart.
        if (startTime == 0 && endTime == 0) {
            values.put("eventTimezone", "UTC");
            values.put("allDay", 1);
        } else {
            values.put("eventTimezone", Time.getCurrentTimezone());
        }
        // For example, a subject "Math" with suffix "abc" becomes "Math [abc]" before the homework
        // or test prefix is put in front.
        if (calendarSuffix.length() > 0) {
            subjectName = subjectName + " [" + calendarSuffix + "]";
        }
        if (test != 0) {
            subjectName = context.getString(R.string.AWET_TOETS) + ":  " + subjectName;
        } else {
            subjectName = context.getString(R.string.HOMEWORK) + ":  " + subjectName;
        }
        // The title is fixed here; the lines added below only go into the description, which
        // starts with the same title text.
        values.put("title", subjectName);
        if (chapter.length() > 0) {
            subjectName = subjectName + "\n" + HomeWorkUtil.getChapterHeader(context) + " " + chapter;
        }
        if (page.length() > 0) {
            subjectName = subjectName + "\n" + HomeWorkUtil.getPageHeader(context) + " " + page;
        }
        if (description.length() > 0) {
            subjectName = subjectName + "\n" + description;
        }
        // The subject's color comes from vakinfonew, whose _id equals the subject id; a stored -1
        // is shown as black.
        TeacherCursor vakInfoNewCursor = getVakinfoNewById(vakId);
        if (vakInfoNewCursor.getCount() > 0) {

            int color = vakInfoNewCursor.getKleur();

            if (color == -1) {
                color = Color.BLACK;
            }

            // An empty column name means the provider's schema has no event color column (see
            // initCalendarColumns), so no color is sent.
            if (eventColorColumn.length() > 0) {
                values.put(eventColorColumn, color);
            }
        }
        vakInfoNewCursor.close();
        values.put("description", subjectName);

        // The old provider schema expects the owning account on each event row, so both account
        // columns are filled only when those column names are in use.
        if (accountNameColumn.compareToIgnoreCase("_sync_account") == 0) {
            values.put(accountNameColumn, accountName);
            values.put(accountTypeColumn, accountType);
        }
        if (eventId == -1) {
            Uri insUri = Uri.parse(getCalendarUri() + "/events");
            try {
                // The new event id is the last path segment of the returned URI. Any failure,
                // including a null URI, is caught, and newEventId stays -1.
                newEventId = Long.parseLong(cr.insert(insUri, values)
                        .getLastPathSegment());
            } catch (Exception e) {
                Log.e("alsavia.huiswerk Calendar insert Exception", e.toString());
            }
        } else {
            Uri updUri = ContentUris.withAppendedId(Uri.parse(getCalendarUri()
                    + "/events"), eventId);
            try {
                // update returns the number of rows changed; 0 means the event no longer exists in
                // the provider, for example after it was removed in a calendar app, so the item is
                // inserted again below.
                deleted = cr.update(updUri, values, null, null);
            } catch (Exception e) {
                Log.e("alsavia.huiswerk Calendar update Exception", e.toString());
            }
            if (deleted == 0) {
                Uri insUri = Uri.parse(getCalendarUri() + "/events");
                try {
                    newEventId = Long.parseLong(cr.insert(insUri, values)
                            .getLastPathSegment());
                } catch (Exception e) {
                    Log.e("alsavia.huiswerk Calendar insert Exception", e.toString());
                    // If re-inserting fails, the old id is kept so the homework row still points
                    // at the id it had.
                    newEventId = eventId;
                }
            } else {
                newEventId = eventId;
            }
        }
        // All reminders attached to the resulting event are deleted, so the event carries no
        // alarm, matching the hasAlarm value of 0.
        if (newEventId != -1) {
            Uri delremUri = Uri.parse(getCalendarUri() + "/reminders");
            String selArgs = String.format(Locale.US, "%s=?", "event_id");
            try {
                deleted = cr.delete(delremUri, selArgs,
                        new String[]{String.valueOf(newEventId)});
            } catch (Exception e) {
                Log.e(
                        "alsavia.huiswerk Calendar delete Exception",
                        e.toString());
            }
        }
        return newEventId;
    }

    /**
     * Creates the table of weekly and dated lessons. If the table already exists, CREATE fails,
     * the error is logged and the transaction rolls back, so calling it again leaves existing data
     * alone. Later migrations add the roosterid, leraar, email and phone columns with ALTER TABLE.
     */
    private void createRoosterlesTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE roosterles ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "dag INTEGER, uur INTEGER, begin INTEGER, einde INTEGER, vak_id INTEGER, "
                    + "lokaal TEXT, datum INTEGER);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating table roosterles", exception.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the lesson-hour table with 20 default hours as HHMM start/stop pairs. Returns true
     * only when the table was created and filled in this call. When the table exists, CREATE
     * throws before any INSERT, nothing is written and false is returned.
     */
    private Boolean createLesurenTable() {
        Boolean retval = false;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE lesuren (uur INTEGER PRIMARY KEY , start INTEGER, stop INTEGER);");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (1, 830, 920 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (2, 920, 1010 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (3, 1030, 1120 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (4, 1120, 1210 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (5, 1240, 1330 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (6, 1330, 1420 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (7, 1430, 1520 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (8, 1520, 1610 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (9, 1610, 1700 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (10, 1700, 1750 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (11, 1750, 1800 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (12, 1800, 1810 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (13, 1810, 1820 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (14, 1820, 1830 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (15, 1830, 1840 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (16, 1840, 1850 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (17, 1850, 1900 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (18, 1900, 1910 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (19, 1910, 1920 );");
            db.execSQL("INSERT INTO lesuren (uur, start, stop) VALUES (20, 1920, 1930 );");
            db.setTransactionSuccessful();
            retval = true;
        } catch (SQLException exception) {
            Log.e("Lesuren table already exists, no problem", exception.toString());
        }
        db.endTransaction();
        return retval;
    }

    /**
     * Run at every start after the upgrade check: gives a database without lesson hours the 20
     * default ones.
     */
    public final void fillRoosterTable(Context context) {
        // The boolean result is ignored; on an existing table nothing changes, so hours edited
        // with updateLesuur survive each start.
        createLesurenTable();
    }

    /**
     * Holidays are keyed by their start date, so at most one holiday can start on a given date;
     * inserting a second one fails the primary key and is only logged.
     */
    private void createVakantieTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE vakantie "
                    + "(datumbegin INTEGER PRIMARY KEY , datumeinde INTEGER, naam TEXT);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating table vakantie", exception.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Per-subject extra information: _id is the subject's vakken._id, which is how
     * getVakinfoNewById and upsertCalendarEvent find the color.
     */
    private void createVakinfoNewTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE vakinfonew "
                    + "( _id INTEGER PRIMARY KEY, kleur INTEGER, leraar TEXT, email TEXT, phone TEXT);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating table vakinfonew", exception.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Notification records keyed by the homework id; deleteHuiswerk removes the record with the
     * same id as the homework row.
     */
    private void createHuiswerknotifyTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE huiswerknotify "
                    + "( _id INTEGER PRIMARY KEY, datumtijd INTEGER, gedaan INTEGER);");
            db.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating table huiswerknotify", exception.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clears the calendar link of one homework row by writing -1 to its eventid; every caller in
     * this class passes -1L.
     */
    private void setHuiswerkEventId(long id, long eventId) {
        String updateQuery = String.format(Locale.US, "UPDATE huiswerk SET eventid = %d WHERE _id = %d ",
                -1L, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("alsavia.huiswerk Error writing new eventid to huiswerk", exception.toString());
        }
    }

    /**
     * Creates a new calendar event for an item that has none yet and returns its id, or -1 when no
     * calendar is resolved or the insert failed.
     */
    private long insertCalendarEvent(long vakId, String chapter, String page, String description,
                                     long done, long test, long date) {
        if (getCalendarId() == -1) {
            return -1;
        }
        return upsertCalendarEvent(-1, vakId, chapter, page, description,
                test, date);
    }

    /**
     * Sends the item to upsertCalendarEvent with its stored event id, or with -1 when it has none,
     * and returns the event id that now holds it.
     */
    private long upsertCalendarEventWithId(long oldeventId, long vakId,
                                           String chapter, String page, String description, long done, long test,
                                           long date) {
        if (getCalendarId() == -1) {
            return -1;
        }
        long calid = -1;
        if (oldeventId != -1) {
            calid = upsertCalendarEvent(oldeventId, vakId, chapter, page,
                    description, test, date);
        } else {
            calid = upsertCalendarEvent(-1, vakId, chapter, page, description,
                    test, date);
        }
        return calid;
    }

    /**
     * Removes every grade of one subject. The id is written as a quoted literal; SQLite applies
     * the column's INTEGER affinity to the literal, so '5' still matches 5.
     */
    public final void deleteCijfersForVak(long vakId) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM cijfers WHERE vak_id = '%d' ", vakId);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting cijfers for a vak", exception.toString());
        }
    }

    /**
     * Deletes one grade by its _id; an unknown id simply deletes nothing.
     */
    public final void deleteCijfer(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM cijfers WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleteing cijfer", exception.toString());
        }
    }

    /**
     * Counts homework (toets = 0) that is not done on one encoded date. count(*) always returns
     * one row, so the getCount check is only a guard.
     */
    public final int countOpenHuiswerk(int datum) {
        String countQuery = String.format(Locale.US,
                "SELECT count(*) FROM huiswerk WHERE klaar = 0 AND toets = 0 AND datum = %d", datum);
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.deactivate();
        cursor.close();
        return count;
    }

    /**
     * Returns the rotation week for a date under the active timetable as 0 for sequence character
     * '1', 1 for '2', and so on, with '0' giving 9. It returns -1 when the timetable is not a
     * rotating-week type, has an empty sequence, or the date lies outside its range or before its
     * start year. Weeks are counted from the timetable's start week, minus holiday weeks unless
     * holidays are ignored. The count is then wrapped around the sequence length. For example,
     * with sequence "121212", start in week 36 and a date in week 38 of the same year with no
     * holidays, the index is 2, the character is '1' and the result is 0.
     */
    public final int getRotationWeekIndex(Context context, Calendar calendar) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        int numdays = pref.getInt("HW_PREF_NUMDAYS", 5);
        // The preference is read again on each call and overwrites the shared static, so a changed
        // first weekday takes effect without a restart.
        firstDayOfWeek = pref.getInt("HW_PREF_FSDOW", Calendar.MONDAY);
        int type = 0;
        String volgorde = null;
        int startdatum = 0;
        int einddatum = 0;
        boolean negeervakantie = false;
        SchoolYearCursor rnc = getRoosternaamById(HomeWorkUtil.getActiveTimetable(context));
        if (rnc.getCount() > 0) {
            startdatum = rnc.getRoosterBegin();
            einddatum = rnc.getRoosterEinde();
            volgorde = rnc.getVolgorde();
            type = rnc.getType();
            if (rnc.getNegeerVakantie() > 0) {
                negeervakantie = true;
            }
        }
        rnc.close();
        // Types 1, 3, 4 and 5 are the rotating-week timetables here; any other type, including 0
        // when no timetable row was found, returns -1.
        if (type != 1 && type != 3 && type != 4 && type != 5) {
            return -1;
        }
        // volgorde is only null when no timetable row was found. In that case type is 0, so
        // the type check above has already returned.
        if (volgorde.length() == 0) {
            return -1;
        }
        // Same encoding as the stored dates, so the range checks compare like with like; e.g. 15
        // March 2024 becomes 20240215.
        int currentdate = calendar.get(Calendar.YEAR) * 10000
                + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
        if (currentdate < startdatum) {
            return -1;
        } else if (currentdate > einddatum) {
            return -1;
        }
        // The loop below moves the date back, so it works on a copy to leave the caller's Calendar
        // untouched.
        Calendar calendarcopy = (Calendar) calendar.clone();
        if (firstDayOfWeek == 0) {
            firstDayOfWeek = Calendar.MONDAY;
        }
        // step back to the first day of the week
        while (calendarcopy.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendarcopy.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Week number of the week's first day, so every day of one school week maps to the same
        // week regardless of the locale's week start.
        int weekofyear = calendarcopy.get(Calendar.WEEK_OF_YEAR);
        // startcal starts as now; when startdatum is 0 it is left there and the start week is the
        // current week.
        Calendar startcal = Calendar.getInstance();
        if (startdatum > 0) {
            Integer jaar = startdatum / 10000;
            Integer maand = startdatum % 10000 / 100;
            Integer dag = startdatum % 100;
            startcal.set(Calendar.YEAR, jaar);
            startcal.set(Calendar.MONTH, maand);
            startcal.set(Calendar.DAY_OF_MONTH, dag);
        }
        int startweek = startcal.get(Calendar.WEEK_OF_YEAR);
        int startmonth = startcal.get(Calendar.MONTH);
        // Early January days can still belong to week 52 of the previous year; treating such a
        // start as week 0 keeps the week difference from going strongly negative for the rest of
        // that year.
        if (startweek == 52 && startmonth == Calendar.JANUARY) {
            startweek = 0;
        }
        int currentyear = calendar.get(Calendar.YEAR);
        int startyear = startdatum / 10000;
        int currentweeknumber;
        if (currentyear == startyear) {
            // Same-year case: e.g. start week 36 and current week 40 give 4.
            currentweeknumber = weekofyear - startweek;
        } else if (currentyear > startyear) {
            Calendar tmpstart = Calendar.getInstance();
            tmpstart.set(Calendar.YEAR, startyear);
            // Cross-year case: weeks left in the start year, plus every full year in between, plus
            // the week of the current year; e.g. 52 weeks, start week 36 and current week 3 give
            // 52 - 36 + 3 = 19.
            currentweeknumber = tmpstart.getActualMaximum(Calendar.WEEK_OF_YEAR) - startweek;
            for (int loop = startyear + 1; loop < currentyear; loop++) {
                tmpstart.set(Calendar.YEAR, loop);
                currentweeknumber = currentweeknumber
                        + tmpstart.getActualMaximum(Calendar.WEEK_OF_YEAR);
            }
            currentweeknumber = currentweeknumber + weekofyear;
        } else {
            return -1;
        }
        if (!negeervakantie) {
            // Subtracts the count from HolidayUtil.countVacationWeeks, so those weeks do not move
            // the rotation on; timetables with negeervakantie set skip this.
            currentweeknumber = currentweeknumber - HolidayUtil.countVacationWeeks(calendar,
                    startdatum, firstDayOfWeek, numdays);
        }
        // Java's % keeps the sign of the left operand, so a negative week count gives a negative
        // index, which the range check turns into -1.
        int index = currentweeknumber % volgorde.length();
        if (index >= 0 && index < volgorde.length()) {
            // '1' is the first week of the rotation, '0' stands for week 9
            int retval = volgorde.charAt(index) - '1';
            if (retval == -1) {
                return 9;
            }
            return retval;
        }
        return -1;
    }

    /**
     * The start date is the primary key, so the cursor holds zero or one holiday; the number is
     * appended directly into the SQL.
     */
    public final PeriodNameCursor getVakantie(long datumbegin) {
        String query = "SELECT datumbegin, datumeinde, naam FROM vakantie WHERE datumbegin = " + datumbegin;
        PeriodNameCursor cursor = (PeriodNameCursor) getReadableDatabase()
                .rawQueryWithFactory(new PeriodNameCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The text of sortBy.toString() becomes the ORDER BY clause as it is, so it must name a
     * selected column.
     */
    public final SubjectListCursor getVakken(NameSortKey sortBy) {
        String query = "SELECT _id, naam, kort FROM vakken ORDER BY " + sortBy.toString();
        SubjectListCursor cursor = (SubjectListCursor) getReadableDatabase()
                .rawQueryWithFactory(new SubjectListCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Joins each homework row to its subject through the WHERE clause, so items whose subject no
     * longer exists are left out. Includes eventid, which syncAllCalendarEvents and
     * removeAllCalendarEvents read.
     */
    public final HomeworkListCursor getHuiswerkList(DateSortKey sortBy) {
        String query = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid FROM huiswerk, vakken WHERE vak_id = vakken._id ORDER BY "
                + sortBy.toString();
        HomeworkListCursor cursor = (HomeworkListCursor) getReadableDatabase()
                .rawQueryWithFactory(new HomeworkListCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Lists id, subject and done flag of every homework row without the subject join, so rows of
     * deleted subjects are included here.
     */
    public final ItemStatusCursor getHuiswerkStatus(DateColumn sortBy) {
        String query = "SELECT huiswerk._id as _id, vak_id, klaar FROM huiswerk ORDER BY " + sortBy.toString();
        ItemStatusCursor cursor = (ItemStatusCursor) getReadableDatabase()
                .rawQueryWithFactory(new ItemStatusCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Every notification record, earliest datumtijd first.
     */
    public final DateTimeIdCursor getHuiswerkNotifies() {
        DateTimeIdCursor cursor = (DateTimeIdCursor) getReadableDatabase()
                .rawQueryWithFactory(new DateTimeIdCursorFactory((byte) 0),
                        "SELECT _id, datumtijd, gedaan FROM huiswerknotify ORDER BY datumtijd", null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Tests (toets = 1) due on one encoded date with their subject names; includeDone false limits
     * the result to those not yet done.
     */
    public final HomeworkItemCursor getTestsForDate(long datum, boolean includeDone) {
        String query = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum FROM huiswerk, vakken WHERE vak_id = vakken._id AND toets = 1 AND datum = "
                + datum;
        if (!includeDone) {
            query = query + " AND klaar = 0";
        }
        HomeworkItemCursor cursor = (HomeworkItemCursor) getReadableDatabase()
                .rawQueryWithFactory(new HomeworkItemCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Both homework and tests for one subject on one date; the toets column tells them apart.
     */
    public final ChapterPageCursor getHuiswerkForDateAndVak(long datum, long vakId) {
        String query = String.format(Locale.US,
                "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum FROM huiswerk, vakken WHERE vak_id = vakken._id AND datum = %d AND vak_id = %d ",
                datum, vakId);
        ChapterPageCursor cursor = (ChapterPageCursor) getReadableDatabase()
                .rawQueryWithFactory(new ChapterPageCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Sets the active flag of one timetable only; other timetables keep whatever flag they have.
     */
    public final void setRoosternaamActive(long id, int active) {
        String updateQuery = String.format(Locale.US, "UPDATE roosternaam SET active = '%d' WHERE _id = '%d' ",
                active, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error activating roosternaam", exception.toString());
        }
    }

    /**
     * The id is the homework id and is the primary key, so a second insert for the same item fails
     * and is only logged; updateHuiswerkNotify changes an existing record.
     */
    public final void insertHuiswerkNotify(long id, long datumtijd, long gedaan) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO huiswerknotify (_id, datumtijd, gedaan) VALUES ( %d, %d, %d)", id, datumtijd, gedaan);
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new huiswerknotify", exception.toString());
        }
    }

    /**
     * _id is NULL so SQLite assigns the next id. A datum of 0 marks a weekly lesson found by dag;
     * a positive datum marks a lesson for that single date. A roosterId of -1 is what the
     * migrations later reassign to their default timetable.
     */
    public final void insertRoosterles(long roosterId, long dag, long uur, long begin, long einde, long vakId,
                                       String lokaal, long datum, String leraar, String email, String phone) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO roosterles (_id, roosterid, dag, uur, begin, einde, vak_id, lokaal, datum, leraar, email, phone) VALUES (             NULL, '%d','%d','%d','%d','%d','%d', %s, '%d', %s, %s, %s)",
                roosterId, dag, uur, begin, einde, vakId,
                DatabaseUtils.sqlEscapeString(lokaal),
                datum,
                DatabaseUtils.sqlEscapeString(leraar),
                DatabaseUtils.sqlEscapeString(email),
                DatabaseUtils.sqlEscapeString(phone));
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new rooster", exception.toString());
        }
    }

    /**
     * The start date is the key for later updates and deletes; a duplicate start date fails and is
     * only logged.
     */
    public final void insertVakantie(long datumbegin, long datumeinde, String naam) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO vakantie (datumbegin, datumeinde, naam) VALUES ( %d, %d, %s)",
                datumbegin, datumeinde, DatabaseUtils.sqlEscapeString(naam));
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new vakantie", exception.toString());
        }
    }

    /**
     * Rewrites every field of one grade; grade and weight are stored as integers.
     */
    public final void updateCijfer(long id, long vakId, String description, long datum, long cijfer, long factor) {
        String updateQuery = String.format(Locale.US,
                "UPDATE cijfers SET vak_id = '%d',  description = %s,  datum = '%d',  cijfer = '%d',  factor = '%d' WHERE _id = '%d' ",
                vakId, DatabaseUtils.sqlEscapeString(description), datum, cijfer, factor, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating cijfer", exception.toString());
        }
    }

    /**
     * The id must be the subject's id, since readers look the row up by subject id; the row is
     * created with an explicit key, so a second insert for one subject fails and is only logged.
     */
    public final void insertVakinfo(long id, long kleur, String leraar, String phone, String email) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO vakinfonew (_id, kleur, leraar, phone, email) VALUES ( '%d',  '%d',  %s,  %s,  %s)",
                id, kleur,
                DatabaseUtils.sqlEscapeString(leraar),
                DatabaseUtils.sqlEscapeString(phone),
                DatabaseUtils.sqlEscapeString(email));
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new vakinfo", exception.toString());
        }
    }

    /**
     * Writes an edited homework or test item and keeps its calendar event in step. The stored
     * event id is read first. If Google sync is on and sync for the item's kind (tests or
     * homework) is enabled, the event is updated or recreated. If that kind is disabled, an
     * existing event is deleted and the link reset to -1. With Google sync off, the stored id is
     * written back unchanged. The done flag is not written here; setHuiswerkKlaar changes it.
     */
    public final void updateHuiswerk(long id, long vakId, String hoofdstuk, String pagina, String omschrijving,
                                     long klaar, long toets, long datum) {
        long eventId = -1L;
        HomeworkEventCursor huiswerk = getHuiswerkById(id);
        // getHuiswerkById joins on the subject, so an item whose subject is gone yields no row and
        // is treated as having no event.
        if (huiswerk.getCount() == 1) {
            eventId = huiswerk.getEventId();
        }
        huiswerk.close();
        if (HomeWorkUtil.isGoogleSyncEnabled(context)) {
            if (toets != 0L) {
                if (HomeWorkUtil.isExamSyncEnabled(context)) {
                    // The result can be -1 when the calendar write fails, and that value is then
                    // stored in the row below.
                    eventId = upsertCalendarEventWithId(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets,
                            datum);
                } else if (eventId != -1L) {
                    deleteCalendarEvent(eventId);
                    setHuiswerkEventId(id, -1L);
                    eventId = -1L;
                }
            } else if (HomeWorkUtil.isHomeworkSyncEnabled(context)) {
                eventId = upsertCalendarEventWithId(eventId, vakId, hoofdstuk, pagina, omschrijving, klaar, toets,
                        datum);
            } else if (eventId != -1L) {
                deleteCalendarEvent(eventId);
                setHuiswerkEventId(id, -1L);
                eventId = -1L;
            }
        }
        // Runs after the calendar step so that the row holds the event id that step produced.
        String updateQuery = String.format(Locale.US,
                "UPDATE huiswerk SET vak_id = '%d', hoofdstuk = %s,  pagina = %s,  omschrijving = %s,  toets = '%d',  datum = '%d',  eventid = '%d' WHERE _id = '%d' ",
                vakId,
                DatabaseUtils.sqlEscapeString(hoofdstuk),
                DatabaseUtils.sqlEscapeString(pagina),
                DatabaseUtils.sqlEscapeString(omschrijving),
                toets, datum, eventId, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new huiswerk", exception.toString());
        }
    }

    /**
     * One photo per homework item, keyed by the homework id; foto is a file path, which
     * deleteHuiswerk uses to remove the file.
     */
    public final void insertHuiswerkFoto(long id, String foto) {
        String insertQuery = String.format(Locale.US, "INSERT INTO huiswerkfoto (_id, foto) VALUES ( '%d', %s)",
                id, DatabaseUtils.sqlEscapeString(foto));
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new huiswerkfoto", exception.toString());
        }
    }

    /**
     * Rewrites every column of one timetable, including its active flag.
     */
    public final void updateRoosternaam(long id, String naam, int roosterbegin, int roostereinde, int type,
                                        String volgorde, int negeervakantie, int dagenroterend, int active) {
        String updateQuery = String.format(Locale.US,
                "UPDATE roosternaam SET  naam = %s,  roosterbegin = '%d',  roostereinde = '%d',  type = '%d',  volgorde = %s,  negeervakantie = '%d',  dagenroterend = '%d',  active = '%d' WHERE _id = '%d' ",
                DatabaseUtils.sqlEscapeString(naam), roosterbegin, roostereinde, type,
                DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, dagenroterend, active, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating roosternaam", exception.toString());
        }
    }

    /**
     * _id is NULL, so SQLite assigns a new id; nothing prevents two identical grades, and
     * findCijfer can be used to look for an existing one.
     */
    public final void insertCijfer(long vakId, String description, long datum, long cijfer, long factor) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO cijfers (_id, vak_id, description, datum, cijfer, factor) VALUES (               NULL, '%d',   %s,    %d,     %d,    '%d')",
                vakId, DatabaseUtils.sqlEscapeString(description), datum, cijfer, factor);
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new cijfer", exception.toString());
        }
    }

    /**
     * Renames a subject; its homework, lessons and grades refer to it by id and need no change.
     */
    public final void updateVak(long id, String naam, String kort) {
        String updateQuery = String.format(Locale.US, "UPDATE vakken SET naam = %s,  kort = %s WHERE _id = '%d' ",
                DatabaseUtils.sqlEscapeString(naam), DatabaseUtils.sqlEscapeString(kort), id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new vak", exception.toString());
        }
    }

    /**
     * Inserts a new homework or test item, first creating its calendar event when Google sync and
     * sync for its kind are enabled. Items with vakId -99 never get an event. The event id, or -1,
     * is stored in the new row; the event is created before the row, so a failed row insert still
     * leaves the event in the calendar.
     */
    public final void insertHuiswerk(long vakId, String hoofdstuk, String pagina, String omschrijving, long klaar,
                                     long toets, long datum) {
        long eventId = -1L;
        if (vakId != -99L && HomeWorkUtil.isGoogleSyncEnabled(context)) {
            if (toets != 0L) {
                if (HomeWorkUtil.isExamSyncEnabled(context)) {
                    eventId = insertCalendarEvent(vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
                }
            } else if (HomeWorkUtil.isHomeworkSyncEnabled(context)) {
                eventId = insertCalendarEvent(vakId, hoofdstuk, pagina, omschrijving, klaar, toets, datum);
            }
        }
        String insertQuery = String.format(Locale.US,
                "INSERT INTO huiswerk (_id, vak_id, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid) VALUES (               NULL, '%d',   %s,    %s,     %s,    '%d',    '%d',   '%d', '%d')",
                vakId,
                DatabaseUtils.sqlEscapeString(hoofdstuk),
                DatabaseUtils.sqlEscapeString(pagina),
                DatabaseUtils.sqlEscapeString(omschrijving),
                klaar, toets, datum, eventId);
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new job", exception.toString());
        }
    }

    /**
     * Same once-per-process load as the first constructor, for instances built with the flag
     * constructor.
     */
    public final void ensureInitialized(Context context) {
        if (!initialized) {
            loadFirstDayOfWeek(context);
            initialized = true;
        }
    }

    /**
     * Copies the database file to backupPath in 1 KB chunks. The helper is closed first so that
     * the file is not held open while it is read; the next getReadableDatabase or
     * getWritableDatabase call opens it again. An IOException escapes unchecked through
     * sneakyThrow.
     */
    public final void backupDatabase(String backupPath) {
        try {
            String path = getReadableDatabase().getPath();
            close();
            Log.e("==================backupDataBase  ", path);
            try (InputStream input = new FileInputStream(path);
                 OutputStream output = new FileOutputStream(backupPath)) {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of file, so the loop stops there; 0 cannot occur with a
                // non-empty buffer.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            }
        } catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Creates a timetable; begin and end use the encoded date form, and type selects how
     * getLessonDay maps dates to days.
     */
    public final void insertRoosternaam(String naam, int roosterbegin, int roostereinde, int type, String volgorde,
                                        int negeervakantie, int dagenroterend, int active) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active) VALUES (             NULL, %s,'%d','%d','%d',%s,'%d','%d','%d')",
                DatabaseUtils.sqlEscapeString(naam), roosterbegin, roostereinde, type,
                DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, dagenroterend, active);
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new roosternaam", exception.toString());
        }
    }

    /**
     * _id is NULL, so SQLite assigns the subject id that all other tables refer to.
     */
    public final void insertVak(String naam, String kort) {
        String insertQuery = String.format(Locale.US,
                "INSERT INTO vakken (_id, naam, kort) VALUES (          NULL, %s,  %s)",
                DatabaseUtils.sqlEscapeString(naam), DatabaseUtils.sqlEscapeString(kort));
        try {
            getWritableDatabase().execSQL(insertQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new vak", exception.toString());
        }
    }

    /**
     * Counts tests (toets = 1) that are not done on one encoded date.
     */
    public final int countOpenTests(int datum) {
        String countQuery = String.format(Locale.US,
                "SELECT count(*) FROM huiswerk WHERE klaar = 0 AND toets = 1 AND datum = %d", datum);
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.deactivate();
        cursor.close();
        return count;
    }

    /**
     * Maps a date to the day number used in the dag column of weekly lessons for the active
     * timetable, or 0 when the date has no lessons. Type 0 gives the Calendar weekday (Sunday 1 to
     * Saturday 7) on school days. Rotating-week types add 7 per rotation week, e.g. a Tuesday (3)
     * in week index 1 gives 10. Type 2 counts weekdays since the timetable start, less holiday
     * weekdays, and cycles them through 1..dagenroterend. Dates before the start or after the end
     * return 0.
     */
    public final long getLessonDay(Context context, Calendar calendar) {
        long dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
        // Makes sure the shared first weekday is loaded before getRotationWeekIndex may use it.
        ensureInitialized(context);
        SchoolYearCursor rnc = getRoosternaamById(HomeWorkUtil.getActiveTimetable(context));
        int dagenroterend = 0;
        int type = 0;
        int einddatum = 0;
        int startdatum = 0;
        if (rnc.getCount() > 0) {
            startdatum = rnc.getRoosterBegin();
            einddatum = rnc.getRoosterEinde();
            type = rnc.getType();
            dagenroterend = rnc.getDagenRoterend();
        }
        rnc.close();
        int currentdate = calendar.get(Calendar.YEAR) * 10000
                + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
        if (currentdate < startdatum) {
            return 0L;
        }
        if (currentdate > einddatum) {
            return 0L;
        }
        if (type == 0) {
            if (HomeWorkUtil.isSchoolDay(context, dayofweek)) {
                return dayofweek;
            }
            return 0L;
        }
        if (type == 1 || type == 3 || type == 4 || type == 5) {
            if (!HomeWorkUtil.isSchoolDay(context, dayofweek)) {
                return 0L;
            }
            // getRotationWeekIndex checks the timetable range and type itself and returns -1 for
            // anything it cannot place, which maps to 0 here.
            int week = getRotationWeekIndex(context, calendar);
            if (week < 0) {
                return 0L;
            }
            return dayofweek + week * 7;
        }
        if (type != 2) {
            return 0L;
        }
        // rotating days: weekends have no lessons
        long weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
            return 0L;
        }
        // As in getRotationWeekIndex, the start date's parts are set on a calendar that begins as
        // now.
        Calendar startcal = Calendar.getInstance();
        if (startdatum > 0) {
            startcal.set(Calendar.YEAR, startdatum / 10000);
            startcal.set(Calendar.MONTH, startdatum % 10000 / 100);
            startcal.set(Calendar.DAY_OF_MONTH, startdatum % 100);
        }
        int startdayofyear = startcal.get(Calendar.DAY_OF_YEAR);
        int startdayofweek = startcal.get(Calendar.DAY_OF_WEEK);
        int currentyear = calendar.get(Calendar.YEAR);
        int startyear = startdatum / 10000;
        int daycount;
        if (currentyear == startyear) {
            // Inclusive day count, e.g. start on day-of-year 250 and current day 252 gives 3.
            daycount = 1 + (calendar.get(Calendar.DAY_OF_YEAR) - startdayofyear);
            if (daycount <= 0) {
                return 0L;
            }
        } else if (currentyear > startyear) {
            Calendar tmpstart = Calendar.getInstance();
            tmpstart.set(Calendar.YEAR, startyear);
            // Across years: days left in the start year including the start day, plus each full
            // year in between, plus the current day of year; getActualMaximum accounts for 366-day
            // years.
            daycount = 1 + (tmpstart.getActualMaximum(Calendar.DAY_OF_YEAR) - startdayofyear);
            for (int loop = startyear + 1; loop < currentyear; loop++) {
                tmpstart.set(Calendar.YEAR, loop);
                daycount += tmpstart.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            daycount += calendar.get(Calendar.DAY_OF_YEAR);
        } else {
            return 0L;
        }
        // count only the weekdays since the start of the timetable
        int schooldays = 0;
        // Moves the count so that it starts on a Monday, adding the weekdays of a start week that
        // began mid-week. A Saturday or Sunday start just drops the weekend days. A Wednesday
        // start with the date beyond that week's Friday drops the 5 days Wednesday to Sunday and
        // credits 3 school days. Thursday and Friday work the same way with 4/2 and 3/1. Monday
        // and Tuesday need no change, because the current date is a weekday and so the remainder
        // never covers a weekend.
        switch (startdayofweek) {
            case Calendar.SUNDAY:
                daycount--;
                break;
            case Calendar.WEDNESDAY:
                if (daycount > 3) {
                    daycount -= 5;
                    schooldays = 3;
                }
                break;
            case Calendar.THURSDAY:
                if (daycount > 2) {
                    daycount -= 4;
                    schooldays = 2;
                }
                break;
            case Calendar.FRIDAY:
                if (daycount > 1) {
                    daycount -= 3;
                    schooldays = 1;
                }
                break;
            case Calendar.SATURDAY:
                daycount -= 2;
                break;
            default:
                break;
        }
        if (daycount > 0) {
            // Full weeks give 5 school days each and the remainder days are all weekdays; e.g. a
            // Wednesday start and the following Tuesday give daycount 7, then 2 after the shift,
            // so 3 + 0 + 2 = 5 school days.
            schooldays += 5 * (daycount / 7) + daycount % 7;
        }
        // Holiday weekdays from HolidayUtil.countVacationWeekdays do not advance the rotation.
        int lessondays = schooldays - HolidayUtil.countVacationWeekdays(calendar, startdatum);
        // dagenroterend must be positive, because a long remainder by zero throws
        // ArithmeticException. A remainder of 0 means the last day of the cycle; e.g. with 8
        // rotating days, 5 lesson days give day 5 and 16 give day 8.
        long rotationday = lessondays % dagenroterend;
        long result;
        if (rotationday == 0L) {
            result = dagenroterend;
        } else {
            result = rotationday;
        }
        // No lesson days counted yet, e.g. the whole span so far was holiday, gives 0 instead of
        // the last rotation day.
        if (lessondays == 0) {
            return 0L;
        }
        return result;
    }

    /**
     * Every dated lesson (datum > 0) of the active timetable, ordered by date and then by hour.
     */
    public final ScheduleCursor getDatedRoosterlessen() {
        long roosterId = HomeWorkUtil.getActiveTimetable(context);
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum > 0 ORDER BY datum,uur",
                roosterId);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Lessons of one subject stored for one exact date in the active timetable, by hour;
     * upsertCalendarEvent reads the first row for the event time.
     */
    public final ScheduleCursor getRoosterlesByVakAndDatum(long datum, long vakId) {
        long roosterId = HomeWorkUtil.getActiveTimetable(context);
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = %d AND vak_id = %d ORDER BY uur",
                roosterId, datum, vakId);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Homework (toets = 0) due on one date with subject names; includeDone false keeps only items
     * not yet done.
     */
    public final HomeworkDetailCursor getHuiswerkForDate(long datum, boolean includeDone) {
        String query = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum FROM huiswerk, vakken WHERE vak_id = vakken._id AND toets = 0 AND datum = "
                + datum;
        if (!includeDone) {
            query = query + " AND klaar = 0";
        }
        HomeworkDetailCursor cursor = (HomeworkDetailCursor) getReadableDatabase()
                .rawQueryWithFactory(new HomeworkDetailCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Deletes the holiday starting on the given encoded date.
     */
    public final void deleteVakantie(long datumbegin) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM vakantie WHERE datumbegin = '%d' ", datumbegin);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleteing vakantie", exception.toString());
        }
    }

    /**
     * Changes time and done flag of an existing notification record; a missing record is not
     * created.
     */
    public final void updateHuiswerkNotify(long id, long datumtijd, long gedaan) {
        String updateQuery = String.format(Locale.US,
                "UPDATE huiswerknotify SET datumtijd = %d,  gedaan = %d WHERE _id = %d ", datumtijd, gedaan, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating huiswerknotify", exception.toString());
        }
    }

    /**
     * Rewrites one lesson but not its roosterid, so a lesson stays in its timetable.
     */
    public final void updateRoosterles(long id, long dag, long uur, long begin, long einde, long vakId,
                                       String lokaal, long datum, String leraar, String email, String phone) {
        String updateQuery = String.format(Locale.US,
                "UPDATE roosterles SET  dag = '%d',  uur = '%d',  begin = '%d',  einde = '%d',  vak_id = '%d',  lokaal = %s,  datum = '%d',  leraar = %s,  email = %s,  phone = %s WHERE _id = '%d' ",
                dag, uur, begin, einde, vakId,
                DatabaseUtils.sqlEscapeString(lokaal),
                datum,
                DatabaseUtils.sqlEscapeString(leraar),
                DatabaseUtils.sqlEscapeString(email),
                DatabaseUtils.sqlEscapeString(phone),
                id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating roosterles", exception.toString());
        }
    }

    /**
     * The start date is the key, so a holiday's start cannot be changed here; that takes a delete
     * and an insert.
     */
    public final void updateVakantie(long datumbegin, long datumeinde, String naam) {
        String updateQuery = String.format(Locale.US,
                "UPDATE vakantie SET datumeinde = %d,  naam = %s WHERE datumbegin = %d ",
                datumeinde, DatabaseUtils.sqlEscapeString(naam), datumbegin);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error updating vakantie", exception.toString());
        }
    }

    /**
     * Updates a subject's color and contact fields; a subject without a row is not given one.
     */
    public final void updateVakinfo(long id, long kleur, String leraar, String phone, String email) {
        String updateQuery = String.format(Locale.US,
                "UPDATE vakinfonew SET kleur = '%d', leraar = %s, phone = %s, email = %s WHERE _id = '%d' ",
                kleur,
                DatabaseUtils.sqlEscapeString(leraar),
                DatabaseUtils.sqlEscapeString(phone),
                DatabaseUtils.sqlEscapeString(email),
                id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new vakinfo", exception.toString());
        }
    }

    /**
     * Points an item's photo row at a new file path; the old file is left on disk.
     */
    public final void updateHuiswerkFoto(long id, String foto) {
        String updateQuery = String.format(Locale.US, "UPDATE huiswerkfoto SET foto = %s WHERE _id = '%d' ",
                DatabaseUtils.sqlEscapeString(foto), id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new huiswerkfoto", exception.toString());
        }
    }

    /**
     * Overwrites the live database file with the backup at backupPath after closing the helper.
     * The next open reads the restored file, and SQLiteOpenHelper runs onUpgrade on it if its
     * stored version is below 7. An IOException escapes unchecked through sneakyThrow.
     */
    public final void restoreDatabase(String backupPath) {
        try {
            String path = getReadableDatabase().getPath();
            close();
            try (InputStream input = new FileInputStream(backupPath);
                 OutputStream output = new FileOutputStream(path)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            }
        } catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Looks for grades that match subject, date and exact description; the description is escaped,
     * the numbers are inserted as digits.
     */
    public final IdCursor findCijfer(long vakId, long datum, String description) {
        String query = String.format(Locale.US,
                "SELECT _id, vak_id, description, datum, cijfer, factor FROM cijfers WHERE vak_id = %d AND datum = %d AND description = %s ",
                vakId, datum, DatabaseUtils.sqlEscapeString(description));
        IdCursor cursor = (IdCursor) getReadableDatabase()
                .rawQueryWithFactory(new IdCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public final ScheduleCursor getActiveRoosterlessen() {
        return getRoosterlessen(HomeWorkUtil.getActiveTimetable(context));
    }

    /**
     * Weekly lessons (datum = 0) of one subject on one timetable day number in the active
     * timetable, earliest begin first.
     */
    public final ScheduleCursor getRoosterlesForVakDay(long dag, long vakId) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND vak_id = %d AND datum = 0 ORDER BY begin",
                HomeWorkUtil.getActiveTimetable(context), dag, vakId);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The weekly lesson, if any, in one day and hour slot of the given timetable.
     */
    public final ScheduleCursor getRoosterlesForSlot(long roosterId, long dag, long uur) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND uur = %d AND datum = 0 ",
                roosterId, dag, uur);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * One row per date on which items of the given kind exist, in date order; includeDone false
     * only counts items not yet done.
     */
    public final DateCursor getHuiswerkDates(long toets, boolean includeDone) {
        String query = String.format(Locale.US, "SELECT _id, datum, toets FROM huiswerk WHERE toets = '%d' ", toets);
        if (!includeDone) {
            query = query + " AND klaar = 0 ";
        }
        // Both forms of the query end with a space, which keeps GROUP BY separate from the last
        // condition.
        String groupedQuery = query + "GROUP BY datum ORDER BY datum";
        DateCursor cursor = (DateCursor) getReadableDatabase()
                .rawQueryWithFactory(new DateCursorFactory((byte) 0), groupedQuery, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Removes the notification record of a homework item; a missing record deletes nothing.
     */
    public final void deleteHuiswerkNotify(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM huiswerknotify WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleteing huiswerknotify", exception.toString());
        }
    }

    /**
     * Runs the data migrations that depend on which app release last opened the database, then
     * records the current versionCode. It returns false when relcode is already at or above
     * versionCode, true otherwise. Each block runs when relcode is below its release number and
     * above 0. On a fresh install relcode is 0, so every block is skipped and only the version is
     * stored. The version is written last, so if the app stops partway the next start repeats the
     * migrations.
     */
    public final boolean upgradeIfNeeded(Context context) {
        int relcode = getRelnotesVersion();
        int versionCode;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getApplicationInfo().packageName, 0).versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // With no version code available, 0 makes the relcode check return false, so no
            // migration runs.
            versionCode = 0;
        }
        if (relcode >= versionCode) {
            updateRelnotesVersion(versionCode);
            return false;
        }
        // Copies each subject's color from the older vakinfo table into vakinfonew with empty
        // teacher, phone and email.
        if (relcode < 18 && relcode > 0) {
            createVakinfoNewTable();
            ColorCursor vakinfo = (ColorCursor) getReadableDatabase()
                    .rawQueryWithFactory(new ColorCursorFactory((byte) 0), "SELECT _id, kleur FROM vakinfo ", null,
                            null);
            vakinfo.moveToFirst();
            while (!vakinfo.isAfterLast()) {
                insertVakinfo(vakinfo.getId(), vakinfo.getColor().intValue(), "", "", "");
                vakinfo.moveToNext();
            }
            vakinfo.close();
        }
        // Blanks teacher, phone and email in vakinfonew while keeping each color.
        if (relcode < 24 && relcode > 0) {
            VakinfoNewCursor vakinfoNew = (VakinfoNewCursor) getReadableDatabase()
                    .rawQueryWithFactory(new VakinfoNewCursorFactory((byte) 0),
                            "SELECT _id, kleur, leraar, phone, email FROM vakinfonew ", null, null);
            vakinfoNew.moveToFirst();
            while (!vakinfoNew.isAfterLast()) {
                updateVakinfo(vakinfoNew.getId(), vakinfoNew.getColor().intValue(), "", "", "");
                vakinfoNew.moveToNext();
            }
            vakinfoNew.close();
        }
        // Resets the start-screen preference to 0 and adds the photo table.
        if (relcode < 25 && relcode > 0) {
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("HW_PREF_STARTSCHERM", 0);
            editor.commit();
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE huiswerkfoto ( _id INTEGER PRIMARY KEY, foto TEXT);");
                db.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("Error creating table huiswerkfoto", exception.toString());
            } finally {
                db.endTransaction();
            }
        }
        if (relcode < 28 && relcode > 0) {
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt("HW_PREF_TIMETABLETYPE", 0);
            editor.commit();
        }
        // Converts the old rooster table into roosterles. Each lesson takes its begin and end from
        // lesuren for its hour and gets roosterId -1, which the release-107 block later reassigns
        // to the default timetable.
        if (relcode < 30 && relcode > 0) {
            createRoosterlesTable();
            LessonScheduleCursor rooster = (LessonScheduleCursor) getReadableDatabase()
                    .rawQueryWithFactory(new LessonScheduleCursorFactory((byte) 0),
                            "SELECT _id, dag, uur, vak_id, lokaal, datum FROM rooster", null, null);
            rooster.moveToFirst();
            while (!rooster.isAfterLast()) {
                TimeRangeCursor lesuur = getLesuur(rooster.getHour());
                insertRoosterles(-1L, rooster.getDay(), rooster.getHour(), lesuur.getStart(), lesuur.getStop(),
                        rooster.getSubjectId(), rooster.getRoom(), rooster.getDate(), "", "", "");
                lesuur.close();
                rooster.moveToNext();
            }
            rooster.close();
        }
        if (relcode < 32 && relcode > 0) {
            createLesurenTable();
        }
        if (relcode < 33 && relcode > 0) {
            createVakantieTable();
        }
        if (relcode < 46 && relcode > 0) {
            createHuiswerknotifyTable();
        }
        // Replaces a stored first weekday of 0, which is not a Calendar weekday, with Monday.
        if (relcode < 47 && relcode > 0) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if (pref.getInt("HW_PREF_FSDOW", Calendar.MONDAY) == 0) {
                Editor editor = pref.edit();
                editor.putInt("HW_PREF_FSDOW", Calendar.MONDAY);
                editor.commit();
            }
        }
        // Moves the older rotation settings into the newer preference keys. The old numeric
        // HW_PREF_VOLGORDE becomes a sequence string, 1 giving "212121" and anything else
        // "121212". Timetable type 1 also gets its own fixed first date.
        if (relcode < 48 && relcode > 0) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int timetableType = pref.getInt("HW_PREF_TIMETABLETYPE", 0);
            int rotateFirstDate = pref.getInt("HW_PREF_ROTATEFIRSTDATE", 20110003);
            Editor editor = pref.edit();
            editor.putInt("HW_PREF_TIMETABLEFIRSTDATE", rotateFirstDate);
            String volgorde;
            if (pref.getInt("HW_PREF_VOLGORDE", 0) == 1) {
                volgorde = "212121";
            } else {
                volgorde = "121212";
            }
            editor.putString("HW_PREF_VOLGORDE_STRING", volgorde);
            if (timetableType == 1) {
                editor.putInt("HW_PREF_TIMETABLEFIRSTDATE", 20110003);
            }
            editor.commit();
        }
        // Brings older installs to the full table set in separate transactions. A table or column
        // that already exists only makes its own step fail and log, so the remaining steps still
        // run. It then creates the default timetable named "2013-01x" from the old preferences
        // when it is missing, and assigns every lesson whose roosterid is still -1 to it.
        if (relcode < 107 && relcode > 0) {
            SQLiteDatabase vakinfoDb = getWritableDatabase();
            vakinfoDb.beginTransaction();
            try {
                vakinfoDb.execSQL("CREATE TABLE vakinfo ( _id INTEGER PRIMARY KEY, kleur INTEGER, leraar TEXT, contact TEXT, lokaal);");
                vakinfoDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("Error creating table vakinfo", exception.toString());
            } finally {
                vakinfoDb.endTransaction();
            }
            createVakinfoNewTable();
            createRoosterlesTable();
            SQLiteDatabase leraarDb = getWritableDatabase();
            leraarDb.beginTransaction();
            try {
                leraarDb.execSQL("ALTER TABLE roosterles ADD COLUMN leraar TEXT DEFAULT '';");
                leraarDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column to roosterles", exception.toString());
            }
            leraarDb.endTransaction();
            SQLiteDatabase emailDb = getWritableDatabase();
            emailDb.beginTransaction();
            try {
                emailDb.execSQL("ALTER TABLE roosterles ADD COLUMN email TEXT DEFAULT '';");
                emailDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column to roosterles", exception.toString());
            }
            emailDb.endTransaction();
            SQLiteDatabase phoneDb = getWritableDatabase();
            phoneDb.beginTransaction();
            try {
                phoneDb.execSQL("ALTER TABLE roosterles ADD COLUMN phone TEXT DEFAULT '';");
                phoneDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column to roosterles", exception.toString());
            }
            phoneDb.endTransaction();
            createHuiswerknotifyTable();
            createVakantieTable();
            SQLiteDatabase cijfersDb = getWritableDatabase();
            cijfersDb.beginTransaction();
            try {
                cijfersDb.execSQL("CREATE TABLE cijfers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, vak_id INTEGER, description TEXT, datum INTEGER, cijfer INTEGER, factor INTEGER );");
                cijfersDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("Error creating table cijfers", exception.toString());
            } finally {
                cijfersDb.endTransaction();
            }
            SQLiteDatabase preferencesDb = getWritableDatabase();
            preferencesDb.beginTransaction();
            try {
                preferencesDb.execSQL("CREATE TABLE preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, strvalue TEXT, ivalue INTEGER);");
                preferencesDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error creating table preferences to huiswerk", exception.toString());
            }
            preferencesDb.endTransaction();
            SQLiteDatabase eventIdDb = getWritableDatabase();
            eventIdDb.beginTransaction();
            try {
                eventIdDb.execSQL("ALTER TABLE huiswerk ADD COLUMN eventid INTEGER DEFAULT -1;");
                eventIdDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column eventid to huiswerk", exception.toString());
            }
            eventIdDb.endTransaction();
            SQLiteDatabase roosternaamDb = getWritableDatabase();
            roosternaamDb.beginTransaction();
            try {
                roosternaamDb.execSQL("CREATE TABLE roosternaam (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, roosterbegin INTEGER, roostereinde INTEGER, type INTEGER, volgorde TEXT, negeervakantie INTEGER, dagenroterend INTEGER)");
                roosternaamDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("Error creating table roosternaam", exception.toString());
            } finally {
                roosternaamDb.endTransaction();
            }
            SQLiteDatabase roosterIdDb = getWritableDatabase();
            roosterIdDb.beginTransaction();
            try {
                roosterIdDb.execSQL("ALTER TABLE roosterles ADD COLUMN roosterid INTEGER DEFAULT -1;");
                roosterIdDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column roosterid to roosterles", exception.toString());
            }
            roosterIdDb.endTransaction();
            SQLiteDatabase activeDb = getWritableDatabase();
            activeDb.beginTransaction();
            try {
                activeDb.execSQL("ALTER TABLE roosternaam ADD COLUMN active INTEGER DEFAULT 0;");
                activeDb.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("error adding column active to roosternaam", exception.toString());
            }
            activeDb.endTransaction();
            Log.e("alsavia.huiswerk Initialising roosternaam Table... ", " ");
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = null;
            int roosterId = -1;
            try {
                // The name is a constant placed between quotes by the format, so no escaping is
                // needed.
                cursor = db.rawQuery(String.format(Locale.US,
                        "SELECT _id FROM roosternaam WHERE naam = '%s' ", "2013-01x"), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    roosterId = cursor.getInt(0);
                } else {
                    Log.e("Error roosternaam 2013-01x not found in table", "roosternaam");
                }
            } catch (SQLException exception) {
                Log.e("Error initialising new roosternaam", exception.toString());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (SQLException exception) {
                        Log.e("Error getting first id from roosternaam", exception.toString());
                    }
                }
            }
            if (roosterId == -1) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
                // Defaults used when the older preferences were never written; the end date is
                // fixed.
                int firstDate = pref.getInt("HW_PREF_TIMETABLEFIRSTDATE", 20130001);
                int timetableType = pref.getInt("HW_PREF_TIMETABLETYPE", 0);
                String volgorde = pref.getString("HW_PREF_VOLGORDE_STRING", "121212");
                boolean ignoreHolidays = pref.getBoolean("HW_PREF_IGNORE_HOLIDAYS", false);
                int negeervakantie = 0;
                if (ignoreHolidays) {
                    negeervakantie = 1;
                }
                int numDaysRotating = pref.getInt("HW_PREF_NUMDAYSROTATING", 8);
                Log.e("Adding roosternaam 2013-01x in table ", "roosternaam");
                String insertQuery = String.format(Locale.US,
                        "INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES (             NULL, %s, %d, %d, %d, %s, %d, %d)",
                        DatabaseUtils.sqlEscapeString("2013-01x"), firstDate, 20151131, timetableType,
                        DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, numDaysRotating);
                try {
                    db.execSQL(insertQuery);
                } catch (SQLException exception) {
                    Log.e("Adding roosternaam 2013-01x in table roosternaam", exception.toString());
                }
            }
            // Starts from the id found earlier, so a failed re-read still uses that id; if the row
            // was only inserted above, this query supplies its new id.
            int newRoosterId = roosterId;
            try {
                cursor = db.rawQuery(String.format(Locale.US,
                        "SELECT _id FROM roosternaam WHERE naam = '%s' ", "2013-01x"), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    newRoosterId = cursor.getInt(0);
                } else {
                    Log.e("Error adding records in table", "roosternaam");
                }
            } catch (SQLException exception) {
                Log.e("Error initialising table roosternaam", exception.toString());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (SQLException exception) {
                        Log.e("Error getting first id from roosternaam", exception.toString());
                    }
                }
            }
            if (newRoosterId != -1) {
                Log.e("Adding orphin records in table ", "roosternaam");
                // Gives every lesson that still has no timetable (roosterid -1) the default
                // timetable's id.
                String updateQuery = String.format(Locale.US,
                        "UPDATE roosterles SET roosterid = '%d' where roosterid = '%d' ", newRoosterId, -1);
                try {
                    db.execSQL(updateQuery);
                } catch (SQLException exception) {
                    Log.e("Error updating roosterles", exception.toString());
                }
            }
        }
        // Always true here, since the equal-or-higher case returned early.
        if (relcode < versionCode) {
            updateRelnotesVersion(versionCode);
        }
        return true;
    }

    /**
     * Returns the stored relcode, first inserting the row (_id 1, relcode 0) when the table is
     * empty so that updateRelnotesVersion has a row to change. Returns 0 when the table does not
     * hold exactly one row. It closes the database at the end; the helper opens it again on the
     * next getReadableDatabase or getWritableDatabase call.
     */
    public final int getRelnotesVersion() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        RelcodeCursor relnotes = (RelcodeCursor) readableDatabase.rawQueryWithFactory(
                new RelcodeCursorFactory((byte) 0), "SELECT _id, relcode FROM relnotes ", null, null);
        int count = relnotes.getCount();
        relnotes.close();
        if (count == 0) {
            try {
                getWritableDatabase().execSQL("INSERT INTO relnotes (_id, relcode) VALUES (1, 0 );");
            } catch (SQLException exception) {
                Log.e("Error writing relnotes", exception.toString());
            }
        }
        RelcodeCursor relnotesAfter = (RelcodeCursor) readableDatabase.rawQueryWithFactory(
                new RelcodeCursorFactory((byte) 0), "SELECT _id, relcode FROM relnotes ", null, null);
        int relcode = 0;
        if (relnotesAfter.getCount() == 1) {
            relnotesAfter.moveToFirst();
            relcode = relnotesAfter.getRelcode();
        }
        relnotesAfter.close();
        readableDatabase.close();
        return relcode;
    }

    /**
     * Lessons of the active timetable in one hour slot with the given datum value: 0 for weekly
     * lessons, or a date for changes on that date.
     */
    public final ScheduleCursor getRoosterlesForUurAndDatum(long uur, long datum) {
        long roosterId = HomeWorkUtil.getActiveTimetable(context);
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND uur = %d AND datum = %d ",
                roosterId, uur, datum);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The notification record of one homework item, zero or one row.
     */
    public final DateTimeCursor getHuiswerkNotify(long id) {
        String query = "SELECT _id, datumtijd, gedaan FROM huiswerknotify WHERE _id = " + id;
        DateTimeCursor cursor = (DateTimeCursor) getReadableDatabase()
                .rawQueryWithFactory(new DateTimeCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Changes the default times of one lesson hour; existing lessons keep the begin and end copied
     * into them when they were stored.
     */
    public final void updateLesuur(long uur, long start, long stop) {
        String updateQuery = String.format(Locale.US, "UPDATE lesuren SET start = '%d', stop = '%d' WHERE uur = '%d' ",
                start, stop, uur);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new lesuren", exception.toString());
        }
    }

    /**
     * Copies four settings into the preferences table, replacing all earlier rows. The first
     * weekday, number of days and number of hours go to ivalue; the first-lesson setting goes to
     * strvalue. restorePreferencesFromDatabase reads them back by key.
     */
    public final void savePreferencesToDatabase(Context context) {
        try {
            getWritableDatabase().execSQL("DELETE FROM preferences");
        } catch (SQLException exception) {
            Log.e("Error deleting preferences", exception.toString());
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        insertPreference("HW_PREF_FSDOW", "", pref.getInt("HW_PREF_FSDOW", Calendar.MONDAY));
        insertPreference("HW_PREF_NUMDAYS", "", pref.getInt("HW_PREF_NUMDAYS", 5));
        insertPreference("HW_PREF_NUMHOURS", "", pref.getInt("HW_PREF_NUMHOURS", 10));
        insertPreference("HW_PREF_FIRSTLESSON_STRING", pref.getString("HW_PREF_FIRSTLESSON_STRING", "1"), 0L);
    }

    /**
     * Reads the stored relcode without inserting a row or closing the database; returns 0 unless
     * there is exactly one row.
     */
    public final int readRelnotesVersion() {
        RelcodeCursor relnotes = (RelcodeCursor) getReadableDatabase()
                .rawQueryWithFactory(new RelcodeCursorFactory((byte) 0), "SELECT _id, relcode FROM relnotes ", null,
                        null);
        int relcode = 0;
        if (relnotes.getCount() == 1) {
            relnotes.moveToFirst();
            relcode = relnotes.getRelcode();
        }
        relnotes.close();
        return relcode;
    }

    public final ScheduleCursor getActiveRoosterlesForSlot(long dag, long uur) {
        return getRoosterlesForSlot(HomeWorkUtil.getActiveTimetable(context), dag, uur);
    }

    /**
     * A subject by id; the cursor is empty for an unknown id, which callers detect with getCount.
     */
    public final SubjectNameCursor getVakById(long id) {
        String query = "SELECT _id, naam, kort FROM vakken WHERE _id = " + id;
        SubjectNameCursor cursor = (SubjectNameCursor) getReadableDatabase()
                .rawQueryWithFactory(new SubjectNameCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Writes the saved settings back into shared preferences, matching keys case-insensitively and
     * ignoring any other keys. It then chooses the active timetable: the only one if there is just
     * one, else the first flagged active, else the first whose range covers today. If none fits,
     * the active timetable setting is left as it was.
     */
    public final void restorePreferencesFromDatabase(Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        SettingCursor prefs = (SettingCursor) getReadableDatabase()
                .rawQueryWithFactory(new SettingCursorFactory((byte) 0),
                        "SELECT _id, key, strvalue, ivalue FROM preferences", null, null);
        prefs.moveToFirst();
        while (!prefs.isAfterLast()) {
            if (prefs.getKey().equalsIgnoreCase("HW_PREF_FSDOW")) {
                editor.putInt("HW_PREF_FSDOW", (int) prefs.getIntValue());
            }
            if (prefs.getKey().equalsIgnoreCase("HW_PREF_NUMDAYS")) {
                editor.putInt("HW_PREF_NUMDAYS", (int) prefs.getIntValue());
            }
            if (prefs.getKey().equalsIgnoreCase("HW_PREF_NUMHOURS")) {
                editor.putInt("HW_PREF_NUMHOURS", (int) prefs.getIntValue());
            }
            if (prefs.getKey().equalsIgnoreCase("HW_PREF_FIRSTLESSON_STRING")) {
                editor.putString("HW_PREF_FIRSTLESSON_STRING", prefs.getStrValue());
            }
            prefs.moveToNext();
        }
        prefs.close();
        editor.commit();
        SchoolYearCursor roosternamen = getRoosternamen();
        int activeId = -1;
        while (!roosternamen.isAfterLast()) {
            // getCount is the total row count, so a single timetable is chosen on the first pass
            // even when it is not flagged active.
            if (roosternamen.getCount() == 1) {
                activeId = roosternamen.getId();
                break;
            }
            if (roosternamen.getActive() == 1) {
                activeId = roosternamen.getId();
                break;
            }
            roosternamen.moveToNext();
        }
        roosternamen.close();
        if (activeId == -1) {
            // no active timetable: pick the one that covers today
            SchoolYearCursor allRoosternamen = getRoosternamen();
            Calendar now = Calendar.getInstance();
            // Same zero-based month encoding as the stored begin and end dates, e.g. 15 March 2024
            // gives 20240215.
            int today = 10000 * now.get(Calendar.YEAR) + 100 * now.get(Calendar.MONTH)
                    + now.get(Calendar.DAY_OF_MONTH);
            int currentId = -1;
            while (!allRoosternamen.isAfterLast()) {
                if (allRoosternamen.getRoosterBegin() <= today && allRoosternamen.getRoosterEinde() >= today) {
                    currentId = allRoosternamen.getId();
                    break;
                }
                allRoosternamen.moveToNext();
            }
            allRoosternamen.close();
            if (currentId != -1) {
                HomeWorkUtil.setActiveTimetable(context, currentId);
            }
            return;
        }
        HomeWorkUtil.setActiveTimetable(context, activeId);
    }

    /**
     * Weekly lessons of one timetable on one day number, in hour order.
     */
    public final ScheduleCursor getRoosterlessenForDay(long roosterId, long dag) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND dag = %d AND datum = 0 ORDER BY uur ",
                roosterId, dag);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Every holiday in start order; the start date is returned as the _id column, since the table
     * has no other key.
     */
    public final PeriodCursor getVakanties() {
        PeriodCursor cursor = (PeriodCursor) getReadableDatabase()
                .rawQueryWithFactory(new PeriodCursorFactory((byte) 0),
                        "SELECT datumbegin as _id, datumeinde, naam FROM vakantie ORDER BY datumbegin", null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Deletes only the subject row. Homework, lessons and grades that still point at it drop out
     * of every query that joins on vakken.
     */
    public final void deleteVak(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM vakken WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleteing vak", exception.toString());
        }
    }

    /**
     * Every timetable in id order.
     */
    public final SchoolYearCursor getRoosternamen() {
        SchoolYearCursor cursor = (SchoolYearCursor) getReadableDatabase()
                .rawQueryWithFactory(new SchoolYearCursorFactory((byte) 0),
                        "SELECT _id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active FROM roosternaam ORDER BY _id",
                        null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * One homework or test item with its subject name and calendar event id. It is joined on the
     * subject, so the cursor is empty when the item or its subject is missing; callers check
     * getCount for exactly one row.
     */
    public final HomeworkEventCursor getHuiswerkById(long id) {
        String query = "SELECT huiswerk._id as _id, vak_id, naam, kort, hoofdstuk, pagina, omschrijving, klaar, toets, datum, eventid  FROM huiswerk, vakken WHERE vak_id = vakken._id AND huiswerk._id = "
                + id;
        HomeworkEventCursor cursor = (HomeworkEventCursor) getReadableDatabase()
                .rawQueryWithFactory(new HomeworkEventCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Changes only the done flag; the calendar event is not touched.
     */
    public final void setHuiswerkKlaar(long id, long klaar) {
        String updateQuery = String.format(Locale.US, "UPDATE huiswerk SET klaar = '%d' WHERE _id = '%d' ", klaar, id);
        try {
            getWritableDatabase().execSQL(updateQuery);
        } catch (SQLException exception) {
            Log.e("Error writing new huiswerk", exception.toString());
        }
    }

    /**
     * Open homework across all dates; the cursor is closed in finally even when the query's row
     * handling throws.
     */
    public final int countAllOpenHuiswerk() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = getReadableDatabase()
                    .rawQuery("SELECT count(*) FROM huiswerk WHERE klaar = 0 and toets = 0", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLException exception) {
                    // closing failed, the count is still valid
                }
            }
        }
        return count;
    }

    /**
     * Lessons of the active timetable stored for one exact date, by hour.
     */
    public final ScheduleCursor getRoosterlessenForDatum(long datum) {
        long roosterId = HomeWorkUtil.getActiveTimetable(context);
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = %d ORDER BY uur",
                roosterId, datum);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Open tests across all dates, counted the same way as countAllOpenHuiswerk.
     */
    public final int countAllOpenTests() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = getReadableDatabase()
                    .rawQuery("SELECT count(*) FROM huiswerk WHERE klaar = 0 and toets = 1", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLException exception) {
                    // closing failed, the count is still valid
                }
            }
        }
        return count;
    }

    /**
     * Weekly lessons of a subject across all timetables, since there is no roosterid condition.
     */
    public final ScheduleCursor getRoosterlessenForVak(long vakId) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND vak_id = %d AND datum = 0 ",
                vakId);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * One row per subject that has grades, ordered by subject name. The _id column comes from one
     * of that subject's grade rows and vak_id holds the subject.
     */
    public final SubjectCursor getCijferVakken() {
        SubjectCursor cursor = (SubjectCursor) getReadableDatabase()
                .rawQueryWithFactory(new SubjectCursorFactory((byte) 0),
                        "SELECT cijfers._id as _id, vak_id, naam FROM cijfers, vakken WHERE cijfers.vak_id = vakken._id GROUP BY vak_id ORDER BY naam",
                        null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * A single lesson by id in any timetable, weekly or dated; empty when the id or its subject is
     * missing.
     */
    public final ScheduleCursor getRoosterlesById(long id) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND roosterles._id = %d",
                id);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns the same query and cursor type as getRoosterlesById.
     */
    public final ScheduleCursor getRoosterlesRecord(long id) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE vak_id = vakken._id AND roosterles._id = %d",
                id);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Empties the grade table for all subjects.
     */
    public final void deleteAllCijfers() {
        try {
            getWritableDatabase().execSQL("DELETE FROM cijfers");
        } catch (SQLException exception) {
            Log.e("Error deleting all cijfers", exception.toString());
        }
    }

    /**
     * Finds the calendar owned by the first Google account: it must have the account type in
     * accountType and an ownerAccount equal to that account name. The first matching row wins, and
     * its display name is stored in calendarDisplayName. Returns -1 when no row matches, the query
     * fails or the provider returns no cursor.
     */
    public final int loadCalendarId() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(getCalendarUri() + "/calendars");
        // Must run before the projection and selection below, which use the schema-dependent
        // column names.
        initCalendarColumns();
        ((AccountManager) context.getSystemService("account")).getAccounts();
        String preferredAccount = getGoogleAccountName();
        Log.e("----------------> HuisWerk CALENDAR Google Preferred account name = ",
                " " + preferredAccount);
        Log.e("----------------> HuisWerk CALENDAR Google Preferred account type = ",
                " " + accountType);
        String[] projection = new String[]{"_id", displayNameColumn};
        String selection = "((" + accountTypeColumn + " = ?) AND (ownerAccount" + " = ?))";
        String[] selectionArgs = new String[]{accountType, preferredAccount};
        Cursor cursor;
        try {
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
        } catch (Exception e) {
            Log.e("alsavia.huiswerk getPreferredCalendarID() query Exception", e.toString());
            cursor = null;
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = (int) cursor.getLong(0);
                calendarDisplayName = cursor.getString(1);
                cursor.close();
                return id;
            }
            cursor.close();
            return -1;
        }
        Log.e("----------------> HuisWerk CALENDAR = ", "NO Calendar found on device");
        return -1;
    }

    /**
     * All weekly lessons of one timetable, ordered by day and hour, for building the timetable
     * grid.
     */
    public final ScheduleCursor getRoosterlessen(long roosterId) {
        String query = String.format(Locale.US,
                "SELECT roosterles._id as _id, roosterid, dag, uur, datum, begin, einde, vak_id, naam, kort, lokaal, datum, leraar, email, phone FROM roosterles, vakken WHERE roosterid = %d AND vak_id = vakken._id AND datum = 0 ORDER BY dag,uur ",
                roosterId);
        ScheduleCursor cursor = (ScheduleCursor) getReadableDatabase()
                .rawQueryWithFactory(new ScheduleCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Repeats the calendar lookup on each call to refresh the name; the returned id is not stored,
     * so calendarId stays as it was.
     */
    public final String getCalendarDisplayName() {
        loadCalendarId();
        return calendarDisplayName;
    }

    public final ScheduleCursor getActiveRoosterlessenForDay(long dag) {
        return getRoosterlessenForDay(HomeWorkUtil.getActiveTimetable(context), dag);
    }

    /**
     * Replaces the cached calendar id, account and suffix with the stored preferences, for use
     * after the user picks another calendar. A missing selection gives -1, which turns off event
     * writing. The stored value must be numeric, since Integer.parseInt throws otherwise.
     */
    public final void reloadCalendarSettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String selectedCalendar = pref.getString("HW_PREF_CALENDARSELECT", "-1");
        String selectedAccount = pref.getString("HW_PREF_CALENDARACCOUNT", "");
        String selectedSuffix = pref.getString("HW_PREF_CALENDAR_SUFFIX", "");
        HuiswerkDatabase.calendarId = Integer.parseInt(selectedCalendar);
        accountName = selectedAccount;
        calendarSuffix = selectedSuffix;
        Log.e("----------------> HuisWerk CALENDAR Google Used account name = ",
                " " + accountName);
        Log.e("----------------> HuisWerk CALENDAR Google Used calendar id = ",
                String.format(Locale.US, " %d", HuiswerkDatabase.calendarId));
        Log.e("----------------> HuisWerk CALENDAR Google Used calendar suffix = ",
                String.format(Locale.US, " %s", calendarSuffix));
    }

    /**
     * Deletes one lesson by id, whether weekly or dated.
     */
    public final void deleteRoosterles(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM roosterles WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting rooster", exception.toString());
        }
    }

    /**
     * Lists calendars the user can choose from: first those whose account type is "local", then,
     * for each Google account, the calendars whose account-name column equals that account. Each
     * entry holds the id, display name and either "local" or the account name. If a query throws,
     * the calendars found so far are returned.
     */
    public final List<CalendarInfo> getAllCalendars() {
        List<CalendarInfo> list = new ArrayList<>();
        initCalendarColumns();
        Account[] accounts = ((AccountManager) context.getSystemService("account")).getAccounts();
        String[] projection = new String[]{"_id", displayNameColumn};
        String localSelection = "(" + accountTypeColumn + " = ?)";
        String[] localArgs = {"local"};
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(getCalendarUri() + "/calendars");
        Cursor cursor;
        try {
            cursor = contentResolver.query(uri, projection, localSelection, localArgs, null);
        } catch (Exception e) {
            Log.e("alsavia.huiswerk getAllCalendars() query1 Exception", e.toString());
            return list;
        }
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new CalendarInfo(cursor.getString(0), cursor.getString(1), "local"));
                cursor.moveToNext();
            }
            cursor.close();
        }
        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                String accountSelection = "(" + accountNameColumn + " = ?)";
                String[] accountArgs = new String[]{account.name};
                Cursor accountCursor;
                try {
                    accountCursor = contentResolver.query(uri, projection, accountSelection, accountArgs, null);
                } catch (Exception e) {
                    Log.e("alsavia.huiswerk getAllCalendars() query2 Exception", e.toString());
                    return list;
                }
                if (accountCursor != null) {
                    accountCursor.moveToFirst();
                    while (!accountCursor.isAfterLast()) {
                        list.add(new CalendarInfo(accountCursor.getString(0), accountCursor.getString(1),
                                account.name));
                        accountCursor.moveToNext();
                    }
                    accountCursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Deletes every lesson of one timetable; the timetable row itself is removed by
     * deleteRoosternaam.
     */
    public final void deleteRooster(long roosterId) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM roosterles WHERE roosterid = %d ", roosterId);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting complete rooster", exception.toString());
        }
    }

    /**
     * Builds the schema from the sql_create_db string resource, one statement per line, inside a
     * single transaction. If any statement fails, the error is logged and the whole creation is
     * rolled back.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        String[] statements = context.getString(R.string.sql_create_db).split("\n");
        database.beginTransaction();
        try {
            executeStatements(database, statements);
            database.setTransactionSuccessful();
        } catch (SQLException exception) {
            Log.e("Error creating tables and debug data", exception.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Applies each schema step whose threshold is above oldVersion, in order, so a version-3
     * database runs steps 4, 5, 6 and 7. Each step has its own transaction; a failing step is
     * rolled back and logged, and the following steps still run. Exceptions do not leave the
     * method, so SQLiteOpenHelper records version 7 afterwards either way.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w("HuisWerk", "Upgrading database from version " + oldVersion + " to " + newVersion);
        if (oldVersion < 4) {
            String[] statements = context.getString(R.string.sql_upgrade_v4).split("\n");
            database.beginTransaction();
            try {
                Log.e("alsavia.huiswerk upgrading Database to version ", "4");
                executeStatements(database, statements);
                database.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("alsavia.huiswerk Error upgrading database: ", exception.toString());
            } finally {
                Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "4");
                database.endTransaction();
            }
        }
        if (oldVersion < 5) {
            String[] statements = context.getString(R.string.sql_upgrade_v5).split("\n");
            database.beginTransaction();
            try {
                Log.e("alsavia.huiswerk upgrading Database to version ", "5");
                executeStatements(database, statements);
                database.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("alsavia.huiswerk Error upgrading database: ", exception.toString());
            } finally {
                Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "5");
                database.endTransaction();
            }
        }
        if (oldVersion < 6) {
            String[] statements = context.getString(R.string.sql_upgrade_v6).split("\n");
            database.beginTransaction();
            try {
                Log.e("alsavia.huiswerk upgrading Database to version ", "6");
                executeStatements(database, statements);
                Log.e("alsavia.huiswerk Initialising roosternaam Table... ", " ");
                // Creates the default timetable "2013-01x" from the older preferences and assigns
                // the lessons that have no timetable yet to it, inside the same transaction as the
                // step's SQL.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                int firstDate = pref.getInt("HW_PREF_TIMETABLEFIRSTDATE", 20130001);
                int timetableType = pref.getInt("HW_PREF_TIMETABLETYPE", 0);
                String volgorde = pref.getString("HW_PREF_VOLGORDE_STRING", "121212");
                int negeervakantie;
                if (pref.getBoolean("HW_PREF_IGNORE_HOLIDAYS", false)) {
                    negeervakantie = 1;
                } else {
                    negeervakantie = 0;
                }
                int numDaysRotating = pref.getInt("HW_PREF_NUMDAYSROTATING", 8);
                String insertQuery = String.format(Locale.US,
                        "INSERT INTO roosternaam (_id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES (             NULL, %s, %d, %d, %d, %s, %d, %d)",
                        DatabaseUtils.sqlEscapeString("2013-01x"), firstDate, 20151131, timetableType,
                        DatabaseUtils.sqlEscapeString(volgorde), negeervakantie, numDaysRotating);
                try {
                    database.execSQL(insertQuery);
                } catch (SQLException exception) {
                    Log.e("Error initialising new roosternaam", exception.toString());
                }
                // The lookup runs inside the open transaction, so it sees the row inserted just
                // above.
                Cursor cursor = null;
                int roosterId;
                try {
                    cursor = database.rawQuery(String.format(Locale.US,
                            "SELECT _id FROM roosternaam WHERE naam = '%s' ", "2013-01x"), null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        roosterId = cursor.getInt(0);
                    } else {
                        Log.e("Error no records in table", "roosternaam");
                        roosterId = -1;
                    }
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (SQLException exception) {
                            Log.e("Error getting first id from roosternaam", exception.toString());
                        }
                    }
                }
                if (roosterId != -1) {
                    String updateQuery = String.format(Locale.US,
                            "UPDATE roosterles SET roosterid = '%d' where roosterid = '%d' ", roosterId, -1);
                    try {
                        database.execSQL(updateQuery);
                    } catch (SQLException exception) {
                        Log.e("Error updating roosterles", exception.toString());
                    }
                }
                database.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("alsavia.huiswerk Error upgrading database: ", exception.toString());
            } finally {
                Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "6");
                database.endTransaction();
            }
        }
        if (oldVersion < 7) {
            String[] statements = context.getString(R.string.sql_upgrade_v7).split("\n");
            database.beginTransaction();
            try {
                Log.e("alsavia.huiswerk upgrading Database to version ", "7");
                executeStatements(database, statements);
                database.setTransactionSuccessful();
            } catch (SQLException exception) {
                Log.e("alsavia.huiswerk Error upgrading database: ", exception.toString());
            } finally {
                Log.e("alsavia.huiswerk Successfully upgraded database to version: ", "7");
                database.endTransaction();
            }
            // After the version-7 tables exist, marks the timetable id stored in HW_PREF_TIMETABLE
            // as active; with no stored id it returns, which ends the method because this is the
            // last step.
            try {
                Log.e("alsavia.huiswerk activeren TimeTable... ", " ");
                int timetable = PreferenceManager.getDefaultSharedPreferences(context).getInt("HW_PREF_TIMETABLE", -1);
                if (timetable == -1) {
                    Log.e("alsavia.huiswerk activeren TimeTable... nog niet geset in preferences", " ");
                    return;
                }
                String updateQuery = String.format(Locale.US, "UPDATE roosternaam SET active = 1 WHERE _id = '%d' ",
                        timetable);
                try {
                    database.execSQL(updateQuery);
                    Log.e("alsavia.huiswerk activeren TimeTable... gelukt", " ");
                } catch (SQLException exception) {
                    Log.e("Error activating timetable", exception.toString());
                }
            } catch (SQLException exception) {
                Log.e("alsavia.huiswerk Error setting current active timetable in database: ", exception.toString());
            }
        }
    }

    /**
     * Sends every homework and test row through updateHuiswerk, which creates, updates or deletes
     * its event to match the current sync settings and stores the resulting event id.
     */
    public final void syncAllCalendarEvents() {
        HomeworkListCursor huiswerk = getHuiswerkList(DateSortKey.datum);
        while (!huiswerk.isAfterLast()) {
            updateHuiswerk(huiswerk.getId(), huiswerk.getSubjectId(), huiswerk.getChapter(), huiswerk.getPage(),
                    huiswerk.getDescription(), huiswerk.getDone(), huiswerk.getTest(), huiswerk.getDate());
            huiswerk.moveToNext();
        }
        huiswerk.close();
    }

    /**
     * Deletes one lesson by id; it runs the same statement as deleteRoosterles.
     */
    public final void deleteRoosterWijziging(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM roosterles WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting Rooster wijziging", exception.toString());
        }
    }

    /**
     * One timetable by id; the cursor is empty when the id does not exist, which callers treat as
     * no timetable.
     */
    public final SchoolYearCursor getRoosternaamById(long id) {
        String query = "SELECT _id, naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend, active FROM roosternaam WHERE _id = "
                + id;
        SchoolYearCursor cursor = (SchoolYearCursor) getReadableDatabase()
                .rawQueryWithFactory(new SchoolYearCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Deletes every linked calendar event and clears the links, whatever the current sync settings
     * are.
     */
    public final void removeAllCalendarEvents() {
        HomeworkListCursor huiswerk = getHuiswerkList(DateSortKey.datum);
        while (!huiswerk.isAfterLast()) {
            if (huiswerk.getEventId() != -1L) {
                deleteCalendarEvent(huiswerk.getEventId());
                setHuiswerkEventId(huiswerk.getId(), -1L);
            }
            huiswerk.moveToNext();
        }
        huiswerk.close();
    }

    /**
     * Deletes the timetable row only; its lessons are removed with deleteRooster.
     */
    public final void deleteRoosternaam(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM roosternaam WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting roosternaam ", exception.toString());
        }
    }

    /**
     * Deletes a homework or test item with everything attached to it. Its calendar event goes only
     * when Google sync and sync for its kind are on; deleteCalendarEvent ignores an id of -1. Then
     * the row, its notification record, the photo file on disk and the photo row are removed.
     */
    public final void deleteHuiswerk(long id) {
        if (HomeWorkUtil.isGoogleSyncEnabled(context)) {
            HomeworkEventCursor huiswerk = getHuiswerkById(id);
            if (huiswerk.getCount() == 1) {
                if (huiswerk.getTest() != 0L) {
                    if (HomeWorkUtil.isExamSyncEnabled(context)) {
                        deleteCalendarEvent(huiswerk.getEventId());
                    }
                } else if (HomeWorkUtil.isHomeworkSyncEnabled(context)) {
                    deleteCalendarEvent(huiswerk.getEventId());
                }
            }
            huiswerk.close();
        }
        String deleteQuery = String.format(Locale.US, "DELETE FROM huiswerk WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting huiswerk", exception.toString());
        }
        deleteHuiswerkNotify(id);
        // The photo row stores a file path, so the file is removed before the row that points to
        // it.
        PhotoCursor foto = getHuiswerkFoto(id);
        if (foto.getCount() > 0) {
            File file = new File(foto.getPhoto());
            if (file.exists()) {
                file.delete();
            }
            deleteHuiswerkFoto(id);
        }
        foto.close();
    }

    /**
     * The default start and stop of one lesson hour; empty for an hour number not in the table.
     */
    public final TimeRangeCursor getLesuur(long uur) {
        String query = String.format(Locale.US, "SELECT uur, start, stop FROM lesuren WHERE uur = %d ", uur);
        TimeRangeCursor cursor = (TimeRangeCursor) getReadableDatabase()
                .rawQueryWithFactory(new TimeRangeCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The color and contact row of one subject, looked up by subject id.
     */
    public final TeacherCursor getVakinfoNewById(long id) {
        String query = String.format(Locale.US,
                "SELECT _id, kleur, leraar, phone, email FROM vakinfonew WHERE _id = %d ", id);
        TeacherCursor cursor = (TeacherCursor) getReadableDatabase()
                .rawQueryWithFactory(new TeacherCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Removes a subject's color and contact row; calendar events built later then carry no color
     * for it.
     */
    public final void deleteVakinfo(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM vakinfonew WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting vakinfonew", exception.toString());
        }
    }

    /**
     * The photo row of one homework item, zero or one row.
     */
    public final PhotoCursor getHuiswerkFoto(long id) {
        String query = String.format(Locale.US, "SELECT _id, foto FROM huiswerkfoto WHERE _id = %d ", id);
        PhotoCursor cursor = (PhotoCursor) getReadableDatabase()
                .rawQueryWithFactory(new PhotoCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Removes only the photo row; deleteHuiswerk deletes the file itself before calling this.
     */
    public final void deleteHuiswerkFoto(long id) {
        String deleteQuery = String.format(Locale.US, "DELETE FROM huiswerkfoto WHERE _id = '%d' ", id);
        try {
            getWritableDatabase().execSQL(deleteQuery);
        } catch (SQLException exception) {
            Log.e("Error deleting huiswerkfoto", exception.toString());
        }
    }

    /**
     * All grades of one subject in date order.
     */
    public final GradeCursor getCijfersForVak(long vakId) {
        String query = String.format(Locale.US,
                "SELECT _id, vak_id, description, datum, cijfer, factor FROM cijfers WHERE vak_id = %d ORDER BY datum",
                vakId);
        GradeCursor cursor = (GradeCursor) getReadableDatabase()
                .rawQueryWithFactory(new GradeListCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * One grade by id, zero or one row.
     */
    public final GradeCursor getCijferById(long id) {
        String query = "SELECT _id, vak_id, description, datum, cijfer, factor FROM cijfers WHERE _id = " + id;
        GradeCursor cursor = (GradeCursor) getReadableDatabase()
                .rawQueryWithFactory(new GradeCursorFactory((byte) 0), query, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does not check anything at run time and the original
        // checked exception is thrown unchanged. The RuntimeException return type lets callers
        // write throw sneakyThrow(e) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
