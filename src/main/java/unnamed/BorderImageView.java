package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** The canvas colour picker's border: tells its listener where it was laid out. */
public class BorderImageView extends ImageView {
    private BorderLayoutListener listener;

    public BorderImageView(Context context) {
        super(context);
    }

    public void setOnListener(BorderLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called on every layout pass, not only on change, so the edges follow moves too.
        if (listener != null) {
            listener.onBorderLaidOut(this);
        }
    }
}
