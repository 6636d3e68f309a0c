/*
 * Provides app-wide objects to Hilt's singleton component: Gson, a session connection, an HTTP
 * client and the IO dispatcher.
 */
package app.di

import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.calteto.core.service.MediaService
import media.MediaSessionConnection
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/**
 * Builds the app-wide Gson, media session connection and HTTP client, one of each for the app.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule{
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    @Provides
    @Singleton
    fun provideMediaSessionConnection(@ApplicationContext context: Context): MediaSessionConnection {
        // Points the connection at MediaService, so the session is the one that service publishes.
        val serviceComponentName = ComponentName(context, MediaService::class.java)
        return MediaSessionConnection.create(context, serviceComponentName)
    }

    @Provides
    @Singleton
    fun provideHttpClient(): OkHttpClient {
        // Connecting and writing fail after 10 s without progress, and reading after 20 s.
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Not scoped, but Dispatchers.IO is a shared object, so every injection gets the same
     * dispatcher.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
