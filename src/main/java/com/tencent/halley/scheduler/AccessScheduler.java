package com.tencent.halley.scheduler;

import com.tencent.halley.scheduler.access.stroage.AccessStorage;
import com.tencent.halley.scheduler.report.ReportSamplingInfo;

import java.util.List;

/**
 * Scheduler that tracks per-domain access info; HalleyAgent registers the domain list on it after
 * init.
 */
public interface AccessScheduler {

	/**
	 * 添加任务。
	 */
	void addTask(boolean stopFlag);

	/**
	 * 以域名作为Key获取访问信息。
	 *
	 * @param domain The domain.
	 * @return The domain access info.
	 */
	AccessStorage.DomainAccessInfo getDomainAccessInfoByDomainname(String domain);

	/**
	 * 注册需要调度的域名。
	 *
	 * @param domainList 注册的域名列表
	 */
	void registerDomainname(List domainList);

	/**
	 * 获取上报的采样信息。
	 *
	 * @return The report sampling info.
	 */
	ReportSamplingInfo getReportSamplingInfo();
}
