package alsavia.huiswerk.lib;

import android.graphics.Color;

final class LessonCell {
    /**
     * Keeps day, hour, subject and room. Times, rowGroup and id start at 0, colour at black and
     * hasTimes at false.
     */
    LessonCell(EditRoosterWeek parent, boolean hasTimesIn, int dayIn, int hourIn, int startTimeIn, int endTimeIn,
            String subjectIn, String roomIn, int colorIn, int rowGroupIn, long lessonId) {
        dayOfWeek = dayIn;
        hour = hourIn;
        startTime = 0;
        endTime = 0;
        subject = subjectIn;
        room = roomIn;
        rowGroup = 0;
        color = Color.BLACK;
        id = 0;
    }

    public boolean hasTimes = false;
    public int dayOfWeek;
    public int hour;
    public String subject;
    public String room;
    public int startTime;
    public int endTime;
    public int rowGroup;
    public int color;
    public long id;
}
