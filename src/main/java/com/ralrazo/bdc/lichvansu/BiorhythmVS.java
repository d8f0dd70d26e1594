/*
 * Shows the hour-by-hour details of the selected day in a WebView, read from a stored Lichvansu
 * row whose date column matches that day. The next, back and today buttons change the shared
 * application.selectCal and then call loadDayHour, which rebuilds the whole page. onResume does
 * the same, so changes made elsewhere appear on return. Another button opens EventManage.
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

public class BiorhythmVS  extends Activity{
	
	static final long ONE_DAY = 86400000L;
	CalendarApplication application;
	WebView mWebView;
	TextView todayText;
	Button addEventbtn;
	String tensn = "Chưa đặt";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bioview);
		application = (CalendarApplication)getApplication();
		mWebView = (WebView) findViewById(R.id.webhour);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		todayText = (TextView)findViewById(R.id.BiotodayText);
		
		Button nextbtn = (Button)findViewById(R.id.Bionextm);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 // Assigns a new calendar built from year, month and day instead of changing
				 // selectCal in place, since the today button may have made selectCal the same
				 // object as curcal.
				 GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
				 bdc.add(Calendar.DATE, 1);
				 application.selectCal = bdc;
	             loadDayHour();
			}
		});
		
		Button backtbtn = (Button)findViewById(R.id.Biobackm);
		backtbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
				bdc.add(Calendar.DATE, -1);
				application.selectCal = bdc;
				loadDayHour();
			}
		});
		
		Button todaybtn = (Button)findViewById(R.id.Biotoday);
		todaybtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
                // Assigns the curcal reference itself; the next and back handlers copy before
                // stepping, so curcal stays unchanged.
                application.selectCal = application.curcal;
                loadDayHour();
			}
		});
		
		
		addEventbtn = (Button) findViewById(R.id.bioaddEvent);
        //Register a click listener for the addbtn button
		addEventbtn.setOnClickListener(addClick);
        // A view keeps only one click listener, so this one replaces addClick, set just above.
        addEventbtn.setOnClickListener(//Add a click listener
        		new View.OnClickListener() {
                    public void onClick(View arg0){
                    	// Clears the shared editEvent flag before EventManage starts.
                    	application.editEvent = false;
                    	startActivity(new Intent(BiorhythmVS.this, EventManage.class));
                    }
                });
        loadDayHour();
         
        
   	 	//Xu ly cho Quang Cao -----------------------------
		AdView mAdView = (AdView) findViewById(R.id.adView_geo);  
		AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
	}
	
	private View.OnClickListener addClick = new View.OnClickListener() {
        public void onClick(View arg0) {

        }
    };
    
    private void loadDayHour(){
		// The yyyyMMdd string is the value matched against the date column in the query below; the
		// heading shows day and month as two digits each.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String datestring = df.format(application.selectCal.getTime());
		SimpleDateFormat df1 = new SimpleDateFormat("dd");
		SimpleDateFormat df2 = new SimpleDateFormat("MM");
		String daytime = df1.format(application.selectCal.getTime());
		String month = df2.format(application.selectCal.getTime());
		todayText.setText("Ngày "+daytime+" Tháng " + month);
		String html = "<html><head>" +
				"<style>" +
					"td{border:1px solid #be7070;}" +
					"tr,table,th{border:0px;}" +
					"table{width:100%;}" +
				"</style>" +
				"</head>" +
			"<body background=\"bg.png\" text=\"FloralWhite\">";
		// datestring holds only digits, so it is concatenated into the where clause unquoted.
		List<Lichvansu> list = Select.from(Lichvansu.class).where("date="+datestring).list();
        boolean inDB = ((list != null) & (list.size()>0));
        // Only the first matching row is used; with no match, a fixed notice is shown inside the
        // same page frame.
        if (inDB){
		    Lichvansu tday = list.get(0);
		    html += tday.getHourdetail();
		    html += "<br><br><br></body></html>";
			// The asset base URL lets the relative bg.png background in the body tag load from the
			// app's assets.
			mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);} //Load data to webview 
            else
            {
            	html += "Dữ liệu không tồn tại, mong các bạn thông cảm !";
            	html += "<br><br><br></body></html>";
                mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
            }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads on return, since another screen may have changed selectCal.
    	loadDayHour();
    }

}
