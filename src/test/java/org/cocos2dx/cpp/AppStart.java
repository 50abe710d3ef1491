package org.cocos2dx.cpp;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the application from the manifest, then its content provider, then the launcher activity. */
final class AppStart {
    static ActivityController<platform_spread> start() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        return Robolectric.buildActivity(platform_spread.class).setup();
    }
}
