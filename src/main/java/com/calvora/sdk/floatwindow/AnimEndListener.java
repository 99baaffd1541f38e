/*
 * Moves the floating window to a stored target through FloatController.moveTo once its animation
 * finishes without being cancelled.
 */
package com.calvora.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class AnimEndListener extends AnimatorListenerAdapter {
    final FloatController host;
    private boolean cancelled; final float targetX, targetY;

    AnimEndListener(FloatController host, float x , float y){
        this.host = host;
        targetX = x ; targetY = y;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Log.i("game.sdk.", "end");
        // Animator calls onAnimationEnd after onAnimationCancel too, so this flag stops a
        // cancelled slide from jumping to its target. The int casts truncate the float targets, so
        // 12.9 becomes 12.
        if (!cancelled) {
            host.moveTo((int) targetX, (int) targetY);
        }
    }
}
