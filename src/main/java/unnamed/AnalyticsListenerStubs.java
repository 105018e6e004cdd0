/*
 * Static methods that match the player's analytics listener callbacks one for one. Each takes the
 * target listener plus the event data. Every body is empty, so no call on this class reaches the
 * listener or changes any state. Both the deprecated and current forms of several callbacks are
 * kept side by side as overloads.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.List;

/**
 * Final and holds no fields; every member is static, so the class is only ever used through its
 * methods.
 */
public final class AnalyticsListenerStubs {
    public static void notifyDrmSessionReleased(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    public static void notifyDroppedVideoFrames(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
    }

    /**
     * Unlike the other methods, this one takes the player and a set of events rather than a single
     * event time; they are discarded all the same.
     */
    public static void notifyEvents(AnalyticsListener analyticsListener, Player player, AnalyticsListener.Events events) {
    }

    /**
     * Current form of the loading callback; the deprecated notifyLoadingChanged below has the same
     * parameters and an equally empty body.
     */
    public static void notifyIsLoadingChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    public static void notifyIsPlayingChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    }

    public static void notifyLoadCanceled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void notifyLoadCompleted(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void notifyLoadError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    public static void notifyLoadStarted(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * Same signature as notifyIsLoadingChanged apart from the name; callers of either get no
     * effect.
     */
    @Deprecated
    public static void notifyLoadingChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    public static void notifyMaxSeekToPreviousPositionChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int maxSeekToPreviousPositionMs) {
    }

    public static void notifyMediaItemTransition(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    }

    public static void notifyMediaMetadataChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    public static void notifyMetadata(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    /**
     * Carries the play-when-ready flag together with a change reason; the deprecated
     * notifyPlayerStateChanged passes that flag alongside the playback state instead.
     */
    public static void notifyPlayWhenReadyChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    }

    public static void notifyPlaybackParametersChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    public static void notifyPlaybackStateChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int state) {
    }

    public static void notifyPlaybackSuppressionReasonChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
    }

    public static void notifyPlaybackError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, ExoPlaybackException playbackException) {
    }

    public static void notifyPlayerReleased(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Combines what notifyPlayWhenReadyChanged and notifyPlaybackStateChanged carry separately;
     * all three are empty.
     */
    @Deprecated
    public static void notifyPlayerStateChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    public static void notifyPlaylistMetadataChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    /**
     * The three-argument overload with only a reason; calls passing old and new positions resolve
     * to the overload that follows.
     */
    @Deprecated
    public static void notifyPositionDiscontinuity(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    /**
     * Takes the positions before and after the jump as well as the reason, none of which is read.
     */
    public static void notifyPositionDiscontinuity(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * The output parameter is a plain Object, so any render target type is accepted without a
     * cast.
     */
    public static void notifyRenderedFirstFrame(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
    }

    public static void notifyRepeatModeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int repeatMode) {
    }

    public static void notifyAudioAttributesChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    }

    public static void notifySeekBackIncrementChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
    }

    public static void notifyAudioCodecError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Exception audioCodecError) {
    }

    public static void notifySeekForwardIncrementChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
    }

    /**
     * Deprecated four-argument form without the initialization timestamp; Java overload resolution
     * picks it when only a duration is passed.
     */
    @Deprecated
    public static void notifyAudioDecoderInitialized(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    }

    @Deprecated
    public static void notifySeekProcessed(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Five-argument form: both timestamp and duration are longs, so their order in the call
     * decides which value lands in which parameter.
     */
    public static void notifyAudioDecoderInitialized(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Deprecated
    public static void notifySeekStarted(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    public static void notifyAudioDecoderReleased(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    public static void notifyShuffleModeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    public static void notifyAudioDisabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    public static void notifySkipSilenceEnabledChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    }

    public static void notifyAudioEnabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    /**
     * The raw List parameter accepts any element type without a compile-time check, since nothing
     * reads it.
     */
    @Deprecated
    public static void notifyStaticMetadataChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, List metadataList) {
    }

    /**
     * Deprecated single-format variant; the overload taking a DecoderReuseEvaluation is chosen
     * when that extra argument is supplied.
     */
    @Deprecated
    public static void notifyAudioInputFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Format format) {
    }

    public static void notifySurfaceSizeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int width, int height) {
    }

    public static void notifyAudioInputFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void notifyTimelineChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    public static void notifyAudioPositionAdvancing(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
    }

    public static void notifyTracksChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }

    public static void notifyAudioSessionIdChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    public static void notifyUpstreamDiscarded(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    public static void notifyAudioSinkError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
    }

    public static void notifyVideoCodecError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
    }

    /**
     * Takes the buffer size in bytes and in milliseconds plus the time since the last feed; all
     * are dropped.
     */
    public static void notifyAudioUnderrun(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    /**
     * Deprecated video counterpart of the four-argument audio decoder form, resolved the same way
     * by argument count.
     */
    @Deprecated
    public static void notifyVideoDecoderInitialized(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    }

    public static void notifyAvailableCommandsChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Player.Commands commands) {
    }

    public static void notifyVideoDecoderInitialized(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void notifyBandwidthEstimate(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    }

    public static void notifyVideoDecoderReleased(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    /**
     * The deprecated decoder methods here take a track type to tell audio from video; the current
     * forms are split into separate audio and video methods instead.
     */
    @Deprecated
    public static void notifyDecoderDisabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void notifyVideoDisabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Deprecated
    public static void notifyDecoderEnabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void notifyVideoEnabled(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Deprecated
    public static void notifyDecoderInitialized(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
    }

    public static void notifyVideoFrameProcessingOffset(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
    }

    @Deprecated
    public static void notifyDecoderInputFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int trackType, Format format) {
    }

    /**
     * Deprecated video format form without decoder reuse details; the next overload of the same
     * name has one more parameter.
     */
    @Deprecated
    public static void notifyVideoInputFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Format format) {
    }

    public static void notifyDownstreamFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    public static void notifyVideoInputFormatChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    public static void notifyDrmKeysLoaded(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Deprecated form with separate width, height, rotation and pixel ratio; the overload taking a
     * VideoSize has the same name.
     */
    @Deprecated
    public static void notifyVideoSizeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    public static void notifyDrmKeysRemoved(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    public static void notifyVideoSizeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    }

    public static void notifyDrmKeysRestored(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    public static void notifyVolumeChanged(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, float volume) {
    }

    /**
     * Deprecated two-argument form; the overload below adds an int state.
     */
    @Deprecated
    public static void notifyDrmSessionAcquired(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime) {
    }

    public static void notifyDrmSessionAcquired(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, int state) {
    }

    public static void notifyDrmSessionManagerError(AnalyticsListener analyticsListener, AnalyticsListener.EventTime eventTime, Exception error) {
    }
}
