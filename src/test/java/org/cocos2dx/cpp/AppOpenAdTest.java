/*
 * Checks under Robolectric that an app-open ad loaded right after launch is shown once, and that
 * coming back to the foreground in the same session shows no second ad. The outcome is read from
 * log lines under the tags "fff" and "AppOpenAd" and from the CJni counters. The main looper is
 * run by hand so that the ad stub's posted load callbacks take effect.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    /**
     * Counts the entries under tag whose message equals msg exactly, so each assertion counts a
     * single kind of event.
     */
    private static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void adLoadedSoonAfterStartIsShownOncePerSession() {
        ActivityController<platform_spread> launcher = AppStart.start();
        // Runs the load callbacks posted by the ad stub: the first ad is shown and dismissed at
        // once, and the reload that this triggers also completes within this idle.
        shadowOf(Looper.getMainLooper()).idle();

        String load = "load " + click_lake.appOpenAdUnitId;
        assertEquals(1, count("fff", "#####Will show ad."));
        assertEquals(1, count("fff", "##################currentActivity " + launcher.get()));
        assertEquals(1, CJni.fullScreenShown);
        // dismissed: the next ad is loaded and ready, not shown
        assertEquals(2, count("AppOpenAd", load));
        assertEquals(1, CJni.appOpenAdReady);

        // back to the foreground in the same session
        launcher.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Two onStart lines prove that the restart reached the activity, yet the show count below
        // stays at one.
        assertEquals(2, count("fff", "onStart"));
        assertEquals(1, count("fff", "#####Will show ad."));
        assertEquals(1, CJni.appOpenAdReady);
    }
}
