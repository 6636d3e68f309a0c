/*
 * Gathers unrelated text constants as public static fields with no methods, among them log and
 * exception messages, message prefixes, an SQL selection, an SQL index statement, a charset name
 * and lookup keys. None of the fields is final, so any code can reassign them at run time.
 */
package androidx.swiperefreshlayout.widget.LvQe;

public class bHoeOvcJOcSQ {
    /**
     * AMks and tiyuAnnsL hold the same text but are separate fields, so changing one leaves the
     * other as it was. The same holds for QBIy and vnMIkEU, KLscyVOGfoX and mMprxxIu, and
     * JetyDXoujauqbl and tAFl.
     */
    public static String AMks = "predicate";
    public static String BMltwnRdAg = "completion";
    public static String BzDGDjutN = "Target";
    public static String CSam = ")";
    /**
     * This selection clause has two ? placeholders, so a query using it needs exactly two bind
     * arguments: the backend name first, then the priority.
     */
    public static String CmLyOqcyzcVUDP = "backend_name = ? and priority = ?";
    public static String CnCzFUFDDQ = "privacy-sandbox/register-app-conversion";
    public static String Dhti = "Industrial";
    public static String GVBhFnmaL = "audio/vnd.dts.hd";
    public static String HIZlWjmCAPrih = "yellow";
    public static String JetyDXoujauqbl = "Error occurred while initializing";
    public static String JgLXqLLAQuiGR = "Missing implementation to handle COMMAND_SET_DEVICE_VOLUME or COMMAND_SET_DEVICE_VOLUME_WITH_FLAGS";
    public static String KLscyVOGfoX = ".";
    /**
     * Ends with a space so that a value appended by concatenation stays apart from the colon, as
     * in "Invalid bitrate: 0".
     */
    public static String KeAhTZox = "Invalid bitrate: ";
    public static String MVlfAThoPUNJ = "Clearing trailing ads after position ";
    public static String QBIy = "<this>";
    public static String QvAswEe = "primarycolour";
    public static String RGzqYVrfgrevGA = ", target density: ";
    public static String RQmSXHH = "SafeAtomicHelper is broken!";
    public static String SLfYcKViooiZt = "deleting the database file: ";
    public static String TzTclLkuAU = "n";
    /**
     * IF NOT EXISTS lets this statement run again on a database that already has the index without
     * raising an error.
     */
    public static String UZxJc = "CREATE INDEX IF NOT EXISTS `index_radio_city_radio_id` ON `radio_city` (`radio_id`)";
    public static String VvqGhhL = "Terms of Service URL";
    public static String WODJIhFzr = "Called setCheckedItem(MenuItem) with an item that is not in the current menu.";
    public static String ZUdS = "height";
    public static String asyBeMdlUuWVfgt = "Ignoring attribute 'actionProviderClass'. Action view already specified.";
    public static String bFAUv = ". Assuming: ";
    public static String bFliWqXTBARnycq = "Non color resource found: name=";
    public static String gkPbkWN = "must have 2 or more widgets in a chain";
    /**
     * A standard charset name, accepted by Charset.forName and by the String constructors that
     * take a charset name.
     */
    public static String hNIWvSfWUPn = "ISO-8859-1";
    public static String iuidNOMzHBjCs = "Id3Decoder";
    public static String kwDyq = "destination";
    public static String mMprxxIu = ".";
    public static String mqd = "gads:empty_stacktrace_exception_reporting:enabled";
    public static String nJgIQ = "CodedInputStream encountered an embedded string or message which claimed to have negative size.";
    public static String nMyhhNXKd = "Attempting to show ad again";
    public static String oWLDDIVX = "scheme";
    public static String pUR = "Goog-Firebase-Installations-Auth";
    public static String ppbbwct = "SubripParser";
    /**
     * The value carries its own double quotes around the comment marker.
     */
    public static String qoAPqBNYCmvJT = "\"/** web_init_time **/\"";
    public static String rEVNFwmnfklZ = "1M - 64M";
    public static String rgah = "emulator";
    public static String tAFl = "Error occurred while initializing";
    public static String tiyuAnnsL = "predicate";
    public static String vAUxjwzmEYc = "transform";
    public static String vnMIkEU = "<this>";
    public static String wlZyrfR = "msg";
    public static String xFwWDDx = "Starting reload.";
    public static String xXXAvfcvSF = "Adapter called onAdLoaded.";
}
