/*
 * RadioGroup that, once inflated, gives its first six children custom segment background drawables
 * in a fixed order, so its layout must supply at least six children.
 */
package com.lorbemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.Relicam.ujet.suv.R;

public class SegmentedRadioGroup extends RadioGroup {
    public SegmentedRadioGroup(Context context) {
	super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * Runs after the XML children exist; with fewer than six children, getChildAt returns null and
     * the call fails.
     */
    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();

	// change to our custom backgrounds
	super.getChildAt(0).setBackgroundResource(R.drawable.cha_auto);
	super.getChildAt(1).setBackgroundResource(R.drawable.cha_1);
	super.getChildAt(2).setBackgroundResource(R.drawable.cha_4);
	super.getChildAt(3).setBackgroundResource(R.drawable.cha_8);
	super.getChildAt(4).setBackgroundResource(R.drawable.cha_16);
	super.getChildAt(5).setBackgroundResource(R.drawable.cha_32);
	
    }
}
