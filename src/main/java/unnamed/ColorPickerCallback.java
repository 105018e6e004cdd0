package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The host screen's side of the shape-crop screens (the editor's fragment): it keeps the session
 * token, opens the premium screen and the colour picker, and shows the ad of the purchase gate.
 */
public abstract class ColorPickerCallback extends Fragment implements AdListener {
    /**
     * Nothing in this class assigns it.
     */
    public Activity activity;

    public abstract void onProClick();

    public abstract void setSessionToken(String token);

    public abstract void open();

    public abstract void onColorPickerRequested();
}
