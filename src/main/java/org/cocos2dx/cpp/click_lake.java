package org.cocos2dx.cpp;

public class click_lake {
    public static boolean adsRemoved = false;
    // Google's published test unit for app-open ads
    public static final String appOpenAdUnitId = "ca-app-pub-3940256099942544/9257395921";
}
