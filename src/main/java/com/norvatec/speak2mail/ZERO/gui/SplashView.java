/*
 * Shows a splash layout for about two seconds, then finishes and opens MainView; setting
 * prefSETTINGS_SPLASH to false, where the default is true, opens MainView at once. A Chronometer
 * tick listener compares the elapsed time since the chronometer's base with MAX_SPLASH_TIME, and
 * once that much has passed it stops the timer and launches the main screen.
 */
package com.norvatec.speak2mail.ZERO.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Chronometer;

import com.norvatec.speak2mail.ZERO.R;

public class SplashView extends Activity
{

    private Chronometer TimerSplash;
    /**
     * Milliseconds; because the chronometer ticks about once a second, the switch happens on the
     * first tick at or after 2000 ms.
     */
    private static final int MAX_SPLASH_TIME = 2000;
    private SharedPreferences mySharedPreferences;
    
    
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.splashview);

        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean   bShowSplash     = mySharedPreferences.getBoolean("prefSETTINGS_SPLASH", true);

        if (bShowSplash)
        {
            TimerSplash = (Chronometer)findViewById(R.id.Chronometer01);  
            TimerSplash.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
                                                     {
                public void onChronometerTick(Chronometer chronometer)
                {
                    if ((SystemClock.elapsedRealtime() - TimerSplash.getBase()) >=MAX_SPLASH_TIME)
                    {
                       // Stopping the timer first keeps later ticks from starting MainView a
                       // second time.
                       TimerSplash.stop();
                       startMainView();  
                    } 
                }	
            });
            TimerSplash.start();
        }
        else
        {
            startMainView();
        }
    }         
    
    private void startMainView()
    {
        // Finishing the splash removes it from the back stack, so Back from MainView does not
        // return here.
        finish();
        Intent mainIntent = new Intent(this, com.norvatec.speak2mail.ZERO.gui.MainView.class);  
        SplashView.this.startActivity(mainIntent);
    }
   

}
