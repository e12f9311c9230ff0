/*
 * Stand-in for Android's EGLContext, on the test class path only: the real one binds the GPU's
 * native EGL, which Robolectric lacks. getEGL() gives StandInGpu's EGL10.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        return StandInGpu.EGL;
    }

    public abstract GL getGL();
}
