// Stand-in for the AdMob ad SDK, which no registry serves: a banner view that answers as an ad
// network with no ad for this device.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

  private AdListener adListener;

  public AdView(Activity activity, AdSize adSize, String publisherId) {
    super(activity);
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  /** Asks for an ad; the answer is always that none could be filled. */
  public void loadAd(AdRequest request) {
    // Calls back at once on the caller's thread, whereas the real AdView answers only after its
    // network request.
    if (adListener != null) {
      adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }
  }

  /** With no ad to show, the banner takes no room. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(0, 0);
  }

  public void stopLoading() {
  }
}
