/*
 * Fills a home-screen widget with today's solar date, weekday, lunar day, month and year name, and
 * the number of events stored for today. onUpdate builds one RemoteViews per widget id, points its
 * click at MainAct, fills the texts through updateUI and pushes the result to AppWidgetManager.
 * The other lifecycle methods only log and defer to the superclass.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.LunarCalendarUtils;
import Calendar.data.DAO.DataManager;
import Calendar.model.EventCalendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class DayWidgetProvider extends AppWidgetProvider {
	@Override
	public void onEnabled(Context context) {
		Log.i("chuyenbdc", "onEnabled()");
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		Log.d("chuyenbdc", "onUpdate(): ");

		for (int appWidgetId : appWidgetIds) {
			RemoteViews remoteView = new RemoteViews(context.getPackageName(),
					R.layout.daywidget);
			Intent intent = new Intent(context, MainAct.class);
			// Request code and flags are 0, so every widget shares the same PendingIntent opening
			// MainAct.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			remoteView.setOnClickPendingIntent(R.id.daywid, pendingIntent);

			updateUI(remoteView, context);
			// update each of the widgets with its remote views
			appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		}

	}

	

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d("bdc", "onDelete()");
		super.onDeleted(context, appWidgetIds);

	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	private void updateUI(RemoteViews rmView, Context context) {
		GregorianCalendar curcal = new GregorianCalendar();
		SimpleDateFormat df1 = new SimpleDateFormat("d-MM-yyyy");
		String duonglich = df1.format(curcal.getTime());
		rmView.setTextViewText(R.id.textView1, duonglich);
		StringBuilder sb = new StringBuilder();

		// GregorianCalendar months are zero-based, so one is added before conversion; the result
		// is read as lunar day, month and year.
		int lunar[] = LunarCalendarUtils.convertSolar2Lunar(curcal.get(GregorianCalendar.DAY_OF_MONTH), curcal.get(GregorianCalendar.MONTH) + 1, curcal.get(GregorianCalendar.YEAR),
				LunarCalendarUtils.TIME_ZONE);
		int dayweek = curcal.get(GregorianCalendar.DAY_OF_WEEK);
		// DAY_OF_WEEK 1 is Sunday, which gets its own name; other days print their number, so
		// Tuesday, which is 3, shows as Thứ 3.
		if (dayweek == 1) {
			sb.append("Chủ Nhật\n");
		} else

			sb.append("Thứ ").append(dayweek);
		sb.append(" Ngày ").append(lunar[0]);
		rmView.setTextViewText(R.id.textView2, sb.toString());
		sb.delete(0, sb.length());
		sb.append("Tháng ").append(lunar[1] + " ").append(LunarCalendarUtils.getLunarYearName(lunar[2]));
		rmView.setTextViewText(R.id.textView3, sb.toString());
		sb.delete(0, sb.length());
		DataManager dao = new DataManager(context);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyD");
		// Today's key uses the same yyyyD form as the event dates, and passing it as both bounds
		// selects only today's events.
		long fromdate = Long.parseLong(df2.format(curcal.getTime()));
		ArrayList<EventCalendar> evtlist = dao.SelectEventDate(fromdate, fromdate);
		sb.append("Có ").append(evtlist.size()).append(" sự kiện hôm nay");
		rmView.setTextViewText(R.id.textView4, sb.toString());
	}
}
