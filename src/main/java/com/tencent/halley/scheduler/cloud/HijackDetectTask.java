/*
 * Mutable holder for one detection job: URL, resource size as text, repeat count, MD5 check list
 * and optional extras.
 */
package com.tencent.halley.scheduler.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HijackDetectTask {
	public String detectUrl = "";
	public String resourseSize = "";
	public List md5DetectTasks = new ArrayList();
	public int times = 0;
	/**
	 * 额外回参数
	 */
	public Map extra = null;
}
