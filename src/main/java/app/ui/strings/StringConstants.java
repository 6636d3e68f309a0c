/*
 * Holds shared string literals as public static fields. They are not final, so any code can
 * reassign them at runtime, and readers see whatever value was stored last.
 */
package app.ui.strings;

/**
 * Shared string constants.
 */
public class StringConstants {

	public static String emptyString = "";
	public static String comparatorKey = "comparator";
	public static String operationKey = "operation";
	public static String itemKey = "item";
	public static String stringType = "string";
	public static String flowValue = "FLOW";
	public static String groupValue = "GROUP";
	public static String unregisteredValue = "UNREGISTERED";
	public static String sslNullMessage = "ssl == null";
	public static String consentStatusKey = "consent_status";
	public static String closeParen = ")";
	public static String mimeKey = "mime";
	/**
	 * Key of the system property read through System.getProperty for the platform line separator.
	 */
	public static String lineSeparatorKey = "line.separator";
	/**
	 * Android intent extra key under which the audio plug state is delivered.
	 */
	public static String audioPlugStateExtra = "android.media.extra.AUDIO_PLUG_STATE";
	public static String onePlusModel = "ONEPLUS A3000";
	public static String questionMark = "?";
	public static String unexpectedHostPrefix = "unexpected host: ";
	public static String closeParenSpace = " )";
	public static String modelClassKey = "modelClass";
	public static String bitmapDrawableName = "BitmapDrawable";
	public static String chipTextAlignmentMessage = "Chip text must be vertically center and start aligned";
	/**
	 * Service name passed to Context.getSystemService to obtain the connectivity manager.
	 */
	public static String connectivityService = "connectivity";
	/**
	 * Charset name accepted by String and Charset lookups.
	 */
	public static String utf8Charset = "UTF-8";
	public static String unknownValue = "unKnow";
	public static String publicDoctypePrefix = " PUBLIC \"";

	public static String releaseSurfaceError = "Failed to release placeholder surface";

	public static String pagingStatePrefix = "PagingState(pages=";
	public static String samsungMp3Decoder = "OMX.SEC.MP3.Decoder";
	public static String nullValue = "null";
	/**
	 * Format string with one %s slot for a CSS color value, for example String.format yields
	 * background-color:red; for "red".
	 */
	public static String backgroundColorFormat = "background-color:%s;";
	public static String maxBanner = "\n========== MAX ==========";

	public static String thisPlaceholder = "<this>";
	public static String hucTag = "huc";
	/**
	 * EXIF tag name for the unit of the GPS speed value.
	 */
	public static String gpsSpeedRef = "GPSSpeedRef";
	public static String playerErrorMessage = "Player error only allowed in STATE_IDLE";
	public static String pauseWifiConfirmKey = "pause_reserve_wifi_confirm";
	/**
	 * HTTP content-encoding token for gzip-compressed bodies.
	 */
	public static String gzipEncoding = "gzip";
	/**
	 * ID3v2 frame identifier for a track title.
	 */
	public static String titleFrameId = "TIT2";
	public static String outerInstanceName = "this$0";
	public static String requireContextCall = "requireContext(...)";
	public static String completedNormallySuffix = " has completed normally";

}
