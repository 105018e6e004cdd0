/*
 * Loads an animation composition off the calling thread: the Callable captures a
 * LottieAnimationView and a key, and when an executor runs it, it calls CompositionLoader.loadSync
 * with the view's context and returns whatever result comes back.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class AnimationLoadTask implements Callable {

    public final LottieAnimationView animationView;
    public final String cacheKey;

    public AnimationLoadTask(LottieAnimationView animationView, String cacheKey) {
        this.animationView = animationView;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object call() {
        CompositionResult result;
        // The third argument depends on the view's r field. When r is set it is "asset_" plus the
        // key, so key "intro" gives "asset_intro". When r is not set it is null.
        if (animationView.r) {
            Context context = animationView.getContext();
            String str = cacheKey;
            result = CompositionLoader.loadSync(context, str, "asset_" + str);
        } else {
            result = CompositionLoader.loadSync(animationView.getContext(), cacheKey, null);
        }
        return result;
    }
}
