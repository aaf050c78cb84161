/*
 * Finishes one ImageLoader request on the main thread. It stores the bitmap in the shared cache,
 * stops an animated placeholder if one is showing, and then puts the bitmap in the view.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a picture that ImageLoader loaded and keeps it in the loader's cache under its source.
 */
public final class ImageLoadListener {
    public final Object source;
    public final ImageView view;
    public final LruCache<String, Bitmap> cache;

    public ImageLoadListener(final Object source, final ImageView view, final LruCache<String, Bitmap> cache) {
        this.source = source;
        this.view = view;
        this.cache = cache;
    }

    public void onLoaded(final Bitmap bitmap) {
        // A File source is keyed by its absolute path and anything else by String.valueOf. A path
        // string passed to ImageLoader.load therefore finds this entry on its next lookup.
        cache.put(source instanceof File ? ((File) source).getAbsolutePath() : String.valueOf(source), bitmap);
        final Drawable placeholder = view.getDrawable();
        if (placeholder instanceof Animatable) ((Animatable) placeholder).stop();
        view.setImageBitmap(bitmap);
    }
}
