/*
 * Loads pictures into image views. load answers at once from an in-memory LruCache. On a miss it
 * shows the placeholder, decodes on a two-thread pool, and posts the bitmap to an
 * ImageLoadListener on the main thread, which fills the cache. decode reads the whole source into
 * memory, measures it, then decodes it with a power-of-two sample size. One shared instance is
 * kept for the last size asked for.
 */
package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.ImageLoadListener;
import task.ApiRequest;

/**
 * Loads pictures from a file path or an http(s) URL off the main thread, scaled down so that
 * neither side exceeds size.
 */
public final class ImageLoader {
    public static final Object LOCK = new Object();
    public static ImageLoader instance;

    /**
     * LruCache's default sizeOf counts entries, so at most 32 bitmaps are kept, whatever their
     * byte size.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<>(32);
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler;
    public final int size;

    public ImageLoader(final Context context, final int size) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.size = size;
    }

    /**
     * Callers hold ImageLoader.class and LOCK.
     */
    public static ImageLoader getInstance(final Context context, final int size) {
        // Asking for a different size replaces the shared instance, and the new instance starts
        // with an empty cache.
        if (instance == null || instance.size != size) instance = new ImageLoader(context, size);
        return instance;
    }

    public void load(final String source, final ImageView view, final Drawable placeholder, final ImageLoadListener listener) {
        // The lookup uses the source string itself. The listener stores under the same key when
        // its source is that string.
        final Bitmap cached = cache.get(source);
        if (cached != null) {
            listener.onLoaded(cached);
            return;
        }
        view.setImageDrawable(placeholder);
        executor.execute(() -> {
            final Bitmap bitmap = decode(source);
            // decode returns null for a source it cannot read. The listener is then never called,
            // and the placeholder stays in the view.
            if (bitmap != null) mainHandler.post(() -> listener.onLoaded(bitmap));
        });
    }

    public Bitmap decode(final String source) {
        final byte[] bytes;
        // A source starting with http is opened as a URL, and any other source as a file path.
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source)) {
            bytes = ApiRequest.readAll(in);
        } catch (final IOException e) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen first.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // The loop below doubles the sample size until the longer side fits. With size 720, a
        // 3000×2000 picture gives 3000, then 1500, then 750, then 375, so inSampleSize ends at 8.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > size) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
