// Stand-in for Google Mobile Ads, which no registry serves: only the formats the project asks for.
package com.google.android.gms.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
