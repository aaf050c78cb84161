/*
 * Handles the result of a picker activity by turning the returned content URI into a local File
 * and passing it to both the upload toggle listener and the buy-flow activity. UriPathResolver is
 * asked for a direct filesystem path first. A copy in the app cache is made only when that step
 * yields nothing.
 */
package raltalix.ucstash.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import raltalix.ucstash.act.UCBuyFlowActivity;

import java.io.File;

public final class CallbackDispatcher implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object listener;
    public final Object activity;

    public CallbackDispatcher(final Object listener,
                              final Object activity,
                              final int kind) {
        this.kind = kind;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    // Activity Result callback
    public final void onActivityResult(final ActivityResult activityResult) {
        final UploadToggleListener listener = (UploadToggleListener) this.listener;
        final UCBuyFlowActivity activity = (UCBuyFlowActivity) this.activity;
        // Cleared before the result code is checked, so even a cancelled pick drops any pasted
        // text.
        listener.pastedText = null;
        // On cancel the earlier pickedFile is kept and loadScreenshot is not called.
        if (activityResult.getResultCode() != Activity.RESULT_OK) return;
        final File file;
        final Intent resultIntent = activityResult.getData();
        final Uri uri = resultIntent != null ? resultIntent.getData() : null;
        String resolvedPath;
        // Any exception from either resolver step ends with a null path, so the activity receives
        // null instead of the exception.
        try {
            resolvedPath = UriPathResolver.getFilePath(activity, uri);
            if (StringUtils.isEmpty(resolvedPath)) {
                resolvedPath = UriPathResolver.copyUriToCache(activity, uri);
            }
        } catch (final Exception ignored) {
            resolvedPath = null;
        }
        if (StringUtils.isEmpty(resolvedPath)) {
            file = null;
        } else {
            file = new File(resolvedPath);
        }
        listener.pickedFile = file;
        activity.loadScreenshot(file);
    }
}
