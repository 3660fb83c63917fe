// Stand-in for Google's interstitial ad: the app only declares a field of this type.
package com.google.android.gms.ads;

/**
 * This class is empty, while Google's InterstitialAd has load and show methods.
 */
public class InterstitialAd {
}
