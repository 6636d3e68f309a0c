package util

object StreamUrlHelper {

    /** Trims the URL; a blank one is null, and one without a scheme gets "http://". */
    fun normalizeUrl(url: String?): String? {
        val trimmed = url?.trim()
        if (trimmed.isNullOrEmpty()) return null
        return if (trimmed.contains("://")) trimmed else "http://$trimmed"
    }
}
