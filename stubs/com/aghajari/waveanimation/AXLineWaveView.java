package com.aghajari.waveanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * Stand-in for the AXWaveAnimation line wave view (not served): a plain view that keeps a paint
 * per state (field t, as the callers name it) and draws a flat line in the current state's paint.
 */
public class AXLineWaveView extends View {
    public HashMap<Integer, Object> t = new HashMap<>();
    private int state;

    public AXLineWaveView(Context context) {
        super(context);
    }

    public AXLineWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object paint = t.get(state);
        if (paint instanceof Paint) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, (Paint) paint);
        }
    }
}
