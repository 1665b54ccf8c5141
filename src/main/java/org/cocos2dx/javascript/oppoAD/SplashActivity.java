/*
 * Shows a launch-screen ad and then hands control to the game's AppActivity. onCreate records
 * whether this is the first launch. On Android 6.0 and later it either redirects to
 * ProtocolActivity or checks runtime permissions, and the permission result initialises the ad SDK
 * and fetches a splash ad. If the splash ad throws or reports failure, a native ad is loaded and
 * drawn in its own layout with a countdown, and a native error or a 3-second silence goes straight
 * to the game. The mCanJump flag, shared by next(), onResume and onPause, delays the jump while
 * the activity is paused so it happens on return.
 */
package org.cocos2dx.javascript.oppoAD;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.sihai.wodaluosizeiliu.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.OpEvent;
import org.cocos2dx.javascript.protocol.ProtocolActivity;
import org.cocos2dx.javascript.utils.PermissionUtil;
import org.cocos2dx.javascript.utils.SharedInfoService;

/**
 * 开屏页
 */
public class SplashActivity extends Activity implements ISplashAdListener {
    private static final String TAG = "调试";
    private static final String APP_TITLE = "救救小狗";
    private static final String APP_DESC = "游戏创造快乐";
    private static final int FETCH_TIME_OUT = 3000;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private SplashAd mSplashAd;
    /**
     * True from the moment a native ad load starts until one of its callbacks clears it; the
     * 3-second timer in loadNative jumps to the game only while it is still true.
     */
    private boolean request = false;
    private final List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Two-step handshake flag: false while paused, true once resumed; next() jumps only on the
     * second signal.
     */
    private boolean mCanJump = false;

    /**
     * When true, jumpToAppActivity finishes without starting AppActivity; it is reset to false on
     * every jump.
     */
    public static boolean isActivity = false;
    /**
     * True only when the "launch" preference was absent, i.e. the first launch on this install.
     */
    public static boolean first = false;

    /**
     * First ad from a successful native load; read by showNative and its click handlers.
     */
    INativeAdData mINativeAdData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The cutout mode is applied before the content view exists so the layout can extend into
        // the short-edge cutout on API 28+.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Immersive sticky flags hide the status and navigation bars; a swipe only shows them
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);


        SharedPreferences preferences = getSharedPreferences("jjxgoppo", MODE_PRIVATE);
        // The key defaults to true, so a missing key means first launch; it is then written false
        // so later launches read false.
        first = preferences.getBoolean("launch", true);
        if (first) {
            SharedPreferences.Editor editor = getSharedPreferences("jjxgoppo", MODE_PRIVATE).edit();
            editor.putBoolean("launch", false);
            editor.apply();
        }

        // Above API 22, i.e. from API 23, where runtime permissions apply.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            SharedInfoService sharedInfoService = SharedInfoService.getInstance(this);
            // Redirects only when the intent carries an action and either a permission in
            // PermissionUtil.PERMISSIONS is missing or the protocol is not agreed; the early
            // return skips all ad loading.
            if (getIntent().getAction() != null && !(
                    PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS) && sharedInfoService.getIsAgreeProtocol())) {
                startActivity(new Intent(SplashActivity.this, ProtocolActivity.class));
                finish();
                return;
            }
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }


    /**
     * Builds params with a 3000 ms fetch timeout and creates the splash ad, whose callbacks arrive
     * on this activity. AppActivity.levelCP is a one-shot switch: it is cleared and selects a
     * different position ID, and a constructor exception on that path goes straight to the game,
     * while on the normal path it falls back to a native ad.
     */
    private void fetchSplashAd() {
        // 创建开屏广告
        SplashAdParams adParams = new SplashAdParams.Builder()
                .setFetchTimeout(FETCH_TIME_OUT)
                .setTitle(APP_TITLE)
                .setDesc(APP_DESC)
                .build();
        if (AppActivity.levelCP) {
            AppActivity.levelCP = false;
            try {
                Log.e(TAG, "加载开屏");
                mSplashAd = new SplashAd(this, "YOUR_LEVEL_SPLASH_POS_ID", this, adParams);
            } catch (Exception e) {
                Log.e(TAG, "开屏", e);
                jumpToAppActivity();
            }
        } else {

            try {
                Log.e(TAG, "加载开屏");
                mSplashAd = new SplashAd(this, "YOUR_SPLASH_POS_ID", this, adParams);

            } catch (Exception e) {
                Log.e(TAG, "开屏", e);
                loadNative();
            }
        }
    }


    /**
     * Example: the ad is dismissed while paused, so mCanJump is false and becomes true; the next
     * onResume sees true and jumps. If dismissed while resumed, mCanJump is already true and it
     * jumps at once.
     */
    private void next() {
        if (mCanJump) {
            jumpToAppActivity();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
        // Reports a show with code 11000, the same code showNative reports.
        OpEvent.getInstance().splashEve(11000);
    }


    /**
     * The string-only overload does nothing; failure handling lives in the code-and-message
     * overload below.
     */
    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdFailed(int code, String msg) {
        Log.e(TAG, "onAdFailed code:" + code + ", errMsg=" + msg);
        // A failed splash ad falls back to a native ad rather than going straight to the game.
        loadNative();
    }


    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
        OpEvent.getInstance().splashEve(12000);
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A jump deferred while paused happens here; the first resume after onCreate sees false
        // and only arms the flag.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a dismissal or countdown end while paused wait for onResume.
        mCanJump = false;
        // Publishes this activity's class name through the static AppActivity.ActivityName.
        AppActivity.ActivityName = getLocalClassName();
    }

    @Override
    protected void onDestroy() {
        // Releases whichever ads were created; either may be null depending on which path ran.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
        if (null != mNativeAd) {
            mNativeAd.destroyAd();
        }
        super.onDestroy();

    }


    NativeAd mNativeAd;

    /**
     * Requests a native ad and sets request so the delayed check can tell whether any callback has
     * answered.
     */
    private void loadNative() {
        mNativeAd = new NativeAd(this, "YOUR_NATIVE_SPLASH_POS_ID", new INativeAdListener() {
            @Override
            public void onAdError(NativeAdError error, INativeAdData iNativeAdData) {
                Log.e(TAG, "原生开屏 错误：" + error);
                request = false;
                jumpToAppActivity();
            }

            @Override
            public void onAdSuccess(List<INativeAdData> ads) {
                // A null or empty list leaves request true, so the 3-second timer sends the user
                // to the game.
                if (null != ads && ads.size() > 0) {
                    mINativeAdData = ads.get(0);
                    // Clearing request before showNative stops the timer from cutting off the
                    // native screen.
                    request = false;
                    Log.e(TAG, "原生开屏 成功");

                    showNative();
                }
            }

            @Override
            public void onAdFailed(NativeAdError error) {
                Log.e(TAG, "原生开屏 失败：" + error);
                request = false;
                jumpToAppActivity();

            }
        });
        mNativeAd.loadAd();
        request = true;
        // 原生广告超时未返回时直接进入游戏
        new Handler().postDelayed(() -> {
            if (request) {
                jumpToAppActivity();
            }

        }, 3000);
    }

    /**
     * Swaps to the native layout, loads the first image if any, fills the description and button
     * text (empty when null) and starts a 5-second countdown. Taps on the button or container
     * report code 12000 and forward to the ad data, and onAdShow registers the container as the
     * shown view.
     */
    private void showNative() {

        Log.e(TAG, "showNative: 展示原生开屏");
        OpEvent.getInstance().splashEve(11000);
        if (null != mINativeAdData) {
            setContentView(R.layout.activity_splash_native);
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), findViewById(R.id.sp_image));
            }
            TextView textView = findViewById(R.id.sp_desc);
            CountDownView countDownView = findViewById(R.id.countDownView3);
            Button button = findViewById(R.id.sp_button);

            textView.setText(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
            countDownView.setCountdownTime(5);
            countDownView.startCountDown();
            // Countdown end goes through next(), so it obeys the same pause handshake as splash
            // dismissal.
            countDownView.setAddCountDownListener(() -> next());
            // Tapping the countdown view stops the countdown.
            countDownView.setOnClickListener(v -> countDownView.stopCountDown());
            button.setText(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");
            button.setOnClickListener(v -> {
                Log.e(TAG, " 开屏原生 点击");
                OpEvent.getInstance().splashEve(12000);
                mINativeAdData.onAdClick(v);
            });
            findViewById(R.id.spash_ad_container).setOnClickListener(v -> {
                Log.e(TAG, " 开屏原生 点击");
                OpEvent.getInstance().splashEve(12000);
                mINativeAdData.onAdClick(v);
            });
            mINativeAdData.onAdShow(findViewById(R.id.spash_ad_container));
        } else {
            jumpToAppActivity();
        }
    }

    private void showImage(String image, ImageView imageView) {
        try {
            // Glide load failures are only logged, leaving the image view empty.
            Glide.with(this)
                    .load(image)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "loadImg Exception", e);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key events so the splash cannot be left before the ad flow ends.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdShow(String s) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Collects missing permissions; READ_PHONE_STATE is checked only below API 29. With none
     * missing, the ad is fetched directly; otherwise the request always asks for the fixed set of
     * four permissions listed, not just the missing ones.
     */
    private void checkAndRequestPermissions() {
        // Android 6.0开始的动态权限，这里进行版本判断
        if (Build.VERSION.SDK_INT < 29) {
            // READ_PHONE_STATE 权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        // WRITE_EXTERNAL_STORAGE 权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // ACCESS_FINE_LOCATION 权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Both branches initialise the ad SDK with the same parameters; only when the needed
        // permission is granted is a splash ad fetched, otherwise the game starts without an ad.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {

            if (hasNecessaryPMSGranted()) {
                InitParams initParams = new InitParams.Builder()
                        .setDebug(false)
                        .build();
                MobAdManager.getInstance().init(this, "YOUR_OPPO_APP_ID", initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "IInitListener onSuccess");
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e(TAG, "IInitListener onFailed");
                    }
                });
                fetchSplashAd();
            } else {
                InitParams initParams = new InitParams.Builder()
                        .setDebug(false)
                        .build();
                MobAdManager.getInstance().init(this, "YOUR_OPPO_APP_ID", initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "IInitListener onSuccess");
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e(TAG, "IInitListener onFailed");
                    }
                });
                jumpToAppActivity();
            }
        }
    }


    private boolean hasNecessaryPMSGranted() {
        // On API 29+ READ_PHONE_STATE is never collected, so nothing is required.
        if (Build.VERSION.SDK_INT >= 29)
            return true;
        // READ_PHONE_STATE 权限已经获取到
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager
                .PERMISSION_GRANTED;
    }


    /**
     * 跳转到游戏主界面
     */
    private void jumpToAppActivity() {
        // The activity is always finished, whether or not AppActivity is started.
        if (!isActivity) {
            Intent openAppIntent = new Intent(SplashActivity.this, AppActivity.class);
            startActivity(openAppIntent);
        }
        finish();
        isActivity = false;
    }
}
