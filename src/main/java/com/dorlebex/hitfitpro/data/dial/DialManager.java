/*
 * Loads the watch faces stored in the app's files and sends a chosen face to the watch as a queue
 * of text packets, one packet per reply. sendDial resets state, then on a background thread builds
 * the queue from each layer's chunks, sends the first packet and arms a 120-second timeout. Each
 * eight-field reply to onReceiveReply sends the next queued packet, counts it and posts progress,
 * finish or failure through EventBus. resetState, run on timeout, finish and failure, clears the
 * queue, counters and timeout so the next sendDial starts from zero.
 */
package com.dorlebex.hitfitpro.data.dial;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.TransferState;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.constants.DialElement;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @description 表盘管理类
 */
public class DialManager {
    /**
     * Created by getInstance on first use; the public constructor can still make separate
     * instances that load faces on their own.
     */
    private static DialManager instance;
    /**
     * Directory of unpacked face folders under the app's files dir; copyAssets fills it from the
     * assets folder of the same name.
     */
    File watchFaceDir = new File(HitFitApplication.getInstance().getFilesDir(), "watch_faces");
    /** 添加到表盘列表中 */
    private List<DialFace> faces = new ArrayList<>();
    /**
     * A single thread, so two sendDial calls build and start their queues one after the other, not
     * at the same time.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    private ConcurrentLinkedQueue<String> commandQueue = new ConcurrentLinkedQueue<String>();
    // 是否正在自动推送
    private boolean processing = false;
    // 总命令数量
    private int totalCommands = 0;
    // 任务开始时间
    private long startTime = 0L;
    // 已经发送完成的命令数
    private int sentCount = 0;
    // 表盘传输命令
    private int commandCode = 31;
    /**
     * Runs timeoutTask; resetState can cancel the pending timeout only through this same Handler.
     */
    Handler handler = new Handler();

    /**
     * Fires 120 s after the first packet unless resetState removed it first. startTime is 0 after
     * any reset, so a transfer that already ended posts nothing.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            processing = startTime != 0;

            // 命令已发送，但超时未结束，超时回调
            if (processing) {
                // 发送超时状态
                postStatus(TransferState.TIMEOUT, 0);
                resetState();
            }
        }
    };

    /**
     * Reads faces from disk at construction, copying them out of assets first if the directory is
     * missing.
     */
    public DialManager() {
        loadFaces();
    }

    /**
     * Creates the shared instance on the first call, which also loads the faces from disk.
     */
    public static DialManager getInstance() {
        if (null == instance) {
            instance = new DialManager();
        }
        return instance;
    }

    /**
     * Loads again when the list is empty, for example when the first load found no directory. The
     * returned list is the live field, which later loads clear and refill.
     */
    public List<DialFace> getFaces() {
        if (faces.size() == 0) {
            loadFaces();
        }
        return faces;
    }

    /**
     * Starts the transfer of one face. INITING is posted before any work, and the reset drops any
     * queue, counters and timeout a previous transfer left.
     */
    public void sendDial(DialFace dial) {
        // 发送初始化状态
        postStatus(TransferState.INITING, 0);

        // 重置
        resetState();

        // 推送命令类型定义
        if (dial.getType() == 0) {
            // Type 0 (analog) uses code 31, and types 1 and 2 use 34. Any other type keeps the
            // code the last transfer chose, because resetState does not touch commandCode.
            commandCode = 31;
        } else if (dial.getType() == 1) {
            commandCode = 34;
        } else if (dial.getType() == 2) {
            commandCode = 34;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 获取开始时间
                startTime = Calendar.getInstance().getTimeInMillis();
                // 标记为处理中
                synchronized ("PROCESS_LOCK") {
                    processing = true;
                }
                // 初始化命令
                Log.d("DialManager", "run: generateCommands");
                // Must run before the poll below, since it clears the queue and refills it from
                // the face's image layers.
                generateCommands(dial);
                // 提取第一条命令进行推送
                String first = commandQueue.poll();
                if (first == null) {
                    // With no readable image the queue is empty. The method returns with no
                    // packet, no timeout and no status after INITING.
                    return;
                }
                // 表盘推送启动命令
                WatchManager.getInstance().sendValue(first, commandCode);
                // 超时任务
                handler.postDelayed(timeoutTask, 120000L);
            }
        });
    }

    /** 添加表盘坐标设置
     * @param dial - 表盘item
     */
    public void sendCoordinateCmd(DialFace dial) {
        String cmd;
        // Faces numbered above 32 get the alternate layout from buildAltCoordinateCmd; faces up to
        // 32 use the standard one.
        if (dial.getIndex() > 32) {
            cmd = buildAltCoordinateCmd(dial);
        } else {
            cmd = getDialCoordinateCmd(dial);
        }
        // 传输启动命令给手表
        WatchManager.getInstance().sendCommand(cmd);
    }

    /** 表盘回复命令 */
    public void onReceiveReply(String[] response) {
        Log.i("DialManager", "onReceiveRet: " + Arrays.toString(response));

        // A reply with any field count other than 8 is ignored entirely: nothing is sent or
        // counted.
        if (response.length != 8) {
            return;
        }

        // 推送下一帧命令
        if (commandQueue.size() != 0) {
            // The next packet is sent before this reply is judged. If the reply turns out to be
            // final, resetState then clears anything left in the queue.
            String command = commandQueue.poll();
            if (command != null) {
                Log.d("DialManager", "onReceiveRet: 表盘推送收到回复，发送下一个包");
                WatchManager.getInstance().sendValue(command, commandCode);
            }
        }
        sentCount++;

        // Fields 2 and 4 must be decimal integers, or Integer.valueOf throws
        // NumberFormatException.
        int second = Integer.valueOf(response[2]);
        int type = Integer.valueOf(response[4]);

        // 31 is the command code used for analog faces; any other value takes the branch below,
        // where the final type is 13.
        if (31 == second) {
            // 表盘推送，最后一包的回复
            if (5 == type && response[5].equals(response[6])) {
                // 发送成功状态
                if ("1".equals(response[7])) {
                    postStatus(TransferState.FINISH, 100);
                    Log.d("DialManager", "onReceiveRet: 表盘推送成功");
                } else {
                    postStatus(TransferState.FAIL, 0);
                    Log.d("DialManager", "onReceiveRet: 表盘推送失败");
                }
                resetState();
            } else {
                int progress = 0;
                if (totalCommands != 0) {
                    // sentCount already includes this reply, so with 12 packets queued at the
                    // start, the third reply gives 3 * 100 / 12 = 25. The guard avoids a division
                    // by zero after a reset.
                    progress = sentCount * 100 / totalCommands;
                }
                // 回复正常包计数
                postStatus(TransferState.SENDING, progress);
                Log.d("DialManager", "onReceiveRet: 表盘推送中，progress" + progress);
            }
        } else {
            int progress = 0;
            // 图片推送，最后一包的回复
            if (13 == type && response[5].equals(response[6])) {
                // 发送成功状态
                if ("1".equals(response[7])) {
                    postStatus(TransferState.FINISH, 100);
                    Log.d("DialManager", "onReceiveRet: 表盘推送成功");
                } else {
                    postStatus(TransferState.FAIL, 0);
                    Log.d("DialManager", "onReceiveRet: 表盘推送失败");
                }
                resetState();
            } else {
                if (totalCommands != 0) {
                    progress = sentCount * 100 / totalCommands;
                }
                // 回复正常包计数
                postStatus(TransferState.SENDING, progress);
                Log.d("DialManager", "onReceiveRet: 表盘推送中，progress" + progress);
            }
        }
    }

    /**
     * @description 重置
     */
    private void resetState() {
        // Cancels the pending timeout before the state is cleared. Zeroing startTime means any
        // later run of timeoutTask posts nothing.
        handler.removeCallbacks(timeoutTask);
        startTime = 0;
        totalCommands = 0;
        sentCount = 0;
        commandQueue.clear();
        synchronized ("PROCESS_LOCK") {
            processing = false;
        }
    }

    /**
     * @description 发送表盘传输状态
     */
    private void postStatus(TransferState state, int progress) {
        // Each call posts a new TransferStatus on the default EventBus, so subscribers get state
        // and progress as a separate event for every reply.
        TransferStatus syncState = new TransferStatus();
        syncState.setProgress(progress);
        syncState.setState(state);
        org.greenrobot.eventbus.EventBus.getDefault().post(syncState);
    }

    /**
     * @description 添加命令
     */
    private void generateCommands(DialFace dial) {
        // Clearing first keeps packets left from an earlier face out of this transfer.
        commandQueue.clear();

        // Packets go out in exactly this order: preview, background, then either the analog hands
        // or the digits and colon.
        addCommands(dial, DialElement.PREVIEW);
        // 添加背景图信息
        addCommands(dial, DialElement.BACKGROUND);
        // 表盘类型判断
        if (dial.getType() == 0) {
            // 模拟表盘
            addCommands(dial, DialElement.HOUR);
            addCommands(dial, DialElement.MIN);
            addCommands(dial, DialElement.SEC);
        } else {
            // 数字
            addCommands(dial, DialElement.ZERO);
            addCommands(dial, DialElement.ONE);
            addCommands(dial, DialElement.TWO);
            addCommands(dial, DialElement.THREE);
            addCommands(dial, DialElement.FOUR);
            addCommands(dial, DialElement.FIVE);
            addCommands(dial, DialElement.SIX);
            addCommands(dial, DialElement.SEVEN);
            addCommands(dial, DialElement.EIGHT);
            addCommands(dial, DialElement.NINE);
            addCommands(dial, DialElement.COLON);
        }

        // 初始化计数器
        totalCommands = commandQueue.size();
        sentCount = 0;
    }

    /**
     * @description 添加命令数据到队列中
     * @param dial - 表盘item
     * @param element - 元素枚举
     */
    private void addCommands(DialFace dial, DialElement element) {
        // 命令组首部标识
        String headerTag = dial.getIndex() + ",";
        // 标识是否为数字表盘
        boolean digital = false;
        // Types 1 and 2 both count as digital here.
        if (dial.getType() != 0) {
            digital = true;
        }
        // 获取表盘单元数据
        List<HashMap<String, Object>> dialValues = dial.getElementData(element);

        // A layer with no image adds nothing, so its tag never appears in the queue.
        if (dialValues == null || dialValues.size() <= 0) {
            return;
        }
        Log.i("DialManager", "generateCommands add command :" + dialValues.size());
        int componentTotal = dialValues.size();
        int componentCount = 0;
        for (HashMap<String, Object> dialValue : dialValues) {
            componentCount++;

            HashMap<String, Object> upChunks = new HashMap<>();
            // 分包命令标识
            int chunkTag = element.value();
            // 数字表盘，数字及冒号图片的类型序号前移3位
            if (digital && element.value() >= 6) {
                // Digital faces send the digits as tags 3 to 12 and the colon as 13, reusing the
                // numbers HOUR, MIN and SEC hold for analog faces; ZERO 6 becomes 3.
                chunkTag -= 3;
            }
            // 当前单元总包数
            int chunkTotal = componentTotal;

            // 当前第几包
            int chunkSeq = componentCount;

            // Each packet is "index,tag,total,seq,len,data". For face 2 with a background split
            // into 3 chunks, the second packet begins "2,2,3,2,2000," followed by that chunk's
            // 2000 comma-separated byte values.
            String chunkCommand = headerTag + chunkTag + "," + chunkTotal + "," + chunkSeq + "," + dialValue.get("DIAL_DATA_LEN")
                    + "," + dialValue.get("DIAL_DATA_DATA");
            Log.i("DialManager", "generateCommands add command :" + chunkCommand);
            commandQueue.offer(chunkCommand);
        }
    }

    /**
     * Builds "index,preview,background,time1,time2,time3", with each position packed by
     * encodeCoordinate. Analog faces (type 0) and unknown types leave all five fields empty,
     * giving for example "3,,,,,".
     */
    private String getDialCoordinateCmd(DialFace dial) {
        String coordinateCmd = "";
        // 表盘序号
        String head = "" + dial.getIndex();

        // 五个图层坐标信息
        String preview = "";
        String background = "";
        String time1 = "";
        String time2 = "";
        String time3 = "";

        // 不同类型表盘, 坐标不同
        switch (dial.getType()) {
            case 0:
                break;
            case 1: // 数字表盘
                // (71 << 16) + 66 gives 4653122, the value sent for this position.
                preview = encodeCoordinate(71, 66);
                background = encodeCoordinate(121, 66);
                time1 = encodeCoordinate(71, 122);
                time2 = encodeCoordinate(121, 122);
                time3 = encodeCoordinate(0, 0);
                break;
            case 2: // 数字表盘
                preview = encodeCoordinate(71, 66);
                background = encodeCoordinate(121, 66);
                time1 = encodeCoordinate(71, 122);
                time2 = encodeCoordinate(121, 122);
                time3 = encodeCoordinate(0, 0);
                break;
        }

        coordinateCmd = head + "," + preview + "," + background + "," + time1 + "," + time2 + "," + time3;
        Log.i("DialManager", "getDialCoordinateCmd: cmd 命令行" + coordinateCmd);
        return coordinateCmd;
    }

    /**
     * Same format as getDialCoordinateCmd with a different set of positions; used for faces
     * numbered above 32.
     */
    private String buildAltCoordinateCmd(DialFace dial) {
        String coordinateCmd = "";
        // 表盘序号
        String head = "" + dial.getIndex();

        // 五个图层坐标信息
        String preview = "";
        String background = "";
        String time1 = "";
        String time2 = "";
        String time3 = "";

        // 不同类型表盘, 坐标不同
        switch (dial.getType()) {
            case 0:
                break;
            case 1: // 数字表盘
                preview = encodeCoordinate(40, 45);
                background = encodeCoordinate(111, 45);
                time1 = encodeCoordinate(71, 127);
                time2 = encodeCoordinate(142, 127);
                time3 = encodeCoordinate(0, 0);
                break;
            case 2: // 数字表盘
                preview = encodeCoordinate(40, 45);
                background = encodeCoordinate(111, 45);
                time1 = encodeCoordinate(71, 127);
                time2 = encodeCoordinate(142, 127);
                time3 = encodeCoordinate(0, 0);
                break;
        }

        coordinateCmd = head + "," + preview + "," + background + "," + time1 + "," + time2 + "," + time3;
        Log.i("DialManager", "getDialCoordinateCmd: cmd 命令行" + coordinateCmd);
        return coordinateCmd;
    }

    /**
     * @description 加载本地表盘
     */
    private void loadFaces() {
        // Loads from scratch, so indices are reassigned from 1 every time.
        faces.clear();
        // first use: the faces shipped in assets/watch_faces are copied to watchFaceDir
        if (!watchFaceDir.exists()) {
            try {
                copyAssets(HitFitApplication.getInstance().getAssets(), "watch_faces");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked again because the copy may have failed or copied nothing.
        if (watchFaceDir.exists()) {
            File[] files = watchFaceDir.listFiles();
            // The outer loop looks for folders named "0", "1", ... up to one less than the entry
            // count, so faces load in numeric order. With entries "0", "1" and "5", only "0" and
            // "1" load, because i stops at 2.
            for (int i = 0; i < files.length; i++) {
                for (int k = 0; k < files.length; k++) {
                    if (files[k].isDirectory() && files[k].getName().equals(String.valueOf(i))) {
                        DialFace face = loadFace(files[k]);
                        if (face != null) {
                            // The index is the load position plus 1, not the folder name, so
                            // folder "0" becomes face 1.
                            face.setIndex(faces.size() + 1);
                            faces.add(face);
                        }
                    }
                }
            }
        }
    }

    /** Copies the asset file, or every file under the asset folder, at path to the same path in the files dir. */
    private void copyAssets(AssetManager assets, String path) throws IOException {
        // An empty listing is treated as a file and copied; a folder recurses into each child.
        // Paths start with "watch_faces", so the parent of watchFaceDir is the base that puts
        // copies inside watchFaceDir.
        String[] names = assets.list(path);
        if (names.length == 0) {
            FileUtils.copyInputStreamToFile(assets.open(path), new File(watchFaceDir.getParentFile(), path));
        }
        for (String name : names) {
            copyAssets(assets, path + "/" + name);
        }
    }

    /**
     * Fills a face from fixed file names in dir and sets a path only where that file exists. It
     * always returns a face, even for an empty folder.
     */
    private DialFace loadFace(File dir) {
        DialFace face;
        String faceName = dir.getPath();
        faceName += "/";
        face = new DialFace();

        String preview = faceName + "preview.png";
        File previewFile = new File(preview);
        if (previewFile.exists()) {
            face.setPreviewPath(preview);
        }

        String bg = faceName + "clock_bg.png";
        File bgFile = new File(bg);
        if (bgFile.exists()) {
            face.setBackgroundPath(bg);
        }

        String hour = faceName + "hour_hand.png";
        File hourFile = new File(hour);
        if (hourFile.exists()) {
            face.setHourPath(hour);
        }

        String min = faceName + "minute_hand.png";
        File minFile = new File(min);
        if (minFile.exists()) {
            face.setMinutePath(min);
        }

        String sec = faceName + "second_hand.png";
        File secFile = new File(sec);
        if (secFile.exists()) {
            face.setSecondPath(sec);
        }

        String zero = faceName + "zero.png";
        File zeroFile = new File(zero);
        if (zeroFile.exists()) {
            face.setZeroPath(zero);
        }

        String one = faceName + "one.png";
        File oneFile = new File(one);
        if (oneFile.exists()) {
            face.setOnePath(one);
        }

        String two = faceName + "two.png";
        File twoFile = new File(two);
        if (twoFile.exists()) {
            face.setTwoPath(two);
        }

        String three = faceName + "three.png";
        File threeFile = new File(three);
        if (threeFile.exists()) {
            face.setThreePath(three);
        }

        String four = faceName + "four.png";
        File fourFile = new File(four);
        if (fourFile.exists()) {
            face.setFourPath(four);
        }

        String five = faceName + "five.png";
        File fiveFile = new File(five);
        if (fiveFile.exists()) {
            face.setFivePath(five);
        }

        String six = faceName + "six.png";
        File sixFile = new File(six);
        if (sixFile.exists()) {
            face.setSixPath(six);
        }

        String seven = faceName + "seven.png";
        File sevenFile = new File(seven);
        if (sevenFile.exists()) {
            face.setSevenPath(seven);
        }

        String eight = faceName + "eight.png";
        File eightFile = new File(eight);
        if (eightFile.exists()) {
            face.setEightPath(eight);
        }

        String nine = faceName + "nine.png";
        File nineFile = new File(nine);
        if (nineFile.exists()) {
            face.setNinePath(nine);
        }

        String colon = faceName + "colon.png";
        File colonFile = new File(colon);
        // The colon image alone decides the type: present means 2 (digital) and absent means 0
        // (analog), whatever digit or hand files exist. Type 1 is never set here.
        if (!colonFile.exists()) {
            face.setType(0);
        } else {
            long colonLength = colonFile.length();
            Log.e("图片长度", "" + colonLength);
            face.setType(2);
            face.setColonPath(colon);
        }

        return face;
    }

    public void saveDialPath(Context context) {
        // Stores the absolute face directory under the key "dial".
        PrefsStore.saveString(context, "dial", watchFaceDir.getAbsolutePath());
    }

    /**
     * @description 编码图片坐标：x 左移16位后加 y
     * @param dx - x坐标
     * @param dy - y坐标
     */
    public String encodeCoordinate(int dx, int dy) {
        // x goes in the upper 16 bits and y in the lower 16, so (111 << 16) + 45 = 7274541. y must
        // stay below 65536 to keep out of x's bits, and x above 32767 reaches the sign bit.
        int coordinateCode = (dx << 16) + dy;
        return String.valueOf(coordinateCode);
    }
}
