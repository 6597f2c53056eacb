/*
 * Maps turn-by-turn guidance codes and heading angles to drawable resource ids, and animates views
 * open and shut. Four parallel 55-entry tables hold current and next maneuver images, each in a
 * plain set and a one-map set. The lookup methods fold the via range onto the last table entry and
 * return -1 for other out-of-range codes. The two compass methods turn an angle into one of 36
 * frames, offset from a base drawable id. The expand helper measures the view against its parent's
 * width, while collapse starts from whatever height the view last measured.
 */
package biz.garvoza.newanavi.manager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import biz.garvoza.anavi.R;

public class AMapResouceManager {


    /**
     * Codes from 101 through 200 inclusive, bounded by this constant and eTurn_viaGoalE, are all
     * shown with the last table entry, index 54.
     */
    public static final int eTurn_viaGoalS = 101;
    /**
     * A code's table slot is the code minus one, so code 43 reads index 42 and code 48 reads index
     * 47 in every table.
     */
    public static final int eTurn_tollgate = 43;
    public static final int eTurn_serviceArea = 48;
    /**
     * The bound is inclusive, so 200 still maps to the via image and 201 falls into the -1 branch.
     */
    public static final int eTurn_viaGoalE = 200;

    public static final String TAG = "AMAP";

    /**
     * Large current-maneuver images for the one-map layout, where slot i holds code i+1. Its order
     * must stay in step with the other three tables, since all are indexed by the same code.
     */
    public static final int[] m_naCurTbtOnemap = {R.drawable.tbt_01_straight_pnd_one, R.drawable.tbt_02_turn_left_pnd_one, R.drawable.tbt_03_turn_right_pnd_one, R.drawable.tbt_04_turn_slightbt_left_pnd_one,
            R.drawable.tbt_05_turn_slightbt_right_pnd_one, R.drawable.tbt_06_turn_sharp_left_pnd_one, R.drawable.tbt_07_turn_sharp_right_pnd_one, R.drawable.tbt_08_ramp_left_pnd_one, R.drawable.tbt_09_ramp_right_pnd_one,
            R.drawable.tbt_10_fork_left_pnd_one, R.drawable.tbt_11_fork_right_pnd_one, R.drawable.tbt_12_keep_left_pnd_one, R.drawable.tbt_13_keep_right_pnd_one, R.drawable.tbt_14_uturn_left_pnd_one,
            R.drawable.tbt_15_uturn_right_pnd_one, R.drawable.tbt_16_pturn_left_pnd_one, R.drawable.tbt_17_pturn_right_pnd_one, R.drawable.tbt_18_roundaboutbt_left_pnd_one, R.drawable.tbt_19_roundaboutbt_right_pnd_one,
            R.drawable.tbt_20_merge_pnd_one, R.drawable.tbt_21_1st_highway_in_pnd_one, R.drawable.tbt_22_1st_highway_exit_pnd_one, R.drawable.tbt_23_1st_highway_in_left_pnd_one, R.drawable.tbt_24_1st_highway_exitbt_left_pnd_one,
            R.drawable.tbt_25_1st_highway_in_right_pnd_one, R.drawable.tbt_26_1st_highway_exitbt_right_pnd_one, R.drawable.tbt_27_2nd_highway_in_pnd_one, R.drawable.tbt_28_2nd_highway_exit_pnd_one, R.drawable.tbt_29_2nd_highway_in_left_pnd_one,
            R.drawable.tbt_30_2nd_highway_exitbt_left_pnd_one, R.drawable.tbt_31_2nd_highway_in_right_pnd_one, R.drawable.tbt_32_2nd_highway_exitbt_right_pnd_one, R.drawable.tbt_33_tunnel_pnd_one, R.drawable.tbt_34_overpass1_pnd_one,
            R.drawable.tbt_35_overpass2_pnd_one, R.drawable.tbt_36_overpass_left_pnd_one, R.drawable.tbt_37_overpass_right_pnd_one, R.drawable.tbt_38_underpass_pnd_one, R.drawable.tbt_39_underpass_left_pnd_one,
            R.drawable.tbt_40_underpass_right_pnd_one, R.drawable.tbt_41_leftbt_underpass_pnd_one, R.drawable.tbt_42_rightbt_underpass_pnd_one, R.drawable.tbt_43_tollgate_pnd_one, R.drawable.tbt_44_ferry_train_pnd_one,
            R.drawable.tbt_45_ferry_pnd_one, R.drawable.tbt_46_leftbt_overpass_pnd_one, R.drawable.tbt_47_rightbt_overpass_pnd_one,
            R.drawable.tbt_48_service_area_pnd_one, R.drawable.tbt_49_start_pnd_one, R.drawable.tbt_50_goal_pnd_one,
            R.drawable.tbt_51_via_1_pnd_one, R.drawable.tbt_52_via_2_pnd_one, R.drawable.tbt_53_via_3_pnd_one,
            R.drawable.tbt_54_restarea_pnd_one, R.drawable.tbt_55_via_pnd_one};

    /**
     * Next-maneuver list images for the one-map layout, with 55 entries in the same code order as
     * m_naNextTbt.
     */
    public static final int[] m_naNextTbtOnemap = {R.drawable.list_01_straight_pnd_one, R.drawable.list_02_turn_left_pnd_one, R.drawable.list_03_turn_right_pnd_one, R.drawable.list_04_turn_slight_left_pnd_one,
            R.drawable.list_05_turn_slight_right_pnd_one, R.drawable.list_06_turn_sharp_left_pnd_one, R.drawable.list_07_turn_sharp_right_pnd_one, R.drawable.list_08_ramp_left_pnd_one, R.drawable.list_09_ramp_right_pnd_one,
            R.drawable.list_10_fork_left_pnd_one, R.drawable.list_11_fork_right_pnd_one, R.drawable.list_12_keep_left_pnd_one, R.drawable.list_13_keep_right_pnd_one, R.drawable.list_14_uturn_left_pnd_one,
            R.drawable.list_15_uturn_right_pnd_one, R.drawable.list_16_pturn_left_pnd_one, R.drawable.list_17_pturn_right_pnd_one, R.drawable.list_18_roundabout_left_pnd_one, R.drawable.list_19_roundabout_right_pnd_one,
            R.drawable.list_20_merge_pnd_one, R.drawable.list_21_1st_highway_in_pnd_one, R.drawable.list_22_1st_highway_exit_pnd_one, R.drawable.list_23_1st_highway_in_left_pnd_one, R.drawable.list_24_1st_highway_exit_left_pnd_one,
            R.drawable.list_25_1st_highway_in_right_pnd_one, R.drawable.list_26_1st_highway_exit_right_pnd_one, R.drawable.list_27_2nd_highway_in_pnd_one, R.drawable.list_28_2nd_highway_exit_pnd_one,
            R.drawable.list_29_2nd_highway_in_left_pnd_one, R.drawable.list_30_2nd_highway_exit_left_pnd_one, R.drawable.list_31_2nd_highway_in_right_pnd_one, R.drawable.list_32_2nd_highway_exit_right_pnd_one,
            R.drawable.list_33_tunnel_pnd_one, R.drawable.list_34_overpass1_pnd_one, R.drawable.list_35_overpass2_pnd_one, R.drawable.list_36_overpass_left_pnd_one,
            R.drawable.list_37_overpass_right_pnd_one, R.drawable.list_38_underpass_pnd_one, R.drawable.list_39_underpass_left_pnd_one, R.drawable.list_40_underpass_right_pnd_one,
            R.drawable.list_41_left_underpass, R.drawable.list_42_right_underpass_pnd_one, R.drawable.list_43_tollgate_pnd_one, R.drawable.list_44_ferry_train_pnd_one,
            R.drawable.list_45_ferry_pnd_one, R.drawable.list_46_left_overpass_pnd_one, R.drawable.list_47_right_overpass_pnd_one, R.drawable.list_48_service_area_pnd_one,
            R.drawable.list_49_start_pnd_one, R.drawable.list_50_goal_pnd_one, R.drawable.list_51_via_1_pnd_one,
            R.drawable.list_52_via_2_pnd_one, R.drawable.list_53_via_3_pnd_one, R.drawable.list_54_restarea_pnd_one,
            R.drawable.list_55_via_pnd_one
    };

    /**
     * Plain set of current-maneuver images, read by getCurTbtImageRes with the same code-minus-one
     * indexing.
     */
    public static final int[] m_naCurTbt = {R.drawable.tbt_01_straight, R.drawable.tbt_02_turn_left, R.drawable.tbt_03_turn_right, R.drawable.tbt_04_turn_slightbt_left,
            R.drawable.tbt_05_turn_slightbt_right, R.drawable.tbt_06_turn_sharp_left, R.drawable.tbt_07_turn_sharp_right, R.drawable.tbt_08_ramp_left, R.drawable.tbt_09_ramp_right,
            R.drawable.tbt_10_fork_left, R.drawable.tbt_11_fork_right, R.drawable.tbt_12_keep_left, R.drawable.tbt_13_keep_right, R.drawable.tbt_14_uturn_left,
            R.drawable.tbt_15_uturn_right, R.drawable.tbt_16_pturn_left, R.drawable.tbt_17_pturn_right, R.drawable.tbt_18_roundaboutbt_left, R.drawable.tbt_19_roundaboutbt_right,
            R.drawable.tbt_20_merge, R.drawable.tbt_21_1st_highway_in, R.drawable.tbt_22_1st_highway_exit, R.drawable.tbt_23_1st_highway_in_left, R.drawable.tbt_24_1st_highway_exitbt_left,
            R.drawable.tbt_25_1st_highway_in_right, R.drawable.tbt_26_1st_highway_exitbt_right, R.drawable.tbt_27_2nd_highway_in, R.drawable.tbt_28_2nd_highway_exit, R.drawable.tbt_29_2nd_highway_in_left,
            R.drawable.tbt_30_2nd_highway_exitbt_left, R.drawable.tbt_31_2nd_highway_in_right, R.drawable.tbt_32_2nd_highway_exitbt_right, R.drawable.tbt_33_tunnel, R.drawable.tbt_34_overpass1,
            R.drawable.tbt_35_overpass2, R.drawable.tbt_36_overpass_left, R.drawable.tbt_37_overpass_right, R.drawable.tbt_38_underpass, R.drawable.tbt_39_underpass_left,
            R.drawable.tbt_40_underpass_right, R.drawable.tbt_41_leftbt_underpass, R.drawable.tbt_42_rightbt_underpass, R.drawable.tbt_43_tollgate, R.drawable.tbt_44_ferry_train,
            R.drawable.tbt_45_ferry, R.drawable.tbt_46_leftbt_overpass, R.drawable.tbt_47_rightbt_overpass,
            R.drawable.tbt_48_service_area, R.drawable.tbt_49_start, R.drawable.tbt_50_goal,
            R.drawable.tbt_51_via1, R.drawable.tbt_52_via2, R.drawable.tbt_53_via3, R.drawable.tbt_54_restarea_pnd, R.drawable.tbt_55_via_pnd};

    /**
     * Plain set of next-maneuver list images, read by getNextTbtImageRes.
     */
    public static final int[] m_naNextTbt = {R.drawable.list_01_straight, R.drawable.list_02_turn_left, R.drawable.list_03_turn_right, R.drawable.list_04_turn_slight_left,
            R.drawable.list_05_turn_slight_right, R.drawable.list_06_turn_sharp_left, R.drawable.list_07_turn_sharp_right, R.drawable.list_08_ramp_left, R.drawable.list_09_ramp_right,
            R.drawable.list_10_fork_left, R.drawable.list_11_fork_right, R.drawable.list_12_keep_left, R.drawable.list_13_keep_right, R.drawable.list_14_uturn_left,
            R.drawable.list_15_uturn_right, R.drawable.list_16_pturn_left, R.drawable.list_17_pturn_right, R.drawable.list_18_roundabout_left, R.drawable.list_19_roundabout_right,
            R.drawable.list_20_merge, R.drawable.list_21_1st_highway_in, R.drawable.list_22_1st_highway_exit, R.drawable.list_23_1st_highway_in_left, R.drawable.list_24_1st_highway_exit_left,
            R.drawable.list_25_1st_highway_in_right, R.drawable.list_26_1st_highway_exit_right, R.drawable.list_27_2nd_highway_in, R.drawable.list_28_2nd_highway_exit,
            R.drawable.list_29_2nd_highway_in_left, R.drawable.list_30_2nd_highway_exit_left, R.drawable.list_31_2nd_highway_in_right, R.drawable.list_32_2nd_highway_exit_right,
            R.drawable.list_33_tunnel, R.drawable.list_34_overpass1, R.drawable.list_35_overpass2, R.drawable.list_36_overpass_left, R.drawable.list_37_overpass_right,
            R.drawable.list_38_underpass, R.drawable.list_39_underpass_left, R.drawable.list_40_underpass_right, R.drawable.list_41_left_underpass, R.drawable.list_42_right_underpass,
            R.drawable.list_43_tollgate, R.drawable.list_44_ferry_train, R.drawable.list_45_ferry, R.drawable.list_46_left_overpass, R.drawable.list_47_right_overpass,
            R.drawable.list_48_service_area, R.drawable.list_49_start, R.drawable.list_50_goal,
            R.drawable.list_51_via1, R.drawable.list_52_via2, R.drawable.list_53_via3,
            R.drawable.list_54_restarea_pnd, R.drawable.list_55_via_pnd
    };

    /**
     * Returns a drawable id from m_naNextTbt for a guidance code, or -1 when the code has no
     * image.
     */
    public static int getNextTbtImageRes(int nTurnPoint) {
        if (nTurnPoint >= eTurn_viaGoalS && nTurnPoint <= eTurn_viaGoalE) {
            // Any via code collapses to 55 and then reads index 54; for example, 150 becomes 55
            // and returns m_naNextTbt[54].
            nTurnPoint = 55;
        } else if (nTurnPoint <= 0 || nTurnPoint >= 55) {
            return -1;
        }
        // Codes are 1-based: code 1 reads index 0 and code 54 reads index 53.
        return m_naNextTbt[nTurnPoint - 1];

    }

    /**
     * Same range rules as getNextTbtImageRes, but reads the one-map table and treats code 14
     * specially.
     */
    public static int getNextTbtImageRes_Onemap(int nTurnPoint) {
        if (nTurnPoint >= eTurn_viaGoalS && nTurnPoint <= eTurn_viaGoalE) {
            nTurnPoint = 55;
        } else if (nTurnPoint <= 0 || nTurnPoint >= 55) {
            return -1;
        }

        int m_nTurnPoint = -1;

        // Code 14 alone reads index 14 instead of 13, which is the entry numbered 15 in this
        // table, so codes 14 and 15 return the same id. Every other code reads index code minus
        // one, and the largest index reached stays 54.
        if (nTurnPoint == 14) {
            m_nTurnPoint = m_naNextTbtOnemap[nTurnPoint];
        } else {
            m_nTurnPoint = m_naNextTbtOnemap[nTurnPoint - 1];
        }

        return m_nTurnPoint;
    }


    /**
     * Current-maneuver counterpart of getNextTbtImageRes, with identical range checks and 1-based
     * indexing into m_naCurTbt.
     */
    public static int getCurTbtImageRes(int nTurnPoint) {
        if (nTurnPoint >= eTurn_viaGoalS && nTurnPoint <= eTurn_viaGoalE) {
            nTurnPoint = 55;
        } else if (nTurnPoint <= 0 || nTurnPoint >= 55) {
            return -1;
        }
        return m_naCurTbt[nTurnPoint - 1];

    }

    /**
     * One-map current-maneuver lookup; codes 14 and 15 both resolve to slot 14, as in
     * getNextTbtImageRes_Onemap.
     */
    public static int getCurTbtImageRes_Onemap(int nTurnPoint) {
        if (nTurnPoint >= eTurn_viaGoalS && nTurnPoint <= eTurn_viaGoalE) {
            nTurnPoint = 55;
        } else if (nTurnPoint <= 0 || nTurnPoint >= 55) {
            return -1;
        }

        int m_nTurnPoint = -1;

        if (nTurnPoint == 14) {
            m_nTurnPoint = m_naCurTbtOnemap[nTurnPoint];
        } else {
            m_nTurnPoint = m_naCurTbtOnemap[nTurnPoint - 1];
        }

        return m_nTurnPoint;
    }


    /**
     * Picks one of 36 compass frames for an angle in degrees, after reversing its direction with
     * 360 minus the input.
     */
    public static int getCompassImageRes(int nAngle) {
        int nIndex = 0;
        int nRest = 0;

        //   표시할시계방향의 각도인가?
        nAngle = 360 - nAngle;

        // After the flip, input 0 becomes 360 and inputs 1 to 4 become 359 to 356, so all of these
        // show frame 0.
        if (nAngle == 0 || nAngle > 355) {
            nIndex = 0;
        } else {
            // Each frame covers ten degrees, and the remainder rounds up only when it is above 5.
            // Input 84 becomes 276, giving index 27 and rest 6, so frame 28; input 85 becomes 275,
            // with rest 5, and stays at frame 27.
            nIndex = (nAngle / 10);
            nRest = (nAngle % 10);

            // With nAngle at most 355 in this branch, the index is at most 35, and 346 to 355 all
            // give frame 35.
            if (nIndex > 35) {
                nIndex = 0;
            } else if (nRest > 5) {
                nIndex++;
            }
        }

        int locId = R.drawable.compass_2_1_4_01;

        // The result is the base id plus the index, so the 36 compass drawables need consecutive
        // resource ids starting at compass_2_1_4_01.
        return locId + nIndex;
    }


    /**
     * Same angle-to-frame arithmetic as getCompassImageRes, offset from the bird-view compass base
     * drawable instead.
     */
    public static int getBirdViewCompassImageRes(int nAngle) {

        int nIndex = 0;
        int nRest = 0;

        //   표시할시계방향의 각도인가?
        nAngle = 360 - nAngle;

        if (nAngle == 0 || nAngle > 355) {
            nIndex = 0;
        } else {
            nIndex = (nAngle / 10);
            nRest = (nAngle % 10);

            if (nIndex > 35) {
                nIndex = 0;
            } else if (nRest > 5) {
                nIndex++;
            }
        }

        // Like the other compass set, the bird-view frames must occupy consecutive ids from
        // compass_b_01 for this offset to land on the right image.
        int locId = R.drawable.compass_b_01;

        return locId + nIndex;
    }

    //	박스를 펼친다.
    public static void expand(final View v) {
        // Measures the view at exactly its parent's current width with unbounded height, so
        // targetHeight is the full natural height. The view must already have a parent and layout
        // params, and a parent that is not yet laid out gives width 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view starts one pixel tall and visible, so the animation grows it from nearly
        // nothing rather than flashing at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Heights in between scale linearly; for a 300 px target, t = 0.5 gives 150 px. On
                // the last frame the height becomes WRAP_CONTENT, so the view can still resize
                // when its content changes after expanding.
                v.getLayoutParams().height =
                        interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Runs one millisecond per density-independent pixel: 300 px at density 2 gives 150 ms.
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }


    //	박스를 접는다.
    public static void collapse(final View v) {
        // Uses the height from the last measure pass, so the view should have been laid out; a
        // never-measured view gives 0 and the animation does nothing visible.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the final frame the view is hidden with GONE and its layout height is
                    // left at the last value set, which expand overwrites the next time it runs.
                    v.setVisibility(View.GONE);
                } else {
                    // Shrinks linearly; for 200 px at t = 0.25, this is 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration uses the same one millisecond per dp rule as expand, so a zero-height view
        // gets a zero-length animation.
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

}
