/*
 * Stand-in for the GPU's EGL and GL driver (a device), on the test class path only. It draws
 * nothing: it answers EGL10 and GL10 calls plainly and keeps each call it receives, with its
 * arguments, so that a test can see what was drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public final class StandInGpu {
    /** Each call received, in order: the method's name, then its arguments. */
    public static final List<Object[]> calls = new ArrayList<>();

    static final EGL10 EGL = standIn(EGL10.class);

    private static int textureNames;

    private StandInGpu() {
    }

    /** The arguments of each call of that name, in order. */
    public static List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                Object[] arguments = new Object[call.length - 1];
                System.arraycopy(call, 1, arguments, 0, arguments.length);
                found.add(arguments);
            }
        }
        return found;
    }

    private static <T> T standIn(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> answer(proxy, method, args == null ? new Object[0] : args)));
    }

    private static Object answer(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0]
                    : name.equals("hashCode") ? System.identityHashCode(proxy) : "StandInGpu";
        }
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        switch (name) {
            // Ignores the attributes and always reports one config, whereas real EGL returns only
            // matching configs, possibly none.
            case "eglChooseConfig":
                ((EGLConfig[]) args[2])[0] = new EGLConfig() { };
                ((int[]) args[4])[0] = 1;
                return true;
            case "eglCreateContext":
                GL10 gl = standIn(GL10.class);
                return new EGLContext() {
                    @Override
                    public GL getGL() {
                        return gl;
                    }
                };
            case "glGenTextures":
                for (int i = 0; i < (Integer) args[0]; i++) {
                    ((int[]) args[1])[(Integer) args[2] + i] = ++textureNames;
                }
                return null;
            // Other calls return true, 0 or null here, whereas real EGL returns displays and
            // surfaces and can fail.
            default:
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.TRUE : type == int.class ? (Object) 0 : null;
        }
    }
}
