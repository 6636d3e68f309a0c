package viewmodel;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.calteto.core.domain.PlayerState;

import media.MediaSessionConnection;
import media.CurrentRadioStore;

/**
 * Base of the view models that follow the media session: playback state, now-playing metadata and
 * the stored current item, which is read again whenever the metadata changes.
 */
public class MediaSessionBase extends ViewModel {
    private final Context context;
    private final MediaSessionConnection mediaSessionConnection;
    private final MutableLiveData<PlayerState> playerState = new MutableLiveData<>();
    private final Observer<MediaMetadataCompat> metadataObserver;

    public MediaSessionBase(Context context, MediaSessionConnection mediaSessionConnection) {
        this.context = context.getApplicationContext();
        this.mediaSessionConnection = mediaSessionConnection;
        metadataObserver = metadata -> playerState.setValue(CurrentRadioStore.INSTANCE.getCurrentRadio(this.context));
        mediaSessionConnection.getNowPlaying().observeForever(metadataObserver);
    }

    public LiveData<PlaybackStateCompat> getPlaybackState() {
        return mediaSessionConnection.getPlaybackState();
    }

    public LiveData<MediaMetadataCompat> getMediaMetadata() {
        return mediaSessionConnection.getNowPlaying();
    }

    public LiveData<PlayerState> getPlayerState() {
        return playerState;
    }

    public MediaSessionConnection getMediaSessionConnection() {
        return mediaSessionConnection;
    }

    @Override
    protected void onCleared() {
        mediaSessionConnection.getNowPlaying().removeObserver(metadataObserver);
    }
}
