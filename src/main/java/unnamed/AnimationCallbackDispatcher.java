/*
 * Turns the platform's animation callback interface into two overridable no-op methods.
 * getPlatformCallback lazily builds one anonymous callback and returns that same instance on every
 * later call, so the object registered with a drawable can be passed again to unregister it.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public abstract class AnimationCallbackDispatcher {
    public Animatable2.AnimationCallback mPlatformCallback;

    public void onAnimationStart(Drawable drawable) {
    }

    public void onAnimationEnd(Drawable drawable) {
    }

    public Animatable2.AnimationCallback getPlatformCallback() {
        // Built on first request only; the check is not synchronized.
        if (this.mPlatformCallback == null) {
            this.mPlatformCallback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    // Forwards to this dispatcher's method, so a subclass override receives the
                    // event.
                    AnimationCallbackDispatcher.this.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    AnimationCallbackDispatcher.this.onAnimationEnd(drawable);
                }
            };
        }
        return this.mPlatformCallback;
    }
}
