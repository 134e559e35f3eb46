/*
 * Lets DevList's SimpleAdapter put Bitmap values into ImageViews. For any other view and data
 * pairing it returns false, leaving that binding to the adapter's default handling.
 */
package com.lorbemex.suv.business;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class DeviceImageViewBinder implements SimpleAdapter.ViewBinder {
    private final DevList list;

    DeviceImageViewBinder(final DevList list) {
        this.list = list;
    }
    @Override
    public final boolean setViewValue(final View view, final Object data, final String textRepresentation) {

        // 判断是否为我们的图片ImageView 并且对于的view不为空返回true
        if ((view instanceof ImageView) & (data instanceof Bitmap)) {

            ImageView iv = (ImageView) view;
            Bitmap bm = (Bitmap) data; // Bitmap data用于得到图片资源。

            iv.setImageBitmap(bm);
            return true;
        }

        return false;
    }
}
