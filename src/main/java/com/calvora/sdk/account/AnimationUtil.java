/*
 * Builds a spinner animation that turns a full circle forever at constant speed, one turn every
 * 2000 ms, pivoting on the centre of a thumb-sized area taken from DimensionConfig.
 */
package com.calvora.sdk.account;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.calvora.sdk.config.DimensionConfig;

public class AnimationUtil {
    public static RotateAnimation createSpinAnimation(Context context) {
        // The pivots are absolute pixel offsets from the view's left and top edges; integer
        // division rounds down, so a width of 45 gives a pivot of 22.
        int widthPivot = DimensionConfig.thumbWidth / 2;
        int heightPivot = DimensionConfig.thumbHeight / 2;
        RotateAnimation animation = new RotateAnimation(0, 360, widthPivot,
                heightPivot);

        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        return animation;
    }
}
