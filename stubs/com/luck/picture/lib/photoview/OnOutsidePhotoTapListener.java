/** Stand-in for PictureSelector v2's PhotoView OnOutsidePhotoTapListener. */
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
