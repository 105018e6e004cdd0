/*
 * Fetches the URL on a background thread into a ".temp" file beside the target and renames it on
 * success. Start, progress and end callbacks are posted to the main thread. Nothing here pauses or
 * resumes a download, so pauseListener is never called, unlike PRDownloader, whose pause calls it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for PRDownloader's download request (the library is not served): fetches the URL
 * of its DownloadParams over HTTP on a background thread into a temporary file, renamed to the
 * target name when complete, and calls its listeners on the main thread.
 */
public class DownloadTask {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final int TIMEOUT_MS = 20000;

    public DownloadStartListener startListener;
    public DownloadPauseListener pauseListener;
    public DownloadCancelListener cancelListener;
    public DownloadFinishListener completeListener;
    public DownloadFailListener errorListener;
    public DownloadErrorListener progressListener;

    final DownloadParams params;
    int downloadId;
    volatile FileDownloadStatus status = FileDownloadStatus.QUEUED;
    private volatile boolean cancelled;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(DownloadParams params) {
        this.params = params;
    }

    /** Starts the download and returns its id (see FileDownloadQueue). */
    public int start(final DownloadListener listener) {
        // Ids come from a process-wide counter, so the same URL and path get a new id on each
        // start, while PRDownloader derives the id from the URL, directory and file name.
        downloadId = nextId.getAndIncrement();
        FileDownloadQueue.getInstance().currentRequestMap.put(downloadId, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "download-" + downloadId).start();
        return downloadId;
    }

    void cancel() {
        cancelled = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    private void download(final DownloadListener listener) {
        if (cancelled) {
            return;
        }
        status = FileDownloadStatus.RUNNING;
        post(new Runnable() {
            @Override
            public void run() {
                if (startListener != null) {
                    startListener.onStart();
                }
            }
        });
        File dir = new File(params.dirPath);
        File target = new File(dir, params.fileName);
        File temp = new File(dir, params.fileName + ".temp");
        DownloadError2 error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code >= 400) {
                error = new DownloadError2(false, "HTTP " + code);
            } else {
                final long total = connection.getContentLengthLong();
                dir.mkdirs();
                long done = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        final DownloadError progress = new DownloadError(done, total);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressListener != null && !cancelled) {
                                    progressListener.onProgress(progress);
                                }
                            }
                        });
                    }
                }
                if (!cancelled && !temp.renameTo(target)) {
                    error = new DownloadError2(false, "cannot write " + target);
                }
            }
        } catch (IOException e) {
            error = new DownloadError2(true, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        temp.delete();
        FileDownloadQueue.getInstance().currentRequestMap.remove(downloadId);
        final DownloadError2 result = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (result == null) {
                    listener.onComplete();
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                } else {
                    listener.onError(result);
                    if (errorListener != null) {
                        errorListener.onError(result);
                    }
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
