// Stand-in for the MobFox ad SDK, which no registry serves: a banner view that answers as an ad
// network with no ad for this device.
package com.mobfox.sdk;

import android.content.Context;
import android.view.View;

public class MobFoxView extends View {

  private BannerListener bannerListener;

  public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation,
      boolean animation) {
    super(context);
  }

  public void setBannerListener(BannerListener listener) {
    bannerListener = listener;
  }

  /** Asks for the next ad; the answer is always that none was found. */
  public void loadNextAd() {
    // Answers at once on the caller's thread, whereas the real view first loads over the network.
    if (bannerListener != null) {
      bannerListener.noAdFound();
    }
  }

  /** With no ad to show, the banner takes no room. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(0, 0);
  }

  public void pause() {
  }

  public void resume() {
  }
}
