package raltalix.ucstash.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import raltalix.ucstash.models.EventModel;

import raltalix.ucstash.helper.StringUtils;

import ui.InsetsListener;

@SuppressLint("SetJavaScriptEnabled")
public final class EventViewer extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        EventModel event = null;
        if (intent != null) {
            final Parcelable extraEvent = intent.getParcelableExtra("eventModel");
            if (extraEvent instanceof EventModel) {
                event = (EventModel) extraEvent;
            }
        }
        if (event == null) {
            finishAndRemoveTask();
            return;
        }
        String body = event.body;
        if (!StringUtils.isNullOrEmpty(event.title)) {
            event.title = event.title.trim();
        }
        final String title = event.title;
        String pageTitle = "UC Stash Event";
        if (!StringUtils.isNullOrEmpty(title)) {
            pageTitle += " - " + title;
            setTaskDescription(new ActivityManager.TaskDescription(title));
            setTitle(title);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
        final String html = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\">" +
                "<head>" +
                "<title>" + pageTitle + "</title>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>" +
                "<style type=\"text/css\">" +
                "* {" +
                "transition : all 0.2s;" +
                "clear : both;" +
                "padding : 0;" +
                "margin : 0;" +
                "-webkit-tap-highlight-color : transparent;" +
                "}" +
                "*, *:before, *:after {" +
                "-webkit-box-sizing : border-box;" +
                "-moz-box-sizing : border-box;" +
                "-ms-box-sizing : border-box;" +
                "box-sizing : border-box;" +
                "}" +
                ".noselect {" +
                "user-select         : none !important;" +
                "-webkit-user-select : none !important;" +
                "-khtml-user-select  : none !important;" +
                "-moz-user-select    : none !important;" +
                "-ms-user-select     : none !important;" +
                "}" +
                "body {" +
                "padding: 1rem;" +
                "display : -webkit-flex;" +
                "display : -moz-flex;" +
                "display : -ms-flex;" +
                "display : -o-flex;" +
                "display : flex;" +
                "display: flex;" +
                "-webkit-flex-direction : column;" +
                "-ms-flex-direction : column;" +
                "flex-direction : column;" +
                "-webkit-justify-content : flex-start;" +
                "justify-content : flex-start;" +
                "-webkit-align-items : center;" +
                "align-items : center;" +
                "min-height: 98vh;" +
                "font-family: \"Poppins\", \"Open Sans\", \"OpenSans\", \"Product Sans\", \"ProductSans\", Arial, sans-serif;" +
                "}" +
                ".title {" +
                "min-height: 2.4rem;" +
                "margin: 0 0 1rem;" +
                "padding: 0 1rem;" +
                "font-size: 1.4rem;" +
                "text-align: center;" +
                "border-bottom: 2px dashed #333333;" +
                "}" +
                "img {" +
                "max-width: 100%;" +
                "max-height: 300px;" +
                "-webkit-align-self : center;" +
                "align-self : center;" +
                "}" +
                "img.cover {" +
                "max-height: unset;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                body +
                "</body>" +
                "</html>";
        WebStorage.getInstance().deleteAllData();
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeExpiredCookie();
        cookieManager.removeAllCookie();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        final WebView web = new WebView(this);
        final NestedScrollView nsv = new NestedScrollView(this);
        web.clearCache(false);
        web.clearHistory();
        web.clearFormData();
        web.clearSslPreferences();
        web.clearView();
        web.loadUrl("about:blank");
        web.setClipToPadding(false);
        web.setInitialScale(100);
        final WebSettings wss = web.getSettings();
        wss.setUseWideViewPort(true);
        wss.setJavaScriptEnabled(true);
        wss.setDomStorageEnabled(true);
        wss.setAllowContentAccess(true);
        wss.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wss.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // YouTube links open outside the viewer
                if (!StringUtils.isNullOrEmpty(url) && url.contains("youtube.com")) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        web.setWebChromeClient(new WebChromeClient());
        web.loadDataWithBaseURL("https://app-host.example/pubg/", html, "text/html; charset=utf-8", "UTF-8", null);
        nsv.setClipToPadding(false);
        nsv.addView(web);
        final InsetsListener insetsListener = new InsetsListener(0);
        ViewCompat.setOnApplyWindowInsetsListener(nsv, insetsListener);
        nsv.setFitsSystemWindows(true);
        nsv.requestFitSystemWindows();
        final Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        setContentView(nsv);
    }
}
