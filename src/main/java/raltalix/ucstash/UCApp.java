package raltalix.ucstash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import ads.InitListener;

import fenledex.lib.ads.AdsApp;

import base.BaseApplication;

import raltalix.ucstash.helper.StringUtils;

import java.lang.ref.WeakReference;

public final class UCApp extends BaseApplication {
    public static WeakReference<SharedPreferences> preferencesRef;
    public static String packageName;

    static {
        packageName = "example.ucstash";
    }

    public static SharedPreferences getPreferences(final Context ctx) {
        SharedPreferences preferences = null;
        if (preferencesRef != null) {
            preferences = preferencesRef.get();
        }
        if (preferences == null) {
            preferences = ctx.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
            preferencesRef = new WeakReference<>(preferences);
        }
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getPreferences(this);
        String pkgName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pkgName = this.getOpPackageName();
        }
        if (StringUtils.isNullOrEmpty(pkgName)) {
            pkgName = this.getPackageName();
        }
        packageName = StringUtils.isNullOrEmpty(pkgName) ? "example.ucstash" : pkgName;
        AdsApp.getInstance(this, false, true, new AdsApp.InMobiConfig(), new AdsApp.StartAppConfig(), new AdsApp.ChartboostConfig(),
                new AdsApp.AppLovinConfig(new AdsApp.DebuggerLocation()), new InitListener());
    }

    @Override
    public void onTerminate() {
        preferencesRef = null;
        packageName = null;
        super.onTerminate();
    }
}
