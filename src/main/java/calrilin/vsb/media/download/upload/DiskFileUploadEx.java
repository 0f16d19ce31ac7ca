/*
 * A ServletFileUpload whose header encoding is set once, at construction, from
 * CalrilinResources.getLocal(). Every parse by this instance uses that encoding unless
 * setHeaderEncoding is called again.
 */
package calrilin.vsb.media.download.upload;

import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.resources.CalrilinResources;

/**
 * 上传解析：表单字段名和文件名按系统的本地编码(CalrilinResources.getLocal())解码
 */
public class DiskFileUploadEx extends ServletFileUpload {

	public DiskFileUploadEx(FileItemFactory factory) {
		super(factory);
		setHeaderEncoding(CalrilinResources.getLocal());
	}
}
