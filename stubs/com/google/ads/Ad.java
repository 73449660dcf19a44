// Stand-in for the AdMob ad SDK, which no registry serves: what an ad callback is about.
package com.google.ads;

public interface Ad {
}
