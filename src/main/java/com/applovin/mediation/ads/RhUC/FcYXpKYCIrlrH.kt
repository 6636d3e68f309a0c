/*
 * Holds a pool of string constants as mutable static fields of one open class, and nothing in the
 * shown code reads or writes them, so every use comes from callers that name this class. Each
 * entry is a @JvmField var in the companion object. Kotlin therefore compiles it to a public
 * static field on FcYXpKYCIrlrH itself with no getter or setter, and Java reads it as
 * FcYXpKYCIrlrH.WtjKkBhPnY. Because the fields are var, any assignment replaces the value for the
 * whole process, so all callers share one mutable copy.
 */
package com.applovin.mediation.ads.RhUC

/**
 * The class is open, so other classes may extend it, but the constants sit in the companion
 * object, so a subclass gains no per-instance copy of them.
 */
open class FcYXpKYCIrlrH {
    companion object {
        @JvmField var WtjKkBhPnY = "flexTimeInterval"
        @JvmField var hZbC = "LUMA_INVERTED"
        @JvmField var xjBuxqeCX = "sys_compiling_time"
        @JvmField var rIociRB = "Cannot build without key material"
        @JvmField var EBlLJOhyAw = "FJ"
        @JvmField var GSudUkuTATIlsd = "Hardware config disallowed because of invalid dimensions"
        @JvmField var xeLvW = "closed"
        @JvmField var LMoWIhFBm = "exo_redir"
        @JvmField var juctsCnSsxIQbZg = "context"
        @JvmField var HHkzmyqBvhI = "dsp_click_type"
        @JvmField var VFtaCXf = "environment"
        @JvmField var icchX = "anti_0_result"
        @JvmField var MmGFokMpq = "Error reading historical recrod file: "
        /**
         * Holds only a closing parenthesis, so it is a fragment that callers append after other
         * text rather than a message that stands alone.
         */
        @JvmField var RRBl = ")"
        @JvmField var qkkKOrZixO = "custom_tabs_navigation_aborted_urls"
        @JvmField var RjGdkcXNuaap = "Rhythmic Soul"
        /**
         * The trailing space lets a caller append a value straight after the text, and trimming
         * the literal would run the two words together.
         */
        @JvmField var HMzXXjWkgPehLIs = "net error "
        @JvmField var lXCW = "volume"
        @JvmField var TlGpeXcWzHaRD = "clcode"
        @JvmField var PLgp = "experiment"
        @JvmField var okhABJckKKztDY = "<this>"
        @JvmField var ZbcqmjwvwnS = "track"
        @JvmField var oJYbUFbXLvislUJ = "bold"
        @JvmField var hgaTZeVhqlyAOh = " sb:"
        @JvmField var lyv = "auto"
        @JvmField var CRz = "LayoutParams{mWidth="
        @JvmField var ECTSm = " requires "
        @JvmField var bzout = "com.google.android.gms.ads.internal.initialization.IInitializationCallback"
        @JvmField var GUriRMTWYcGNC = " nanoseconds "
        @JvmField var UPZZk = "Empty array can't be reduced."
        @JvmField var NbfuioK = "to"
        @JvmField var ZvBVdIy = "Could not finish the full JS engine loading in "
        @JvmField var INKSETM = "This type of addition operation is not supported"
        @JvmField var ERv = "]  PID: ["
        @JvmField var hyJC = "."
        @JvmField var abDLCsSLvRYglA = "duration"
        @JvmField var fkimMjgoBJdnXhg = "com.applovin.application_resumed"
        @JvmField var Kaefo = "call to 'resume' before 'invoke' with coroutine"
        @JvmField var YhqNBFTfuL = "S_TEXT/WEBVTT"
        @JvmField var Mhcq = "application/id3"
        @JvmField var XgceTzUtazUOgy = "the total number of elements must fit in an int"
        @JvmField var nDY = "gads:sai:app_measurement_npa_enabled"
        @JvmField var rjHWclICXHr = "alpha"
        @JvmField var WwKTEoEYxqfq = "cubic(0.34, 1.56, 0.64, 1)"
        @JvmField var dklmtV = "choices"
        @JvmField var fvQTuujqP = "parent_common_config"
        @JvmField var pHiJsVCtvlaCciw = "windowSizeIncrement == 0 || windowSizeIncrement > 0x7fffffffL: "
        @JvmField var qbSe = "3fysZeGzwX+hqd2f4+qtlSho+oF+DeFl9kzKrTFOSWo="
    }
}
