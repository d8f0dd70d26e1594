/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which the host,
 * Robolectric, lacks. It keeps calendars and events in an in-memory SQLite database and serves
 * what GoogleCalendar asks: query, insert, update and delete of /calendars, /events and
 * /events/<id>. It starts with no calendars; a run adds one by inserting into /calendars.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DeviceCalendarProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.calendar";

	private static final int CALENDARS = 1;
	private static final int EVENTS = 2;
	private static final int EVENT_ID = 3;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
		MATCHER.addURI(AUTHORITY, "events", EVENTS);
		MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
						+ " title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
						+ " allDay INTEGER, eventStatus INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	private String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case CALENDARS:
			return "calendars";
		case EVENTS:
		case EVENT_ID:
			return "events";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** For /events/<id>, the id joins the caller's selection as one more argument. */
	private String where(Uri uri, String selection) {
		if (MATCHER.match(uri) != EVENT_ID) {
			return selection;
		}
		return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
	}

	private String[] args(Uri uri, String[] selectionArgs) {
		if (MATCHER.match(uri) != EVENT_ID) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		for (int i = 0; i < n; i++) {
			args[i] = selectionArgs[i];
		}
		args[n] = String.valueOf(ContentUris.parseId(uri));
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores any values unchecked. The platform provider refuses a calendar insert from a
		// caller that is not a sync adapter, and an event lacking dtstart or eventTimezone.
		long id = db.insert(table(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes rows outright, while the platform provider only marks an app's deleted events.
		return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, while the platform provider returns a MIME type.
		return null;
	}
}
