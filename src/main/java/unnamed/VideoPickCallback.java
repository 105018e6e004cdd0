package unnamed;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;

/** Hears the videos chosen in the gallery (onVideosChosen) or an error (onError): the picker library's callback. */
public interface VideoPickCallback extends VideoPickerCallback {
}
