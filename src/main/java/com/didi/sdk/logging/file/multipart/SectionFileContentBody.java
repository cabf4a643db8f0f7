/*
 * Part body that sends only the bytes of a file from startPos up to, but not including, endPos. It
 * reads them through RandomAccessFile and logs the start, any failure and the final position.
 */
package com.didi.sdk.logging.file.multipart;

import com.didi.sdk.logging.file.FileLogger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 按文件区域组合混合 body
 */
public class SectionFileContentBody extends FileContentBody {
    private long startPos;
    private long endPos;

    public SectionFileContentBody(File file, MediaType mediaType, long startPos, long endPos) {
        super(file, mediaType);
        // Negative positions and empty or reversed ranges are rejected, so both 10..10 and 20..10
        // throw.
        if (startPos < 0 || endPos < 0 || startPos >= endPos) {
            throw new IllegalArgumentException("startPos must less than endPos");
        }
        this.startPos = startPos;
        this.endPos = endPos;
    }

    @Override
    public void writeTo(final OutputStream output) throws IOException {
        long curPos = startPos;
        byte[] tmp = new byte[4096];
        int l;
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        accessFile.seek(startPos);
        FileLogger.log("start writing SectionFileMultipartBody");
        try {
            while ((l = accessFile.read(tmp)) != -1) {
                // Whole chunks are written while they end before endPos, and the chunk that
                // reaches endPos is cut short. Example: with startPos 0 and endPos 5000, the first
                // 4096-byte read is written whole; the second read would reach 8192, so only 5000
                // - 4096 = 904 bytes of it are written. If the file ends before endPos, the loop
                // stops at end of file with fewer bytes.
                if ((curPos + l) < endPos) {
                    output.write(tmp, 0, l);
                    curPos += l;
                } else {
                    output.write(tmp, 0, (int) (endPos - curPos));
                    curPos = endPos;
                    break;
                }
            }
            output.flush();
        } catch (Exception e) {
            FileLogger.log("write SectionFileMultipartBody exception = " + e.toString());
            // The exception is logged and rethrown unchanged; the finally block still logs the
            // position reached and closes the file.
            throw e;
        } finally {
            FileLogger.log("writing SectionFileMultipartBody finally, wrotePos = " + curPos + " endPos = " + endPos);
            accessFile.close();
        }
        FileLogger.log("write SectionFileMultipartBody finish");
    }
}
