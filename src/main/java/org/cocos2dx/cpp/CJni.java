package org.cocos2dx.cpp;

// The app-open ad state that the C++ game reads.
public class CJni {
    public static user_meta metaInstance;
    public static int fullScreenShown = 0;
    public static int appOpenAdReady = 0;
}
