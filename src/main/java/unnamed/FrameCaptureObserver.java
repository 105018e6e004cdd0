/*
 * Rx observer that takes each non-empty path it receives, builds a FrameExtractor on the trim
 * activity and grabs one frame. It writes the frame as a JPEG under a storage directory, then
 * hides the progress dialog and finishes the activity. Errors print the trace, hide the dialog and
 * show a toast. onSubscribe adds the subscription to the activity's CompositeDisposable, so the
 * activity can cancel it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.ui.filtervideo.activity.TrimVideoActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FrameCaptureObserver implements Observer {

    public final TrimVideoActivity activity;

    public FrameCaptureObserver(TrimVideoActivity trimVideoActivity) {
        this.activity = trimVideoActivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        throwable.toString();
        this.activity.hideProgressDialog();
        Toast.makeText(this.activity, "\nVideo compression failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(Object path) {
        String videoPath = (String) path;
        // A null or empty path does nothing, and the progress dialog stays up.
        if (videoPath != null && videoPath.length() > 0) {
            try {
                // If the extractor cannot be built, the error path is taken and no frame is
                // captured.
                this.activity.frameExtractor = new FrameExtractor(videoPath);
            } catch (Exception e) {
                onError(e);
                return;
            }

            Bitmap frameAtTime = this.activity.frameExtractor.retriever.getFrameAtTime();

            String pathWithFileName = "small_video";
            StorageConfig.subDirName = pathWithFileName;
            // The directory path is built and created only while videoDir is still empty, and
            // later calls reuse it; subDirName is set again on every call.
            if (StorageConfig.videoDir.equals("")) {
                StorageConfig.videoDir = StorageConfig.baseDir.getAbsolutePath() + File.separator + "haodiaoyu" + File.separator + StorageConfig.subDirName;
                File file = new File(StorageConfig.videoDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            final String mainPath = StorageConfig.videoDir;

            // Each file is named from the current time, for example picture_<millis>.jpg, so
            // frames taken a millisecond or more apart get different names.
            String outputPath = mainPath + File.separator + "picture_" + System.currentTimeMillis() + ".jpg";

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outputPath);

                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // With no frame the stream is still opened and closed, which leaves an empty file;
                // 100 is the highest JPEG quality.
                if (frameAtTime != null) {
                    frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                }
                bos.flush();
                bos.close();

            } catch (IOException e) {
                // A write failure is only printed, and the activity still finishes below.
                e.printStackTrace();
            }

            // Recycling comes after the write because compress needs the pixels; it frees the
            // bitmap's memory before the activity closes.
            if (frameAtTime != null && !frameAtTime.isRecycled()) {
                frameAtTime.recycle();
            }
            this.activity.hideProgressDialog();
            this.activity.finish();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.activity.compositeDisposable.add(disposable);
    }
}
