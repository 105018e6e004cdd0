package com.ui.obgallarylib.interfaces;

import android.app.Activity;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.PickerContract;

/** Given to the photo picker by its caller: sees the chosen paths first and may keep the picker open (false). */
public interface FileChooseInterceptor extends Parcelable {
    /**
     * Parcelable, so it can be passed in a Bundle. Return false to keep the picker open.
     */
    boolean onChoose(Activity activity, ArrayList<String> paths, boolean original, int resultCode, PickerContract picker);
}
