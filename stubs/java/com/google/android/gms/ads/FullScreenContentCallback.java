// Stand-in for Google Mobile Ads' FullScreenContentCallback: shown/dismissed callbacks of a full-screen ad, no-ops here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
