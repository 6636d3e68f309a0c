/*
 * Holds a flat table of public static String fields, each set once when the class is initialized
 * and never changed inside this class. The fields are not final, so any code can reassign them,
 * and readers get whatever value was last stored rather than a compile-time constant. There are no
 * methods, so other code couples to this class only by reading or writing these fields.
 */
package com.google.ads.mediation.admob.GR;

public class EgQA {
    public static String AyERjmSOi = "enable_rendering";
    public static String BIBTgvx = "$this$foldIndexed";
    public static String Esfs = "TAG_PROXY_Preloader";
    public static String FRESGwNu = "high_m_counts";
    public static String GUd = "PG";
    /**
     * A parameterized SQL statement with one ? placeholder, which must be bound to the row id
     * before it runs; it sets run_attempt_count back to 0 for the matching row only.
     */
    public static String IMtaYJBZCld = "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
    public static String KxgEhKNb = "com.bytedance.sdk.openadsdk";
    public static String LhCzGHnxz = " ch:";
    public static String LvI = "/jaxb.properties";
    public static String MNPctwZq = "Requested element count ";
    public static String MPHwTgyKnSVG = "'";
    public static String MVOPmzls = "aidl";
    public static String MpD = "exists: ";
    public static String NeqZGdBj = "options";
    public static String PCJxH = "CRC check failed";
    public static String QyfZsrLB = "measurement.service.consent.pfo_on_fx";
    public static String RmWEMGYmy = "Missing required properties: activity";
    /**
     * UPEOutNt, ZsmEXOOAR and aMcmYsWEm start with the same "<this>" text but are separate fields,
     * so reassigning one leaves the other two unchanged.
     */
    public static String UPEOutNt = "<this>";
    public static String XNgFPxnk = "onMetadataEvent";
    /**
     * Ends with a colon and no trailing space, unlike RmWEMGYmy, which carries the full text with
     * a property name already appended.
     */
    public static String YAABZDbpPpftu = "Missing required properties:";
    public static String ZsmEXOOAR = "<this>";
    public static String aMcmYsWEm = "<this>";
    public static String bvMiuBIGgSOdp = "com.applovin.application_paused";
    public static String dVpgsDDJT = "interaction_method";
    public static String emxjt = "owner";
    public static String iCXIMuWRZ = "FragmentManager";
    public static String iEfIRswi = "gcm.n.e";
    public static String iSBN = "FNumber";
    public static String kDctPxYrDRncYfw = "://";
    public static String oiTbTuJj = "values=";
    public static String oiZh = "Software";
    public static String omyWHnPU = "gws_query_id";
    public static String pIJsCgMEtIleZOl = "unknown issue";
    public static String qbYXjjOC = "operation";
    public static String qqtucvaNDPZSmO = "sccg_tap";
    public static String sCqpYFnYrsI = "FAILURE, cause=[";
    public static String sffqJYy = "Constraints not met for delegate ";
    public static String tcViRncVgB = "pairs";
    public static String uFfkZqG = "show_fail_log";
    public static String wXaIiwng = "You cannot start a load on a null Context";
    public static String wfGyKFAghuaIRvl = "name";
    public static String xBHKk = "id";
    public static String yVE = "Unsupported ad format: ";
    public static String yrKPdQM = "BANNER_SEARCH_ADS";
    public static String zCMRENKs = ".";
}
