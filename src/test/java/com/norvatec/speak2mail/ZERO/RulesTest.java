/*
 * Covers the branches the job tests take for granted. These are each format's recorder settings,
 * storage that goes missing, and the ZERO edition's 3 s recording limit compared with BASIC. They
 * also include the What's New and splash preferences, actions tried before any message exists, a
 * cancelled send, a player that fails, and the timing of the MobFox and AdMob fallback.
 * Preferences are written straight into the default SharedPreferences, so the app picks them up on
 * its next prepare or create.
 */
package com.norvatec.speak2mail.ZERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import com.google.ads.Ad;
import com.mobfox.sdk.RequestException;
import com.norvatec.speak2mail.ZERO.gui.MainView;
import com.norvatec.speak2mail.ZERO.gui.SplashView;
import com.norvatec.speak2mail.core.gui.RecordViewBase;
import com.norvatec.speak2mail.core.gui.SettingsPreferencesBase;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppTestBase {

  private static void setFormat(String format) {
    // commit writes synchronously, so the next prepare or path lookup sees the new value.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefSETTINGS_AUDIOFORMAT", format).commit();
  }

  @Test
  public void formatChoosesOutputFormatEncoderAndFile() {
    // null leaves the preference unset, which tests the default. A stored format persists into
    // later rounds, so the default must come first.
    String[] formats = {null, ".3GP", ".MP4"};
    int[][] expected = {
      {MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB},
      {MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.DEFAULT},
      {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.DEFAULT}};
    for (int i = 0; i < formats.length; i++) {
      if (formats[i] != null) {
        setFormat(formats[i]);
      }
      assertTrue(app.prepareMediaRecorder());
      ShadowMediaRecorder recorder = shadowOf(app.get_MyRecorder());
      assertEquals(expected[i][0], recorder.getOutputFormat());
      assertEquals(expected[i][1], recorder.getAudioEncoder());
      // For example, ".3GP" gives the storage path followed by message.3GP, and null gives
      // message.AMR.
      String file = app.get_MyStoragePath() + "message" + (formats[i] == null ? ".AMR" : formats[i]);
      assertEquals(file, recorder.getOutputPath());
      assertEquals(file, app.getMyMessageFullPath());
      // reset lets the same recorder be prepared again in the next round.
      app.get_MyRecorder().reset();
    }
  }

  @Test
  public void withoutStorageNothingIsRecordedOrDeleted() throws Exception {
    File message = message();
    RecordViewBase record = recordScreen();
    // Storage is removed after the record screen has opened, so cancel finds no card.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    press(record, R.id.cmd_record_cancel);
    assertTrue(message.exists());
    assertEquals(app.getString(R.string.stringSDCARD_CANNOT_ACCESS), ShadowToast.getTextOfLatestToast());
    // Cleared so the next toast checked can only come from the record button.
    ShadowToast.reset();
    MainView main = mainView();
    press(main, R.id.cmd_record);
    assertEquals(app.getString(R.string.stringSDCARD_CANNOT_ACCESS), ShadowToast.getTextOfLatestToast());
    // No record screen was started.
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void zeroEditionStopsRecordingAtThreeSeconds() {
    RecordViewBase record = recordScreen();
    // At 2000 ms the recorder is still running. By 3500 ms the 3 s limit has stopped it and closed
    // the screen.
    idle(2000);
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(app.get_MyRecorder()).getState());
    assertFalse(record.isFinishing());
    idle(1500);
    assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(app.get_MyRecorder()).getState());
    assertTrue(record.isFinishing());
  }

  @Test
  public void otherEditionsRecordOnAndMayTurnTheSplashOff() {
    // With the BASIC product id, the recorder is still running at 5000 ms and the splash setting
    // is enabled.
    app.set_sProductVersion("com.norvatec.speak2mail.BASIC");
    recordScreen();
    idle(5000);
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(app.get_MyRecorder()).getState());
    SettingsPreferencesBase settings = Robolectric.buildActivity(SettingsPreferencesBase.class).setup().get();
    assertTrue(settings.findPreference("prefSETTINGS_SPLASH").isEnabled());
  }

  @Test
  public void whatsNewClosedUncheckedStaysAwayAndCancelStoresNothing() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    mainView();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Cancelling, rather than using the close button, stores nothing, so the dialog comes back on
    // the next MainView.
    dialog.cancel();
    assertFalse(dialog.isShowing());
    assertFalse(preferences.contains("prefSETTINGS_WHATSNEW"));
    mainView();
    dialog = ShadowDialog.getLatestDialog();
    ((CheckBox) dialog.findViewById(R.id.CheckBox01)).setChecked(false);
    dialog.findViewById(R.id.cmd_close).performClick();
    // The default of true means this passes only if close stored false.
    assertFalse(preferences.getBoolean("prefSETTINGS_WHATSNEW", true));
    // Cleared so that a null below shows the third MainView opened no dialog.
    ShadowDialog.reset();
    mainView();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void splashOffOpensMainViewAtOnce() {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefSETTINGS_SPLASH", false).commit();
    // Only created, with no idle, so MainView's intent is started directly in onCreate.
    SplashView splash = Robolectric.buildActivity(SplashView.class).create().get();
    assertEquals(MainView.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void playAndSendNeedAMessage() {
    MainView main = mainView();
    // message() was never called, so no file exists to play.
    touch(main, R.id.ImageView_Playing);
    assertEquals(app.getString(R.string.stringMSG_RECORD_FIRST), ShadowToast.getTextOfLatestToast());
    assertFalse(app.isMediaPlayer_playing());
    ShadowToast.reset();
    press(main, R.id.cmd_send);
    assertEquals(app.getString(R.string.stringMSG_RECORD_FIRST), ShadowToast.getTextOfLatestToast());
    // The privacy dialog never opened.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void sendCancelledSendsNothing() throws Exception {
    message();
    MainView main = mainView();
    press(main, R.id.cmd_send);
    AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
    // The negative button closes the privacy dialog without starting anything.
    privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(privacy.isShowing());
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void aPlayerThatFailsToPrepareIsReplacedForTheNextPlay() throws Exception {
    // The file is made at the AMR path, and the shadow player is told to throw IOException when
    // given it.
    File broken = new File(app.getMyMessageFullPath());
    broken.createNewFile();
    ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
    MainView main = mainView();
    // Keeps the first player so its state can be checked after the failed touch.
    MediaPlayer first = app.get_MyMediaPlayer();
    touch(main, R.id.ImageView_Playing);
    assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
    setFormat(".3GP");
    // The new format gives a new path, which message() registers as playable; the AMR path would
    // still throw.
    message();
    touch(main, R.id.ImageView_Playing);
    // Asked of the app rather than of first, so this holds for whichever player the app now keeps.
    assertTrue(app.isMediaPlayer_playing());
  }

  @Test
  public void mobFoxFailureFallsBackToAdMob() throws Exception {
    // Never resumed, so no ad request has run yet.
    MainView main = createdMainView().get();
    Semaphore admob = admobRequests(main);
    main.bannerLoadFailed(new RequestException());
    // Read without waiting, so the AdMob request must have been made inside bannerLoadFailed.
    assertEquals(1, admob.availablePermits());
  }

  @Test
  public void anAdMobAdAsksMobFoxAgainAfterTenSeconds() throws Exception {
    MainView main = createdMainView().get();
    Semaphore admob = admobRequests(main);
    main.onReceiveAd((Ad) adFlipper(main).getChildAt(1));
    // At 9900 ms no request comes, even after 300 ms of real waiting. After another 200 ms, 10100
    // ms in all, the 10 s timer has fired.
    idle(9900);
    assertFalse(admob.tryAcquire(300, TimeUnit.MILLISECONDS));
    idle(200);
    // MobFox, asked again, has no ad and falls back to AdMob once more.
    assertTrue(admob.tryAcquire(5, TimeUnit.SECONDS));
  }
}
