/*
 * Collects unrelated text constants as public static fields that are not final and can be
 * reassigned, with no methods. They include an HTTP header name, a printf-style template, SQL and
 * message fragments, tags and keys.
 */
package androidx.webkit.vdC;

public class WHBqDeb {
    public static String AShkG = "ConsentFlowSettingsImpl";
    public static String Aot = "FirebaseRemoteConfig";
    public static String BqH = ":";
    public static String CchBI = "Cache-Control";
    public static String CiwHvkbG = "xdpi";
    public static String DIYGqIwEzNzq = "video/wvc1";
    public static String DuudsdR = "multi_process_data";
    public static String GkRDlKDE = "...";
    /**
     * IxtyieklosELK, bDwhYCKKWNnp, gMCLOLHZgzQet and jbraKy all hold "<this>" as four separate
     * fields.
     */
    public static String IxtyieklosELK = "<this>";
    public static String KUfqwFQqFn = "context";
    /**
     * This is a template for String.format: %d needs an integral argument and %s takes any object,
     * in that order. A non-integer first argument throws IllegalFormatConversionException, while 7
     * and "done" give "Job 7 already finished, done".
     */
    public static String NUEmnlCWKfoJ = "Job %d already finished, %s";
    public static String NyIOGsjNtKTNBg = "com.applovin.sdk.device_test_group";
    public static String OxmMHeM = "com.applovin.mediation.adapters.ByteDanceMediationAdapter";
    public static String QLjarpi = "Unexpected start indicator reading extended header";
    public static String RURL = "Malformed ADTS stream";
    public static String SHmPfWUMYcsiFOH = "DynamiteModule";
    public static String VdYBczBFVZiYaJ = "zzf";
    public static String WzSTCjwUH = "height";
    public static String XgPvP = "interceptor";
    public static String aJDMCSiOLNyftOW = "pauseWebView";
    public static String bDwhYCKKWNnp = "<this>";
    /**
     * Opens with a closing quote and a space, so it reads correctly only between a quoted column
     * name and the list of available columns.
     */
    public static String ddycirma = "' does not exist. Available columns: ";
    public static String dhbNTIHWnYVsyY = "$viewHolder";
    public static String dxTtPFcwfHBt = "Operation is not supported for read-only collection";
    public static String fDCRL = "ACTION_PREVIOUS_HTML_ELEMENT";
    public static String fOHDh = "lightskyblue";
    public static String gMCLOLHZgzQet = "<this>";
    public static String gUAtqeoy = "gms_sig_latency_key";
    public static String gVdjHm = "<supplier that returned ";
    public static String heSChycWZCMFl = "JPEGInterchangeFormatLength";
    public static String jbraKy = "<this>";
    public static String kXI = "Drop LoadType must be PREPEND or APPEND, but got ";
    public static String nYT = "Impression owner is none";
    public static String oiWApFzKa = "@com.google.firebase.encoders.proto.Protobuf";
    public static String pEMy = "AppLovinFullscreenActivity";
    public static String potWiOtY = "GP";
    public static String sOwb = "should_respect_whitelist_when_retrieving_html_from_url";
    public static String twUgLS = "tt_download_corner_bg";
    public static String wWXbCLELLKMPOZg = "UINT64_LIST";
    public static String xycYIS = "_s";
    /**
     * The spaces on both sides keep the keyword apart from its operands when it is concatenated
     * into SQL text.
     */
    public static String yTxKSOtegYRar = " IN ";
    public static String yxLPDtakpsK = "rotation-degrees";
    public static String zPtvBSQceL = "discountDisplayInfo";
}
