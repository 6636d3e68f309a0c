package res

import app.R

/** Preference screen resources. */
object PreferenceResources {
    val settings = R.xml.settings
}
