/*
 * Holds the Current Time fields and serialises them into a GATT characteristic value. Callers
 * store each field through the setters and then call write, which lays every field at a fixed byte
 * offset: the year at offset 0, and each later field where the previous one ends.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import org.joda.time.DateTime;

/**
 * Current Time characteristic
 */
class CurrentTimeCharacteristic extends BaseTimeCharacteristic {

	/**
	 * Definitions of field indexes; the year is at offset 0
	 */
	static final int monthOffset = getTypeLen(18) + 0;
	/**
	 * Each offset adds the width of the field before it, so changing one width shifts every later
	 * offset.
	 */
	static final int dayOffset = monthOffset + getTypeLen(17);
	static final int hourOffset = dayOffset + getTypeLen(17);
	static final int minuteOffset = hourOffset + getTypeLen(17);
	static final int secondOffset = minuteOffset + getTypeLen(17);
	static final int dateTimeEndOffset = secondOffset + getTypeLen(17);
	/**
	 * The end and spare names are aliases for the offset where the next field begins.
	 */
	static final int dayOfWeekOffset = dateTimeEndOffset;
	static final int spareOffsetA = dayOfWeekOffset + getTypeLen(17);
	static final int fraction256Offset = spareOffsetA;
	static final int spareOffsetB = fraction256Offset + getTypeLen(17);
	static final int adjustReasonOffset = spareOffsetB;

	/**
	 * Null until setDateTime runs; write dereferences it, so setDateTime must precede the first
	 * write.
	 */
	private DateTime dateTime = null;
	private int dayOfWeek = 0;
	private int fraction256 = 0;
	private int adjustReason = 0;

	private boolean writeYear(BluetoothGattCharacteristic c, int year) {
		return c.setValue(year, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
	}

	private boolean writeDateTime(BluetoothGattCharacteristic c, DateTime dt) {
		writeSecond(c, dt.getSecondOfMinute());
		writeMinute(c, dt.getMinuteOfHour());
		writeHour(c, dt.getHourOfDay());
		writeDay(c, dt.getDayOfMonth());
		writeMonth(c, dt.getMonthOfYear());
		return writeYear(c, dt.getYear());
	}

	private boolean writeMonth(BluetoothGattCharacteristic c, int month) {
		return c.setValue(month, BluetoothGattCharacteristic.FORMAT_UINT8, monthOffset);
	}

	private boolean writeDay(BluetoothGattCharacteristic c, int day) {
		return c.setValue(day, BluetoothGattCharacteristic.FORMAT_UINT8, dayOffset);
	}

	private boolean writeHour(BluetoothGattCharacteristic c, int hour) {
		return c.setValue(hour, BluetoothGattCharacteristic.FORMAT_UINT8, hourOffset);
	}

	private boolean writeMinute(BluetoothGattCharacteristic c, int minute) {
		return c.setValue(minute, BluetoothGattCharacteristic.FORMAT_UINT8, minuteOffset);
	}

	private boolean writeSecond(BluetoothGattCharacteristic c, int second) {
		return c.setValue(second, BluetoothGattCharacteristic.FORMAT_UINT8, secondOffset);
	}

	private boolean writeDayOfWeek(BluetoothGattCharacteristic c, int dow) {
		return c.setValue(dow, BluetoothGattCharacteristic.FORMAT_UINT8, dayOfWeekOffset);
	}

	private boolean writeFraction256(BluetoothGattCharacteristic c, int fract256) {
		return c.setValue(fract256, BluetoothGattCharacteristic.FORMAT_UINT8, fraction256Offset);
	}

	private boolean writeAdjustReason(BluetoothGattCharacteristic c, int ar) {
		return c.setValue(ar, BluetoothGattCharacteristic.FORMAT_UINT8, adjustReasonOffset);
	}

	/**
	 * Like the other setters, this only stores the value; the characteristic bytes change on the
	 * next write.
	 */
	boolean setDayOfWeek(int dow) {
		Log.d("CurrentTime", "setDayOfWeek: dow = " + dow);
		dayOfWeek = dow;
		return true;
	}
 
	/**
	 * Fields go from the highest offset (adjust reason) down to the year, so the first setValue
	 * reaches the end of the value. If the stored value is null, Android then allocates an array
	 * long enough for every later field. The result is that of the year write alone.
	 */
	@Override
	boolean write(BluetoothGattCharacteristic charactor) {
		writeAdjustReason(charactor, adjustReason);
		writeFraction256(charactor, fraction256);
		writeDayOfWeek(charactor, dayOfWeek);
		return writeDateTime(charactor, dateTime);
	}

	boolean setDateTime(DateTime dt) {
		Log.d("CurrentTime", "setDateTime: dt = " + dt);
		dateTime = dt;
		return true;
	}

	boolean setFraction256(int fract256) {
		Log.d("CurrentTime", "setFraction256: fraction256 = " + fract256);
		fraction256 = fract256;
		return true;
	}

	boolean setAdjustReason(int ar) {
		Log.d("CurrentTime", "setAdjustReason: ar = " + ar);
		adjustReason = ar;
		return true;
	}
}
