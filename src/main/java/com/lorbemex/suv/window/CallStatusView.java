/*
 * Builds an on-screen overlay for one call window: a RelativeLayout container that fills the given
 * parent, with seven labels pinned to its corners and centre and a hidden loading spinner. The
 * constructor must run first, because it creates every view that the setters later use. Callers
 * then fill the labels, switch the video and talk icon backgrounds, and show or hide the spinner.
 * resize adjusts text size and container size to a grid of 1, 4 or 9 windows by detaching the
 * container from the parent and attaching it again.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

/**
 * Keeps a reference to each child view so the setters, reset and resize can reach them after
 * construction.
 */
public final class CallStatusView {
	private ViewGroup parentView;
	private RelativeLayout container;
	private TextView statusText;
	private TextView nameText;
	private TextView bottomText;
	private TextView centerText;
	private TextView videoIcon;
	private TextView rightText;
	private TextView talkIcon;
	private ProgressBar loadingBar;
	/**
	 * Current label size, in scaled pixels as TextView.setTextSize(float) uses; 16 matches the
	 * one-window case in resize and is applied to every label again on each resize.
	 */
	private float textSize = 16f;
	private Context context;

	public CallStatusView(Context context, ViewGroup parent) {
		this.parentView = parent;
		this.context = context;
		this.container = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.container.setLayoutParams(containerParams);
		this.parentView.addView(this.container);
		this.videoIcon = new TextView(this.context);
		// These ids are anchors for the ABOVE rules below: nameText sits above id 2 (bottomText),
		// statusText above id 3 (nameText), and rightText above id 4 (talkIcon), giving a
		// three-line stack at bottom left and a two-line stack at bottom right.
		this.videoIcon.setId(0);
		this.videoIcon.setTextColor(Color.RED);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoParams.setMargins(10, 10, 0, 0);
		this.container.addView(this.videoIcon, videoParams);
		this.centerText = new TextView(this.context);
		this.centerText.setId(1);
		this.centerText.setTextColor(Color.GREEN);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.container.addView(this.centerText, centerParams);
		this.bottomText = new TextView(this.context);
		this.bottomText.setId(2);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomParams.setMargins(10, 0, 0, 10);
		this.container.addView(this.bottomText, bottomParams);
		this.nameText = new TextView(this.context);
		this.nameText.setId(3);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placing nameText above bottomText with a 6 px gap only works because bottomText was
		// given id 2 and added first.
		nameParams.addRule(RelativeLayout.ABOVE, 2);
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nameParams.setMargins(10, 0, 0, 6);
		this.container.addView(this.nameText, nameParams);
		this.statusText = new TextView(this.context);
		this.statusText.setId(6);
		RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusParams.addRule(RelativeLayout.ABOVE, 3);
		statusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		statusParams.setMargins(10, 0, 0, 6);
		this.container.addView(this.statusText, statusParams);
		this.talkIcon = new TextView(this.context);
		this.talkIcon.setId(4);
		RelativeLayout.LayoutParams talkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		talkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		talkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		talkParams.setMargins(0, 0, 10, 10);
		this.container.addView(this.talkIcon, talkParams);
		this.rightText = new TextView(this.context);
		this.rightText.setId(5);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ABOVE, 4);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.setMargins(0, 0, 10, 6);
		this.container.addView(this.rightText, rightParams);
		// Runs before the spinner is created, since applyTextSize only touches the seven labels.
		this.applyTextSize(this.textSize);
		this.loadingBar = new ProgressBar(this.context);
		// The spinner starts hidden until setActive(true) is called.
		this.loadingBar.setVisibility(View.INVISIBLE);
		int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
		// The spinner is a square a quarter of the screen width on each side, e.g. 1080 px wide
		// gives 270 x 270.
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(widthPixels / 4, widthPixels / 4);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.container.addView(this.loadingBar, loadingParams);
	}

	private void applyTextSize(float size) {
		this.videoIcon.setTextSize(size);
		this.centerText.setTextSize(size);
		this.bottomText.setTextSize(size);
		this.nameText.setTextSize(size);
		this.statusText.setTextSize(size);
		this.talkIcon.setTextSize(size);
		this.rightText.setTextSize(size);
	}

	/**
	 * Hides the spinner and blanks all seven texts; the backgrounds set by setVideoState and
	 * setTalkState are left as they are.
	 */
	public final void reset() {
		this.setActive(false);
		this.videoIcon.setText("");
		this.centerText.setText("");
		this.bottomText.setText("");
		this.nameText.setText("");
		this.statusText.setText("");
		this.talkIcon.setText("");
		this.rightText.setText("");
	}

	/**
	 * A width of 0 makes the whole call do nothing. Only counts 1, 4 and 9 change the text size;
	 * any other count keeps the previous size but still resizes the container.
	 */
	public final void resize(int windowCount, int width, int height) {
		if (width != 0) {
			switch (windowCount) {
			case 1:
				this.textSize = 16f;
				break;
			case 4:
				this.textSize = 12.5f;
				break;
			case 9:
				this.textSize = 9f;
			}

			this.applyTextSize(this.textSize);
			// The container is detached, given fixed width x height params and attached again so
			// the parent lays it out at the new size.
			this.parentView.removeView(this.container);
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width, height);
			this.container.setLayoutParams(containerParams);
			// After a resize the spinner is a quarter of each dimension and no longer square, e.g.
			// 800 x 600 gives 200 x 150.
			RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(width / 4, height / 4);
			loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.container.removeView(this.loadingBar);
			this.container.addView(this.loadingBar, loadingParams);
			this.parentView.addView(this.container);
		}
	}

	/**
	 * Only the exact string "1" shows the video drawable; any other value sets a transparent
	 * background, and null throws because equals is called on it.
	 */
	public final void setVideoState(String videoState) {
		if (videoState.equals("1")) {
			this.videoIcon.setBackgroundResource(R.drawable.videoing);
		} else {
			this.videoIcon.setBackgroundResource(R.color.transparent);
		}
	}

	/**
	 * topName goes to the label stacked directly above the bottom-left label that gets bottomName.
	 */
	public final void setNames(String topName, String bottomName) {
		this.nameText.setText(topName);
		this.bottomText.setText(bottomName);
	}

	/**
	 * INVISIBLE rather than GONE keeps the spinner's space in the layout while hidden.
	 */
	public final void setActive(boolean isLoading) {
		if (isLoading) {
			this.loadingBar.setVisibility(View.VISIBLE);
		} else {
			this.loadingBar.setVisibility(View.INVISIBLE);
		}
	}

	public final void setCenterText(String text) {
		this.centerText.setText(text);
	}

	/**
	 * The status text is the top line of the bottom-left stack.
	 */
	public final void showStatus(String status) {
		this.statusText.setText(status);
	}

	/**
	 * Same rule as setVideoState: only "1" shows the talking drawable, anything else clears it,
	 * and null throws.
	 */
	public final void setTalkState(String talkState) {
		if (talkState.equals("1")) {
			this.talkIcon.setBackgroundResource(R.drawable.talking);
		} else {
			this.talkIcon.setBackgroundResource(R.color.transparent);
		}
	}
}
