/*
 * Shows one day of the calendar: solar date, weekday, lunar day, month and year with their names,
 * solar term, auspicious hours, and a quote or yearly event, all taken from the date in the shared
 * application.selectCal. Navigation replaces selectCal with a new calendar one day later or
 * earlier, starts a slide animation on the Linear layout and calls updateCalview to refill every
 * field. The touch listener on that layout drives navigation. onResume re-renders so that changes
 * made to selectCal elsewhere appear on return, and onCreate appends a banner ad to the same
 * layout.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.DanhNgon;
import Calendar.control.LunarCalendarUtils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class AgendaVS extends Activity { 
	/**
	 * Holds selectCal, the day shared with the app's other screens; every update here reads it and
	 * writes it back.
	 */
	private CalendarApplication application;
	TextView ngaythangnam;
	TextView ngay;
	TextView ngaytuan;
	TextView thangam;
	TextView ngayam;
	TextView namam;
	TextView tenthangam;
	TextView tenngayam;
	TextView gioam;
	TextView tietkhi;
	TextView danhngon;
	
	TextView giohoangdao;
	/**
	 * Container that both receives touches and is animated on each day change.
	 */
	LinearLayout amlichlo;
	
	LunarCalendarUtils lunarUtil;
	DanhNgon listdanhngon = new DanhNgon();
	String sdanhngon;
	/**
	 * X position recorded on ACTION_DOWN and compared with the ACTION_UP position to choose a
	 * direction.
	 */
	private float startX;
	private GestureDetector mgesturedetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CalendarApplication)getApplication();

		// The layout must be inflated before the findViewById lookups below, which would otherwise
		// return null.
		setContentView(R.layout.amlich);
		
		ngaythangnam = (TextView) findViewById(R.id.ngaythangnam);
		ngay =  (TextView) findViewById(R.id.ngay);
		ngaytuan =  (TextView) findViewById(R.id.ngaytuan);
		thangam =  (TextView) findViewById(R.id.thangam);
		ngayam =  (TextView) findViewById(R.id.ngayam);
		namam =  (TextView) findViewById(R.id.namam);
		tenthangam =  (TextView) findViewById(R.id.tenthangam);
		tenngayam =  (TextView) findViewById(R.id.tenngayam);
		gioam =  (TextView) findViewById(R.id.gioam);
		tietkhi = (TextView) findViewById(R.id.tietkhi);
		danhngon = (TextView) findViewById(R.id.danhngon);
		giohoangdao = (TextView) findViewById(R.id.giohoangdao);
		amlichlo = (LinearLayout) findViewById(R.id.Linear);
		

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); 
		// Same Linear container as amlichlo; the banner goes after the layout's existing children.
		LinearLayout returnInfo = (LinearLayout) findViewById(R.id.Linear);
		//Add the adView to it
		returnInfo.addView(adView);
		//Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
       
        // Fills the fields once before any navigation happens.
        updateCalview();
        mgesturedetector = new GestureDetector(this,  
	                     new GestureDetector.SimpleOnGestureListener() { 
	                         @Override 
	                         public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
	                             // Rebuilds the day from year, month and day into a new object,
	                             // dropping any time of day, so adding a day never changes the
	                             // calendar selectCal referred to before, which other screens may
	                             // share.
	                             GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
	                             
	                                    // A fling faster than 3 pixels per second to the left
	                                    // moves to the next day and one to the right moves to the
	                                    // previous day; slower flings keep the date but still
	                                    // re-render.
	                                    if (velocityX < -3) //chuyen sang phai 
	                                    {                                            
	                                    	bdc.add(Calendar.DATE, 1);
	                                    	application.selectCal = bdc;	                                    	
	                                    	Animation slideIn;
	                                    	slideIn = AnimationUtils.loadAnimation(AgendaVS.this, R.anim.slide_in_right);
	                                    	amlichlo.startAnimation(slideIn);	                                    	
	                                       
	                                    } 
	                                    else
	                                    { 
	                                    	if (velocityX  > 3) //chuyen qua trai
	                                        {
	                                    		bdc.add(Calendar.DATE, -1);
		                                    	application.selectCal = bdc;
		                                    	Animation slideIn;
		                                    	slideIn = AnimationUtils.loadAnimation(AgendaVS.this, R.anim.slide_in_left);
		                                    	amlichlo.startAnimation(slideIn);
	                                        }
	                                    }
	                             updateCalview();
	                             return true; 
	                         } 
	                     }); 
        
       //Xu ly moi lo trong 1 Linear --------------------------
       mgesturedetector.setIsLongpressEnabled(false);
       // Touches on the container go to monTouchlistener.
       amlichlo.setOnTouchListener(monTouchlistener);
	}
	/**
	 * Turns one touch into at most one day step, decided on ACTION_UP from the horizontal distance
	 * covered since ACTION_DOWN.
	 */
	public View.OnTouchListener monTouchlistener = new View.OnTouchListener() {
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        switch (event.getAction()){
	        case MotionEvent.ACTION_DOWN:
	            Log.d("BDC", "intecept action down");
	            startX = event.getX();
	            break;
	            
	        case MotionEvent.ACTION_UP:
	            Log.d("BDC", "intecept action up");
	            GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
	            float xx = event.getX()-startX;
	            // A move shorter than 10 pixels either way counts as a tap and advances one day,
	            // e.g. from x 100 to 105.
	            if (xx < 10 && xx > -10)
	            {
		           	 bdc.add(Calendar.DATE, 1);
		        	 application.selectCal = bdc;
		             Animation slideIn;
		             slideIn = AnimationUtils.loadAnimation(AgendaVS.this, R.anim.slide_in_right);
		             amlichlo.startAnimation(slideIn);
		             updateCalview();
		             return true;
	            }
	            else
	            {
	            // If the finger ended left of where it started, the next day slides in from the
	            // right; if it ended to the right, the previous day loads. Equal positions never
	            // get here, because the tap case has already caught them.
	            if (event.getX() < startX) //nguoi dung vl vang qua phai
	            {
	        		 bdc.add(Calendar.DATE, 1);
	        		 application.selectCal = bdc;
	                 Animation slideIn;
	                 slideIn = AnimationUtils.loadAnimation(AgendaVS.this, R.anim.slide_in_right);
	                 amlichlo.startAnimation(slideIn);
	            }
	            else 
	            	if (event.getX() > startX) //nguoi dung vl vang qua trai
	            {
	                bdc.add(Calendar.DATE, -1);
	                application.selectCal = bdc;
	                Animation slideIn;
	                slideIn = AnimationUtils.loadAnimation(AgendaVS.this, R.anim.slide_in_left);
	                amlichlo.startAnimation(slideIn);
	            }
	            updateCalview();
	            }
	            
	            // After a swipe, returning false reports the up event as unhandled; other events
	            // return true, so this listener keeps receiving the rest of the gesture.
	            return false; //ket thuc swipeview da xong thi bo cu chi
	        default :
	            break;
	        }
	        
	        return true;
	    }

		
	};
		/**
		 * Steps the day from a horizontal position within a width: x above half the width moves
		 * forward, and anything at or below half moves back. With window 480, x 300 goes forward
		 * and x 240 goes back.
		 */
		public void changeUpdate(int window, int x) {
		GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
		if (x> window/2) {
			bdc.add(Calendar.DATE, 1);
			application.selectCal = bdc;
		} else{
			bdc.add(Calendar.DATE, -1);
			application.selectCal = bdc;
		}
		updateCalview();
	}
	
	public void updateCalview(){
		int year=application.selectCal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added; the lunar utilities are called with
		// 1-based months.
		int month = application.selectCal.get(Calendar.MONTH)+1;
		int day = application.selectCal.get(Calendar.DAY_OF_MONTH);
		int dayweek = application.selectCal.get(Calendar.DAY_OF_WEEK);
		// Result indexes used below: 0 is the lunar day, 1 the lunar month (1-based, so 1 is
		// subtracted for the name lookups) and 2 the lunar year.
		int[] amlich = LunarCalendarUtils.convertSolar2Lunar(day,month, year, LunarCalendarUtils.TIME_ZONE);
		StringBuilder sb = new StringBuilder();
		sb.append("Ngày ").append(day).append(" Tháng ").append(month).append(" Năm ").append(year);
		ngaythangnam.setText(sb.toString());
		sb.delete(0, sb.length());
		sb.append(day);
		ngay.setText(sb.toString());
		sb.delete(0, sb.length());
		sb.append("Thứ ").append(dayweek);
		// DAY_OF_WEEK 1 is Sunday and gets its own label; other days show their number, e.g.
		// Monday shows 2.
		if (dayweek == 1)
			ngaytuan.setText("Chủ Nhật");
		else
			ngaytuan.setText(sb.toString());
		ngayam.setText(String.valueOf(amlich[0]));
		sb.delete(0, sb.length());
		sb.append(LunarCalendarUtils.getLunarMonthName(amlich[1]-1));
		thangam.setText(sb.toString());
		sb.delete(0, sb.length());
		namam.setText(LunarCalendarUtils.getLunarYearName(amlich[2]));
		// This and the next three lookups all take the day number that jdFromDate returns for the
		// solar date.
		tenngayam.setText(LunarCalendarUtils.getLunarDayCanChiName(LunarCalendarUtils.jdFromDate(day,month, year)));
		tenthangam.setText(LunarCalendarUtils.getLunarMonthCanChiName(amlich[2],amlich[1]-1));
		gioam.setText(LunarCalendarUtils.getHourCan(LunarCalendarUtils.jdFromDate(day,month, year)));
		tietkhi.setText(LunarCalendarUtils.getTietKhiName(LunarCalendarUtils.jdFromDate(day,month, year)));
		giohoangdao.setText("Giờ hoàng đạo: " + LunarCalendarUtils.getZodiacTime(LunarCalendarUtils.jdFromDate(day,month, year)));
		
		// The bottom text takes the first match: a special event on the solar date, then a yearly
		// event on the lunar day and month, otherwise a random quote.
		if (LunarCalendarUtils.hasSpecialYearlyEvents(day, month)){
		 sdanhngon = LunarCalendarUtils.getDaySpecialYearlyEvent(day, month);
		 danhngon.setText(sdanhngon);
		}
		else if (LunarCalendarUtils.hasYearlyEvents(amlich[0], amlich[1])){
			 sdanhngon = LunarCalendarUtils.getDayYearlyEvent(amlich[0], amlich[1]);
			 danhngon.setText(sdanhngon);
		}
		else{
			 Random r = new Random();
			 // nextInt needs a positive bound, so an empty quote list would throw here. A new
			 // random pick is made on every update, even when the date has not changed.
			 int indexx = r.nextInt(listdanhngon.danhngon.size());
			 sdanhngon = listdanhngon.danhngon.get(indexx);
			 danhngon.setText(sdanhngon);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders because another screen may have changed selectCal while this one was paused.
		updateCalview();
	}
}
