/*
 * Runs on the adapter's looper thread and applies decoded thumbnails. Message 0 sets the bitmap
 * held in the image view's tag onto that view. Message 1 and all other codes are ignored.
 */
package com.lorbemex.suv.business.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ThumbnailHandler extends Handler
{
	final GridImageAdapter owner;

	ThumbnailHandler(GridImageAdapter adapter)
	{
		owner = adapter;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);

		switch (message.what)
		{
		// The bitmap must already be on the tag before the message is sent; ThumbnailDecodeTask
		// sets it first.
		case 0:
			ImageView imageView = (ImageView) message.obj;
			Bitmap bitmap = (Bitmap) imageView.getTag();
			imageView.setImageBitmap(bitmap);

			break;
		case 1:
			break;
		default:
			break;
		}
	}
}
