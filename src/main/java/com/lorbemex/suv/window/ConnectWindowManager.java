/*
 * Keeps a list of DisplayWindow objects shown in a WindowGridLayout inside the container and
 * tracks which one is active. It routes channel, PTZ, snapshot, recording and audio requests to
 * those windows. setSplitMode shows 1, 4 or 9 windows, and windows it hides stay in the list, so
 * loops over the list still reach them. openChannel picks a window for a device channel, and
 * closeChannel finds it again by device reference and connectId. Most single-window actions use
 * the window at activeIndex, which selectWindow keeps in step with the placeholder it shows.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Relicam.ujet.suv.R;
import com.lorbemex.suv.business.WelcomeActivity;
import com.lorbemex.suv.data.Device;
import com.lorbemex.suv.net.ConnectionHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConnectWindowManager
{    
    public int windowMode;
    WindowUpdateListener callback;
    int savedWidth;
    int savedHeight;
    public ViewGroup container;
    /**
     * Grows in setSplitMode and is never shrunk there, so it can hold more windows than
     * windowCount; only the first windowCount are in the layout.
     */
    ArrayList<DisplayWindow> windows;
    DisplayWindow enlargedWindow;
    public DisplayWindow closingWindow;
    public LinearLayout fullScreenLayout;
    int windowCount; // number of windows added to the grid layout
    Context context;
    LoginFailedListener host; 
    /**
     * -1 means no selection; otherwise an index into windows, checked against windows.size()
     * rather than windowCount.
     */
    int activeIndex;
    WindowGridLayout layout;
    int enlargedIndex;
    
    private WindowEventListener windowCallback;
    private GridTouchListener gridListener;

    /**
     * @param context
     * @param container
     * @param loginFailedListener
     * @param fullScreenLayout
     */
    public ConnectWindowManager(Context context, 
                                ViewGroup container, 
                                LoginFailedListener loginFailedListener, 
                                LinearLayout fullScreenLayout)
    {
        // Both listeners are given this manager at construction.
        gridListener = new ItemDragListener(this);
        
        windowCallback = new LoginFailureLogger(this);
        
        windows = new ArrayList<DisplayWindow>();
        windowMode = 0;
        enlargedIndex = 0;
        windowCount = 0;
        activeIndex = -1;

        this.context = context;
        host = loginFailedListener;
        layout = new WindowGridLayout(this.context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); 
        layout.setListener(gridListener);
        this.container = container;
        this.fullScreenLayout = fullScreenLayout;
        container.addView(layout);
        
        setSplitMode(1); // initted as 0, so this bumps to 1
        // setSplitMode(1) already selects window 0 in its case 1, so this call selects the same
        // window again.
        selectWindow(0);
    }

    /**
     * Joins the localized labels with the device name and channel, then adds "/" and the current
     * time in milliseconds, so calls in different milliseconds give different titles. For device
     * "Cam" and channel "3" it is the dev label, " Cam", the channel label, " 3/" and the time.
     */
    private String buildChannelTitle(String deviceName, String channel)
    {
        return context.getString(R.string.dev)
                + " " + deviceName
                + context.getString(R.string.channel)
                + " " + channel
                + "/"
                + System.currentTimeMillis();
    }

    /**
     * Selects the window at the given index.
     * 
     * @param index - window index
     */
    final void selectWindow(int index)
    {
        // The old selection loses its placeholder first, so it is cleared even when the new index
        // is invalid.
        if (activeIndex >= 0 && activeIndex < windows.size())
        {
            windows.get(activeIndex).hidePlaceholder();
            activeIndex = -1;
        }
        // An out-of-range index leaves activeIndex at -1 and no window selected.
        if (index < 0 || index >= windows.size())
        {
            return;
        }
        activeIndex = index;
        windows.get(activeIndex).showPlaceholder();
    }

    /**
     * @return the distinct devices of the connected windows
     */
    public final ArrayList getConnectedDevices()
    {
        // Returns a raw list of Device objects, and windows hidden by setSplitMode are included.
        ArrayList arraylist = new ArrayList();
        for (Iterator<DisplayWindow> iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = iterator.next();
            if (!displaywindow.isConnected())
            {
                continue;
            }
            if (arraylist.size() == 0)
            {
                // first connected device
                arraylist.add(displaywindow.currentDevice);
                continue;
            }
            // Devices are compared by reference: an object already in the list is skipped, but an
            // equal yet distinct object is added.
            boolean isfound = false;
            for (int j = 0; j < arraylist.size(); j++)
            {
                if (displaywindow.currentDevice == arraylist.get(j))
                {
                    isfound = true;
                }
            }

            if (!isfound)
            {
                arraylist.add(displaywindow.currentDevice);
            }
        }

        return arraylist;
    }

    // Returns the channel ids of the connected windows that show the given device.
    public final ArrayList getOpenChannels(Device device)
    {
        // Holds Integer values, which openChannel tests with contains on a boxed channel. Hidden
        // windows are searched too.
        ArrayList indexlist = new ArrayList();
        for (Iterator<DisplayWindow> iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = iterator.next();
            if (displaywindow.isConnected())
            {
                if (device == displaywindow.currentDevice)
                {
                    indexlist.add(Integer.valueOf(displaywindow.connectId));
                }
            }
        }
        return indexlist;
    }

    /**
     * count is expected to be 1, 4 or 9. Other values still change the window count and the layout
     * mode, but they skip the resize and selection switch.
     */
    public final void setSplitMode(int count)
    {
        if (windowCount == count)
        {
            return;
        }
        if (windowCount > count) // shrink
        {
            // Windows from index count onward are paused and detached, but their objects stay in
            // the list for reuse when the count grows again.
            for (int j = count; j < windows.size(); j++)
            {
                windows.get(j).pauseRendering();
                layout.removeView(windows.get(j).getView());
            }

        }
        else // add 
        {
            // New windows are created only while the list is too short. Windows created earlier
            // are reattached and resumed by the next loop.
            while (windows.size() < count) 
            {
                DisplayWindow dwnew = new DisplayWindow(context, 
                                                        R.drawable.windowframe_b,
                                                        windowCallback);
                windows.add(dwnew);
            }
            for (int k = windowCount; k < count; k++)
            {
                layout.addView(windows.get(k).getView());
                windows.get(k).resumeRendering();
            }
        }
        Log.e("ManagerView", "windows" + windows.size());
        windowCount = count;
        // Hides and reshows the placeholder of the current selection; an index of -1 stays
        // unselected.
        selectWindow(activeIndex);
        // Sizes come from the layout's current size, and an Android view reports 0 before it has
        // been laid out.
        int width = layout.getWidth();
        int height = layout.getHeight();
        switch (count)
        {
        case 1: // single view mode
            windows.get(0).resize(count, width, height);
            selectWindow(0);
            break;

        // Each window gets half the width and height, for example 400x300 on an 800x600 layout;
        // mode 9 uses thirds.
        case 4: // 4 view mode
            for (int j = 0; j <= 3; j++)
            {
                windows.get(j).resize(count, width / 2, height / 2);
            }
            selectWindow(0);
            break;
            
        case 9: // 9 view mode
            for (int j = 0; j <= 8; j++)
            {
                windows.get(j).resize(count, width / 3, height / 3);
            }
            selectWindow(0);
            break;
        }
        // Called last because setLayoutMode re-adds the lines view and the drag icon after the
        // windows, and onLayout takes the square root of the child count minus those two.
        layout.setLayoutMode(count);
    }

    public final void setCallback(WindowUpdateListener listener)
    { callback = listener; }

    /**
     * Returns false with no valid selection or no device in the active window. Otherwise it sends
     * the command for the window's connectId cast to a byte and returns true.
     */
    public final boolean sendPtzCommand(byte command)
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = windows.get(activeIndex);
        if (displaywindow.currentDevice == null)
        {
            return false;
        }
        displaywindow.connection.sendPtzControl(command, (byte)displaywindow.connectId);
        return true;
    }
    
    /**
     * Returns true without touching windows or selection when this device channel is already open.
     * Otherwise it uses the active window if it exists and is not connected, or else the first
     * unconnected window among the first windowCount. With 4 windows, where active window 2 and
     * window 0 are connected and window 1 is free, window 1 is connected and selected. Returns
     * false when all of those windows are connected.
     */
    public final boolean openChannel(Device device, int channel)
    {
        ArrayList list;
        DisplayWindow displaywindow;
        list = getOpenChannels(device);
        if (list.contains(channel))
        {
            return true;
        }
        int i = -1;
        if (activeIndex < 0 || activeIndex >= windows.size() || windows.get(activeIndex).isConnected())
        {
            for (int j = 0; j < windowCount; j++)
            {
                if (!windows.get(j).isConnected())
                {
                    i = j;
                    break;
                }
            }

        }
        else
        {
            i = activeIndex;
        }
        if (i != -1)
        {
            displaywindow = windows.get(i);
            Log.d("ManagerView", "autoChooseConnect:" + i + "mWindows:" + windows.size());
            displaywindow.connect(device, channel);
            selectWindow(i);
            return true;
        }
        return false;
    }

    /**
     * Only the first window matching both the channel and the device reference is closed.
     * closingWindow keeps pointing at it afterwards.
     */
    public final void closeChannel(Device device, int channel)
    {
        for (Iterator<DisplayWindow> iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = iterator.next();
            if (displaywindow.connectId == channel && displaywindow.currentDevice == device)
            {
                System.out.println("尝试关闭通道" + channel);
                closingWindow = displaywindow;
                // For hosts without a dot, the matching connected flags in ConnectionHelper are
                // also cleared. Its lists share index j up to connectionCount.
                if (!device.getHost().contains("."))
                {
                    for (int j = 0; j < WelcomeActivity.connectionCount; j++)
                    {
                        if (ConnectionHelper.requestIds.get(j) == channel && ConnectionHelper.devices.get(j) == device)
                        {
                            ConnectionHelper.connectedFlags.set(j, false);
                        }
                    }
                }
                closingWindow.reset();
                // With no device, sendPtzCommand, takeSnapshot and toggleFileRecording return
                // false for this window.
                closingWindow.currentDevice = null;
                break;
            }
        }
    }

    /**
     * Covers every window in the list, hidden ones included, and returns true in every case.
     */
    public final boolean stopAllFileRecording()
    {
        for (int i = 0; i < windows.size(); i++)
        {
            windows.get(i).stopFileRecording();
        }

        return true;
    }

    /**
     * Resets every window in the list, hidden ones included. It does not touch closingWindow or
     * the ConnectionHelper flags that closeChannel clears.
     */
    public final void closeAll()
    {
        for (Iterator<DisplayWindow> iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = iterator.next();
            displaywindow.reset();
            displaywindow.currentDevice = null;
        }
    }

    public final boolean takeSnapshot()
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = windows.get(activeIndex);
        if (displaywindow.currentDevice == null)
        {
            return false;
        }
        // The result is whatever captureSnapshot returns for this title.
        String s = buildChannelTitle(displaywindow.currentDevice.getName(), String.valueOf(displaywindow.connectId));
        return displaywindow.captureSnapshot(s);
    }

    /**
     * When the active window is not recording, starts a recording under a fresh title and returns
     * the start result. Otherwise stops it and returns true.
     */
    public final boolean toggleFileRecording()
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = windows.get(activeIndex);
        if (displaywindow.currentDevice == null)
        {
            return false;
        }
        if (!displaywindow.isRecordingToFile())
        {
        	String s = buildChannelTitle(displaywindow.currentDevice.getName(), String.valueOf(displaywindow.connectId));
            return displaywindow.startRecording(s);
        }
        displaywindow.stopFileRecording();
        return true;
        
    }
    
    /**
     * Returns null when no window is selected.
     */
    public final DisplayWindow getCurrentWindow()
    {
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return null;
        }
        else
        {
        	return windows.get(activeIndex);
        }
    }

    /**
     * Requires a valid activeIndex. Stops listening in the first other window found listening,
     * then toggles listening on the active window.
     */
    public final void toggleListening()
    {
        Iterator<DisplayWindow> iterator = windows.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            DisplayWindow displaywindow1 = iterator.next();
            if (displaywindow1.isListening() && displaywindow1 != windows.get(activeIndex))
            {
            	displaywindow1.stopListening();
                break;
            }
        } while (true);
        DisplayWindow displaywindow = windows.get(activeIndex);
        displaywindow.toggleListening();
    }
    
    /**
     * Requires a valid activeIndex. Stops listening in every window, stops talk in the first other
     * talking window, then toggles talk on the active one.
     */
    public final void toggleTalk()
    {
        Iterator<DisplayWindow> iterator = windows.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            DisplayWindow displaywindow2 = iterator.next();
            displaywindow2.stopListening();
        } while (true);
        for (Iterator<DisplayWindow> talkIterator = windows.iterator(); talkIterator.hasNext();)
        {
            DisplayWindow displaywindow1 = talkIterator.next();
            if (displaywindow1.isTalking() && displaywindow1 != windows.get(activeIndex))
        	{
        		displaywindow1.stopTalk();
                break;
        	}
        }
        
        DisplayWindow displaywindow = windows.get(activeIndex);
        displaywindow.toggleTalk();
    }

    /**
     * True as soon as any window in the list, hidden or not, is talking.
     */
    public final boolean isTalkBusy()
    {
        for (Iterator<DisplayWindow> iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = iterator.next();
            if (displaywindow.isTalking())
            {
                return true;
            }
        }

        return false;        
    }
}
