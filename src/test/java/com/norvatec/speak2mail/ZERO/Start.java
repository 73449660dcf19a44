/*
 * A main method runs the single Robolectric test through JUnit, prints any failure traces and
 * exits with 0 or 1. The test walks the launch path one step at a time and prints what is in front
 * after each step. It goes from the launcher intent to the splash, then builds and resumes the
 * activity the splash started. It lists that activity's texts and draws its decor view to
 * target/mainview.png. Each step needs the one before: if the splash starts nothing, next is null
 * and the test fails there.
 */
package com.norvatec.speak2mail.ZERO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host here, Robolectric, doing the host's part only: launches the manifest's
 * launcher activity, lets the splash time run and follows the activity it starts.
 * mvn -q test-compile exec:java -Dexec.mainClass=com.norvatec.speak2mail.ZERO.Start -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  public static void main(String[] args) {
    // Makes Robolectric instrument the Android classes at runtime rather than load
    // pre-instrumented jars.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    // The test still runs under RobolectricTestRunner, through the class's RunWith annotation.
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    // Robolectric leaves non-daemon threads behind.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // A phone with its card in.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());

    // The intent for the activity the manifest marks as launcher.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = build(launch).setup().get();
    System.out.println("In front: " + splash.getClass().getName());

    // Past the splash's 2 s; its chronometer ticks once a second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    // Consumes the intent the splash started, to build the next activity from it.
    Intent next = shadowOf(splash).getNextStartedActivity();
    System.out.println("After the splash time: " + splash.getClass().getSimpleName() + " finishing=" + splash.isFinishing()
        + ", started " + next.getComponent().getClassName());

    ActivityController<? extends Activity> controller = build(next).create();
    Activity main = controller.get();
    // The ad refresh thread starts in onCreate; resume once its handler is there.
    while (ReflectionHelpers.getField(main, "refreshHandler") == null) {
      Thread.sleep(10);
    }
    // The same order setup() uses, with no saved state passed to postCreate.
    controller.start().postCreate(null).resume().visible();
    // Runs every pending main-looper task, including the dialog work posted from onCreate.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("In front: " + main.getClass().getName());
    // Throws NullPointerException if no dialog was shown.
    System.out.println("What's New dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
    printTexts(main.getWindow().getDecorView());

    View screen = main.getWindow().getDecorView();
    // The sizes come from layout after visible(); createBitmap throws if either one is 0.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the stream throws if target does not
    // exist.
    try (FileOutputStream png = new FileOutputStream("target/mainview.png")) {
      // PNG is lossless, so the quality argument of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    System.out.println("Screen saved: target/mainview.png");
  }

  private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
    // Resolves the intent's class by name; asSubclass throws ClassCastException if it is not an
    // Activity.
    return Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  private static void printTexts(View view) {
    // Searches depth first and prints every non-empty TextView, buttons included; empty ones are
    // skipped.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  text: " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
