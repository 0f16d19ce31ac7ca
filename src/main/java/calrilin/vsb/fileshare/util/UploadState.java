/*
 * Builds an HTML progress fragment for the upload named by rid from the session entries that
 * UploadFile keeps. While the body is being received it reports bytes, percent, speed and times
 * from the stats object. Once all bytes are in, it reports the save phase from the FS_BytesRead
 * counter. With no stats in the session, because no upload has started or the keys were removed,
 * it returns an empty string.
 */
package calrilin.vsb.fileshare.util;

import java.io.IOException;

import javax.servlet.http.HttpSession;

/***
 * 文件上传状态
 * 
 */
public class UploadState {
	/**
	 * ReqId,唯一编号关键字
	 */
	private String rid = "";
	
	public UploadState(String rid){
		this.rid = rid;
	}
	
	public String doStatus(HttpSession session) throws IOException{
		StringBuffer sb = new StringBuffer();

		// If upload is in progress, an UploadStats object will already exist
		// in the session keyed under the upload identifier.
		UploadListener.FileUploadStats fileUploadStats = (UploadListener.FileUploadStats) session
				.getAttribute(this.rid + "FS_FILE_UPLOAD_STATS");
		// 文件上传监听器
		if (fileUploadStats != null) {
			long bytesProcessed = fileUploadStats.getBytesRead();
			long sizeTotal = fileUploadStats.getTotalSize();
			// Floored percent, e.g. 250 of 1000 bytes gives 25.
			long percentComplete = (long) Math.floor((double) bytesProcessed
					/ (double) sizeTotal * 100);
			long timeInSeconds = fileUploadStats.getElapsedTimeInSeconds();
			// Bytes per second. The tiny constant keeps the division finite at zero seconds.
			// estimatedRuntime is the total divided by that rate, in seconds.
			double uploadRate = bytesProcessed / (timeInSeconds + 0.00001D); // avoid
																				// dividing
																				// by
																				// zero
			double estimatedRuntime = (sizeTotal / (uploadRate + 0.00001D));// avoid
																			// dividing
																			// by
																			// zero
			if (bytesProcessed != sizeTotal && bytesProcessed != 0) {
				// The receive bar appears only mid-transfer: not before the first byte and not
				// once all bytes are read.
				sb
						.append("<div class=\"prog-border\"><div class=\"prog-bar\" style=\"width: "
								+ percentComplete + "%;\"></div></div>");
				sb.append("完成: " + FileShareUtil.getConvertSize(bytesProcessed)
						+ " 总大小： " + FileShareUtil.getConvertSize(sizeTotal)
						+ "  ("
						+ percentComplete
						+ "%) "  
						+ FileShareUtil
								.getConvertSpeed(Math.round(uploadRate / 1024)) + "  <br/>");
				
				sb
					.append("用时: "
							+ FileShareUtil.formatTime(timeInSeconds)
							+ 
							" 总时间： "
							+ FileShareUtil.formatTime(estimatedRuntime)
							+
							" 剩余时间："
							+ FileShareUtil.formatTime(
									(estimatedRuntime - timeInSeconds))+ "<br/>");
			}

			// 上传完成后显示文件保存进度
			if (fileUploadStats.getBytesRead() == fileUploadStats.getTotalSize()) {
				// From here the bar follows the save counter that processUploadedFile advances,
				// not the bytes received.
				sb.append("<b>上传完成,正在保存文件... ...</b><br/>");
				// The counter is a string, "0" until writing begins.
				bytesProcessed = Long.parseLong((String) session.getAttribute(this.rid + "FS_BytesRead"));
				percentComplete = (long) Math.floor((double) bytesProcessed
						/ (double) sizeTotal * 100);
				if (fileUploadStats != null && bytesProcessed != sizeTotal
						&& bytesProcessed != 0) {
					sb
							.append("<div class=\"prog-border\"><div class=\"prog-bar\" style=\"width: "
									+ percentComplete + "%;\"></div></div>");
					sb.append("保存: " + FileShareUtil.getConvertSize(bytesProcessed)
							+ " 总大小： " + FileShareUtil.getConvertSize(sizeTotal)
							+ "  ("
							+ percentComplete
							+ "%) <br/>");
				} else {
					// Reached when the save counter equals the total or is still 0.
					sb.append("保存: " + FileShareUtil.getConvertSize(bytesProcessed)
							+ " 总大小： " + FileShareUtil.getConvertSize(sizeTotal)
							+ " <br/>");
					sb.append("保存完成.<br/>");
				}
			}

		}
		return sb.toString();
	}
}
