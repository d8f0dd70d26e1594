package Calendar.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AlarmSound {
 MediaPlayer mMediaPlayer = null;
 private static AlarmSound instane;
 boolean bplay;
 private Context context=null;
 public AlarmSound(Context context){
  this.context=context;
  bplay=false;
 }
 public AlarmSound getinstance(Context scontext, String sounduri) {
  if (instane != null) {
   return instane;
  } else {
   return new AlarmSound(scontext);
  }
 }
 /**
  * Each call creates a new MediaPlayer from the parsed uri and starts it; bplay records that a
  * player now exists.
  */
 public void play(String uri)
 {
  Uri sounduri =Uri.parse(uri);
  bplay=true;
  mMediaPlayer = MediaPlayer.create(context, sounduri);
  mMediaPlayer.start();
 }
 public void stop()
 {
  // mMediaPlayer stays null until play() has run, so stop() only touches it after that.
  if(bplay)
  mMediaPlayer.stop();
 }
 @Override
 public void finalize() {
  mMediaPlayer.release();
 }
}
