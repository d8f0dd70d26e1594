package Calendar.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AlarmSound {
 MediaPlayer mMediaPlayer = null;
 private static AlarmSound instance;
 boolean bplay;
 private Context context=null;
 public AlarmSound(Context context){
  this.context=context;
  bplay=false;
 }
 public AlarmSound getinstance(Context scontext, String sounduri) {
  if (instance != null) {
   return instance;
  } else {
   instance = new AlarmSound(scontext);
   return instance;
  }
 }
 /**
  * Each call releases the previous MediaPlayer, creates a new one from the parsed uri and starts
  * it; bplay records that a player now exists, which it doesn't when the uri can't be loaded.
  */
 public void play(String uri)
 {
  Uri sounduri =Uri.parse(uri);
  if (mMediaPlayer != null)
   mMediaPlayer.release();
  mMediaPlayer = MediaPlayer.create(context, sounduri);
  bplay = mMediaPlayer != null;
  if (bplay)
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
