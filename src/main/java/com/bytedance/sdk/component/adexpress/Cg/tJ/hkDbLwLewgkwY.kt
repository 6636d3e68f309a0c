/*
 * Stores another batch of string constants as public static mutable fields of hkDbLwLewgkwY,
 * through @JvmField var in its companion object. Java callers see them as plain static fields with
 * no accessors, and any assignment changes the value for every later reader. No code here reads
 * them, so their meaning rests wholly on the callers.
 */
package com.bytedance.sdk.component.adexpress.Cg.tJ

open class hkDbLwLewgkwY {
    companion object {
        @JvmField var UjI = "strategy_info"
        @JvmField var LwI = "addJavascriptInterface: has destroyed or has recycler"
        @JvmField var NorMnlJmMp = "android.media.EXTRA_VOLUME_STREAM_VALUE"
        @JvmField var AMTOrjcqTWaYP = "rewarded_video"
        @JvmField var OKjrbDBKhreueZs = "CN"
        @JvmField var UWmpuxtKTGOL = " is empty."
        /**
         * AaKkdWgOrkMj, SDoqpgTkfuhDMk and oVGToeMU hold the same text but are separate fields, so
         * reassigning one leaves the other two unchanged.
         */
        @JvmField var AaKkdWgOrkMj = "<this>"
        @JvmField var SDoqpgTkfuhDMk = "<this>"
        @JvmField var oVGToeMU = "<this>"
        @JvmField var PKdpqJ = "AsyncTaskCacheResource"
        @JvmField var qec = "maxLines"
        /**
         * The \$ escapes stop Kotlin from treating $lambda as a string template, so the stored
         * text contains literal dollar signs.
         */
        @JvmField var QWLdkArzNFXG = "null cannot be cast to non-null type kotlin.Function2<R of kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted\$lambda\$1, kotlin.coroutines.Continuation<T of kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted\$lambda\$1>, kotlin.Any?>"
        @JvmField var HczTshO = "ts"
        @JvmField var PytBBkIt = "default_event_params"
        @JvmField var LDLgCqXrPUKSv = "video-vd"
        @JvmField var SRqkkmalxVCVmlw = "ConsentFlowSettingsImpl"
        @JvmField var zkyyGfyz = "Removing user property"
        @JvmField var IrYLxAyPTtV = "no_native_render"
        @JvmField var eFssTMG = "align"
        @JvmField var Jmf = "ID"
        /**
         * The query stops at an open parenthesis, so a caller must append the id list and a
         * closing parenthesis before the SQL is complete.
         */
        @JvmField var ncMEtFfaz = "SELECT `frequency`,`radio_id`,`city_id` FROM `radio_city` WHERE `city_id` IN ("
        @JvmField var AcyULnxXuzxYnD = "hasWindowFocus"
        @JvmField var deYjqATOESSltc = "adType"
        @JvmField var cxQwXV = "codecName"
        @JvmField var zvEagMgwx = "must-revalidate"
        @JvmField var TyylqjpvjXvuX = "Meditative"
        @JvmField var GAxWHLD = "tt_gdpr"
        @JvmField var JVxgJcK = "#008 Must be called on the main UI thread."
        @JvmField var ZbaYupEGZQN = "url"
        @JvmField var aVsdcDWBiIsnC = "application/pgs"
        /**
         * The escaped backslash makes the stored value two characters, a backslash followed by h,
         * rather than an escape sequence.
         */
        @JvmField var ZhGaPywfzKHdqoz = "\\h"
        @JvmField var UXmMgYtes = "gads:inspector:enabled"
        @JvmField var mvqyaf = "No ad size specified"
        @JvmField var wDTrHDWrIL = "onlyagg_loading_maxtime"
        @JvmField var jmreBYuEJvdtrXa = ", adGroups=["
        @JvmField var wOzmCeAKmW = "CD"
        @JvmField var wKHsxy = "ACTION_RESCHEDULE"
        @JvmField var amFpMXLW = "BYTE_ARRAY_TYPE"
        @JvmField var iPpIJRBXUSEplR = "Attempting to open a session using a dummy ExoMediaDrm."
        @JvmField var mgceiBznB = "   "
        @JvmField var LVvGMatALEBEpT = ": "
        @JvmField var nJQdMoNlmFK = "user_id"
        @JvmField var DpsgCGuWbzEcoNv = "EventEmitter.notify"
        @JvmField var TfrZAsd = " userVisibleHint"
    }
}
