/*
 * Builds the game screen and passes every lifecycle, result, permission and key callback on to the
 * ActivityExtend singleton. Next to the engine's GL view, a 1×1 GLSurfaceView sits in the same
 * FrameLayout so that TestRenderer gets a GL context and can read the GPU name. Each relay runs
 * after the framework's super call, except key events, which ActivityExtend sees first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.game.extend.ActivityExtend;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game activity: shows the engine's GL view and hands its lifecycle to ActivityExtend.
 */
public class AppActivity extends Activity {

    /**
     * Reads the GPU name once its surface is created; ActivityExtend.getGpuInfo reports it.
     */
    public static class TestRenderer implements GLSurfaceView.Renderer {
        /**
         * Starts empty and is filled on the GL thread once the surface exists, so a read before
         * then returns "".
         */
        public String gpuInfo = "";

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gpuInfo = gl.glGetString(GL10.GL_RENDERER);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }
    }

    public TestRenderer testRenderer = new TestRenderer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(new Cocos2dxGLSurfaceView(this));
        GLSurfaceView testView = new GLSurfaceView(this);
        testView.setRenderer(testRenderer);
        // At 1×1 pixels the view barely shows, yet it still gets a surface and so a renderer
        // callback.
        frameLayout.addView(testView, new FrameLayout.LayoutParams(1, 1));
        setContentView(frameLayout);
        // Runs after setContentView, so ActivityExtend is given an activity whose content is
        // already in place.
        ActivityExtend.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityExtend.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityExtend.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityExtend.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityExtend.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityExtend.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityExtend.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityExtend.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityExtend.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When ActivityExtend returns true, the short-circuit skips super, so the default handling
        // never runs for that event; for example, Back does not finish the activity.
        return ActivityExtend.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
