/*
 * Runs a multi-threaded, resumable HTTP download into a file. download2 probes the URL (following
 * one 301/302), chooses the output name, reads the content length, restores per-thread progress
 * from DownloadStore, splits the size into equal blocks and starts one DownloadThread per
 * unfinished block writing into a preallocated ".download" file. It then polls once per second to
 * report progress, enforce wifi-only mode and cancel after more than 20 polls without progress.
 * When the total reaches the size, it renames the file, deletes the stored record and reports the
 * MD5. Threads report back through update and addDownloaded, both synchronized on this instance.
 */
package com.didi.sdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.didi.sdk.download.api.OneDownModel;
import com.didi.sdk.download.db.DownloadStore;
import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.util.DownloadLog;
import com.didi.sdk.download.util.FileMd5Util;
import com.didi.sdk.download.util.HttpRequester;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件下载器
 */
public class Downloader {
	/**
	 * Running total across all threads. Threads add to it through addDownloaded, and the poll loop
	 * reads it.
	 */
	private int downloadedBytes = 0;
	/**
	 * Content length from the probe response, narrowed to int.
	 */
	private int totalSize = 0;
	/**
	 * Total seen at the previous poll. The loop compares it with the current total to detect
	 * stalls.
	 */
	private int lastDownloadedBytes = 0;
	private int stalledCount = 0;//相同字节数次数
	/**
	 * One slot per configured thread. A slot is null when its block was already complete at start.
	 */
	private DownloadThread[] threads;
	private File outputFile;
	/**
	 * Set only when the download completes, so download2 returns null otherwise.
	 */
	private File finalFile;
	private String url;
	private int blockSize;
	/**
	 * Shared stop flag read by every DownloadThread and the poll loop. Nothing in this class
	 * clears it.
	 */
	private volatile AtomicBoolean cancelled = new AtomicBoolean(false);
	private boolean completed = false;
	/**
	 * Interval between progress polls.
	 */
	private long retryDelayMs = 1000;
	private Context context;
	/**
	 * Not reassigned in this class, so store reads and writes always run.
	 */
	private boolean persistent = true; // 是否持久化
	private OneDownModel model;
	/**
	 * Keys are 1-based thread indexes, and values are bytes done inside each block. The map is
	 * filled from the store or reset to zeros, then updated by the threads.
	 */
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * The thread count fixes the array size. model.fileName is used as a directory and created up
	 * front.
	 */
	public Downloader(Context context, OneDownModel model) {
		this.context = context;
		this.threads = new DownloadThread[model.threadCount];
		this.model = model;
		this.url = model.url;
		createDirectory(model.fileName);
	}

	/**
	 * Throws a RuntimeException for any failure before the threads start, and a wrapped Exception
	 * for later failures. Returns null if the target exists or the download does not reach the
	 * total size.
	 */
	public File download2(DownloadListener listener) throws Exception {

		DownloadLog.info("Downloader", "download()", "开始下载",toString());

		Response response = null;
		try {
			response = HttpRequester.request(url);
			
			// A non-empty savePath becomes the file name under the fileName directory. Otherwise
			// the name comes from the URL or headers.
			if (this.model.savePath != null && this.model.savePath.length() >= 1){
				this.outputFile = new File(this.model.fileName, this.model.savePath);
			} else {
				String filename = this.resolveFileName(response);
				this.outputFile = new File(this.model.fileName, filename);
			}
			
			// An existing final file stops the download with onError, before any bytes are
			// fetched.
			if (this.outputFile == null || this.outputFile.exists()) {// 可能是空或者已存在
				DownloadLog.info("Downloader", "download()", "文件已经存在",toString());
				if (listener != null) {
					listener.onError("file already exists");
				}
				return null;
			}
			int code = response.code();
			// Only one redirect hop is followed. url is replaced so that the thread requests and
			// the store key use the new address.
			if (code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM) {
				String newUrl = response.header("Location"); // 获取地址中的新地址
				response = HttpRequester.request(newUrl);
				code = response.code();
				url = newUrl;
			}

			if (code == HttpURLConnection.HTTP_OK) {
				// A missing length (-1) or a zero length throws.
				totalSize = (int) response.body().contentLength();
				DownloadLog.info("Downloader", "download()", "获取文件大小size：" + totalSize,toString());
				if (totalSize <= 0) {
					throw new RuntimeException("Can't get file size ");
				}
			} else {
				// 响应体只能读取一次
				String message = response.body().string();
				DownloadLog.info("Downloader", "download()", "Server response error! "
						+ "Response code：" + response.code() + "Response message：" + message,toString());
				Log.w(Downloader.class.getSimpleName(), "Server response error! "
						+ "Response code：" + response.code() + "Response message：" + message);
				if (listener != null) {
					listener.onError("Server response error! "
							+ "Response code：" + response.code() + "Response message：" + message);
				}
				// The outer catch below wraps this exception and also calls onError.
				throw new RuntimeException("server response error, response code:" + response.code());
			}

			if (persistent) {// 是否缓存配置记录
				// Stored progress is keyed by url after any redirect.
				Map<Integer, Integer> logdata = DownloadStore.query(context, url);
				if (!logdata.isEmpty()) {
					for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
						threadProgress.put(entry.getKey(), entry.getValue());
					}
				}
			}

			// Non-zero only when the restored map has exactly one entry per thread.
			downloadedBytes = getDownloadedSize2();// 获取已下载的字节数
			// 计算每条线程下载的数据长度
			blockSize = this.calculateBlockSize(totalSize, threads.length);
		} catch (Exception e) {
			Log.e(Downloader.class.getSimpleName(), e.toString());
			if (listener != null) {
				listener.onError(e.toString());
			}
			DownloadLog.info("Downloader", "download()", e.toString(),toString());
			// Every failure in the probe phase is rethrown as a RuntimeException naming the url.
			throw new RuntimeException("Failed to connect the url:" + url, e);
		}

		if (this.outputFile == null) {
			this.cancel();
			return null;
		}
		// 创建输出文件
		this.outputFile = new File(this.outputFile.getAbsolutePath() + ".download");
		try {


			// 有下载记录但文件不存在时, 重置下载进度
			if (downloadedBytes > 0 && !outputFile.exists() ) {
				threadProgress.clear();
				for (int i = 0; i < threads.length; i++) {
					threadProgress.put(i + 1, 0);
				}
				downloadedBytes = 0;// 已下载字节设置为0


			}

			if (!outputFile.getParentFile().exists()) {//目录不存在
				outputFile.getParentFile().mkdirs();
			}


			// Presizing to totalSize lets each thread seek to its own block independently of the
			// others.
			RandomAccessFile randOut = new RandomAccessFile(outputFile, "rwd");
			if (totalSize > 0) {
				randOut.setLength(totalSize);
			}
			randOut.close();
			URL downloadUrl = new URL(url);

			// A stored record made with a different thread count is discarded.
			if (threadProgress.size() != threads.length) {
				threadProgress.clear();
				for (int i = 0; i < threads.length; i++) {
					threadProgress.put(i + 1, 0);
				}
				downloadedBytes = 0;// 已下载字节设置为0
			}


			for (int i = 0; i < threads.length; i++) {

				// A thread starts only if its block is incomplete. For example, with blockSize
				// 1000, a stored value of 1000 leaves the slot null.
				int downloadedLength = threadProgress.get(i + 1);// 通过特定的线程ID获取该线程已经下载的字节数
				if (downloadedLength < blockSize && downloadedBytes < totalSize) {
					// 初始化特定id的线程
					threads[i] = new DownloadThread(context, this, downloadUrl, outputFile, blockSize, downloadedLength,
							i + 1);
					// 7 is above Thread.NORM_PRIORITY (5).
					threads[i].setPriority(7);
					threads[i].start();
					completed = false;
				} else {
					threads[i] = null;// 说明线程已经下载完成
				}
			}

			// The record is rewritten after the threads start. Later changes arrive through
			// update.
			if (persistent) {
				DownloadStore.delete(context, url);// 如果存在下载记录,删除它们,然后重新添加
				DownloadStore.save(context, url, outputFile.getAbsolutePath(), threadProgress);
			}

			
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			DownloadLog.info("Downloader", "download()", "进入下载循环",toString());
			// flag stays true while any thread is alive and not finished.
			while (true) {
				boolean flag = false;
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] != null && !threads[i].isFinished() && threads[i].isAlive()) {
						flag = true;
						completed = false;
					}
				}

				
				if (listener != null) {
					listener.onProgress(totalSize, downloadedBytes);
				}
								
				NetworkInfo network = connectivityManager.getActiveNetworkInfo();
				// With wifi-only set, no active network or a non-wifi type cancels the threads.
				// The loop itself ends only when flag drops.
				if(model.wifiOnly){//仅支持wifi下载
					if(network == null || network.getType() != ConnectivityManager.TYPE_WIFI){//网络类型不为wifi
						this.cancel();
						DownloadLog.info("Downloader", "download()", "NetType is not wifi",toString());
						if(listener != null) {
							listener.onError("NetType is not wifi");
						}
					}
				}
				if(network == null){
					DownloadLog.info("Downloader", "download()", "网络状态：" + null + "  下载字节：" + downloadedBytes,toString());

				}else {
					DownloadLog.info("Downloader", "download()", "网络状态：" + network.getType() + "  下载字节：" + downloadedBytes,toString());
				}
				
				// Sleeps only while incomplete. Reaching the total forces an exit even if threads
				// are still alive, and an interrupt also ends the loop.
				if(downloadedBytes < totalSize) {// 休息1秒后再读取下载进度
					try {
						Thread.sleep(retryDelayMs);
					} catch (InterruptedException e) {
						flag = false;
					}
				} else {
					flag = false;
				}
				
				// 网络状态差, 下载字节数长时间不变则取消
				if(lastDownloadedBytes == downloadedBytes) {
					stalledCount++;
					DownloadLog.info("Downloader", "download()", "相同字节次数：" + stalledCount,toString());
				} else {
					stalledCount = 0;
				}
				if(stalledCount > 20) {
					this.cancel();
				}
				lastDownloadedBytes = downloadedBytes;
				
				
				if (!flag) {
					DownloadLog.info("Downloader", "download()", "跳出循环",toString());
					break;
				}
			}

			// 下载完成
			if (downloadedBytes >= totalSize) {

				String downFile = outputFile.getAbsolutePath();
				// For example, "/d/a.apk.download" becomes "/d/a.apk". indexOf cuts at the first
				// occurrence of the suffix.
				String finalFilePath = downFile.substring(0,downFile.indexOf(".download"));
				finalFile = new File(finalFilePath);

				outputFile.renameTo(finalFile);//下载完毕后,重命名目标文件名
				if (persistent) {
					DownloadStore.delete(context, url);
				}
				completed = true;
				//计算md5
				String md5 = null;
				// A failed MD5 leaves md5 null, and onComplete is still called.
				try {
					md5 = FileMd5Util.computeMd5(finalFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.onComplete(finalFile.getAbsolutePath(),md5);//返回文件存放路径
				}

				DownloadLog.info("Downloader", "download()", "完成：" + finalFile.getAbsolutePath() + "md5:" + md5,toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
			DownloadLog.error("Downloader", "download()", "异常：" + e.toString(),toString());
			if (listener != null) {
				listener.onError(e.toString());
			}
			throw new Exception("Exception occured when downloading file\n", e);
		}
		return finalFile;
	}

	// 取消任务
	public synchronized void cancel() {
		cancelled.set(true);
	}

	public synchronized boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Synchronized so that concurrent increments from several threads are not lost.
	 */
	protected synchronized void addDownloaded(int count) {
		downloadedBytes += count;
	}

	/**
	 * Stores the thread's cumulative block progress and writes it to the store after every buffer
	 * the thread writes.
	 */
	protected synchronized void update(int threadid, int size) {
		threadProgress.put(threadid, size);//把特定线程的下载进度放入threadProgress中
		if (persistent) {// 如果支持多线程断点续传,
			DownloadStore.update(context, url, outputFile.getAbsolutePath(), threadid, size);// 则要实时更新记录内容
		}
	}

	// 创建目录
	private void createDirectory(String dir) {
		File saveDir = new File(dir);
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
	}

	/**
	 * 计算每条线程下载的数据长度
	 */
	private int calculateBlockSize(int filesize, int threads) {
		int fl = filesize % threads;
		int size = filesize / threads;
		if (fl != 0) {
			size += 1;
		}
		return size;
	}

	/**
	 * 获取已下载的字节数
	 */
	private int getDownloadedSize2() {
		// Returns 0 unless the map holds exactly one entry per thread.
		int size = 0;
		if (threadProgress.size() == threads.length) {// 当该该对象的长度与线程数相等,说明是是断点续传
			for (int key : threadProgress.keySet()) {
				size += threadProgress.get(key);// 把每条线程已下载的字节数累加起来,算出已下载的总的字节数
			}
			DownloadLog.info("Downloader", "getDownloadedSize()","下载" + size + "字节",toString());
		}
		return size;
	}
	
	/**
	 * Uses the URL's last path segment. If that is empty, it scans headers by index for
	 * content-disposition, stopping when name(i) returns null past the last header. Otherwise it
	 * falls back to a random UUID with a .tmp extension.
	 */
	private String resolveFileName(Response response) {
		String filename = this.url.substring(this.url.lastIndexOf("/") + 1);
		if (filename.length() < 1) {
			for (int i = 0;; i++) {
				String mine = response.headers().name(i);
				if (mine == null)
					break;
				if ("content-disposition".equals(response.headers().name(i).toLowerCase(Locale.ENGLISH))) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase(Locale.ENGLISH));
					if (m.find())
						return m.group(1);
				}
			}
			filename = UUID.randomUUID() + ".tmp";
		}
		return filename;
	}
}
