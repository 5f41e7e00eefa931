package com.ixriza.util;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeDetectorTest {

    /** The directions a fling from (x1, y1) to (x2, y2) reads as, in the order U D L R. */
    private static String directions(float x1, float y1, float x2, float y2, float vx, float vy) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x2, y2, 0);
        SwipeDetector s = new SwipeDetector(down, up, vx, vy);
        return (s.isUpSwipe() ? "U" : "") + (s.isDownSwipe() ? "D" : "")
                + (s.isLeftSwipe() ? "L" : "") + (s.isRightSwipe() ? "R" : "");
    }

    @Test
    public void tellsTheFourDirections() {
        assertEquals("U", directions(200, 600, 210, 200, 50, -2000));
        assertEquals("D", directions(200, 200, 190, 600, -50, 2000));
        assertEquals("L", directions(500, 300, 100, 320, -2000, 60));
        assertEquals("R", directions(100, 300, 500, 290, 2000, -60));
        // A diagonal has both components, so MainFragment ignores it
        assertEquals("UR", directions(100, 600, 500, 200, 1500, -1500));
        // Too short, or too slow, is no swipe
        assertEquals("", directions(200, 200, 220, 230, 2000, 2000));
        assertEquals("", directions(200, 600, 200, 200, 0, -20));
    }
}
