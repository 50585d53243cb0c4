/*
 * Resolves resource IDs at runtime from string names within the app's own package and applies
 * them, either as view ids or as drawables for view backgrounds and image sources.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.view.View
import android.widget.ImageView

class ResourceUtils {
    companion object {
        /**
         * getIdentifier returns 0 when no resource with that name and type exists, so callers
         * receive 0 for unknown names.
         */
        fun getResourceId(context: Context,name: String):Int {
            return context.resources.getIdentifier(
                name,
                "id",
                context.packageName
            )
        }

        fun setBackgroundWithName(context: Context, view: View, mBackgroundName: String?) {
            view.setBackgroundResource(
                context.resources.getIdentifier(
                    mBackgroundName, "drawable",
                    context.getPackageName()
                )
            )
        }

        fun setDrawableWithName(context: Context, imageView: ImageView, mBackgroundName: String?) {
            imageView.setImageResource(
                context.resources.getIdentifier(
                    mBackgroundName, "drawable",
                    context.getPackageName()
                )
            )
        }
    }
}
