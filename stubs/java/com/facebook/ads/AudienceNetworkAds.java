// Stand-in for Meta Audience Network's AudienceNetworkAds: no SDK start-up, no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
