/*
 * Lays out a week grid. A WTimeRulerView child, found by id, spans the whole area. WBlockView
 * children go into seven equal columns to the right of the ruler's header, and a "now" view spans
 * the full width. Vertical positions come from the ruler's getTimeVerticalOffset applied to each
 * block's start and end times. Both id-bound children must be in the layout: removeAllBlocks keeps
 * them, and addBlock inserts each new block between them.
 */
package Calendar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.bdc.lichvansu.R;

public class WBlockLayout extends ViewGroup {

	private View mNowView;
	private WTimeRulerView mRulerView;
	
	/**
	 * Maps each column index to the number of blocks added to it; removeAllBlocks clears it.
	 */
	private SparseIntArray columnArray = new SparseIntArray();

	public WBlockLayout(Context context) {
		this(context, null);
	}

	public WBlockLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WBlockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.WBlockLayout, defStyle, 0);
		a.recycle();
	} 

	public WTimeRulerView getRuler() {
		return mRulerView;
	}

	/**
	 * Looks both required children up again on every call and throws IllegalStateException if
	 * either is missing.
	 */
	private void ensureChildren() {
		
		mRulerView = (WTimeRulerView) findViewById(R.id.wblocks_ruler);
		if (mRulerView == null) {
			throw new IllegalStateException(
					"Must include a R.id.blocks_ruler view.");
		}
		mRulerView.setDrawingCacheEnabled(true);
		
		mNowView = findViewById(R.id.wblocks_now);
		if (mNowView == null) {
			throw new IllegalStateException(
					"Must include a R.id.blocks_now view.");
		}
		mNowView.setDrawingCacheEnabled(true);
	}

	/**
	 * Remove all current blocks apart from ruler views.
	 */
	public void removeAllBlocks() {
		ensureChildren();
		// Re-adding the ruler and then the now view puts them at child indexes 0 and 1, so
		// addBlock's index 1 places blocks between them.
		removeAllViews();
		addView(mRulerView);
		addView(mNowView);
		columnArray.clear();
	}

	/** Add a block view to our layout. 
	 * */
	public void addBlock(WBlockView blockView) {
		blockView.setDrawingCacheEnabled(true);
		int column = blockView.getColumn() ;
		// A column with no entry starts at 0, so the first block added there stores 1.
		int nrColumns = columnArray.get(column, 0);
		columnArray.put(column, ++nrColumns);
		addView(blockView, 1); // 1 so that it comes after the ruler but
								// before the now
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ensureChildren();
		// Children get the parent's specs unchanged; blocks are not measured here.
		mRulerView.measure(widthMeasureSpec, heightMeasureSpec);
		mNowView.measure(widthMeasureSpec, heightMeasureSpec); 

		int desiredWidth = mRulerView.getMeasuredWidth();
		// The layout asks for the ruler's size, so the ruler's hour range sets the height.
		int desiredHeight = mRulerView.getMeasuredHeight();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ensureChildren();
		WTimeRulerView ruler = mRulerView;
		int offsetX, offsetY, right, bottom, columnWidth;
		WBlockView currentBlock;
		
		int nrColumns = getColumns();
		int headerWidth = ruler.getHeaderWidth();
		// Integer division: with a width of 770 and headerWidth 70, each of the 7 columns is 100
		// px wide, and any remainder is left at the right.
		columnWidth = (getWidth() - headerWidth) / nrColumns;

		ruler.layout(0, 0, this.getWidth(), this.getHeight());
		int nrBlocks = this.getChildCount();
		for (int i = 0; i < nrBlocks; i++) {
			View child = this.getChildAt(i);
			// Skips hidden children and any child that is not a WBlockView, such as the ruler and
			// the now view.
			if (child.getVisibility() == View.GONE
					|| !(child instanceof WBlockView)) {
				continue;
			}

			currentBlock = (WBlockView) child;
			int column = getColumnIndex(currentBlock);
			offsetY = ruler.getTimeVerticalOffset(currentBlock.getStartTime());
			bottom = ruler.getTimeVerticalOffset(currentBlock.getEndTime());
			// Column 0 starts right after the header; with the numbers above, column 3 starts at
			// 70 + 300 = 370.
			offsetX = headerWidth + (column * columnWidth);
			right = offsetX + columnWidth;

			currentBlock.layout(offsetX, offsetY, right, bottom);
		}

		View now = mNowView;
		// The now view is placed at the ruler's offset for the constant 1000, with its own
		// measured height.
		offsetY = ruler.getTimeVerticalOffset(1000) ;
		bottom = offsetY + now.getMeasuredHeight();
		right = this.getWidth();
		now.layout(0, offsetY, right, bottom);
	}

	/**
	 * Fixed at seven columns.
	 */
	private int getColumns() {
		return 7;
	}

	private int getColumnIndex(WBlockView blockView) {
		return blockView.getColumn();
	}
}
