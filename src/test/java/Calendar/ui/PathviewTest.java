/*
 * Draws a pathview into a bitmap-backed canvas and checks the recorded lines. There are two axes
 * first, then four curves of 60 segments each, all inside the 600 by 200 view, and each curve
 * starts at the Biorhythms level for 30 days before sincebirth. A second test pins
 * Biorhythms.level at the zero, peak and trough points of a cycle.
 */
package Calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Calendar.model.Biorhythms;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class PathviewTest {

	@Test
	public void drawsAxesAndFourCurvesWithinItsBounds() {
		pathview view = new pathview(RuntimeEnvironment.getApplication());
		view.sincebirth = 10000;
		// layout gives the view its size without a parent, so draw works on 600 by 200.
		view.layout(0, 0, 600, 200);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
		view.draw(canvas);

		// The shadow records drawLine calls in order, and the index checks below rely on that
		// order.
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		// two axes, then four curves of 60 segments
		assertEquals(2 + 4 * 60, drawn.getLinePaintHistoryCount());
		LinePaintHistoryEvent vertical = drawn.getDrawnLine(0);
		assertEquals(300f, vertical.startX, 0f);
		assertEquals(200f, vertical.stopY, 0f);
		for (int i = 2; i < drawn.getLinePaintHistoryCount(); i++) {
			LinePaintHistoryEvent line = drawn.getDrawnLine(i);
			assertTrue(line.startX >= 0 && line.stopX <= 600 && line.startX < line.stopX);
			assertTrue(line.startY >= 0 && line.startY <= 200 && line.stopY >= 0 && line.stopY <= 200);
		}
		// the first segment of each curve starts at day sincebirth - 30
		int[] periods = { 23, 28, 33, 21252 };
		for (int c = 0; c < 4; c++) {
			double level = Math.sin(2 * Math.PI * (10000 - 30) / periods[c]);
			// A level from -1 to 1 maps to y from 200 to 0; level 0 lands at y 100.
			assertEquals(200 - 200 * (1 + level) / 2, drawn.getDrawnLine(2 + c).startY, 0.01);
		}
		assertEquals(10f, drawn.getDrawnLine(2 + 4).startX, 0f);
	}

	@Test
	public void levelPeaksAndTroughsAtTheCycleQuarters() {
		Biorhythms bio = new Biorhythms();
		// Day 7 of 28 is a quarter cycle (1), day 14 a half (0), day 21 three quarters (-1), and a
		// full period returns to 0.
		assertEquals(0, bio.level(0, 23), 1e-9);
		assertEquals(1, bio.level(7, 28), 1e-9);
		assertEquals(0, bio.level(14, 28), 1e-9);
		assertEquals(-1, bio.level(21, 28), 1e-9);
		assertEquals(0, bio.level(33, 33), 1e-9);
	}
}
