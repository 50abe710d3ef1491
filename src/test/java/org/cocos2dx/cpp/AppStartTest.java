/*
 * Checks that Robolectric starts the app as the manifest declares it: MyApplication with the
 * expected package name, then the launcher activity reaching RESUMED, after which
 * CJni.metaInstance has been set.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsApplicationLauncherActivityAndAppOpenAdManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals("pgame.mahjong.mahjong.game", app.getPackageName());
        // MyApplication.onCreate has already run here, yet the field is still null, so only the
        // launch below can set it.
        assertNull(CJni.metaInstance);

        platform_spread launcher = AppStart.start().get();

        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(launcher));
        assertNotNull("user_meta got ON_START", CJni.metaInstance);
    }
}
