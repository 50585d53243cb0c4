/** Stand-in for PictureSelector v2's PhotoView OnPhotoTapListener: x and y are fractions (0..1) of the shown picture. */
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
