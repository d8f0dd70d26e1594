/*
 * Stores local calendar events in the SQLite table eventCalTab and reads them back as
 * EventCalendar objects. DataManager's open helper calls the static onCreate and onUpgrade, then
 * builds one instance around the writable database. The constructor compiles the insert statement
 * once, so every insert reuses it. Reads open a cursor, copy columns by position and close it,
 * returning null or an empty list when nothing matches. Only select by id and SelectEventDate fill
 * every field; the other queries fill only the id and title, or the title alone.
 */
package Calendar.data.DAO;

import Calendar.control.Constants;
import Calendar.model.EventCalendar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

public class EventCalendarDAO implements DAO<EventCalendar> {

    private SQLiteDatabase db;
    private final SQLiteStatement EventInsertstmt;

    /**
     * The nine placeholders follow this column order, and insert's bind indices 1 to 9 rely on it.
     */
    private static final String Event_INSERT = "insert into eventCalTab"
            + "(eventitle,location,description,startdate,enddate,starttime,endtime,allday,mark"
            + ") values (?,?,?,?,?,?,?,?,?)";

    private static final String QUERY_EVENT_TITLES_PREFIX = "select "
        + "eventitle from "
        + "eventCalTab";
    private static final String SELECT_EVENT_BY_ID_STRING = QUERY_EVENT_TITLES_PREFIX
        + " where id = ?";

    public EventCalendarDAO(final SQLiteDatabase database) {
        this.db = database;
        EventInsertstmt = database.compileStatement(Event_INSERT);
    }

    /**
     * Create EventCalendar table.
     * @param db the sqlite database.
     */
    public static void onCreate(final SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("CREATE TABLE ");
        sb.append("eventCalTab");
        sb.append(" (");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("eventitle TEXT,");
        sb.append("location TEXT,");
        sb.append("description TEXT,");
        sb.append("startdate INTEGER,");
        sb.append("enddate INTEGER,");
        sb.append("starttime INTEGER,");
        sb.append("endtime INTEGER,");
        sb.append("allday INTEGER,");
        sb.append("mark INTEGER");
       
        sb.append(");");
        db.execSQL(sb.toString());
    }
    
    /**
     * Upgrade EventCalendar table.
     * @param db the sqlite database.
     * @param oldVersion the current version.
     * @param newVersion the new version. 
     */
    public static void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        // Every version change drops the table, so all locally stored events are lost and the
        // table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS eventCalTab");
        onCreate(db);
    }

    @Override
    public void deleteAll() {
        // A null where clause deletes every row; DataManager runs this inside its own transaction.
        db.delete("eventCalTab", null, null);
    }

    @Override
    public Cursor getCursor(String orderBy, String whereClauseLimit) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public EventCalendar select(final long id) {
        EventCalendar a = null;
        // The projection order fixes the getX indices below at 0 to 8, and limit "1" stops after
        // the first matching row.
        Cursor c = db.query("eventCalTab", new String[] {
                "eventitle", "location", "description",
                "startdate", "enddate", "starttime",
                "endtime", "allday", "mark"}, 
                "id = ?", new String[] {String.valueOf(id)}, null,
                null, null, "1");
        if (c.moveToFirst()) {
        	
        	a = new EventCalendar();
            a.id = id;
            a.eventTitle = c.getString(0);
            a.location = c.getString(1);
            a.description = c.getString(2);
            a.startDate = c.getInt(3);
            a.endDate = c.getInt(4);
            a.startTime = c.getInt(5);
            a.endTime = c.getInt(6);
            a.allday = c.getInt(7);
            a.markEvt = c.getInt(8);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return a;
    }

    public EventCalendar select(final String eventTitle) {
        EventCalendar a = null;
        // Finds one id with this title, then loads the full record through select(long); when
        // several events share the title, SQLite decides which one is returned.
        Cursor c = db.query("eventCalTab", new String[] {"id"},
                "eventitle = ?", new String[] {eventTitle}, null,
                null, null, "1");
        if (c.moveToFirst()) {
           a = select(c.getLong(0));
        }
        if (!c.isClosed()) {
            c.close();
        }
        return a;
    }
    
    @Override
    public ArrayList<EventCalendar> selectAll() {
    	
        ArrayList<EventCalendar> set =  new ArrayList<EventCalendar>();
        // Only the id and title are read, sorted by title descending; the other fields keep
        // EventCalendar's defaults.
        Cursor c = db.query("eventCalTab", new String[] { "id",
                "eventitle" }, null, null, null, null,
                "eventitle desc", null);
        if (c.moveToFirst()) {
            do {
                EventCalendar a = new EventCalendar();
                a.id = c.getLong(0);
                a.eventTitle = c.getString(1);
                set.add(a);
            } while (c.moveToNext());
        }
        if (!c.isClosed()) {
            c.close();
        }
        return set;
    }

    public ArrayList<EventCalendar> SelectEventDate(final long fromdate,final long todate) {
    	
        ArrayList<EventCalendar> set =  new ArrayList<EventCalendar>();
        // Matches on startdate alone, with both bounds inclusive, at most 200 rows and no
        // ordering; an event that starts before fromdate is left out even if it runs into the
        // range.
        Cursor c = db.query("eventCalTab", new String[] { 
        		"id", "eventitle", "location", "description"
        		,"startdate", "enddate", "starttime"
        		,"endtime", "allday", "mark"}, 
        		"startdate >= ? and "+
        		"startdate <= ? ", 
        		new String[] {String.valueOf(fromdate),String.valueOf(todate)}, null, null,
                null, "200");
        if (c.moveToFirst()) {
            do {
            	EventCalendar a = new EventCalendar();
                a.id = c.getLong(0);
                a.eventTitle = c.getString(1);
                a.location = c.getString(2);
                a.description =c.getString(3);
                a.startDate =c.getInt(4);
                a.endDate =c.getInt(5);
                a.startTime =c.getInt(6);
                a.endTime =c.getInt(7);
                a.allday =c.getInt(8);
                // Rows from this table are tagged 0 so that DataManager, which sends markEvt > 0
                // to the Google calendar, routes their later updates and deletes here.
                a.markEvt =0;
                set.add(a);
            } while (c.moveToNext());
        }
        if (!c.isClosed()) {
            c.close();
        }
        return set;
    }
    public ArrayList<EventCalendar> selectByEventId(final long EvtID) {
        ArrayList<EventCalendar> events = new ArrayList<EventCalendar>();
        // Because id is the primary key, the list holds zero or one event, and only its title is
        // set.
        Cursor c = db.rawQuery(SELECT_EVENT_BY_ID_STRING, new String[] {String.valueOf(EvtID)});
        if (c.moveToFirst()) {
            do {
                EventCalendar a = new EventCalendar();
                a.eventTitle = c.getString(0);
                events.add(a);
            } while (c.moveToNext());
        }
        if (!c.isClosed()) {
            c.close();
        }
        return events;
    }

    @Override
    public long insert(final EventCalendar a) {
    	// Clearing first keeps values from the previous insert off this shared statement.
    	EventInsertstmt.clearBindings();
        // bindString throws IllegalArgumentException on null, so the title, location and
        // description must be set.
        EventInsertstmt.bindString(1, a.eventTitle);
        EventInsertstmt.bindString(2, a.location);
        EventInsertstmt.bindString(3, a.description);
        EventInsertstmt.bindLong(4,a.startDate);
        EventInsertstmt.bindLong(5,a.endDate);
        EventInsertstmt.bindLong(6,a.startTime);
        EventInsertstmt.bindLong(7,a.endTime);
        EventInsertstmt.bindLong(8, a.allday);
        // The mark column is always stored as 0, which matches DataManager sending only events
        // with markEvt <= 0 here.
        EventInsertstmt.bindLong(9, 0);
        // Returns the new row id, or -1 if the insert failed; DataManager hands it back as the
        // event id.
        return EventInsertstmt.executeInsert();
    }

    @Override
    public void update(final EventCalendar a) {
        // AUTOINCREMENT ids start at 1, so an id of 0 means the event was never stored.
        if (a == null || a.id == 0) {
            throw new IllegalArgumentException("Error, author cannot be null.");
        }
        EventCalendar exists = select(a.id);
        if (exists == null) {
            throw new IllegalArgumentException("Cannot update entity that does not already exist.");
        }
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("eventitle", a.eventTitle);
            values.put("location", a.location);
            values.put("description", a.description);
            values.put("startdate", a.startDate);
            values.put("enddate", a.endDate);
            values.put("starttime", a.startTime);
            values.put("endtime", a.endTime);
            values.put("allday", a.allday);
            values.put("mark", a.markEvt);
            // All nine columns are overwritten, mark included, so every field of a must hold
            // current values.
            db.update("eventCalTab", values, "id = ?",
                new String[] {String.valueOf(a.id)});
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // On SQLException the error is only logged; the transaction ends without being marked
            // successful, so the change is rolled back and the caller is not told.
            Log.e(Constants.LOG_TAG, "Error updating author.", ex);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final long id) {
        // A missing id is silently ignored.
        EventCalendar a = select(id);
        if (a != null) {
                db.delete("eventCalTab", "id = ?", 
                     new String[] {String.valueOf(id)});
        }
    }

    public void delete(final String eventTitle) {
        EventCalendar a = select(eventTitle);
        if (a != null) {
            // Deletes every row with this title, not just the one that select found.
            db.delete("eventCalTab", "eventitle = ?",
                new String[] {eventTitle});
        }
    }
}
