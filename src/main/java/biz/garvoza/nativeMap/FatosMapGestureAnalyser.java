package biz.garvoza.nativeMap;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells which gesture the fingers on a map view are making. A view calls trackGesture when a
 * finger goes down (ACTION_DOWN, ACTION_POINTER_DOWN), getGesture while they move or as one lifts,
 * and untrackGesture when one lifts. The code is the number of fingers tracked times ten plus the
 * gesture:
 * <ul>
 * <li>11..14: one finger swipes up, down, left, right;</li>
 * <li>21..24: two fingers swipe together up, down (the views tilt the map), left, right;</li>
 * <li>25: two fingers pinch (come closer), 26: unpinch (spread);</li>
 * <li>0: nothing yet (not tracking, or less movement than the touch slop).</li>
 * </ul>
 * With two fingers, a change of their distance larger than their common movement is a pinch.
 */
public class FatosMapGestureAnalyser {

	public static final int GESTURE_NONE = 0;
	public static final int SWIPE_1_UP = 11;
	public static final int SWIPE_1_DOWN = 12;
	public static final int SWIPE_1_LEFT = 13;
	public static final int SWIPE_1_RIGHT = 14;
	public static final int SWIPE_2_UP = 21;
	public static final int SWIPE_2_DOWN = 22;
	public static final int SWIPE_2_LEFT = 23;
	public static final int SWIPE_2_RIGHT = 24;
	public static final int PINCH_2 = 25;
	public static final int UNPINCH_2 = 26;

	private final float mTouchSlop;

	private int mTrackedFingers = 0;
	private final float[] mStartX = new float[2];
	private final float[] mStartY = new float[2];
	private int mCurStatus = GESTURE_NONE;

	public FatosMapGestureAnalyser(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Starts a gesture from the fingers now down (at most two are followed).
	 */
	public void trackGesture(MotionEvent event) {
		mTrackedFingers = Math.min(event.getPointerCount(), 2);
		for (int i = 0; i < mTrackedFingers; i++) {
			mStartX[i] = event.getX(i);
			mStartY[i] = event.getY(i);
		}
		mCurStatus = GESTURE_NONE;
	}

	public void untrackGesture() {
		mTrackedFingers = 0;
	}

	/**
	 * The gesture from the tracked start to this event; it is also kept for getCurStatus.
	 */
	public int getGesture(MotionEvent event) {
		int nFingers = Math.min(mTrackedFingers, event.getPointerCount());
		if (nFingers == 0) {
			mCurStatus = GESTURE_NONE;
			return mCurStatus;
		}

		float dx = 0.f, dy = 0.f;
		for (int i = 0; i < nFingers; i++) {
			dx += event.getX(i) - mStartX[i];
			dy += event.getY(i) - mStartY[i];
		}
		dx /= nFingers;
		dy /= nFingers;
		float fMove = Math.max(Math.abs(dx), Math.abs(dy));

		if (nFingers == 2) {
			float fStartSpan = distance(mStartX[0], mStartY[0], mStartX[1], mStartY[1]);
			float fSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
			float fSpanDelta = fSpan - fStartSpan;
			if (Math.abs(fSpanDelta) > mTouchSlop && Math.abs(fSpanDelta) > fMove) {
				mCurStatus = (fSpanDelta < 0) ? PINCH_2 : UNPINCH_2;
				return mCurStatus;
			}
		}

		if (fMove <= mTouchSlop) {
			mCurStatus = GESTURE_NONE;
			return mCurStatus;
		}
		int nBase = (nFingers == 2) ? 20 : 10;
		if (Math.abs(dy) >= Math.abs(dx)) {
			mCurStatus = nBase + ((dy < 0) ? 1 : 2);
		} else {
			mCurStatus = nBase + ((dx < 0) ? 3 : 4);
		}
		return mCurStatus;
	}

	/**
	 * The gesture that the last getGesture found.
	 */
	public int getCurStatus() {
		return mCurStatus;
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
