package Calendar.data.DAO;

import Calendar.control.Constants;
import Calendar.model.DataConstants;
import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Sends each event to the Google calendar when markEvt > 0 and to the local eventCalTab table
 * otherwise.
 */
public class DataManager {

    /**
     * Raising this runs onUpgrade. EventCalendarDAO.onUpgrade drops and recreates its table, so
     * existing local events are erased.
     */
    private final static int DATABASE_VERSION = 10;

    private SQLiteDatabase db;
    private Context context;
    private EventCalendarDAO eventDAO; 
    private MarkItemDAO markDAO;
    public GoogleCalendar ggcalDAO; 
    /**
     * Constructor, passing in the application Context.
     * @param context 
     */
    public DataManager(final Context context) {
        this.context = context;
        OpenHelper dbHelper = new DataManager.OpenHelper(this.context);
        // getWritableDatabase runs onCreate or onUpgrade first when needed, so the DAOs built
        // below get an existing schema.
        this.db = dbHelper.getWritableDatabase();                        // db initialized here
        this.markDAO = new MarkItemDAO(db);
        this.eventDAO = new EventCalendarDAO(db);
        this.ggcalDAO = new GoogleCalendar(context);
        dbHelper.isDbCreated();
    }

    /**
     * Return the current db.
     */
    public SQLiteDatabase getDb() {
        return this.db;
    }

    /**
     * Open the db.
     */
    public void openDb() {
        if (!db.isOpen()) {
            // Reopens straight from DATABASE_PATH, not through OpenHelper, so no create or upgrade
            // step runs here.
            this.db = SQLiteDatabase.openDatabase(DataConstants.DATABASE_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Close the db.
     */
    public void closeDb() {
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Close and re-open the db without destroying data.
     */
    public void resetDb() {
        Log.i(Constants.LOG_TAG, "Resetting database connection (close and re-open).");
        closeDb();
        SystemClock.sleep(500);
        openDb();
    }

    /**
     * Select an event, looking in the Google calendar first and then in the local table.
     * @param id the event unique id.
     * @return the event, or null if not found.
     */
    public EventCalendar selectEventCal(final long id) {
    	EventCalendar a ;
        // The Google calendar is checked first. If both sources have this id, the Google event is
        // returned.
        a = ggcalDAO.SelectEvent(id);
        if(a ==null)
        	a= eventDAO.select(id);
        return a;
    }
    public ArrayList<EventCalendar> SelectEventDate(final long fromdate,final long todate) {
    	// The Google results come first and the local rows are appended. Nothing is sorted or
    	// deduplicated, and the local part holds at most 200 rows.
    	ArrayList<EventCalendar> adate=ggcalDAO.GetEventFromDate(fromdate, todate);
    	adate.addAll(eventDAO.SelectEventDate(fromdate,todate));
       return adate;
    }
    public ArrayList<MarkItem> SelectMarkDate(final long fromdate,final long todate) {
       return markDAO.SelectMarkDate(fromdate, todate);
    }

    /**
     * Select all local events.
     * @return the events.
     */
    public ArrayList<EventCalendar> selectAllEventCal() {
        return eventDAO.selectAll();
    }

    /**
     * Insert an event.
     * @param b the event to insert.
     * @return the unique id for the event created.
     */
    public long insertEventCal(final EventCalendar b) {
        // Only markEvt > 0 goes to the Google calendar; zero or a negative value is stored
        // locally. Update and delete below use the same rule.
        if(b.markEvt>0)
        	 return ggcalDAO.InsertEvent(b);
        else 
        	return eventDAO.insert(b);
    }

    public long insertMark(final MarkItem b) {
       return markDAO.insert(b);
    }

    /**
     * Updating an event.
     * @param b the event to update.
     */
    public void updateEventCal(final EventCalendar b) {
    	if(b.markEvt>0)
    		ggcalDAO.updateEventCal(b);
    	else
    		eventDAO.update(b);
    }
    public void updateMark(final MarkItem b) {
	   markDAO.update(b);
	}
    /**
     * Deleting an event.
     * @param evt the event to delete.
     */
    public void deleteEvent(final EventCalendar evt) {
    	if(evt.markEvt>0)
    		ggcalDAO.DeleteEvent(evt.id);
    	else
    		eventDAO.delete(evt.id);
    }
    public void deleteMark(final long markId) {
    	markDAO.delete(markId);
    }



    public Cursor getEventCursor(final String orderBy, final String whereClauseLimit) {
        return eventDAO.getCursor(orderBy, whereClauseLimit);
    }

    /**
     * Call delete all on each table.
     */
    public void deleteAllDataYesIAmSure() {
        Log.i(Constants.LOG_TAG, "deleting all data from database - deleteAllYesIAmSure invoked");
        // Both tables are cleared in one transaction, so a failure rolls back both deletes
        // together.
        db.beginTransaction();
        try {
            eventDAO.deleteAll();
            markDAO.deleteAll();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after endTransaction because SQLite rejects VACUUM inside a transaction. It shrinks
        // the file after the mass delete.
        db.execSQL("vacuum");
    }

    

    /**
     * Get row count for specified table and whereClause.
     * @param table the table to query.
     * @param whereClause the where clause.
     * @return the number of results.
     */
    protected int getCountFromTable(final String table, final String whereClause) {
        // whereClause is appended after a space as is, so it must carry its own "where" keyword.
        // An empty string counts the whole table.
        int result = 0;
        Cursor c = db.rawQuery("select count(*) from " + table
                + " " + whereClause, null);
        if (c.moveToFirst()) {
            result = c.getInt(0);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return result;
    }

    /**
     * Inner class for initializing the DB.
     *
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * True only if onCreate ran during this helper's lifetime, i.e. the database file was just
         * created.
         */
        private boolean dbCreated;

        OpenHelper(final Context context) {
            super(context, DataConstants.DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            Log.i(Constants.LOG_TAG, "BookWorm DataHelper.OpenHelper onCreate creating database bookworm.db");
            EventCalendarDAO.onCreate(db);
            MarkItemDAO.onCreate(db);
            dbCreated = true;
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            Log.i(Constants.LOG_TAG, "SQLiteOpenHelper onUpgrade - oldVersion:"
                    + oldVersion + " newVersion:" + newVersion);
            EventCalendarDAO.onUpgrade(db, oldVersion, newVersion);
            MarkItemDAO.onUpgrade(db, oldVersion, newVersion);
        }

        /**
         * To check whether db is created.
         * @return if db is created.
         */
        public boolean isDbCreated() {
            return dbCreated;
        }
    };
}
