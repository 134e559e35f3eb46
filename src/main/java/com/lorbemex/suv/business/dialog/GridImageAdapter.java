/*
 * Shows file items as square thumbnails in a grid, reusing cells through GridViewHolder. If an
 * item has no thumbnail yet, getView posts a ThumbnailTask to the handler. That task passes the
 * decode to the single-thread executor. ThumbnailDecodeTask stores the bitmap on the item and the
 * view tag, then messages ThumbnailHandler, which sets the bitmap on the UI thread. Later calls to
 * getView use the cached item.thumbnail directly.
 */
package com.lorbemex.suv.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.Relicam.ujet.suv.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GridImageAdapter extends ItemListAdapter
{
	/**
	 * ThumbnailHandler calls the no-argument Handler constructor, so it binds to the looper of the
	 * thread that builds this adapter. That thread must have one, normally the UI thread.
	 */
	Handler handler = new ThumbnailHandler(this);
	/**
	 * One worker thread, so thumbnail decodes run one at a time in the order they were submitted.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();

	int thumbSize;

	public GridImageAdapter(Context context, List items)
	{
		super(context, items);

		// The context must be an Activity or the cast fails. Cell size is screen width / 3.2: a
		// 720 px width gives 225 px cells.
		thumbSize = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3.2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GridViewHolder holder;

		// New cells get a holder stored as the view tag. Recycled cells read it back instead of
		// calling findViewById again.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_gridview, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));

			holder = new GridViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iconofgriditem);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.delofgriditem);
			holder.videoView = (ImageView) convertView.findViewById(R.id.videoofgriditem);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder) convertView.getTag();
		}

		Item item = getItemAt(position);

		ImageView iconImageView = holder.iconView;

		// A missing thumbnail is requested 100 ms later. A recycled cell keeps its old image until
		// the decoded bitmap arrives.
		if (item.thumbnail != null)
			iconImageView.setImageBitmap(item.thumbnail);
		else
			handler.postDelayed(new ThumbnailTask(this, iconImageView, item), 100);

		// The overlay is hidden for items whose selected flag is set; the decoder also uses that
		// flag to decode the file as a still image.
		if (item.selected)
			holder.videoView.setVisibility(View.GONE);
		else
			holder.videoView.setVisibility(View.VISIBLE);

		// Status 0 hides the delete icon; 1 and 2 show it with different backgrounds.
		switch (item.status)
		{
		case 0:
			holder.deleteView.setVisibility(View.GONE);
			break;

		case 1:
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setBackgroundResource(R.drawable.selectable_grid);
			break;

		case 2:
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setBackgroundResource(R.drawable.selected_grid);
			break;
		}

		return convertView;
	}
}
