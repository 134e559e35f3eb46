/*
 * Posted to the adapter's handler after a 100 ms delay. When run, it passes a ThumbnailDecodeTask
 * for the same view and item to the single-thread executor, so decoding never blocks the handler
 * thread.
 */
package com.lorbemex.suv.business.dialog;

import android.widget.ImageView;

final class ThumbnailTask implements Runnable
{
	final GridImageAdapter owner;

	ImageView imageView;
	Item item;

	public ThumbnailTask(GridImageAdapter adapter, ImageView iv, Item item2)
	{
		owner = adapter;

		item = item2;
		imageView = iv;
	}

	@Override
	public void run()
	{
		ThumbnailDecodeTask decodeTask = new ThumbnailDecodeTask(this);
		owner.executor.execute(decodeTask);
	}
}
