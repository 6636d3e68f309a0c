package app.analytics

import app.util.getAppInstance
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.Firebase

/**
 * Singleton qui fournit une instance FirebaseAnalytics partagée.
 *
 * Utilise double-checked locking pour garantir une initialisation unique.
 */
object FirebaseAnalyticsProvider {

    /**
     * Volatile makes a fully assigned instance visible to other threads that skip the lock.
     */
    @Volatile
    private var instance: FirebaseAnalytics? = null

    private val lock = Any()

    @JvmStatic
    fun Firebase.getAnalytics(): FirebaseAnalytics {
        if (instance == null) {
            synchronized(lock) {
                // This is checked again under the lock, so two racing threads cannot both create
                // an instance.
                if (instance == null) {
                    instance = FirebaseAnalytics.getInstance(getAppInstance().applicationContext)
                }
            }
        }
        return instance!!
    }
}
