package unnamed;

import android.content.Intent;

/** Page 3 of the audio pages (nothing in the app opens it); the host hands it activity results. */
public class AudioTrimFragment extends BaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling; no request code is acted on here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
