// Stand-in for Google Mobile Ads' AdMobAdapter: type only, names the adapter an extras bundle is meant for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
