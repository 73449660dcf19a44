/*
 * Runs the recording screen, starting a chronometer and then the recorder that the application
 * prepared earlier. Recording ends through the stop button, the cancel button or, for one product
 * version, a time limit. Every ending goes through stop_reset, which runs only once because of
 * bStopped. That method stops and resets the shared recorder, deletes the message on cancel, and
 * finishes the activity when the button animation ends.
 */
package com.norvatec.speak2mail.core.gui;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvatec.speak2mail.core.R;
import com.norvatec.speak2mail.core.clsApplicationCore;

public class RecordViewBase extends Activity
{
	private ImageView imgRecord_stop;
	private ImageView imgRecord_cancel;
	private MediaRecorder globalMediaRecorder;
	private Chronometer myChronometer;
	private boolean bStopped = false;

	/**
	 * This is in milliseconds, since it is compared with an elapsedRealtime difference, so 3000
	 * means three seconds.
	 */
	static final int MAX_RECORD_TIME = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordview);

		myChronometer = (Chronometer) findViewById(R.id.Chronometer01);

		// The time limit is installed only when the application reports this exact version string;
		// other versions record until a button is pressed.
		if (((clsApplicationCore) getApplicationContext()).get_sProductVersion().equals("com.norvatec.speak2mail.ZERO"))
		{
			myChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
			{
				public void onChronometerTick(Chronometer chronometer)
				{
					// Ticks arrive about once a second, so with the base at time T, the first tick
					// at which the clock reads T+3000 or later stops the recording.
					if (SystemClock.elapsedRealtime() - myChronometer.getBase() >= MAX_RECORD_TIME)
					{
						on_cmdRecord_stop();
					}
				}
			});
		}

		globalMediaRecorder = ((clsApplicationCore) getApplicationContext()).get_MyRecorder();

		imgRecord_stop = (ImageView) findViewById(R.id.cmd_record_stop);
		imgRecord_stop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				on_cmdRecord_stop();
			}
		});

		imgRecord_cancel = (ImageView) findViewById(R.id.cmd_record_cancel);
		imgRecord_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				on_cmdRecord_cancel();
			}
		});

		// The chronometer starts before the recorder, so if start throws, the timer has already
		// run and the activity closes through finish without calling stop_reset.
		myChronometer.start();

		try
		{
			globalMediaRecorder.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, this.getString(R.string.stringMRECORDERPLAYER_ERROR), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRes;

		// Swallowing Back means a recording can end only through stop, cancel or the time limit,
		// so the recorder is always stopped and reset.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			bRes = true;
		else
			bRes = super.onKeyDown(keyCode, event);

		return bRes;
	}

	protected void on_cmdRecord_stop()
	{
		stop_reset(true);
	}

	protected void on_cmdRecord_cancel()
	{
		stop_reset(false);
	}

	private void stop_reset(Boolean bStop)
	{
		// A later tap, or the timed stop, while the closing animation plays finds the recorder
		// already reset.
		if (bStopped)
			return;
		bStopped = true;

		myChronometer.stop();

		// Calling reset after stop returns the shared recorder to its initial state, so the
		// application can prepare it again for the next recording.
		globalMediaRecorder.stop();
		globalMediaRecorder.reset();

		final Animation anim;

		anim = AnimationUtils.loadAnimation(this, R.anim.a_scaledown50);

		anim.reset();

		if (bStop)
		{

			findViewById(R.id.cmd_record_stop).clearAnimation();
			findViewById(R.id.cmd_record_stop).startAnimation(anim);
		}
		else
		{

			findViewById(R.id.cmd_record_cancel).clearAnimation();
			findViewById(R.id.cmd_record_cancel).startAnimation(anim);

			clsApplicationCore myApplication = (clsApplicationCore) getApplicationContext();
			// Only cancel deletes the message; a normal stop keeps the file that the send action
			// in MainViewBase checks for.
			myApplication.deleteMessage();
		}

		anim.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{

			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationEnd(Animation animation)
			{
				// Finishing only after the animation lets the button press feedback play out
				// before the screen closes.
				finish();
			}
		});

	}
}
