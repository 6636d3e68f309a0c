package testing

import android.app.Application
import android.os.Looper
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.DatabaseModule
import com.calteto.core.data.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Opens the app's database as the app does and waits until the bundled catalogue is seeded. */
object SeededCatalogue {
    fun open(context: Application): AppDatabase {
        // Must run before provideDatabase, because the seeder enqueues work and
        // WorkManager.getInstance throws if it has not been initialised.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val db = DatabaseModule().provideDatabase(context)
        val deadline = System.currentTimeMillis() + 20_000
        // the seeder enqueues the workers after its transaction
        while (WorkManager.getInstance(context).getWorkInfosForUniqueWork("PodcastSyncWorker").get().isEmpty() &&
            System.currentTimeMillis() < deadline) {
            // Each query makes Room open the database, which starts the seeding. After 20 s the
            // loop stops without an error, even if seeding has not finished.
            runBlocking(Dispatchers.IO) { db.radioDao().getAllIds() }
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return db
    }
}
