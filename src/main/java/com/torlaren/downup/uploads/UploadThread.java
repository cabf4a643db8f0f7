/*
 * Runs one upload as a multipart/form-data body. The headers declare the request's boundary, then
 * transferData writes every form parameter, every file and the closing trailer to the response's
 * output stream, and finally checks the HTTP status. Bytes sent are added to the shared request's
 * mCurrentBytes against mTotalBytes, and progress is reported and pause or cancel checked after
 * each chunk. A listener on the request, if set, receives the response body as text.
 */
package com.torlaren.downup.uploads;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.StreamUtil;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * This class is used to upload a file.
 */
public class UploadThread extends TransThread {

    private static final int BUFFER_SIZE = 4096;

    public UploadThread(Context context, SystemFacade systemFacade, TransRequest info) {
        super(context, systemFacade, info);
    }

    @Override
    protected void addRequestHeaders(InnerState innerState, HttpRequest req)
            throws UnsupportedEncodingException {
        if (req.getTransInfo().mRequestUploadFs.size() < 1) {
            req.addHeader("Connection", "close");
        } else {
            req.addHeader("Connection", "Keep-Alive");
        }
        req.addHeader("ENCTYPE", "multipart/form-data");
        // This boundary must match the boundary bytes that setRequestParameters and uploadFiles
        // write into the body, or the parts cannot be separated.
        req.addHeader("Content-Type",
                "multipart/form-data; boundary=" + mRequest.boundary);
    }


    /**
     * The order matters: parameters, then files, then the trailer; the status is read only once
     * the whole body has been written.
     */
    @Override
    protected void transferData(State state, InnerState innerState,
                                HttpResp resp) throws StopRequestException, IOException,
            RetryException {
        OutputStream reqOuts = resp.getOutputStream();

        // set request params.
        setRequestParameters(reqOuts);

        // upload files.
        uploadFiles(reqOuts, state, innerState);

        // After the files are uploaded, write the multipart trailer
        byte[] newLineBytes = mRequest.getTrailerBytes();
        reqOuts.write(newLineBytes, 0, newLineBytes.length);

        handleStatus(resp);
    }

    /**
     * Only 200 and 206 count as success; any other code stops the request carrying that code. The
     * body is read only when a listener is set, so without one it is left unread.
     */
    private void handleStatus(HttpResp resp) throws IOException, StopRequestException {
        int code = resp.getStatusCode();
        if ((code != 206) && (code != 200)) {
            throw new StopRequestException(code, "http error " + code);
        }
        UploadRequest req = (UploadRequest) mRequest;
        if (req.resultListener != null) {
            String result = StreamUtil.read(resp.getInputStream());
            req.resultListener.onResult(result);
        }
    }


    /**
     * Each name/value pair is preceded by a boundary line and written as one form item; an empty
     * list writes nothing.
     */
    private void setRequestParameters(OutputStream requestStream) throws IOException {
        List<Pair<String, String>> requestParameters = mRequest.getParams();
        byte[] boundaryBytes = mRequest.boundaryBytes;

        if (!requestParameters.isEmpty()) {

            for (Pair<String, String> parameter : requestParameters) {
                requestStream.write(boundaryBytes, 0, boundaryBytes.length);

                byte[] formItemBytes = mRequest.getParamBytes(parameter.first, parameter.second);
                requestStream.write(formItemBytes, 0, formItemBytes.length);
            }
        }
    }


    /**
     * mTotalBytes is set before streaming so progress has a total, while mCurrentBytes keeps
     * counting across all files; for example, files of 5000 and 3000 bytes give a total of 8000,
     * and the first is sent as chunks of 4096 and 904.
     */
    private void uploadFiles(OutputStream outs, State state,
                             InnerState innerState) throws IOException, StopRequestException {
        List<FileWrapper> uploadFilesAry = mRequest.mRequestUploadFs;
        byte[] newLineBytes = mRequest.boundaryBytes;

        long totalBytes = getTotalBytes(uploadFilesAry);

        mRequest.mTotalBytes = totalBytes;

        for (FileWrapper fe : uploadFilesAry) {
            // boundary line
            outs.write(newLineBytes, 0, newLineBytes.length);

            byte[] fileContent = fe.getMultipartHeader();
            outs.write(fileContent, 0, fileContent.length);

            int bytesRead;
            InputStream file = fe.getStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            try {
                while ((bytesRead = file.read(buffer, 0, buffer.length)) > 0) {
                    outs.write(buffer, 0, bytesRead);

                    mRequest.mCurrentBytes += bytesRead;
                    reportProgress(mRequest, innerState);
                    if (bytesRead > 0) {
                        state.mGotData = true;
                    }

                    FLog.v("TransManager", "upload " + mRequest.mCurrentBytes + " for " + mRequest.mUri);

                    checkPausedOrCanceled();
                }
            } finally {
                // Closing in finally releases the file even when a write or the pause or cancel
                // check throws.
                closeInputStream(file);
            }
        }
    }


    private long getTotalBytes(List<FileWrapper> list) {
        long totalBytes = 0;

        for (FileWrapper f : list) {
            totalBytes += f.length();
        }

        return totalBytes;
    }

    /**
     * Close failures are swallowed so they cannot replace an exception already propagating from
     * the copy loop.
     */
    private void closeInputStream(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
