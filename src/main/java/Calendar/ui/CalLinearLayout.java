package Calendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ralrazo.bdc.lichvansu.MonthView;

public class CalLinearLayout  extends LinearLayout {
	float startX;
	float deltaX;
	    /** Listener for when the calendar needs to be shifted
     * as result of touch interaction */
    public interface ShiftCalendarListener {
        public void shiftCalendar(float deltaX);
    }
    
    private MonthView monthView;

	public CalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
		// There is no break here. After recording startX this falls through to default, so the
		// down event still goes to the parent handling.
		case MotionEvent.ACTION_DOWN:{
			Log.d("BDC","intecept action down" );
			startX = ev.getX();
		}
		default:
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_UP:{
			Log.d("BDC","intecept action up" );
			deltaX = ev.getX() - startX;
			// A horizontal move of under 10 pixels either way counts as a tap and does not change
			// the month.
			if ((deltaX>-10)&&(deltaX<10))
			{return super.onInterceptTouchEvent(ev);
			}
			else {
				ShiftMonth(deltaX);
				return false;
				}
		}
			
		}	
	}

	public void setMonthView(MonthView monthAct){
		monthView = monthAct;
	}
	private void ShiftMonth(float deltaX){
		// Positive deltaX (finger moved right) goes to the previous month, otherwise to the next.
		// setMonthView must have been called first.
		if (deltaX>0)
			monthView.prevMonthAnimated();
		else monthView.nextMonthAnimated();		
	}
}
