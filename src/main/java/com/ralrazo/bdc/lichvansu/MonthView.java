/*
 * Shows one month of a calendar as a seven-column grid of solar days, each with its lunar day
 * number. Days of the neighbouring months that fill the first and last rows are greyed, days with
 * events or marks are coloured, and today's events are listed below. The month shown comes from
 * the shared application object's selectCal; month navigation replaces that calendar and calls
 * UpdateMview, which reloads the month's events and marks and rebuilds the grid. Dates are matched
 * as integers made of the year followed by the unpadded day of year, so 5 March 2024 becomes
 * 202465.
 */
package com.ralrazo.bdc.lichvansu;

import Calendar.control.Constants;
import Calendar.control.LunarCalendarUtils;
import Calendar.model.EventCalendar;
import Calendar.model.MarkItem;
import Calendar.ui.CalLinearLayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself on the application object as mview in onCreate, and the day menu later calls
 * UpdateMview through that reference; it also reads and writes selectCal, curcal, dataManager and
 * mytabhost there.
 */
public class MonthView extends Activity {
	
	/**
	 * Request code checked in onActivityResult; a result carrying any other code leaves the view
	 * as it is.
	 */
	private static final int GET_CODE = 0;
	/**
	 * Same object as application.selectCal at onCreate time; later navigation replaces selectCal,
	 * not this field.
	 */
	private GregorianCalendar _calendar;
	private GridView calendarView;
	private GridCellAdapter adapter;
	/**
	 * Zero-based month and year of the displayed grid, refreshed from selectCal by UpdateMview.
	 */
	private int month;
	private int year;
	/**
	 * Events of the displayed month, read by GridCellAdapter.getView to give a day cell the event
	 * background.
	 */
	private ArrayList<EventCalendar> evtlist;
	/**
	 * Marks of the displayed month, filled as a side effect of GetMonthEvent; used for cell
	 * backgrounds and to tell whether a tapped day already has a mark.
	 */
	private ArrayList<MarkItem> markList;
	private ListView lview;
	CalendarApplication application;
	 TextView tvmonth;
	 SharedPreferences prefs;
	 /**
	  * Set by GridCellAdapter.onClick when the tapped day has a mark; showMarkon then updates that
	  * mark instead of inserting one, and updateItem clears it again.
	  */
	 private boolean update = false;
	/**
	 * Non-leap lengths indexed by zero-based month; printMonth adds the leap day to February
	 * itself.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };
	
	private View.OnClickListener addeventclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears editEvent before starting EventManage.
			application.editEvent = false;
			startActivity(new Intent(MonthView.this , EventManage.class));			
		}
	};
	private View.OnClickListener todayClick = new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Points selectCal at the very curcal object and switches the tab host to tab index 2;
			// because the two then share one object, the month buttons copy selectCal before
			// changing it.
			application.selectCal = application.curcal;
			application.mytabhost.setCurrentTab(2);
		}
	};
	
	private View.OnClickListener nextmonthclk = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Builds a fresh calendar instead of calling add on selectCal, since selectCal may be
			// curcal itself after todayClick and changing it in place would move curcal too.
			// Adding a month clamps the day when it doesn't fit, so 31 January 2024 becomes 29
			// February 2024.
			GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
			bdc.add(GregorianCalendar.MONTH, 1);
			application.selectCal = bdc;
			UpdateMview();
		}
	};
	
	private View.OnClickListener prevmonthclk = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same copy as in nextmonthclk, moved back one month; 31 March 2024 becomes 29
			// February 2024.
			GregorianCalendar bdc = new GregorianCalendar(application.selectCal.get(Calendar.YEAR),application.selectCal.get(Calendar.MONTH),application.selectCal.get(Calendar.DAY_OF_MONTH));
			bdc.add(GregorianCalendar.MONTH, -1);
			application.selectCal = bdc;
			UpdateMview();
		}
	};
	
	private View.OnLongClickListener todaylongclick = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// The picker opens on the selected date, not on today; the view argument is never
			// read, which lets the month title call this with null.
			int  year = application.selectCal.get(Calendar.YEAR);
			int month = application.selectCal.get(Calendar.MONTH);
			int day = application.selectCal.get(Calendar.DAY_OF_MONTH);
			
			DatePickerDialog dp = new DatePickerDialog(MonthView.this, ondateClick, year, month, day);
			dp.show();
			// consumed, so the release doesn't also click the button and jump to today
			return true;
		}
	};
	
	private OnDateSetListener ondateClick = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePickerDialog reports a zero-based month, the same numbering GregorianCalendar
			// takes, so it passes straight through; the chosen date becomes selectCal and the tab
			// host moves to tab index 2.
			GregorianCalendar selectCal = new GregorianCalendar(year, monthOfYear,
					dayOfMonth);
			application.selectCal = selectCal;
			application.mytabhost.setCurrentTab(2);
		}
	};
	
	 @Override 
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.monthview);
	       CalLinearLayout linLayout = (CalLinearLayout) findViewById(R.id.monthmain);
	        linLayout.setMonthView(this);
	        // Every handler and adapter below goes through this application object, so it is
	        // fetched before the grid is built; registering as mview lets the day menu reach
	        // UpdateMview.
	        application = (CalendarApplication)getApplication();
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			application.mview = this;
		
			
	        _calendar = application.selectCal;
	        month = _calendar.get(GregorianCalendar.MONTH);
			year = _calendar.get(GregorianCalendar.YEAR);
			// The adapter fills its cell list in its constructor, but getView reads evtlist and
			// markList, which GetMonthEvent loads on the next line before the grid gets the
			// adapter.
			adapter = new GridCellAdapter(
					getApplicationContext(), month, year);
			evtlist = GetMonthEvent(month, year);
		
			adapter.notifyDataSetChanged();
			calendarView = (GridView) findViewById(R.id.GridView01);
			calendarView.setNumColumns(7);
			calendarView.setAdapter(adapter);
			
			tvmonth =(TextView) findViewById(R.id.todayText);
			// Tapping the month title opens the same date picker as a long press on the today
			// button.
			tvmonth.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					todaylongclick.onLongClick(null);
				}
			});
			
			// yyyyD gives the year followed by the unpadded day of year, the key format used for
			// events and marks; 1 February 2024 gives 202432.
			SimpleDateFormat df = new SimpleDateFormat("yyyyD");
			String date = df.format(new Date());
			ShowTodayEvt(Integer.parseInt(date));
			Button addevt = (Button) findViewById(R.id.addEvent);
			addevt.setOnClickListener(addeventclick);
			
			Button today = (Button) findViewById(R.id.today);
			today.setOnClickListener(todayClick);
			today.setOnLongClickListener(todaylongclick);
			
			Button nextmonth = (Button) findViewById(R.id.nextm);
			nextmonth.setOnClickListener(nextmonthclk);
			Button  prevmonth = (Button) findViewById(R.id.backm);
			prevmonth.setOnClickListener(prevmonthclk);
			settextview();
			
			// Header row of weekday names above the day grid, Sunday first to match the columns
			// printMonth produces.
			GridView grvday = (GridView)findViewById(R.id.GridViewday);
			grvday.setAdapter(new DayCellAdapter(this));
			grvday.setNumColumns(7);
			 // A banner ad is appended as the last child of the main layout and requested once per
			 // onCreate.
			 AdView adView = new AdView(this);
		        adView.setAdSize(AdSize.BANNER);
		        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		        LinearLayout layout = (LinearLayout) findViewById(R.id.monthmain);
		        layout.addView(adView);
		        AdRequest adRequest = new AdRequest.Builder().build();
		        adView.loadAd(adRequest);
			
	    }  
	 
	 /**
	  * Title shows the selected year and month name in the default locale, such as 2024 March.
	  */
	 private void settextview(){
		 SimpleDateFormat df1 = new SimpleDateFormat("yyyy MMMM");
		 tvmonth.setGravity(Gravity.CENTER);
		 tvmonth.setText(df1.format(application.selectCal.getTime()));
	 }
	 
	 /**
	  * Fills the list below the grid with the events whose key lies between date and date, sorted
	  * by startTime; all-day events are added in a first pass, timed ones in a second pass that
	  * keeps the sorted order.
	  */
	 private void ShowTodayEvt(int date) {
			ArrayList<EventCalendar> evtlist = application.dataManager
					.SelectEventDate(date, date);
			Collections.sort(evtlist, new Comparator<EventCalendar>() {

				@Override
				public int compare(EventCalendar lhs, EventCalendar rhs) {
					return ((Integer) lhs.startTime).compareTo(rhs.startTime);
				}
			});
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
					R.layout.mlistview);

			for (EventCalendar eventCalendar : evtlist) {
				if (eventCalendar.allday == 1) {
					listAdapter.add("All-day:    " + eventCalendar.eventTitle);
				}
			}
			for (EventCalendar evt : evtlist) {
				if (evt.allday != 1) {
					// startTime holds hours and minutes written together, so the colon goes before
					// the last two digits: 930 gives 9:30 and 1415 gives 14:15. One digit is
					// padded, 5 becoming 005 and then 0:05; exactly two digits get a 0: prefix, so
					// 45 gives 0:45.
					StringBuilder sp = new StringBuilder();
					sp.append(evt.startTime);
					if (sp.length() > 2) {
						sp.insert(sp.length() - 2, ":");
					} else if (sp.length() < 2) {
						sp.insert(0, "00");
						sp.insert(sp.length() - 2, ":");
					}else{
						sp.insert(0, "0:");
					}
					sp.append("    ");
					sp.append(evt.eventTitle);
					listAdapter.add(sp.toString());
				}
			}
			// Each call gives the list view a new adapter, so repeated calls replace the entries
			// rather than append to them.
			lview = (ListView) findViewById(R.id.ListView01);
			lview.setAdapter(listAdapter);
		}
	  
	    
	    /**
	     * Loads events and marks for a zero-based month and returns the events, replacing markList
	     * as a side effect. For January 2023 the start is day 1, key 20231; adding 31 days lands
	     * on 1 February, day 32, so the end key is 202332, the first day of the next month.
	     */
	    private ArrayList<EventCalendar> GetMonthEvent(int month, int year){
	    	StringBuilder sb = new StringBuilder();
	    	GregorianCalendar cal = new  GregorianCalendar(year, month, 1);
	    	int fromdate = cal.get(Calendar.DAY_OF_YEAR);
	    	int dayofmont = daysOfMonth[month];
	    	cal.add(Calendar.DATE, dayofmont);
	    	int todate = cal.get(Calendar.DAY_OF_YEAR);
	    	sb.append(year);
	    	sb.append(fromdate);
	    	fromdate = Integer.parseInt(sb.toString());
	    	// Adding days to 1 December wraps into the next year's day numbers, so the end is
	    	// pinned to 31 December, day 365 or 366.
	    	if (month == 11) {
				todate = new GregorianCalendar(year, 11, 31).get(Calendar.DAY_OF_YEAR);
			}
	    	sb.delete(0, sb.length());
	    	sb.append(year);
	    	sb.append(todate);
	    	todate = Integer.parseInt(sb.toString());
	    	ArrayList<EventCalendar> evtList = application.dataManager.SelectEventDate(fromdate, todate);
	    	markList = application.dataManager.SelectMarkDate(fromdate, todate);
		return evtList;
	    	
	    }

	    // Converts "d-MMM-yyyy" to "yyyyD" (year followed by day of year)
	    public String dateconvert(String date){
	    	
	    	// Locale.ENGLISH makes the month names in the cell tags parse, and for text fields
	    	// SimpleDateFormat accepts full and short names alike, so 5-March-2024 parses and
	    	// gives 202465: 31 January days, 29 February days, plus 5. A parse failure only prints
	    	// the stack trace and returns the initial result.
	    	String result = new String();
	    	SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
	    	 try {
				Date date1 = df.parse(date);
				SimpleDateFormat df1 = new SimpleDateFormat("yyyyD");
				result = df1.format(date1);
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
	    	return result;
	    	
	    }
	    
	    /**
	     * Writes the new type onto every loaded mark whose key equals strDate and saves each
	     * through dataManager; strDate must already be in year-plus-day form because it goes
	     * through parseInt. Clears update afterwards.
	     */
	    public void updateItem(String strDate , int type){
	    	for (MarkItem mitem : markList) {
	    		if (mitem.itemdate == Integer.parseInt(strDate)) {
					mitem.itemtype = type;
					application.dataManager.updateMark(mitem);
				}
			}
	    	update = false;
	    	
	    }
	    
	    /**
	     * Offers the mark types as a single-choice list with the first preselected; indices 0 to 4
	     * map to HAPPYDAY, BIRTHDAY, IMPORTANT, LOVELY and NOTE. strDate arrives as d-MMM-yyyy and
	     * is converted before use, and the update field decides between updating the day's
	     * existing mark and inserting a new one.
	     */
	    public void showMarkon(final String strDate , final boolean itupdate){
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  builder.setTitle("Mark items").setSingleChoiceItems(R.array.select_mark_items, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// The new mark is saved only on the insert path; on the update path updateItem
					// changes the loaded marks instead.
					MarkItem mark = new MarkItem();
					String stdDate = dateconvert(strDate);
					switch (whichButton) {
					case 0:
						mark.itemtype = Constants.HAPPYDAY;
						mark.itemdate = Integer.parseInt(stdDate);
						if (update) {
							updateItem(stdDate, Constants.HAPPYDAY);
						}else{
							application.dataManager.insertMark(mark);
						}
						
						
						break;
					case 1:
						mark.itemtype = Constants.BIRTHDAY;
						mark.itemdate = Integer.parseInt(stdDate);
						if (update) {
							updateItem(stdDate, Constants.BIRTHDAY);
						}else{
							application.dataManager.insertMark(mark);
						}
						
						
						break;
					case 2:
						mark.itemtype = Constants.IMPORTANT;
						mark.itemdate = Integer.parseInt(stdDate);
						if (update) {
							updateItem(stdDate, Constants.IMPORTANT);
						}else{
							application.dataManager.insertMark(mark);
						}
						break;
					case 3:
						mark.itemtype = Constants.LOVELY;
						mark.itemdate = Integer.parseInt(stdDate);
						if (update) {
							updateItem(stdDate, Constants.LOVELY);
						}else{
							application.dataManager.insertMark(mark);
						}
						break;
					case 4:
						mark.itemtype = Constants.NOTE;
						mark.itemdate = Integer.parseInt(stdDate);
						if (update) {
							updateItem(stdDate, Constants.NOTE);
						}else{
							application.dataManager.insertMark(mark);
						}
						break;
					default:
						break;
					}
					  // Closing and reloading after any choice redraws the grid with the new mark
					  // background.
					  dialog.dismiss();
					  UpdateMview();
				}
			}).create().show();
	    }
	    
	    /**
	     * Maps a mark type to its drawable; an unknown type leaves the button's background
	     * untouched.
	     */
	    private void setbtnBackground(Button btn ,  int type){
	    	switch (type) {
			case Constants.HAPPYDAY:
				btn.setBackgroundResource(R.drawable.happy);
				break;
			case Constants.BIRTHDAY:
				btn.setBackgroundResource(R.drawable.birthday);
				break;
			case Constants.IMPORTANT:
				btn.setBackgroundResource(R.drawable.important);
				break;
			case Constants.LOVELY:
				btn.setBackgroundResource(R.drawable.lovely);
				break;
			case Constants.NOTE:
				btn.setBackgroundResource(R.drawable.note);
				break;
			default:
				break;
			}
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	Toast.makeText(getApplicationContext(), "ok have result", Toast.LENGTH_SHORT).show();
	    	// The view reloads only after a result other than cancel.
	    	if (requestCode == GET_CODE&&resultCode!=RESULT_CANCELED) {
	    		UpdateMview();
			}
	    }

	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Reloading on every resume lets events saved in EventManage, which is started with
	    	// startActivity and not for a result, appear when this activity returns to the front.
	    	UpdateMview();
	    }
	    
	    /**
	     * Adapter for the day grid: printMonth builds one string per cell, getView splits it back
	     * into parts, and the adapter handles clicks on current-month cells and today's cell. Each
	     * entry reads day-COLOR-MonthName-year followed by the lunar day and lunar month.
	     */
	    public class GridCellAdapter extends BaseAdapter implements OnClickListener {
			
			private final Context _context;
			public List<String> list;
			private final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			/**
			 * Number of previous-month cells before day 1, kept so getView can locate today's
			 * cell.
			 */
			int prevMonthDays;
			
			private final String[] months = { "January", "February", "March",
					"April", "May", "June", "July", "August", "September",
					"October", "November", "December" };
			/**
			 * Today's day of month, read once when the adapter is created.
			 */
			private final int currentDayOfMonth;
			int daysInMonth;
			public int month, year;
			private Button gridcell;
			private TextView lunarview;
			
			
			
			private final static String tag = "GridCellAdapter";
			private String selectedDate;
			
			
			/**
			 * The cell list is built here and again on each UpdateMview, which clears list first
			 * because printMonth only appends.
			 */
			public GridCellAdapter(Context context, int month, int year) {
				
				_context = context;
				list = new ArrayList<String>();
				
				this.month = month;
				this.year = year;
				Calendar calendar = Calendar.getInstance();
				this.currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				printMonth(month, year);
			}
			public String getItem(int position) {
				return list.get(position);
			}
			
			public int getCount() {
				return list.size();
			}
			/**
			 * Appends cells for zero-based month mm of year yy in three runs: the end of the
			 * previous month, every day of this month, and the start of the next month up to a
			 * full row. The neighbouring month and year wrap at January and December.
			 */
			public void printMonth(int mm, int yy) {
				GregorianCalendar cal = new GregorianCalendar(yy, mm, 1);
				daysInMonth = daysOfMonth[mm];
				int currentMonth = mm;
				int daysInPrevMonth=0;
				int prevMonth;
				int prevYear;
				int nextMonth;
				int nextYear;
				if (currentMonth == 11) {
					prevMonth = 10;
					daysInPrevMonth = daysOfMonth[prevMonth];
					nextMonth = 0;
					prevYear = yy;
					nextYear = yy + 1;
					
				} else if (currentMonth == 0) {
					prevMonth = 11;
					prevYear = yy - 1;
					nextYear = yy;
					daysInPrevMonth = daysOfMonth[prevMonth];
					nextMonth = 1;
					
				} else {
					prevMonth = currentMonth - 1;
					nextMonth = currentMonth + 1;
					nextYear = yy;
					prevYear = yy;
					daysInPrevMonth = daysOfMonth[prevMonth];
				}
				
				
				// DAY_OF_WEEK counts Sunday as 1, so subtracting one gives the number of cells
				// before day 1 in a Sunday-first row; March 2024 starts on a Friday, 6, so five
				// cells come first.
				int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
				int trailingSpaces = currentWeekDay;
				prevMonthDays = trailingSpaces;
				
				
				// Only February of a leap year gets a 29th day; daysOfMonth holds 28.
				if (cal.isLeapYear(cal.get(Calendar.YEAR)))
					if (mm == 1)
						++daysInMonth;
				// February before a March of a leap year ends on the 29th
				if (prevMonth == 1 && cal.isLeapYear(prevYear))
					++daysInPrevMonth;
					
					// Trailing Month days
					
					for (int i = 0; i < trailingSpaces; i++) {
						
						// Previous-month days run up to its last day: with 29 days in February
						// 2024 and five cells, i from 0 to 4 gives 25 through 29. The lunar
						// converter takes a one-based month, hence prevMonth+1.
						int[] lunarday = LunarCalendarUtils.convertSolar2Lunar(daysInPrevMonth
								- trailingSpaces + 1 + i
								, prevMonth+1 , prevYear, LunarCalendarUtils.TIME_ZONE);
						list.add(String
								.valueOf((daysInPrevMonth - trailingSpaces + 1)+i)
								+ "-GREY" + "-" + months[prevMonth] + "-" + prevYear+"-"+lunarday[0]+"-"+lunarday[1]);
					}
					
					// Current Month Days
					for (int i = 1; i <= daysInMonth; i++) {
						
						// Current-month days are tagged WHITE, the colour getView uses to enable
						// clicks and event backgrounds.
						int[] lunarday = LunarCalendarUtils.convertSolar2Lunar(i
								, mm+1 , yy, LunarCalendarUtils.TIME_ZONE);
						list.add(String.valueOf(i) + "-WHITE" + "-"
								+ months[mm] + "-" + yy+"-"+lunarday[0]+"-"+lunarday[1]);
					}
					
					// Leading Month days
					for (int i = 0; i < list.size() % 7; i++) {
						
						// The bound list.size() % 7 is read again after each add, so the loop
						// stops exactly when the list reaches a multiple of seven. March 2024 has
						// 5 + 31 = 36 cells, remainder 1; the remainder grows with each add,
						// giving six cells and 42 in all. A list already filling whole rows gets
						// none.
						int[] lunarday = LunarCalendarUtils.convertSolar2Lunar(i + 1
								, nextMonth+1 , nextYear, LunarCalendarUtils.TIME_ZONE);
						list.add(String.valueOf(i + 1) + "-GREY" + "-"
								+ months[nextMonth] + "-" + nextYear+"-"+lunarday[0]+"-"+lunarday[1]);
					}
					
					
				
			}
			
			
			public long getItemId(int position) {
				return position;
			}

	
			/**
			 * Reuses the recycled row when one is given; the shared gridcell and lunarview fields
			 * point at this row's views for the rest of the call.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					LayoutInflater inflater = (LayoutInflater) _context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					row = inflater.inflate(R.layout.day_gridcell, parent, false);
					
					
				}
				// Get a reference to the Day gridcell
				
				gridcell = (Button) row.findViewById(R.id.day_gridcell);
				lunarview = (TextView) row.findViewById(R.id.lunartext);
				gridcell.setFocusable(true);

				// Splitting on - gives day, colour, month name, year, lunar day and lunar month as
				// indices 0 to 5.
				String[] day_color = list.get(position).split("-");
				gridcell.setText(day_color[0]);
				// The tag keeps day-MonthName-year, the form dateconvert and onClick parse.
				gridcell.setTag(day_color[0] + "-" + day_color[2]+"-"+day_color[3]);
				if (day_color[1].equals("GREY")) {
					gridcell.setTextColor(Color.LTGRAY);
					lunarview.setTextColor(Color.LTGRAY);
				}
				if (day_color[1].equals("WHITE")) {
					// Only current-month cells are checked against events and marks, with the
					// adapter's month and year used to build the date key.
					GregorianCalendar mycal = new GregorianCalendar(year, month, Integer.parseInt(day_color[0]));
					StringBuilder sb = new StringBuilder();
					sb.append(year);
					sb.append(mycal.get(Calendar.DAY_OF_YEAR));
					// The first matching event sets the event background; a matching mark is
					// applied later, so its drawable replaces the event one.
					Iterator<EventCalendar> evt = evtlist.iterator();
					while (evt.hasNext()) {
						if (evt.next().startDate == Integer.parseInt(sb.toString())) {
							gridcell.setBackgroundResource(R.drawable.event_calender_bg);
							break;
						}
						
					}
					// mark background
					Iterator<MarkItem> markIter = markList.iterator();
					while (markIter.hasNext()) {
						MarkItem tag = markIter.next();
						if (tag.itemdate == Integer.parseInt(sb.toString())) {
							setbtnBackground(gridcell ,tag.itemtype);
							break;
						}
						
					}
					// Clicks are wired only on current-month cells and on today's cell below.
					gridcell.setOnClickListener(this);
					gridcell.setTextColor(Color.BLACK);
				}
				
				
				// Highlights today's cell when today's month is shown. Day d sits at position
				// d + prevMonthDays - 1.
				if (position == currentDayOfMonth +prevMonthDays- 1 && month == application.curcal.get(Calendar.MONTH)
						&& year == application.curcal.get(Calendar.YEAR)) {
				
					// With five leading cells, as in March 2024, the 12th sits at position 16;
					// blue text then replaces the colour set above.
					gridcell.setTextColor(Color.BLUE);
					gridcell.setOnClickListener(this);
					lunarview.setTextColor(Color.BLUE);
				}
				// First day of a lunar month shows day/month
				if (Integer.valueOf(day_color[4])!=1) {
					// Other days show only the lunar day number.
					lunarview.setText(day_color[4]);
				}else{
					StringBuilder sb = new StringBuilder(day_color[4]);
					sb.append("/");
					sb.append(day_color[5]);
					lunarview.setText(sb.toString());
					lunarview.setTextColor(Color.RED);
				}
				return row;
			}
			
			
			/**
			 * Converts the tapped cell's tag to a date key and looks for a mark on that day; if
			 * one exists, the menu with removal is shown and update is set so a mark choice
			 * updates instead of inserting.
			 */
			@Override
			public void onClick(View view) {
				String date_month_year = (String) view.getTag();
				String datereal = dateconvert(date_month_year);
				Resources res = getResources();
				String[] listItem =res.getStringArray(R.array.month_select_event);
				// selectedDate keeps the tapped day for the dialog callback, which runs after this
				// method returns.
				selectedDate = date_month_year;
				update = false;
				
				Iterator<MarkItem> markIter = markList.iterator();
				while (markIter.hasNext()) {
					MarkItem tag = markIter.next();
					if (tag.itemdate == Integer.parseInt(datereal)) {
						listItem = res.getStringArray(R.array.month_rmselect_event);
						update = true;
						break;
					}
					
				}
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(MonthView.this);
				
				builder.setTitle(date_month_year).setItems(listItem , new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Item 0 opens the day in tab index 2, item 1 starts EventManage with the
						// day as fromdate, item 2 opens the mark chooser with update as set above,
						// and item 3 removes a mark; mydate is the tapped day's year-plus-day key.
						String mydate = dateconvert(selectedDate);
						switch (which) {
						case 0:
							update = false;
							// selectedDate is parsed back into a calendar the same way dateconvert
							// reads it; on failure the tab is not changed.
							SimpleDateFormat df1 = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
							try {
								Date date = df1.parse(selectedDate);
								GregorianCalendar calendar = new GregorianCalendar();
								calendar.setTime(date);
								application.selectCal = calendar;
								application.mytabhost.setCurrentTab(2);
							} catch (ParseException e) {
								
								e.printStackTrace();
							}
							
							break;
						case 1:
							update = false;
							application.fromdate = mydate;
							application.editEvent = false;
							startActivity(new Intent(MonthView.this, EventManage.class));
							
							break;
						case 2:
							showMarkon(selectedDate , update);
							break;
						case 3:
							// Deletes only the first loaded mark with this key, by its id, then
							// reloads through the registered view so markList and the grid reflect
							// the deletion.
							update = false;
							Iterator<MarkItem> markIter = markList.iterator();
							while (markIter.hasNext()) {
								MarkItem tag = markIter.next();
								if (tag.itemdate == Integer.parseInt(mydate)) {
									application.dataManager.deleteMark(tag.id);
									break;
								}
								
							}
							application.mview.UpdateMview();
							break;
						default:
							break;
						}
					}
				}).create().show();
			}
	    }

	    /**
	     * Reloads everything from selectCal: title, month events and marks, grid cells and today's
	     * list. The adapter's month and year are set before printMonth so getView builds keys for
	     * the new month.
	     */
	    public void UpdateMview(){
	    	// evtlist is cleared and then replaced by GetMonthEvent, which also replaces markList.
	    	evtlist.clear();
	    	markList.clear();
			month = application.selectCal.get(GregorianCalendar.MONTH);
			year = application.selectCal.get(GregorianCalendar.YEAR);
			settextview();
			evtlist = GetMonthEvent(month, year);
			
			adapter.month = month;
			adapter.year = year;
			adapter.list.clear();
			adapter.printMonth(month, year);
			adapter.notifyDataSetChanged();
			calendarView.setAdapter(adapter);
			// The list below the grid always shows today's events from curcal, whichever month is
			// displayed.
			ShowTodayEvt(Integer.parseInt(application.curcal.get(Calendar.YEAR)+""+application.curcal.get(Calendar.DAY_OF_YEAR)+""));
			
			
	    }
	    
	    /**
	     * Starts the slide-in animation and then moves forward a month; the listener never reads
	     * its view argument, so null is passed.
	     */
	    public void nextMonthAnimated(){
	    	
	    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
	    	calendarView.startAnimation(anim);
	    	nextmonthclk.onClick(null);
	    }
	    
	    /**
	     * Moves back a month first, then starts the slide-in-from-left animation on the grid.
	     */
	    public void prevMonthAnimated(){
	    	
	    	prevmonthclk.onClick(null);
	    	Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
	    	calendarView.startAnimation(anim);
	    }

	     /**
	      * Fixed seven-cell adapter for the weekday header, Sunday first, each label in white.
	      */
	     public class DayCellAdapter extends BaseAdapter{

	    	Context _context;
	    	final String[] listday = new String[]{"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
	    	 Button daycell;
	    	
			public DayCellAdapter(Context context) {
				_context = context;
			}
			
			@Override
			public String getItem(int position) {
				
				return listday[position];
			}

			@Override
			public long getItemId(int position) {
				
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row==null) {
						LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						row = inflater.inflate(R.layout.wday_gridcell, parent,false);
				}
				daycell = (Button) row.findViewById(R.id.wday_gridcell);
				daycell.setText(listday[position]);
				daycell.setTextColor(Color.WHITE);
				return row;
			}

			@Override
			public int getCount() {
				return listday.length;
			}
	    	
	    }
	    

}
