/*
 * Animation listener whose three callbacks are empty; the DevList it stores is never read, so
 * attaching it changes no animation behavior.
 */
package com.lorbemex.suv.business;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {
    private final DevList list;

    NoOpAnimationListener(final DevList list) {
        this.list = list;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
