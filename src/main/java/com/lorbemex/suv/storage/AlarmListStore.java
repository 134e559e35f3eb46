/*
 * Keeps a list of AlarmItem objects in one private app file, stored as Java-serialized objects
 * written one after another. load clears the in-memory list, refills it from the file and returns
 * that same list object, so callers share it with the store. add reloads from the file before
 * appending and writing back, while removeAll and save work only on whatever list is in memory.
 */
package com.lorbemex.suv.storage;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class AlarmListStore {

    private Context      context;
    private String       fileName;
    /**
     * The one list returned by load and changed by add and removeAll; it is cleared and reused,
     * never replaced.
     */
    private ArrayList<AlarmItem> items;

    public AlarmListStore(Context context,String fileName){
        items = new  ArrayList<AlarmItem>();
        this.context = context;
        this.fileName = fileName;
    }

    public ArrayList<AlarmItem> load(){
        items.clear();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            AlarmItem item;
            // save writes no null marker, so items read before an exception stay in the list and a
            // truncated file yields the items that could still be read.
            while(true){
                item = (AlarmItem)objectInputStream.readObject();
                if (item!=null){
                    items.add(item);
                }else{
                    break;
                }
            }
            objectInputStream.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Reading usually ends at the end of the stream, past the close above.
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
    public void add(AlarmItem item){
        load();
        Log.e("unorderedAlarmList", "size="+items.size());
        items.add(item);
        save();
    }

    public void removeAll(HashSet<AlarmItem> removeAlarmItems){
        Iterator<AlarmItem>  itemIterator = removeAlarmItems.iterator();
        while(itemIterator.hasNext()){
            // Removal matches by AlarmItem.equals; an item not in the list is skipped without
            // error.
            items.remove(itemIterator.next());
        }
        save();
    }

    public void save(){
        try{
            // MODE_PRIVATE replaces the file's contents, so the whole list is rewritten each time;
            // an empty list leaves only the stream header.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream ;
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            Iterator<AlarmItem> iterator = items.iterator();
            AlarmItem item ;
            while(iterator.hasNext()){
                item = iterator.next();
                objectOutputStream.writeObject(item);
            }
            objectOutputStream.close();
        }catch (FileNotFoundException  e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
