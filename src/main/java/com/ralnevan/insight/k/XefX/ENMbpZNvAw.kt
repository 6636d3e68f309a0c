/*
 * Provides one more group of string constants as public static mutable fields of ENMbpZNvAw,
 * through @JvmField var in its companion object. Every field is shared process-wide, and a write
 * from any caller replaces the value for all readers. No logic runs here, and the order of the
 * declarations has no effect on behaviour.
 */
package com.ralnevan.insight.k.XefX

open class ENMbpZNvAw {
    companion object {
        @JvmField var BeCYmKjZJeXMVp = "Initializing AppLovin SDK v"
        @JvmField var EkVTbYbbXdRNpna = "array"
        @JvmField var HyFuGFEd = ""
        @JvmField var TFmxnMAaLMk = "button_width"
        @JvmField var RdWaaeiHXIhiTOp = "CMCD-Object"
        @JvmField var TyZfiNoDtHmkJ = "category"
        @JvmField var rLXMPNF = "."
        @JvmField var EcSBnBgCE = "ERROR_CODE_DECODER_QUERY_FAILED"
        @JvmField var DqDbbafyhn = "DfltImageHeaderParser"
        @JvmField var LFFOl = "data:text/html"
        @JvmField var lKJUBHpcGnAkvf = "Unable to query the content provider"
        @JvmField var aQRrdDGAtdOBfRH = ""
        @JvmField var VyKrogTVSBZ = "FLgp79R6LGLnWDio6G1XBjsjORgKSjLkdakyn5bigQludVyQtVZMhDAlppvakfKf"
        /**
         * BhPGNfez and qqweiL both hold an opening parenthesis. They are independent fields, so a
         * caller may use either, and a reassignment of one leaves the other as written.
         */
        @JvmField var BhPGNfez = "("
        @JvmField var MQnHeTkZEfvbwLQ = "c2.google."
        @JvmField var OGx = "hwALE-H"
        @JvmField var dmfvVw = "http://"
        @JvmField var CUGFwZThNh = "integer"
        @JvmField var kUZLr = "Info"
        @JvmField var iwirzY = "Error creating JSON: "
        @JvmField var kNlqAUSuM = "null cannot be cast to non-null type kotlinx.coroutines.selects.SelectImplementation<*>"
        @JvmField var gCdmHo = "local://tt_reward_full_mute"
        @JvmField var MSk = "com.google.android.gms.measurement.internal.IMeasurementService"
        @JvmField var HPH = "maximumSize"
        @JvmField var sPHFWviCubHMqDm = "not a normal value"
        /**
         * kPzGmQyocSmjxcY is a one-character String, not a number, so numeric use needs an
         * explicit parse.
         */
        @JvmField var kPzGmQyocSmjxcY = "1"
        @JvmField var GwgtkGXCRmR = "progress_load_finish"
        @JvmField var GUAuekzvYW = "pivotY"
        @JvmField var WkojQHkfzikf = " is not accessible and ReflectionAccessFilter does not permit making it accessible. Register a TypeAdapter for the declaring type, adjust the access filter or increase the visibility of the element and its declaring type."
        @JvmField var YxCYCksLLZUtYdP = "rotation"
        @JvmField var TdBuqdcSch = "SA"
        @JvmField var giyYheIsufLRfdG = "setOutput() must called set before serialization can start"
        @JvmField var XxNqiEMxpCgYEa = " "
        @JvmField var QaOUX = ". Text: "
        @JvmField var qqweiL = "("
        @JvmField var qVCjYPBnucwgeW = "video/3gpp"
        @JvmField var yiOPqAEZkamWed = "progressBarRecentlyPlayed"
        @JvmField var ccD = " threw "
        /**
         * String.format with this pattern needs one integer argument for %d, and any other
         * argument type makes Java's Formatter throw an IllegalFormatConversionException.
         */
        @JvmField var fDdeTWttv = "XChaCha20 uses 192-bit nonces, but got a %d-bit nonce"
        @JvmField var BSOe = "tt_tmpl_pkg"
        @JvmField var qwvz = "u"
        @JvmField var WHSitwuT = "<this>"
        @JvmField var qyYiHquGDLCCZEB = "<this>"
        @JvmField var cwJsIjWjyMZGeOY = "aida"
        @JvmField var ehvLfz = "Chip text must be vertically center and start aligned"
        @JvmField var jSL = "first_party"
    }
}
