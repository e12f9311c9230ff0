/*
 * Runs an OpenGL ES 1 frame loop for each wallpaper engine. When the host creates a surface,
 * GLEngine initialises EGL, picks a depth-buffered config, and creates a context and a window
 * surface. It makes them current and passes the GL to the Renderer given by setRenderer, then
 * posts a Runnable that draws, swaps and reposts itself. Size changes go straight to the renderer.
 * Destroying the surface and destroying the engine both stop the loop and free EGL through one
 * release method.
 */
package com.Brabevo.QuakePortal;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES 1 through a Renderer. Frames are drawn on
 * the engine's Handler, one every FRAME_DELAY_MS, while the surface exists.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * The drawing calls an engine makes on the GL of its surface.
     */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onDrawFrame(GL10 gl);
    }

    public class GLEngine extends Engine {
        /**
         * This is the pause after each frame's swap before the next frame is drawn, so there are
         * at most 50 frames a second. RunningWallpaperTest's FRAME_MS matches it.
         */
        private static final long FRAME_DELAY_MS = 20;

        private final Handler handler = new Handler();
        private final EGLConfigChooser configChooser = new DepthConfigChooser();
        private final EGLContextFactory contextFactory = new Gles1ContextFactory();
        private Renderer renderer;
        private EGL10 egl;
        private EGLDisplay display;
        private EGLSurface surface;
        private EGLContext eglContext;
        private GL10 gl;

        private final Runnable drawFrame = new Runnable() {
            public void run() {
                renderer.onDrawFrame(gl);
                egl.eglSwapBuffers(display, surface);
                handler.postDelayed(this, FRAME_DELAY_MS);
            }
        };

        /**
         * This must be set before the host creates the surface, because every callback below uses
         * renderer without a null check.
         */
        public void setRenderer(Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig config = configChooser.chooseConfig(egl, display);
            eglContext = contextFactory.createContext(egl, display, config);
            surface = egl.eglCreateWindowSurface(display, config, holder, null);
            // The context is made current before getGL and the renderer's setup, so the renderer's
            // first GL calls go to this surface's context.
            egl.eglMakeCurrent(display, surface, surface, eglContext);
            gl = (GL10) eglContext.getGL();
            renderer.onSurfaceCreated(gl, config);
            handler.post(drawFrame);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // This uses the gl made in onSurfaceCreated, so it relies on the host calling created
            // before changed.
            renderer.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            // After onSurfaceDestroyed, release finds egl null and only removes callbacks again,
            // so EGL is torn down once.
            release();
            super.onDestroy();
        }

        /**
         * Stops the frames and gives the surface and context back to EGL; a second call does
         * nothing.
         */
        private void release() {
            // The callbacks are removed first, so no queued frame draws or swaps on a surface
            // being destroyed.
            handler.removeCallbacks(drawFrame);
            if (egl == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            contextFactory.destroyContext(egl, display, eglContext);
            egl.eglTerminate(display);
            egl = null;
        }
    }

    /**
     * The first RGB configuration with a depth buffer, which the renderer's depth test needs.
     */
    private static class DepthConfigChooser implements EGLConfigChooser {
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // EGL treats these sizes as minimums, so a config with larger buffers, such as 8-bit
            // colour, can also match.
            int[] attributes = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
                    EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only the first match is asked for. When none matches, configs[0] stays null and that
            // null is returned.
            egl.eglChooseConfig(display, attributes, configs, 1, count);
            return configs[0];
        }
    }

    /**
     * An OpenGL ES 1 context, which EGL gives when no client version is asked for.
     */
    private static class Gles1ContextFactory implements EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // With EGL_NO_CONTEXT the new context shares no textures with any other context, so it
            // starts with none. That is why Sphere.Init makes a new texture name when its GL
            // changes.
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, null);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
