/*
 * Makes commons-fileupload write each uploaded item through a MonitoredOutputStream, so the
 * listener is told about bytes as they are stored. createItem replaces the factory's usual item
 * with a DiskFileItem subclass that uses the same size threshold and repository. That subclass
 * wraps the stream DiskFileItem returns. All items made by one factory share its one listener.
 */
package calrilin.vsb.fileshare.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

/**
 * 建立写入时向监听器报告字节数的上传文件项
 */
public class MonitoredDiskFileItemFactory extends DiskFileItemFactory {

	private OutputStreamListener listener;

	public MonitoredDiskFileItemFactory(OutputStreamListener listener) {
		this.listener = listener;
	}

	public FileItem createItem(String fieldName, String contentType, boolean isFormField, String fileName) {
		return new MonitoredDiskFileItem(fieldName, contentType, isFormField, fileName, getSizeThreshold(),
				getRepository(), listener);
	}

	static class MonitoredDiskFileItem extends DiskFileItem {
		private OutputStreamListener listener;

		MonitoredDiskFileItem(String fieldName, String contentType, boolean isFormField, String fileName,
				int sizeThreshold, File repository, OutputStreamListener listener) {
			super(fieldName, contentType, isFormField, fileName, sizeThreshold, repository);
			this.listener = listener;
		}

		public OutputStream getOutputStream() throws IOException {
			// Each call wraps the stream DiskFileItem would have returned, so the item's data
			// still reaches the same memory or file store.
			return new MonitoredOutputStream(super.getOutputStream(), listener);
		}
	}
}
