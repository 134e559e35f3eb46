/*
 * Saves camera output under a root path from PushSettings: dated screenshot and record folders,
 * plus a separate device image folder. startRecord builds the dated paths, creates the folders and
 * starts a new MP4Record. writeRecordData feeds that recorder and stopRecord ends it, and both do
 * nothing before the first startRecord. saveSnapshot copies the decoder's current frame into a
 * bitmap and writes it as a JPEG. A name passed in may contain slashes, and the part up to the
 * last slash is created as a subfolder.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.Relicam.ujet.suv.R;
import com.lorbemex.decoder.VideoDecoder;
import com.lorbemex.suv.storage.PushSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public final class FileSaver
{
    PushSettings storage;
    Context context;
    private String tag;
    private MP4Record recorder;
    /**
     * The last date string built by formatDate, rewritten on every start or save.
     */
    String date;
    private int jpegQuality;
    private String rootPath;
    private String recordDir;
    private String screenshotDir;
    private String showDevDir;
    
    public FileSaver(Context context)
    {
        tag = "FileSaver";
        this.context = context;
        storage = new PushSettings(context);
        // Read only here, so a later change to the setting is seen only by a new FileSaver.
        rootPath = storage.getFileManagerPath();
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1. The year is printed in full and the month and
     * day are padded to two digits, so a four-digit year gives an eight-character folder name.
     * Only the log shows the raw zero-based month.
     */
    private String formatDate()
    {
        Calendar calendar = Calendar.getInstance();
        date = String.format("%02d%02d%02d", 
                             calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Log.e(tag, "\u65E5\u671F = " + calendar.get(Calendar.MONTH)); // 日期
        return date;
    }
    
    /**
     * name is a path relative to the dated record folder. Its folder part is created first, then
     * the recorder is started on recordDir + name. Returns what recorder.start returns.
     */
    public final int startRecord(String name, int width, int height, int frameRate)
    {
        // Both dated folders are rebuilt and created on each start, so a new date gets new
        // folders.
        screenshotDir = rootPath + formatDate() + "/"
            + context.getString(R.string.save_screenshort)
            + "/";
        recordDir = rootPath + formatDate() + "/"
            + context.getString(R.string.local_record)
            + "/";
        
        File screenshotFolder = new File(screenshotDir);
        if(!screenshotFolder.exists())
        {
            screenshotFolder.mkdirs();
        }
        
        File localRecordFolder = new File(recordDir);
        if(!localRecordFolder.exists())
        {
            localRecordFolder.mkdirs();
        }
        
        // Each start creates a new recorder, and stopRecord and writeRecordData reach only this
        // latest one.
        recorder = new MP4Record();
        // For the name "Cam 3/123", slash is 5 and folder is "Cam 3/". With no slash, lastIndexOf
        // gives -1 and folder is empty, so recordDir itself is used.
        int slash = name.lastIndexOf("/");
        String folder = name.substring(0, slash + 1);
        File dir = new File(recordDir + folder);
        Log.e(tag, "path = " + recordDir + folder);
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        
        return recorder.start(recordDir + name, 
                    width, height, frameRate);
    }
    
    /**
     * Returns 1 when the JPEG is written. Returns -1 for a null decoder, a failed frame copy, a
     * failed compress or an IO error, and the bitmap is recycled on each of these paths. Mode 1
     * writes under the device image folder of storage.getRootPath(); any other mode writes under
     * the dated screenshot folder.
     */
    public final int saveSnapshot(String name, VideoDecoder videoDecoder, int mode)
    {
        if (videoDecoder == null )
            return -1;
        
        // Sized to the decoder's current video width and height, with four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(
            videoDecoder.getVideoWidth(), 
            videoDecoder.getVideoHeight(),
            Bitmap.Config.ARGB_8888);

        if (videoDecoder.copyFrameToBitmap(bitmap) < 0)
        {
            bitmap.recycle();
            return -1;
        }

        screenshotDir = rootPath + formatDate() + "/"
            + context.getString(R.string.save_screenshort)
            + "/";
        recordDir = rootPath + formatDate() + "/"
            + context.getString(R.string.local_record)
            + "/";
        
        String deviceImageDir = storage.getRootPath()
                + "/"
                + context.getString(R.string.show_dev_image)
                + "/";
        showDevDir = deviceImageDir;
        
        File screenshotFolder;
        if(mode == 1)
        {
            screenshotFolder = new File(deviceImageDir);
        }
        else
        {
            screenshotFolder = new File(screenshotDir);
        }
        if(!screenshotFolder.exists())
        {
            screenshotFolder.mkdirs();
        }
        
        // The dated record folder is created even when only a snapshot is saved.
        File localRecordFolder = new File(recordDir);
        if(!localRecordFolder.exists())
        {
            localRecordFolder.mkdirs();
        }
        
        jpegQuality = 80;
        // As in startRecord, the part of name up to the last slash becomes a subfolder of the
        // chosen base folder.
        int slash = name.lastIndexOf("/");
        String folder;
        if(mode == 1)
        {
            folder = name.substring(0, slash + 1);
            File folderToCreate = new File(deviceImageDir + folder);
            if(!folderToCreate.exists())
            {
                folderToCreate.mkdirs();
            }
        }
        else
        {
            folder = name.substring(0, slash + 1);
            File folderToCreate = new File(screenshotDir + folder);
            if(!folderToCreate.exists())
            {
                folderToCreate.mkdirs();
            }
        }
        
        File file; 
        // ".jpg" is appended here, so name carries no extension.
        if (mode == 1)
        {
            file = new File(deviceImageDir + name + ".jpg");
        }
        else
        {
            file = new File(screenshotDir + name + ".jpg");
        }

        OutputStream stream = null;
        try
        {
            stream = new FileOutputStream(file);
            if(bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream))
            {
                bitmap.recycle();
                return 1;
            }
            else
            {
                // A failed compress deletes the file it opened.
                file.delete();
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                        bitmap.recycle();
                        return -1;
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                bitmap.recycle();
                return -1;
            }
            
        }
        catch(IOException e)
        {
            e.printStackTrace();
            bitmap.recycle();
            return -1;
        }
        finally 
        {
            // Closes the stream once it has been opened, whichever path returned.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
        
    public final void stopRecord()
    {
        if(recorder != null)
        {
            recorder.stop();
        }
    }
    
    /**
     * @param data
     * @param timestamp
     */
    public final void writeRecordData(byte[] data, int timestamp)
    {
        if(recorder != null)
        {
            recorder.write(data, timestamp);
        }
    }
}
