/*
 * Parses a hijack-detection reply byte array with HijackDetectParser. Each parsed entry becomes a
 * HijackDetectTask holding its URL, size, repeat count and MD5 range checks.
 */
package com.tencent.halley.scheduler.cloud;

import com.tencent.halley.scheduler.protocol.ByteReader;
import com.tencent.halley.scheduler.protocol.HijackDetectData;
import com.tencent.halley.scheduler.protocol.HijackDetectParser;
import com.tencent.halley.scheduler.protocol.Md5CheckData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetectTaskJob {

	public static DetectListener detectListener;

	public DetectTaskJob() {

	}

	public static void doDetectTask(byte[] returnData) {

		try {
			HijackDetectParser hdp = new HijackDetectParser();
			// readFrom fills dataList and detectTaskCode. Any exception thrown while parsing or
			// converting is caught by the empty catch below, and the method then returns quietly.
			hdp.readFrom(new ByteReader(returnData));

			List<HijackDetectData> detectDatas = hdp.dataList;
			List<HijackDetectTask> detectTasks = new ArrayList<HijackDetectTask>();
			for (HijackDetectData hdd : detectDatas) {
				HijackDetectTask hdt = new HijackDetectTask();
				hdt.detectUrl = hdd.url;
				hdt.resourseSize = hdd.size;
				hdt.times = hdd.times;
				// Each Md5CheckData is copied field by field into a new MD5CheckTask, keeping list
				// order.
				ArrayList<Md5CheckData> md5List = hdd.md5List;
				for (Md5CheckData md5Data : md5List) {
					MD5CheckTask mt = new MD5CheckTask();
					mt.startIndex = md5Data.startIndex;
					mt.endIndex = md5Data.endIndex;
					mt.md5Value = md5Data.md5Value;
					hdt.md5DetectTasks.add(mt);
				}

				detectTasks.add(hdt);
			}

			String taskCode = hdp.detectTaskCode;

			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put("detectTaskCode", taskCode);
		} catch (Exception e) {

		}
	}

}
