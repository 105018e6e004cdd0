package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stand-in for the media-for-mobile library's media file info (not served): reads a media file's
 * duration in microseconds and the frame size of its video track. MP4 family files (mp4, mov,
 * m4a, 3gp) are read from their header boxes, moov/mvhd for timescale and duration and
 * moov/trak/tkhd for width and height, so no platform decoder is needed; other containers go
 * through the platform's MediaExtractor.
 */
public class DurationReader {
    private final AndroidFileReader fileReader;
    private long durationUs;
    private VideoInfo metadata;

    public DurationReader(AndroidFileReader fileReader) {
        this.fileReader = fileReader;
    }

    public void read(AudioSource source) throws IOException {
        durationUs = 0;
        metadata = null;
        FileChannel channel = fileReader.open(source);
        try {
            if (isMp4(channel)) {
                readBoxes(channel, 0, channel.size());
                return;
            }
        } finally {
            channel.close();
        }
        readWithExtractor(source);
    }

    /** Duration in microseconds; 0 before a successful read. */
    public long getDuration() {
        return durationUs;
    }

    /** The video track's frame size, or null when the file has no video track. */
    public VideoInfo getMetadata() {
        return metadata;
    }

    private static boolean isMp4(FileChannel channel) throws IOException {
        if (channel.size() < 8) {
            return false;
        }
        String type = typeAt(bytes(channel, 0, 8), 4);
        return type.equals("ftyp") || type.equals("moov") || type.equals("mdat")
                || type.equals("free") || type.equals("skip") || type.equals("wide");
    }

    /** Walks the boxes between start and end, going into moov and trak. */
    private void readBoxes(FileChannel channel, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            ByteBuffer header = bytes(channel, position, 8);
            long size = header.getInt(0) & 0xffffffffL;
            String type = typeAt(header, 4);
            int headerSize = 8;
            if (size == 1) {
                size = bytes(channel, position + 8, 8).getLong(0);
                headerSize = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < headerSize) {
                throw new IOException("bad box size " + size + " at " + position);
            }
            long body = position + headerSize;
            long boxEnd = Math.min(position + size, end);
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(channel, body, boxEnd);
            } else if (type.equals("mvhd")) {
                readMovieHeader(bytes(channel, body, (int) Math.min(boxEnd - body, 32)));
            } else if (type.equals("tkhd")) {
                readTrackHeader(bytes(channel, body, (int) Math.min(boxEnd - body, 96)));
            }
            position += size;
        }
    }

    private void readMovieHeader(ByteBuffer box) {
        long timescale;
        long duration;
        if (box.get(0) == 1) {
            timescale = box.getInt(20) & 0xffffffffL;
            duration = box.getLong(24);
        } else {
            timescale = box.getInt(12) & 0xffffffffL;
            duration = box.getInt(16) & 0xffffffffL;
        }
        if (timescale > 0) {
            durationUs = duration * 1000000L / timescale;
        }
    }

    /** Width and height are 16.16 fixed point; an audio track has 0 x 0. */
    private void readTrackHeader(ByteBuffer box) {
        int offset = box.get(0) == 1 ? 88 : 76;
        int width = box.getInt(offset) >>> 16;
        int height = box.getInt(offset + 4) >>> 16;
        if (metadata == null && width > 0 && height > 0) {
            metadata = new VideoInfo(new Size(width, height));
        }
    }

    private void readWithExtractor(AudioSource source) throws IOException {
        MediaExtractor extractor = fileReader.extractor(source);
        try {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (metadata == null && mime != null && mime.startsWith("video/")) {
                    metadata = new VideoInfo(new Size(format.getInteger(MediaFormat.KEY_WIDTH),
                            format.getInteger(MediaFormat.KEY_HEIGHT)));
                }
            }
        } finally {
            extractor.release();
        }
    }

    private static ByteBuffer bytes(FileChannel channel, long position, int count) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(count);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new EOFException("file ends inside a box header");
            }
        }
        return buffer;
    }

    private static String typeAt(ByteBuffer buffer, int index) {
        char[] type = new char[4];
        for (int i = 0; i < 4; i++) {
            type[i] = (char) (buffer.get(index + i) & 0xff);
        }
        return new String(type);
    }
}
