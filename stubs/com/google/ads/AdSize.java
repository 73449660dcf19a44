// Stand-in for the AdMob ad SDK, which no registry serves: banner sizes.
package com.google.ads;

public enum AdSize {
  BANNER
}
