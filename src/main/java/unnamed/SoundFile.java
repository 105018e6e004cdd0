/*
 * Decodes audio with MediaExtractor and MediaCodec into one in-memory PCM byte stream, then views
 * it as shorts to build a per-frame peak table for the waveform. saveSegment cuts samples from
 * that same buffer behind a 44-byte WAV header. open must run first, or setPcm must be called with
 * channels already set, because setPcm divides by channels and saveSegment reads sampleRate,
 * samples and numSamples.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * An audio file decoded into 16-bit PCM for the trim dialog: the samples, the sample rate and
 * channels, and one gain value per frame of SAMPLES_PER_FRAME samples for the waveform.
 * saveSegment writes a range of frames as a PCM WAV file.
 */
public class SoundFile {
    /**
     * Frame size counts sample positions per channel, and frame indices scale by it, so frame 3
     * starts at sample 3072.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    public int sampleRate;
    public int channels;
    /**
     * numSamples counts positions per channel, so stereo holds twice as many shorts in samples.
     */
    public int numSamples;
    public int numFrames;
    public int[] frameGains;
    public ShortBuffer samples;

    /** Told while a file is decoded; the trim dialog needs no call of it. */
    public interface SoundFileProgressListener {
    }

    /** Decodes the file, or returns null when no audio track can be decoded. */
    public static SoundFile open(String path, SoundFileProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        // Takes the first track whose MIME type starts with audio/. format keeps the last format
        // read, which is that track's when one is found.
        int track = -1;
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                track = i;
                break;
            }
        }
        if (track < 0) {
            extractor.release();
            return null;
        }
        extractor.selectTrack(track);
        SoundFile soundFile = new SoundFile();
        soundFile.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        soundFile.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        // Input is fed and output drained in the same pass with 10000 µs waits, so one side
        // waiting does not stall the other. The loop ends only when an output buffer carries the
        // end-of-stream flag.
        while (!outputDone) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    // A negative size means the extractor has no more samples, so one empty
                    // end-of-stream buffer is queued and input stops.
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(out);
                // Copies only the valid bytes, from offset for size bytes, before the buffer goes
                // back to the codec.
                byte[] chunk = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(chunk);
                pcm.write(chunk, 0, chunk.length);
                codec.releaseOutputBuffer(out, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        // setPcm reads these decoded bytes as 16-bit little-endian samples.
        soundFile.setPcm(pcm.toByteArray());
        return soundFile;
    }

    /** Takes interleaved 16-bit little-endian PCM and works out the frame gains. */
    public void setPcm(byte[] pcm) {
        samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // samples holds interleaved shorts, so dividing by channels gives positions: 4096 stereo
        // shorts make 2048.
        numSamples = samples.limit() / channels;
        // Ceiling division keeps a partial last frame: 2048 samples give 2 frames, and 2049 give
        // 3.
        numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int max = 0;
            int end = Math.min(numSamples, (frame + 1) * SAMPLES_PER_FRAME);
            for (int s = frame * SAMPLES_PER_FRAME; s < end; s++) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    // At each position the absolute values are averaged across channels, and the
                    // frame keeps the largest average.
                    sum += Math.abs(samples.get(s * channels + c));
                }
                max = Math.max(max, sum / channels);
            }
            // The square root compresses the range: a peak of 32767 becomes 181, and a peak of 100
            // becomes 10.
            frameGains[frame] = (int) Math.sqrt(max);
        }
    }

    /** Writes numFrames frames from startFrame as a 16-bit PCM WAV file. */
    public void saveSegment(File file, int startFrame, int numFrames) throws IOException {
        // Frames become samples, clipped to the decoded length. Frames 2 to 4 give samples 2048 to
        // 5120, and a range past the end gives an empty data chunk.
        int startSample = Math.max(0, startFrame * SAMPLES_PER_FRAME);
        int endSample = Math.min(numSamples, (startFrame + numFrames) * SAMPLES_PER_FRAME);
        // Two bytes per sample per channel: 1000 stereo positions need 4000 bytes.
        int dataBytes = Math.max(0, endSample - startSample) * channels * 2;
        ByteBuffer out = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus the 8-byte RIFF header, that is 44 + data − 8.
        out.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        // Byte rate and block align follow from 16-bit samples: 44100 Hz stereo gives 176400 bytes
        // per second and 4-byte blocks.
        out.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        out.put("data".getBytes()).putInt(dataBytes);
        // Indices scale by channels because the buffer is interleaved.
        for (int i = startSample * channels; i < endSample * channels; i++) {
            out.putShort(samples.get(i));
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array());
        }
    }
}
