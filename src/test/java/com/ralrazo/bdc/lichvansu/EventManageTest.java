/*
 * Drives the event editor, the alarm it schedules and the ViewEvent screen that the alarm opens.
 * newEvent fills in the editor and saves it through the editor's own date and time dialogs. The
 * tests then read the stored EventCalendar back from dataManager and the alarm from Robolectric's
 * AlarmManager shadow, and launch ViewEvent with the alarm's saved intent. Settings go through
 * default shared preferences or the CalendarSettingPref screen. Sound goes through
 * ShadowMediaPlayer, which only loads a source registered with addMediaInfo.
 */
package com.ralrazo.bdc.lichvansu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Calendar.control.AlarmSound;
import Calendar.model.EventCalendar;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventManageTest {
	/**
	 * Registered with ShadowMediaPlayer in the tests that need sound, since the player cannot load
	 * it otherwise.
	 */
	static final String RINGTONE = "content://media/internal/audio/media/7";
	CalendarApplication app;
	ShadowAlarmManager alarms;
	int date;

	@Before
	public void setUp() {
		app = Fixtures.app();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		date = Fixtures.yyyyD(new GregorianCalendar(2024, 11, 20));
	}

	EventManage open() {
		EventManage e = Robolectric.buildActivity(EventManage.class).setup().get();
		Fixtures.idle();
		return e;
	}

	static void type(EventManage e, int field, String text) {
		((EditText) e.findViewById(field)).setText(text);
	}

	/** A new event on 20 Dec 2024 from 9:05 to the given end. */
	EventManage newEvent(String title, int endDay, int endHour) {
		// editEvent false opens the editor on a new event; true loads app.selectedEvent, as
		// editingChangesTheStoredEvent shows.
		app.editEvent = false;
		EventManage e = open();
		type(e, R.id.EvtName, title);
		type(e, R.id.EvtLocation, "Hội An");
		type(e, R.id.EvtDes, "mang quà");
		Fixtures.pickDate(e, R.id.EvtFromDate, 20);
		Fixtures.pickDate(e, R.id.EvtEndDate, endDay);
		Fixtures.pickTime(e, R.id.EvtStartTime, 9, 5);
		Fixtures.pickTime(e, R.id.EvtEndTime, endHour, 30);
		// Saving finishes the editor only when the times are accepted, and the idle runs the work
		// that the click posted.
		e.findViewById(R.id.EvtBtnDone).performClick();
		Fixtures.idle();
		return e;
	}

	@Test
	public void savedEventGetsItsOwnAlarmThatOpensViewEvent() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ALARM_RINGSTONE", RINGTONE)
				.putBoolean("ALARM_VIBRATE", true).commit();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects every MediaPlayer created, so the test can check the player that the alarm
		// screen started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		assertTrue(newEvent("Đám cưới", 20, 10).isFinishing());
		// The second event ends at 11:30 on the 21st, so its end day is date + 1.
		newEvent("Tiệc", 21, 11);
		ArrayList<EventCalendar> stored = app.dataManager.SelectEventDate(date, date);
		assertEquals(2, stored.size());
		EventCalendar wedding = stored.get(0);
		assertEquals("Đám cưới", wedding.eventTitle);
		assertEquals("Hội An", wedding.location);
		assertEquals("mang quà", wedding.description);
		assertEquals(905, wedding.startTime);
		assertEquals(1030, wedding.endTime);
		assertEquals(date + 1, stored.get(1).endDate);

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// Each event gets a distinct PendingIntent, so the second alarm does not replace the
		// first.
		assertNotEquals(scheduled.get(0).operation, scheduled.get(1).operation);
		ScheduledAlarm alarm = scheduled.get(0);
		// With no reminder set, the alarm fires at the start, 9:05 on the 20th.
		assertEquals(Fixtures.at(20, 9, 5), alarm.triggerAtTime);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(wedding.id, fired.getLongExtra("id", 0));

		ViewEvent view = Robolectric.buildActivity(ViewEvent.class, fired).setup().get();
		assertEquals("Đám cưới", ((TextView) view.findViewById(R.id.viewevttitle)).getText().toString());
		assertEquals("Hội An", ((TextView) view.findViewById(R.id.viewevtloc)).getText().toString());
		assertEquals("mang quà", ((TextView) view.findViewById(R.id.viewevtdes)).getText().toString());
		// The screen shows year:month:day and hour:minute without zero padding, so 9:05 reads 9:5.
		assertEquals("2024:12:20 on 9:5", ((TextView) view.findViewById(R.id.viewevtstime)).getText().toString());
		assertEquals("2024:12:20 on 10:30", ((TextView) view.findViewById(R.id.viewevtetime)).getText().toString());
		// With ALARM_VIBRATE on, the screen vibrates for 2000 ms and the registered ringtone
		// plays.
		assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(players.get(0).isPlaying());

		// Closing stops the ringtone and finishes the screen.
		view.findViewById(R.id.viewevtclose).performClick();
		assertFalse(players.get(0).isPlaying());
		assertTrue(view.isFinishing());
	}

	@Test
	public void editingChangesTheStoredEvent() {
		EventCalendar stored = Fixtures.event("Họp lớp", date, 1900, 2100, 0);
		long id = app.dataManager.insertEventCal(stored);
		app.selectedEvent = app.dataManager.selectEventCal(id);
		// The alarm set for the old time lets the test see it replaced after the edit.
		app.settAlarm(app.selectedEvent);
		app.editEvent = true;
		EventManage e = open();
		assertEquals("Họp lớp", ((EditText) e.findViewById(R.id.EvtName)).getText().toString());
		// The stored value 1900 is shown as 19:00.
		assertEquals("19:00", ((TextView) e.findViewById(R.id.EvtStartTime)).getText().toString());

		type(e, R.id.EvtName, "Họp lớp cũ");
		Fixtures.pickTime(e, R.id.EvtStartTime, 18, 30);
		e.findViewById(R.id.EvtBtnDone).performClick();
		EventCalendar changed = app.dataManager.selectEventCal(id);
		assertEquals("Họp lớp cũ", changed.eventTitle);
		assertEquals(1830, changed.startTime);
		// Saving an edit updates the row in place, so the day still holds one event.
		assertEquals(1, app.dataManager.SelectEventDate(date, date).size());
		assertEquals(Fixtures.at(20, 18, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
		// the alarm set again shows the new title
		assertEquals("Họp lớp cũ", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("eventTitle"));
	}

	@Test
	public void acceptsOnlyAnEndAfterTheStart() {
		// An end on the 19th lies before the start on the 20th and is refused with a dialog; the
		// next event ends at 8:30, before its 9:05 start on the same day.
		EventManage earlierDay = newEvent("Sai ngày", 19, 10);
		assertFalse(earlierDay.isFinishing());
		assertEquals("Xin vui lòng nhập chính xác thời gian", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		EventManage earlierHour = newEvent("Sai giờ", 20, 8);
		assertFalse(earlierHour.isFinishing());
		// Neither refused event is stored or gets an alarm.
		assertTrue(app.dataManager.SelectEventDate(date - 1, date + 1).isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// from 30 December into the next year
		EventManage newYear = open();
		// The start key is 2024365, and the end of 2 Jan 2025 gives 20252 because the day of year
		// isn't padded; the editor still accepts this end.
		Fixtures.pickDate(newYear, R.id.EvtFromDate, 30);
		newYear.findViewById(R.id.EvtEndDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		newYear.findViewById(R.id.EvtBtnDone).performClick();
		assertTrue(newYear.isFinishing());
		// date + 10 is 2024365, the key of 30 Dec, where the new event is found.
		assertEquals(Fixtures.yyyyD(new GregorianCalendar(2025, 0, 2)), app.dataManager.SelectEventDate(date + 10, date + 10).get(0).endDate);
	}

	@Test
	public void aNewEventInTheDaysLastHourEndsAt2359() {
		// a clock that reads about 23:30
		long now = System.currentTimeMillis() % (24 * 3600 * 1000);
		// now is the time of day in UTC. Adding 36 h keeps the sum positive, and the modulo minus
		// 12 h gives an offset from -12 h to under 12 h for which now + offset is 23:30. At 10:00
		// UTC, (23:30 - 10:00 + 36 h) mod 24 h = 1:30, less 12 h gives -10:30, and 10:00 - 10:30
		// is 23:30 the day before.
		long offset = (23 * 3600 * 1000 + 30 * 60 * 1000 - now + 36 * 3600 * 1000) % (24 * 3600 * 1000) - 12 * 3600 * 1000;
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "late"));
		try {
			app.editEvent = false;
			EventManage e = open();
			// Opened near 23:30, a new event shows 23:59 as its end and is saved without a dialog.
			assertEquals("23:59", ((TextView) e.findViewById(R.id.EvtEndTime)).getText().toString());
			e.findViewById(R.id.EvtBtnDone).performClick();
			assertTrue(e.isFinishing());
		} finally {
			// The default zone is restored even on failure, since it is global to the whole run.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void alarmRingsAtTheStartOrRepeatsFromTheReminderSetInSettings() {
		EventCalendar event = Fixtures.event("Uống thuốc", date, 800, 815, 0);
		event.id = app.dataManager.insertEventCal(event);
		app.settAlarm(event);
		assertEquals(Fixtures.at(20, 8, 0), alarms.peekNextScheduledAlarm().triggerAtTime);
		// An interval of 0 means the alarm fires once.
		assertEquals(0, alarms.peekNextScheduledAlarm().interval);

		CalendarSettingPref settings = Robolectric.buildActivity(CalendarSettingPref.class).setup().get();
		((ListPreference) settings.findPreference("ALARM_REPEAT_TYPE")).setValue(String.valueOf(15 * 60 * 1000));
		((ListPreference) settings.findPreference("ALARM_REMINDER")).setValue("10");
		// ListPreference.setValue persists to the default shared preferences, where settAlarm now
		// finds a repeat interval in milliseconds and a reminder in minutes.
		app.settAlarm(event);
		// Setting the alarm again replaces the event's earlier one; 10 minutes before 8:00 gives
		// 7:50, and the alarm repeats every 15 minutes.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(Fixtures.at(20, 7, 50), alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(15 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
	}

	@Test
	public void theSharedAlarmSoundPlaysOneRingtoneAtATime() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AlarmSound sound = new AlarmSound(app).getinstance(app, RINGTONE);
		// getinstance returns one shared AlarmSound for every call.
		assertSame(sound, new AlarmSound(app).getinstance(app, RINGTONE));
		sound.play(RINGTONE);
		sound.play(RINGTONE);
		// A second play releases the first player, which reaches END, and starts a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());
		sound.stop();
		assertFalse(players.get(1).isPlaying());
	}

	@Test
	public void cancelAndStopRepeatRemoveTheAlarm() {
		EventCalendar event = Fixtures.event("Chạy bộ", date, 600, 700, 0);
		event.id = app.dataManager.insertEventCal(event);
		app.settAlarm(event);
		// cancelAlarm removes the event's scheduled alarm.
		app.cancelAlarm(event);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// a ringtone that can't be loaded leaves the alarm silent
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ALARM_RINGSTONE", RINGTONE + "9").commit();
		app.settAlarm(event);
		// The ViewEvent screen still opens from the alarm's intent, although the ringtone has no
		// registered media.
		Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		ViewEvent view = Robolectric.buildActivity(ViewEvent.class, fired).setup().get();
		// Stop-repeat cancels the event's alarm and finishes the screen.
		view.findViewById(R.id.viewevtstoprepeat).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(view.isFinishing());
	}
}
