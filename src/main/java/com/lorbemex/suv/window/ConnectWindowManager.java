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
import java.util.List;

/**
 * Owns the DisplayWindow list and the grid. It tracks the active window and sends connect, PTZ,
 * snapshot, record and talk actions to it.
 */
public final class ConnectWindowManager
{    
    public int windowMode;
    WindowUpdateListener callback;
    int layoutColumns;
    int layoutRows;
    public ViewGroup container;
    /**
     * Windows are never removed when the count shrinks, only detached from the grid, so the list
     * can be longer than windowCount.
     */
    ArrayList<DisplayWindow> windows;
    DisplayWindow pendingWindow;
    public DisplayWindow closingWindow;
    public LinearLayout toolbar;
    int windowCount; // number of windows added to the grid layout
    Context context;
    LoginFailedListener host; 
    /**
     * -1 means no window is selected.
     */
    int activeIndex;
    WindowGridLayout layout;
    int channelCursor;
    
    private WindowEventListener windowCallback;
    private GridTouchListener windowListener;

    /**
     * @param context
     * @param viewgroup
     * @param main_activity
     * @param linearlayout
     */
    public ConnectWindowManager(Context context, 
                                ViewGroup viewgroup, 
                                LoginFailedListener main_activity, 
                                LinearLayout linearlayout)
    {
        windowListener = new ItemDragListener(this);
        
        windowCallback = new LoginFailureLogger(this);
        
        windows = new ArrayList();
        windowMode = 0;
        channelCursor = 0;
        windowCount = 0;
        activeIndex = -1;

        this.context = context;
        host = main_activity;
        layout = new WindowGridLayout(this.context);
        layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1)); 
        layout.setListener(windowListener);
        container = viewgroup;
        toolbar = linearlayout;
        container.addView(layout);
        
        setSplitMode(1); // initted as 0, so this bumps to 1
        selectWindow(0);
    }

    /**
     * Builds "<dev> name<channel> id/<millis>". FileSaver turns the part before the slash into a
     * folder and the time into the file name.
     */
    private String buildChannelTitle(String arg1, String arg2)
    {
        return new StringBuilder(String.valueOf(context.getString(R.string.dev)))
                .append(" ").append(arg1)
                .append(context.getString(R.string.channel))
                .append(" ").append(arg2)
                .append("/")
                .append(System.currentTimeMillis())
                .toString();
    }

    /**
     * Selects the window at the given index.
     * 
     * @param i - window index
     */
    final void selectWindow(int i)
    {
        // An out-of-range index only deselects. The old placeholder is hidden first.
        if (activeIndex >= 0 && activeIndex < windows.size())
        {
            ((DisplayWindow)windows.get(activeIndex)).hidePlaceholder();
            activeIndex = -1;
        }
        if (i < 0 || i >= windows.size())
        {
            return;
        }
        activeIndex = i;
        ((DisplayWindow)windows.get(activeIndex)).showPlaceholder();
    }

    /**
     * @return the distinct devices of the connected windows
     */
    public final ArrayList getConnectedDevices()
    {
        // Devices are compared by reference. Each one appears once, in order of the first
        // connected window showing it.
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = (DisplayWindow)iterator.next();
            if (!displaywindow.isConnected())
            {
                continue;
            }
            if (arraylist.size() == 0)
            {
                // first connected device
                arraylist.add(((DisplayWindow)displaywindow).currentDevice);
                continue;
            }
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
                arraylist.add(((DisplayWindow)displaywindow).currentDevice);
            }
        }

        return arraylist;
    }

    // Returns the channel ids of the connected windows that show the given device.
    public final ArrayList getOpenChannels(Device device)
    {
        // Only connected windows showing this exact device object are included.
        ArrayList indexlist = new ArrayList();
        for (Iterator iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = (DisplayWindow)iterator.next();
            if (displaywindow.isConnected())
            {
                int id = 0;
                if (device == ((Device)displaywindow.currentDevice))
                {
                    List l = indexlist;
                    id = ((DisplayWindow)displaywindow).connectId;
                    l.add(Integer.valueOf(id));
                }
            }
        }
        return indexlist;
    }

    /**
     * Only counts 1, 4 and 9 resize the windows; other counts skip the resize.
     */
    public final void setSplitMode(int i)
    {
        if (windowCount == i)
        {
            return;
        }
        if (windowCount > i) // shrink
        {
            // Windows past the new count are paused and detached but stay in the list for reuse.
            for (int j = i; j < windows.size(); j++)
            {
                ((DisplayWindow)windows.get(j)).pauseRendering();
                layout.removeView(((DisplayWindow)windows.get(j)).getView());
            }

        }
        else // add 
        {
            while (windows.size() < i) 
            {
                DisplayWindow dwnew = new DisplayWindow(context, 
                                                        R.drawable.windowframe_b,
                                                        windowCallback);
                windows.add(dwnew);
            }
            // Only windows from the old count up to the new one are attached; earlier ones are
            // already in the grid.
            for (int k = windowCount; k < i; k++)
            {
                layout.addView(((DisplayWindow)windows.get(k)).getView());
                ((DisplayWindow)windows.get(k)).resumeRendering();
            }
        }
        Log.e("ManagerView", (new StringBuilder("windows")).append(windows.size()).toString());
        windowCount = i;
        selectWindow(activeIndex);
        // Both are 0 before the grid's first layout pass, so windows get a zero size then.
        int width = layout.getWidth();
        int height = layout.getHeight();
        switch (i)
        {
        case 1: // single view mode
            ((DisplayWindow)windows.get(0)).resize(i, width, height);
            selectWindow(0);
            break;

        case 4: // 4 view mode
            for (int l = 0; l <= 3; l++)
            {
                ((DisplayWindow)windows.get(l)).resize(i, width / 2, height / 2);
            }
            selectWindow(0);
            break;
            
        case 9: // 9 view mode
            for (int i1 = 0; i1 <= 8; i1++)
            {
                ((DisplayWindow)windows.get(i1)).resize(i, width / 3, height / 3);
            }
            selectWindow(0);
            break;
        }
        // Called last so the grid-lines view and icon are re-added after the windows.
        layout.setLayoutMode(i);
    }

    public final void setCallback(WindowUpdateListener windowupdatelistener)
    { callback = windowupdatelistener; }

    /**
     * Sends a PTZ byte for the active window. connectId is narrowed to a byte, so ids above 127
     * become negative.
     */
    public final boolean sendPtzCommand(byte byte0)
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = (DisplayWindow)windows.get(activeIndex);
        if (((DisplayWindow)(displaywindow)).currentDevice == null)
        {
            return false;
        }
        ((DisplayWindow)(displaywindow)).connection.sendPtzControl(byte0, (byte)((DisplayWindow)(displaywindow)).connectId);
        return true;
    }
    
    /**
     * Returns true with no change if the device already shows this channel. Otherwise it uses the
     * active window when it is free, else the first free window among the visible ones. Returns
     * false when every visible window is connected.
     */
    public final boolean openChannel(Device device, int channel)
    {
        ArrayList list;
        DisplayWindow displaywindow;
        list = getOpenChannels(device);
        // channel is boxed to Integer, so contains compares by value.
        if (list.contains(channel))
        {
            return true;
        }
        int i = -1;
        if (activeIndex < 0 || activeIndex >= windows.size() || ((DisplayWindow)windows.get(activeIndex)).isConnected())
        {
            for (int j = 0; j < windowCount; j++)
            {
                if (!((DisplayWindow)windows.get(j)).isConnected())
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
            displaywindow = (DisplayWindow)windows.get(i);
            Log.d("ManagerView", (new StringBuilder("autoChooseConnect:")).append(i).append("mWindows:").append(windows.size()).toString());
            displaywindow.connect(device, channel);
            selectWindow(i);
            return true;
        }
        return false;
    }

    /**
     * Only the first window matching both channel and device is closed.
     */
    public final void closeChannel(Device device, int channel)
    {
        for (Iterator iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = (DisplayWindow)iterator.next();
            if (((DisplayWindow)displaywindow).connectId == channel && ((DisplayWindow)displaywindow).currentDevice == device)
            {
                System.out.println((new StringBuilder("尝试关闭通道")).append(channel).toString());
                closingWindow = displaywindow;
                // For hosts without a dot, the matching connected flags in ConnectionHelper are
                // also cleared. Its lists share index j up to connectionCount.
                if (!device.getHost().contains("."))
                {
                    for (int j = 0; j < WelcomeActivity.connectionCount; j++)
                    {
                        if (((Integer)ConnectionHelper.requestIds.get(j)).intValue() == channel && ConnectionHelper.devices.get(j) == device)
                        {
                            ConnectionHelper.connectedFlags.set(j, false);
                        }
                    }
                }
                closingWindow.reset();
                // With no device, sendPtzCommand, isCaptureAvailable and isRecordAvailable return
                // false for this window.
                closingWindow.currentDevice = null;
                break;
            }
        }
    }

    /**
     * Stops file recording in every window and always returns true.
     */
    public final boolean resumeAll()
    {
        for (int i = 0; i < windows.size(); i++)
        {
            ((DisplayWindow)windows.get(i)).stopFileRecording();
        }

        return true;
    }

    public final void closeAll()
    {
        for (Iterator iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = (DisplayWindow)iterator.next();
            displaywindow.reset();
            displaywindow.currentDevice = null;
        }
    }

    /**
     * Returns false when no window is selected or it has no device.
     */
    public final boolean isCaptureAvailable()
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = (DisplayWindow)windows.get(activeIndex);
        if (((DisplayWindow)(displaywindow)).currentDevice == null)
        {
            return false;
        }
        String s = buildChannelTitle(((DisplayWindow)(displaywindow)).currentDevice.getName(), (new StringBuilder()).append(((DisplayWindow)(displaywindow)).connectId).toString());
        boolean flag = ((DisplayWindow)(displaywindow)).captureSnapshot(s);
        return flag;
    }

    /**
     * Starts file recording when none is running; otherwise stops it and returns true.
     */
    public final boolean isRecordAvailable()
    {
        DisplayWindow displaywindow;
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return false;
        }
        displaywindow = (DisplayWindow)windows.get(activeIndex);
        if (((DisplayWindow)(displaywindow)).currentDevice == null)
        {
            return false;
        }
        if (!((DisplayWindow)(displaywindow)).isRecordingToFile())
        {
        	String s = buildChannelTitle(((DisplayWindow)(displaywindow)).currentDevice.getName(), (new StringBuilder()).append(((DisplayWindow)(displaywindow)).connectId).toString());
            boolean flag1 = ((DisplayWindow)(displaywindow)).startRecording(s);
            return flag1;
        }
        ((DisplayWindow)(displaywindow)).stopFileRecording();
        return true;
        
    }
    
    public final DisplayWindow getCurrentWindow()
    {
        if (activeIndex < 0 || activeIndex >= windows.size())
        {
            return null;
        }
        else
        {
        	return (DisplayWindow)windows.get(activeIndex);
        }
    }

    /**
     * Requires a valid activeIndex. Stops recording in the first other window found recording,
     * then toggles recording on the active window.
     */
    public final void startTalk()
    {
        Iterator iterator = windows.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            DisplayWindow displaywindow1 = (DisplayWindow)iterator.next();
            if (((DisplayWindow)(displaywindow1)).isRecording() && displaywindow1 != windows.get(activeIndex))
            {
            	((DisplayWindow)(displaywindow1)).stopRecording();
                break;
            }
        } while (true);
        DisplayWindow displaywindow = (DisplayWindow)windows.get(activeIndex);
        displaywindow.toggleRecording();
    }
    
    /**
     * Requires a valid activeIndex. Stops recording in every window, stops talk in the first other
     * talking window, then toggles talk on the active one.
     */
    public final void toggleAudio()
    {
        Iterator iterator = windows.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            DisplayWindow displaywindow2 = (DisplayWindow)iterator.next();
            ((DisplayWindow)(displaywindow2)).stopRecording();
        } while (true);
        for (Iterator talkIterator = windows.iterator(); talkIterator.hasNext();)
        {
            DisplayWindow displaywindow1 = (DisplayWindow)talkIterator.next();
            if (((DisplayWindow)(displaywindow1)).isTalking() && displaywindow1 != windows.get(activeIndex))
        	{
        		((DisplayWindow)(displaywindow1)).stopTalk();
                break;
        	}
        }
        
        DisplayWindow displaywindow = (DisplayWindow)windows.get(activeIndex);
        displaywindow.toggleTalk();
    }

    /**
     * True when any window is talking; connection state is not checked.
     */
    public final boolean isTalkBusy()
    {
        for (Iterator iterator = windows.iterator(); iterator.hasNext();)
        {
            DisplayWindow displaywindow = (DisplayWindow)iterator.next();
            if (((DisplayWindow)(displaywindow)).isTalking())
            {
                return true;
            }
        }

        return false;        
    }
}
