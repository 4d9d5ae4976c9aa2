package alsavia.huiswerk.lib;

/**
 * Mutable holder for one record's display fields.
 */
final class RecordData {
    public int lessonNumber;
    public int timeStart;
    public int timeEnd;
    public String subjectName;
    public String phone;
    public int subjectId;
    public boolean hasLesson = false;
    public int date;
    public String teacher;
    public String room;
    public String email;
    public boolean vacation;

    /**
     * Only rowid, title, note, color, teacher, room and day are kept, as lessonNumber, subjectName,
     * phone, date, teacher, room and email. Times and subjectId always start at 0, and vacation and
     * hasLesson start false.
     */
    RecordData(BackupRestore _br, boolean hastasks, boolean hastests, boolean hasnote, int firsttime, int secondtime, int rowid, int _hoursDone, int _hoursTotal, String _name, String _title, String _note, int _priority, int _color, int _count, boolean _active, boolean _visible, int _start, int _end, String _teacher, String _room, String _day, boolean _archived) {
        lessonNumber = rowid;
        timeStart = 0;
        timeEnd = 0;
        subjectName = _title;
        phone = _note;
        subjectId = 0;
        date = _color;
        teacher = _teacher;
        room = _room;
        email = _day;
        vacation = false;
    }

}
