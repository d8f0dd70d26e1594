/*
 * Builds the tab bar, keeps itself and its TabHost on the application object where other screens
 * can reach them, and starts DownloadFile when the preference reports a first run. Each tab hosts
 * its own activity, started from an Intent, and the order of the addTab calls fixes the tab
 * indexes.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.ui.MyPreferences;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * Launcher activity: one tab per screen, tab 2 being the day that MonthView switches to. On the
 * first run it copies the bundled data.db into place.
 */
public class MainAct extends TabActivity {
	private CalendarApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast works only if the manifest names CalendarApplication as the application class;
		// otherwise it throws ClassCastException.
		application = (CalendarApplication) getApplication();
		application.mainapp = this;
		// Must be set before any addTab call, because addTab reads mytabhost.
		application.mytabhost = getTabHost();

		addTab("amlich", "Âm lịch", AgendaVS.class);
		addTab("thang", "Tháng", MonthView.class);
		addTab("ngay", "Ngày", DayView.class);
		addTab("tuan", "Tuần", WeekViewVS.class);
		addTab("ngaytot", "Ngày tốt", DayDetailVS.class);
		addTab("gio", "Giờ", BiorhythmVS.class);

		MyPreferences pref = new MyPreferences(this);
		if (pref.getFirstTime()) {
			new DownloadFile(this).execute();
		}
	}

	private void addTab(String tag, String label, Class<?> screen) {
		TabHost.TabSpec spec = application.mytabhost.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, screen));
		application.mytabhost.addTab(spec);
		// six tabs share the width: the label takes the whole tab, in its own letters
		TabWidget tabs = application.mytabhost.getTabWidget();
		// The newest tab is the last child, so only the tab just added is restyled.
		View tab = tabs.getChildTabViewAt(tabs.getTabCount() - 1);
		tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
		((TextView) tab.findViewById(android.R.id.title)).setAllCaps(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Cài đặt");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is not checked: with one menu entry, every selection opens settings.
		startActivity(new Intent(this, CalendarSettingPref.class));
		return true;
	}
}
