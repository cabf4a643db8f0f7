/*
 * Receiver for a list of hijack detection tasks to execute.
 */
package com.tencent.halley.scheduler.cloud;

import java.util.List;

public interface DetectListener {

	public void excuteDetectTask(List hijackTasks);

}
