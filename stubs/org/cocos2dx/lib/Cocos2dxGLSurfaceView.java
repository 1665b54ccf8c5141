// Stand-in of the Cocos2d-x engine: the whole engine is not rebuilt here, only what AppActivity needs.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The engine's view, with no renderer. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
