package alsavia.huiswerk.lib;

/**
 * Mutable holder for one record's display fields.
 */
final class RecordData {
    public int rowId;
    public int hoursDone;
    public int hoursTotal;
    public String title;
    public String note;
    public int priority;
    public boolean done = false;
    public int color;
    public String teacher;
    public String room;
    public String day;
    public boolean archived;

    /**
     * Only rowid, title, note, color, teacher, room and day are kept. Hours and priority always
     * start at 0, and archived and done start false.
     */
    RecordData(BackupRestore _br, boolean hastasks, boolean hastests, boolean hasnote, int firsttime, int secondtime, int rowid, int _hoursDone, int _hoursTotal, String _name, String _title, String _note, int _priority, int _color, int _count, boolean _active, boolean _visible, int _start, int _end, String _teacher, String _room, String _day, boolean _archived) {
        rowId = rowid;
        hoursDone = 0;
        hoursTotal = 0;
        title = _title;
        note = _note;
        priority = 0;
        color = _color;
        teacher = _teacher;
        room = _room;
        day = _day;
        archived = false;
    }

}
