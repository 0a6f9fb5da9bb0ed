/*
 * Holds the image file paths and the number of one watch face, and turns a chosen layer's image
 * into transfer chunks. getElementData picks the path for a DialElement. readPngBytes decodes that
 * file and re-encodes it as PNG. splitIntoChunks cuts the bytes into pieces of at most 2000 bytes,
 * each written as comma-separated decimal text. Paths default to empty strings, and an empty path,
 * an undecodable file or empty output all yield null instead of a list, which DialManager skips as
 * a missing layer.
 */
package com.dorlebex.hitfitpro.data.dial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.constants.DialElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 表盘数据
 */
public class DialFace {
    // 表盘预览图(位图文件)
    private String previewPath = "";
    // 表盘背景图(位图文件)
    private String backgroundPath = "";

    // 模拟时钟时针指针(位图文件)
    private String hourPath = "";
    // 模拟时钟分针指针(位图文件)
    private String minutePath = "";
    // 模拟时钟秒针指针(位图文件)
    private String secondPath = "";

    // 表盘索引
    private int index = 1;

    // 数字0(位图文件)
    private String zeroPath = "";
    // 数字1(位图文件)
    private String onePath = "";
    // 数字2(位图文件)
    private String twoPath = "";
    // 数字3(位图文件)
    private String threePath = "";

    // 数字4(位图文件)
    private String fourPath = "";
    // 数字5(位图文件)
    private String fivePath = "";
    // 数字6(位图文件)
    private String sixPath = "";
    // 数字7(位图文件)
    private String sevenPath = "";

    // 数字8(位图文件)
    private String eightPath = "";
    // 数字9(位图文件)
    private String ninePath = "";
    // 冒号(位图文件)
    private String colonPath = "";

    // 表盘类型：0 模拟，1、2 数字
    private int type;

    public void setZeroPath(String zeroPath) {
        this.zeroPath = zeroPath;
    }

    public void setOnePath(String onePath) {
        this.onePath = onePath;
    }

    public void setTwoPath(String twoPath) {
        this.twoPath = twoPath;
    }

    public void setThreePath(String threePath) {
        this.threePath = threePath;
    }

    public void setFourPath(String fourPath) {
        this.fourPath = fourPath;
    }

    public void setFivePath(String fivePath) {
        this.fivePath = fivePath;
    }

    public void setSixPath(String sixPath) {
        this.sixPath = sixPath;
    }

    public void setSevenPath(String sevenPath) {
        this.sevenPath = sevenPath;
    }

    public void setEightPath(String eightPath) {
        this.eightPath = eightPath;
    }

    public void setNinePath(String ninePath) {
        this.ninePath = ninePath;
    }

    public void setColonPath(String colonPath) {
        this.colonPath = colonPath;
    }

    /**
     * Sets every path to the empty string the field initializers already gave it, so each layer
     * starts out missing. index stays 1 and type stays 0, which DialManager reads as an analog
     * face until setType changes it.
     */
    public DialFace() {
        // 预览图
        this.previewPath = "";
        // 背景图
        this.backgroundPath = "";
        // 模拟表盘，时针
        this.hourPath = "";
        // 模拟表盘，分针
        this.minutePath = "";
        // 模拟表盘，秒针
        this.secondPath = "";

        // 数字0
        this.zeroPath = "";
        // 数字1
        this.onePath = "";
        // 数字2
        this.twoPath = "";
        // 数字3
        this.threePath = "";
        // 数字4
        this.fourPath = "";
        // 数字5
        this.fivePath = "";
        // 数字6
        this.sixPath = "";
        // 数字7
        this.sevenPath = "";
        // 数字8
        this.eightPath = "";
        // 数字9
        this.ninePath = "";
        // 冒号
        this.colonPath = "";
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setHourPath(String hourPath) {
        this.hourPath = hourPath;
    }

    public void setMinutePath(String minutePath) {
        this.minutePath = minutePath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    public int getIndex() {
        return index;
    }

    /**
     * DialManager puts this number at the head of every chunk and coordinate command; loadFaces
     * assigns it from 1 upward in load order.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 0 makes DialManager send the hour, minute and second images; any other value sends the
     * digit and colon images with their tags shifted down by 3.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the chunk list for one layer, or null when its path is blank or the image yields no
     * bytes. Each of the 16 constants has its own case, so the switch either assigns bytes or
     * returns before chunking.
     */
    public List<HashMap<String, Object>> getElementData(DialElement element) {
        List<HashMap<String, Object>> dialDataChunks = null;
        // 获取单元资源文件
        byte[] bytes = null;
        // 按元素类型读取图片
        switch (element) {
            case PREVIEW: {
                // A blank path means the face has no file for this layer, so the result is null
                // rather than an empty list.
                if (CommonUtils.isBlank(previewPath)) {
                    return null;
                }
                bytes = readPngBytes(previewPath);
                break;
            }
            case BACKGROUND: {
                if (CommonUtils.isBlank(backgroundPath)) {
                    return null;
                }
                bytes = readPngBytes(backgroundPath);
                break;
            }
            case HOUR: {
                if (CommonUtils.isBlank(hourPath)) {
                    return null;
                }
                bytes = readPngBytes(hourPath);
                break;
            }
            case MIN: {
                if (CommonUtils.isBlank(minutePath)) {
                    return null;
                }
                bytes = readPngBytes(minutePath);
                break;
            }
            case SEC: {
                if (CommonUtils.isBlank(secondPath)) {
                    return null;
                }
                bytes = readPngBytes(secondPath);
                break;
            }
            case ZERO: {
                if (CommonUtils.isBlank(zeroPath)) {
                    return null;
                }
                bytes = readPngBytes(zeroPath);
                break;
            }
            case ONE: {
                if (CommonUtils.isBlank(onePath)) {
                    return null;
                }
                bytes = readPngBytes(onePath);
                break;
            }
            case TWO: {
                if (CommonUtils.isBlank(twoPath)) {
                    return null;
                }
                bytes = readPngBytes(twoPath);
                break;
            }
            case THREE: {
                if (CommonUtils.isBlank(threePath)) {
                    return null;
                }
                bytes = readPngBytes(threePath);
                break;
            }
            case FOUR: {
                if (CommonUtils.isBlank(fourPath)) {
                    return null;
                }
                bytes = readPngBytes(fourPath);
                break;
            }
            case FIVE: {
                if (CommonUtils.isBlank(fivePath)) {
                    return null;
                }
                bytes = readPngBytes(fivePath);
                break;
            }
            case SIX: {
                if (CommonUtils.isBlank(sixPath)) {
                    return null;
                }
                bytes = readPngBytes(sixPath);
                break;
            }
            case SEVEN: {
                if (CommonUtils.isBlank(sevenPath)) {
                    return null;
                }
                bytes = readPngBytes(sevenPath);
                break;
            }
            case EIGHT: {
                if (CommonUtils.isBlank(eightPath)) {
                    return null;
                }
                bytes = readPngBytes(eightPath);
                break;
            }
            case NINE: {
                if (CommonUtils.isBlank(ninePath)) {
                    return null;
                }
                bytes = readPngBytes(ninePath);
                break;
            }
            case COLON: {
                if (CommonUtils.isBlank(colonPath)) {
                    return null;
                }
                bytes = readPngBytes(colonPath);
                break;
            }
        }

        // bytes is still null here if the file could not be decoded; splitIntoChunks then returns
        // null as well.
        dialDataChunks = splitIntoChunks(bytes);
        return dialDataChunks;
    }

    /**
     * @description 读取PNG字节数据
     */
    private byte[] readPngBytes(String path) {
        // 通过路径获取Bitmap
        Bitmap bit = BitmapFactory.decodeFile(path);
        // 判断是否有文件
        if (bit == null) {
            // Decoding fails for a missing or non-image file; the null result tells
            // splitIntoChunks there is nothing to send.
            return null;
        }
        // 压缩为PNG格式
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        // Re-encodes as PNG whatever format the file held; Android ignores the quality argument of
        // 50 for PNG, so the output is lossless.
        bit.compress(Bitmap.CompressFormat.PNG, 50, bos);
        return bos.toByteArray();
    }

    /**
     * @description 切分为2000字节块
     * @param bytes - PNG字节文件
     * @return 包含 <长度, 数据> 的 HashMap 数组形式
     */
    private List<HashMap<String, Object>> splitIntoChunks(byte[] bytes) {
        // 无图片
        if (bytes == null || bytes.length == 0) {
            // Null input and zero-length input both give null, not an empty list.
            return null;
        }
        List<HashMap<String, Object>> dataHashMapList = new ArrayList<>();
        // 数据
        String strData = "";
        // 分包
        HashMap<String, Object> dataHashMap = new HashMap<>();

        // Walks the bytes once, appending each one to the current chunk's text. A chunk closes at
        // every 2000th byte (i = 1999, 3999, ...) and at the last byte, so 4500 bytes give chunks
        // of 2000, 2000 and 500.
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns Java's signed bytes into 0 to 255, so a byte of -1 is
            // written as 255.
            int b = bytes[i] & 0xFF;
            // 满足分包条件
            if (i == bytes.length - 1 || (i + 1) % 2000 == 0) {
                // The closing byte gets no trailing comma, so each chunk's text is exactly its
                // values joined by commas.
                strData = strData + b;

                // 长度
                int len = 2000;
                // Only a final partial chunk is shorter. For 4500 bytes, 4500 % 2000 gives 500.
                // For 4000 bytes the last index also falls on a 2000 boundary, so the last chunk
                // keeps 2000.
                if (i == bytes.length - 1 && bytes.length % 2000 != 0) {
                    len = bytes.length % 2000;
                }

                dataHashMap.put("DIAL_DATA_LEN", len);
                dataHashMap.put("DIAL_DATA_DATA", strData);
                dataHashMapList.add(dataHashMap);

                strData = "";
                // A fresh map is needed because the list now holds the previous one; reusing it
                // would overwrite the chunk just added.
                dataHashMap = new HashMap<>();
            } else {
                strData = strData + b + ",";
            }
        }
        return dataHashMapList;
    }
}
