package alsavia.huiswerk.lib;

final class LessonCell {
    /**
     * Keeps every value given; rebuildGrid passes times, subjectId and id 0, colour black and
     * hasTimes false for an empty slot.
     */
    LessonCell(EditRoosterWeek parent, boolean hasTimesIn, int dayIn, int hourIn, int startTimeIn, int endTimeIn,
            String subjectIn, String roomIn, int subjectIdIn, int colorIn, long lessonId) {
        hasTimes = hasTimesIn;
        dayOfWeek = dayIn;
        hour = hourIn;
        startTime = startTimeIn;
        endTime = endTimeIn;
        subject = subjectIn;
        room = roomIn;
        subjectId = subjectIdIn;
        color = colorIn;
        id = lessonId;
    }

    public boolean hasTimes = false;
    public int dayOfWeek;
    public int hour;
    public String subject;
    public String room;
    public int startTime;
    public int endTime;
    public int subjectId;
    public int color;
    public long id;
}
