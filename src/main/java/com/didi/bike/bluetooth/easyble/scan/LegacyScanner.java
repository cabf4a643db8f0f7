/*
 * Finds BLE devices through the adapter's startLeScan API, with one system scan shared by all
 * queued filters. addFilter answers cacheable filters from the cache. Otherwise it queues the
 * filter, arms its timeout on the main-looper ScanHandler, and starts the scan only for the first
 * filter. Each advertisement is offered to every queued filter; matches are cached by key and
 * delivered on the main thread. The scan stops once the queue empties.
 */
package com.didi.bike.bluetooth.easyble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ScanData;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.ScanDataParser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE低功耗模式扫描
 */
public class LegacyScanner extends BaseScanner {

	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Timeout messages carry their filter as obj, so removeMessages(what, filter) cancels one
	 * filter's timeout and leaves the others.
	 */
	private ScanHandler handler = new ScanHandler(this);

	/**
	 * 当前支持并发扫描，该容器维护扫描任务队列
	 */
	private List<ScanFilter> pendingRequests = new CopyOnWriteArrayList<>();

	/**
	 * True until a scan starts; onLeScan drops results while it is true, including callbacks that
	 * arrive after stopLeScan.
	 */
	private AtomicBoolean scanStopped = new AtomicBoolean(true);

	public LegacyScanner() {
		bluetoothAdapter = EasyBle.getAdapter();
	}

	@Override
	public void addFilter(final ScanFilter filter, long timeout) {
		if (filter == null) {
			return;
		}
		// -1 表示不设超时
		if (timeout <= 0 && timeout != -1) {
			return;
		}

		// A cached hit is answered at once and never joins the queue, so it gets no timeout.
		if (filter.isCacheable() && cache.containsKey(filter.getKey())) {
			onScanFound(cache.get(filter.getKey()), filter);
			return;
		}

		pendingRequests.add(filter);
		if (timeout != -1) {
			Message msg = Message.obtain();
			msg.what = ScanHandler.MSG_SCAN_TIMEOUT;
			msg.obj = filter;
			handler.sendMessageDelayed(msg, timeout);
		}

		// More than one queued filter means an earlier one already started the scan. A second
		// filter, for example, only arms its timeout and joins.
		if (pendingRequests.size() > 1) {
			return;
		}

		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			try {
				// stopLeScan may throws exception
				bluetoothAdapter.stopLeScan(scanCallback);
				bluetoothAdapter.startLeScan(scanCallback);
				scanStopped.set(false);
			} catch (Exception e) {
				BleLogger.exception("BleLowScanner", e);
				// The listener gets CODE_1014 and the filter leaves the queue, so stopScan's
				// clearing of all messages removes only its timeout.
				onScanInterrupted(filter, BleError.CODE_1014);
				stopScan();
			}
		} else {
			onScanInterrupted(filter, BleError.CODE_888);
			stopScan();
		}
	}

	@Override
	public void removeFilter(ScanFilter filter) {
		if (filter == null) {
			return;
		}
		pendingRequests.remove(filter);
		handler.removeMessages(ScanHandler.MSG_SCAN_TIMEOUT, filter);
		if (pendingRequests.isEmpty()) {
			stopScan();
		}
	}

	@Override
	public void clear() {
		pendingRequests.clear();
		stopScan();
	}

	// stop the system scan and pending timeouts
	private void stopScan() {
		BleLogger.info("BleLowScanner", "stop");
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			// Removes every queued timeout, not just one filter's; each caller reaches here only
			// with the queue empty.
			handler.removeCallbacksAndMessages(null);
			try {
				// stopLeScan may throws exception
				bluetoothAdapter.stopLeScan(scanCallback);
				scanStopped.set(true);
			} catch (Exception e) {
				BleLogger.exception("BleLowScanner", e);
			}
		}
	}

	private void onScanFound(final ScanDevice result, final ScanFilter filter) {
		if (filter == null || filter.listener == null) {
			return;
		}
		if (result == null) {
			return;
		}
		// transform and the listener run on the main thread; a null from transform means this
		// match is not reported.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Object scanResult = filter.transform(result);
				if (scanResult != null) {
					filter.listener.onResult(scanResult);
				}
			}
		});
		BleLogger.debug("BleLowScanner", "onScanFounded");
		// A single-shot filter leaves the queue after its first match, and its queued timeout is
		// removed. Other filters keep receiving results until removed or timed out.
		if (filter.isSingleShot()) {
			// Removed at once on the scanning thread, before the posted delivery runs, so later
			// advertisements cannot reach this filter.
			pendingRequests.remove(filter);
			handler.removeMessages(ScanHandler.MSG_SCAN_TIMEOUT, filter);
		}
	}

	private void onScanInterrupted(final ScanFilter filter, final BleError error) {
		if (filter == null || filter.listener == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				filter.listener.onError(error);
			}
		});
		// Its timeout message stays queued; when it fires, onScanTimeout finds the filter gone and
		// returns.
		pendingRequests.remove(filter);
		BleLogger.info("BleLowScanner", "onScanInterrupt");
	}

	private void onScanTimeout(final ScanFilter filter) {
		if (filter == null || filter.listener == null) {
			return;
		}
		// Stops a filter already removed by a match or an error from also getting onTimeout.
		if (!pendingRequests.contains(filter)) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				filter.listener.onTimeout();
			}
		});
		pendingRequests.remove(filter);
		BleLogger.info("BleLowScanner", "onScanTimeout");
		if (pendingRequests.isEmpty()) {
			stopScan();
		}
	}

	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

		/*
			设备扫描回调

			系统扫到设备后 回调到这里 经过重新包装 给ScanFilter判定是否符合要求
			如果符合要求就将 ScanDevice 交给 onScanFound 否则 抛弃
		 */
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (scanStopped.get()) {
				BleLogger.debug("BleLowScanner", "scan has been stopped!");
				return;
			}
			ScanData scanData = ScanDataParser.parse(scanRecord);
			if (scanData == null) {
				return;
			}

			ScanDevice result = new ScanDevice(device, rssi, scanRecord, scanData.getServiceUuids(),
				scanData.getManufacturerData());
			// Iteration runs over a snapshot, so onScanFound may remove filters mid-loop; one
			// device can match several filters, and each is told.
			for (ScanFilter filter : pendingRequests) {
				if (filter.matches(result)) {
					String key = filter.getKey();
					if (key != null) {
						cacheResult(key, result);
					}
					onScanFound(result, filter);
				}
			}
			if (pendingRequests.isEmpty()) {
				stopScan();
			}
		}
	};

	/**
	 * Holds the scanner weakly, so a timeout arriving after it is collected is dropped.
	 */
	private static class ScanHandler extends Handler {

		public static final int MSG_SCAN_TIMEOUT = 1002;

		WeakReference<LegacyScanner> owner;

		public ScanHandler(LegacyScanner controller) {
			super(Looper.getMainLooper());
			this.owner = new WeakReference<LegacyScanner>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			LegacyScanner controller = owner.get();
			if (controller == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SCAN_TIMEOUT:
					controller.onScanTimeout((ScanFilter) msg.obj);
					break;
				default:
					break;
			}
		}
	}

}
