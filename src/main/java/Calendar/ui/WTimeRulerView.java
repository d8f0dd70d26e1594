/*
 * Draws a vertical ruler of hour slots from mStartHour up to but not including mEndHour, each
 * mHourHeight pixels tall, with a filled header column and a right-aligned hour label in each
 * slot. Sizes, colors and the hour range come from styled XML attributes read once in the
 * constructor, which fall back to the field defaults. onMeasure, onDraw and getTimeVerticalOffset
 * all derive positions from the same mHourHeight and mStartHour, so a caller can place items
 * beside the ruler with that offset and the two getters.
 */
package Calendar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.bdc.lichvansu.R;

/**
 * The view drawing the time-of-days hour-by-hour
 */
public class WTimeRulerView extends View {

    /** Width of the time ruler */
    private int mHeaderWidth = 70;
    /** Size of a 1-hour period */
    private int mHourHeight = 90;
    /** Draw horizontal divider between time slots */
    private boolean mHorizontalDivider = true;
    /** Text size of label */
    private int mLabelTextSize = 20;
    /**
     * Gap in pixels between a label's right end and the header's right edge; onDraw subtracts it
     * when right-aligning the text.
     */
    private int mLabelPaddingLeft = 8;
    /** Color of text label */
    private int mLabelColor = Color.BLACK;
    /** Color of lines in the graph */
    private int mDividerColor = Color.LTGRAY;
	/**
	 * First hour drawn; getTimeVerticalOffset measures from this hour, so times before it give
	 * negative offsets.
	 */
	private int mStartHour = 0;
	/**
	 * The slot count is mEndHour minus mStartHour, so the defaults give 23 slots labelled 0
	 * through 22.
	 */
	private int mEndHour = 23;
    /** The paint for the graph line */
    private Paint mDividerPaint = new Paint();
    /** The paint for the hour labels */
    private Paint mLabelPaint = new Paint();

    public WTimeRulerView(Context context) {
        this(context, null);
    }

    public WTimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WTimeRulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the WTimeRulerView styleable array, indexes 0 to 8 in
        // field order; each getter falls back to the current field value when the attribute is
        // absent.
        TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.WTimeRulerView, defStyle, 0);
        mHeaderWidth = a.getDimensionPixelSize(
        	0, mHeaderWidth);
        mHourHeight = a.getDimensionPixelSize(
        	1, mHourHeight);
        mHorizontalDivider = a.getBoolean(
            2, mHorizontalDivider);
        mLabelTextSize = a.getDimensionPixelSize(
            3, mLabelTextSize);
        mLabelPaddingLeft = a.getDimensionPixelSize(
            4, mLabelPaddingLeft);
        mLabelColor = a.getColor(
            5, mLabelColor);
        mDividerColor = a.getColor(
            6, mDividerColor);
        mStartHour = a.getInt(7, mStartHour);
        mEndHour = a.getInt(8, mEndHour);
        // The TypedArray must be recycled once all values are read, and no reads may follow this
        // call.
        a.recycle();
    }    
    
    /**
     * Get the time item position in pixel
     * @param time the time as an HHmm number
     */
    public int getTimeVerticalOffset(long time) {
    	// Parses the decimal digits of time: the last two are minutes and any digits before them
    	// are hours. For example, 930 gives hours 9 and minutes 30; with mStartHour 0 and
    	// mHourHeight 90 the result is (9*60+30)*90/60 = 855. A single digit such as 5 counts as
    	// minutes only, giving 5*90/60 = 7 after integer division.
    	int part1 = 0;
    	int part2 = 0;
    	StringBuilder sb = new StringBuilder();
    	sb.append(time);
    	if (sb.length() > 2)
    		part1 = Integer.parseInt(sb.substring(0, sb.length() - 2));
    	if (sb.length() <= 1) 
    		part2 = Integer.parseInt(sb.toString());
    	else 
    		part2 = Integer.parseInt(sb.substring(sb.length() - 2, sb.length()));
    	// Multiplying before dividing by 60 keeps minute precision in integer arithmetic.
    	int position = ((part1 - mStartHour) * 60 + part2) * mHourHeight / 60; 
    	return position;
    }    

    @Override
    synchronized protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The height covers every slot onDraw paints, e.g. (23-0)*90 = 2070 pixels with the
    	// defaults; resolveSize then fits it to the parent's spec.
    	int desiredHeight = (mEndHour - mStartHour) * mHourHeight;
        int desiredWidth = mHeaderWidth;
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	int dividerHeight = mHourHeight;
    	int dividerWidth = getRight();
    	
    	Paint dividerPaint = mDividerPaint;
        dividerPaint.setColor(mDividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        
    	Paint labelPaint = mLabelPaint;
        labelPaint.setColor(mLabelColor);
        labelPaint.setTextSize(mLabelTextSize);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setAntiAlias(true);
        
        // Font metrics report ascent as a negative value, hence the abs.
        Paint.FontMetricsInt fmi = mLabelPaint.getFontMetricsInt();
        int labelAscent = Math.abs(fmi.ascent);
        // Places the text baseline so the ascent band is centered in the slot: with ascent 19 and
        // slot height 90 the baseline sits 19+(90-19)/2 = 54 pixels below the slot top.
        int offset = labelAscent + (dividerHeight - labelAscent) / 2;
        
        for (int i = 0; i < (mEndHour - mStartHour); i++) {
        	int top = dividerHeight * i;
        	int bottom = dividerHeight * (i + 1);
        	canvas.drawLine(0, top, dividerWidth, top, dividerPaint);
        	// With the FILL style set above, this paints each slot's header column in the divider
        	// color, under the label.
        	canvas.drawRect(0, top, mHeaderWidth, bottom, dividerPaint);
        	
        	int hour = mStartHour + i;
            String label;
			// The system 24-hour setting picks "H:00" labels; otherwise hours become 0am through
			// 11am, then 12pm, with 13 shown as 1pm and so on.
			if (DateFormat.is24HourFormat(this.getContext())) {
				label = hour + ":00";
			} else {
				if (hour == 0)
					label = "0am";
				else if (hour <=11)
					label = hour + "am";
				else if (hour == 12)
					label = "12pm";
				else
					label = (hour-12) + "pm";
			}
            
            // Right-aligns the label: it starts at the header width minus its measured width minus
            // the padding.
            float width = labelPaint.measureText(label);
            canvas.drawText(label, 0, label.length(), 
            	mHeaderWidth - width - mLabelPaddingLeft, top + offset, labelPaint);
        }
    }
    
    /**
     * Return the width of the time ruler
     */
    public int getHeaderWidth() {
    	return mHeaderWidth;
    }
    
    /**
     * Return the height of a one-hour period
     */
    public int getHourHeight() {
    	return mHourHeight;
    }
    
}
