/*
 * A single-line button that shows an event block's title and carries its id, start and end times,
 * column and a starred flag, for a parent layout to position it. The constructor tints the first
 * layer of a layered background at partial alpha, pale when the id is "no id" and strong blue
 * otherwise. It shows the second layer faintly only when containsStarred is set.
 */
package Calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.Button;

import com.ralrazo.bdc.lichvansu.R;

/** Simple button implementation that represents individual blocks
 */
public class WBlockView extends Button {
	private String mBlockId;
	private String mTitle;

	private long mStartTime;
	private long mEndTime;

	private boolean mContainsStarred;

	private int mColumn;

	public WBlockView(Context context, String blockId, String title,
			long startTime, long endTime, boolean containsStarred, int column) {
		super(context);
		mBlockId = blockId;
		mTitle = title;
		mStartTime = startTime;
		mEndTime = endTime;
		mContainsStarred = containsStarred;
		mColumn = column;

		// Assign base properties
		setGravity(Gravity.TOP);
		setSingleLine(true);
		setText(title);

		int color;
		// blockId must not be null, because equals is called on it.
		if (blockId.equals("no id")) {
			color = Color.parseColor("#C5C4FF");
		} else {
			color = Color.parseColor("#0400FF");
		}

		// Inject any color changes into block drawable
		LayerDrawable blockDrawable = (LayerDrawable) context.getResources()
				.getDrawable(R.drawable.wbtn_block);
		// SRC_ATOP keeps the layer's shape and alpha but replaces its color with the chosen one.
		blockDrawable.getDrawable(0).setColorFilter(color,
				PorterDuff.Mode.SRC_ATOP);
		 blockDrawable.getDrawable(0).setAlpha(130);
		// Alpha 80 out of 255 makes the star layer faint; 0 hides it.
		blockDrawable.getDrawable(1).setAlpha(mContainsStarred ? 80 : 0);

		setBackgroundDrawable(blockDrawable);
	}

	public String getBlockId() {
		return mBlockId;
	}

	public void setBlockId(String id) {
		mBlockId = id;
	}

	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * The times and column are read by the parent during layout, so changes show on its next
	 * layout pass.
	 */
	public void setStartTime(long sttime) {
		this.mStartTime = sttime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long endtime) {
		this.mEndTime = endtime;
	}

	public int getColumn() {
		return mColumn;
	}

	public void setColumn(int colum) {
		this.mColumn = colum;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
}
