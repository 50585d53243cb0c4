/**
 * Stand-in for PictureSelector v2 (io.github.lucksiege:pictureselector): create(activity|fragment)
 * then openGallery(mimeType) gives the PictureSelectionModel whose setters configure the pick.
 * There is no gallery screen and no camera here: see PictureSelectionModel.forResult.
 */
package com.luck.picture.lib;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public final class PictureSelector {
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity());
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }
}
