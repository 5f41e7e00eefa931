package com.ixriza.ui.fragments.doors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ixriza.R;
import com.ixriza.models.Device;
import com.ixriza.models.Door;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Draws a garage door inside its frame, animates it opening and closing,
 * and shows the door name, settings/owner label, instructions, errors and a busy indicator.
 */
public class DoorWidget extends View {

    public class BoundingBox {
        private int x,y;
        private int width, height;

        public BoundingBox(final int x, final int y, final int width, final int height) {
            this.x = x;
            this.y = y;
            this.height = height;
            this.width = width;
        }

        public int x() { return this.x; }
        public int y() { return this.y; }
        public int w() { return this.width; }
        public int h() { return this.height; }

        @Override
        public String toString() {
            return "Bounding box (x,y,w,h) =  " + this.x+", "+this.y+", "+ this.width+", "+this.height;
        }
    }

    public interface OnDoorUpdatedListener {
        void onLabelUpdated(DoorWidget.BoundingBox labelBoundingBox);
    }

    private OnDoorUpdatedListener mOnDoorUpdatedListener;
    private com.ixriza.models.Door mDoorObj;
    private com.ixriza.models.Device mDeviceObj;

    private Context mContext;
    private boolean shouldShowBusy = false;

    /**
     * This restarts the arc cycle. The ring itself is drawn only while shouldShowBusy is set and
     * the door is not moving.
     */
    public void showLoader() {
        this.shouldShowBusy = true;
        resetAnimation();
    }

    public void hideLoader() {
        this.shouldShowBusy = false;
        resetAnimation();
    }

    public void resetErrors(){
        mErrorStr        = "";
        mErrorOverflowStr= "";
    }

    public void setOnDoorUpdatedListener( OnDoorUpdatedListener listener) {
        this.mOnDoorUpdatedListener = listener;
    }


    public boolean isMoving() {
        if( isOpen() && garageDoorOpenTopLimit < garageDoorActualTopPos ) {
            return true;
        } else if( isOpen() == false && garageDoorClosedTopLimit > garageDoorActualTopPos ) {
            return true;
        }

        return false;
    }

    public boolean settingsButtonClicked( MotionEvent event) {

        int button_w        = garageDoorWidth; // Consider this to intersect with "settings" label
        int button_x        = leftLabelOffset - (garageDoorWidth /2);
        int button_x_end    = button_x + button_w;

        // The hit area spans from 60px above the frame top to 40px below it, and is one door width
        // wide, centred on the labels. Only owners get true, and mDoorObj must be set.
        int button_y        = topFrameOffset -60;
        int button_y_end    = button_y + 100; // Up until the end of settings label which lies right below the door label.


        if( (event.getY() >= button_y) &&
            (event.getX() >= button_x) &&
            (event.getX() <= button_x_end) &&
            (event.getY() <= button_y_end)) {

            if( mDoorObj.isOwner() ) {

                return true;

            }


        }


        return false;

    }



    private String  mErrorStr           = "";
    private String  mErrorOverflowStr   = "";
    private String  mInstructionStr     = "";

    // Bitmaps and Garage Door
    private Bitmap  garageDoorFrameBitmap, garageDoorBitmap;

    // Paints (drawing references)
    private Paint   bitmapPaint, bgPaint, errorLabelPaint, doorLabelPaint, settingsLabelPaint,
                    openCloseLabelPaint, ownedByLabelPaint, indicatorPaint, indicatorInactivePaint;

    private int     windowWidth             = 0,
                    windowHeight            = 0,
                    leftLabelOffset         = 0,
                    topLabelOffset          = 0,
                    leftInstructionOffset   = 0,
                    leftErrorOffset         = 0,
                    leftFrameOffset         = 0,
                    topFrameOffset          = 0,
                    leftDoorOffset          = 0,
                    topDoorOffset           = 0,
                    garageDoorFrameWidth,
                    garageDoorFrameHeight,
                    garageDoorWidth         = 0,
                    garageDoorHeight        = 0,
                    garageDoorActualTopPos  = 0,
                    garageDoorOpenTopLimit  = 0,
                    garageDoorClosedTopLimit= 0,
                    mInterval               = 1,
                    bgColor;

    /**
     * Until a door is set, the widget treats the door as open.
     */
    private boolean mIsDoorOpen             = true;


    // Returns a shade of gray
    private int getGrayscale(int value) {
        return Color.rgb(value, value, value);
    }

    public DoorWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        //
        //  Requirements/dependencies
        //
        mContext = context;


        indicatorPaint          = new Paint();
        indicatorPaint.setColor(Color.rgb(241, 90, 40));

        indicatorInactivePaint  = new Paint();
        indicatorInactivePaint.setColor(Color.rgb(220,220,220));

        handler = new Handler();


        //
        //  Background init
        //
        bitmapPaint    = new Paint();

        bgColor        = getGrayscale(255);
        bgPaint        = new Paint();
        bgPaint.setColor(bgColor);

        //
        //  Fonts ready
        //
        Typeface light_font     = Typeface.createFromAsset(this.getContext().getAssets() , "fonts/Gibson_Regular.otf");
        Typeface bold_font      = Typeface.createFromAsset(this.getContext().getAssets() , "fonts/Gibson_SemiBold.otf");

        doorLabelPaint = new Paint();
        doorLabelPaint.setColor( getGrayscale(40));
        doorLabelPaint.setAntiAlias(true);
        doorLabelPaint.setTextAlign(Paint.Align.CENTER);
        doorLabelPaint.setTypeface( light_font);
        doorLabelPaint.setTextSize(getResources().getDimensionPixelSize( R.dimen.door_label_text_size));


        ownedByLabelPaint = new Paint();
        ownedByLabelPaint.setColor( getGrayscale(150));
        ownedByLabelPaint.setAntiAlias(true);
        ownedByLabelPaint.setTextAlign(Paint.Align.CENTER);
        ownedByLabelPaint.setTypeface( light_font);
        ownedByLabelPaint.setTextSize(getResources().getDimensionPixelSize( R.dimen.settings_label_text_size));

        settingsLabelPaint = new Paint();
        settingsLabelPaint.setColor( Color.rgb(241, 90, 40));
        settingsLabelPaint.setAntiAlias(true);
        settingsLabelPaint.setTextAlign(Paint.Align.CENTER);
        settingsLabelPaint.setTypeface( bold_font);
        settingsLabelPaint.setTextSize(getResources().getDimensionPixelSize( R.dimen.settings_label_text_size));

        openCloseLabelPaint = new Paint();
        openCloseLabelPaint.setColor( getGrayscale(150));
        openCloseLabelPaint.setAntiAlias(true);
        openCloseLabelPaint.setTypeface( light_font);
        openCloseLabelPaint.setTextSize(getResources().getDimensionPixelSize( R.dimen.open_close_label_text_size));

        errorLabelPaint = new Paint();
        errorLabelPaint.setColor( Color.rgb(202, 26, 33));
        errorLabelPaint.setAntiAlias(true);
        errorLabelPaint.setTextAlign(Paint.Align.CENTER);
        errorLabelPaint.setTypeface( bold_font);
        errorLabelPaint.setTextSize(getResources().getDimensionPixelSize( R.dimen.error_label_text_size));

        garageDoorFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.door_frame);
        // The bitmap sizes must be known before onSizeChanged computes the frame and door offsets.
        garageDoorFrameWidth  = garageDoorFrameBitmap.getWidth();
        garageDoorFrameHeight = garageDoorFrameBitmap.getHeight();

        garageDoorBitmap      = BitmapFactory.decodeResource(getResources(), R.drawable.orange_door);
        garageDoorWidth       = garageDoorBitmap.getWidth();
        garageDoorHeight      = garageDoorBitmap.getHeight();

    }

    public void setError( String errorStr ) {

        // Build the error string line by line; only the first two lines are shown
        StringTokenizer tok = new StringTokenizer(errorStr, " ");
        ArrayList<String> messageList = new ArrayList<String>();
        String newLine = "";

        while( tok.hasMoreElements() ){
            String nextStr = tok.nextToken();

            // Lines are wrapped at around 45 characters; a longer word gets a line of its own
            if( newLine.length() == 0 || newLine.length() + nextStr.length() <= 45){
                newLine += nextStr + " ";
            }

            else{
                messageList.add( newLine );
                newLine = nextStr + " ";
            }

        }

        // Put the last line
        if( newLine.length() > 0 ){
            messageList.add( newLine );
        }

        // Empty or all-space input yields no lines and leaves the current error in place. A
        // one-line message leaves any earlier overflow line in place. resetErrors clears both.
        if( messageList.size() > 0){
            mErrorStr = messageList.get(0);
        }

        if( messageList.size() > 1){
            mErrorOverflowStr = messageList.get(1);
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Garage door animations
        canvas.drawColor(bgColor);

        // The door moves mInterval pixels per frame toward the limit for the current state. The
        // conditions match isMoving, and a state change mid-travel makes the door reverse from
        // where it is.
        if( isOpen() && garageDoorOpenTopLimit < garageDoorActualTopPos ) {
            garageDoorActualTopPos -= mInterval;
        } else if( isOpen() == false && garageDoorClosedTopLimit > garageDoorActualTopPos ) {
            garageDoorActualTopPos += mInterval;
        }

        //
        //  Draw door
        //
        canvas.drawBitmap(garageDoorBitmap, leftDoorOffset, garageDoorActualTopPos, bitmapPaint);


        // Erase the part of the door above the frame, so the door appears to slide inside the frame
        canvas.drawRect(0, 0, windowWidth, topFrameOffset, bgPaint);


        // Instruction label according to the door state
        if( isOpen() && garageDoorOpenTopLimit < garageDoorActualTopPos ) {
            mInstructionStr         = "Opening...";
        } else if( isOpen() == false && garageDoorClosedTopLimit > garageDoorActualTopPos ) {
            mInstructionStr         = "Closing...";
        } else if( isOpen() ) {
            mInstructionStr         = "Swipe down to close";
        } else {
            mInstructionStr         = "Swipe up to open";
        }

        // Roughly center the instruction label horizontally
        leftInstructionOffset   = (int) ((windowWidth -
                                (openCloseLabelPaint.getTextSize()   * Math.abs(mInstructionStr.length()/2) ))/2);

        // The error paint is centre aligned, so the midpoint replaces the estimate made in
        // onSizeChanged.
        leftErrorOffset         = windowWidth/2;


        // Will lie below the door frame
         int vertLabelOffset    = topFrameOffset + garageDoorFrameHeight + getResources().getDimensionPixelSize( R.dimen.open_close_label_pos_offset );


        // INSTRUCTIONS, BUSY ANIMATION AND ERRORS
         if( mErrorStr.trim().length() > 0){
             // Show the error instead of the instructions, only if an error exists
             canvas.drawText(mErrorStr, leftErrorOffset, vertLabelOffset, errorLabelPaint);

             if( mErrorOverflowStr.trim().length() > 0){
                 // The overflow line is placed one text size below the first error line.
                 canvas.drawText(mErrorOverflowStr, leftErrorOffset, vertLabelOffset + errorLabelPaint.getTextSize() , errorLabelPaint);
             }

         } else if( shouldShowBusy == false ) {
             canvas.drawText( mInstructionStr, leftInstructionOffset, vertLabelOffset, openCloseLabelPaint );
         }

         //
         //  DOOR NAME AND SETTINGS
         //
         if( mDoorObj != null ) {
             canvas.drawText( mDoorObj.getName(), leftLabelOffset, topLabelOffset - 80, doorLabelPaint);

             if( mDoorObj.isOwner() ) {
                 canvas.drawText( "SETTINGS", leftLabelOffset, topLabelOffset, settingsLabelPaint);
             } else {

                 // For a door that is not owned, mDeviceObj must be set before the first draw.
                 final String owner_label = "Owned by " + mDeviceObj.getOwnerName();

                 canvas.drawText( owner_label, leftLabelOffset, topLabelOffset, ownedByLabelPaint);

             }


         }

         //
         //  "GARAGE DOOR FRAME"
         //
        canvas.drawBitmap(garageDoorFrameBitmap, leftFrameOffset, topFrameOffset, bitmapPaint);


        // Report the label position and size to the listener
        if( this.mOnDoorUpdatedListener != null ) {
            // This is called on every frame with a new box that is frame-wide and 100px tall, at
            // the label position.
            this.mOnDoorUpdatedListener.onLabelUpdated( new BoundingBox( leftLabelOffset, topLabelOffset, garageDoorFrameWidth, 100) );
        }


        // Busy indicator, only while the door is not moving
        if( shouldShowBusy && isMoving() == false ) {

            // background
            canvas.drawCircle(indicatorX, indicatorY, indicatorRadius, indicatorInactivePaint);

            // signal
            canvas.drawArc(indicatorArc, startAngle + indeterminateRotateOffset, indeterminateSweep, false, indicatorPaint);

            // donut
            canvas.drawCircle(indicatorX, indicatorY, indicatorRadius - 8, bgPaint);

        }

        // Schedule the next redraw
        handler.postDelayed(invalidateRunnable, FRAME_RATE);

    }


    // Redraws the widget
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {

            invalidate();
        }
    };



    private final int FRAME_RATE = 60;
    private Handler handler;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        windowWidth  = w;
        windowHeight = h;
        mInterval    = 1;

        // For example, a height of 800 with a 400px-high frame gives a frame top of 200.
        topFrameOffset              = h/2 - garageDoorFrameHeight/2;
        leftFrameOffset             = w/2 - garageDoorFrameWidth/2;
        leftDoorOffset              = w/2 - garageDoorWidth/2;

        // Closed position sits 28dp below the top of the frame
        garageDoorClosedTopLimit    = topFrameOffset + (int) (28 * getResources().getDisplayMetrics().density);


        // Open position is 180dp above the closed position
        garageDoorOpenTopLimit      = garageDoorClosedTopLimit - (int) (180 * getResources().getDisplayMetrics().density);

        // Start at the resting position for the current state
        if(isOpen()){
            garageDoorActualTopPos      = garageDoorOpenTopLimit;
        }else{
            garageDoorActualTopPos      = garageDoorClosedTopLimit;
        }

        // Label placement
        topLabelOffset              = h/2 - garageDoorFrameHeight/2 - 40;
        leftLabelOffset             = w/2;

        // Roughly center the error label horizontally
        leftErrorOffset             = (int) ((windowWidth -
                                           (errorLabelPaint.getTextSize()   * Math.abs(mErrorStr.length()/2) ))/2);

        // Roughly center the instruction label horizontally
        leftInstructionOffset       = (int) ((windowWidth -
                                            (openCloseLabelPaint.getTextSize()   * Math.abs(mInstructionStr.length()/2) ))/2);

        // The indicator sits at the horizontal centre, whatever instruction was last drawn.
        this.indicatorX         = windowWidth/2;
        this.indicatorY         = topFrameOffset
                                + garageDoorFrameHeight
                                + getResources().getDimensionPixelSize( R.dimen.open_close_label_pos_offset );

        // Bounds of the busy indicator arc
        indicatorArc = new RectF( indicatorX - indicatorRadius,
                                            indicatorY - indicatorRadius,
                                            indicatorX + indicatorRadius,
                                            indicatorY + indicatorRadius);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size offered by its parent in every measure mode.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /** Length of the minimum angle of indeterminate animation in degrees. */
    private static final float INDETERMINANT_MIN_SWEEP = 15.0f;


    /** Start angle of the progress bar in degrees. */
    private float initialStartAngle = 90.0f;


    /** Radius of progress bar indicator in pixels. */
    private int indicatorRadius = 30;


    /** Current angle of animation in degrees. */
    private float startAngle = 0.0f;
    /** Duration of animation in ms. */
    private int animDuration = 4000;
    /** Duration of animation in ms. Used when syncing to actual progress. */
    private int animSyncDuration = 500;
    private float actualProgress = 0.0f;
    private int animSteps = 3;

    /** Start and sweep angles of progress arc for indeterminant mode. */
    private float indeterminateSweep;
    private float indeterminateRotateOffset;

    /** ValueAnimator used to rotate the start angle of the progress bar. */
    private ValueAnimator startAngleRotate;
    /** ValueAnimator used to animate the progress value. */
    private ValueAnimator progressAnimator;
    /** AnimatorSet used for the indeterminate animation. */
    private AnimatorSet indeterminateAnimator;

    private int indicatorX = 100, indicatorY = 100;
    private RectF indicatorArc;

    /** Builds one step of the indeterminate busy animation. */
    private AnimatorSet createIndeterminateAnimator(float step) {
        // With animSteps 3 this gives maxSweep 360*2/3 + 15 = 255, and start = -90 + step*240.
        final float maxSweep = 360f * (animSteps - 1) / animSteps + INDETERMINANT_MIN_SWEEP;
        final float start = -90 + step * (maxSweep - INDETERMINANT_MIN_SWEEP);

        // Extending the front of the arc
        ValueAnimator frontEndExtend = ValueAnimator.ofFloat(INDETERMINANT_MIN_SWEEP, maxSweep);
        // Each half of a step lasts 4000/3/2 = 666 ms in integer division, so the three steps take
        // about 4 s in all.
        frontEndExtend.setDuration(animDuration / animSteps / 2);
        frontEndExtend.setInterpolator(new DecelerateInterpolator(1f));
        frontEndExtend.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indeterminateSweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // rotating the start of the arc
        ValueAnimator rotateAnimator1 = ValueAnimator.ofFloat(step * 720f / animSteps, (720f * (step + .5f)) / animSteps);
        rotateAnimator1.setDuration(animDuration / animSteps / 2);
        rotateAnimator1.setInterpolator(new LinearInterpolator());
        rotateAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indeterminateRotateOffset = (Float) animation.getAnimatedValue();
            }
        });

        // Retracting the end of the arc
        ValueAnimator frontEndRetract = ValueAnimator.ofFloat(start, start + maxSweep - INDETERMINANT_MIN_SWEEP);
        frontEndRetract.setDuration(animDuration / animSteps / 2);
        frontEndRetract.setInterpolator(new DecelerateInterpolator(1f));
        frontEndRetract.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (Float) animation.getAnimatedValue();
                // The arc's start catches up with its front. For step 0, startAngle goes -90 to
                // 150 while the sweep shrinks from 255 back to 15.
                indeterminateSweep = maxSweep - startAngle + start;
                invalidate();
            }
        });

        // Continuing to rotate the arc
        ValueAnimator rotateAnimator2 = ValueAnimator.ofFloat((720f * (step + .5f)) / animSteps, (720f * (step + 1)) / animSteps);
        rotateAnimator2.setDuration(animDuration / animSteps / 2);
        rotateAnimator2.setInterpolator(new LinearInterpolator());
        rotateAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indeterminateRotateOffset = (Float) animation.getAnimatedValue();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(frontEndExtend).with(rotateAnimator1);
        // Retracting starts only after the first rotation half ends, so extend and retract never
        // overlap.
        set.play(frontEndRetract).with(rotateAnimator2).after(rotateAnimator1);

        return set;
    }

    /** Restart the animation **/
    public void resetAnimation() {
        // stop all animations first
        if (startAngleRotate != null && startAngleRotate.isRunning()) {
            startAngleRotate.cancel();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (indeterminateAnimator != null && indeterminateAnimator.isRunning()) {
            indeterminateAnimator.cancel();
        }

        indeterminateSweep = INDETERMINANT_MIN_SWEEP;

        // Build the whole AnimatorSet, each step playing after the previous one
        indeterminateAnimator = new AnimatorSet();
        AnimatorSet lastAnimSet = null;
        // Each step is chained after the previous one, so steps 0, 1 and 2 play in order.
        for (int i = 0; i < animSteps; i++) {
            AnimatorSet animSet = createIndeterminateAnimator(i);
            AnimatorSet.Builder builder = indeterminateAnimator.play(animSet);
            if (lastAnimSet != null) {
                builder.after(lastAnimSet);
            }
            lastAnimSet = animSet;
        }

        // Listen to end of animation so we can infinitely loop
        indeterminateAnimator.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to this set instance. Only a natural end starts a new cycle, so
            // cancelling inside resetAnimation does not cause a double restart. A widget taken off
            // the screen starts no new cycle.
            boolean wasCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                wasCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!wasCancelled && isAttachedToWindow()) {
                    resetAnimation();
                }
            }
        });
        indeterminateAnimator.start();
    }



    public void setDoorObject(final com.ixriza.models.Door door) {
        // A null door is ignored, and the previous door stays in place.
        if( door != null ) {
            mDoorObj        = door;

            // Any state other than "open" (in any case) counts as closed. Changing the state after
            // layout makes the door slide to the new limit instead of jumping there.
            mIsDoorOpen = mDoorObj.getState().equalsIgnoreCase( "open");

            // Owners get the orange door, others the blue one
            if( door.isOwner() ) {
                garageDoorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.orange_door);
            } else {
                garageDoorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_door);
            }
        }
    }

    public void setDeviceObject(final com.ixriza.models.Device device){
        if( device != null ){
            mDeviceObj = device;
        }
    }

    public boolean isOpen() {
        return mIsDoorOpen;
    }

    public void setDoorName(final String name) {
        // mDoorObj must be set before calling this.
        mDoorObj.setName(name);
    }

    public void animateOpenDoor() {
        // This only flips the state. onDraw moves the door on later frames. Nothing happens if the
        // door is already open, and mDoorObj must be set.
        if( isOpen() == false ) {
            Log.i( "DoorWidget", "Animating door open");
            mIsDoorOpen  = true;
            mDoorObj.setState("open");

        }
    }

    public void animateCloseDoor() {
        // This only flips the state. onDraw moves the door on later frames. Nothing happens if the
        // door is already closed, and mDoorObj must be set.
        if( isOpen() ) {
            Log.i( "DoorWidget", "Animating door close");
            mIsDoorOpen  = false;
            mDoorObj.setState("closed");

        }
    }
}
