/*
 * Hosts the game. onCreate stores this activity in a static so the static bridge can reach it,
 * then hands start-up to the SDKWrapper singleton. onCreateView builds the engine's GL view and
 * hands that over as well. The scripts call JavaFun with a number that picks one ad action, which
 * runs on the UI thread. Results go back through JSFun as calls on global script functions. Each
 * lifecycle callback is passed on to SDKWrapper, and the public fields are state that the ad code
 * and the tests read and set.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import org.cocos2dx.javascript.oppoAD.SplashActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/** The game screen: the engine's view, the ads over it, and the bridge to the game's scripts. */
public class AppActivity extends Cocos2dxActivity {
    /**
     * The one live game screen, set in onCreate and read by the static JavaFun and oppoInit; both
     * need onCreate to have run first.
     */
    public static AppActivity gActivity;
    /**
     * Audit mode; RemoteConfigTest expects a config load to set it when the ignored version
     * matches the app.
     */
    public static boolean isAudit = false;
    /**
     * Set by code 10 just before the level splash opens.
     */
    public static boolean levelCP = false;
    public static String ActivityName = "";

    /**
     * GameScreenTest expects closing the native ad to show the big banner only while this is true
     * and JS has not hidden the big banner with code 37.
     */
    public boolean closeNativeShowBig = false;
    /**
     * While true, GameScreenTest expects code 36 to leave the big banner hidden.
     */
    public boolean isSmall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything that call reaches can already find this activity
        // through the static.
        gActivity = this;
        super.onCreate(savedInstanceState);
        // SDKWrapper gets this screen both as its context and as its activity; the tests see it
        // load the native, big banner, video and interstitial ads within 250 ms of this.
        SDKWrapper.getInstance().init(this, this);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /** Java to JS, from any thread: calls the game's global function name with value on the GL thread. */
    public void JSFun(final String name, final int value) {
        // The call is built as text, so JSFun("video", 1) evaluates window.video(1), and name must
        // be a global function in the scripts. runOnGLThread queues it for the engine's thread,
        // where the script bridge runs.
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("window." + name + "(" + value + ")"));
    }

    /** JS to Java: the game scripts' one entry. The codes are listed in the README. */
    public static void JavaFun(final int code) {
        // Each code is handled later on the UI thread, where ad views and activity starts belong;
        // JavaFun returns to the script before the action runs.
        gActivity.runOnUiThread(() -> {
            SDKWrapper sdk = SDKWrapper.getInstance();
            switch (code) {
                case 10:
                    // Both flags are set before the start so the splash knows it came from the
                    // game. LaunchTest expects the splash to use the level slot once, finish
                    // without opening another game screen and clear isActivity.
                    levelCP = true;
                    SplashActivity.isActivity = true;
                    gActivity.startActivity(new Intent(gActivity, SplashActivity.class));
                    break;
                case 20:
                    sdk.playVideo();
                    break;
                case 21:
                    sdk.reLoadVideo();
                    break;
                case 30:
                    sdk.loadConfig();
                    break;
                case 31:
                    sdk.createNative_Banner();
                    break;
                case 32:
                    sdk.bannerState(false);
                    break;
                case 33:
                    sdk.bannerState(true);
                    break;
                case 34:
                    sdk.showNativeAd();
                    break;
                case 35:
                    sdk.closeNativeAd();
                    break;
                case 36:
                    sdk.showNative_Banner_Big();
                    break;
                case 37:
                    sdk.hideNative_Banner_Big();
                    break;
                case 40:
                    sdk.showInsertAd();
                    break;
                default:
                    // Unknown codes are only logged; nothing is sent back to the scripts.
                    Log.e(SDKWrapper.TAG, "JavaFun: unknown code " + code);
            }
        });
    }

    /** Initialises the ad SDK as SplashActivity does. */
    public static void oppoInit() {
        // Debug output stays off.
        InitParams initParams = new InitParams.Builder()
                .setDebug(false)
                .build();
        // The listener only logs; RemoteConfigTest counts the success line to see how often a
        // config load led here.
        MobAdManager.getInstance().init(gActivity, "YOUR_OPPO_APP_ID", initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                Log.e(SDKWrapper.TAG, "oppoInit onSuccess");
            }

            @Override
            public void onFailed(String msg) {
                Log.e(SDKWrapper.TAG, "oppoInit onFailed " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // From here on the wrapper is told before super, the reverse of the callbacks above; for
        // the back press this means it hears of it before super can finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.getInstance().onStart();
    }
}
