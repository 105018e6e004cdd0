/*
 * Streams the 16-bit PCM samples of a decoded SoundFile to a streaming AudioTrack. seekTo sets a
 * frame offset, play starts the track and a feeder thread that copies samples from that offset in
 * blocks, and stop halts the track, which also ends the feeder loop. The offset is read only when
 * play starts.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays a decoded SoundFile from a position through an AudioTrack. */
public class PlaybackTrack {
    public SoundFile soundFile;
    public AudioTrack audioTrack;
    public int sampleRate;
    public int startFrameOffset;
    public PlaybackTrackCallback callback;
    private Thread feeder;

    /** Told about the playback; the trim dialog passes an empty one. */
    public interface PlaybackTrackCallback {
    }

    public PlaybackTrack(SoundFile soundFile) {
        this.soundFile = soundFile;
        this.sampleRate = soundFile.sampleRate;
        int channelMask = soundFile.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // The buffer is at least the platform minimum and at least channels times sampleRate
        // bytes: 44100 Hz stereo gives 88200 bytes, half a second of 16-bit audio.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT),
                soundFile.channels * sampleRate * 2 / 2);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    public boolean isActive() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /** Moves the start of the next play to ms milliseconds. */
    public void seekTo(int ms) {
        // For example, 1500 ms at 44100 Hz gives frame 66150; the double keeps ms times sampleRate
        // from overflowing int.
        startFrameOffset = (int) (ms * (double) sampleRate / 1000);
    }

    public void play() {
        if (isActive()) {
            return;
        }
        audioTrack.flush();
        audioTrack.play();
        final int channels = soundFile.channels;
        feeder = new Thread() {
            @Override
            public void run() {
                short[] buffer = new short[4096 * channels];
                // Samples are interleaved, so the frame offset and count are multiplied by
                // channels to index soundFile.samples.
                int position = startFrameOffset * channels;
                int total = soundFile.numSamples * channels;
                // Checking isActive before each block lets stop end this thread; the last block
                // may be shorter than the buffer.
                while (isActive() && position < total) {
                    int count = Math.min(buffer.length, total - position);
                    for (int i = 0; i < count; i++) {
                        buffer[i] = soundFile.samples.get(position + i);
                    }
                    audioTrack.write(buffer, 0, count);
                    position += count;
                }
            }
        };
        feeder.start();
    }

    public void stop() {
        if (isActive() || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.stop();
        }
    }
}
