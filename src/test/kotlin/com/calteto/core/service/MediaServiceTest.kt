/*
 * Drives MediaService through its session callback against a local HTTP server. The server has a
 * path that serves text rather than audio, a path that serves a 30-second silent WAV, and an
 * artwork path that waits 1.5 s before answering 404. The session, its callback and the lazy
 * player are private fields, which field reads by reflection. waitUntil alternates idling the
 * Robolectric main looper with real sleeps so the player and the server threads can progress. The
 * tests cover falling back to a second stream, a newer prepare winning over an older one whose art
 * is still loading, and the caller check in onGetRoot.
 */
package com.calteto.core.service

import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media3.exoplayer.ExoPlayer
import com.calteto.core.domain.Episode
import com.calteto.core.domain.PlayerState
import com.calteto.core.domain.Podcast
import com.calteto.core.domain.Radio
import com.calteto.core.domain.Stream
import com.sun.net.httpserver.HttpServer
import media.MediaItemFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import media.CurrentRadioStore
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MediaServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    /**
     * Written from the server's handler threads and polled from the test thread, hence volatile.
     * It goes from empty to requested when the art request arrives, and to failed once the 404 has
     * been sent.
     */
    @Volatile private var slowArt = ""
    /**
     * Each test calls create on this controller, and stop destroys the service after each test.
     */
    private val controller = Robolectric.buildService(MediaService::class.java)

    @Before
    fun serveStreams() {
        // Port 0 lets the system choose a free port, which the tests read back from
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        serve("/broken", "text/plain", "not audio".toByteArray())
        serve("/live.wav", "audio/wav", silentWav(seconds = 30))
        server.createContext("/slow.jpg") { exchange ->
            slowArt = "requested"
            // The delay keeps the episode's art loading long enough for the test to send a newer
            // prepare in the meantime.
            Thread.sleep(1500)
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1)
            exchange.close()
            slowArt = "failed"
        }
        // A cached pool lets the sleeping art handler run without holding up the stream requests.
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    @After
    fun stop() {
        controller.destroy()
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop(0)
    }

    @Test
    fun prepareFallsBackToTheSecondStreamThenPausesAndStops() {
        val service = controller.create().get()
        val session = field<MediaSessionCompat>(service, "mediaSession")
        val callback = field<MediaSessionCompat.Callback>(service, "sessionCallback")
        val base = "http://127.0.0.1:${server.address.port}"
        // The first stream serves text, so preparing the radio has to move on to the second
        // stream, the WAV, to reach the playing state.
        val radio = Radio(7, "Test FM", "News all day", "", listOf(Stream("$base/broken", "a"), Stream("$base/live.wav", "b")), false)

        // PREPARE_ACTION, with the item under INTENT_MEDIA_ITEM, is the custom action the
        // service's callback takes to start playing an item.
        callback.onCustomAction("PREPARE_ACTION", Bundle().apply {
            putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createRadioItem(context, radio))
        })
        waitUntil { state(session) == PlaybackStateCompat.STATE_PLAYING }

        // playerLazy is a Kotlin Lazy, and the session is already playing here, so value returns
        // the player the service built.
        val player = field<Lazy<ExoPlayer>>(service, "playerLazy").value
        assertEquals("$base/live.wav", player.currentMediaItem?.localConfiguration?.uri.toString())
        // CurrentRadioStore now holds type RADIO and id 7 for the item that is playing.
        assertEquals(PlayerState("RADIO", 7), CurrentRadioStore.getCurrentRadio(context))
        // The platform session is a stub under Robolectric, so the metadata is read from the compat session.
        val metadata = field<MediaMetadataCompat>(field<Any>(session, "mImpl"), "mMetadata")
        assertEquals("7", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertEquals("Test FM", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))

        // The test waits for the player itself to stop before it reads the session, so the paused
        // state is read after the pause has reached the player.
        callback.onPause()
        waitUntil { !player.isPlaying }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(session))
        // The stopped state is read with no wait, so onStop is expected to update the session at
        // once.
        callback.onStop()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state(session))

        // a stop while playing stays stopped
        callback.onPlay()
        waitUntil { state(session) == PlaybackStateCompat.STATE_PLAYING }
        callback.onStop()
        // Idling runs any player events still queued, so this check shows they do not move the
        // session out of the stopped state.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state(session))
    }

    @Test
    fun aNewerItemWinsOverAnOlderOneWhoseArtIsStillLoading() {
        val service = controller.create().get()
        val session = field<MediaSessionCompat>(service, "mediaSession")
        val callback = field<MediaSessionCompat.Callback>(service, "sessionCallback")
        val base = "http://127.0.0.1:${server.address.port}"
        // The episode points at the slow art path and at the text path, so the only item here that
        // can play is the radio.
        val episode = Episode(5, "Slow art", "", "", "", "$base/slow.jpg", "$base/broken", 1, Podcast(1, "Show", "Host", ""))
        val radio = Radio(7, "Test FM", "News all day", "", listOf(Stream("$base/live.wav", "b")), false)

        callback.onCustomAction("PREPARE_ACTION", Bundle().apply {
            putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createEpisodeItem(context, episode))
        })
        // Waiting for the art request ensures the episode's prepare is still in progress when the
        // radio's prepare is sent.
        waitUntil { slowArt == "requested" }
        callback.onCustomAction("PREPARE_ACTION", Bundle().apply {
            putParcelable("INTENT_MEDIA_ITEM", MediaItemFactory.createRadioItem(context, radio))
        })
        waitUntil { slowArt == "failed" }
        // the older item's art has failed by now: its prepare would have taken over
        val settled = System.currentTimeMillis() + 1000
        waitUntil { System.currentTimeMillis() > settled }

        val metadata = field<MediaMetadataCompat>(field<Any>(session, "mImpl"), "mMetadata")
        // Media id 7 and the WAV URI show that the radio, not the episode, holds both the session
        // metadata and the player.
        assertEquals("7", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertEquals("$base/live.wav", field<Lazy<ExoPlayer>>(service, "playerLazy").value.currentMediaItem?.localConfiguration?.uri.toString())
    }

    @Test
    fun onlyValidatedCallersGetTheRoot() {
        val service = controller.create().get()
        // The app's own package and uid get the browsable root, while an unknown package with an
        // unrelated uid gets the empty root.
        assertEquals("__ROOT__", service.onGetRoot(context.packageName, Process.myUid(), null).rootId)
        assertEquals("__EMPTY_ROOT__", service.onGetRoot("com.unknown.app", 12345, null).rootId)
    }

    /**
     * This is null while the session has no playback state, and null never equals a STATE_
     * constant, so the waits keep polling.
     */
    private fun state(session: MediaSessionCompat) = session.controller.playbackState?.state

    /**
     * Polls for at most 20 s of wall time. Each pass advances the paused main looper by 20 ms and
     * then sleeps 10 ms so background threads can progress. On timeout, check throws
     * IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Every request to the path gets the fixed body, with its length sent as the content length
     * and the given Content-Type.
     */
    private fun serve(path: String, type: String, body: ByteArray) = server.createContext(path) { exchange ->
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** 8 kHz mono 16-bit PCM silence with a WAV header. */
    private fun silentWav(seconds: Int): ByteArray {
        // Data bytes are 8000 samples per second times 2 bytes per sample: 30 s gives 480000
        // bytes, and with the 44-byte header the buffer holds 480044.
        val data = 8000 * 2 * seconds
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus 8 bytes: the 36 header bytes that follow it
            // plus the data.
            put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            // The fmt chunk holds length 16, PCM format 1, one channel, 8000 Hz, a byte rate of
            // 16000 (8000 × 2), block align 2 and 16 bits per sample.
            putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            put("data".toByteArray()).putInt(data)
        }.array()
    }

    /**
     * Searches the declared fields of the object's class, then of each superclass, makes the first
     * field with that name accessible and returns its value. A field in a subclass therefore hides
     * one of the same name higher up. If no class declares the field, error throws
     * IllegalStateException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, name: String): T {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) as T }
            type = type.superclass
        }
        error("no field $name")
    }
}
