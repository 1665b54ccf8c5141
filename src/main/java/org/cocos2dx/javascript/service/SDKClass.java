/*
 * The calls every plug-in service must take: set-up with a context, then the engine's surface
 * view, then the game activity's start, stop, result, intent, back, configuration and state
 * callbacks. These are the same callbacks AppActivity passes on to SDKWrapper.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * A plug-in that SDKWrapper loads by name from project.json's serviceClassPath and forwards the
 * game activity's start and lifecycle to.
 */
public interface SDKClass {
    void init(Context context);

    void setGLSurfaceView(GLSurfaceView view);

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart();

    void onStop();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onStart();
}
