/*
 * Plots four biorhythm curves over a 60-day window centered on the day index sincebirth, on red
 * axes whose vertical line marks that day. onDraw creates the shared paint and draws the axes,
 * then DrawPhys reuses that paint for every curve, so DrawPhys must run after onDraw has assigned
 * it. Each value from Biorhythms.level is mapped so that +1 lands at the top edge, 0 at the middle
 * and -1 at the bottom.
 */
package Calendar.ui;

import Calendar.model.Biorhythms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class pathview extends View {
	/**
	 * Day index the chart is centered on; the caller sets it before the view draws.
	 */
	public int sincebirth;
	public int width;
	public int height;
	static final int PHY_PERIOD = 23;
	static final int EMO_PERIOD = 28;
	static final int IN_PERIOD = 33;
	/**
	 * Equals 23*28*33, the product of the other three periods.
	 */
	static final int COM_PERIOD = 21252;
	Paint paint;
	Paint paintin;
	Paint paintlove;

	public pathview(Context context) {
		super(context);
	}

	public pathview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public pathview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	 @Override
	protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  width = getWidth();
	  height = getHeight();
	  
	  paint = new Paint();
	  paint.setColor(Color.RED);
	  paint.setStrokeWidth(1);
	  canvas.drawLine(width/2, 0, width/2, height, paint);
	  canvas.drawLine(0, height/2, width, height/2, paint);
	  canvas.drawText("-30",0,height/2, paint);
	  canvas.drawText("+30",width-20,height/2, paint);
	  canvas.drawText("100",0,14, paint);
	  canvas.drawText("-100",0,height, paint);
	  
	  DrawPhys(canvas);	 
	  // Requests another draw right away, so the view keeps repainting with the current
	  // sincebirth.
	  invalidate();
	}

	private void DrawPhys(Canvas canvas)
	{
		Biorhythms bio = new Biorhythms();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);  
		// Segment i joins day sincebirth-30+i to the next day, so the 60 segments run from 30 days
		// before sincebirth to 30 days after.
		for (int i = 0;i<60; i++)
		{
	         float phy1 = (float) bio.level(sincebirth-30+i, PHY_PERIOD);  
	         float phy2 = (float) bio.level(sincebirth-30+i+1, PHY_PERIOD);
	         
	         float emo1 = (float) bio.level(sincebirth-30+i, EMO_PERIOD);  
	         float emo2 = (float) bio.level(sincebirth-30+i+1, EMO_PERIOD);
	         
	         float in1 = (float) bio.level(sincebirth-30+i, IN_PERIOD);  
	         float in2 = (float) bio.level(sincebirth-30+i+1, IN_PERIOD);
	         
	         float com1 = (float) bio.level(sincebirth-30+i, COM_PERIOD);  
	         float com2 = (float) bio.level(sincebirth-30+i+1, COM_PERIOD);
	         
			 // width*i/60 is integer division before the float conversion; with width 600, i=1
			 // gives x 10.
			 float x1 = width*i/60;
			 // y = height - height*(1+level)/2; for example, height 400 and level 0.5 give 400-300
			 // = 100.
			 float y1 = height-  (height*(1+phy1)/2);
			 
			 float x2 = width*(i+1)/60;
			 float y2 = height-  (height*(1+phy2)/2);
			 
			 paint.setColor(Color.RED);
			 canvas.drawLine(x1,y1,x2,y2,paint);
			 
			 y1 = height-  (height*(1+emo1)/2);
			 y2 = height-  (height*(1+emo2)/2);
			 paint.setColor(Color.GREEN);
			 canvas.drawLine(x1,y1,x2,y2,paint);
			 
			 y1 = height-  (height*(1+in1)/2);
			 y2 = height-  (height*(1+in2)/2);
			 paint.setColor(Color.BLUE);
			 canvas.drawLine(x1,y1,x2,y2,paint);
			 
			 y1 = height-  (height*(1+com1)/2);
			 y2 = height-  (height*(1+com2)/2);
			 paint.setColor(Color.YELLOW);
			 canvas.drawLine(x1,y1,x2,y2,paint);
		}
	}
}
