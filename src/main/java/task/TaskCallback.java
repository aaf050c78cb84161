package task;

/**
 * A task for AsyncUtils: onPreExecute and onPostExecute run on the main thread, call on a
 * background thread.
 */
public interface TaskCallback {
    void onPreExecute();

    Object call();

    void onPostExecute(Object result);
}
