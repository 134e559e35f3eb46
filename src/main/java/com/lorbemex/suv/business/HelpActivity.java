/*
 * Shows a two-page help screen in a ViewFlipper and moves between the pages on horizontal flings,
 * wrapping around at either end. onCreate builds the page-indicator dots and wires the return
 * button. Touches that reach the activity go to a GestureDetector, whose onFling callback flips
 * the page and moves the highlighted dot. currentPage and the dots are shared state kept in step,
 * so exactly one of the two dots shows dot2.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.Relicam.ujet.suv.R;

public class HelpActivity extends Activity implements
		GestureDetector.OnGestureListener {

	ViewFlipper flipper;
	LinearLayout dotLayout;
	GestureDetector gestureDetector;
	ImageView[] dots;
	/**
	 * Index of the page shown. It stays 0 or 1 after every fling.
	 */
	int currentPage = 0;
	Button returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper);
		flipper = (ViewFlipper) findViewById(R.id.flipper_1);
		dotLayout = (LinearLayout) findViewById(R.id.layout_11);
		returnButton = (Button) findViewById(R.id.button_helper_return);
		HelpCloseListener listener = new HelpCloseListener(this);
		returnButton.setOnClickListener(listener);

		dots = new ImageView[3];
		gestureDetector = new GestureDetector(this);
		// Adds one dot per page. The first dot starts highlighted to match the flipper's first
		// page.
		for (int i = 0; i < 2; i++) {
			dots[i] = new ImageView(this);
			dots[i].setBackgroundResource(R.drawable.dot1);
			if (i == 0) {
				dots[0].setBackgroundResource(R.drawable.dot2);
			}
			dotLayout.addView(dots[i]);
		}

	}

	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// Direction is judged only from the start and end x positions, and velocity and y are
		// ignored. A fling whose start and end x are equal changes nothing and returns false.
		if (e1.getX() > e2.getX()) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.showNext();
			currentPage++;
			// Forward fling: reaching page 1 moves the highlight from dot 0 to dot 1. Reaching 2
			// wraps: dot 1 is cleared, currentPage resets to 0 and dot 0 is lit.
			if ((currentPage > 0) && (currentPage < 2)) {
				dots[currentPage].setBackgroundResource(R.drawable.dot2);
				dots[currentPage - 1].setBackgroundResource(R.drawable.dot1);
			} else {
				dots[currentPage - 1].setBackgroundResource(R.drawable.dot1);
				currentPage = 0;
				dots[currentPage].setBackgroundResource(R.drawable.dot2);
			}
			flag = true;
		} else if (e1.getX() < e2.getX()) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));

			flipper.showPrevious();
			currentPage--;
			// Backward fling: going from 1 to 0 moves the highlight from dot 1 to dot 0. Going
			// from 0 to -1 wraps: dot 0 is cleared, currentPage becomes 1 and dot 1 is lit.
			if ((currentPage >= 0) && (currentPage < 2)) {
				dots[currentPage].setBackgroundResource(R.drawable.dot2);
				dots[currentPage + 1].setBackgroundResource(R.drawable.dot1);
			} else {
				dots[currentPage + 1].setBackgroundResource(R.drawable.dot1);
				currentPage = 1;
				dots[currentPage].setBackgroundResource(R.drawable.dot2);
			}
			flag = true;

		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
