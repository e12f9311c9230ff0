/*
 * Holds the values passed from touch handling and settings to the renderer, each behind a getter
 * and setter. Every field is static, so all instances share one set of values even though the
 * setters write through this. That is how the wallpaper service's instance and the renderer's
 * instance communicate. The int fields loadtex, Loadbg and justflicked act as 0 or 1 flags, raised
 * by the service and cleared by the renderer once handled.
 */
package com.Brabevo.QuakePortal;

public class VelocityClass {

    public static int Mode;

    public int getMode() {
        return Mode;
    }
    public void setMode(int Mode)
    {
        this.Mode = Mode;
    }


    public static int Loadbg;

    public int getLoadbg() {
        return Loadbg;
    }
    public void setLoadbg(int Loadbg)
    {
        this.Loadbg = Loadbg;
    }

    public static int bgint;

    public int getBgint() {
        return bgint;
    }
    public void setBgint(int bgint)
    {
        this.bgint = bgint;
    }

    //----------------Loadtex-------------------

    public static int loadtex;

    public int getLoadtex() {
        return loadtex;
    }
    public void setLoadtex(int loadtex)
    {
        this.loadtex = loadtex;
    }

    //--------------end load textures-----------

    //-----------------color variable ------------

    public static int color;

    public int getColor() {
        return color;
    }
    public void setColor(int color)
    {
        this.color = color;
    }
    //---------------end color variable-----------------
    //------------------ rotation ----------------------
    public static float rotation;

    /**
     * Holds the parsed shape setting, which the renderer compares exactly against 1.0 to 4.0.
     */
    public float getRotation() {
        return rotation;
    }
    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }
    //------------------end rotation------------------

    //------------------ypos-----------
    public static float ypos;

    public float getYpos() {
        return ypos;
    }
    public void setYpos(float ypos)
    {
        this.ypos = ypos;
    }
//-------------------end ypos----------

//------------------xpos-----------
    public static float xpos;

    public float getXpos() {
        return xpos;
    }
    public void setXpos(float xpos) {
        this.xpos = xpos;
    }
//-------------------end xpos----------

//------------------touchedamount-----------
    public static int touchedamount;

    public int getTouchedamount() {
        return touchedamount;
    }
    public void setTouchedamount(int touchedamount) {
        this.touchedamount = touchedamount;
    }
    /**
     * Incremented on each engine touch event, and reset to zero by the renderer when it consumes a
     * flick.
     */
    public void addtoTouchedamount() {
        this.touchedamount++;
    }

    //------------------end touchedamount-----------


    //---------------directionud------------------
    public static int directionud;

    /**
     * 0 for an upward flick and 1 for a downward one, as set by the fling listener.
     */
    public int getDirectionud() {
        return directionud;
    }
    public void setDirectionud(int directionud)
    {
        this.directionud = directionud;
    }
///-----------------end directionud----------------------

    //---------------velocityud------------------
    public static float velocityY;

    public float getVelocityY() {
        return velocityY;
    }
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
    //---------------end velocityud------------------


    //---------------direction----------------------
    public static int direction;

    /**
     * 0 for a leftward flick and 1 for a rightward one; the renderer copies it into its x swing
     * direction.
     */
    public int getDirection() {
        return direction;
    }
    public void setDirection(int direction) {
        this.direction = direction;
    }
    //---------------end direction---------------------

    //---------------justflicked-----------------
    public static int justflicked;

    /**
     * Raised by both flings and drags. The renderer clears it after copying the velocities, so
     * each raise is handled in one frame.
     */
    public int getJustflicked() {
        return justflicked;
    }
    public void setJustflicked(int justflicked) {
        this.justflicked = justflicked;
    }
    //---------------end justflicked--------------
    //---------------velocity----------------------
    public static float velocityX;

    /**
     * Stores the horizontal fling velocity in pixels per second, or 0 after a drag. The renderer
     * decays its own copy, not this value.
     */
    public void setVelocity(float velocity) {
        this.velocityX = velocity;
    }
    public float getVelocity() {
        return this.velocityX;
    }
    //---------end velocity-----------
}
