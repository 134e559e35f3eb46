/*
 * Follows page swipes on the welcome pager: it moves the dot indicator to the new page, shows the
 * welcome button only on page index 2 and hides it on every other page.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.lorbemex.views.DotIndicator;
import com.lorbemex.views.PageChangeListener;

final class WelcomeSwitchListener implements PageChangeListener {
    private final DotIndicator dotView;
    final WelcomeActivity welcomeActivity;

    WelcomeSwitchListener(WelcomeActivity activity, DotIndicator dotIndicator) {
        super();
        welcomeActivity = activity;
        dotView = dotIndicator;
    }

    @Override
    public final void onPageSelected(int pos) {
        dotView.setCurrent(pos);
        if (pos == 2) {
            welcomeActivity.welcomeButton.setVisibility(View.VISIBLE);
        } else {
            welcomeActivity.welcomeButton.setVisibility(View.GONE);
        }
    }
}
