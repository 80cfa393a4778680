// Stand-in for Google Mobile Ads, as the ad service is not rebuilt: only the formats asked for.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
