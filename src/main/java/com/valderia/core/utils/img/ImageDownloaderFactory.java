/*
 * Holds one shared factory in the nested Holder's static field. Each create call returns a new
 * ImageDownloaderImpl bound to the given Context, so downloaders are not shared through the
 * factory.
 */
package com.valderia.core.utils.img;

import android.content.Context;

import com.valderia.core.func.base.ImageDownloaderImpl;

public class ImageDownloaderFactory {

    public static class Holder {
        public static ImageDownloaderFactory instance = new ImageDownloaderFactory();

        private Holder() {
        }
    }

    public static ImageDownloaderFactory getInstance() {
        return ImageDownloaderFactory.Holder.instance;
    }


    private ImageDownloaderFactory(){
    }

    public ImageDownloader create(Context context){
        return new ImageDownloaderImpl(context);
    }
}
