/*
 * Keeps the bytes reported during an upload in one FileUploadStats object, together with the
 * expected total and a start time, and the object can be read while the upload runs. start resets
 * the clock, bytesRead adds to the count, done sets the count to the total, and error changes
 * nothing.
 */
package calrilin.vsb.fileshare.util;

import java.io.Serializable;

/**
 * 上传进度监听器：统计已读取的字节数，UploadFile把统计对象放在session中，UploadState读取它显示进度
 */
public class UploadListener implements OutputStreamListener {

	private FileUploadStats fileUploadStats = new FileUploadStats();

	public UploadListener(long totalSize) {
		fileUploadStats.totalSize = totalSize;
	}

	public void start() {
		fileUploadStats.startTime = System.currentTimeMillis();
	}

	public void bytesRead(int count) {
		fileUploadStats.bytesRead += count;
	}

	public void error(String reason) {
	}

	public void done() {
		fileUploadStats.bytesRead = fileUploadStats.totalSize;
	}

	public FileUploadStats getFileUploadStats() {
		return fileUploadStats;
	}

	/**
	 * 上传的统计数据
	 */
	public static class FileUploadStats implements Serializable {
		private long totalSize = 0;
		private long bytesRead = 0;
		/**
		 * Set when the stats object is created, so elapsed time counts from construction until
		 * start() is called.
		 */
		private long startTime = System.currentTimeMillis();

		public long getTotalSize() {
			return totalSize;
		}

		public long getBytesRead() {
			return bytesRead;
		}

		public long getElapsedTimeInSeconds() {
			// Whole seconds rounded down by integer division, so 2999 ms gives 2.
			return (System.currentTimeMillis() - startTime) / 1000;
		}
	}
}
