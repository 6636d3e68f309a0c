// Stand-in for media3's androidx.media3.exoplayer.rtsp.RtspMediaSource (media3-exoplayer-rtsp is not served: README).
// It cannot stream RTSP: preparing it fails with a source error, which the player reports as a playback error.
package androidx.media3.exoplayer.rtsp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {
    public static final class Factory {
        @NonNull
        public RtspMediaSource createMediaSource(@NonNull MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @NonNull
    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP is not supported in this build");
    }

    @NonNull
    @Override
    public MediaPeriod createPeriod(@NonNull MediaPeriodId id, @NonNull Allocator allocator, long startPositionUs) {
        // Unlike media3's RtspMediaSource, which returns a period that streams over RTSP, this
        // stub throws for every period request.
        throw new UnsupportedOperationException("RTSP is not supported in this build");
    }

    @Override
    public void releasePeriod(@NonNull MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
