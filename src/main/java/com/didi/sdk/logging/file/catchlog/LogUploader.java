/*
 * Uploads a compressed log file in consecutive byte slices and posts file-tree reports as
 * URL-encoded forms. uploadCompressedLogFile walks the file from a start offset and sends each
 * slice through uploadSectionFile. Before each request, uploadSectionFile saves a resume record
 * with TaskSaver, and after it reports the outcome with LogReporter. The slice length is read
 * again from UploadConfig after each successful slice, and UploadSession is started before the
 * first slice and ended after the last.
 */
package com.didi.sdk.logging.file.catchlog;

import com.didi.sdk.logging.LogReporter;
import com.didi.sdk.logging.LoggerSettings;
import com.didi.sdk.logging.file.FileLogger;
import com.didi.sdk.logging.file.bandwidth.UploadConfig;
import com.didi.sdk.logging.file.upload.UploadSession;
import com.didi.sdk.logging.file.catchlog.request.BackoffRetryPolicy;
import com.didi.sdk.logging.file.catchlog.request.HttpExecutor;
import com.didi.sdk.logging.file.catchlog.request.HttpResponse;
import com.didi.sdk.logging.file.catchlog.request.Request2;
import com.didi.sdk.logging.file.multipart.CharsetConstants;
import com.didi.sdk.logging.file.multipart.MultipartBody;
import com.didi.sdk.logging.file.multipart.MultipartBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;

public class LogUploader {
    public static boolean uploadCompressedLogFile(String taskId,
                                                  String phone,
                                                  File logFile,
                                                  String zipFileName,
                                                  int catchLogType) {
        return uploadCompressedLogFile(taskId, phone, logFile, zipFileName, catchLogType, 0, 0);
    }

    /**
     * The resumable form: sliceid and startPos let a caller continue from an earlier slice.
     * Returns false as soon as a middle slice fails, otherwise the result of the final slice.
     */
    public static boolean uploadCompressedLogFile(String taskId,
                                                  String phone,
                                                  File logFile,
                                                  String zipFileName,
                                                  int catchLogType,
                                                  int sliceid, long startPos) {
        long fileSize = logFile.length();
        long sectionLength = UploadConfig.getInstance().getSectionLength();
        FileLogger.log("start uploadCompressedLogFile, fileSize = " + fileSize + " initSectionLength = " + sectionLength);
        UploadSession.getInstance().start();

        long endPos = startPos;
        // Each pass sends startPos to startPos + sectionLength, and the rest always goes in the
        // final call below. With fileSize 250 and sectionLength 100 the slices are 0–100, 100–200,
        // then 200–250. With fileSize 200 the loop stops after 0–100 because 200 is not below 200,
        // so 100–200 becomes the final slice.
        while (endPos + sectionLength < fileSize) {
            endPos = startPos + sectionLength;
            if (uploadSectionFile(taskId, phone, logFile, zipFileName, catchLogType, sliceid, startPos, endPos)) {
                sliceid++;
                startPos = endPos;
                // The section length can change between slices, so it is read again for the next
                // one.
                sectionLength = UploadConfig.getInstance().getSectionLength();
                FileLogger.log("sectionLength = " + sectionLength / 1024);


            } else {
                return false;
            }
        }
        // Sends the last slice from startPos to fileSize. For an empty file this is 0 to 0, which
        // TaskSaver skips because that record is not valid.
        boolean res = uploadSectionFile(taskId, phone, logFile, zipFileName, catchLogType, sliceid, startPos, fileSize);
        UploadSession.getInstance().end();
        return res;
    }

    private static boolean uploadSectionFile(String taskId, String phone, File logFile, String zipFileName,
                                             int catchLogType, int sliceid, long startPos, long endPos) {
        // Stores this slice as the resume point before sending, so a failed request leaves the
        // pending slice saved. The record holds the file's absolute path.
        TaskSaver.saveUploadTask(new UploadTaskEntity(taskId, phone, logFile.getAbsolutePath(), catchLogType, sliceid, startPos, endPos));
        long ts = new Date().getTime();
        FileLogger.log("start uploadSectionFile, startPos = " + startPos + " endPos = " + endPos);
        MultipartBuilder mb = new MultipartBuilder();
        mb.setCharset(CharsetConstants.UTF_8);
        mb.setBoundary(MultipartBody.generateBoundary());
        // Only the bytes from startPos to endPos go into the file part, while filelength and
        // sliceAt carry the whole file size and this slice's offset.
        mb.addFileSection("file", logFile, startPos, endPos);
        mb.addFormField("phone", phone);
        mb.addFormField("os", "android");
        mb.addFormField("api", "1");
        mb.addFormField("ts", String.valueOf(ts));
        mb.addFormField("appname", AppInfo2.getAppName());
        mb.addFormField("filelength", logFile.length());
        mb.addFormField("sliceid", sliceid);
        mb.addFormField("sliceAt", startPos);
        // The header must name the same boundary the builder writes between parts. The charset is
        // appended only when one is set.
        StringBuilder contentTypeHeaderValue = new StringBuilder("multipart/form-data");
        contentTypeHeaderValue.append("; boundary=").append(mb.getBoundary());
        if (mb.getCharset() != null) {
            contentTypeHeaderValue.append("; charset=").append(mb.getCharset().name());
        }
        Request2 req = new Request2.Builder()
                .url(LoggerSettings.getBaseUrl() + "catch/log/slice_upload")
                .addHeader("taskid", taskId)
                .addHeader("Content-Type", contentTypeHeaderValue.toString())
                .addHeader("Connection", "Keep-Alive")
                .body(mb.build())
                .build();
        // Sends with a BackoffRetryPolicy constructed with 5. The result is reported to
        // LogReporter whether or not it succeeded.
        HttpResponse uploadLogResponse = new HttpExecutor(req)
                .setRetryPolicy(new BackoffRetryPolicy(5)).execute();
        FileLogger.log("uploadSectionFile response " + uploadLogResponse.toString());
        int code = uploadLogResponse.getCode();
        LogReporter.report(uploadLogResponse.isSuccess(), zipFileName, catchLogType, sliceid, (endPos - startPos), taskId, uploadLogResponse);
        // code 0 is a successful slice; -2 is accepted as well
        if (code != -2) {
            // Any other code fails the slice, which stops the whole upload in the caller.
            if (code != 0) {
                return false;
            }
            FileLogger.log("sliceID " + sliceid + " " + startPos + "——" + endPos + " upload success");
        }
        return true;
    }

    /**
     * Posts the file tree as form parameters. Each value is URL encoded, so the JSON content keeps
     * its reserved characters in the body.
     */
    public static void uploadTree(String taskId, String phone, String networkType, FileTreeReport report) {
        // The same millisecond value is sent as ts and hashed into the token header, so both must
        // come from this one variable.
        long ts = new Date().getTime();
        if (report == null) return;

        String file_ts = String.valueOf(ts);
        String appName = AppInfo2.getAppName();
        String content = report.toJson2();

        // The parameter string starts with an ampersand, so the body begins with "&ts=". The token
        // header is the lowercase hex MD5 of a fixed prefix, ts and a fixed suffix.
        Request2 req = new Request2.Builder()
                .url(LoggerSettings.getBaseUrl() + "catch/upload_tree")
                .postParams("&ts=" + file_ts +
                        "&appname=" + formEncode(appName) +
                        "&networkType=" + formEncode(networkType) +
                        "&phone=" + formEncode(phone) +
                        "&taskid=" + formEncode(taskId) +
                        "&content=" + formEncode(content))
                .addHeader("token", md5("omg" + ts + "api"))
                .build();

        HttpResponse response = new HttpExecutor(req).execute();
        LogReporter.report(response.isSuccess(), networkType, taskId, response);
    }

    /**
     * String.valueOf turns null into the text "null", so a null value is sent as that word. If
     * UTF-8 is unsupported, the text is sent unencoded.
     */
    private static String formEncode(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String md5(String input) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masks each byte to 0–255 and pads it to two digits, so byte -1 gives "ff" and
                // byte 10 gives "0a". The 16-byte digest therefore yields 32 hex characters, or
                // the empty string if hashing throws.
                int unsignedValue = b & 0xff;
                if (unsignedValue < 0x10)
                    sb.append("0");
                sb.append(Integer.toHexString(unsignedValue));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
