package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncUtils {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Called on the main thread: runs onPreExecute at once, call in the background, then
     * onPostExecute with call's result back on the main thread.
     */
    public static void execute(final TaskCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onPreExecute();
        EXECUTOR.execute(() -> {
            final Object result = callback.call();
            mainHandler.post(() -> callback.onPostExecute(result));
        });
    }
}
