/*
 * Turns touches in the day view into actions: a short tap on the empty layout offers adding or
 * pasting an event, a drag from an event block's bottom-right corner resizes it, and a tap on a
 * block opens a view, edit, copy, cut or delete menu. Copy and Cut leave the event's id and times
 * in DayView's daypref preferences, and Paste checks them through "status". ACTION_DOWN must come
 * first in each gesture, because it resets the fields that later moves and the release read.
 */
package Calendar.control;

import Calendar.model.EventCalendar;
import Calendar.ui.WBlockView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralrazo.bdc.lichvansu.DayView;

public class EventControl {
 private DayView dayview;
 public boolean paste = false;
 private boolean dragmode = false;
 public int status = Constants.DEFAULT;
 public WBlockView copyBlv;
 EventCalendar evtcontrol;
 public boolean blayouttouch = false;
 int downx = 0, downy = 0;

 public EventControl(Context ctx)
 {
  // The context must be the DayView activity itself; any other context fails this cast.
  dayview=(DayView)ctx;
  paste = false;
 }
 public void layoutOntouch(MotionEvent event) {
  int action=event.getAction();
  final int x = (int) event.getX();
  final int y = (int) event.getY();
  switch (action) {

  case MotionEvent.ACTION_DOWN:
   downx = x;
   downy = y;
   blayouttouch = true;
   break;
  case MotionEvent.ACTION_MOVE:
   // Moving more than 4 px from the down point cancels the tap, so no menu appears on release; for
   // example, a move of (3,3) is about 4.24 px.
   double dis = Math.sqrt((x - downx) * (x - downx)
     + (y - downy) * (y - downy));
   if (dis > 4)
    blayouttouch = false;
   break;
  case MotionEvent.ACTION_UP:
   if (blayouttouch) {
    String[] listItem = { "Thêm sự kiện", "Paste" };
    new AlertDialog.Builder(dayview).setTitle("Hãy chọn !")
      .setItems(listItem, new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
         dayview.newEvent(y);
         break;
        case 1:
         // Paste needs a nonzero status left by Copy or Cut; with the default 0 this choice does
         // nothing.
         if (dayview.daypref.getInt("status", 0) != 0) {
          dayview.pasteEvt(x,y);

         }
         
         break;
        }
       }
      }).show();
    blayouttouch = false;
   }
   break;
  }
 }
 public void evtOntouch(View v, MotionEvent event) {
  final WBlockView blv = (WBlockView) v;
  final int action=event.getAction();
  final int x = (int) event.getX();
  final int y = (int) event.getY();
  switch (action) {
  case MotionEvent.ACTION_DOWN:
   dragmode = false;
   // touching the bottom-right corner starts resizing the block
   if (x > blv.getWidth() - 18 && y > blv.getHeight() - 12) {
    dragmode = true;
   }
   break;
  case MotionEvent.ACTION_MOVE:
   if (dragmode) {
    // Disabling the scroll view stops the drag from scrolling the day, and ACTION_UP re-enables
    // it.
    dayview.mScrollView.disable();
   }
   if (dragmode) {
    // Moves within 8 px of the block's top are ignored, so the end cannot be pulled onto the
    // start.
    if (y < 8)
     break;
    Log.d("toa do", String.valueOf(x) + " " + String.valueOf(y));
    StringBuilder bEnd = new StringBuilder();
    bEnd.append(blv.getStartTime());
    // The start time is an HHMM integer and becomes minutes since midnight; for example, 930 gives
    // 30 + 9*60 = 570.
    int hours = (bEnd.length() <= 2 ? 0 : Integer.parseInt(bEnd
      .substring(0, bEnd.length() - 2)));
    int minutes = bEnd.length() < 2 ? Integer.parseInt(bEnd
      .toString())
      : Integer.parseInt(bEnd.substring(bEnd.length() - 2,
        bEnd.length()))
        + 60 * hours;
    // y counts from the block's top and becomes minutes through the ruler's hour height: with 60
    // px per hour, y = 90 adds 90 minutes, giving 660.
    float minutes_y = y * 60
      / dayview.mBlocks.getRuler().getHourHeight();
    minutes = (int) (minutes + minutes_y);
    bEnd.delete(0, bEnd.length());
    // Rebuilds HHMM with the minutes zero-padded, so 660 gives 1100 and 605 gives 1005.
    bEnd.append(minutes / 60);
    if ((minutes % 60) < 10) {
     bEnd.append(0);
     bEnd.append(minutes % 60);
    } else
     bEnd.append(minutes % 60);
    blv.setEndTime(Integer.parseInt(bEnd.toString()));
    dayview.mBlocks.requestLayout();
    dayview.updateTime(blv);
   }
   break;
  case MotionEvent.ACTION_UP:
   if (dragmode) {
    dragmode = false;
    dayview.mScrollView.enable();
   } else {
    DialogShow(blv,dayview);
   }
   break;
  }
 }
 public void DialogShow(View v, Context ctx)
 {
  final WBlockView blv = (WBlockView) v;
  String[] listItem = { "Xem sự kiện", "Sửa", "Copy", "Cut", "Delete" };
  new AlertDialog.Builder(ctx).setTitle("Hãy chọn !")
    .setItems(listItem, new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int which) {
      switch (which) {
      case 0:
       dayview.ViewEvent(blv);
       break;
      case 1:
       dayview.ViewEvent(blv);
       break;
      case 2:
       SharedPreferences.Editor editor = dayview.daypref.edit();
       editor.putInt("status", Constants.COPY);
       editor.putLong("evtID", Long.parseLong(blv.getBlockId()));
       editor.putLong("starttime", blv.getStartTime());
       editor.putLong("endtime", blv.getEndTime());
       editor.commit();
       break;
      case 3:
       SharedPreferences.Editor editor1 = dayview.daypref.edit();
       editor1.putInt("status", Constants.CUT);
       editor1.putLong("evtID", Long.parseLong(blv.getBlockId()));
       editor1.putLong("starttime", blv.getStartTime());
       editor1.putLong("endtime", blv.getEndTime());
       editor1.commit();
       // Cut only removes the block from the layout; unlike Delete it does not call deletEvent, so
       // the stored record stays for a later paste.
       dayview.mBlocks.removeView(blv);
       dayview.mBlocks.requestLayout();
       break;
      case 4:
       dayview.mBlocks.removeView(blv);
       dayview.deletEvent(blv);
       dayview.mBlocks.requestLayout();
       break;
      }
     }
    }).show();
 }
}
