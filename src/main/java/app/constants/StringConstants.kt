/*
 * Holds the string constants used elsewhere as keys, messages, tags and fixed values, all as
 * compile-time const vals in one object. Kotlin inlines const vals into the code that reads them,
 * so callers only see a changed value once they are recompiled.
 */
package app.constants

object StringConstants {
    /**
     * The leading and trailing spaces are part of the value, so it can sit between two joined
     * strings without extra padding.
     */
    const val classSeparator = " , class: "
    const val fullyWatchedMessage = "Fully watched from ad web view..."
    const val fullPackageKey = "fullPackage"
    const val selectorKey = "selector"
    const val localKey = "local"
    /**
     * The key is matched as plain text, so it must stay exactly as written.
     */
    const val customTabIconKey = "android.support.customtabs.customaction.ICON"
    const val endcardKey = "endcard"
    const val questionMark = "?"
    const val byteTypeName = "kotlin.Byte"
    const val normalKey = "normal"
    const val openParenQuote = "('"
    const val transformKey = "transform"
    const val muteLogMessage = "will set is Mute "
    const val downloadStartMessage = "Starting download of: "
    const val ugValue = "UG"
    const val operationKey = "operation"
    const val codeValue = "mwalra"
    const val whiteSpaceKey = "whiteSpace"
    const val numberKey = "number"
    /**
     * This holds the same text as selectorKey but is a separate constant, so editing one leaves
     * the other unchanged.
     */
    const val selectorName = "selector"
    const val audibleKey = "AUDIBLE"
    const val ellipsis = "..."
    const val castErrorMessage = "null cannot be cast to non-null type T of kotlin.reflect.KClasses.cast"
    const val cultKey = "Cult"
    const val closeParen = ")"
    const val samsungCodecPrefix = "omx.sec."
    const val bundleDeliveryIndexKey = "bundle_delivery_index"
    const val apicTag = "APIC"
    const val asrKey = "asr"
    const val savedInstanceStateKey = "savedInstanceState"
    const val thisParamName = "<this>"
    const val nullKeyValueMessage = "key == null || value == null"
    const val viewClickMessage = "Handle view clicked"
    const val opusMimeType = "audio/opus"
    const val viewPagerErrorMessage = "Expected ViewPager2 instance. Got: "
    /**
     * This holds the same text as thisParamName, and each can change on its own.
     */
    const val thisReceiverName = "<this>"
    const val sampleRateKey = "sample-rate"
    const val unmatchedFirstOpenEvent = "unmatched_first_open_without_ad_id"
    const val bannerAdKey = "banner_ad"
    /**
     * It starts with a period and a space so it can follow a finished phrase and come before the
     * assumed value.
     */
    const val assumingMessage = ". Assuming: "
    const val fileManagerTag = "FileManager"
    const val classNameKey = "class_name"
    const val offsetKey = "offset"
    const val indicesKey = "indices"
    const val viewModelJobKey = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"
    const val charsetKey = "charset"
}
