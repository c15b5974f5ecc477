// Stand-in for the Audience Network ads SDK's AudienceNetworkAds (an ad service, not served here):
// only the member the app calls, doing nothing beyond letting the app start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** The app calls this once from its application's onCreate; no ads are loaded. */
    public static void initialize(Context context) {
    }
}
