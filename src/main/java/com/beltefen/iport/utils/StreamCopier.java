package com.beltefen.iport.utils;

import java.io.FileInputStream;
import java.io.OutputStream;

public class StreamCopier {
    private static int BUFFER_SIZE = 32768;

    /**
     * Writes the whole file to output and returns the number of bytes copied. The file stream is
     * closed here, and output is flushed but left open.
     */
    public static int copyFileToStream(String filePath, OutputStream output) throws Exception {
        FileInputStream fileInputStream = new FileInputStream(filePath);
        try {
            int bytesCopied = 0;
            byte[] buff = new byte[BUFFER_SIZE];

            int bytesRead;
            while((bytesRead = fileInputStream.read(buff)) != -1) {
                output.write(buff, 0, bytesRead);
                bytesCopied += bytesRead;
            }

            output.flush();
            return bytesCopied;
        } finally {
            fileInputStream.close();
        }
    }
}
