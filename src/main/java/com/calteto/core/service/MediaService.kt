/*
 * Runs a media browser service that plays a stream for a RadioMediaParcel sent through the
 * session's PREPARE_ACTION custom action. The action stores the item, publishes its metadata and
 * album art from a coroutine, and queues the item's ids; loadQueue then resolves one id into
 * stream URLs, and playPlayer builds a media source for the current URL. The player listener
 * mirrors ExoPlayer state into the MediaSessionCompat playback state and metadata, and it shows or
 * hides the notification, whose listener moves the service into and out of the foreground.
 * Notification buttons go through ServicePlayer, and session callbacks call the same private play,
 * pause and stop methods. On a player error the next URL is tried, and after the last URL the next
 * queued id is tried.
 */
package com.calteto.core.service

import ads.log.Logger
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerNotificationManager
import app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import media.CurrentRadioStore
import media.StreamUrlResolver
import media.PackageValidator
import media.MediaItemFactory
import media.MediaNotificationManager
import media.PlayerItemType
import media.RadioMediaParcel
import java.util.ArrayDeque

@UnstableApi
class MediaService : MediaBrowserServiceCompat() {
	companion object {
		private val simpleName: String = MediaService::class.java.simpleName
	}

	/**
	 * A SupervisorJob keeps one failed child from cancelling the others; onDestroy cancels it,
	 * which also ends any prepareJob or loadQueue still running.
	 */
	private val serviceJob = SupervisorJob()
	/**
	 * The Main dispatcher keeps the coroutines that touch the player and the queue on the thread
	 * the ExoPlayer was built on.
	 */
	private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

	/**
	 * Ids still to try for the current item. loadQueue takes them from the front, and each
	 * PREPARE_ACTION refills the deque.
	 */
	private val pendingMediaIds: ArrayDeque<String> = ArrayDeque()
	/**
	 * Stream URLs resolved for the id popped last; queueIndex points at the URL now in use.
	 */
	private val queue: ArrayList<String> = ArrayList()

	private val audioAttributes = AudioAttributes.Builder()
			.setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
			.setUsage(C.USAGE_MEDIA)
			.build()
	/**
	 * Deferring the build until the first access in onCreate lets the lambda use playerListener,
	 * which is initialised further down the class.
	 */
	private val playerLazy = lazy {
		ExoPlayer.Builder(this).build().apply {
			// The true argument has the player manage audio focus.
			setAudioAttributes(audioAttributes, true)
			setHandleAudioBecomingNoisy(true)
			setWakeMode(C.WAKE_MODE_NETWORK)
			addListener(playerListener)
		}
	}
	private val player: ExoPlayer by playerLazy

	private lateinit var mediaSession: MediaSessionCompat
	private lateinit var notificationManager: MediaNotificationManager
	private lateinit var packageValidator: PackageValidator

	private var queueIndex: Int = 0
	private var currentUri: String? = null
	private var currentItem: RadioMediaParcel? = null
	/**
	 * Stops startForeground from running again on every notification post; it is cleared when
	 * playWhenReady goes false or the notification is cancelled.
	 */
	private var foregroundStarted = false
	private var prepareJob: Job? = null

	private val playerListener = object : Player.Listener {
		override fun onIsPlayingChanged(isPlaying: Boolean) {
			val position = player.currentPosition
			if (isPlaying) {
				publishPlaybackState(
					state = PlaybackStateCompat.STATE_PLAYING,
					position = position
				)
				// Only podcasts get a duration: the metadata already published is copied with
				// player.duration added at the moment playback starts.
				if(currentItem?.type == PlayerItemType.PODCAST){
					mediaSession.controller?.metadata?.let { metadata ->
						val metadataBuilder = MediaMetadataCompat.Builder(metadata)
						metadataBuilder.putLong(
							MediaMetadataCompat.METADATA_KEY_DURATION,
							player.duration
						)
						mediaSession.setMetadata(metadataBuilder.build())
					}
				}
			} else if (player.playbackState != Player.STATE_IDLE && player.playbackState != Player.STATE_BUFFERING) {
				// A stop (idle) keeps its stopped state, and a rebuffer keeps playing and its title.
				publishPlaybackState(
					state = PlaybackStateCompat.STATE_PAUSED,
					position = position
				)
			}

		}

		override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
			// Only while playing or buffering does the stream's title become the artist line; in
			// other states publishPlaybackState puts the item's own artist back.
			val state = mediaSession.controller?.playbackState?.state
			if (state == PlaybackStateCompat.STATE_PLAYING
				|| state == PlaybackStateCompat.STATE_BUFFERING
			)
				mediaMetadata.title?.let { updateArtist(it as String) }
		}

		override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
			if (!playWhenReady) {
				// Detaching leaves the service's foreground state but keeps the notification.
				// Clearing the flag lets the next ongoing post promote the service again.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					stopForeground(STOP_FOREGROUND_DETACH)
				} else {
					@Suppress("DEPRECATION") stopForeground(false)
				}
				this@MediaService.foregroundStarted = false
			}
		}

		override fun onPlaybackStateChanged(playbackState: Int) {
			when(playbackState) {
				// Each buffering or ready state hands the notification a fresh ServicePlayer, and
				// ended or idle hides it.
				Player.STATE_BUFFERING, Player.STATE_READY -> {
					notificationManager.setPlayer(ServicePlayer(player))
				}
				Player.STATE_ENDED, Player.STATE_IDLE -> {
					notificationManager.hide()
				}
			}
		}

		override fun onPlayerError(error: PlaybackException) {
			// With three URLs, a failure at index 0 moves to 1 and then 2; a failure at 2 calls
			// loadQueue for the next pending id. When no id is left, pop throws and loadQueue
			// shows the error toast.
			if (this@MediaService.queueIndex < this@MediaService.queue.size - 1) {
				this@MediaService.queueIndex++
				this@MediaService.currentUri = this@MediaService.queue[this@MediaService.queueIndex]
				playPlayer()
			} else {
				serviceScope.launch{loadQueue()}
			}
		}

	}

	private fun updatePlaybackState(state: Int) {
		publishPlaybackState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN)
	}

	private fun publishPlaybackState(state: Int, position: Long) {
		// Any state other than playing passes an empty artist to updateArtist, which falls back to
		// currentItem's artist, and offers play instead of pause.
		val actions = when(state){
			PlaybackStateCompat.STATE_PLAYING -> {
				PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
			}
			else -> {
				updateArtist("")
				PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY
			}
		}
		val stateBuilder = PlaybackStateCompat.Builder()
		stateBuilder.setActions(actions)
		stateBuilder.setState(state, position, 1f)
		mediaSession.setPlaybackState(stateBuilder.build())
	}

	/**
	 * Routes the notification's controls through the service, so the session state is published
	 * and playPlayer can rebuild the source.
	 */
	private inner class ServicePlayer(player: ExoPlayer) : ForwardingPlayer(player) {
		override fun stop() {
			this@MediaService.stopPlayback()
		}

		override fun play() {
			this@MediaService.playPlayer()
		}

		override fun pause() {
			this@MediaService.pausePlayer()
		}
	}

	private inner class PlaybackNotificationListener: PlayerNotificationManager.NotificationListener{

		override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
			// Only an ongoing notification promotes the service, and only once until the flag is
			// cleared.
			if (ongoing && !this@MediaService.foregroundStarted) {
				try {
					// Starting the service first keeps it running once clients unbind. On any
					// exception it is logged and the flag stays false, so the next post tries
					// again.
					ContextCompat.startForegroundService(
						applicationContext,
						Intent(applicationContext, this@MediaService.javaClass)
					)
					startForeground(notificationId, notification)
					this@MediaService.foregroundStarted = true
				} catch (e: Exception) {
					Logger.error(e, "Error starting foreground service")
				}
			}
		}

		/**
		 * A cancelled notification takes the notification down and ends the service.
		 */
		override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				this@MediaService.stopForeground(STOP_FOREGROUND_REMOVE)
			} else {
				@Suppress("DEPRECATION") this@MediaService.stopForeground(true)
			}
			this@MediaService.foregroundStarted = false
			this@MediaService.stopSelf()
		}

	}

	private fun stopPlayback(){
		// STOPPED is published before player.stop(); the player's resulting idle state is skipped
		// by onIsPlayingChanged, so STOPPED is not overwritten.
		updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
		player.stop()
	}

	/**
	 * A null or empty artist falls back to currentItem's artist.
	 */
	private fun updateArtist(artist: String?){
		mediaSession.controller?.metadata?.let {
			MediaMetadataCompat.Builder(it).also { metadataBuilder ->
				metadataBuilder.putString(
					MediaMetadataCompat.METADATA_KEY_ARTIST,
					if (artist.isNullOrEmpty()) currentItem?.artist else artist
				)
				mediaSession.setMetadata(metadataBuilder.build())
			}
		}
	}

	private fun pausePlayer(){
		publishPlaybackState(PlaybackStateCompat.STATE_PAUSED, player.currentPosition)
		player.pause()
	}

	private fun playPlayer(){
		// Resume shortcut: a ready, paused podcast that is still the stored current radio just
		// continues from its position. Anything else rebuilds the source from currentUri, which
		// restarts a live stream.
		if (
				!player.isPlaying && player.playbackState == Player.STATE_READY
				&& currentItem != null
				&& CurrentRadioStore.getCurrentRadio(applicationContext).id == currentItem!!.id
				&& currentItem!!.type == PlayerItemType.PODCAST
		) {
			player.play()
			return
		}
		updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
		// With no currentUri only BUFFERING is published.
		currentUri?.let {
			val userAgent = Util.getUserAgent(applicationContext, "ExoPlayer")
			val httpDataSourceFactory =
				DefaultHttpDataSource.Factory()
					.setUserAgent(userAgent)
					.setAllowCrossProtocolRedirects(true)
			val dataSourceFactory =
				DefaultDataSource.Factory(applicationContext, httpDataSourceFactory)
			val uri = Uri.parse(it)
			val mediaItem = MediaItem.fromUri(uri)
			// The type is inferred from the URI, so ".m3u8" selects HLS, ".mpd" selects DASH, and
			// an unrecognised path is played as a progressive stream.
			@Suppress("REDUNDANT_ELSE_IN_WHEN") val mediaSource = when (Util.inferContentType(uri)) {
				C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
				C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
				C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
				C.TYPE_RTSP -> RtspMediaSource.Factory().createMediaSource(mediaItem)
				C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
				else -> {
					Logger.debug("onPlay error with unknown content type: $uri")
					// An unknown type returns and leaves the state at BUFFERING.
					return
				}
			}
			
			player.setMediaSource(mediaSource)
			player.prepare()
			player.play()
		}
	}

	/**
	 * With pending [a, b], where a resolves to no URLs and b to [u1, u2], the empty result
	 * recurses to b and u1 is played with index 0.
	 */
	private suspend fun loadQueue() {
		try{
			val mediaId = pendingMediaIds.pop()
			val stations = StreamUrlResolver.fetchItems(mediaId)
			if(stations.isNotEmpty()) {
				queue.clear()
				queue.addAll(stations)
				queueIndex = 0
				currentUri = queue[queueIndex]
				playPlayer()
			} else loadQueue()
		} catch(e: Exception) {
			// A cancelled fetch (the service is being destroyed) is no stream error.
			if (e is CancellationException) throw e
			Toast.makeText(
					applicationContext,
					getString(R.string.error_loading_stream),
					Toast.LENGTH_SHORT
			).show()
			// Any non-cancellation failure, including an empty deque, toasts the error and stops
			// playback.
			stopPlayback()
		}
	}

	override fun onCreate() {
		super.onCreate()
		// The app's launch intent becomes the session activity; if the package has none, null is
		// passed.
		val sessionActivityPendingIntent =
				packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
					PendingIntent.getActivity(
							this,
							0,
							sessionIntent,
							PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
					)
				}

		mediaSession = MediaSessionCompat(this, simpleName).apply {
			setSessionActivity(sessionActivityPendingIntent)
			setCallback(sessionCallback)
			isActive = true
		}

		// Publishing the token lets browser clients connect to this session.
		sessionToken = mediaSession.sessionToken

		notificationManager = MediaNotificationManager(
				this,
				mediaSession.sessionToken,
				PlaybackNotificationListener()
		)

		// This first use of player builds the ExoPlayer.
		notificationManager.setPlayer(ServicePlayer(player))

		packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

	}

	/**
	 * Coroutines are cancelled before the player is released, so none resumes against a released
	 * player.
	 */
	override fun onDestroy() {
		mediaSession.isActive = false
		mediaSession.release()
		serviceJob.cancel()
		player.removeListener(playerListener)
		player.release()
		super.onDestroy()
	}

	override fun onGetRoot(
			clientPackageName: String,
			clientUid: Int,
			rootHints: Bundle?
	): BrowserRoot {
		// A caller that fails validation gets the empty root instead of the normal root.
		return if (packageValidator.isValid(clientPackageName, clientUid)) {
			BrowserRoot("__ROOT__", null)
		} else {
			BrowserRoot("__EMPTY_ROOT__", null)
		}
	}

	override fun onLoadChildren(
			parentId: String,
			result: Result<MutableList<MediaBrowserCompat.MediaItem>>
	) {
		// No browsable children are offered; playback starts only through PREPARE_ACTION.
		result.sendResult(ArrayList())
	}

	override fun onTaskRemoved(rootIntent: Intent?) {
		super.onTaskRemoved(rootIntent)
		// Removing the app's task stops playback.
		stopPlayback()
	}

	private val sessionCallback = object : MediaSessionCompat.Callback() {

		override fun onCustomAction(action: String?, extras: Bundle?) {
			when (action) {
				"PREPARE_ACTION" -> {
					// From API 33 the typed getParcelable overload is used.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						extras?.getParcelable("INTENT_MEDIA_ITEM", RadioMediaParcel::class.java)
					} else {
						@Suppress("DEPRECATION") extras?.getParcelable<RadioMediaParcel>("INTENT_MEDIA_ITEM")
					}?.let { mediaItem ->
						if (!player.isPlaying) {
							// Same resume shortcut as in playPlayer, but it compares the incoming
							// item with the stored current radio.
							if (
									player.playbackState == Player.STATE_READY
									&& CurrentRadioStore.getCurrentRadio(applicationContext).id == mediaItem.id
									&& mediaItem.type == PlayerItemType.PODCAST
							) {
								player.play()
								return
							}
						}
						player.stop()
						// The new item is saved so later resume checks compare against it.
						currentItem = mediaItem
						CurrentRadioStore.save(applicationContext, mediaItem)
						updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
						// Album art loading suspends, so metadata is published from the coroutine
						// before the queue is resolved; a newer item cancels an older one's.
						prepareJob?.cancel()
						// Cancelling the previous job stops an older item from publishing its
						// metadata or resolving its queue after this one.
						prepareJob = serviceScope.launch {
							mediaSession.setMetadata(MediaMetadataCompat.Builder().apply {
								putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaItem.id.toString())
								putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.title)
								putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem.artist)
								putBitmap(
										MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
										MediaItemFactory.loadAlbumArt(applicationContext, mediaItem)
								)
							}.build())
							pendingMediaIds.clear()
							pendingMediaIds.addAll(mediaItem.queueIds)
							loadQueue()
						}
					}
				}
			}
		}

		override fun onStop() {
			stopPlayback()
		}

		override fun onPlay() {
			playPlayer()
		}

		override fun onPause() {
			pausePlayer()
		}

		override fun onSeekTo(pos: Long) {
			// A seek republishes the session's current state with the new position, and uses
			// PLAYING when no state has been published yet.
			val currentPlaybackState = mediaSession
					.controller
					?.playbackState
					?.state ?: PlaybackStateCompat.STATE_PLAYING
			publishPlaybackState(
					currentPlaybackState,
					pos
			)
			player.seekTo(pos)
		}

	}
}
