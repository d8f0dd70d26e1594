/*
 * Shows one week of almanac content for the date held in the application's shared selectCal. The
 * next and back buttons move that date by seven days and the today button resets it to curcal;
 * each then calls loadDayHour, which rewrites the header text and rebuilds the HTML page.
 * getqueryString turns the selected date into a yyyyMMdd key, and an ORM Select query looks up the
 * matching LichvansuWeek record. The page holds either the stored week detail or a not-found
 * message, and it is rebuilt in onCreate and again on every resume. The add-event button opens
 * EventManage.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.model.LichvansuWeek;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class WeekViewVS extends Activity {
    WebView mWebView;

    static final long ONE_DAY = 1000 * 60 * 60 * 24;
    CalendarApplication application;

    TextView todayText;

    Button addEventbtn;

    String tensn = "Chưa đặt";

    private OnClickListener addClick = new OnClickListener() {

        public void onClick(View v) {

        }
    };

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bioview);
        application = (CalendarApplication) getApplication();
        mWebView = (WebView) findViewById(R.id.webhour);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        todayText = (TextView) findViewById(R.id.BiotodayText);
        Button nextbtn = (Button) findViewById(R.id.Bionextm);

        nextbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A new calendar is built from year, month and day only, which drops any time of
                // day, and the object currently in selectCal is never mutated. Adding 7 days
                // carries across month and year ends, so the 28th of a 31-day month becomes the
                // 4th of the next month.
                GregorianCalendar bdc = new GregorianCalendar(
                        application.selectCal.get(Calendar.YEAR),
                        application.selectCal.get(Calendar.MONTH),
                        application.selectCal.get(Calendar.DAY_OF_MONTH));
                bdc.add(Calendar.DAY_OF_MONTH, 7);

                application.selectCal = bdc;
                loadDayHour();
            }
        });

        Button backtbtn = (Button) findViewById(R.id.Biobackm);
        backtbtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                GregorianCalendar bdc = new GregorianCalendar(
                        application.selectCal.get(Calendar.YEAR),
                        application.selectCal.get(Calendar.MONTH),
                        application.selectCal.get(Calendar.DAY_OF_MONTH));
                // Mirrors the next button with -7 days, so the 3rd of a month moves back to a day
                // late in the previous month.
                bdc.add(Calendar.DAY_OF_MONTH, -7);

                application.selectCal = bdc;
                loadDayHour();

            }
        });

        Button todaybtn = (Button) findViewById(R.id.Biotoday);
        todaybtn.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // selectCal now points to the same object as curcal. The next and back buttons
                // replace selectCal with a new calendar rather than editing it, so curcal is not
                // changed by them.
                application.selectCal = application.curcal;
                loadDayHour();
            }
        });

        addEventbtn = (Button) findViewById(R.id.bioaddEvent);

        addEventbtn.setOnClickListener(addClick);

        addEventbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Clears the shared editEvent flag before EventManage starts.
                application.editEvent = false;

                startActivity(new Intent(WeekViewVS.this, EventManage.class));
            }
        });

        loadDayHour();

        AdView adView = (AdView) this.findViewById(R.id.adView_geo);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private void loadDayHour() {

        String datestring = getqueryString();
        SimpleDateFormat df1 = new SimpleDateFormat("dd");
        SimpleDateFormat df2 = new SimpleDateFormat("MM");
        String daytime = df1.format(application.selectCal.getTime());
        String month = df2.format(application.selectCal.getTime());
        // The header shows the selected day and month as two digits each, not the Tuesday used as
        // the lookup key.
        todayText.setText("Ngày " + daytime + " Tháng " + month);


        String head = "<html><head><style>td{border:1px solid #be7070;}tr,table,th{border:0px;}table{width:100%;}</style></head><body background=\"bg.png\" text=\"FloralWhite\">";
        // The key is the bare yyyyMMdd digits, and only the first matching record is displayed.
        List<LichvansuWeek> list = Select.from(LichvansuWeek.class).where("date=" + datestring).list();
        if (list != null & list.size() > 0) {
            LichvansuWeek day = list.get(0);

            // The stored week detail is inserted as raw HTML inside the body.
            head += day.getWeekDetail();
            head += "<br><br><br></body></html>";
            // The asset base URL lets the body's bg.png background resolve from the app's assets.
            mWebView.loadDataWithBaseURL("file:///android_asset/", head, "text/html", "utf-8", null);

        } else {
            head += "Dữ liệu không tồn tại, mong các bạn thông cảm !";
            head += "<br><br><br></body></html>";
            mWebView.loadDataWithBaseURL("file:///android_asset/", head, "text/html", "utf-8", null);
        }

    }

    // Week entries are keyed by the Tuesday of the selected week (Sunday belongs to the previous week)
    private String getqueryString() {

        int dateofweek = application.selectCal.get(Calendar.DAY_OF_WEEK);
        GregorianCalendar cal;
        // For Sunday (1), going back 5 days reaches the previous Tuesday.
        if (dateofweek == 1) {
            cal = new GregorianCalendar(
                    application.selectCal.get(Calendar.YEAR),
                    application.selectCal.get(Calendar.MONTH),
                    application.selectCal.get(Calendar.DAY_OF_MONTH));
            cal.add(Calendar.DAY_OF_MONTH, -5);
        } else {
            cal = new GregorianCalendar(
                    application.selectCal.get(Calendar.YEAR),
                    application.selectCal.get(Calendar.MONTH),
                    application.selectCal.get(Calendar.DAY_OF_MONTH));
            // Monday (2) moves +1 and Saturday (7) moves -4, so every weekday from Monday to
            // Saturday lands on the Tuesday of the same week.
            cal.add(Calendar.DAY_OF_MONTH, 3 - dateofweek);
        }

        // The format must match the digits stored in the date column, or the query finds nothing.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(cal.getTime());
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloading here shows any change to the shared selectCal made while another screen was in
        // front, such as after returning from EventManage.
        loadDayHour();
    }
}
