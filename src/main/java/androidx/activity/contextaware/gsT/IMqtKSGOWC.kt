/*
 * Holds a flat table of string literals in one Kotlin object, each exposed to Java as a public
 * static field through @JvmField. The values mix SQL statements, message fragments, key names and
 * short separators, and nothing here reads them, so their meaning comes from callers. Because
 * every field is a var, any code can reassign a value at runtime and all later readers see the
 * change.
 */
package androidx.activity.contextaware.gsT

object IMqtKSGOWC {

    @JvmField var CTkAxwvykXJtdR = "AppLovinFullscreenActivity"

    @JvmField var CkFbxhrnzhLrooR = "getDomSizeFromNative letterSpacing=="

    @JvmField var EBieQfXO = "No cached result cursor holder"

    @JvmField var FofTxlfw = "registrationUri"

    @JvmField var GIqPkyQ = "codeMsg"

    @JvmField var HFNZHQbBXBOFsY = "predicate"

    @JvmField var HUMOq = "fragment"

    @JvmField var HkTsxh = "ms"

    @JvmField var MLbR = ": "

    @JvmField var MwoxXGmRvB = "landingpage"

    @JvmField var OgXbzYFSgvO = "androidx.browser.trusted.sharing.KEY_ACTION"

    @JvmField var PlLzf = "Failed to preload url "

    @JvmField var Pll = "Missing implementation to handle COMMAND_PREPARE"

    @JvmField var RmsDT = "duplicate tile @"

    @JvmField var VeOAWANdvJoMr = "maroon"

    @JvmField var VqWnbZpFP = "transform"

    @JvmField var WVAXBvklqqKME = "video_play_position"

    @JvmField var XifDEMW = "MaxAdListener.onAdLoaded(ad="

    /**
     * This schema change fails if the column already exists, so running it twice on one database
     * raises an SQL error.
     */
    @JvmField var YNuTo =
        "ALTER TABLE apps ADD COLUMN daily_error_events_count INTEGER;"

    @JvmField var YuVtxna =
        "You should override computeScrollVectorForPosition when the LayoutManager does not implement "

    /**
     * This is the prefix of an HTTP Cache-Control directive; the caller appends a seconds count,
     * so 60 gives min-fresh=60.
     */
    @JvmField var aSOxQYOtQobF = "min-fresh="

    @JvmField var euyYNg = "Empty list doesn't contain element at index "

    @JvmField var fgZdBCN = "DROP TABLE IF EXISTS video_http_header_t"

    @JvmField var hUrXgH = "zzh"

    @JvmField var kMc = "Metal"

    @JvmField var kZnSHr = "android.hardware.type.automotive"

    @JvmField var kxW = "keys"

    @JvmField var mTWEuCysNEdV = "active"

    @JvmField var mkdWwiUeBX = "destination"

    @JvmField var oBDMzFrQPBoGlpd = "url"

    @JvmField var ojjUHcpqpF = ": could not find Fragment constructor"

    @JvmField var oycQJAQbg =
        "call to 'resume' before 'invoke' with coroutine"

    @JvmField var pmNSqwrEZrHmQAG = "["

    @JvmField var qpzSRWnU = "operation"

    @JvmField var sVnWXCRnd = "property"

    @JvmField var syUjjkLUJcM = "toIndex: "

    @JvmField var ukINgIVSdeVnQbu = "com.applovin.fullscreen_ad_displayed"

    @JvmField var zTet = "This graph contains cyclic dependencies"
}
