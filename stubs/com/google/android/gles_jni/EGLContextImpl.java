/*
 * Stand-in for Android's native EGL context, on the test class path only, so that EGL10's
 * EGL_NO_CONTEXT can be built without the GPU's native GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Returns null here, while Android's returns the context's GL.
        return null;
    }
}
