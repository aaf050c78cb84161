package raltalix.ucstash.helper;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import raltalix.ucstash.act.UCBuyFlowActivity;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;

import java.io.File;

public final class CallbackDispatcher implements ActivityResultCallback<ActivityResult>, p_2.a_2 {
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
        listener.pastedText = null;
        if (activityResult.getResultCode() != -1) return;
        final File file;
        final Intent resultIntent = activityResult.getData();
        final Uri uri = resultIntent != null ? resultIntent.getData() : null;
        String resolvedPath;
        try {
            resolvedPath = UriPathResolver.getFilePath(activity, uri);
            if (TextHelper.isEmpty(resolvedPath)) {
                resolvedPath = UriPathResolver.copyUriToCache(activity, uri);
            }
        } catch (final Exception ignored) {
            resolvedPath = null;
        }
        if (TextHelper.isEmpty(resolvedPath)) {
            file = null;
        } else {
            file = new File(resolvedPath);
        }
        listener.pickedFile = file;
        activity.loadScreenshot(file);
    }

    @Override
    public final void invoke(final Object o) {
        switch (this.kind) {
            case 1:
                com.applovin.exoplayer2.a.a_2.T((com.applovin.exoplayer2.a.b_2.a_2) this.listener,
                        (Exception) this.activity, (com.applovin.exoplayer2.a.b_2) o);
                break;
            case 2:
                com.applovin.exoplayer2.a.a_2.u((com.applovin.exoplayer2.a.b_2.a_2) this.listener,
                        (an.a_2) this.activity, (com.applovin.exoplayer2.a.b_2) o);
                break;
            default:
                com.applovin.exoplayer2.a.a_2.j0((com.applovin.exoplayer2.a.b_2.a_2) this.listener,
                        (com.applovin.exoplayer2.c.e_2) this.activity, (com.applovin.exoplayer2.a.b_2) o);
                break;
        }
    }
}
