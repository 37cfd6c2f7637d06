// Stand-in for the Cocos engine's GL view: the engine is not rebuilt here. With no GL thread,
// queued events run at once.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mGLSurfaceView;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mGLSurfaceView;
    }

    @Override
    public void queueEvent(Runnable r) {
        // Runs here and now, not on GLSurfaceView's GL thread.
        r.run();
    }
}
