/*
 * Sets up several ad SDKs once and keeps the result in a static singleton. getInstance reuses the
 * stored object or builds a new one, and the constructor does all the work. It applies test mode,
 * silences SDK logging and resolves one consent flag from the argument or from saved preferences.
 * It then passes that flag to each network's privacy API, configures Start.io auto interstitials,
 * and finally starts AppLovin initialization asynchronously. The AppLovin completion callback
 * flips the two status flags and forwards its configuration to the optional listener.
 */
package fenledex.lib.ads;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.facebook.ads.AdSettings;
import com.inmobi.sdk.InMobiSdk;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public final class AdsApp {
    /**
     * The stored object keeps only an application context, never an activity context.
     */
    @SuppressLint("StaticFieldLeak")
    public static AdsApp instance;
    public final Context appContext;

    public final @Nullable Boolean testMode;
    public final @NonNull InMobiConfig inMobiConfig;
    public final @NonNull ChartboostConfig chartboostConfig;
    public final @NonNull AppLovinConfig appLovinConfig;
    public final @Nullable AppLovinSdk.SdkInitializationListener initListener;

    // sdk objects and instances
    public AppLovinSdkSettings sdkSettings;
    public AppLovinSdk appLovinSdk;

    /**
     * Set to true only by the AppLovin completion callback, which also clears initStarted; both
     * flags start false on every new object.
     */
    public boolean sdkInitialized = false;
    public boolean initStarted = false;

    /**
     * Synchronized so concurrent first calls build a single object. Once an instance exists it is
     * returned unchanged and every argument is ignored, including a new consent value or listener.
     * When a new object is built, a null config throws NullPointerException from requireNonNull
     * before any SDK is touched. The constructor always assigns sdkSettings, so the null check
     * below only decides whether an instance already exists.
     */
    @NonNull
    public static synchronized AdsApp getInstance(final Context context,
                                                  final Boolean consent,
                                                  final Boolean testMode,
                                                  final InMobiConfig inmobiConfig,
                                                  final StartAppConfig startAppConfig,
                                                  final ChartboostConfig chartboostConfig,
                                                  final AppLovinConfig appLovinConfig,
                                                  final callbacks.AdsInitListener initListener) {
        AdsApp ref = instance;
        if (ref == null || ref.sdkSettings == null) {
            ref = new AdsApp(
                    context,
                    testMode,
                    consent,
                    Objects.requireNonNull(inmobiConfig),
                    Objects.requireNonNull(startAppConfig),
                    Objects.requireNonNull(chartboostConfig),
                    Objects.requireNonNull(appLovinConfig),
                    initListener
            );
        }
        instance = ref;
        return ref;
    }

    public AdsApp(final Context context,
                  final Boolean testMode,
                  final Boolean consent,
                  final InMobiConfig inmobiConfig,
                  final StartAppConfig startAppConfig,
                  final ChartboostConfig chartboostConfig,
                  final AppLovinConfig appLovinConfig,
                  final callbacks.AdsInitListener initListener) {
        // An Application is kept as is, and any other context is replaced by its application
        // context; a null context throws NullPointerException here.
        this.appContext = context instanceof Application ? context : context.getApplicationContext();
        this.testMode = testMode;
        this.inMobiConfig = inmobiConfig;
        this.chartboostConfig = chartboostConfig;
        this.appLovinConfig = appLovinConfig;
        this.initListener = initListener;
        // start initialization if needed
        if (!initStarted && !sdkInitialized) {
            // On a new object both flags are false, so this block runs on every construction;
            // initStarted stays true until the AppLovin callback clears it.
            initStarted = true;

            // A null testMode leaves both SDKs' test settings untouched; otherwise the unboxed
            // value is applied to Facebook and Start.io alike.
            if (testMode != null) {
                final boolean isTestMode = testMode == Boolean.TRUE || testMode;
                AdSettings.setTestMode(isTestMode);
                StartAppSDK.setTestAdsEnabled(isTestMode);
            }
            // setup InMobi
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);

            // setup Chartboost
            Chartboost.setLoggingLevel(LoggingLevel.NONE);

            // check consent
            final boolean hasUserConsent;
            // An explicit consent argument wins; when it is null, the saved "ads_consent" flag in
            // the private "vendor_consent" preferences is used, and a missing flag counts as
            // false.
            if (consent != null) {
                hasUserConsent = (consent == Boolean.TRUE || consent);
            } else {
                final SharedPreferences prefs = appContext.getSharedPreferences("vendor_consent", Context.MODE_PRIVATE);
                hasUserConsent = prefs.getBoolean("ads_consent", false);
            }

            StartAppSDK.setUserConsent(
                    appContext,
                    "pas",
                    System.currentTimeMillis(),
                    hasUserConsent
            );
            // add info to chartboost
            Chartboost.addDataUseConsent(appContext, new COPPA(false));
            // The same flag picks Chartboost's GDPR and CCPA values: consent maps to BEHAVIORAL
            // and OPT_IN_SALE, no consent to NON_BEHAVIORAL and OPT_OUT_SALE, while COPPA is
            // always reported as false.
            Chartboost.addDataUseConsent(appContext, new GDPR(
                    hasUserConsent ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL
            ));
            Chartboost.addDataUseConsent(appContext, new CCPA(
                    hasUserConsent ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE
            ));

            // add info to applovin
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, appContext);

            // Set to data processing options if we're doing LDU or not
            if (!hasUserConsent) {
                AdSettings.setDataProcessingOptions(new String[]{});
            } else {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 0, 0);
            }
            // setup Start.io
            StartAppSDK.enableReturnAds(true);
            // The preferences are set before auto interstitials are enabled, with 2 activities and
            // 15 seconds given as the spacing between ads.
            StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences().setActivitiesBetweenAds(2)
                    .setSecondsBetweenAds(15));
            StartAppAd.enableAutoInterstitial();

            // setup AppLovin
            sdkSettings = new AppLovinSdkSettings(appContext);
            sdkSettings.setVerboseLogging(false);
            sdkSettings.setCreativeDebuggerEnabled(false);


            // initialize the Applovin SDK
            appLovinSdk = AppLovinSdk.getInstance(sdkSettings, appContext);
            // The mediation provider is set before initializeSdk starts.
            appLovinSdk.setMediationProvider("max");
            // Completes asynchronously, so the constructor returns before sdkInitialized becomes
            // true; callers should wait for the listener rather than read the flag right after
            // getInstance.
            appLovinSdk.initializeSdk(config -> {
                this.sdkInitialized = true;
                this.initStarted = false;
                if (initListener != null) {
                    initListener.onSdkInitialized(config);
                }
            });
        }
    }

    /**
     * These config types carry no fields; getInstance only requires that non-null instances are
     * passed.
     */
    public static final class ChartboostConfig {
    }

    public static final class InMobiConfig {
    }

    public static final class StartAppConfig {
    }

    public static final class AppLovinConfig {
        public AppLovinConfig(final DebuggerLocation debuggerLocation) {
        }
    }

    public static final class DebuggerLocation {
        @Retention(RetentionPolicy.SOURCE)
        public @interface ShowDebuggerFlags {
        }
    }
}
