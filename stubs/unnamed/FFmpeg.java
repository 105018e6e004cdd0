/*
 * Unlike mobile-ffmpeg, which runs its bundled native ffmpeg inside the app, this starts the
 * host's ffmpeg from PATH, adding -nostdin and -hide_banner before the arguments. It tracks each
 * run's Process by id so cancel can destroy it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement for mobile-ffmpeg's FFmpeg (the library is not served): runs the system's ffmpeg
 * with the given arguments on a background thread, passes each output line (split on \r and \n)
 * to Config.logCallback and reports the exit code on the main thread, 255 when cancelled.
 */
public class FFmpeg {
    /** Source of execution ids. */
    public static final AtomicLong executionId = new AtomicLong(3000);

    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();

    /** Starts ffmpeg with these arguments (no shell) and returns the run's id. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long id = executionId.incrementAndGet();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = execute(id, arguments);
                running.remove(id);
                final int result = cancelled.remove(id) ? 255 : returnCode;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(id, result);
                    }
                });
            }
        }, "ffmpeg-" + id).start();
        return id;
    }

    /** Runs ffmpeg with these arguments on the calling thread and returns its exit code (255 when cancelled). */
    public static int execute(String[] arguments) {
        long id = executionId.incrementAndGet();
        int returnCode = execute(id, arguments);
        running.remove(id);
        return cancelled.remove(id) ? 255 : returnCode;
    }

    private static int execute(long id, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Config.log(e.toString());
            return 1;
        }
        running.put(id, process);
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        Config.log(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                Config.log(line.toString());
            }
        } catch (IOException e) {
            Config.log(e.toString());
        }
        while (true) {
            try {
                return process.waitFor();
            } catch (InterruptedException e) {
                process.destroy();
            }
        }
    }

    /** Cancels the run with this id, or every running one for 0; the run then reports 255. */
    public static void cancel(long id) {
        for (Map.Entry<Long, Process> entry : running.entrySet()) {
            if (id == 0 || entry.getKey() == id) {
                cancelled.add(entry.getKey());
                entry.getValue().destroy();
            }
        }
    }
}
