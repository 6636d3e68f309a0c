/*
 * Keeps a further table of public static, non-final String fields that class initialization sets
 * once; there are no methods. One value is a regular expression and others are plain words or
 * message fragments. Because nothing is final, any code may replace a value, and all later readers
 * then see the new text.
 */
package com.google.android.gms.common.internal.Dxl;

public class WgGJnA {
    public static String AnxMlQufef = "event_id";
    public static String AxvBuq = "Err stack line: ";
    public static String AyGwJdy = "The adapter (";
    public static String BuVzOslWiU = "EBMLReadVersion ";
    public static String BzDVAamIS = "valueTransform";
    public static String CDHN = "Ad Unit ID";
    public static String DBB = "_noRefresh";
    public static String FMqgWpeVjeDP = "User-Agent";
    public static String GrzCcua = "sesame";
    public static String HrBlQLSaYzFYqy = "Unable to notify listener about ad load failure";
    /**
     * Differs from the charset name "UTF-8" by the space before the hyphen, so an equals check
     * against "UTF-8" returns false.
     */
    public static String HtJFcKq = "UTF -8";
    public static String IBbOHquzTBceJE = "moccasin";
    public static String JMpMge = "externalAbort";
    public static String JWUwKylqNcsYZw = "Unknown scroll orientation";
    /**
     * KsV and KuDGvQBVtQ both hold "<this>" but remain distinct fields.
     */
    public static String KsV = "<this>";
    public static String KuDGvQBVtQ = "<this>";
    public static String LCDvtYfGg = "translationXLinear";
    public static String LDxuSouqWDGLFW = "gads:adapter_initialization:timeout";
    public static String LiCrD = "InstallationResponse{uri=";
    public static String PBpl = "Failed to create ad session context";
    public static String QIgvxxLGcNlz = "Failed to parse index/count attribute: ";
    public static String QkRrXYzdZW = "startCodec";
    public static String RUV = "position";
    public static String RtJCJ = "UserMessagingPlatform";
    public static String TNFvEywZrMH = " id=";
    /**
     * A java.util.regex pattern: anything, a literal dot, "ism" with an optional "l", then an
     * optional "/manifest" tail. For "video.ism/manifestabc", group 1 captures "manifestabc" and
     * group 2 captures "abc"; for "video.isml" both groups are null.
     */
    public static String UftCvGm = ".*\\.isml?(?:/(manifest(.*))?)?";
    public static String UoeaZd = "predicate";
    public static String YjWj = "ERROR_CODE_IO_UNSPECIFIED";
    public static String ZTNqYMetnVqC = "_id";
    public static String ZZWLRFXxit = "this element has no attributes to remove";
    public static String ZaOEUcqUUwuH = "Release ";
    public static String euTjYcFHuRO = "id";
    public static String gOOuNptIuTYr = "gecko_id";
    public static String gZV = "video_clickable";
    public static String iVdxWQgyB = "closed";
    public static String kbnAR = "preserved_cached_assets";
    public static String nHzdxDPZdfLcs = ") is not the playback looper (";
    public static String nUHwCM = "app:layout_goneMarginTop";
    public static String noCsbDRusGXRk = "trackurl";
    public static String oAL = "set_poststitial_muted_initial_delay_ms";
    public static String pidnsvaLuGfRJj = "DecodeJob.notifyEncodeAndRelease";
    public static String yMLm = "image_has_cached";
    public static String ybsvRIyqfTeWHl = "comparator";
    public static String zlr = "j2y18lte";
}
