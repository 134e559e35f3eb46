/*
 * Stand-in for the QR scanner library's capture screen (com.zf.myzxing.CaptureActivity). The
 * camera is a device: here its frame is the image file named by the system property
 * "myzxing.frame" (PNG or JPEG). The QR code in it is decoded with zxing core; the screen then
 * finishes with RESULT_OK and the decoded text in the extra "content", or with RESULT_CANCELED
 * when there is no frame or no QR code in it.
 */
package com.zf.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity
{
    public static final String FRAME_PROPERTY = "myzxing.frame";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String text = decode(System.getProperty(FRAME_PROPERTY));
        if (text != null)
        {
            Intent data = new Intent();
            data.putExtra("content", text);
            setResult(RESULT_OK, data);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String decode(String path)
    {
        if (path == null)
        {
            return null;
        }
        Bitmap frame = BitmapFactory.decodeFile(path);
        if (frame == null)
        {
            Log.e("CaptureActivity", "no camera frame in " + path);
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try
        {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        }
        catch (ReaderException e)
        {
            Log.e("CaptureActivity", "no QR code in " + path);
            return null;
        }
    }
}
