package org.cocos2dx.cpp;

import android.app.Application;

public class MyApplication extends Application {
    private user_meta appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new user_meta(this);
    }
}
