/*
 * Captures this app's log output into a dated file on external storage by running logcat on a
 * background thread. getInstance builds the single helper from the first Context, creating the log
 * folder and recording the process id. start then launches a LogcatReader, which runs the logcat
 * command and keeps the non-empty lines that contain the pid. Each kept line is appended with a
 * timestamp to a file named after the current day. The file is opened without append, so a reader
 * started later on the same day starts that day's file afresh.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {

    private static LogcatHelper instance;
    private static String logDir;   //log文件指出目录
    private int processId;
    private LogcatReader logThread = null;
    private LogcatReader spareThread = null;


    private LogcatHelper(Context context) {
        initLogDir(context);    //log文件指出目录初始化
        processId = android.os.Process.myPid();    //获取当前app运行的进程id
    }

    /**
     * Points the shared logDir at a HitFit_Pro_Log folder in the external storage root and creates
     * it, with any missing parents, if it is absent.
     */
    public void initLogDir(Context context) {
        logDir = new File(Environment.getExternalStorageDirectory(), "HitFit_Pro_Log").getPath();
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The Context matters only on the first call; later calls return the existing helper and
     * ignore their argument.
     */
    public static LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    /**
     * A second call while the reader runs does nothing; once it has ended, a new reader is
     * started, since a Thread cannot be started twice.
     */
    public void start() {
        if (logThread == null || !logThread.isAlive()) {
            // The pid goes in as text and serves twice: as the pattern in the command and as the
            // substring each written line must contain.
            logThread = new LogcatReader(String.valueOf(processId), logDir);
            logThread.start();
        }
    }

    /**
     * Owns the logcat process, its line reader and the output file, and releases all three when
     * run ends, whether by end of stream or by an IOException.
     */
    private class LogcatReader extends Thread {
        String command = null;
        private Process process;
        private BufferedReader reader = null;
        private boolean running = true;
        private String filter;
        private FileOutputStream output = null;

        /**
         * If the file cannot be opened, output stays null; the reader still runs logcat but writes
         * nothing.
         */
        public LogcatReader(String grep, String filePath) {
            this.filter = grep;
            try {
            	output = new FileOutputStream(new File(filePath, "Pro-"
                        + dateStamp() + ".log"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            command = "logcat *:e *:i *:d | grep \"(" + this.filter + ")\"";
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process
                        .getInputStream()), 1024);
                String line = null;
                // readLine blocks while logcat waits for new entries, so the loop normally ends
                // only when the stream closes.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    // Lines without the pid text are dropped here; each kept line is prefixed with
                    // the yyyy-MM-dd HH:mm:ss capture time and two spaces.
                    if (output != null && line.contains(filter)) {
                        output.write((timestamp() + "  " + line + "\n").getBytes());
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Destroying the process ends logcat first; the reader and the file are then
                // closed and nulled, so a finished reader holds no handles.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }

            }
        }
    }

    /**
     * Builds a fresh SimpleDateFormat on each call, so the reader thread and other callers share
     * no formatter state; the default time zone applies.
     */
    public static String timestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Gives the day part of the file name, as in Pro-yyyy-MM-dd.log, so there is one file per day.
     */
    public static String dateStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
