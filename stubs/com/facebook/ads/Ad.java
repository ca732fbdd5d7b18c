// Stand-in for Facebook Audience Network (an ad service these machines can't reach).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
