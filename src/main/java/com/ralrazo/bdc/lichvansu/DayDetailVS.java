/*
 * Shows the almanac entry for the shared selected date in a WebView and lets the user step a day
 * forward or back, jump to today, or open EventManage. Each navigation button replaces
 * application.selectCal and calls loadDayHour. loadDayHour formats the date as yyyyMMdd, looks up
 * the matching Lichvansu row through Sugar ORM, and renders its detail HTML or a not-found
 * message. Because selectCal lives on the application object, the chosen day is visible to other
 * screens, and onResume reloads so changes made there appear on return.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.model.Lichvansu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orm.query.Select;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DayDetailVS extends Activity {

	static final long ONE_DAY = 24L * 60L * 60L * 1000L;
	String tensn = "Chưa đặt";

	WebView mWebView;
	CalendarApplication application;
	Button addEventbtn;
	TextView todayText;
	@Override public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bioview);

		application = (CalendarApplication) getApplication();
		mWebView = (WebView) findViewById(R.id.webhour);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		todayText = (TextView) findViewById(R.id.BiotodayText);
		Button nextbtn = (Button) findViewById(R.id.Bionextm);

		nextbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A fresh calendar built from year, month and date drops the time of day
						// and leaves the old object untouched, which matters when selectCal is the
						// same object as curcal. add rolls over months and years, so 31 Jan plus
						// one day gives 1 Feb.
						GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),
										application.selectCal.get(Calendar.MONTH),
										application.selectCal.get(Calendar.DATE));

						bdc.add(Calendar.DAY_OF_MONTH, 1);

						application.selectCal = bdc;
						loadDayHour();
					}
				});

		Button backtbtn = (Button) findViewById(R.id.Biobackm);

		backtbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),
										application.selectCal.get(Calendar.MONTH),
										application.selectCal.get(Calendar.DATE));

						bdc.add(Calendar.DAY_OF_MONTH, -1);

						application.selectCal = bdc;
						loadDayHour();
					}
				});

		Button todaybtn = (Button) findViewById(R.id.Biotoday);

		todaybtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Shares the curcal object, the date taken when the application was
						// created, rather than copying it.
						application.selectCal = application.curcal;
						loadDayHour();
					}
				});

		addEventbtn = (Button) findViewById(R.id.bioaddEvent);
		addEventbtn.setOnClickListener(addClick);
		
		// This listener replaces addClick set just above; editEvent is reset to false before
		// EventManage is started.
		addEventbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						application.editEvent = false;
						
						Intent intent= new Intent(DayDetailVS.this,EventManage.class);
						startActivity(intent);
					}
				});
		
		
		loadDayHour();

		AdView adView = (AdView) findViewById(R.id.adView_geo);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}


	private View.OnClickListener addClick = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};


	private void loadDayHour() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String datestring = df.format(application.selectCal.getTime());
		SimpleDateFormat df1 = new SimpleDateFormat("dd");
		SimpleDateFormat df2 = new SimpleDateFormat("MM");

		String daytime = df1.format(application.selectCal.getTime());
		String month = df2.format(application.selectCal.getTime());

		todayText.setText("Ngày " + daytime + " Tháng " + month);

		String html = "<html><head>"
				+"<style>td{border:1px solid #be7070;}tr,table,th{border:0px;}table{width:100%;}</style>"
				+"</head><body background=\"bg.png\" text=\"FloralWhite\">";
		// The date is concatenated as an unquoted number, e.g. 20150201, so the where clause
		// compares the date column against that yyyyMMdd value; only the first matching row is
		// shown.
		List<Lichvansu> list = Select.from(Lichvansu.class).where("date="+datestring).list(); 
		boolean datevalue = (list!= null) & (list.size()> 0);
		
		if (datevalue)
		{
			Lichvansu day= list.get(0);
			html += day.getDayDetail();
			
			html += "<br><br><br></body></html>";
			// The asset base URL lets the body's bg.png background resolve from the app's assets
			// folder.
			mWebView.loadDataWithBaseURL(
					"file:///android_asset/", html,
					"text/html", "utf-8", null);
		}
		else
		{
			html = html + "Dữ liệu không tồn tại, mong các bạn thông cảm !";
			
			html += "<br><br><br></body></html>";
			mWebView.loadDataWithBaseURL(
					"file:///android_asset/", html,
					"text/html", "utf-8", null);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, so a selected date changed
		// elsewhere is shown; on first start this follows the load already done in onCreate.
		loadDayHour();
		
	}
}
