/*
 * Observable source that, on subscribe, runs VideoThumbnailUtil.processVideo from the input path
 * to the output path and emits the returned path once. The output size depends on the activity's
 * video orientation.
 */
package unnamed;

import com.ui.filtervideo.activity.TrimVideoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class VideoThumbnailEmitter implements ObservableOnSubscribe<String> {
    public final String inputPath;
    public final String outputPath;
    public final TrimVideoActivity activity;

    public VideoThumbnailEmitter(TrimVideoActivity activity, String inputPath, String outputPath) {
        this.activity = activity;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void subscribe(ObservableEmitter<String> rxSubscriber) {
        try {
            int width;
            int height;
            // Landscape (width > height) uses 720×480; portrait or square uses 480×720.
            if (this.activity.videoWidth > this.activity.videoHeight) {
                width = 720;
                height = 480;
            } else {
                width = 480;
                height = 720;
            }
            String filePath = "";
            // A null or empty path skips processing, and an empty string is emitted.
            if (!(this.inputPath == null || this.inputPath.isEmpty() || this.outputPath == null || this.outputPath.isEmpty())) {
                filePath = VideoThumbnailUtil.getInstance(this.activity).processVideo(this.inputPath, this.outputPath, width, height, 900000);
            }
            rxSubscriber.onNext(filePath);
        } catch (Exception e) {
            // onComplete still runs after an error, but RxJava's create emitter ignores it once
            // the emitter has terminated.
            rxSubscriber.onError(e);
        }
        rxSubscriber.onComplete();
    }
}
