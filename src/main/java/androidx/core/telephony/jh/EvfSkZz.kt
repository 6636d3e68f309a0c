/*
 * Keeps a second pool of string literals in a singleton whose mutable @JvmField properties compile
 * to public static fields that Java can read and write without accessors. Entries include message
 * texts, key names, MIME types and regular-expression patterns. Several are built by compile-time
 * concatenation of shorter pieces.
 */
package androidx.core.telephony.jh

object EvfSkZz {

    @JvmField var AeMsszT = "Not a mailto scheme"

    @JvmField var BgWTOtcwnKza =
        "Unused App Restriction features are not available on this device"

    @JvmField var BssjHI = "Malformed database file, unable to read version."

    @JvmField var DwyWuXUmG = "id"

    @JvmField var IwuoXiQqhl = "live_networks"

    @JvmField var KTR = "Q427"

    /**
     * Regex for a playlist attribute: the group captures digits and dots, so FRAME-RATE=29.97
     * yields 29.97, and the trailing \b ends the match at a word boundary.
     */
    @JvmField var KxgEqBNKRDmOLNV = "FRAME-RATE=([\\d\\.]+)\\b"

    @JvmField var MfwqGgYF = "No entry contents."

    @JvmField var PHngyeF = "load"

    @JvmField var RPONtDLvkigkoN =
        "MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null by " +
        "instantiating a new DefaultLoadErrorHandlingPolicy. " +
        "Explicitly construct and pass an instance in order to retain the old behavior."

    @JvmField var RaOM = "Loading blank page in WebView, 2..."

    @JvmField var RzVBcv =
        " Worker. Update operation must preserve worker's type."

    @JvmField var SZevxYgK = "width"

    /**
     * Matches a self-closing head tag: group 1 is the tag name and group 2 is the optional
     * attribute text with its leading space, so <head lang="en"/> gives group 2 = ' lang="en"'.
     */
    @JvmField var SeOu = "<(head)( [^>]*)?/>"

    @JvmField var TlRRZzvZocdkzdx = "Context must not be null"

    @JvmField var TmBWLWgLRc = "click_anchor_gift_card"

    @JvmField var VIpyxacd = "ui" + "mode"

    @JvmField var WKEgqhQJ = "destination"

    @JvmField var WNcEUKVTpwg = "gcm.n.default_vibrate_" + "timings"

    @JvmField var WwWdtUgtyMzOcn = "force"

    @JvmField
    var XMoyC =
        "null " +
        "cannot be cast to " +
        "non-null type kotlin.coroutines.SuspendFunction0<R of kotlinx.coroutines.selects.SelectImplementation>"

    /**
     * In a Kotlin string, \$ yields a literal dollar sign, so the joined value is
     * $this$copyOfRange rather than a string template.
     */
    @JvmField var ZLsexHxfY = "\$" + "this" + "\$copyOfRange"

    @JvmField var ZOhvhRqEnbN = "playable_reward_type"

    @JvmField var ZhaHuUZ = "audio/g711-alaw"

    @JvmField var ZxEOZVCeW = "it"

    @JvmField var aBvgAINAezT = ""

    @JvmField var bqlYGMteaJ =
        "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback"

    @JvmField var bsJEV = "), " + "cannot insert "

    @JvmField var ddgZhWg = "] and child at index ["

    @JvmField var eyvFOQaDy = "M/" + "y"

    @JvmField var gBXPjXBBeDX = "selector"

    @JvmField var haZqol = "debug cert rejected"

    @JvmField var hbSmwfO = "Requested element count "

    @JvmField var jUefANqYvIOHzmj = "Exif" + "Interface"

    @JvmField var jYYQpqyBErvAq = " " + "("

    @JvmField var kBeCLRs = "key_" + "video_is_from_detail_page"

    @JvmField var kRyHNwGiVmy = "SAFE_BROWSING_RESPONSE_SHOW_INTERSTITIAL"

    @JvmField var mJOzft = "last_stop_activity"

    @JvmField var nwJbEmQAoopZekg = "Gecko update failed:"

    @JvmField var qyDcQHKFsSpij = "Gangsta"

    @JvmField var rGhhkYArNuXx = "maxExclusive"

    @JvmField var rLguusjQTBT = "input"

    @JvmField var sGYlV = "enable_assisted_clicking"

    @JvmField var uhJqhOdPTvd = "_ev"

    @JvmField var vpSgZqly = "/1,"

    @JvmField var wbSTNMKIwpddZf = "ps_version_code"

    @JvmField var zjELFyTdzkjEq = "text_incent_warning_body"
}
