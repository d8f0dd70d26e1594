/*
 * Places a day's timed blocks over a ruler that turns a time into a vertical offset. The ruler
 * fixes the layout's size, each WBlockView takes a column right of the ruler header and runs from
 * its start offset to its end offset, and the now view sits at the current clock time. The two
 * fixed children are looked up once after inflation, and removeAllBlocks adds them back so the
 * ruler stays first and the now view last.
 */
package Calendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.bdc.lichvansu.R;

import java.util.Calendar;

/**
 * The day's event blocks over a TimeRulerView: its children are R.id.blocks_ruler, the blocks and
 * R.id.blocks_now. Blocks sit right of the ruler's header, from their start to their end time, in
 * one of four columns.
 */
public class BlocksLayout extends ViewGroup {

	/**
	 * The width right of the header is split into this many equal columns.
	 */
	private static final int COLUMNS = 4;

	private TimeRulerView mRulerView;
	private View mNowView;

	public BlocksLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids must exist in the inflated layout, because measure and layout use these fields
		// without null checks.
		mRulerView = (TimeRulerView) findViewById(R.id.blocks_ruler);
		mNowView = findViewById(R.id.blocks_now);
	}

	public TimeRulerView getRuler() {
		return mRulerView;
	}

	/**
	 * Remove all current blocks apart from the ruler and the now view.
	 */
	public void removeAllBlocks() {
		// Adding the ruler back first keeps it at index 0, so addBlock's index 1 puts new blocks
		// after it and before the now view in drawing order.
		removeAllViews();
		addView(mRulerView);
		addView(mNowView);
	}

	/** Add a block after the ruler, before the now view. */
	public void addBlock(WBlockView blockView) {
		addView(blockView, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the ruler and the now view are measured here; blocks are measured in onLayout, once
		// their column width and height are known.
		measureChild(mRulerView, widthMeasureSpec, heightMeasureSpec);
		measureChild(mNowView, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(mRulerView.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(mRulerView.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int headerWidth = mRulerView.getHeaderWidth();
		// Integer division: a width of 400 with a 40 px header gives 90 px columns, and any
		// remainder stays empty at the right.
		int columnWidth = (getWidth() - headerWidth) / COLUMNS;
		mRulerView.layout(0, 0, getWidth(), getHeight());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Skips the ruler, the now view and any block that is gone.
			if (child.getVisibility() == View.GONE || !(child instanceof WBlockView)) {
				continue;
			}
			WBlockView block = (WBlockView) child;
			int left = headerWidth + block.getColumn() * columnWidth;
			int top = mRulerView.getTimeVerticalOffset(block.getStartTime());
			int bottom = mRulerView.getTimeVerticalOffset(block.getEndTime());
			block.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(bottom - top, 0), MeasureSpec.EXACTLY));
			block.layout(left, top, left + columnWidth, bottom);
		}
		Calendar now = Calendar.getInstance();
		// The time goes in as hour * 100 + minute, the same form as the blocks' times; for
		// example, 14:35 becomes 1435.
		int nowTop = mRulerView.getTimeVerticalOffset(now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE));
		// Uses the height that onMeasure measured for the now view.
		mNowView.layout(0, nowTop, getWidth(), nowTop + mNowView.getMeasuredHeight());
	}
}
