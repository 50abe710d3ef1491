/*
 * Loads an app-open ad and shows it when the process comes to the foreground. The constructor
 * registers this object for activity callbacks, which track the activity to show on, and for
 * process lifecycle events, which trigger onStart. onStart tries to show a cached ad; if none can
 * be shown, loadAd fetches one. An ad that loads within 2.1 seconds of that start is shown at
 * once. Showing is gated by the CJni flag fullScreenShown and by the static isFullScreenShowing;
 * appOpenAdReady signals that a loaded ad is waiting.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class user_meta implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "fff";
    private static final String AD_UNIT_ID = click_lake.appOpenAdUnitId;
    /**
     * Static, so every instance shares it; it is true while an ad is on screen.
     */
    private static boolean isFullScreenShowing = false;

    private final MyApplication application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Zero until the first load. Until then appOpenAd is also null, so no ad counts as available.
     */
    private long adLoadTime = 0;
    private long lastStartTime = 0;

    public user_meta(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Publishes this instance through CJni before trying to show an ad.
        CJni.metaInstance = this;
        showAdIfAvailable();
        // Recorded after the show attempt; the asynchronous load callback measures its time window
        // from this value.
        lastStartTime = new Date().getTime();
        Log.e(LOG_TAG, "onStart");

    }

    /**
     * t is in seconds: t = 2.1 gives a window of 2100 ms since the last onStart.
     */
    private boolean isWithinTimeSinceStart(float t) {
        long l = new Date().getTime() - lastStartTime;
        Log.e(LOG_TAG, "#############dateDifference = " + l);
        return l < 1 * 1000 * t;

    }

    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                adLoadTime = (new Date()).getTime();
                Log.e(LOG_TAG, "#############AppOpenAd loaded");
                // An ad that arrives within 2.1 s of the foreground start is shown at once,
                // because onStart found none ready. fullScreenShown is then set to 1 whether or
                // not the show went ahead, and appOpenAdReady ends at 1 even if showAdIfAvailable
                // just cleared it.
                if (isWithinTimeSinceStart(2.1f)) {
                    showAdIfAvailable();
                    CJni.fullScreenShown = 1;
                    Log.e(LOG_TAG, "#####1 fullScreenShown =" + CJni.fullScreenShown);
                }
                CJni.appOpenAdReady = 1;
                Log.e(LOG_TAG, "#####1 appOpenAdReady =" + CJni.appOpenAdReady);
            }
        };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(application, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isLoadedWithinHours(long n) {
        long dateDifference = (new Date()).getTime() - adLoadTime;
        // With n = 4 the limit is 14,400,000 ms; an ad loaded longer ago than that counts as
        // unavailable.
        long numMilliSecondsPerHour = 1000 * 60 * 60;
        return dateDifference < (numMilliSecondsPerHour * n);
    }

    public boolean isAdAvailable() {
        Log.e(LOG_TAG, "isAdAvailable appOpenAd= " + appOpenAd);
        Log.e(LOG_TAG, "isAdAvailable isLoadedWithinHours= " + isLoadedWithinHours(4));

        return (appOpenAd != null && isLoadedWithinHours(4));

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The latest started or resumed activity is the one the ad is shown on.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public void showAdIfAvailable() {
        Log.e(LOG_TAG, "showAdIfAvailable");
        Log.e(LOG_TAG, "isFullScreenShowing = " + isFullScreenShowing);
        // Requires that no ad is on screen, that a fresh ad is cached and that fullScreenShown is
        // 0. Both CJni flags are set before show is called, so other code sees the ad as in use.
        if (!isFullScreenShowing && isAdAvailable() && CJni.fullScreenShown == 0) {
            Log.e(LOG_TAG, "#####Will show ad.");
            CJni.appOpenAdReady = 0;
            CJni.fullScreenShown = 1;
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal leaves fullScreenShown at 1, so this class shows no
                            // further ad until that flag returns to 0. Only the failure path below
                            // resets it here.
                            appOpenAd = null;
                            isFullScreenShowing = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isFullScreenShowing = false;
                            CJni.fullScreenShown = 0;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isFullScreenShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
            Log.e(LOG_TAG, "##################currentActivity " + currentActivity);
        } else {
            Log.e(LOG_TAG, "Can not show ad.");
            // loadAd returns at once if a fresh ad is already cached.
            loadAd();
        }
    }

}
