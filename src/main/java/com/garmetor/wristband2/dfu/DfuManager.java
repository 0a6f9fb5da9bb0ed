/*
 * Runs one over-the-air update of the wristband on an io-scheduler thread. start cancels any
 * earlier run and launches transfer, which asks the wristband to enter OTA mode, announces the
 * file's kind, length and CRC-32, streams the bytes in 1000-byte chunks, waits up to 30 seconds
 * for a one-byte verdict, then asks to leave OTA mode. Each phase reports success or failure to
 * DfuCallback on the main thread through post. Each run gets its own CancelToken, which the worker
 * thread and release share; once it is cancelled, streaming stops and every callback of that run
 * still queued is dropped. init must have set manager before start.
 */
package com.garmetor.wristband2.dfu;

import android.content.Context;
import android.os.Handler;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.config.DialInfoBean;
import com.garmetor.wristband2.core.task.CancelToken;
import com.garmetor.wristband2.protocol2.CommandCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import io.reactivex.schedulers.Schedulers;

/**
 * Sends a watch face or a firmware file to the wristband: enters OTA mode, announces the file
 * (kind, size, CRC-32), streams it, waits for the wristband's verdict (one raw byte, 0 = the file
 * checked out) and leaves OTA mode.
 */
public class DfuManager {

    /**
     * Phases reported as mode in onStateChanged and onError; transfer runs them in the order
     * enter, transfer, verify, leave, not in numeric order.
     */
    public static final int MODE_ENTER = 1;
    public static final int MODE_VERIFY = 2;
    public static final int MODE_LEAVE = 3;
    public static final int MODE_TRANSFER = 4;

    /**
     * Command id and keys passed to manager.request when entering and leaving OTA mode.
     */
    private static final byte CMD_OTA = 0x01;
    private static final byte KEY_ENTER = 0x01;
    private static final byte KEY_LEAVE = 0x02;
    /**
     * Bytes per writeStream call; the last chunk carries the remainder, e.g. 2500 bytes go out as
     * 1000, 1000 and 500.
     */
    private static final int CHUNK_SIZE = 1000;
    /**
     * Seconds to wait for the verdict after the last chunk; on timeout verdict.get throws and the
     * run fails in MODE_VERIFY with code Integer.MAX_VALUE.
     */
    private static final long VERDICT_TIMEOUT_S = 30;

    private final Handler mainHandler;
    private DfuCallback dfuCallback;
    private WristbandManager manager;
    /**
     * Token of the run in progress, or null; only touched inside the synchronized start and
     * release.
     */
    private CancelToken cancelToken;

    public DfuManager(Context context) {
        // Callbacks are posted to this handler, so DfuCallback always runs on the main thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setDfuCallback(DfuCallback dfuCallback) {
        this.dfuCallback = dfuCallback;
    }

    public void init() {
        // Must run before start: transfer and release use manager without a null check.
        manager = WristbandApplication.getWristbandManager();
    }

    /**
     * Starts sending the file in the background; firmware says whether it is a firmware image or
     * a watch face. A transfer still running is stopped first.
     */
    public synchronized void start(final String binPath, final boolean firmware) {
        // Cancels the previous run first, so it stops between chunks and its remaining callbacks
        // are dropped.
        release();
        // The worker keeps its own reference to this token, so a later start that replaces
        // cancelToken only cancels this run and never hands it the new token.
        final CancelToken token = new CancelToken();
        cancelToken = token;
        // Runs off the caller's thread, because transfer blocks on requests and on the verdict.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                transfer(binPath, firmware, token);
            }
        });
    }

    /**
     * Stops a running transfer; the callback hears nothing more of it.
     */
    public synchronized void release() {
        if (cancelToken != null) {
            cancelToken.cancel();
            cancelToken = null;
            // Stream mode is switched off here because a cancelled worker returns without doing it
            // itself.
            manager.setStreamMode(false);
        }
    }

    private void transfer(String binPath, boolean firmware, CancelToken token) {
        // Phase in progress, so an exception is reported against the step that failed; a file that
        // cannot be read counts as MODE_ENTER.
        int mode = MODE_ENTER;
        try {
            byte[] file = readFile(binPath);
            // A nonzero result means the wristband refused OTA mode; nothing else is sent.
            int result = CommandCodec.parseOtaEnterResult(manager.request(CommandCodec.buildOtaEnter(), CMD_OTA, KEY_ENTER));
            if (result != 0) {
                fail(token, MODE_ENTER, result);
                return;
            }
            stateChanged(token, MODE_ENTER);
            // CRC-32 of the whole file; the cast keeps its low 32 bits as the value announced in
            // DialInfoBean.
            CRC32 crc = new CRC32();
            crc.update(file);
            manager.sendCommand(CommandCodec.buildDialInfoPayload(new DialInfoBean(firmware, file.length, (int) crc.getValue())), token);

            mode = MODE_TRANSFER;
            // Subscribed before streaming starts, so a verdict sent right after the last chunk is
            // not missed; the first raw byte array seen from here on is taken as the verdict.
            Future<byte[]> verdict = manager.observeRawBytes().firstOrError().toFuture();
            // Locked against release: if release ran first, the token is already cancelled and
            // stream mode stays off; otherwise release waits and turns it off afterwards.
            synchronized (this) {
                if (!token.isCancelled()) {
                    manager.setStreamMode(true);
                }
            }
            int lastPercent = -1;
            // Checks the token between chunks; an empty file sends nothing and reports no
            // progress.
            for (int sent = 0; sent < file.length && !token.isCancelled(); ) {
                int count = Math.min(CHUNK_SIZE, file.length - sent);
                manager.writeStream(Arrays.copyOfRange(file, sent, sent + count));
                sent += count;
                // Long arithmetic keeps sent * 100 from overflowing on large files; e.g. 2500
                // bytes report 40, 80 and 100.
                int percent = (int) (sent * 100L / file.length);
                // Only changes are reported, so many small steps of a large file do not repeat the
                // same percentage on the main thread.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress(token, percent);
                }
            }
            if (token.isCancelled()) {
                // A cancelled run sends no further callback, and its pending verdict is dropped.
                verdict.cancel(true);
                return;
            }
            stateChanged(token, MODE_TRANSFER);

            mode = MODE_VERIFY;
            // Blocks for up to VERDICT_TIMEOUT_S; a timeout or a failed stream throws into the
            // catch below.
            byte[] status = verdict.get(VERDICT_TIMEOUT_S, TimeUnit.SECONDS);
            manager.setStreamMode(false);
            // An empty verdict is reported as Integer.MAX_VALUE; otherwise the byte is read
            // unsigned, e.g. 0xFE gives 254.
            if (status.length == 0 || status[0] != 0) {
                fail(token, MODE_VERIFY, status.length == 0 ? Integer.MAX_VALUE : status[0] & 0xFF);
                return;
            }
            stateChanged(token, MODE_VERIFY);

            mode = MODE_LEAVE;
            // The answer to leaving OTA mode is read with the same parser as the one for entering;
            // a nonzero result fails in MODE_LEAVE.
            result = CommandCodec.parseOtaEnterResult(manager.request(CommandCodec.buildOtaLeave(), CMD_OTA, KEY_LEAVE));
            if (result != 0) {
                fail(token, MODE_LEAVE, result);
                return;
            }
            stateChanged(token, MODE_LEAVE);
            post(token, new Runnable() {
                @Override
                public void run() {
                    dfuCallback.onSuccess();
                }
            });
        } catch (Exception e) {
            // Covers every phase, including file reading and the verdict timeout; stream mode is
            // switched off even if it was never switched on.
            manager.setStreamMode(false);
            fail(token, mode, Integer.MAX_VALUE);
        }
    }

    /**
     * Sizes the array from File.length and loops because read may return fewer bytes than asked; a
     * file that is shorter than that length throws rather than coming back zero-padded.
     */
    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    throw new IOException("file shorter than its length: " + path);
                }
                read += count;
            }
        } finally {
            // Closed on both success and failure.
            in.close();
        }
        return bytes;
    }

    /**
     * Reports a finished phase with success true.
     */
    private void stateChanged(CancelToken token, final int mode) {
        post(token, new Runnable() {
            @Override
            public void run() {
                dfuCallback.onStateChanged(mode, true);
            }
        });
    }

    private void progress(CancelToken token, final int percent) {
        post(token, new Runnable() {
            @Override
            public void run() {
                dfuCallback.onProgressChanged(percent);
            }
        });
    }

    /**
     * Posts both callbacks as one main-thread task, onStateChanged with false first and then
     * onError with the phase and code.
     */
    private void fail(CancelToken token, final int mode, final int code) {
        post(token, new Runnable() {
            @Override
            public void run() {
                dfuCallback.onStateChanged(mode, false);
                dfuCallback.onError(mode, code);
            }
        });
    }

    // Hands the callback to the main thread, unless the transfer was stopped meanwhile.
    private void post(final CancelToken token, final Runnable callback) {
        // The token is checked when the task runs on the main thread, so callbacks queued before
        // release are dropped as well.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!token.isCancelled() && dfuCallback != null) {
                    callback.run();
                }
            }
        });
    }
}
