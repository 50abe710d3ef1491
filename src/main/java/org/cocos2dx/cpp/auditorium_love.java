package org.cocos2dx.cpp;

import android.app.Activity;

// Stand-in for the game engine's activity, which hosts the C++ game and is not part of this build:
// a plain Activity that platform_spread builds on.
public class auditorium_love extends Activity {
}
