/*
 * Each test drives a screen from outside, as a user would, and checks the effect through
 * Robolectric shadows: started intents, dialog and toast state, recorder and player states, and
 * stored preferences. Work tied to time, such as the splash timer, press animations and posted
 * dialog work, advances only through idle, so the assertions depend on those idle amounts.
 * getNextStartedActivity consumes each intent it returns, so intents are read in the order the
 * activity started them.
 */
package com.norvatec.speak2mail.ZERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.google.ads.Ad;
import com.norvatec.speak2mail.ZERO.gui.MainView;
import com.norvatec.speak2mail.ZERO.gui.SplashView;
import com.norvatec.speak2mail.core.gui.RecordViewBase;
import com.norvatec.speak2mail.core.gui.SettingsPreferencesBase;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

/** One test for each job of the app, through its screens as the manifest joins them. */
public class JobsTest extends AppTestBase {

  @Test
  public void splashOpensMainViewAfterTwoSeconds() {
    SplashView splash = Robolectric.buildActivity(SplashView.class).setup().get();
    // At 1000 ms nothing has started yet. After a further 1100 ms (2100 in all), the splash's
    // start intent is there.
    idle(1000);
    // peekNextStartedActivity looks without consuming, so the later getNextStartedActivity still
    // finds the intent.
    assertNull(shadowOf(splash).peekNextStartedActivity());
    idle(1100);
    assertEquals(MainView.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void whatsNewShowsAndCloseStoresTheBox() {
    mainView();
    // mainView() has already run onCreate, which shows this dialog while the preference is still
    // unset.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.stringWHATSNEW),
        ((TextView) dialog.findViewById(R.id.txtText)).getText().toString());
    assertTrue(((CheckBox) dialog.findViewById(R.id.CheckBox01)).isChecked());
    dialog.findViewById(R.id.cmd_close).performClick();
    assertFalse(dialog.isShowing());
    // The default of false means this passes only if the close button wrote true.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
        .getBoolean("prefSETTINGS_WHATSNEW", false));
  }

  @Test
  public void recordPreparesTheRecorderAndOpensTheRecordScreen() {
    MainView main = mainView();
    // press idles 500 ms, which lets the click's work run before the recorder is inspected.
    press(main, R.id.cmd_record);
    ShadowMediaRecorder recorder = shadowOf(app.get_MyRecorder());
    assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());
    // With no format stored, the recorder writes message.AMR into the temporary storage.
    assertEquals(app.get_MyStoragePath() + "message.AMR", recorder.getOutputPath());
    Intent opened = shadowOf(main).getNextStartedActivity();
    assertEquals(RecordViewBase.class.getName(), opened.getComponent().getClassName());
    // Building the record screen from the intent MainView started is the step that starts
    // recording; until then the recorder is only prepared.
    Robolectric.buildActivity(RecordViewBase.class, opened).setup();
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
  }

  @Test
  public void stopEndsTheRecordingAndKeepsTheMessage() throws Exception {
    File message = message();
    RecordViewBase record = recordScreen();
    // Not followed by an idle, so stop's work is still pending when cancel is pressed. press then
    // idles 500 ms for both clicks.
    record.findViewById(R.id.cmd_record_stop).performClick();
    // A tap on cancel while the closing animation plays changes nothing.
    press(record, R.id.cmd_record_cancel);
    assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(app.get_MyRecorder()).getState());
    assertTrue(record.isFinishing());
    // message() created the file before recording began, so its existence shows that stop kept it.
    assertTrue(message.exists());
  }

  @Test
  public void cancelEndsTheRecordingAndDeletesTheMessage() throws Exception {
    File message = message();
    RecordViewBase record = recordScreen();
    press(record, R.id.cmd_record_cancel);
    assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(app.get_MyRecorder()).getState());
    assertTrue(record.isFinishing());
    // The same setup as the stop test, but here the file is gone.
    assertFalse(message.exists());
  }

  @Test
  public void touchPlaysTheMessage() throws Exception {
    message();
    MainView main = mainView();
    // Playback starts on touch-down, not on a click.
    touch(main, R.id.ImageView_Playing);
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(app.get_MyMediaPlayer()).getState());
    // 3000 is the duration message() registered, which shows the player opened that file.
    assertEquals(3000, app.get_MyMediaPlayer().getDuration());
  }

  @Test
  public void sendMailsTheMessageWithTheChosenPrivacy() throws Exception {
    File message = message();
    MainView main = mainView();
    press(main, R.id.cmd_send);
    AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(privacy.isShowing());
    // Item 1 is the choice whose subject starts with stringConfidential, as the subject check
    // below expects.
    shadowOf(privacy).clickOnItem(1);
    privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // idle(0) runs only the tasks already due, and that is when the mail intent is started.
    idle(0);
    // The started intent carries the mail in EXTRA_INTENT; the checks below read that inner
    // intent.
    Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("audio/*", mail.getType());
    assertEquals(app.getString(R.string.stringConfidential) + app.getString(R.string.stringEMAIL_SUBJECT),
        mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(app.getString(R.string.stringEMAIL_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.parse("file://" + message.getPath()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void menuOpensSettingsStorePagesAndExits() {
    MainView main = mainView();
    main.openOptionsMenu();
    // idle(0) lets the menu be built, so getOptionsMenu returns it.
    idle(0);
    // The PRO title, price included, is compared as literal text.
    assertEquals("Go PRO (0,99EUR)", shadowOf(main).getOptionsMenu().findItem(R.id.optGoPRO).getTitle());
    assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.optGoBASIC).isVisible());
    // Each menu click is followed by one getNextStartedActivity, which consumes that click's
    // intent. The clicks and reads must therefore stay paired in this order.
    shadowOf(main).clickMenuItem(R.id.optSettings);
    assertEquals(SettingsPreferencesBase.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    shadowOf(main).clickMenuItem(R.id.optGoPRO);
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(Uri.parse("http://market.android.com/details?id=com.norvatec.speak2mail"), store.getData());
    shadowOf(main).clickMenuItem(R.id.optGoBASIC);
    assertEquals(Uri.parse("http://market.android.com/details?id=com.norvatec.speak2mail.BASIC"),
        shadowOf(main).getNextStartedActivity().getData());
    // The store items leave MainView open; only Exit finishes it.
    assertFalse(main.isFinishing());
    shadowOf(main).clickMenuItem(R.id.optExit);
    assertTrue(main.isFinishing());
  }

  @Test
  public void settingsOfferTheFormatsAndLockTheSplash() {
    SettingsPreferencesBase settings = Robolectric.buildActivity(SettingsPreferencesBase.class).setup().get();
    ListPreference format = (ListPreference) settings.findPreference("prefSETTINGS_AUDIOFORMAT");
    assertEquals(Arrays.asList(".AMR", ".3GP", ".MP4"), Arrays.asList(format.getEntryValues()));
    // .AMR is what the list shows when no format has been stored.
    assertEquals(".AMR", format.getValue());
    // Disabled in this edition; RulesTest shows it enabled under the BASIC product id.
    assertFalse(settings.findPreference("prefSETTINGS_SPLASH").isEnabled());
    assertTrue(((CheckBoxPreference) settings.findPreference("prefSETTINGS_WHATSNEW")).isChecked());
    format.setValue(".MP4");
    // Setting the preference changes the message path at once, with no prepare call.
    assertEquals(app.get_MyStoragePath() + "message.MP4", app.getMyMessageFullPath());
  }

  @Test
  public void resumeAsksMobFoxThenAdMobAndShowsTheBannerThatAnswers() throws Exception {
    // Waits for the refresh handler before the resume below. Once resumed, MainView asks MobFox
    // first; this test expects it then to ask AdMob.
    ActivityController<MainView> controller = createdMainView();
    MainView main = controller.get();
    Semaphore admob = admobRequests(main);
    controller.start().resume();
    // Waits up to 5 s of real time, because the request may come from outside the test thread.
    assertTrue(admob.tryAcquire(5, TimeUnit.SECONDS));
    ViewFlipper flipper = adFlipper(main);
    // Called by hand, because admobRequests replaced the AdView's listener, so MainView would not
    // hear of an AdMob ad otherwise.
    main.onReceiveAd((Ad) flipper.getChildAt(1));
    // The flip is posted to the main looper; idle(0) runs it before the displayed child is
    // checked.
    idle(0);
    assertEquals(1, flipper.getDisplayedChild());
    // A MobFox success switches the flipper back to child 0.
    main.bannerLoadSucceeded();
    idle(0);
    assertEquals(0, flipper.getDisplayedChild());
  }

  @Test
  public void backAndHomeAreConsumed() {
    MainView main = mainView();
    RecordViewBase record = recordScreen();
    // Covers every pairing of key and screen: down must return true, meaning it was consumed, and
    // the up after it must not finish the screen.
    for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
      for (Activity screen : new Activity[] {main, record}) {
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        assertFalse(screen.isFinishing());
      }
    }
  }
}
