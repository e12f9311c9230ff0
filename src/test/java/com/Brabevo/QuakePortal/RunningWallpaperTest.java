/*
 * Each test starts with cleared GL calls, zeroed velocities and a freshly created service, engine
 * and 480 by 800 surface. The helpers then act as host and user: frames idles the looper, touch
 * and fling send MotionEvents, and setting writes preferences. angles, turns and lastTextureColour
 * read back what StandInGpu recorded.
 */
package com.Brabevo.QuakePortal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the wallpaper as the host does: the service is created, gives an engine, and the engine
 * gets a surface; frames run while the test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningWallpaperTest {
    /**
     * This matches GLEngine's frame delay, so idling count times it runs about count frames.
     */
    static final int FRAME_MS = 20;

    CubeFlickDonate service;
    WallpaperService.Engine engine;

    @Before
    public void startWallpaper() {
        StandInGpu.calls.clear();
        VelocityClass shared = new VelocityClass();
        // These are zeroed so that a flick from an earlier test cannot spin this one.
        shared.setVelocity(0);
        shared.setVelocityY(0);
        shared.setJustflicked(0);
        service = Robolectric.buildService(CubeFlickDonate.class).create().get();
        engine = service.onCreateEngine();
        // onSurfaceChanged needs the gl made in onSurfaceCreated, so the host's order is kept
        // here.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
    }

    static void frames(int count) {
        // idleFor moves the looper's clock forward and runs each posted frame that falls due, and
        // each frame posts the next.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) FRAME_MS * count));
    }

    /** The sphere's turn angle at each frame drawn so far. */
    static List<Float> angles() {
        List<Float> angles = new ArrayList<>();
        for (Object[] rotation : StandInGpu.calls("glRotatef")) {
            // Only rotations about the y axis are kept. Here rotation[2] is y because calls(name)
            // drops the name.
            if ((Float) rotation[2] == 1f) {
                angles.add((Float) rotation[0]);
            }
        }
        return angles;
    }

    /** How far the sphere turned from each frame drawn so far to the next. */
    static List<Float> turns() {
        List<Float> angles = angles();
        List<Float> turns = new ArrayList<>();
        // n angles give n - 1 turns, so fewer than two angles give none.
        for (int frame = 1; frame < angles.size(); frame++) {
            turns.add(angles.get(frame) - angles.get(frame - 1));
        }
        return turns;
    }

    /** Asserts that every frame since the calls were cleared turned the sphere by step. */
    static void assertTurnsBy(float step) {
        // This keeps the check from passing when there are no turns to look at.
        assertTrue(turns().size() >= 2);
        for (float turn : turns()) {
            assertEquals(step, turn, 0.001f);
        }
    }

    /** Stores a setting as the settings screen does; the running engine listens to the file. */
    static void setting(String key, String value) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(CubeFlickDonate.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    void touch(int action, float x, float y, long time) {
        engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** A finger put down at (x1, y1) and lifted at (x2, y2) 30 ms later. */
    void fling(float x1, float y1, float x2, float y2) {
        long start = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1, start);
        for (int step = 1; step <= 2; step++) {
            // Example from (240, 400) to (360, 400): moves at x 280 and 320 at 10 and 20 ms, then
            // the lift at 360 at 30 ms, which is 40 pixels every 10 ms.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 3, y1 + (y2 - y1) * step / 3,
                    start + 10 * step);
        }
        touch(MotionEvent.ACTION_UP, x2, y2, start + 30);
    }

    /** The red, green and blue of the first pixel of the last texture loaded. */
    static List<Integer> lastTextureColour() {
        List<Object[]> images = StandInGpu.calls("glTexImage2D");
        // Index 8 of glTexImage2D is the pixel buffer. This fails if no texture has been loaded
        // yet.
        ByteBuffer pixels = (ByteBuffer) images.get(images.size() - 1)[8];
        // Absolute gets make the buffer's position irrelevant, and & 0xff turns the signed bytes
        // into 0 to 255.
        return List.of(pixels.get(0) & 0xff, pixels.get(1) & 0xff, pixels.get(2) & 0xff);
    }
}
