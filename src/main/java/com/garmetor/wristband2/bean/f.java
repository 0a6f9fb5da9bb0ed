/*
 * Parses the configuration report into one object that cannot change. fromBytes walks the report
 * with a running offset: first the length-prefixed version string, then three 4-byte masks, then
 * the heart-rate, sedentary, drink-water and raise-to-light blocks, each a switch byte followed by
 * big-endian minute fields. The length check up front covers every later read, so a short report
 * gives null instead of an exception. The constructor is private, so fromBytes is the only way to
 * build one.
 */
package com.garmetor.wristband2.bean;

import com.garmetor.wristband2.bean.a.b_2;
import com.garmetor.wristband2.bean.a.c_2;
import com.garmetor.wristband2.bean.a.d_2;
import com.garmetor.wristband2.bean.a.i;
import com.garmetor.wristband2.bean.a.j;
import com.garmetor.wristband2.utils.ByteUtils;

/**
 * The wristband's configuration as it reports it when asked.
 * <p>
 * Layout: version length and version (ASCII), features (4 bytes), notification switches (4),
 * function switches (4), heart-rate monitoring (switch, start and end minute, 2 bytes each),
 * sedentary reminder (switch, start, end, lunch break), drink-water reminder (switch, start, end,
 * interval), raise-to-light (switch, start, end).
 */
public class f {
    private final h version;
    private final com.garmetor.wristband2.bean.a.f notifications;
    private final c_2 functions;
    private final d_2 heartRateMonitor;
    private final i sedentary;
    private final b_2 drinkWater;
    private final j wristLight;

    private f(h version, com.garmetor.wristband2.bean.a.f notifications, c_2 functions, d_2 heartRateMonitor,
              i sedentary, b_2 drinkWater, j wristLight) {
        this.version = version;
        this.notifications = notifications;
        this.functions = functions;
        this.heartRateMonitor = heartRateMonitor;
        this.sedentary = sedentary;
        this.drinkWater = drinkWater;
        this.wristLight = wristLight;
    }

    /**
     * Returns null when the bytes are too short for the layout.
     */
    public static f fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        // at points just past the version. A length byte of 6 puts it at 7, with the version in
        // bytes 1 to 6. The length byte is read unsigned, so a version can be up to 255 bytes.
        int at = 1 + (bytes[0] & 0xFF);
        // The fixed blocks need 12 + 5 + 6 + 6 + 5 = 34 bytes after the version, so with a 6-byte
        // version the report must be at least 41 bytes long.
        if (bytes.length < at + 12 + 5 + 6 + 6 + 5) {
            return null;
        }
        // The bytes are decoded with the platform's default charset.
        String versionCode = new String(bytes, 1, at - 1);
        // The feature mask comes right after the version and is handed to the version bean, whose
        // getters test its bits.
        h version = new h(versionCode, ByteUtils.bytesToInt(bytes, at, 4, true));
        com.garmetor.wristband2.bean.a.f notifications = new com.garmetor.wristband2.bean.a.f(ByteUtils.bytesToInt(bytes, at + 4, 4, true));
        c_2 functions = new c_2(ByteUtils.bytesToInt(bytes, at + 8, 4, true));
        at += 12;
        // Any non-zero switch byte counts as on, both here and in the later blocks.
        d_2 heartRateMonitor = new d_2(bytes[at] != 0, ByteUtils.bytesToInt(bytes, at + 1, 2, true), ByteUtils.bytesToInt(bytes, at + 3, 2, true));
        at += 5;
        // The sixth byte of the sedentary block is one more flag, where non-zero means on.
        i sedentary = new i(bytes[at] != 0, ByteUtils.bytesToInt(bytes, at + 1, 2, true), ByteUtils.bytesToInt(bytes, at + 3, 2, true), bytes[at + 5] != 0);
        at += 6;
        // In this block the sixth byte is kept as an unsigned number from 0 to 255, not as a flag.
        b_2 drinkWater = new b_2(bytes[at] != 0, ByteUtils.bytesToInt(bytes, at + 1, 2, true), ByteUtils.bytesToInt(bytes, at + 3, 2, true), bytes[at + 5] & 0xFF);
        at += 6;
        j wristLight = new j(bytes[at] != 0, ByteUtils.bytesToInt(bytes, at + 1, 2, true), ByteUtils.bytesToInt(bytes, at + 3, 2, true));
        return new f(version, notifications, functions, heartRateMonitor, sedentary, drinkWater, wristLight);
    }

    public h a() {
        return version;
    }

    public com.garmetor.wristband2.bean.a.f b() {
        return notifications;
    }

    public c_2 c() {
        return functions;
    }

    public d_2 d() {
        return heartRateMonitor;
    }

    public i e() {
        return sedentary;
    }

    public b_2 f() {
        return drinkWater;
    }

    public j g() {
        return wristLight;
    }
}
