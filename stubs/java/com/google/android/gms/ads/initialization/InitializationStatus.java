// Stand-in for Google Mobile Ads' InitializationStatus: type only, no adapter states.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
