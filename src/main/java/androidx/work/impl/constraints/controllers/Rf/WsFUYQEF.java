/*
 * Keeps unrelated text constants as public static, non-final fields with no methods, such as MIME
 * types, keys, message prefixes, escape sequences and file names. Each is a separate field even
 * where the text repeats.
 */
package androidx.work.impl.constraints.controllers.Rf;

public class WsFUYQEF {
    public static String ADqVpYfRVgb = "application/pgs";
    public static String AQOMrEx = "Electronic";
    public static String BTmLzlSmuCp = "$this$maxOf";
    public static String CBvBFTCwqsZ = "TEXT";
    public static String FpJHGJVyittV = "item";
    public static String GDfacJyrJsOdGku = "banner_ad_landingpage";
    /**
     * Padded with spaces on both sides, so "key" + GXRRrF + 5 yields "key value: 5".
     */
    public static String GXRRrF = " value: ";
    public static String GhZlkhu = "Array contains no element matching the predicate.";
    public static String KPqiarJKov = "AppLovin MAX Ad";
    public static String KyadnvWvuVTnDzv = "download_app_ad";
    public static String LhxRLRaGUWhY = "check_meta";
    /**
     * LxOPqrELEfAx, Yhmzsjmz and qmMWeSuStwK hold the same "<this>" text, and reassigning one does
     * not change the others.
     */
    public static String LxOPqrELEfAx = "<this>";
    public static String NYSUlhEV = "Me";
    public static String PrxtNdyzS = "revenue";
    public static String RdGadLhRsAEKZPr = "toUpperCase(...)";
    public static String RuzUt = "MotionPhoto";
    /**
     * The escaped backslash makes this the two characters backslash and n, not a line break.
     */
    public static String SHIv = "\\n";
    public static String SKI = "androidx.profileinstaller.action.SAVE_PROFILE";
    public static String SMgHgL = "AppLovinFullscreenActivity";
    public static String UtksrdpjTt = "Missing required view with ID: ";
    public static String WcjKvlG = "zze";
    public static String XLOZjjOTnu = "eventListener";
    public static String XUsJikudrlo = "javascript";
    public static String XkBuGrhNlx = "Unable to compute relative path";
    public static String Yhmzsjmz = "<this>";
    public static String ZagvYwRmvCf = "audio/eac3-joc";
    public static String ZcoAISUdHnetT = "app_open_ad";
    /**
     * Ends with a space so that text appended after it stays separate.
     */
    public static String aCkwMiwc = "Error recreate zero-size file ";
    public static String aDJDGMHdfkr = "?";
    public static String ahw = "oldest";
    public static String cCDYUTxlP = "Notifying listeners: ";
    public static String dpFwEfoMCi = "mediaItem=";
    public static String ewnAiOx = "S_RESUMING_BY_RCV";
    public static String fesz = "adLogStart";
    /**
     * Holds two characters, a backslash then a double quote, which is the escaped form of a quote
     * inside quoted text.
     */
    public static String fyFZORBZmOuN = "\\\"";
    public static String gFjlmsG = "requiresDeviceIdle";
    public static String hfwv = "Test the downloaded app";
    public static String jauof = "ZGV2aWNlX2lk";
    public static String kyPAR = "time_to_live";
    public static String lEPZHlntxdujaY = "gesture";
    public static String mlZZXuTt = "audio/flac";
    public static String qLPhIZNORgUAf = "in_web_click";
    public static String qfRuZ = "radio_action";
    public static String qmMWeSuStwK = "<this>";
    public static String sntLuLr = " < ";
    public static String tfFYO = ">> CONNECTION ";
    public static String tlG = "An ad is not available for position: ";
    public static String uHtGGNQt = "http";
    public static String uqJunix = "csj_";
    /**
     * The leading dot is part of the file name.
     */
    public static String uytvMTPUVEFbgR = ".nomedia";
    public static String vpGdfxtnXFtOAuP = "$function";
    public static String yTLuhMs = "codes";
    public static String ydjRGFOdH = "showlimit";
}
