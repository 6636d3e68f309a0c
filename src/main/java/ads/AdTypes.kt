package ads

/** The Mobile Ads types that the players name in this package. */
typealias AdError = com.google.android.gms.ads.AdError
typealias LoadAdError = com.google.android.gms.ads.LoadAdError
typealias AdSize = com.google.android.gms.ads.AdSize
typealias BannerAdView = com.google.android.gms.ads.AdView
typealias BannerAdListener = com.google.android.gms.ads.AdListener
