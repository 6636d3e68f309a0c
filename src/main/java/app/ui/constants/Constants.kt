package app.ui.constants

object Constants {
    /**
     * Fields are mutable and exposed to Java as plain static fields, so any caller can change
     * these shared values at runtime.
     */
    @JvmField var thisPlaceholder = "<this>"
    @JvmField var emptyString = ""
    @JvmField var commaSeparator  = ", "
    @JvmField var requestKey = "request"
    @JvmField var adKey  = "ap"
    @JvmField var takeWhileParameter = "\$this\$takeWhile"
    @JvmField var svpDeviceName  = "SVP-DTV15"
    @JvmField var profileKey  = "profile"
    @JvmField var subtitleFormatHeader  = "Format: Start, End, ReadOrder, Layer, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
    @JvmField var adSdkVersionKey  = "ad_sdk_version"
    @JvmField var simUtilsTag  = "SimUtils"
    @JvmField var coroutineResumeError  = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var bodyKey  = "body"
    @JvmField var artistNameSeparator  = ", artistName="
    @JvmField var noMediatedAdMessage  = "No mediated ad specified"
    @JvmField var interstitialPrecachePoolSchemaKey  = "gads:interstitial_precache_pool:schema"
    @JvmField var serifFontName  = "serif"
    @JvmField var memoryInfoError  = "Unable to collect memory info."
    @JvmField var extraLongLivedKey  = "extraLongLived"
    @JvmField var textSeparator  = " text="
    @JvmField var processNameKey  = "process_name"
    @JvmField var idParseError  = "error in parsing id"
    @JvmField var langKey  = "lang"
    @JvmField var streamsKey  = "streams"
    @JvmField var removeViewCallSchema  = "gads:maybe_invoke_remove_view_call_in_close_overlay"
    @JvmField var httpPrefix  = "http:"
    @JvmField var shortCastError  = "null cannot be cast to non-null type kotlin.Short"
    @JvmField var inputKey  = "input"
    @JvmField var invalidUriError  = "Provided Uri is not in a valid state"
    @JvmField var customReferenceDataKey  = "customReferenceData"
    @JvmField var gravityError  = " does not have a valid layout_gravity - must be Gravity.LEFT, Gravity.RIGHT or Gravity.NO_GRAVITY"
    @JvmField var uaKey  = "ua"
    /**
     * Holds letters only; the code gives no meaning to their order.
     */
    @JvmField var letterSequence  = "fmsstwvoar"
    @JvmField var unsupportedEntityError  = "ignoring unsupported entity: '&"
    @JvmField var getTimestampName  = "getTimestamp"
    @JvmField var privacyPersonalizedAdKey  = "privacy_personalized_ad"
    @JvmField var closeParen  = ")"
    @JvmField var crcName  = "CRC"
    @JvmField var unknownStrategyError  = "Unknown strategy: "
    @JvmField var uint64Name  = "UINT64"
    @JvmField var maxBitrateKey  = "maxBitrate"
}
