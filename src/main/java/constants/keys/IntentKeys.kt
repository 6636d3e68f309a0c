package constants.keys

/** Intent and argument keys. */
object IntentKeys {
    /** The filter type key, the one FilterResultFragment reads back. */
    const val FILTER_TYPE = "INTENT_DOMAIN_FILTER_TYPE"
}
