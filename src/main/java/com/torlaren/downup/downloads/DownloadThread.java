/*
 * Streams an HTTP download into a file, resuming a partial file when an ETag was stored. The
 * overridden hooks share State (file name, stream, MIME type), InnerState (header values, resume
 * flag) and mRequest counters: setupDestinationFile reopens a partial file and marks the transfer
 * as continuing, addRequestHeaders turns that into Range and If-Match, and transferData reads
 * headers, creates the file for a fresh transfer, then writes 4096-byte chunks while counting,
 * reporting progress and polling pause or cancel. Failures surface as StopRequestException with a
 * status code.
 */
package com.torlaren.downup.downloads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransStatus;
import com.torlaren.downup.trans.TransThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;

/**
 * Task implements HTTP streaming download.
 */
public class DownloadThread extends TransThread {

	public DownloadThread(Context context, SystemFacade sys, TransRequest info) {
		super(context, sys, info);
	}

	/**
	 * Acts only when a file name survives from an earlier attempt and that file exists: an empty
	 * file is deleted and its name cleared so a new one is generated, a non-empty file without a
	 * stored ETag is deleted and fails with 489, and otherwise it is reopened for appending and
	 * marked as continuing.
	 */
	@Override
	protected void setupDestinationFile(State state,InnerState inner) throws StopRequestException {
		if (!TextUtils.isEmpty(state.mFilename)) { // only true if we've already
													// run a thread for this
													// download
			if (!DownloadHelpers.isFilenameValid(mContext, state.mFilename)) {
				// this should never happen
				throw new StopRequestException(492, "found invalid internal destination filename");
			}
			// We're resuming a download that got interrupted
			File f = new File(state.mFilename);
			if (f.exists()) {
				long fileLengthOnDisk = f.length();
				if (fileLengthOnDisk == 0) {
					// The download hadn't actually started, we can restart from scratch
					f.delete();
					state.mFilename = null;
				} else if (mRequest.mETag == null) {
					// This should've been caught upstream, but just in case. Remove the downloaded
					// part that can't be resumed and then fail hard.
					f.delete();
					mRequest.mCurrentBytes=0;
					throw new StopRequestException(489, "Trying to resume a download that can't be resumed");
				} else {
					// All right, we'll be able to resume this download
					try {
						state.mStream = new FileOutputStream(state.mFilename, true);
					} catch (FileNotFoundException exc) {
						throw new StopRequestException(492,
								"while opening destination for resuming: " + exc.toString(), exc);
					}
					// The resume point is the size on disk; e.g. a 1,048,576-byte file makes
					// addRequestHeaders ask for "bytes=1048576-".
					mRequest.mCurrentBytes = (int) fileLengthOnDisk;
					if (mRequest.mTotalBytes != -1L) {
						// This seeded value stays when the response sends no Content-Length, so
						// the size check and the end-of-stream comparison still have a length.
						inner.mHeaderContentLength =Long.toString(mRequest.mTotalBytes);
					}
					inner.mHeaderETag = mRequest.mETag;
					inner.mContinuingDownload = true;
				}
			}
		}

		// For destination 0 the stream is not held open; writeDataToDestination reopens it in
		// append mode for each chunk and closes it again.
		if (state.mStream != null && mRequest.mDestination == 0) {
			closeDestination(state);
		}
	}

	/**
	 * Always closes the stream; after an error status it also deletes the file and clears its
	 * name, so the next attempt takes the fresh-download path.
	 */
	@Override
	protected void cleanupDestination(State state, int finalStatus) {
		closeDestination(state);
		if (state.mFilename != null && TransStatus.isStatusError(finalStatus)) {
			new File(state.mFilename).delete();
			state.mFilename = null;
		}
	}

	/**
	 * Caller headers come first; a continuing transfer then adds If-Match with the stored ETag,
	 * which under HTTP makes the server refuse the range if the resource changed, and a Range
	 * starting at mCurrentBytes.
	 */
	@Override
	protected void addRequestHeaders(InnerState inner, HttpRequest request) {
		for ( Pair<String, String> header : mRequest.getHeaders()) {
    		request.addHeader(header.first, header.second);
    	}
		if (inner.mContinuingDownload) {
			if (inner.mHeaderETag != null) {
				request.addHeader("If-Match", inner.mHeaderETag);
			}
			request.addHeader("Range", "bytes=" + mRequest.mCurrentBytes + "-");
		}
	}

	@Override
	protected void transferData(State state, InnerState inner, HttpResp response) throws StopRequestException, IOException, RetryException {
		handleExceptionalStatus(state, inner, response);
		InputStream entityStream;
		// One buffer serves every read; only its first bytesRead bytes are valid each time.
		byte data[] = new byte[4096];
		processResponseHeaders(state, inner, response);
		entityStream = openResponseEntity(state, response);

		
		for (;;) {
			int bytesRead = readFromResponse(state, inner, data, entityStream);
			if (bytesRead == -1) {// success, end of stream already reached
				handleEndOfStream(state, inner);
				return;
			}

			state.mGotData = true;
			writeDataToDestination(mContext, state, data, bytesRead);
			// The counter grows only after the chunk is written, so it matches the data on disk
			// when a later read or write fails.
			mRequest.mCurrentBytes+= bytesRead;
			reportProgress(mRequest, inner);

			FLog.v("TransManager", "downloaded " + mRequest.mCurrentBytes + " for " + mRequest.mUri);

			// Pause and cancel are polled once per chunk, after the bytes are written and counted.
			checkPausedOrCanceled();
		}
	}

	private InputStream openResponseEntity(State state, HttpResp response)
			throws StopRequestException {
		try {
			return response.getInputStream();
		} catch (IOException ex) {
			logNetworkState();
			throw new StopRequestException(getFinalStatusForHttpError(state),
					"while getting entity: " + ex.toString(), ex);
		}
	}

	private void processResponseHeaders(State state, InnerState inner,HttpResp response) throws StopRequestException {
		readResponseHeaders(state, inner, response);
		// On a resume the append stream from setupDestinationFile is kept, so no new file is
		// generated or truncated.
		if (!inner.mContinuingDownload) {
			try {
				FLog.v("TransManager","mRequest.mDestination:"+mRequest.mDestination);
				state.mFilename = DownloadHelpers.generateSaveFile(mContext, mRequest.mUri, mRequest.mHint,
						inner.mHeaderContentDisposition, inner.mHeaderContentLocation, state.mMimeType,mRequest.mDestination,
						inner.mHeaderContentLength!= null ? Long.parseLong(inner.mHeaderContentLength) : 0);
				mRequest.mFileName=state.mFilename;
			} catch (DownloadHelpers.GenerateSaveFileError exc) {
				throw new StopRequestException(exc.mStatus, exc.mMessage);
			}
			try {
				// Opened without append, so an existing file at this name is truncated.
				state.mStream = new FileOutputStream(state.mFilename);
			} catch (FileNotFoundException exc) {
				throw new StopRequestException(492,
						"while opening destination file: " + exc.toString(), exc);
			}

			FLog.v("TransManager", "writing " + mRequest.mUri + " to " + state.mFilename);
			checkConnectivity(state);
		}
	}

	/**
	 * Copies response headers into InnerState, State and mRequest; the ETag also goes into
	 * mRequest so a later attempt can resume.
	 */
	private void readResponseHeaders(State state, InnerState inner,HttpResp response) throws StopRequestException {

		Pair<String, String> headerAll = response.getFirstHeader("Content-Disposition");
		if (headerAll != null) {
			inner.mHeaderContentDisposition = headerAll.second;
            mRequest.mDescription=inner.mHeaderContentDisposition;
		}

		headerAll = response.getFirstHeader("Content-Location");
		if (headerAll != null) {
			inner.mHeaderContentLocation = headerAll.second;
		}

		if (state.mMimeType == null) {
			headerAll = response.getFirstHeader("Content-Type");
			if (headerAll != null) {
				state.mMimeType = sanitizeMimeType(headerAll.second);
                mRequest.mMimeType=state.mMimeType;
			}
		}
		headerAll = response.getFirstHeader("ETag");
		if (headerAll != null) {
			inner.mHeaderETag = headerAll.second;
			mRequest.mETag=headerAll.second;
		}

		String headerTransferEncoding = null;
		headerAll = response.getFirstHeader("Transfer-Encoding");
		if (headerAll != null) {
			headerTransferEncoding = headerAll.second;
		}
		if (headerTransferEncoding == null) {
			headerAll = response.getFirstHeader("Content-Length");
			if (headerAll != null && headerAll.second != null) {
				inner.mHeaderContentLength = headerAll.second;
				// Filled only while still 0, so a known total survives a ranged response; e.g.
				// total 10,000 with 4,000 bytes on disk and a 6,000-byte response leaves
				// mTotalBytes at 10,000.
				if (mRequest.mTotalBytes == 0) {
					mRequest.mTotalBytes = Long.parseLong(inner.mHeaderContentLength);
				}
			}
			if (response.getFirstHeader("Content-Range") == null) {
				mRequest.mETag=null;
				throw new StopRequestException(412,
					"resume from break point is not support");
			}
		} else {
			FLog.v("TransManager", "ignoring content-length because of xfer-encoding");
		}
		FLog.v("TransManager", "InnerState Content-Disposition: " + inner.mHeaderContentDisposition);
		FLog.v("TransManager", "InnerState Content-Length: " + inner.mHeaderContentLength);
		FLog.v("TransManager", "InnerState Content-Location: " + inner.mHeaderContentLocation);
		FLog.v("TransManager", "InnerState Content-Type: " + state.mMimeType);
		FLog.v("TransManager", "InnerState ETag: " + inner.mHeaderETag);
		FLog.v("TransManager", "InnerState Transfer-Encoding: " + headerTransferEncoding);

		// Fails with 495 unless a Content-Length was recorded or the encoding is chunked; e.g.
		// gzip transfer encoding with no length gives up, while chunked proceeds.
		boolean noSizeInfo = inner.mHeaderContentLength == null
				&& (headerTransferEncoding == null || !headerTransferEncoding.equalsIgnoreCase("chunked"));
		if (noSizeInfo) {
			throw new StopRequestException(495,
					"can't know size of download, giving up");
		}
	}

	/**
	 * Close the destination output stream.
	 */
	private void closeDestination(State state) {
		// Clearing mStream after closing lets later calls skip it and tells writeDataToDestination
		// to reopen the file; close errors are only logged.
		try {
			// close the file
			if (state.mStream != null) {
				state.mStream.close();
				state.mStream = null;
			}
		} catch (IOException ex) {
			FLog.v("TransManager", "exception when closing the file after download : " + ex);
			// nothing can really be done if the file can't be closed
		}
	}

	/**
	 * Write a data buffer to the destination file.
	 * 
	 * @param data
	 *            buffer containing the data to write
	 * @param bytesRead
	 *            how many bytes to write from the buffer
	 */
	private void writeDataToDestination(Context ctx,State state, byte[] data, int bytesRead) throws StopRequestException {
		try {
			// A null stream means it was closed after the previous chunk, so the file is reopened
			// in append mode.
			if (state.mStream == null) {
				state.mStream = new FileOutputStream(state.mFilename, true);
			}
			state.mStream.write(data, 0, bytesRead);
			if (mRequest.mDestination == 0) {
				closeDestination(state);
			}
		} catch (IOException ex) {
			// Free space picks the status: e.g. 1,000 bytes free against a 4096-byte chunk gives
			// 498, otherwise 492.
			long availableBytes = DownloadHelpers.getAvailableBytes(DownloadHelpers.getFilesystemRoot(ctx,state.mFilename));
			if (availableBytes < bytesRead) {
				throw new StopRequestException(498,	"insufficient space while writing destination file", ex);
			} else {
				throw new StopRequestException(492,
						"while writing destination file: " + ex.toString(), ex);
			}
		}
	}

	private void handleEndOfStream(State state, InnerState inner)
			throws StopRequestException {
		// Lengths are compared only when a content length is known, so chunked transfers without
		// one skip the check; e.g. 9,500 of 10,000 bytes is a mismatch.
		boolean lengthMismatched = (inner.mHeaderContentLength != null)
				&& (mRequest.mCurrentBytes != mRequest.mTotalBytes);
		if (lengthMismatched) {
			// Without an ETag the partial data cannot be resumed, so the status is 489 rather than
			// the one getFinalStatusForHttpError picks.
			if (cannotResume(inner)) {
				throw new StopRequestException(489,
						"mismatched content length");
			} else {
				throw new StopRequestException(getFinalStatusForHttpError(state),
						"closed socket before end of file");
			}
		}
		syncDestination(state);
		return ;
	}

	/**
	 * Opens a second append stream only to force the file's data to storage through its
	 * descriptor; every failure is logged, not thrown, so a finished download is not failed by a
	 * sync problem.
	 */
	private void syncDestination(State state) {
		FileOutputStream downloadedFileStream = null;
		try {
			downloadedFileStream = new FileOutputStream(state.mFilename, true);
			downloadedFileStream.getFD().sync();
		} catch (FileNotFoundException ex) {
			FLog.w("TransManager", "file " + state.mFilename + " not found: " + ex);
		} catch (SyncFailedException ex) {
			FLog.w("TransManager", "file " + state.mFilename + " sync failed: " + ex);
		} catch (IOException ex) {
			FLog.w("TransManager", "IOException trying to sync " + state.mFilename + ": " + ex);
		} catch (RuntimeException ex) {
			FLog.w("TransManager", "exception while syncing file: ", ex);
		} finally {
			if (downloadedFileStream != null) {
				try {
					downloadedFileStream.close();
				} catch (IOException ex) {
					FLog.w("TransManager", "IOException while closing synced file: ", ex);
				} catch (RuntimeException ex) {
					FLog.w("TransManager", "exception while closing file: ", ex);
				}
			}
		}
	}

	private boolean cannotResume(InnerState inner) {
		// True once bytes were written but no ETag exists; with mCurrentBytes at 0 it is false,
		// since a failure can restart from scratch.
		return mRequest.mCurrentBytes > 0 && inner.mHeaderETag == null;
	}

	private int readFromResponse(State state, InnerState inner, byte[] data,
			InputStream entityStream) throws StopRequestException {
		try {
			return entityStream.read(data);
		} catch (IOException ex) {
			logNetworkState();
			if (cannotResume(inner)) {
				String message = "while reading response: " + ex.toString()
						+ ", can't resume interrupted download with no ETag";
				throw new StopRequestException(489, message, ex);
			} else {
				throw new StopRequestException(getFinalStatusForHttpError(state),
						"while reading response: " + ex.toString(), ex);
			}
		}
	}
}
