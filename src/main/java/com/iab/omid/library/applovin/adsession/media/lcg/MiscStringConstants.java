/*
 * Holds a flat set of public static String fields that other code reads by name, with no methods
 * or logic of its own. The fields are not final, so they are not compile-time constants: readers
 * fetch the current value at run time, and any code that reassigns a field changes what every
 * later reader sees.
 */
package com.iab.omid.library.applovin.adsession.media.lcg;

public class MiscStringConstants {
    public static String gioneeModelCode = "GiONEE_GBL7319";
    public static String arrayType = "array";
    public static String schedulingImpressionMessage = "Scheduling impression for ad via callback...";
    /**
     * This holds the same text as closingBracket. Equal string literals share one interned
     * instance, so the two fields compare equal with == until either is reassigned.
     */
    public static String closingParen = ")";
    public static String osVersionKey = "os_version";
    public static String encodedPathSegmentsNullMessage = "encodedPathSegments == null";
    public static String adsLabel = "Ads";
    public static String googleAdServicesDomain = ".googleadservices.com";
    public static String adInspectorAlreadyOpenMessage = "Ad inspector cannot be opened because it is already open.";
    public static String omxGooglePrefix = "OMX.google";
    public static String fragmentTabHostSavedStatePrefix = "FragmentTabHost.SavedState{";
    public static String sfixed32TypeName = "SFIXED32";
    public static String a1601Code = "A1601";
    public static String appStoreSubscriptionConvertKey = "app_store_subscription_convert";
    public static String adStorageKey = "AD_STORAGE";
    public static String gpsDestLatitudeRefTag = "GPSDestLatitudeRef";
    public static String zzgLabel = "zzg";
    public static String contentVerticalOptedOutSettingKey = "contentVerticalOptedOutSetting";
    public static String adRequestTypeKey = "ad_request_type";
    /**
     * The separator includes a trailing space, so joined items come out as "a, b" rather than
     * "a,b".
     */
    public static String commaSeparator = ", ";
    public static String drawableType = "drawable";
    public static String aidaLabel = "aida";
    public static String durationMsKey = "duration_ms";
    public static String readVideoFromCacheKey = "read_video_from_cache";
    public static String zzeLabel = "zze";
    public static String predicateName = "predicate";
    public static String extraServiceVersionKey = "extra_service_version";
    public static String deviceTypeKey = "deviceType";
    public static String playSpeedRatioKey = "play_speed_ratio";
    /**
     * This is the text "0", not a number, so comparing it against an int needs a parse or
     * conversion first.
     */
    public static String zeroString = "0";
    public static String hdQuality = "hd";
    public static String thisParameterName = "<this>";
    /**
     * The prefix ends with an opening bracket and no closing one, so whatever text completes the
     * message has to supply the closing character.
     */
    public static String decoderInitFailedPrefix = "Decoder init failed: [";
    /**
     * Like the decoder prefix, this leaves its parenthesis open for the following text to close.
     */
    public static String adapterPrefix = "The adapter (";
    public static String verificationParametersKey = "verificationParameters";
    public static String pb2670mModel = "PB2-670M";
    public static String lineageosPlatformClassName = "lineageos.platform.R";
    public static String firebaseMessagingName = "FirebaseMessaging";
    /**
     * This duplicates thisParameterName, so the two stay interchangeable only while neither field
     * is reassigned.
     */
    public static String thisName = "<this>";
    public static String zzgAlias = "zzg";
    public static String defaultConcurrencyProperty = "kotlinx.coroutines.flow.defaultConcurrency";
    public static String closingBracket = ")";
    /**
     * A fully qualified class name written with dots, so any lookup by name depends on it matching
     * the class's binary name exactly.
     */
    public static String activityThreadClassName = "android.app.ActivityThread";
    public static String activityThreadClassAlias = "android.app.ActivityThread";
    public static String timecodeScaleErrorMessage = "Can't scale timecode prior to timecodeScale being set.";
    public static String doubleBarType = "DOUBLE_BAR";
    public static String emptyString = "";
    public static String wakeLockTagPrefix = "wake:com.google.firebase.messaging";
    public static String implementedAsIntrinsicMessage = "Implemented as intrinsic";
    public static String zzjLabel = "zzj";
    public static String deadThreadSendMessage = "Trying to send message on a dead thread.";
    /**
     * The case is significant here: "zzU" and a lowercase "zzu" are different strings under
     * equals.
     */
    public static String zzULabel = "zzU";
}
