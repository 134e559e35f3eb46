/*
 * Runs on the adapter's executor thread to make one thumbnail. For items with selected set it
 * decodes the file as an image. On OutOfMemoryError it retries at a lower resolution, and on a
 * second failure it sends message 1. Otherwise it builds a video thumbnail scaled to the cell
 * size. Each success stores the bitmap on the item and on the view tag, then sends message 0 so
 * the handler sets it on the UI thread.
 */
package com.lorbemex.suv.business.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Message;
import android.provider.MediaStore;

final class ThumbnailDecodeTask implements Runnable
{
	final ThumbnailTask owner;

	ThumbnailDecodeTask(ThumbnailTask task)
	{
		owner = task;
	}

	@Override
	public void run()
	{
		if (owner.item.selected)
		{
			// Default options decode at full resolution.
			BitmapFactory.Options options = new BitmapFactory.Options();

			Bitmap bitmap;
			try
			{
				bitmap = BitmapFactory.decodeFile(owner.item.title, options);

				owner.item.thumbnail = bitmap;

				Message message = owner.owner.handler.obtainMessage(0);
				// The bitmap travels on the view's tag; the message carries only the view, and the
				// handler reads the tag back.
				owner.imageView.setTag(bitmap);
				message.obj = owner.imageView;
				message.sendToTarget();
			}
			catch (OutOfMemoryError ex)
			{
				try
				{
					// inSampleSize 8 decodes at one eighth of the width and height, e.g. 4000x3000
					// becomes 500x375.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(owner.item.title, options);

					owner.item.thumbnail = bitmap;

					Message message = owner.owner.handler.obtainMessage(0);
					owner.imageView.setTag(bitmap);
					message.obj = owner.imageView;
					message.sendToTarget();
				}
				catch (OutOfMemoryError ex2)
				{
					// Message 1 has no view attached; ThumbnailHandler takes no action for it.
					Message message = owner.owner.handler.obtainMessage(1);
					message.sendToTarget();
				}
			}
		}
		// 如果是视频文件
		else
		{
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(owner.item.title, MediaStore.Images.Thumbnails.MINI_KIND);

			// Crops and scales to a thumbSize square. OPTIONS_RECYCLE_INPUT frees the larger
			// source bitmap.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, owner.owner.thumbSize,
					owner.owner.thumbSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

			owner.item.thumbnail = bitmap;

			Message message = owner.owner.handler.obtainMessage(0);
			owner.imageView.setTag(bitmap);
			message.obj = owner.imageView;
			message.sendToTarget();
		}
	}
}
