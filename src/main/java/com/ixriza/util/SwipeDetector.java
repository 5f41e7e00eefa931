package com.ixriza.util;

import android.view.MotionEvent;

/**
 * Reads the directions of a fling. Each direction is judged on its own axis, so a diagonal fling
 * can be, for example, both up and right.
 */
public class SwipeDetector {

    // Pixels the finger has to travel along an axis
    private static final int SWIPE_MIN_DISTANCE = 100;
    // Pixels per second the fling has to reach along that axis
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final float dx;
    private final float dy;
    private final float vx;
    private final float vy;

    /**
     * e1 is the down event that started the fling and e2 the move that ended it. A missing event
     * gives no direction.
     */
    public SwipeDetector(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        if (e1 == null || e2 == null) {
            dx = 0;
            dy = 0;
        } else {
            dx = e2.getX() - e1.getX();
            dy = e2.getY() - e1.getY();
        }
        this.vx = vx;
        this.vy = vy;
    }

    // Screen y grows downwards, so an up swipe has a negative dy.
    public boolean isUpSwipe() {
        return -dy > SWIPE_MIN_DISTANCE && Math.abs(vy) > SWIPE_MIN_VELOCITY;
    }

    public boolean isDownSwipe() {
        return dy > SWIPE_MIN_DISTANCE && Math.abs(vy) > SWIPE_MIN_VELOCITY;
    }

    public boolean isLeftSwipe() {
        return -dx > SWIPE_MIN_DISTANCE && Math.abs(vx) > SWIPE_MIN_VELOCITY;
    }

    public boolean isRightSwipe() {
        return dx > SWIPE_MIN_DISTANCE && Math.abs(vx) > SWIPE_MIN_VELOCITY;
    }
}
