package app.di2

import X3.x_2
import android.content.ComponentName
import android.content.Context
import com.google.gson.Gson
import com.calteto.core.service.MediaService
import z2.MediaSessionConnection
import java.util.concurrent.TimeUnit

/**
 * Builds the app-wide Gson, media session connection and HTTP client. Each call builds a new
 * instance, so sharing one depends on the caller.
 */
class AppModule{
    fun provideGson(): Gson {
        return Gson()
    }

    fun provideMediaSessionConnection(context: Context): MediaSessionConnection {
        val serviceComponentName = ComponentName(context, MediaService::class.java)
        return MediaSessionConnection.create(context, serviceComponentName)
    }

    /**
     * The client is built with three durations: 10, 10 and 20 seconds.
     */
    fun provideHttpClient(): x_2 {
        return x_2.a_2()
            .b(10, TimeUnit.SECONDS)
            .H(10, TimeUnit.SECONDS)
            .G(20, TimeUnit.SECONDS)
            .a()
    }
}
