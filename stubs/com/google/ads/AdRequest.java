// Stand-in for the AdMob ad SDK, which no registry serves: an ad request.
package com.google.ads;

public class AdRequest {

  public enum ErrorCode {
    NO_FILL
  }

  /**
   * Does nothing in this stub, whereas the real AdRequest marks the request as a test request.
   */
  public void setTesting(boolean testing) {
  }
}
