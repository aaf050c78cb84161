/*
 * Shows a purchase page for a UCModel in a full-screen WebView, keyed by a uid taken from the
 * intent or, failing that, from preferences. The result starts as RESULT_CANCELED and becomes
 * RESULT_OK only when page script calls close on the bridge registered as closer. mailto links go
 * to another app while other URLs load in the WebView.
 */
package raltalix.ucstash.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import raltalix.ucstash.R;
import raltalix.ucstash.UCApp;
import raltalix.ucstash.models.UCModel;

import raltalix.ucstash.helper.StringUtils;
import raltalix.ucstash.helper.UidUtils;

public final class UCBuyActivity extends AppCompatActivity {
	public String uid;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that every exit, including the early finishes below, reports cancellation
		// unless the bridge runs.
		setResult(Activity.RESULT_CANCELED);
		final Intent intent = getIntent();
		final Parcelable parcelableExtra = intent != null ? intent.getParcelableExtra("ucModel") : null;
		final UCModel ucModel = parcelableExtra instanceof UCModel ? (UCModel) parcelableExtra : null;
		if (ucModel == null) {
			finishAndRemoveTask();
			return;
		}
		// A uid from the intent is used as given; only the preference fallback is normalized.
		uid = intent.getStringExtra("uid");
		if (StringUtils.isEmpty(uid)) {
			uid = UCApp.getPreferences(this).getString("uid", null);
			uid = StringUtils.isEmpty(uid) ? null : UidUtils.normalize(uid);
		}
		if (StringUtils.isEmpty(uid)) {
			Toast.makeText(this, R.string.error_uid, Toast.LENGTH_SHORT).show();
			finishAndRemoveTask();
			return;
		}
		final WebView webView = new WebView(this);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Page script reaches CloseBridge.close through the global object named closer.
		webView.addJavascriptInterface(new CloseBridge(this), "closer");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto: links are handed to another app instead of loading in the WebView.
				if (!StringUtils.isEmpty(url) && url.startsWith("mailto:")) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (final ActivityNotFoundException ignored) {
						// no app handles mail links, the link does nothing
					}
					return true;
				}
				// Any other URL gets the default WebViewClient handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new ChromeClient());
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setLongClickable(false);
		setContentView(webView);
		// The query carries the uid as puid and the model's count as uca, so a count of 60 ends
		// the URL with &uca=60.
		webView.loadUrl("https://ucstore.example/pubg/uc_stash.php?puid=" + uid + "&uca=" + ucModel.count);
	}

	@Override
	public final void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Overwrites the uid chosen in onCreate with the saved value.
		uid = savedInstanceState.getString("uid");
	}

	@Override
	public final void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("uid", uid);
	}

	public static final class CloseBridge {
		public final Activity activity;

		public CloseBridge(final Activity activity) {this.activity = activity;}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void close() {
			// Without an activity there is nothing to finish.
			if (activity == null) {
				return;
			}
			// RESULT_OK replaces the RESULT_CANCELED set in onCreate before the activity and its
			// task are finished.
			activity.setResult(RESULT_OK);
			activity.finishAndRemoveTask();
		}
	}
}
