/*
 * Wraps one private preferences file that holds the agreement flag. ProtocolActivity sets it on
 * agreement, the launch flow reads it, and the tests preset it to get past the gate.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the user has agreed to the user agreement and privacy policy, kept in the app's preferences. */
public class SharedInfoService {
    private static final String KEY_AGREE_PROTOCOL = "agreeProtocol";
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences("jjxgoppo", Context.MODE_PRIVATE);
    }

    /** The framework caches the preferences file, so each call wraps it anew for its context. */
    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        // False by default, so a fresh install counts as not agreed and goes through the gate.
        return preferences.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after, through any wrapper, already sees the new value.
        preferences.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
