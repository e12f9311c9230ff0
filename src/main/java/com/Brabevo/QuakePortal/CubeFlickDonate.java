/*
 * Runs an OpenGL live wallpaper whose spinning sphere responds to touch flicks and to stored
 * settings. The service registers an orientation sensor listener and a fling detector, then gives
 * each wallpaper engine an OpenGLRenderer. The engine copies preference values into VelocityClass
 * and passes touch events to the fling listener, which records flick speed, direction and position
 * there. Every VelocityClass field is static, so the renderer's own instance sees these writes on
 * its next frame; that shared state is the only link between input and drawing.
 */
package com.Brabevo.QuakePortal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

public class CubeFlickDonate extends GLWallpaperService implements SensorEventListener  {

    public static final String SHARED_PREFS_NAME = "flicker";
    private OpenGLRenderer renderer;
    public float x, y;
    public float velocity, velocityud;

    /**
     * Fling thresholds: a flick counts on an axis only when it travels more than 50 pixels along
     * that axis and its velocity there exceeds 20 pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 50;
    private static final int SWIPE_MAX_OFF_PATH = 20;
    private static final int SWIPE_THRESHOLD_VELOCITY = 20;
    /**
     * Link to the renderer: any VelocityClass instance reads and writes the same static values.
     */
    VelocityClass vman = new VelocityClass();

    private SharedPreferences mPrefs;
    private float mOffset;

    private static final String TAG = "Compass";

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must happen before any engine exists, because OpenGLRenderer reads this static
        // context in its field initializer to build its Sphere. Engines are created only after the
        // service's onCreate.
        CubeFlickDonate.context = getApplicationContext();
        //---we register the Orientation listener here to capture orientation changes
        sm = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // Orientation readings arrive at game rate, and the registration is undone in onDestroy.
        sm.registerListener(this,
                sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

        // The detector calls MyFlingListener, which turns completed flings into velocity and
        // direction values in VelocityClass.
        flingDetector =
                new GestureDetector(new MyFlingListener());

        gestureListener = new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        return flingDetector.onTouchEvent(event);
                    }
        };// end declaration
    }

    @Override
    public void onDestroy() {
            sm.unregisterListener(this);
            super.onDestroy();
    }

	@Override
	public WallpaperService.Engine onCreateEngine() {
        return new CubeEngine();
	}

    class CubeEngine extends GLEngine
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        private boolean mVisible;

        /**
         * Runs on each onCreateEngine call. It loads every preference once by calling the change
         * handler with a null key, so the flags and rotation mode are set before drawing starts.
         * It then installs a new OpenGLRenderer, overwriting the service-level renderer field.
         */
        CubeEngine() {
            // Shared Prefs
            mPrefs = CubeFlickDonate.this.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            onSharedPreferenceChanged(mPrefs, null);
            renderer = new OpenGLRenderer();
            setRenderer(renderer);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

                super.onCreate(surfaceHolder);

                // By default we don't get touch events, so enable them.
                setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
                // Pairs with the registration in the constructor, so a destroyed engine stops
                // receiving preference callbacks.
                mPrefs.unregisterOnSharedPreferenceChangeListener(this);
                super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
                mVisible = visible;
        }
                
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                        int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
        }
        
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
        }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
                super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
        				float xStep, float yStep, int xPixels, int yPixels) {
        }
        
        @Override
        public void onTouchEvent(MotionEvent event) {
                // A drag stops the spin: both stored velocities are zeroed and the just-flicked
                // flag is raised, so the renderer copies the zeros on its next frame. Other
                // actions, including the final up, leave the velocities alone and reset the touch
                // point to -1.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mTouchX = event.getX();
                        mTouchY = event.getY();
                        vman.setVelocity(0);
                        vman.setVelocityY(0);
                        vman.setJustflicked(1);
                } else {
                        mTouchX = -1;
                        mTouchY = -1;
                }
                // The detector sees every event, including the zeroing moves above. A fling
                // reported on release then overwrites the zeroed velocities with new ones.
                flingDetector.onTouchEvent(event);
                // Counts every touch event; the renderer resets this count to zero whenever it
                // consumes a flick.
                vman.addtoTouchedamount();
                super.onTouchEvent(event);
        }

        /**
         * Reads all four settings no matter which key changed, and raises both reload flags so the
         * renderer reloads the sphere texture on its next frame. Mode, color and background must
         * be integer strings, since only the shape parse is caught. Shape becomes the rotation
         * mode that the renderer matches against 1.0 through 4.0; an unparsable shape keeps the
         * previous rotation.
         */
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {

            // read the selected mode, shape, color and background
            String mode = sharedPreferences.getString("cube2_mode", "2");
            String shape = sharedPreferences.getString("cube2_shape", "1.0");
            String color = sharedPreferences.getString("cube2_color", "2");
            String bg = sharedPreferences.getString("cube2_bg", "1");
            vman.setLoadtex(1);
            vman.setLoadbg(1);
            int colorint = Integer.parseInt(color);
            vman.setColor(colorint);
            int bgint = Integer.parseInt(bg);
            vman.setBgint(bgint);
            int modeint = Integer.parseInt(mode);
            vman.setMode(modeint);

            try {
                float f = Float.valueOf(shape.trim()).floatValue();
                vman.setRotation(f);
                } catch (NumberFormatException nfe) {
                System.out.println("NumberFormatException: " + nfe.getMessage());
                }
        }
    } //end of CubeEngine

    /**
     * The horizontal and vertical tests are independent, so a diagonal flick can set both axes.
     * Example: start x 300, end x 200, velocityX -1500 is a 100 pixel leftward move, over the 50
     * pixel minimum, so velocity -1500 and direction 0 are stored. A rightward flick stores
     * direction 1, and upward or downward flicks store directionud 0 or 1 along with velocityY.
     */
    class MyFlingListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1,
                MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE &&
                        Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    velocity = velocityX;
                    vman.setXpos(e2.getX());
                    vman.setYpos(e2.getY());
                    vman.setVelocity(velocity);
                    vman.setJustflicked(1);
                    vman.setDirection(0);
                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    velocity = velocityX;
                    vman.setXpos(e2.getX());
                    vman.setYpos(e2.getY());
                    vman.setVelocity(velocity);
                    vman.setJustflicked(1);
                    vman.setDirection(1);
                }
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE &&
                        Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    velocityud = velocityY;
                    vman.setXpos(e2.getX());
                    vman.setYpos(e2.getY());
                    vman.setVelocityY(velocityud);
                    vman.setJustflicked(1);
                    vman.setDirectionud(0);
                }  else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    velocityud = velocityY;
                    vman.setXpos(e2.getX());
                    vman.setYpos(e2.getY());
                    vman.setVelocityY(velocityud);
                    vman.setJustflicked(1);
                    vman.setDirectionud(1);
                }
            } catch (Exception e) {
                // nothing
            }
            // Returning false reports the fling as unhandled; the engine discards the detector's
            // result anyway.
            return false;
        }   // end onfling
    }   // end myflinglistener

    // fling detection
    View.OnTouchListener gestureListener;
    private GestureDetector flingDetector;
    private final Paint mPaint = new Paint();
    private final Handler mHandler = new Handler();
    /**
     * Last drag position, or -1 on both axes when the latest event was not a move.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    //---SensorListener---
    SensorManager sm = null;
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    public void onSensorChanged(SensorEvent event) {
    }
}
