/*
 * Keeps a further set of string constants as public static mutable fields of IgHmTrIPJuyLvb,
 * declared as @JvmField var inside the companion object. Kotlin and Java code reads them as
 * IgHmTrIPJuyLvb.name with no getter in between. Since each is a var, one assignment anywhere
 * changes what every caller sees afterwards. Several entries are pieces of larger messages and
 * only make sense once concatenated with other values.
 */
package com.bytedance.sdk.openadsdk.apiImpl.Cg.kpcC

open class IgHmTrIPJuyLvb {
    companion object {
        @JvmField var zHE = "version"
        @JvmField var qnuJIQiAFNz = "offline_ping_sender_work"
        @JvmField var BJCB = "registry"
        @JvmField var MWSrXHirrxHZcl = "RemoteException during ICustomTabsCallback transaction"
        @JvmField var lpxjP = "com.google.android.gms.ads.internal.appopen.client.IAppOpenAd"
        @JvmField var xFgd = " since onAdHidden() has been called"
        @JvmField var NFqrDFXfN = "null cannot be cast to non-null type androidx.paging.DataSource<*, T of androidx.paging.PagedList>"
        @JvmField var NRVBpOjX = "_mst"
        @JvmField var fofVaknahLmLb = "_pfo"
        @JvmField var KzAePRIWjKkZwCj = "VastNonVideoResource{type="
        @JvmField var ypNwdUE = "integer overflow"
        @JvmField var JbWPwzlcljx = "topic sync succeeded"
        @JvmField var QQWUUtJGydPP = "kotlin.collections.Iterable"
        @JvmField var XeKUuyv = "Eliminate the virus"
        @JvmField var Kirgkpy = "Utils falling back to Random for random id"
        @JvmField var RaObTdxbbRfHR = ", memory class limited? "
        @JvmField var sTBmJj = "com.google.android.gms"
        @JvmField var JATvYOgTeFDYS = "name"
        @JvmField var fMeA = "fire_from_webview"
        /**
         * The spaces on both sides of the slash make this a separator placed between two values,
         * as in a count over a total.
         */
        @JvmField var WmYST = " / "
        @JvmField var rjkHgW = "[MAIN] "
        @JvmField var hQqahdJfYL = "SdkSwitch"
        @JvmField var lFZPP = "Slow Jam"
        @JvmField var tZL = "Unknown AVC level: "
        @JvmField var JYabkARje = "CodedInputStream encountered an embedded string or message which claimed to have negative size."
        @JvmField var uvlbDAZeSHgdJK = "No ad object specified"
        @JvmField var cXgPUYGoHbZthg = "IMPRESSION"
        @JvmField var wYJpooDsAy = "android:explode:screenBounds"
        @JvmField var yXvkMz = "unknown"
        @JvmField var BvyGhqUlnSqEC = "write(...)"
        @JvmField var gVUO = ""
        @JvmField var ITbtVzFLyxLMefy = "YES"
        @JvmField var BOazKxISqvLR = ", id:"
        /**
         * KuBJghzj holds the text "1", not an Int, so code comparing it with a number must convert
         * one side first.
         */
        @JvmField var KuBJghzj = "1"
        @JvmField var CbktbY = "/dbm/clk"
        @JvmField var JyfYIKIvPDhVghX = "Requested element count "
        @JvmField var BCcymaK = "<get-values>(...)"
        /**
         * FIDsQkKawUKf and MHD repeat the text of rjHWclICXHr and abDLCsSLvRYglA in FcYXpKYCIrlrH,
         * but they are separate static fields, so changing one does not change the other.
         */
        @JvmField var FIDsQkKawUKf = "alpha"
        @JvmField var NaLvfXlMSEbEW = "/"
        @JvmField var Fbx = "bus_con_behavior_count"
        @JvmField var MHD = "duration"
        @JvmField var VktAYBeznIWk = "podcast_id"
        @JvmField var xGrLVOzxpZlv = "com.widevine"
        @JvmField var FHa = "ad_extra_data"
        @JvmField var qJqZwugHhbn = "Container "
        @JvmField var TYXmPIOIiBm = "video_button_properties"
        @JvmField var prTHLyJ = "UPPER_CAMEL_CASE_WITH_SPACES"
        /**
         * DQdoWx, GGyNpiBZzKhYth and wvKrLLOABBIMESA hold identical text, yet each is its own
         * field that can be reassigned on its own.
         */
        @JvmField var DQdoWx = "<this>"
        @JvmField var GGyNpiBZzKhYth = "<this>"
        @JvmField var wvKrLLOABBIMESA = "<this>"
        @JvmField var drLXDrKX = "options"
        /**
         * The leading period and space, together with the trailing space, mean this sits between
         * two other strings, with the type value appended after it.
         */
        @JvmField var gQhOyZqSpUWDcuF = ". Setting mimeType to "
        @JvmField var mJBQOoYJ = "textFlowType"
        @JvmField var mZgSxJgqOxOdnM = "VIEW_MODEL_KEY must always be provided by ViewModelProvider"
        @JvmField var twttjIEabebBif = "Dialog view must contain an EditText with id @android:id/edit"
    }
}
