/*
 * Draws a vertical ruler of hour rows, each with a shaded header strip and an hour label
 * right-aligned in it. It also maps event times to pixel offsets on the same scale. Sizes, colors
 * and the hour range come from XML attributes, with the field values as fallbacks. The measured
 * height is one hourHeight per hour from startHour up to but not including endHour, so a layout
 * that places blocks by getTimeVerticalOffset lines them up with the drawn rows.
 */
package Calendar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.ralrazo.bdc.lichvansu.R;

/**
 * View that draws hour labels and dividers as a vertical time ruler.
 */
public class TimeRulerView extends View {
	private int mHeaderWidth = 70;
	private int mHourHeight = 90;
	private boolean mHorizontalDivider = true;
	private int mLabelTextSize = 20;
	private int mLabelPaddingLeft = 8;
	private int mLabelColor = 0xFF000000;
	private int mDividerColor = 0xFFCCCCCC;
	/**
	 * With the default range 0 to 23, 23 rows are measured and drawn; there is no row for endHour
	 * itself.
	 */
	private int mStartHour = 0;
	private int mEndHour = 23;

	private Paint mDividerPaint = new Paint();
	private Paint mLabelPaint = new Paint();

	public TimeRulerView(Context context) {
		this(context, null);
	}

	public TimeRulerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeRulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Each read below passes the current field value as its default, so an attribute that is
		// not set keeps the value given above.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TimeRulerView, defStyle, 0);
		mHeaderWidth = a.getDimensionPixelSize(
				R.styleable.TimeRulerView_timeHeaderWidth, mHeaderWidth);
		mHourHeight = a.getDimensionPixelSize(
				R.styleable.TimeRulerView_hourHeight, mHourHeight);
		mHorizontalDivider = a.getBoolean(
				R.styleable.TimeRulerView_horizontalDivider, mHorizontalDivider);
		mLabelTextSize = a.getDimensionPixelSize(
				R.styleable.TimeRulerView_labelTextSize, mLabelTextSize);
		mLabelPaddingLeft = a.getDimensionPixelSize(
				R.styleable.TimeRulerView_labelPaddingLeft, mLabelPaddingLeft);
		mLabelColor = a.getColor(R.styleable.TimeRulerView_labelTextColor,
				mLabelColor);
		mDividerColor = a.getColor(R.styleable.TimeRulerView_dividerColor,
				mDividerColor);
		mStartHour = a.getInt(R.styleable.TimeRulerView_startHour, mStartHour);
		mEndHour = a.getInt(R.styleable.TimeRulerView_endHour, mEndHour);

		// Returns the TypedArray to the system, so it must not be read after this.
		a.recycle();
	}

	/**
	 * Reads the time as decimal digits HHMM, taking the last two digits as minutes and any digits
	 * before them as the hour. Tracing 1430 with startHour 0 and hourHeight 90 gives hour 14,
	 * minute 30, displayMinute 870 and an offset of 90*870/60 = 1305. A one-digit value such as 5
	 * means 5 minutes, and a two-digit value has hour 0.
	 */
	public int getTimeVerticalOffset(long time) {

		// Get number of minutes of given time
		int hour = 0;
		int minute = 0;
		StringBuilder b = new StringBuilder();
		b.append(time);
		if (b.length() > 2) {
			String temp = b.substring(0, b.length() - 2);
			hour = Integer.parseInt(temp);
		}
		if (b.length() <= 1)
			minute = Integer.parseInt(b.toString());
		else {
			minute = Integer.parseInt(b.substring(b.length() - 2, b.length()));
		}
		// Times before startHour produce negative offsets.
		int displayMinute = ((hour - mStartHour) * 60) + minute;
		// Multiplying before dividing keeps minute precision, and the integer division rounds the
		// offset down to a whole pixel.
		return (mHourHeight * displayMinute) / 60;

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The row count leaves out endHour, so the defaults give a desired height of 90*23 = 2070
		// px.
		int nrHours = mEndHour - mStartHour;
		int desiredWidth = mHeaderWidth;
		int desiredHeight = mHourHeight * nrHours;
		// resolveSize lets an exact or smaller size from the parent override these desired sizes.
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int hourHeight = mHourHeight;
		Paint dividerPaint = mDividerPaint;
		dividerPaint.setColor(mDividerColor);
		dividerPaint.setStyle(Paint.Style.FILL);

		Paint labelPaint = mLabelPaint;
		labelPaint.setColor(mLabelColor);
		labelPaint.setTextSize(mLabelTextSize);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setAntiAlias(true);

		Paint.FontMetricsInt metrics = labelPaint.getFontMetricsInt();
		int labelHeight = Math.abs(metrics.ascent);
		// Centers the label ascent within the row: with hourHeight 90 and an ascent of 20,
		// labelOffset is 20 + 35 = 55, so the baseline sits 55 px below the row top.
		int labelOffset = labelHeight + (hourHeight - labelHeight) / 2;

		int right = getRight();
		int nrHours = mEndHour - mStartHour;
		for (int i = 0; i < nrHours; i++) {
			int y = hourHeight * i;
			int y2 = hourHeight * (i + 1);
			canvas.drawLine(0, y, right, y, dividerPaint);
			// Fills the header strip of each row with the divider color, so each label sits on a
			// shaded band.
			canvas.drawRect(0, y, mHeaderWidth, y2, dividerPaint);

			int curhr = mStartHour + i;

			String text = "";
			// Follows the device's 24-hour setting; in 12-hour mode, hour 0 reads "0am", 12 reads
			// "12pm" and 13 to 23 become "1pm" to "11pm".
			if (DateFormat.is24HourFormat(getContext())) {
				text = curhr + ":00";
			} else {
				if (curhr == 0) {
					text = 0 + "am";
				} else if (curhr <= 11) {
					text = curhr + "am";
				} else if (curhr == 12) {
					text = 12 + "pm";
				} else {
					text = curhr - 12 + "pm";
				}
			}

			float textWidth = labelPaint.measureText(text);
			// x is headerWidth minus the text width minus mLabelPaddingLeft, so each label ends
			// that many pixels before the header's right edge.
			canvas.drawText(text, 0, text.length(), mHeaderWidth - textWidth
					- mLabelPaddingLeft, y + labelOffset, labelPaint);
		}
	}

	public int getHeaderWidth() {
		return mHeaderWidth;
	}

	public int getHourHeight() {
		return mHourHeight;
	}
}
