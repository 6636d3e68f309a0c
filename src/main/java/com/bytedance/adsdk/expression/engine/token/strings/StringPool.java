/*
 * Holds a flat set of text values as public static fields, with no methods or logic. Callers read
 * each value directly by field name.
 */
package com.bytedance.adsdk.expression.engine.token.strings;

/**
 * None of the fields are final, so any code can reassign one, and every later reader sees the new
 * value.
 */
public class StringPool {
   public static String builderKey = "builder";
   public static String hashSeparator = "#";
   public static String thisMarker = "<this>";
   public static String soundClipLabel = "Sound Clip";
   /**
    * The text ends with an open parenthesis and backquote. It is only the start of a SQL
    * statement, and the caller must append the rest.
    */
   public static String foreignKeyListQuery = "PRAGMA foreign_key_list(`";
   public static String gpValue = "GP";
   public static String alphaKey = "alpha";
   /**
    * The value ends in "=", so it is meant as a prefix with a value appended after it.
    */
   public static String adLoadedLogPrefix = "MaxAdListener.onAdLoaded(ad=";
   public static String indexLoadFailedMessage = "Failed to load index.";
   public static String httpErrorKey = "http_error";
   public static String dismissKey = "dismiss";
   public static String noMatchingElementMessage = "Array contains no element matching the predicate.";
   public static String androidLabel = "Android";
   public static String centerKey = "center";
   public static String defaultBackgroundColor = "#99000000";
   public static String oneValue = "1";
   /**
    * The trailing space marks this as a message prefix to be followed by the offending text.
    */
   public static String xmlDeclarationErrorMessage = "expected ?> as last part of <?xml not ";
   public static String selectorKey = "selector";
   public static String triggerTimeoutKey = "trigger_timeout";
   public static String cypherKey = "cypher";
    public static String ugenRenderStartKey = "ugen_render_start";
    /**
     * The trailing space suggests that a widget description is concatenated after it.
     */
    public static String unhandledClickMessage = "Unhandled click on widget: ";
    public static String missingPackageMessage = "Package name missing from open app action.";
    /**
     * This field holds the same text as thisMarker, but the two fields are independent, so
     * reassigning one leaves the other unchanged.
     */
    public static String thisMarkerAlt = "<this>";
    public static String abstractFutureClassName = "com.google.common.util.concurrent.AbstractFuture";
    public static String listenerKey = "listener";
    public static String geckoIdKey = "gecko_id";
    public static String touchReportingKey = "touch_reporting";
    public static String slash = "/";
    public static String firstInstallKey = "first_install";
    public static String operatingRateKey = "operating-rate";
    public static String keySelectorKey = "keySelector";
    public static String indexDependencyKey = "index_Dependency_prerequisite_id";
    public static String utf8Charset = "UTF-8";
    public static String lsValue = "LS";
    public static String noValue = "NO";
    public static String inputMergerKey = "inputMerger";
    public static String decisionTypeKey = "decision_type";
    public static String spMultiInfoKey = "sp_multi_info";
    public static String mediaPeriodHolderName = "MediaPeriodHolder";
    public static String bitrateKey = "bitrate";
    public static String treatAsViewTreeAppearingKey = "TREAT_AS_VIEW_TREE_APPEARING";
    /**
     * The leading and trailing spaces let this text sit between two concatenated values.
     */
    public static String returnedSuffix = " returned ";
    /**
     * This is a log prefix; the segment indicator found is appended after the colon and space.
     */
    public static String jpegSegmentLogPrefix = "Found JPEG segment indicator: ";
    public static String calendarConstraintsKey = "CALENDAR_CONSTRAINTS_KEY";
    /**
     * The leading space lets this text follow other text directly when concatenated.
     */
    public static String methodSeparator = " method:";
}
