package pickerview.utils;

import android.view.Gravity;

import com.miterix.androidhelper.R;

/**
 * Picks the slide animation resource for a picker shown at a given gravity.
 */

public class PickerViewAnimateUtil {
    private final static int INVALID = -1;

    /**
     * @return resourceId, or INVALID when the gravity has no animation
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}
