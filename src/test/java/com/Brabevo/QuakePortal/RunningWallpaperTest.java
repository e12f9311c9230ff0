package com.Brabevo.QuakePortal;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.service.wallpaper.WallpaperService;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the wallpaper as the host does: the service is created, gives an engine, and the engine
 * gets a surface; frames run while the test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningWallpaperTest {
    static final int FRAME_MS = 20;

    WallpaperService.Engine engine;

    @Before
    public void startWallpaper() {
        StandInGpu.calls.clear();
        VelocityClass shared = new VelocityClass();
        shared.setVelocity(0);
        shared.setVelocityY(0);
        shared.setJustflicked(0);
        CubeFlickDonate service = Robolectric.buildService(CubeFlickDonate.class).create().get();
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
    }

    static void frames(int count) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) FRAME_MS * count));
    }

    /** The sphere's turn angle at each frame drawn so far. */
    static List<Float> angles() {
        List<Float> angles = new ArrayList<>();
        for (Object[] rotation : StandInGpu.calls("glRotatef")) {
            if ((Float) rotation[2] == 1f) {
                angles.add((Float) rotation[0]);
            }
        }
        return angles;
    }

    /** The red, green and blue of the first pixel of the last texture loaded. */
    static List<Integer> lastTextureColour() {
        List<Object[]> images = StandInGpu.calls("glTexImage2D");
        ByteBuffer pixels = (ByteBuffer) images.get(images.size() - 1)[8];
        return List.of(pixels.get(0) & 0xff, pixels.get(1) & 0xff, pixels.get(2) & 0xff);
    }
}
