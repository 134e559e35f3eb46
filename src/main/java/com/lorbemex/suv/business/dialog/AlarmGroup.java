/*
 * Builds a titled list panel from the titledlist layout: the constructor inflates it, sets the
 * title text, and routes item taps through ListItemClickListener to the given ListListener.
 * setAdapter attaches an AlarmLogAdapter and then sizes the list to its row count. getView returns
 * the panel for the caller to place.
 */
package com.lorbemex.suv.business.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Relicam.ujet.suv.R;

public final class AlarmGroup {
	private RelativeLayout container;

	private ListView listView;

	private TextView titleView;

	private Context context;

	public AlarmLogAdapter adapter;

	/**
	 * Package-visible so ListItemClickListener can read it; it may be null, and then taps are
	 * ignored.
	 */
	ListListener listener;

	public AlarmGroup(Context ctx, String title, ListListener l) {
		this.context = ctx;
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.titledlist, null);
		this.container = layout;
		this.titleView = ((TextView) layout.findViewById(R.id.listTitle));
		this.titleView.setText(title);
		this.listener = l;

		this.listView = ((ListView) layout.findViewById(R.id.listContent));
		this.listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * Height in pixels is rows × 31 × density + 2; for example, 4 rows at density 2.0 give 4*31*2
	 * = 248, plus 2 = 250. The adapter must already be set, so call this through setAdapter or
	 * after it.
	 */
	public final void refreshViewHeight() {
		ViewGroup.LayoutParams localLayoutParams = this.listView
				.getLayoutParams();
		float f = this.context.getResources().getDisplayMetrics().density;
		Log.e("refreshViewHeight:density", f + "");
		localLayoutParams.height = (int) (this.adapter.getCount() * 31 * f) + 2;
		Log.e("refreshViewHeight:height", f * 30.0F + "");
		this.listView.setLayoutParams(localLayoutParams);
	}

	public final void setAdapter(AlarmLogAdapter paramAlarmLogAdapter) {
		this.adapter = paramAlarmLogAdapter;
		this.listView.setAdapter(paramAlarmLogAdapter);
		refreshViewHeight();
	}

	public final RelativeLayout getView() {
		return this.container;
	}
}
