/*
 * Builds an allow list from an XML resource once, at construction, and checks media browser
 * callers against it. A caller also passes when it has the app's own uid or the system uid, or
 * when it reports the app's own package name.
 */
package media

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Process
import androidx.annotation.XmlRes

/**
 * Decides which media browser callers MediaService serves: this app, the system, and the packages
 * listed in [xmlResId] (`package_name` or `package` attributes).
 */
class PackageValidator(private val context: Context, @XmlRes xmlResId: Int) {
    private val allowedPackages: Set<String> = readPackages(context.resources.getXml(xmlResId))

    /**
     * use closes the parser; each start tag adds its package_name attribute, else its package
     * attribute, and tags with neither add nothing.
     */
    private fun readPackages(parser: XmlResourceParser): Set<String> = parser.use {
        val packages = mutableSetOf<String>()
        while (it.next() != XmlResourceParser.END_DOCUMENT) {
            if (it.eventType == XmlResourceParser.START_TAG) {
                (it.getAttributeValue(null, "package_name") ?: it.getAttributeValue(null, "package"))
                    ?.let(packages::add)
            }
        }
        packages
    }

    fun isValid(callingPackage: String, callingUid: Int): Boolean =
        callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID
                || callingPackage == context.packageName || callingPackage in allowedPackages
}
