/*
 * Holds a flat set of public static string constants that other classes can read by name: log and
 * error messages, configuration keys, class names, a SQL query, single-character separators and
 * other literals. The fields are not final, so any code can reassign a value at runtime, and every
 * reader then sees the new value. The fields have no methods or logic tying them together, and
 * their order carries no meaning.
 */
package com.bytedance.sdk.component.Cg.pr.pr.CuH;

/**
 * Shared string constants.
 */
public class XJflVOC {

    public static String BQhAEGPqRWl = "inserted";

    public static String CAhMIjgbS = "com.google.android.gms.gass.internal.clearcut.IGassClearcut";

    public static String CRWC = "destination";

    public static String ClcezadmMVdfVm = "Interstitial video playback began.";

    public static String FatQNkDCsSRlPO = "gads:adloader_load_bg_thread";

    public static String HseabXQzUJTQS = "androidx$work$multiprocess$IListenableWorkerImpl";

    public static String IFhsVdiKH = "Invalid UTF-8: Illegal leading byte in 2 bytes utf";

    public static String MCkxXWOaimYsHPF = "<this>";

    /**
     * Ends with a colon and a space, so the value it describes can be appended straight after it.
     * UHEpf, PStXnDKcsymBp and sbVhZgnm follow the same pattern.
     */
    public static String OEJhUL = "Unexpected receiver type: ";

    public static String OrjfMZtrgQyaYi = "expected < for markupdecl in DTD not ";

    public static String PStXnDKcsymBp = "Get: Obtained: ";

    /**
     * Has the same text as MCkxXWOaimYsHPF and iWOwPEwlvmAOr. The three are separate fields, so
     * reassigning one leaves the other two unchanged.
     */
    public static String QHCoZTa = "<this>";

    public static String TOk = "MediationAdapterWrapper";

    public static String UHEpf = "beginIndex < 0: ";

    public static String UJlMLRgkVwVCf = ". ErrorMessage = ";

    public static String VMaDkWhSnz = "GM";

    public static String WtPwIQ = "";

    /**
     * The single placeholder takes the app id. The pattern "!_%" uses '!' as the escape character,
     * so the underscore is matched literally. The query therefore counts only events whose name
     * does not start with an underscore.
     */
    public static String XYkWnEjgtbVnq = "select count(1) from events where app_id=? and name not like '!_%' escape '!'";

    public static String YMRHGa = "textStyle";

    public static String ZXeRanPkePZAzQS = " ad unit ";

    public static String bFlELq = "elements";

    public static String bWSWzekSvSoV = "random";

    public static String bxfLFixjg = "Malformed sample table (stbl) missing sample description (stsd)";

    public static String czjwin = "gads:lite_sdk_retriever:adapter:enable";

    public static String etyCXsTmMXzaAv = "cbc1";

    public static String gbgCFWTMp = "lifecycle";

    public static String goVkP = "gads:afai_signal_timeout_duration_in_ms";

    /**
     * Holds a one-character separator. pvKe below holds a newline in the same way.
     */
    public static String hCeWpGQT = ":";

    public static String htEDYsi = "getContext(...)";

    public static String htnrowWbHfdL = "ignoring unsupported entity: '&";

    public static String iWOwPEwlvmAOr = "<this>";

    public static String ielQruJL = "TTTitleNewStyleManager";

    public static String kRqAkErtUuDnw = "start_new_session";

    public static String lJtITajfvki = "transform";

    public static String mmSUcQevszSH = "/W2ZEuHT/JiI5/Zhh6jV6ATrrvF8IBtmITl+4IJczntAr46Ow/LitCqqOR0RyWN9";

    public static String nihe = " contains htmlText, textLinks or intent: ";

    public static String nqSsWICxrNu = "Could not find an Application in the given context: ";

    public static String pBjXYXZHvihjtT = "MINIMIZED";

    public static String pvKe = "\n";

    public static String pxrSrNoZ = "androidx.core.app.NotificationCompat$BigPictureStyle";

    public static String qhjXbQTL = "ML";

    public static String qintARHsmHHQo = "ByteBuffer byte order must be little endian";

    public static String sbVhZgnm = "Unknown AesGcmSivParameters.Variant: ";

    public static String tEBgJlQHqxZlpfR = "Invalid initialization process. Please initialize the SDK as soon as possible with \"AppLovinSdk#initialize(AppLovinSdkInitializationConfiguration, AppLovinSdk.SdkInitializationListener)\" before accessing any SDK fields or functions";

    public static String uPkncBHjahkC = "startInMs must be greater than 0";

    public static String wAOyx = "fire download in process cache task";

    public static String xSrbt = "\"/** first_page **/\"";

    public static String zuw = "connectivity";

}
