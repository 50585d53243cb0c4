package com.valderia.core.utils.img;

/**
 * An image to download, identified by its URL (two beans with the same URL are the same image).
 */
public class ImageDownloadBean {
    private final String url;

    public ImageDownloadBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageDownloadBean)) {
            return false;
        }
        String other = ((ImageDownloadBean) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public String toString() {
        return "ImageDownloadBean{" + url + "}";
    }
}
