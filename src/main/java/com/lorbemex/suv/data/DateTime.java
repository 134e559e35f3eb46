/*
 * Holds a date and time as separate fields, plus a Calendar built from them; the month field is
 * 1-based.
 */
package com.lorbemex.suv.data;

import java.util.Calendar;

public final class DateTime
{
	public Calendar calendar;           //时间对象
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millis;
	
	public DateTime(){
		calendar = Calendar.getInstance();
	}
	
	public DateTime(int rYear, int rMonth, int rDay, int rHour, int rMinute, int rSecond, int rMillis)
	{
		year = rYear;
		month = rMonth;
		day = rDay;
		hour = rHour;
		minute = rMinute;
		second = rSecond;
		millis = rMillis;
		
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months start at 0, so month 3 is stored as 2.
		calendar.set(Calendar.MONTH, month-1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
	}
	
	/**
	 * The fields are copied into the calendar again, so changes to the public fields since
	 * construction are picked up.
	 */
	public final long toMillis(){
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month-1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		return calendar.getTimeInMillis();
	}
	
	public final long minuteOfDay(){
		// Example: hour 13 and minute 45 give 825.
		return hour * 60 + minute;
	}
	
	@Override
	public final String toString(){
		// Numbers are not zero-padded: month 3, day 5, hour 9 and minute 7 print as "-3-5 9:7"
		// after the year.
		return "" + year + "-" + month +"-"+day + " " + hour + ":" + minute; 
	}
}
