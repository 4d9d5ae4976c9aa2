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
     * Only _lessonNumber, _subjectName, _phone, _date, _teacher, _room and _email are kept; the
     * other arguments go unused. Times and subjectId always start at 0, and vacation and
     * hasLesson start false.
     */
    RecordData(BackupRestore activity, boolean hastasks, boolean hastests, boolean hasnote, int firsttime, int secondtime, int _lessonNumber, int _hoursDone, int _hoursTotal, String _name, String _subjectName, String _phone, int _priority, int _date, int _count, boolean _active, boolean _visible, int _start, int _end, String _teacher, String _room, String _email, boolean _archived) {
        lessonNumber = _lessonNumber;
        timeStart = 0;
        timeEnd = 0;
        subjectName = _subjectName;
        phone = _phone;
        subjectId = 0;
        date = _date;
        teacher = _teacher;
        room = _room;
        email = _email;
        vacation = false;
    }

}
