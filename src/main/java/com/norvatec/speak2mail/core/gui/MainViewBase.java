/*
 * Shows the main screen with record, send and play images, and each tap first plays a scale-down
 * animation; the real action runs only when that animation ends. Record asks the application
 * object to prepare its recorder and opens RecordViewBase if that works, while send checks that
 * the message file exists and then shows the privacy dialog or a toast. Play asks the application
 * to prepare its shared player, starts it and shows a MediaController. That controller reads
 * player state through myMediaPlayerControl. The Back key is swallowed, and the menu opens
 * settings or finishes the activity.
 */
package com.norvatec.speak2mail.core.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import com.norvatec.speak2mail.core.R;
import com.norvatec.speak2mail.core.clsApplicationCore;

import java.io.File;

/**
 * Main Interface Activity
 *
 */
public class MainViewBase extends Activity {

 protected static final int SENDMAIL_VIEW_REQUEST = 0;

 private ImageView imgRecord_start;
 private ImageView imgSend;
 private ImageView imgImage;
 private MediaController myMediaC;
 /**
  * Taken from the application in onCreate and fetched again after each successful
  * prepareMediaPlayer, because the application may hand back a different player instance.
  */
 private MediaPlayer globalMediaPlayer;

 /**
  * Shown by on_cmdSend when a message file exists; this class never assigns it, so it must be set
  * before the send button is used.
  */
 protected AlertDialog alertMessagePrivacy;

 /**
  * Set to the public string each time on_cmdSend is about to show the privacy dialog.
  */
 protected String sMessagePrivacy;

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.mainview);

  globalMediaPlayer = ((clsApplicationCore) this.getApplicationContext()).get_MyMediaPlayer();

  imgRecord_start = (ImageView) findViewById(R.id.cmd_record);
  imgRecord_start.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    runAnimations(true);
   }
  });

  imgSend = (ImageView) findViewById(R.id.cmd_send);
  imgSend.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    runAnimations(false);
   }
  });

  imgImage = (ImageView) findViewById(R.id.ImageView_Playing);
  imgImage.setOnTouchListener(new View.OnTouchListener() {
   @Override
   public boolean onTouch(View v, MotionEvent event) {
    runAnimationPLAY();
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
   }
  });

  myMediaC = new MediaController(MainViewBase.this);
  // myMediaPlayerControl is declared further down, but field initializers run before onCreate, so
  // it is already set here.
  myMediaC.setMediaPlayer(myMediaPlayerControl);
  myMediaC.setEnabled(true);
  myMediaC.setAnchorView(findViewById(R.id.MediaController01));
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  boolean bRes;

  // Back is reported as handled so it does not close the main screen; every other key gets the
  // default handling.
  if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
   bRes = true;

  else
   bRes = super.onKeyDown(keyCode, event);

  return bRes;
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  super.onCreateOptionsMenu(menu);
  MenuInflater inflater = getMenuInflater();
  inflater.inflate(R.menu.mainmenu, menu);
  return true;
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  boolean bRes = true;

  // Settings opens the preferences screen and Exit finishes this activity; any other item returns
  // false so other handlers can process it.
  if (item.getItemId() == R.id.optSettings) {

   Intent settingsActivity = new Intent(getBaseContext(), SettingsPreferencesBase.class);
   startActivity(settingsActivity);

  } else if (item.getItemId() == R.id.optExit) {
   finish();

  } else
   bRes = false;

  return bRes;
 }

 private void on_cmdRecord_start() {

  // If the application cannot prepare the recorder, the tap does nothing; RecordViewBase starts
  // that prepared recorder in its own onCreate.
  if (((clsApplicationCore) this.getApplicationContext()).prepareMediaRecorder()) {
   Intent i = new Intent(this, RecordViewBase.class);
   startActivity(i);
  }
 }

 private void on_cmdSend() {
  clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
  // Whether this file exists is the only test that a recording is available to send.
  File myMessageFile = new File(myApplication.getMyMessageFullPath());

  if (myMessageFile.exists()) {
   sMessagePrivacy = this.getString(R.string.stringPublic);
   alertMessagePrivacy.show();
  } else {
   Toast.makeText(this, this.getString(R.string.stringMSG_RECORD_FIRST), Toast.LENGTH_SHORT).show();
  }
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

  switch (requestCode) {

  default:
   break;
  }

 }

 private void runAnimations(Boolean bRecord) {
  final Animation anim;
  // A fresh Animation is loaded on each tap, so each tap gets its own listener and its own bRecord
  // value.
  anim = AnimationUtils.loadAnimation(this, R.anim.a_scaledown50);
  anim.reset();

  if (bRecord) {
   findViewById(R.id.cmd_record).clearAnimation();
   findViewById(R.id.cmd_record).startAnimation(anim);
  } else {
   findViewById(R.id.cmd_send).clearAnimation();
   findViewById(R.id.cmd_send).startAnimation(anim);
  }

  // The listener can be attached after startAnimation because the animation's callbacks are
  // dispatched on later drawing frames, after this method has returned.
  anim.setAnimationListener(new Animation.AnimationListener() {

   @Override
   public void onAnimationStart(Animation animation) {

   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }

   @Override
   public void onAnimationEnd(Animation animation) {
    if (bRecord) {
     on_cmdRecord_start();
    } else {
     on_cmdSend();
    }

   }
  });

 }

 private void runAnimationPLAY() {
  final Animation anim;
  anim = AnimationUtils.loadAnimation(this, R.anim.a_scaledown50);
  anim.reset();
  findViewById(R.id.ImageView_Playing).clearAnimation();
  findViewById(R.id.ImageView_Playing).startAnimation(anim);

  anim.setAnimationListener(new Animation.AnimationListener() {

   @Override
   public void onAnimationStart(Animation animation) {

   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }

   @Override
   public void onAnimationEnd(Animation animation) {
    if (((clsApplicationCore) MainViewBase.this.getApplicationContext()).prepareMediaPlayer()) {
     // The application replaces a player that failed, so start the one it prepared.
     globalMediaPlayer = ((clsApplicationCore) MainViewBase.this.getApplicationContext()).get_MyMediaPlayer();
     // show takes a timeout in milliseconds, so a clip with a duration of 5000 keeps the
     // controller visible for about five seconds.
     myMediaC.hide();
     globalMediaPlayer.start();
     myMediaC.show(globalMediaPlayer.getDuration());
    }

   }
  });
 }

 /**
  * Each method asks the application for the current player on every call, so the controller
  * follows a replaced player without relying on globalMediaPlayer.
  */
 private MediaController.MediaPlayerControl myMediaPlayerControl = new MediaController.MediaPlayerControl() {

  @Override
  public void start() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   myApplication.get_MyMediaPlayer().start();
  }

  @Override
  public void seekTo(int pos) {
   // Seeking is not supported
  }

  @Override
  public void pause() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   myApplication.get_MyMediaPlayer().pause();
  }

  @Override
  public boolean isPlaying() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   return myApplication.get_MyMediaPlayer().isPlaying();
  }

  @Override
  public int getDuration() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   return myApplication.get_MyMediaPlayer().getDuration();
  }

  @Override
  public int getCurrentPosition() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   return myApplication.get_MyMediaPlayer().getCurrentPosition();
  }

  @Override
  public int getBufferPercentage() {
   // A fixed 100 makes the controller show the whole track as buffered.
   return 100;
  }

  @Override
  public boolean canPause() {
   return true;
  }

  @Override
  public boolean canSeekBackward() {
   // Together with canSeekForward returning false, this makes MediaController disable its rewind
   // and fast-forward buttons, which matches seekTo doing nothing.
   return false;
  }

  @Override
  public boolean canSeekForward() {
   return false;
  }

  @Override
  public int getAudioSessionId() {
   clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
   return myApplication.get_MyMediaPlayer().getAudioSessionId();
  }
 };

 protected void set_DefaultSharedPreference(String sPrefKey, boolean bShowAgain) {
  SharedPreferences activityPreferences = PreferenceManager.getDefaultSharedPreferences(this);
  SharedPreferences.Editor editor = activityPreferences.edit();
  editor.putBoolean(sPrefKey, bShowAgain);
  // commit writes the value synchronously before returning.
  editor.commit();
 }
}
