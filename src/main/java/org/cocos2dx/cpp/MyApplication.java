/*
 * Creates a user_meta from the application object when the process starts.
 */
package org.cocos2dx.cpp;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new user_meta(this);
    }
}
