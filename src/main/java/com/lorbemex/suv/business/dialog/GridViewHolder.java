/*
 * Caches the three image views of one grid cell so a recycled cell can skip findViewById.
 */
package com.lorbemex.suv.business.dialog;

import android.widget.ImageView;

final class GridViewHolder
{
	final GridImageAdapter owner;

	ImageView iconView;
	ImageView deleteView;
	ImageView videoView;

	GridViewHolder(GridImageAdapter adapter)
	{
		owner = adapter;
	}
}
