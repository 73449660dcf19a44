// Stand-in for the MobFox ad SDK, which no registry serves: the banner callbacks.
package com.mobfox.sdk;

public interface BannerListener {
  void bannerLoadFailed(RequestException e);

  void bannerLoadSucceeded();

  void noAdFound();
}
