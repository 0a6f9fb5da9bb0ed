/*
 * Downloads a firmware file into the app cache, reports download progress to a single listener,
 * and checks a file against an expected MD5 digest. One shared instance holds the target folder,
 * the file name and the listener, so they must be set first: init creates the folder, setName and
 * setCallBack supply the name and listener, and only then should download run. The body is
 * streamed to disk in saveFirmware, which reports percentages, 101 when done and -1 on failure.
 * checkVersion looks up a stored device by part of its name.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmwareUpdater implements Serializable {
    /**
     * Lazily created shared instance that getInstance returns, so all callers share the same
     * folder, name and listener.
     */
    static FirmwareUpdater manager = null;
    File dir;
    String name;
    boolean isStart = false;
    FirmWareDownloadCallback callBack;
    private OTASDKUtils otasdkUtils;

    public static FirmwareUpdater getInstance() {
        if (manager == null) {
            manager = new FirmwareUpdater();
        }
        return manager;
    }

    public OTASDKUtils init(Context context, UpdateFirewareCallBack callBack) {
        if (otasdkUtils == null) {
            // dir is set only here. download, getFilePath and saveFirmware all build paths from
            // it, so init must run before any of them.
            dir = new File(context.getCacheDir(), "/firmware");
            if (!dir.exists()){
                dir.mkdirs();
            }
        }
        return otasdkUtils;
    }

    //下载固件文件到缓存目录
    public void download(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp background thread, so callBack
        // receives its values off the main thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("myTag", "下载失败");
                // -1 is the failure value, the same one saveFirmware reports for read or write
                // errors.
                callBack.onDownloadCallBack(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful HTTP status leads to saving. The body is written under the
                // name most recently passed to setName.
                if(response.isSuccessful()){
                    saveFirmware(response,name);
                }
            }
        });
    }

    public String getFilePath() {
        // Combines the cache folder with the current name. Both must already be set, or the
        // resulting path is built from null.
        return new File(dir, name).getAbsolutePath();
    }

    public void startOTA() {
        new File(dir, name).exists();
    }

    //在设备列表中查找名称包含指定字符串的设备
    public DeviceInfo checkVersion(String deviceAddress) {
        try{
            Integer.parseInt(
                    DatabaseManager.getInstance().findDevice(BoundDeviceManager.getInstance().getDeviceAddress()).getVersion().substring((VersionFormatter
                            .getPrefix()+"V1.").length()));
            // Returns the first device from the list stored under DEVICE_LIST whose name contains
            // the given string. It returns null when the list is missing, when nothing matches, or
            // when any step throws.
            List<DeviceInfo> deviceList = (List<DeviceInfo>) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_LIST");
            if (deviceList != null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo device = deviceList.get(i);
                    if (device.getName().contains(deviceAddress)) {
                        return device;
                    }
                }
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }

    private void saveFirmware(Response response, String name) {
        InputStream is = null;
        // The body is copied in 2048-byte chunks, and progress is reported after every chunk.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载的文件
        File file = new File(dir,  name);
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // This is the share of bytes received so far. For example, 1024 of 4096 gives 0.25
                // * 100 = 25. The float multiply stops integer division from turning every partial
                // value into 0.
                int progress = (int) (sum * 1.0f / total * 100);
                callBack.onDownloadCallBack(progress);
            }
            fos.flush();
            // 101 marks a flushed, finished file. It differs from the 100 that the last chunk may
            // already have reported, so listeners can tell completion apart from full progress.
            callBack.onDownloadCallBack(101);

        } catch (Exception e) {
            // Any read or write error reports -1, and any partly written file is left in place.
            callBack.onDownloadCallBack(-1);
        } finally {
            // The two streams are closed separately, so a failure while closing one still lets the
            // other close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        Log.i("myTag","下载成功");
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCallBack(FirmWareDownloadCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns true only when the file's MD5, as lowercase hex, matches md5 ignoring case. Any
     * exception, such as a missing file or a null md5, gives false.
     */
    public boolean verifyInstallPackage(String filePath, String md5) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File f = new File(filePath);
            InputStream inputStream = new FileInputStream(f);
            byte[] buffer = new byte[1024 * 4];
            int len;
            long readedLength = 0;
            long L = f.length();
            // Reads until the file length taken at the start has been consumed, or until the
            // thread is interrupted. Thread.interrupted also clears the flag, and after an
            // interrupt the digest covers only part of the file.
            while (readedLength < L && !Thread.interrupted()) {
                len = inputStream.read(buffer);
                readedLength += len;
                digest.update(buffer, 0, len);
            }
            String hexString = bytesToHexString(digest.digest());
            if (hexString.toLowerCase().equals(md5.toLowerCase())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first, so a 16-byte MD5 becomes 32
     * characters. A null or empty array returns null.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask removes sign extension. Byte 0xAB is -85, and shifting it gives a negative
            // int; & 0x0F leaves 0xA, and the low nibble gives 0xB, so the byte becomes "ab".
            int v = (src[i] >> 4) & 0x0F;
            stringBuilder.append(Integer.toHexString(v));
            v = src[i] & 0x0F;
            stringBuilder.append(Integer.toHexString(v));
        }
        return stringBuilder.toString();
    }

}
