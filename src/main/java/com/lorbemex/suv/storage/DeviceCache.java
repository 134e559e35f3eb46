/*
 * Holds a process-wide list of Device objects, each serialized to its own file in one folder, plus
 * a list of Boolean flags kept at the same indexes. getCache loads the folder on first use.
 * loadFromDisk reads every file, remembers which file each device came from, and appends devices
 * whose name is not yet listed, each with a false flag. overwriteRecord rewrites an entry into its
 * remembered file. delete removes the first file whose record has the entry's name, then the entry
 * and its flag.
 */
package com.lorbemex.suv.storage;

import android.util.Log;

import com.lorbemex.suv.data.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public final class DeviceCache {
    /**
     * Null until the first loadFromDisk, which installs the list subclass defined there; size
     * reports 0 until then.
     */
    private static ArrayList<Device> cache;
    /**
     * Flag i belongs to cache entry i; delete shifts later flags left to keep that pairing.
     */
    public static ArrayList<Boolean> flags =new ArrayList<Boolean>();
    /** The file each cached device was read from or saved to. */
    private static HashMap<Device, File> files = new HashMap<Device, File>();
    /** Folder of the device records, in this app's data directory. */
    public static String directory = "/data/data/com.Relicam.ujet.suv/device";
	/**
	 * Reads one serialized Device; a corrupted stream header or an unknown class yields null and
	 * keeps the file, while any other I/O error, such as an empty or truncated file, deletes the
	 * file and yields null.
	 */
	private static Device readRecord(File file)
			  {
			    FileInputStream fis = null;
			 try
			    {
			      fis = new FileInputStream(file);
			    }
			    catch (FileNotFoundException e) {
			        Log.d("DeviceCache", "FileNotFoundException");
			        e.printStackTrace();
			    }
			    ObjectInputStream ois = null;
			    Device device = null;
			    try
			    {
			      ois = new ObjectInputStream(fis);
			      try
			      {
			    	  device = (Device)ois.readObject();
			      }
			      catch (ClassNotFoundException e) {
			    	  Log.d("DeviceCache", "ClassNotFoundException");
			        e.printStackTrace();
			      }
			     ois.close();
			    }
			    catch (StreamCorruptedException e)
			    {
			      Log.d("DeviceCache", "StreamCorruptedException");
			      e.printStackTrace();
			    }
			    catch (IOException e)
			    {
			      Log.d("DeviceCache", "IOException");
			      file.delete();
			      e.printStackTrace();
			    }
			    return device;
			  }
    /**
     * Only the first call reads the folder; later calls return the same list without touching the
     * disk, so files written afterwards appear only after an explicit loadFromDisk.
     */
    public static ArrayList<Device> getCache() {
		   if(cache==null){loadFromDisk();
	        Log.e("DeviceCache", "num"+cache.size());
		   return cache;}
		   else return cache;
		  }
    
    public static void delete(int index) {
    	      File deviceDirectory = new File(directory);
		      boolean dirExists = deviceDirectory.exists();
		        if(!dirExists){return;}
		        // The cache must already be loaded, since its size is read here; an out-of-range
		        // index does nothing.
		        if (index < 0 || index >= cache.size()) return;
		      Device cached = cache.get(index);
		      File[] files = deviceDirectory.listFiles();
		      // Files are matched by device name rather than through the files map, and reading
		      // each one may itself delete files that fail to read; if no file matches or none can
		      // be deleted, the cache entry stays.
		      for (File f : files) {
		        Device stored = readRecord(f);
		        if (stored == null) continue;
		        if ((cached.getName().equals(stored.getName())) && (f.delete())) {
		          cache.remove(index);
		          // Shift flags after index one place left, then drop the last: flags [a,b,c] with
		          // index 0 become [b,b,c], then [b,c,c], then [b,c].
		          for(int i=index;i<flags.size()-1;i++)
		          {
		        	  flags.set(i, flags.get(i+1));
		          }
		          flags.remove(flags.size()-1);
		          Log.e("DeviceCache", "delete" + "  " + index);
		          break;
		        }
		      }
		    }
    /**
     * Writes the device to a new file named from the current time, day 45, 9:05:07.012 giving
     * "dev<year>:45:9:5:712.ser"; a name already in the folder gets "-1", "-2"... before ".ser".
     * The cache is not updated here; loadFromDisk adds the device by name. Returns false when the
     * file cannot be created.
     */
    public static boolean saveRecord(Device device)
			  {
			    Log.e("DeviceCache", "savefile");
			    File deviceDirectory = new File(directory);
				deviceDirectory.mkdirs();
			    Calendar rightNow = Calendar.getInstance();
			    StringBuilder sb = new StringBuilder();
			    
			    sb.append("dev");
			    sb.append(rightNow.get(Calendar.YEAR));
			    sb.append(":");
			    sb.append(rightNow.get(Calendar.DAY_OF_YEAR));
			    sb.append(":");
			    sb.append(rightNow.get(Calendar.HOUR_OF_DAY));
			    sb.append(":");
			    sb.append(rightNow.get(Calendar.MINUTE));
			    sb.append(":");

			    sb.append(rightNow.get(Calendar.SECOND));
			    sb.append(rightNow.get(Calendar.MILLISECOND));
			    sb.append(".");
			    sb.append("ser");
		    File file = new File(deviceDirectory, sb.toString());
		    // Each try replaces ".ser" in the base name, so candidates run base-1, base-2 rather
		    // than stacking suffixes.
		    for (int n = 1; file.exists(); n++)
		    	file = new File(deviceDirectory, sb.toString().replace(".ser", "-" + n + ".ser"));
		    // The file is recorded before writing, so the mapping exists even if the write below
		    // fails.
		    files.put(device, file);
			    
			    FileOutputStream fos = null;
			    try {
			      fos = new FileOutputStream(file);
			    } catch (FileNotFoundException e) {
			    	Log.d("DeviceCache", "FileNotFoundException");
			      return false;
			    }
			    
			    ObjectOutputStream oos = null;
			    try {
			      oos = new ObjectOutputStream(fos);
			      Log.d("DeviceCache", "oos success");
			      oos.writeObject(device);
			      oos.flush();
			    } catch (IOException e) {
			    	Log.d("DeviceCache", "IOException");
			    } finally {
			      try {
			        oos.close();
			      } catch (IOException e) {
			    	  Log.d("DeviceCache", "IOException2");
			        return false;
			      }
			    }
			    Log.d("DeviceCache", "save file success!");
			    return true;
			  }
			  /**
			   * Does not trigger a load, unlike getCache.
			   */
			  public static int size()
			  {
			    if (cache != null) return cache.size();
			    return 0;
			  }
			  
			  /**
			   * Writes the cache entry at index into the file it was read from or saved to.
			   */
			  public static boolean overwriteRecord(int index)
			  {
				    File deviceDirectory = new File(directory);
				    boolean dirExists = deviceDirectory.exists();
				    if(!dirExists){return false;}
				    // The file is looked up by the device object at index, as filled by
				    // loadFromDisk, saveRecord and the cache's set override; index must be valid
				    // for the loaded cache.
				    File file = files.get(cache.get(index));
				    Log.e("",file.getPath());
			    Device device = cache.get(index);
			    FileOutputStream fos = null;
			    try {
			      // FileOutputStream truncates the file, so the old record is fully replaced.
			      fos = new FileOutputStream(file);
			    } catch (FileNotFoundException e) {
			    	Log.d("DeviceCache", "FileNotFoundException");
			    }
			    ObjectOutputStream oos = null;
			    try
			    {
			      oos = new ObjectOutputStream(fos);
			      Log.e("DeviceCache", "oos success "+device.getName());
			      oos.writeObject(device);
			      oos.flush();
			    } catch (IOException e) {
			    	Log.d("DeviceCache", "IOException");
			    } finally {
			      try {
			        oos.close();
			      } catch (IOException e) {
			    	  Log.d("DeviceCache", "IOException2");
			      
			        return false;
			      }
			    }
			    return true;
			  }
			  public static void loadFromDisk()
			  {
		    // The list is created once and kept; later calls only append to it, so existing
		    // indexes and their flags stay paired.
		    if (cache == null) {
		        // A device put in place of a cached one (a login or an edit) takes over its file.
		        cache = new ArrayList<Device>() {
		            @Override
		            public Device set(int index, Device device) {
		                Device old = super.set(index, device);
		                files.put(device, files.get(old));
		                return old;
		            }
		        };
		     }
		    File deviceDirectory = new File(directory);
		     if(!deviceDirectory.exists()){return;}
		    else{
		        ArrayList<Device> cacheNew=new ArrayList<Device>();
		        // Each readable file yields a new Device object mapped to that file; files that
		        // fail to read are skipped.
		        for (int i = 0; i < deviceDirectory.list().length; i++) {
		          File file = deviceDirectory.listFiles()[i];
		          Device device = readRecord(file);
		          if (device != null)
		          {
		            cacheNew.add(device);
		            files.put(device, file);
		          }
		        }
		        // Add only devices whose name is not cached yet
		        for (int i = 0; i < cacheNew.size(); i++) {
		          boolean isExist = false;
		          Iterator<Device> iterator=cache.iterator();
		          while(iterator.hasNext()){
		          Device cached = iterator.next();
		             // Names compare exactly and the cache grows during this loop, so two files
		             // holding the same name give one entry, the one listed first.
		             if (cached.getName().equals(cacheNew.get(i).getName())) {
		            isExist = true;}}
		          if (!isExist) {
		        	  Log.e("DeviceCache", "index" +i);
		            cache.add(cacheNew.get(i));
		          flags.add(false);
		        }
		      }
		    }
		}
    }
