// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: the callback MobileAds.initialize answers.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
