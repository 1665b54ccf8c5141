/*
 * Holds the four runtime permissions the launch flow asks for, and a check that all of them are
 * already granted; the Start test sees the splash request exactly these four.
 */
package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {
    /** The permissions that SplashActivity requests. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /** True only when every one of the permissions is granted. */
    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission not granted; an empty array passes as true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
