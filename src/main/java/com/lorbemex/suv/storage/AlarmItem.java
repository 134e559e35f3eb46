/*
 * Mutable alarm record holding the alarm's type, channel, date, time, device name and description,
 * plus read and selected marks. Every string field starts empty rather than null, and the channel
 * starts at 0, so getters never return null unless a setter stored null. equals and hashCode are
 * not overridden, so two items with identical fields remain distinct entries in a set. The class
 * is Serializable, so an item can be written out and read back whole.
 */
package com.lorbemex.suv.storage;

import java.io.Serializable;

/**
 * One alarm record of the alarm log, kept by AlarmListStore. Items are used as keys of hash sets
 * and maps while their read and selected marks change, so equality stays identity.
 */
public class AlarmItem implements Serializable
{
    /**
     * A fixed serial version keeps stored items readable across builds, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String type = "";
    private int channel;
    private String date = "";
    private String time = "";
    private String deviceName = "";
    private String description = "";
    /**
     * Only markRead changes this, and only to true, so an item never goes back to unread.
     */
    private boolean read;
    private boolean selected;

    public AlarmItem()
    {
    }

    /** The localized name of the alarm type. */
    public String getType()
    {
        return type;
    }

    /**
     * Reads the same field as getType; both names give one value.
     */
    public String getTypeName()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getChannel()
    {
        return channel;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    /** The key the log is grouped by in "dev" mode: the device's name. */
    public String getDevice()
    {
        // Same field as getDeviceName.
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isRead()
    {
        return read;
    }

    public void markRead()
    {
        this.read = true;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
