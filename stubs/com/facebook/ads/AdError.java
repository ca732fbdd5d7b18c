// Stand-in for Facebook Audience Network: an error carries nothing.
package com.facebook.ads;

public class AdError {
}
