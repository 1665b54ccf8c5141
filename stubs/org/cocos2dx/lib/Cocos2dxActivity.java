// Stand-in of the Cocos2d-x engine: the whole engine is not rebuilt here, only what AppActivity needs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cocos2d-x also starts its renderer here; this stub only shows the bare view.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** There is no GL thread here: the runnable runs on the main looper. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
