// Stand-in for the MobFox ad SDK, which no registry serves: the request mode.
package com.mobfox.sdk;

public enum Mode {
  LIVE
}
