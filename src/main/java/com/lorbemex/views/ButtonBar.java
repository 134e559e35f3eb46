/*
 * Horizontal row of equally wide text or image buttons built into a LinearLayout. Every click is
 * routed through an inner listener that first moves the pressed background to the clicked button
 * and then calls the caller's listener. With a pressed background of 0 the highlight is off and
 * clicks pass straight through. The buttons list keeps them in the order added, which is what
 * pressFirst relies on.
 */
package com.lorbemex.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of equally wide buttons. With a pressed background (non-zero), the clicked button shows
 * it until another button is clicked.
 */
public class ButtonBar {
	private final LinearLayout container;
	/**
	 * Drawable resource for the pressed button; 0 turns highlighting off.
	 */
	private final int pressedBackground;
	private final ArrayList<View> buttons = new ArrayList<View>();

	public ButtonBar(Context context, int pressedBackground) {
		this.pressedBackground = pressedBackground;
		this.container = new LinearLayout(context);
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		this.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setContainerBackground(int resId) {
		this.container.setBackgroundResource(resId);
	}

	public Button addTextButton(String text, View.OnClickListener listener) {
		Button button = new Button(this.container.getContext());
		button.setText(text);
		this.add(button, listener);
		return button;
	}

	public ImageButton addImageButton(int resId, View.OnClickListener listener) {
		ImageButton button = new ImageButton(this.container.getContext());
		button.setImageResource(resId);
		this.add(button, listener);
		return button;
	}

	private void add(View button, View.OnClickListener listener) {
		// Buttons start transparent, so the pressed background is the only visible mark.
		button.setBackgroundColor(Color.TRANSPARENT);
		// listener must not be null, since the wrapper calls it without a check.
		button.setOnClickListener(new PressListener(listener));
		this.buttons.add(button);
		// Width 0 with weight 1 gives each button an equal share of the row: four buttons get a
		// quarter each.
		this.container.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Marks the first button as pressed without clicking it.
	 */
	public void pressFirst() {
		// An empty bar is left as it is.
		if (!this.buttons.isEmpty()) {
			this.press(this.buttons.get(0));
		}
	}

	/**
	 * Clears every other button, so at most one shows the pressed background at a time.
	 */
	private void press(View pressed) {
		if (this.pressedBackground == 0) {
			return;
		}
		for (View button : this.buttons) {
			if (button == pressed) {
				button.setBackgroundResource(this.pressedBackground);
			} else {
				button.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	public View getContainer() {
		return this.container;
	}

	/**
	 * Moves the pressed background to the clicked button, then hands the click on.
	 */
	private final class PressListener implements View.OnClickListener {
		private final View.OnClickListener listener;

		PressListener(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View view) {
			ButtonBar.this.press(view);
			this.listener.onClick(view);
		}
	}
}
