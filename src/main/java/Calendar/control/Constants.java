package Calendar.control;

public final class Constants {
    private Constants() {
        // This private constructor ensures that the class will never be instantiated
        // and that it can only be used as a container to store static shared variables.
    }

    public static final String LOG_TAG = "BookWorm";

    public static final String COPY_EVENT = "MyPrefsFile";
    public static final String ALARM_REMINDER = "ALARM_REMINDER";
    public static final String ALARM_SETTING = "ALARM_SETTING";
    public static final String RINGSTONE = "ALARM_RINGSTONE";
    public static final String VIBRATE = "ALARM_VIBRATE";
    public static final String ALARM_REPEAT_TYPE = "ALARM_REPEAT_TYPE";

    public static final long NEW_EVENT_ID = 2000000000;

    /**
     * Intervals are in milliseconds: 15 * 60 * 1000 = 900000, and INTERVAL_DAY = 24 * 3600000 =
     * 86400000.
     */
    public static final long INTERVAL_FIFTEEN_MINUTES = 15 * 60 * 1000;
    public static final long INTERVAL_HALF_HOUR = 30 * 60 * 1000;
    public static final long INTERVAL_HOUR = 60 * 60 * 1000;
    public static final long INTERVAL_HALF_DAY = 12 * INTERVAL_HOUR;
    public static final long INTERVAL_DAY = 24 * INTERVAL_HOUR;

    /**
     * Clipboard states that EventControl saves under the "status" preference key; paste is offered
     * only while that key is non-zero.
     */
    public static final int COPY = 1;
    public static final int CUT = 2;
    public static final int DEFAULT = 3;
    /**
     * Event categories. Values 1 to 3 overlap the clipboard states, so the two groups cannot be
     * told apart by value.
     */
    public static final int HAPPYDAY = 1;
    public static final int BIRTHDAY = 2;
    public static final int IMPORTANT = 3;
    public static final int LOVELY = 4;
    public static final int NOTE = 5;
}
