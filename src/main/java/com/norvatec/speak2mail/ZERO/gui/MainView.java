/*
 * Extends the shared main screen with a rotating ad banner, a privacy-choice dialog that emails
 * the recorded message, a "what's new" dialog and store links. A background looper thread owns
 * refreshHandler, and each REFRESH_AD message asks MobFox for the next ad. A MobFox failure or
 * empty result falls back to an AdMob request. An AdMob receipt or dismissal schedules another
 * MobFox request REFRESH_INTERVAL later, so the two networks alternate. Both banners live in one
 * ViewFlipper, and the listener callbacks switch the shown child on the UI thread. onResume starts
 * a refresh cycle, onPause cancels pending refreshes and onDestroy ends the thread.
 */
package com.norvatec.speak2mail.ZERO.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvatec.speak2mail.ZERO.R;
import com.norvatec.speak2mail.core.clsApplicationCore;
import com.norvatec.speak2mail.core.gui.MainViewBase;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

public class MainView extends MainViewBase implements BannerListener,AdListener
{

  /**
   * Log tag used by every Log call in this activity.
   */
  public static String TAG = "speak2mail-ZERO Edition";
  
  /**
   * Container taken from the mobfoxContent layout id; the flipper holding both banners is added to
   * it.
   */
  private RelativeLayout    layoutAdvertising;
  private ViewFlipper       viewFlipper;


  private MobFoxView mobfoxView;
  private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";


  private com.google.ads.AdView adMobView;
  private com.google.ads.AdRequest adMobRequest;
  private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";


  /**
   * Delay before the next MobFox request after an AdMob event or a failed AdMob load: 10 * 1000 =
   * 10000 ms.
   */
  private static final long REFRESH_INTERVAL = 10l * 1000l;// 10 segundos
  /**
   * Message code handled by refreshHandler; any other code is ignored.
   */
  private static final int REFRESH_AD = 101;
  /**
   * Both fields are assigned on the background thread and read from UI-thread callbacks, which
   * check for null because they stay null until that thread has prepared its looper and again
   * after onDestroy.
   */
  private Handler refreshHandler;
  private Looper refreshLooper;

  
  /**
   * Id shared by showDialog, onCreateDialog and dismissDialog for the What's New dialog.
   */
  private static final int DIALOG_WHATSNEW   = 0x02;
  /**
   * Mirrors the What's New checkbox and is persisted only when Close is pressed; starting at true
   * means the dialog shows again next launch unless the user unchecks it.
   */
  private boolean          bShowAgain = true;


  @Override
  public void onCreate(Bundle savedInstanceState)
  {
      // Both flags go to MobFoxView; useAnimation also decides whether the flipper gets slide
      // animations.
      boolean includeLocation = true;
      boolean useAnimation    = true;        
        
    super.onCreate(savedInstanceState);
    
    // Runs its own Looper so that immediate and delayed REFRESH_AD messages are handled off the UI
    // thread; Looper.loop blocks until onDestroy quits the looper, after which "stopped" is
    // logged.
    new Thread() {
      public void run() {
        Log.i(TAG, "Refresh Thread started");
        Looper.prepare();
        refreshLooper = Looper.myLooper();

        refreshHandler = new Handler(refreshLooper) {
          @Override
          public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_AD: {
              Log.i(TAG,
                  "Refresh Ad message received. Requesting ad from MobFox");
              // The result arrives through the BannerListener callbacks bannerLoadSucceeded,
              // bannerLoadFailed or noAdFound.
              mobfoxView.loadNextAd();
              break;
            }
            default:
            }
          }
        };
        Looper.loop();
        Log.i(TAG, "Refresh Thread stopped");
      }
    }.start();
    
    
    // Advertising

    layoutAdvertising = (RelativeLayout) findViewById(R.id.mobfoxContent);
    // This activity is registered as the banner listener, so the MobFox outcome drives the
    // fallback to AdMob.
    mobfoxView = new MobFoxView(this, MOBFOX_PUBLISHER_ID, Mode.LIVE,
        includeLocation, useAnimation);
    mobfoxView.setBannerListener(this);


    // adMob Code
    adMobView = new com.google.ads.AdView(this, com.google.ads.AdSize.BANNER, ADMOB_PUBLISHER_ID);
    adMobView.setAdListener(this);
    // Built once and reused for every AdMob fallback load.
    adMobRequest= buildAdMobRequest();
    

    // Flipper switching between the MobFox and adMob banners
    viewFlipper = new ViewFlipper(this) {

      // If the framework throws IllegalArgumentException while detaching, flipping is stopped and
      // the exception is swallowed instead of crashing teardown.
      @Override
      /** {@inheritDoc} */
      protected void onDetachedFromWindow() {
        try {
          super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
          // Detaching failed; stop flipping instead
          stopFlipping();
        }
      }
    };

    // Insertion order fixes the child indices, 0 for MobFox and 1 for AdMob, which the
    // setDisplayedChild calls in the callbacks rely on.
    viewFlipper.addView(mobfoxView);
    viewFlipper.addView(adMobView);
    
    if (useAnimation) {
      // The incoming banner slides up from one parent height below (y 1.0 to 0.0) and the outgoing
      // one slides up out of view (y 0.0 to -1.0), each over 1000 ms.
      Animation slideInAnimation = new TranslateAnimation(
          Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
          0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
          Animation.RELATIVE_TO_PARENT, 0.0f);
      slideInAnimation.setDuration(1000);
      Animation slideOutAnimation = new TranslateAnimation(
          Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
          0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
          Animation.RELATIVE_TO_PARENT, -1.0f);
      slideOutAnimation.setDuration(1000);
      viewFlipper.setInAnimation(slideInAnimation);
      viewFlipper.setOutAnimation(slideOutAnimation);
      viewFlipper.setAnimateFirstView(true);
    }
    // Starts on the MobFox banner, index 0.
    viewFlipper.setDisplayedChild(0);
    layoutAdvertising.addView(viewFlipper);   
    

    // Alert Dialog: choose message privacy before sending the recording

    final String[] sMessagePrivacyArray = { getString(R.string.stringPublic),
        getString(R.string.stringConfidential) };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.stringChoosePrivacy));
    builder.setPositiveButton(getString(R.string.stringContinue),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("audio/*");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                sMessagePrivacy + getString(R.string.stringEMAIL_SUBJECT));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                getString(R.string.stringEMAIL_TEXT));
            emailIntent.putExtra(
                android.content.Intent.EXTRA_STREAM,
                Uri.parse("file://"
                    + ((clsApplicationCore) getApplicationContext())
                        .getMyMessageFullPath()));

            Intent emailChooser = Intent.createChooser(emailIntent,
                getString(R.string.stringEMAIL_CHOOSER));
            startActivityForResult(emailChooser, SENDMAIL_VIEW_REQUEST);
          }
        });
    builder.setNegativeButton(getString(R.string.stringCancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });

    builder.setSingleChoiceItems(sMessagePrivacyArray, 0,
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int item) {
            // Runs only when the user taps an item, storing that item's label for the subject
            // line.
            sMessagePrivacy = sMessagePrivacyArray[item];
          }
        });

    // Built on each creation and kept in the inherited alertMessagePrivacy field; it is not shown
    // here.
    alertMessagePrivacy = builder.create();


      SharedPreferences activityPreferences = PreferenceManager.getDefaultSharedPreferences(this);
      // Defaults to true, so the dialog appears on first run and keeps appearing until Close saves
      // false.
      boolean bShowWhatsNew         = activityPreferences.getBoolean("prefSETTINGS_WHATSNEW", true);
      if (bShowWhatsNew)  showDialog(DIALOG_WHATSNEW);     
     
      
  }

  protected void onDestroy() {
    // Quitting the looper ends the refresh thread's loop; nulling the fields makes later ad
    // callbacks skip scheduling.
    super.onDestroy();
    if (refreshLooper != null) {
      refreshLooper.quit();
      refreshLooper = null;
      refreshHandler = null;
    }
    Log.i(TAG, "Activity destroyed");
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (refreshHandler != null) {
      // Drops any queued refresh so MobFox is not asked for ads while paused; any AdMob load in
      // progress is stopped too.
      refreshHandler.removeMessages(REFRESH_AD);
    }
    if (adMobView != null) {
        adMobView.stopLoading();
    }
    
    mobfoxView.pause();
    Log.i(TAG, "OnPause");
  }

  @Override
  protected void onResume() {
    super.onResume();
    mobfoxView.resume();
    if (refreshHandler != null) {
      // Removing before sending leaves exactly one immediate refresh queued and discards any
      // delayed one still pending.
      refreshHandler.removeMessages(REFRESH_AD);
      refreshHandler.sendEmptyMessage(REFRESH_AD);
    }
   
    Log.i(TAG, "OnResume");
  }

  /** {@inheritDoc} */
  @Override
  /* This event is triggered when a configuration change occurs */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Pausing then resuming MobFox after a configuration change restarts the banner.
    mobfoxView.pause();
    mobfoxView.resume();
    Log.i(TAG, "onConfigurationChanged");
  }
  
  
  // Alert Dialog "WHATS NEW"
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case DIALOG_WHATSNEW:
            dialog = create_WhatsNewDlg();
            break;
        default:
            dialog = null;    
        }

        return dialog;
    }

    
    /**
     * The dialog blurs the screen behind it, binds the checkbox to bShowAgain, and on Close saves
     * that flag and dismisses through dismissDialog so the activity-managed dialog is reused.
     */
    private Dialog create_WhatsNewDlg()
    {
        final Dialog whatsnewDlg = new Dialog(this); 

        Window window = whatsnewDlg.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        whatsnewDlg.setTitle("What's New..."); 
        whatsnewDlg.setContentView(R.layout.whatsnewview);
        
        // Cancelling with Back only dismisses, so the preference is not written.
        whatsnewDlg.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        
        TextView txtWhatsNew = (TextView)whatsnewDlg.findViewById(R.id.txtText);
        txtWhatsNew.setText(R.string.stringWHATSNEW);

        CheckBox optShowAgain  = (CheckBox)whatsnewDlg.findViewById(R.id.CheckBox01);
        optShowAgain.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               bShowAgain = isChecked;
            }
        });    
     
        
        Button   cmd_close;
        cmd_close = (Button) whatsnewDlg.findViewById(R.id.cmd_close);
        cmd_close.setOnClickListener(new  View.OnClickListener() {
            
         public void onClick(View v) {
             // For example, unchecking the box and pressing Close stores false, and onCreate then
             // skips the dialog on later launches.
             set_DefaultSharedPreference("prefSETTINGS_WHATSNEW",bShowAgain);
             dismissDialog(DIALOG_WHATSNEW);
          }
        });        
        
        
        return whatsnewDlg;
    }        
    
    
    /**
     * Both upgrade items are made visible with fixed titles each time the menu is prepared.
     */
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        
        MenuItem   menuItemBASIC;
        MenuItem   menuItemPRO;


        menuItemBASIC     = menu.findItem(R.id.optGoBASIC);
        menuItemBASIC.setTitle("Go BASIC (0,79EUR)");
        menuItemBASIC.setVisible(true);
        menuItemPRO       =  menu.findItem(R.id.optGoPRO);
        menuItemPRO.setTitle("Go PRO (0,99EUR)");
        menuItemPRO.setVisible(true);
        
        return true;
    }    
    
    
    /**
     * Returns true for the two upgrade items and false otherwise; the base handler still runs
     * first, but its result is ignored.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean    retValue = true;
        
        super.onOptionsItemSelected(item);

        Intent  marketIntentPRO;
        Intent  marketIntentBASIC;
        
        switch (item.getItemId()) 
        {
         case R.id.optGoPRO:
            // Opens the store listing for the selected edition.
            marketIntentPRO     =  new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.norvatec.speak2mail"));
            startActivity(marketIntentPRO);
            break;           
            
         case R.id.optGoBASIC:
            marketIntentBASIC   =  new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.norvatec.speak2mail.BASIC"));
            startActivity(marketIntentBASIC);        
            break;
            
        default:
            retValue = false;
        }
            
        return retValue;
    }       
    
    
    @Override
    public void bannerLoadFailed(RequestException e) {
      Log.i(TAG, "Error loading MobFox ad. Falling back to adMob");
      runOnUiThread(new Runnable() {
        public void run() {
        }
      });
   
      
      try
      {
        adMobView.loadAd(adMobRequest);
      } catch (Exception exc1) {
          if (refreshHandler != null) {
              refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
            }
      }
      
    }

    @Override
    public void bannerLoadSucceeded() {
      Log.i(TAG, "New ad loaded from MobFox");
      runOnUiThread(new Runnable() {
        public void run() {
          if (viewFlipper.getCurrentView() != mobfoxView) {
            viewFlipper.setDisplayedChild(0);
          }
        }
      });
    }

    @Override
    public void noAdFound() {
      runOnUiThread(new Runnable() {
        public void run() {
          Log.i(TAG, "No ad Found from MobFox. Falling back to adMob");
        }
      });

      try
      {
        adMobView.loadAd(adMobRequest);
      } catch (Exception exc) {
          if (refreshHandler != null) {
              refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
            }
      }
        
    }
//----- ADMOB
    public com.google.ads.AdRequest buildAdMobRequest()
    {
          com.google.ads.AdRequest       request = new com.google.ads.AdRequest();
          request.setTesting(false);
          return  request;
    }


    @Override
    public void onDismissScreen(Ad ad) {
      Log.i(TAG, "Fail to received ad from Admob. Waiting " + REFRESH_INTERVAL
          + " milliseconds.");

      runOnUiThread(new Runnable() {
        public void run() {
        }
      });
      if (refreshHandler != null) {
        refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
      }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {}

    @Override
    public void onLeaveApplication(Ad ad) {}

    @Override
    public void onPresentScreen(Ad ad) {}

    @Override
    public void onReceiveAd(Ad ad) {
      Log.i(TAG, "Received ad from Admob. Requesting new ad from MobFox in "
          + REFRESH_INTERVAL + " milliseconds.");

      runOnUiThread(new Runnable() {
        public void run() {
          if (viewFlipper.getCurrentView() != adMobView) {
            viewFlipper.setDisplayedChild(1);
          }
        }
      });

      if (refreshHandler != null) {
        refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
      }
    }
    
    
    
}
