/*
 * Holds one history record as strings (start and end time, between, min, max, avg, place and file
 * name), along with the column-name constants used to store them.
 */
package hj.club.toolsoundtest;

public class HistoryModel {

    static final String COLUMN_ID = "COLUMN_ID";

    static final String COLUMN_AVG = "COLUMN_AVG";

    static final String COLUMN_MAX = "COLUMN_MAX";

    static final String COLUMN_MIN = "COLUMN_MIN";

    static final String COLUMN_PLACE = "COLUMN_PLACE";

    static final String COLUMN_BETWEEN = "COLUMN_BETWEEN";

    static final String COLUMN_ENDTIME = "COLUMN_ENDTIME";

    static final String COLUMN_STARTTIME = "COLUMN_STARTTIME";

    static final String COLUMN_FILENAME = "COLUMN_FILENAME";

    String startTime;
    String endTime;
    String between;
    String min;
    String max;
    String avg;
    String place;
    String fileName;
    /**
     * No column constant exists for this flag, so it is not among the stored values.
     */
    boolean isOpen = false;
    /**
     * Wall time, so records of different sessions keep distinct ids.
     */
    String id=String.valueOf(System.currentTimeMillis());

    /**
     * Starts place as an empty string, so a new record never has a null place.
     */
    public HistoryModel() {
        place = "";
    }
}
