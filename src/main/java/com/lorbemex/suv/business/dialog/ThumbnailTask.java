package com.lorbemex.suv.business.dialog;

import android.widget.ImageView;

final class ThumbnailTask implements Runnable
{
	final GridImageAdapter owner;

	ImageView imageView;
	Item item;

	public ThumbnailTask(GridImageAdapter adapter, ImageView imageView, Item item)
	{
		owner = adapter;

		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void run()
	{
		ThumbnailDecodeTask decodeTask = new ThumbnailDecodeTask(this);
		owner.executor.execute(decodeTask);
	}
}
