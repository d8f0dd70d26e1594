/*
 * Holds the event database file name, its full on-device path and the table and column names for
 * stored calendar events, as static constants.
 */
package Calendar.model;

import android.os.Environment;

/** 
 * Defines general constants 
 */
public class DataConstants {

    private static final String APP_PACKAGE_NAME = "com.ralrazo.bdc.lichvansu";
    

    public static final String DATABASE_NAME = "calendarEvent.db";
    /**
     * Built once at class load from the platform data directory, then "/data/", the package name,
     * "/databases/" and the file name, which is the usual per-app database folder on Android.
     */
    public static final String DATABASE_PATH = Environment.getDataDirectory() + "/data/" + APP_PACKAGE_NAME + "/databases/" + DATABASE_NAME;
    
    /**
     *  making the default constructor private
     */
    private DataConstants (){     
    }
    
    /**
     * Names the event table; the constants after it name its columns.
     */
    public static final String EVENT_TABLE = "eventCalTab";
    public static final String EVENT_ID = "id";
    public static final String START_TIME = "starttime";
    public static final String START_DATE = "startdate";
    public static final String END_TIME = "endtime";
    public static final String END_DATE = "enddate";
    public static final String EVENT_TITLE = "eventitle";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION = "location";
    public static final String ALLDAY = "allday";
    public static final String MARK_EVENT = "mark";
}
