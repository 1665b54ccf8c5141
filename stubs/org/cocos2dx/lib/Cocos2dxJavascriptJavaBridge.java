// Stand-in of the Cocos2d-x engine: the whole engine is not rebuilt here, only what AppActivity needs.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /** No JS engine runs here: the script is logged. */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
