/*
 * Keeps one shared instance, built when the class loads, whose two methods only write the code to
 * the log under the project's tag: appEve for ads during the game, splashEve for the launch
 * splash. The tests read the reports back from there.
 */
package org.cocos2dx.javascript;

import android.util.Log;

/**
 * The ad event report: 11000/12000 splash show/click, 21000/22000 video, 31000/32000 native,
 * 41000/42000 interstitial. Each report is logged with its kind and code.
 */
public class OpEvent {
    private static final OpEvent INSTANCE = new OpEvent();

    public static OpEvent getInstance() {
        return INSTANCE;
    }

    public void appEve(int code) {
        Log.i(SDKWrapper.TAG, "appEve " + code);
    }

    public void splashEve(int code) {
        Log.i(SDKWrapper.TAG, "splashEve " + code);
    }
}
