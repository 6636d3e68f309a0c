/*
 * Pairs the native ad layout type with the ad unit it requests.
 */
package ads.nativead

data class NativeAdConfiguration(val nativeAdType: NativeAdType, val adUnit: String)
