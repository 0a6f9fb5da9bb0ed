/*
 * Runs the Current Time Service as a GATT server and holds the state its callback and time-change
 * path share. The single instance builds the service definition, is handed the BluetoothGattServer
 * later, and fills the three time characteristics on each client read. Changes reported to
 * TimeChangeForwarder reach onTimeChanged through TimeMessageHandler, which may rewrite Current
 * Time and notify the connected client. Both writers of Current Time lock on currentTime.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.leprofiles.LeServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

/**
 * GATT server of Current Time Service
 */
class CurrentTimeService implements LeServer {

	private BluetoothGattServerCallback gattCallback = new CurrentTimeGattCallback(this);
	private static CurrentTimeService instance = null;
	private static final int UNKNOWN = 0;
	private Context context;
	/**
	 * Set by descriptor writes and cleared on disconnect; it gates both forwarding and notifying.
	 */
	boolean notifiable = false;
	private TimeChangeListener timeListener;
	private TimeChangeObserver timeObserver = null;
	private final CurrentTimeCharacteristic currentTime;
	private final LocalTimeInfo localTimeInfo;
	private final ReferenceTimeInfo referenceTimeInfo;
	BluetoothGattServer gattServer;
	private final int adjustReason = 0;
	/**
	 * Time of the last reason-2 change, or 0 if there was none or another code came since. It
	 * feeds the one-minute throttle and Reference Time Information.
	 */
	private long updatedTime = 0L;
	private final int unusedFlags = UNKNOWN;
	Handler handler;
	BluetoothDevice connectedDevice = null;

	/**
	 * The first call fixes the Context, and later arguments are ignored. Because the constructor
	 * creates a Handler, the first call must run on a thread with a Looper.
	 */
	public static CurrentTimeService getInstance(Context context) {
		if (null == instance) {
			instance = new CurrentTimeService(context);
		}
		return instance;
	}

	private void initHandler() {
		handler = new TimeMessageHandler(this);
	}

	/**
	 * The handler exists before the observer, so a forwarded change already finds server.handler
	 * set.
	 */
	private CurrentTimeService(Context context) {
		currentTime = new CurrentTimeCharacteristic();
		localTimeInfo = new LocalTimeInfo();
		referenceTimeInfo = new ReferenceTimeInfo();
		this.context = context;
		timeListener = new TimeChangeForwarder(this);
		initHandler();
		timeObserver = new TimeChangeObserver(this.context, timeListener);
	}

	/**
	 * Adds the default zone's raw offset to UTC millis, plus DST savings when DST applies now:
	 * UTC+1 with one hour of DST adds 7,200,000 ms. Callers wrap the result in a zero-offset
	 * DateTime so its fields read as local wall-clock time.
	 */
	private long getLocalTimeMillis() {
		// Get current current time milli seconds in UTC format
		long nowUtc = System.currentTimeMillis();
		long nowLocal = nowUtc;

		// Get current timezone
		TimeZone tz = TimeZone.getDefault();
		int tzs = tz.getRawOffset();
		Date now = new Date(nowUtc);
		Log.d("CtsGattServer", "Timezone = " + tz + ", tzs = " + tzs);
		if (tz.inDaylightTime(now)) {
			tzs += tz.getDSTSavings();
			Log.d("CtsGattServer", "Timezone with DST = " + tzs);
		}

		// Transfer to milliseconds
		nowLocal += tzs;
		return nowLocal;
	}

	/**
	 * Reason-2 changes are throttled: each records its time, and one arriving less than a minute
	 * after the previous is dropped. Example: 10:00:00 then 10:00:40 gives 0 minutes, so the
	 * second is dropped; updatedTime still moves, so 10:01:10 is dropped too. Other codes clear
	 * updatedTime and go straight to notifyTime.
	 */
	final void onTimeChanged(long time, int adjustReason) {
		Log.d("CtsGattServer", "processOnTimeChanged: time = " + time + ", adjustReason = " + adjustReason);

		long lastUpdated = updatedTime;
		if (2 != adjustReason) {
			updatedTime = 0;
		} else {
			updatedTime = time;

			if (0 != lastUpdated) {
				LocalDateTime last = new LocalDateTime(lastUpdated);
				LocalDateTime cur = new LocalDateTime(time);
				int minutes = Minutes.minutesBetween(last, cur).getMinutes();
				if (1 > minutes) {
					Log.d("CtsGattServer", "Update in one minute, minutes = " + minutes);
					return;
				}

			}
		}

		notifyTime(time, adjustReason);
	}

	/**
	 * The time argument is only logged; the value comes from the current local clock. A
	 * notification, not an indication, is sent only when a device is connected and notifiable is
	 * set.
	 */
	void notifyTime(long time, int adjustReason) {
		Log.d("CtsGattServer", "notifyTime: time = " + time + ", adjustReason = " + adjustReason);
		synchronized (currentTime) {
			BluetoothGattCharacteristic currentTimeChar = null;
			if (gattServer != null) {
				currentTimeChar = gattServer.getService(BleGattUuid.Service.CURRENT_TIME)
						.getCharacteristic(BleGattUuid.Char.CURRENT_TIME);
			}
			if (null == currentTimeChar) {
				Log.e("CtsGattServer", "currentTimeChar is null");
				return;
			}

			long now = getLocalTimeMillis();
			DateTime dt = new DateTime(now, DateTimeZone.forOffsetHours(0));
			// Truncating scale to 1/256 s: 500 ms gives 128, 999 ms gives 255.
			int fraction256 = dt.getMillisOfSecond() * 256 / 1000;
			int daysOfWeek = dt.getDayOfWeek();
			Log.d("CtsGattServer", "adjustReason = " + adjustReason + ", fraction256 = " + fraction256 + ", daysOfWeek = "
					+ daysOfWeek + ", time = " + time);
			Log.d("CtsGattServer", "Time = " + dt.toString("yyyy-MM-dd E HH:mm:ss.SSS ZZZZ Z", Locale.ENGLISH));
			currentTime.setAdjustReason(adjustReason);
			currentTime.setFraction256(fraction256);
			currentTime.setDayOfWeek(daysOfWeek);
			currentTime.setDateTime(dt);
			currentTime.write(currentTimeChar);

			if (null != connectedDevice && notifiable) {
				gattServer.notifyCharacteristicChanged(connectedDevice, currentTimeChar, false);
			}
		}
	}

	/**
	 * Works like notifyTime with adjust reason UNKNOWN. It writes into the characteristic the read
	 * names, just before the callback sends its bytes.
	 */
	void onCurrentTimeRead(BluetoothGattCharacteristic charactor) {
		Log.v("CtsGattServer", "onCurrentTimeRead");

		synchronized (currentTime) {
			long now = getLocalTimeMillis();
			DateTime dt = new DateTime(now, DateTimeZone.forOffsetHours(0));
			int fraction256 = dt.getMillisOfSecond() * 256 / 1000;
			int daysOfWeek = dt.getDayOfWeek();
			Log.d("CtsGattServer", "mAdjustReason = " + UNKNOWN + ", fraction256 = " + fraction256 + ", daysOfWeek = "
					+ daysOfWeek + ", date = " + (dt.getMillis() + 1800000L));
			Log.d("CtsGattServer", "Time = " + dt.toString("yyyy-MM-dd E HH:mm:ss.SSS ZZZZ Z", Locale.ENGLISH));
			currentTime.setAdjustReason(UNKNOWN);
			currentTime.setFraction256(fraction256);
			currentTime.setDayOfWeek(daysOfWeek);
			currentTime.setDateTime(dt);
			currentTime.write(charactor);
		}
	}

	/**
	 * getDSTSavings gives the zone's DST amount whether or not DST applies now; both values are in
	 * milliseconds.
	 */
	void onLocalTimeInfoRead(BluetoothGattCharacteristic charactor) {
		Log.d("CtsGattServer", "onLocalTimeInfoRead");

		TimeZone tz = TimeZone.getDefault();
		int tzs = tz.getRawOffset();
		int dst = tz.getDSTSavings();
		Log.d("CtsGattServer", "timeZone = " + tzs + ", dstOffset = " + dst);
		localTimeInfo.setTimeZone(tzs);
		localTimeInfo.setDstOffset(dst);
		localTimeInfo.write(charactor);
	}

	/**
	 * Days and hours are 255 when no reason-2 update is recorded. Otherwise each is the total time
	 * elapsed, clamped to 255: 30 hours gives 1 and 30, and 300 hours gives 12 and 255.
	 */
	void onReferenceTimeInfoRead(BluetoothGattCharacteristic charactor) {
		Log.d("CtsGattServer", "onReferenceTimeInfoRead: mUpdatedTime = " + updatedTime);

		int days = 255;
		int hours = 255;
		if (0 != updatedTime) {
			LocalDateTime last = new LocalDateTime(updatedTime);
			LocalDateTime cur = new LocalDateTime(System.currentTimeMillis());
			days = Days.daysBetween(last, cur).getDays();
			hours = Hours.hoursBetween(last, cur).getHours();
			int accuracy = hours * adjustReason / 125;
			if (255 <= days) {
				days = 255;
			}
			if (255 <= hours) {
				hours = 255;
			}
		}

		Log.d("CtsGattServer", "timeSource = 1, accuracy = 255, days = " + days + ", hours = " + hours);
		referenceTimeInfo.setTimeSource(1);
		referenceTimeInfo.setAccuracy(255);
		referenceTimeInfo.setDays(days);
		referenceTimeInfo.setHours(hours);
		referenceTimeInfo.write(charactor);

	}

	@Override
	public BluetoothGattServerCallback getGattServerCallback() {
		return gattCallback;
	}

	/**
	 * Only Current Time can notify and has a client configuration descriptor. Its initial value
	 * lets onDescriptorWriteRequest accept writes, which it rejects on a null stored value. The
	 * other two values start unset and are filled on each read.
	 */
	@Override
	public List<BluetoothGattService> getHardCodeProfileServices() {

		BluetoothGattService currentTimeService = new BluetoothGattService(BleGattUuid.Service.CURRENT_TIME,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);

		BluetoothGattCharacteristic currentTimeCharactor = new BluetoothGattCharacteristic(BleGattUuid.Char.CURRENT_TIME,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);

		BluetoothGattDescriptor currentTimeDescriptor = new BluetoothGattDescriptor(
				BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);

		currentTimeDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		currentTimeCharactor.addDescriptor(currentTimeDescriptor);

		BluetoothGattCharacteristic localTimeInfoCharactor = new BluetoothGattCharacteristic(
				BleGattUuid.Char.LOCAL_TIME_INFO, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);

		BluetoothGattCharacteristic referenceTimeInfoCharactor = new BluetoothGattCharacteristic(
				BleGattUuid.Char.REF_TIME_INFO, BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ);

		currentTimeService.addCharacteristic(currentTimeCharactor);
		currentTimeService.addCharacteristic(localTimeInfoCharactor);
		currentTimeService.addCharacteristic(referenceTimeInfoCharactor);

		List<BluetoothGattService> list = new ArrayList<BluetoothGattService>();
		list.add(currentTimeService);

		return list;
	}

	@Override
	public void setBluetoothGattServer(BluetoothGattServer server) {
		gattServer = server;		
	}
}
