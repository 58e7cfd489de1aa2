// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.http.imageloader.glide;

import android.widget.ImageView;

public class ImageConfigImpl {

    private final String url;
    private final ImageView imageView;

    private ImageConfigImpl(Builder builder) {
        url = builder.url;
        imageView = builder.imageView;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public static class Builder {
        private String url;
        private ImageView imageView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageConfigImpl build() {
            return new ImageConfigImpl(this);
        }
    }
}
