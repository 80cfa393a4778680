// Stand-in for Unity Ads' show options (see UnityAds); it holds none.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
