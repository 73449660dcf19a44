// Stand-in for the MobFox ad SDK, which no registry serves: a failed ad request.
package com.mobfox.sdk;

public class RequestException extends Exception {
}
