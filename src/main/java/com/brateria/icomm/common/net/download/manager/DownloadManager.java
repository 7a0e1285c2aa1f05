/*
 * Process-wide first-in-first-out queue that runs one DownloadTask at a time. All public methods
 * synchronize on the single instance. addTask and onTaskFinished both call startNext, which starts
 * the first non-cancelled task only when nothing is running, so a task must call onTaskFinished
 * when it ends to free the slot.
 */
package com.brateria.icomm.common.net.download.manager;

import com.brateria.icomm.common.net.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载队列：任务按加入顺序逐个下载
 */
public class DownloadManager {

	private static DownloadManager instance;

	/** 等待中和正在下载的任务 */
	public final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

	/**
	 * Null while idle; only startNext sets it and only onTaskFinished clears it.
	 */
	private DownloadTask runningTask;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** 加入队列，没有正在下载的任务时立即开始 */
	public synchronized void addTask(DownloadTask task) {
		tasks.add(task);
		startNext();
	}

	/** 取消该标识的全部任务 */
	public synchronized void cancel(int taskCode) {
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			DownloadTask task = tasks.get(i);
			if (task.getTaskCode() == taskCode) {
				task.cancel();
				// 正在下载的任务结束时自行移出队列
				if (task != runningTask) {
					tasks.remove(i);
				}
			}
		}
	}

	/** 任务结束（完成、失败或取消）后由任务调用 */
	public synchronized void onTaskFinished(DownloadTask task) {
		tasks.remove(task);
		if (runningTask == task) {
			runningTask = null;
		}
		startNext();
	}

	private void startNext() {
		if (runningTask != null) {
			return;
		}
		for (DownloadTask task : tasks) {
			if (!task.isCancelled()) {
				runningTask = task;
				task.start();
				return;
			}
		}
	}
}
