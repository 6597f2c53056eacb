/*
 * Turns two-finger touch movement into incremental rotation angles in degrees. onTouchEvent tracks
 * the first and second pointer ids and records both positions when the second finger lands. On
 * each move it measures the angle between that starting line and the current line between the
 * fingers, and keeps only the change since the previous move in mAngle. The listener is called
 * after every measured move and again when either finger lifts, at which point getAngle reports 0.
 */
package biz.garvoza.nativeMap;

import android.view.MotionEvent;

public class RotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private float fX, fY, sX, sY;
    /**
     * Float.MIN_VALUE serves as a marker meaning no angle has been measured yet in this gesture.
     */
    private float mLastAngle = Float.MIN_VALUE;
    private int ptrID1, ptrID2;
    private float mAngle;
    private boolean isProgress = false;

    public float getAngle() {
        if( isProgress == false) {
            return 0;
        }
        else {
            return mAngle;
        }
    }
    public boolean isInProgress() {
        return isProgress;
    }

    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector rotationDetector);
    }

    private OnRotationGestureListener mListener;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        mListener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ptrID1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                ptrID2 = event.getPointerId(event.getActionIndex());
                // Rotation can only start while the first pointer id is still known.
                if( ptrID1 == INVALID_POINTER_ID || ptrID2 == INVALID_POINTER_ID )
                    break;

                int idx1 = event.findPointerIndex(ptrID1);
                int idx2 = event.findPointerIndex(ptrID2);
                // findPointerIndex returns -1 for an id not present in this event, so both indexes
                // are range-checked before any coordinates are read.
                if(0 <= idx1 && idx1 < event.getPointerCount() && 0 <= idx2 &&  idx2 < event.getPointerCount()  ) {
                    sX = event.getX(idx1);
                    sY = event.getY(idx1);
                    fX = event.getX(idx2);
                    fY = event.getY(idx2);
                    mLastAngle = Float.MIN_VALUE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if( ptrID1 == INVALID_POINTER_ID || ptrID2 == INVALID_POINTER_ID )
                    break;

                int idx1_move = event.findPointerIndex(ptrID1);
                int idx2_move = event.findPointerIndex(ptrID2);
                if(0 <= idx1_move && idx1_move < event.getPointerCount() && 0 <= idx2_move &&  idx2_move < event.getPointerCount()  ) {

                    float nfX, nfY, nsX, nsY;
                    nsX = event.getX(idx1_move);
                    nsY = event.getY(idx1_move);
                    nfX = event.getX(idx2_move);
                    nfY = event.getY(idx2_move);

                    // Always measured against the positions saved at pointer down, not against the
                    // previous move.
                    float angle = angleBetweenLines(fX, fY, sX, sY, nfX, nfY, nsX, nsY);
                    // mLastAngle is reset when the second pointer goes down, so each gesture's
                    // first move starts at 0.
                    if( mLastAngle == Float.MIN_VALUE) {
                        mLastAngle = angle;
                        mAngle = 0;
                    }
                    else {
                        // Example: two moves measuring 10 and then 15 degrees give mAngle 0 and
                        // then 5.
                        mAngle = angle - mLastAngle;
                        mLastAngle = angle;
                    }

                    if (mListener != null) {
                        mListener.OnRotation(this);
                    }

                    isProgress = true;

                }
                break;
            // The listener is called after isProgress is cleared, so getAngle returns 0 inside
            // this callback.
            case MotionEvent.ACTION_UP:
                ptrID1 = INVALID_POINTER_ID;
                isProgress = false;

                if (mListener != null) {
                    mListener.OnRotation(this);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                ptrID2 = INVALID_POINTER_ID;
                isProgress = false;

                if (mListener != null) {
                    mListener.OnRotation(this);
                }
                break;
            // Unlike the lift cases, cancel clears both ids without calling the listener.
            case MotionEvent.ACTION_CANCEL:
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                isProgress = false;
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    private float angleBetweenLines(float fX, float fY, float sX, float sY, float nfX, float nfY, float nsX,
                                    float nsY) {
        // atan2 gives each line's direction in radians, from -pi to pi.
        float angle1 = (float) Math.atan2( (fY - sY), (fX - sX) );
        float angle2 = (float) Math.atan2( (nfY - nsY), (nfX - nsX) );

        // The difference is folded into -180..180; for example, directions of 170 and -170 degrees
        // differ by 340, which becomes -20.
        float angle = ((float)Math.toDegrees(angle1 - angle2))%360;
        if (angle < -180.f) angle += 360.0f;
        if (angle > 180.f) angle -= 360.0f;
        return angle;
    }
}
