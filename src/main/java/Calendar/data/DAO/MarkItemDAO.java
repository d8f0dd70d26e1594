/*
 * Stores date marks in a SQLite markitem table whose rows hold an auto-increment id, an integer
 * item date and an integer item type. The static onCreate and onUpgrade manage the schema, while
 * an instance wraps an open database for the DAO operations and reuses one compiled insert
 * statement across calls. Lookups by event go through a join that counts as an event's marks those
 * whose itemdate equals the event's startdate in eventCalTab.
 */
package Calendar.data.DAO;

import Calendar.control.Constants;
import Calendar.model.MarkItem;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

public class MarkItemDAO implements DAO<MarkItem> {


    private SQLiteDatabase db;

    /**
     * Compiled once in the constructor from Mark_INSERT and reused by every insert on the database
     * given at construction.
     */
    private final SQLiteStatement MarkInsertstmt;
    private static final String Mark_INSERT = "insert into markitem (itemdate,itemtype) values (?,?)";
    /** An event's marks are the marks on its start date. */
    private static final String QUERY_MARKS_BY_EVENT_PREFIX = "select markitem.id, itemdate, itemtype " +
            "from markitem " +
            "join eventCalTab on itemdate = startdate";


    /**
     * Narrows the join to one event row, whose id is bound as the single parameter.
     */
    private static final String SELECT_MARKS_BY_EVENT_ID_STRING = QUERY_MARKS_BY_EVENT_PREFIX +
                                                            " where eventCalTab.id = ?";


    public MarkItemDAO(SQLiteDatabase db) {
        this.db = db;
        MarkInsertstmt = this.db.compileStatement(Mark_INSERT);
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.setLength(0);
        sql.append("CREATE TABLE markitem (");
        sql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("itemdate INTEGER,");
        sql.append("itemtype INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());


    }

    /**
     * Drops and recreates the table whatever the version numbers are, so every stored mark is lost
     * on an upgrade.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS markitem");
        onCreate(db);
    }

    @Override
    public void deleteAll() {
        db.delete("markitem", null, null);
    }

    @Override
    public Cursor getCursor(String orderBy, String whereClauseLimit) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns the mark with the given id, or null when no row matches; id is filled from the
     * argument because only the two data columns are queried.
     */
    @Override
    public MarkItem select(long id) {
        MarkItem a = null;
        Cursor c = db.query("markitem", new String[] {"itemdate",
                "itemtype" }, "id = ?", new String[] {String.valueOf(id)}, null, null, null, "1");
        if(c.moveToFirst()){
            a = new MarkItem();
            a.id = id;
            a.itemdate = c.getInt(0);
            a.itemtype = c.getInt(1);
        }
        if (!c.isClosed())
            c.close();
        return a;
    }
    /**
     * Finds one mark dated on the start date of an event whose eventitle equals eventTitle, then
     * reloads it by id through select(long); returns null when nothing joins.
     */
    public MarkItem select(String eventTitle) {
        MarkItem a = null;
        Cursor c = db.rawQuery(QUERY_MARKS_BY_EVENT_PREFIX + " where eventitle = ? limit 1", new String[] {eventTitle});
        if(c.moveToFirst())
            a = select(c.getLong(0));
        if (!c.isClosed())
            c.close();
        return a;
    }

    @Override
    public ArrayList<MarkItem> selectAll() {
        ArrayList<MarkItem> set = new ArrayList<MarkItem>();
        // Returns every mark ordered by itemdate ascending, or an empty list for an empty table.
        Cursor c = db.query("markitem", new String[] {"id", "itemdate", "itemtype"}, null, null, null, null, "itemdate", null);
        if(c.moveToFirst()){
            do{
                MarkItem a = new MarkItem();
                a.id = c.getLong(0);
                a.itemdate = c.getInt(1);
                a.itemtype = c.getInt(2);
                set.add(a);
            }while(c.moveToNext());
        }
        if (!c.isClosed())
            c.close();
        return set;
    }
    /**
     * Returns marks whose itemdate lies in fromdate..todate inclusive, capped at 20 rows with no
     * explicit ordering.
     */
    public ArrayList<MarkItem> SelectMarkDate(long fromdate, long todate) {
        ArrayList<MarkItem> set = new ArrayList<MarkItem>();
        Cursor c = db.query("markitem", new String[] {"id", "itemdate", "itemtype"}, "itemdate>= ? and itemdate <= ? ", new String[] {String.valueOf(fromdate),String.valueOf(todate)}, null, null, null, "20");
        if(c.moveToFirst()){
            do{
                MarkItem a = new MarkItem();
                a.id = c.getLong(0);
                a.itemdate = c.getInt(1);
                a.itemtype = c.getInt(2);

                set.add(a);
            }while(c.moveToNext());
        }
        if (!c.isClosed())
            c.close();
        return set;
    }

    /**
     * Every mark dated on the event's start date is returned; an unknown event id gives an empty
     * list.
     */
    public ArrayList<MarkItem> selectByEventId(long EvtID){
        ArrayList<MarkItem> marks = new ArrayList<MarkItem>();
        Cursor c = db.rawQuery(SELECT_MARKS_BY_EVENT_ID_STRING, new String[] {String.valueOf(EvtID)});
        if(c.moveToFirst()){
            do{
                MarkItem a = new MarkItem();
                a.id = c.getLong(0);
                a.itemdate = c.getInt(1);
                a.itemtype = c.getInt(2);
                marks.add(a);
            }while(c.moveToNext());
        }
        if (!c.isClosed())
            c.close();
        return marks;
    }

    @Override
    public long insert(MarkItem a) {

        // Bindings are cleared before rebinding because the statement is shared between calls;
        // executeInsert returns the new row id.
        MarkInsertstmt.clearBindings();
        MarkInsertstmt.bindLong(1, a.itemdate);
        MarkInsertstmt.bindLong(2, a.itemtype);
        return MarkInsertstmt.executeInsert();

    }

    @Override
    public void update(MarkItem a) {
        // An id of 0 counts as unsaved, since SQLite AUTOINCREMENT ids start at 1, so the update
        // is refused before any database work.
        if(a == null || a.id == 0){
            throw new IllegalArgumentException("Error, author cannot be null.");
        }
        MarkItem exists = select(a.id);
        if(exists == null){
            throw new IllegalArgumentException("Cannot update entity that does not already exist.");
        }
        // If update throws SQLException it is logged and setTransactionSuccessful is skipped, so
        // endTransaction rolls the change back and the caller sees no exception.
        db.beginTransaction();
        try{
            ContentValues values = new ContentValues();
            values.put("itemdate", a.itemdate);
            values.put("itemtype", a.itemtype);
            db.update("markitem", values, "id = ?", new String[] {String.valueOf(a.id)});
            db.setTransactionSuccessful();
        }catch (SQLException e) {
            Log.e(Constants.LOG_TAG, "Error updating author.", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(long id) {
        // The prior select makes deleting an unknown id a no-op.
        MarkItem a = select(id);
        if(a != null){
            db.delete("markitem", "id = ?", new String[] {String.valueOf(id)});
        }

    }

}
