/*
 * Each test gets a fresh temporary folder as the app's storage path, set on the same
 * clsApplicationCore instance that the tests later read through app. The helpers build activities
 * with Robolectric and move the paused main looper forward by fixed amounts of fake time. Timers,
 * press animations and posted callbacks therefore run only when a test idles. message() takes its
 * path from the app's current format, so it must come after any format change.
 */
package com.norvatec.speak2mail.ZERO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.norvatec.speak2mail.ZERO.gui.MainView;
import com.norvatec.speak2mail.core.clsApplicationCore;
import com.norvatec.speak2mail.core.gui.RecordViewBase;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Mounted storage in a temporary folder, and the steps the app's screens are driven by. Windows are
 * drawn as on a device, so that they are visible and their chronometers tick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

  /**
   * JUnit creates this folder before each test and deletes it after, so no message file carries
   * over from one test to the next.
   */
  @Rule public TemporaryFolder storage = new TemporaryFolder();

  protected clsApplicationCore app;

  @Before
  public void mountStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app = (clsApplicationCore) RuntimeEnvironment.getApplication();
    // The trailing separator is needed because tests append names such as message.AMR straight
    // onto this path.
    app.set_MyStoragePath(storage.getRoot().getPath() + File.separator);
  }

  protected static void idle(long millis) {
    // Runs every main-looper task that falls due within millis of fake time. Anything posted for
    // later stays queued.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  protected static MainView mainView() {
    // setup() runs create, start, postCreate, resume and visible in that order. Unlike
    // createdMainView, it does not wait for the ad refresh handler.
    return Robolectric.buildActivity(MainView.class).setup().get();
  }

  /** The record screen, opened as MainView opens it once the recorder is prepared. */
  protected RecordViewBase recordScreen() {
    app.prepareMediaRecorder();
    return Robolectric.buildActivity(RecordViewBase.class).setup().get();
  }

  /** MainView created, once its ad refresh thread is ready for the resume. */
  protected static ActivityController<MainView> createdMainView() throws InterruptedException {
    ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class).create();
    // refreshHandler is read by reflection and is set off the test thread. The loop polls every 10
    // ms with no time limit, so if the field is never set the test hangs.
    while (ReflectionHelpers.getField(controller.get(), "refreshHandler") == null) {
      Thread.sleep(10);
    }
    return controller;
  }

  protected static ViewFlipper adFlipper(MainView main) {
    // The tests treat child 0 of this flipper as the MobFox banner and child 1 as the AdMob
    // AdView.
    return (ViewFlipper) ((RelativeLayout) main.findViewById(R.id.mobfoxContent)).getChildAt(0);
  }

  /** Takes the AdMob banner's answers in MainView's place and counts its ad requests. */
  protected static Semaphore admobRequests(MainView main) {
    // Starts with no permits, and each onFailedToReceiveAd adds one. The AdView's loadAd calls
    // that method at once with NO_FILL, so every AdMob request becomes a permit a test can wait
    // for.
    final Semaphore requests = new Semaphore(0);
    ((AdView) adFlipper(main).getChildAt(1)).setAdListener(new AdListener() {
      public void onReceiveAd(Ad ad) {}
      public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) { requests.release(); }
      public void onPresentScreen(Ad ad) {}
      public void onDismissScreen(Ad ad) {}
      public void onLeaveApplication(Ad ad) {}
    });
    return requests;
  }

  /** A message file for the chosen format, known to the player as a 3 s clip. */
  protected File message() throws IOException {
    // The path follows the stored format: with nothing stored it ends in message.AMR. An existing
    // file is left as it is.
    File file = new File(app.getMyMessageFullPath());
    file.createNewFile();
    // 3000 is the clip's duration in milliseconds and 0 its preparation delay. This gives the
    // shadow player media info for this path.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
        new ShadowMediaPlayer.MediaInfo(3000, 0));
    return file;
  }

  /** Presses a view and lets its press animation end. */
  protected static void press(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle(500);
  }

  protected static void touch(Activity activity, int id) {
    // A lone ACTION_DOWN at 0,0 with no ACTION_UP. It reaches the view's touch handling but never
    // completes a click.
    activity.findViewById(id).dispatchTouchEvent(
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    idle(500);
  }
}
