/*
 * Stores another table of public static, non-final String fields, filled in once by class
 * initialization, with no methods. The values range from single words to whole error messages and
 * one format pattern. Several fields hold equal text, so code that reads them depends on which
 * field it names, not on the value being unique. Any reassignment is seen by every later reader.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling.OD;

public class lJxsdlTH {
    /**
     * AiD, MCtQsUFkUxCXXY and bMNH all hold "<this>" as three independent fields; changing one
     * does not affect the others.
     */
    public static String AiD = "<this>";
    public static String BOtCLu = "pagedList";
    public static String BalyqmuSIyzJql = "rotationX";
    public static String CiDYTRHTAjAlAC = "Could not retrieve icon for calling application";
    public static String DANFkUfBjB = "TW";
    public static String DOJCfVutESmcVfw = "/comment()";
    public static String DYY = "call";
    /**
     * A java.util.Formatter pattern with two %s slots that are filled in order, so
     * String.format(EAAg, "a", "b") yields text starting "Floating point value used for a(b).";
     * passing fewer than two arguments throws MissingFormatArgumentException.
     */
    public static String EAAg = "Floating point value used for %s(%s). Using floats can have rounding errors which may result in incorrect values. Instead, consider using integers with a custom LabelFormatter to display the value correctly.";
    public static String FTPIi = "operation";
    public static String FWUZU = "true";
    public static String HehzqEGkpQEgqaT = "Pangle";
    public static String HktvUGvumuqJtwp = "IABTCF_gdprApplies";
    public static String JWjBlWXjrsV = "radio";
    public static String MCtQsUFkUxCXXY = "<this>";
    public static String MHESenzIwBhL = "Callback failure for ";
    public static String MOwmh = ") : ";
    public static String MhqMqwPohk = "chars";
    public static String NKYVPNvsu = "Url is not a valid HTTP or HTTPS URL";
    public static String NORBanWcK = "initial_delay";
    public static String NkUsdILekHEAT = "file";
    public static String PeUsUCpgSiUxncl = "TTAD.RVA";
    public static String QDENQqAhhQFtIJB = "is";
    public static String QdVqhkYvqyTqhH = "native";
    public static String SXScSh = "android.webkit.";
    public static String WRlDzgjAugX = "RadioStreamEntity(id=";
    public static String XJPYABh = "keepAlive";
    public static String XPVhPU = "S_HDMV/PGS";
    /**
     * The message names three sources together, so it reads as a report that none of the three was
     * supplied.
     */
    public static String ZYsqxRmjyOuXn = "copyFromAssetPath, copyFromFile and copyFromInputStream are all null!";
    public static String aQE = "REMOVE ";
    public static String bMNH = "<this>";
    public static String ctQf = "installed_adapter_data";
    public static String cvxcxhxnxA = "Could not retrieve Resources#mDrawableCache field";
    public static String dNGrSJhzu = "The provided context did not have an application context.";
    public static String dRuNUPGanNSpBY = "Config(";
    public static String fPfqFDcpsDTJz = "MediationAdapterWrapper";
    public static String glRMWnhAJ = "TPE1";
    /**
     * Holds one double-quote character, written with a backslash escape because an unescaped quote
     * would end the literal.
     */
    public static String icZaFgkfaVyyn = "\"";
    public static String kOYRUhS = "TB3-730F";
    public static String mQyK = "destination";
    public static String nsEWqHTlIsCvji = "Failed to merge filter";
    public static String ozKBfcGXZFv = "Wrong type URL in call to HmacProtoSerialization.parseParameters: ";
    public static String qTn = "VIDEO";
    public static String sfgqnnICxFU = ".v3.exo";
    public static String tJweGN = "Topic operation failed: ";
    public static String viUndvxKq = "NotificationParams";
    public static String vrk = "fetch_mediated_ad_gzip";
    public static String wSg = "adevent_m_counts";
    public static String wbXRwwqeNpC = "Instantiated WorkManagerUtil not instance of IBinder.";
    public static String wmZNgwLQm = "fetchBasicSettings";
    public static String yiYip = "selector";
}
