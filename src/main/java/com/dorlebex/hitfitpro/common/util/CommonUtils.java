/*
 * Static helpers shared across the app: blank-string checks, number and pace formatting, an MD5
 * hex digest, sport-name lookup from string resources, input checks, Bundle logging and Bluetooth
 * unpairing. Pace and distance formatting hand the unit choice to UnitConverter, which reads the
 * imperial flag on every call, so output follows the current setting. Labels for sport codes 2 and
 * 3 also depend on the device code from DeviceManager and the bound code from BoundDeviceManager,
 * both read at call time.
 */
package com.dorlebex.hitfitpro.common.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * tools
 */
public class CommonUtils{
    public static boolean isBlank(final String str) {
        // Only space characters are stripped, so null, "" and "   " count as blank, while a string
        // of tabs or newlines does not; hasText trims all whitespace instead.
        return str == null || str.replace(" ", "").equals("");
    }

    public static String defaultIfBlank(final String str, final String dafaultValue){
        if(isBlank(str)){
            return dafaultValue;
        }
        return str;
    }

    public static void unpairDevice(BluetoothDevice device) {
        try {
            // removeBond is looked up by reflection on the device's runtime class; any failure, a
            // null device included, is only logged and no exception reaches the caller.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("appvendor/unpairDevice", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Add a comma to the integer part of the thousandth regular
     */
    public static String formatThousands(int value) {
        String sValue = String.valueOf(value);
        // The lookbehind needs a digit before each comma and the lookahead needs whole groups of
        // three digits up to the end, so 1234567 gives "1,234,567", 999 stays "999" and -1234
        // gives "-1,234".
        return sValue.replaceAll("(?<=\\d)(?=(?:\\d{3})+$)", ",");
    }

    /**
     * Rounds to one decimal place
     */
    public static float roundToOneDecimal(float value) {
        // new BigDecimal(float) takes the exact binary value, so 0.15f, stored just above 0.15,
        // rounds to 0.2, and 0.25f rounds to 0.3.
        BigDecimal bd = new BigDecimal(value);
        BigDecimal setScale = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return setScale.floatValue();
    }

    public static String formatFloatWithDot(float v) {
        // The pattern groups digits by three and keeps no fraction digits, rounding half-even:
        // 1234567.6f formats to "1,234,568" and then becomes "1.234.568".
        DecimalFormat df = new DecimalFormat(",###,###");
        String s = df.format(v);
        String dot = s.replaceAll(",", "."); // Comma instead of dot
        return dot;
    }

    public static String formatDouble(double v) {
        // Same grouping without the separator swap; under half-even rounding 2.5 gives "2" and 3.5
        // gives "4".
        DecimalFormat df = new DecimalFormat(",###,###");
        return df.format(v);
    }

    public static String md5(String string) {
        char hexDigits[] = {
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        try {
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            byte[] btInput = string.getBytes();
            // Get MD5 digest object
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // Using the specified bytes to update digestion
            mdInst.update(btInput);
            // Gets the digest,
            // this byte array is 16 bytes
            byte[] md = mdInst.digest();
            // Converts the byte array into hexadecimal chars
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The & 0xf mask drops the sign bits that >> carries in for negative bytes: 0xAB
                // is -85, -85 >> 4 is -6, and -6 & 0xf is 10, giving 'a'; the low nibble then
                // gives 'b'.
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // A null string or a missing MD5 provider ends here and yields null.
            return null;
        }
    }


    public static String formatDuration(float duration, SportType sportType) {
        switch (sportType) {
            case BIKE:
            case HIKE:
                // For bike and hike the value is taken as metres and shown as a distance, e.g.
                // 5000 becomes 5.0 in metric or about 3.1 in imperial, printed as Double text.
                float km = duration / 1000;
                return UnitConverter.kmToUserDistance(km) + "";
            default:
        }
        // Other sports take the value as seconds per km: 330 gives 5'30" in metric, and in
        // imperial 330 / 0.6213712 ≈ 531.08 s gives 8'51".
        int minute = (int) (UnitConverter.perKmToPerUserDistance(duration) / 60);
        // The int cast applies before % 60, so the fractional seconds are dropped.
        int second = (int) UnitConverter.perKmToPerUserDistance(duration) % 60;
        if (minute == 0) {
            return second + "\"";
        } else {
            return minute + "'" + second + "\"";
        }

    }

    public static int parseThousands(String s) {
        // A null input returns -1; any other text that is not an integer makes Integer.parseInt
        // throw NumberFormatException.
        if (s == null) {
            return -1;
        }
        if (s.contains(",")) {
            String[] split = s.split(",");
            // The first two comma-separated pieces are joined, so "1,234" becomes "1234".
            String newS = split[0] + split[1];
            s = newS;
        }
        return Integer.parseInt(s);
    }

    public static String formatIntWithComma(int value) {
        String temp = value + "";
        String rtemp = "";
        // One comma is inserted before the last three digits: 12345 gives "12,345"; values below
        // 1000, negatives included, come back unchanged.
        if (value >= 1000) {
            rtemp = temp.substring(0, temp.length() - 3) + "," + temp.substring(temp.length() - 3);
        } else {
            rtemp = temp;
        }
        return rtemp;
    }

    public static String formatRounded(int fractionDigits, double value, RoundMode roundMode, String pattern) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(fractionDigits);
        // The passed mode is overridden: rounding always goes down
        roundMode = RoundMode.ROUND_DOWN;
        switch (roundMode) {
            default:
                String format = nf.format(value);
                DecimalFormat decimalFormat = new DecimalFormat(pattern);
                return String.valueOf(decimalFormat.format(new Double(format)));
            case ROUND_UP:
                BigDecimal bigDecimalUp = new BigDecimal(value);
                double doubleUp = bigDecimalUp.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                DecimalFormat decimalFormatUp = new DecimalFormat(pattern);
                String formatUp = decimalFormatUp.format(doubleUp);
                if (!formatUp.contains(".")) {
                    int index = formatUp.lastIndexOf(",");
                    StringBuilder stringBuilder = new StringBuilder(formatUp);
                    formatUp = stringBuilder.replace(index, index + 1, ".").toString();
                }
                return formatUp;
            case ROUND_DOWN:
                // The callers' values are floats: their decimal text keeps binary noise from deciding the figure
                BigDecimal bigDecimalDown = new BigDecimal(Float.toString((float) value));
                // ROUND_DOWN truncates toward zero at two places, so 3.456 becomes 3.45 and -1.239
                // becomes -1.23, before the caller's pattern formats the result.
                double doubleDown = bigDecimalDown.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                DecimalFormat decimalFormatDown = new DecimalFormat(pattern);
                String formatDown = decimalFormatDown.format(doubleDown);
                // Without a '.', as when the default locale uses a decimal comma, the last ',' is
                // taken as the separator and turned into '.'; if neither character appears, the
                // index is -1 and StringBuilder.replace throws.
                if (!formatDown.contains(".")) {
                    int index = formatDown.lastIndexOf(",");
                    StringBuilder stringBuilder = new StringBuilder(formatDown);
                    formatDown = stringBuilder.replace(index, index + 1, ".").toString();
                }
                return formatDown;
        }
    }

    /**
     * Truncates the value to the given scale; returns newValue when the result is 0
     */
    public static double roundOrDefault(double value, int scale, double newValue) {
        // Double.toString gives the short decimal text, so truncation works on 1.23 rather than on
        // its binary expansion; 0.004 at scale 2 truncates to 0 and returns newValue, as does an
        // input of 0.
        double newVal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
        if (newVal == 0) {
            newVal = newValue;
        }
        return newVal;
    }

    public static String formatIntegerPart(String input) {
        // The input must contain '.', otherwise indexOf returns -1 and substring throws;
        // "1234567.89" yields "1,234,567".
        String str = input.substring(0, input.indexOf("."));
        Integer value = Integer.valueOf(Integer.parseInt(str));
        str = formatThousands(value.intValue());
        return str;
    }

    public static String getSportName(Context context, int sportType) {
        // Codes with no case, such as 9 or 10, fall through to an empty string.
        switch (sportType) {
            case 0:
                return context.getResources().getString(R.string.commonSport_walking);
            case 1:
                return context.getResources().getString(R.string.commonSport_running);
            case 2:
                // Codes 2 and 3 take device-dependent labels from getCyclingLabel and
                // getHikingLabel.
                return getCyclingLabel(context);
            case 3:
                return getHikingLabel(context);
            case 4:
                return context.getResources().getString(R.string.commonSport_runIndoor);
            case 5:
                return context.getResources().getString(R.string.commonSport_trailRun);
            case 6:
                return context.getResources().getString(R.string.commonsport_basketball);
            case 7:
                return context.getResources().getString(R.string.commonsport_tennis);
            case 8:
                return context.getResources().getString(R.string.commonsport_badminton);
            case 11:
                return context.getResources().getString(R.string.commonSport_elliptical);
            case 12:
                return context.getResources().getString(R.string.commonSport_yoga);
            case 13:
                return context.getResources().getString(R.string.commonSport_football);
            case 18:
                return context.getResources().getString(R.string.commonSport_swimming);
        }
        return "";
    }

    public static boolean hasText(EditText editText) {
        // trim removes all leading and trailing whitespace, so a field holding only spaces or tabs
        // counts as empty.
        return (editText.getText() != null) && !(editText.getText().toString().trim().equals(""));
    }

    public static boolean isValidEmail(String input) {
        String regex = "\\w+(\\.|\\w)*@\\w+(\\.\\w{2,3}){1,3}";
        return Pattern.matches(regex, input);
    }

    public static void logBundle(Bundle bundle) {
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                // A null value in the bundle is logged as "null".
                Log.d("appvendor0417bundle", key + "\t 's value is\t"+ String.valueOf(bundle.get(key)));
            }
        }else{
            Log.d("appvendor0417bundle", "bundle is empty");
        }
    }

    public static String getCyclingLabel(Context context) {
        // The riding label is chosen when the device code is 16 or the bound code contains the
        // checked model text; both singletons are read on each call.
        if(DeviceManager.getInstance().getDeviceCode()==16||BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pre")){
            return  context.getResources().getString(R.string.commonSport_riding);
        }else {
            return  context.getResources().getString(R.string.commonSport_biking);
        }
    }
    public static String getHikingLabel(Context context) {
        // Same device test as getCyclingLabel, choosing climbing over hiking.
        if(DeviceManager.getInstance().getDeviceCode()==16||BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pre")){
            return  context.getResources().getString(R.string.commonSport_climbing);
        }else {
            return  context.getResources().getString(R.string.commonSport_hiking);
        }
    }
}
