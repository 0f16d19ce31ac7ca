/*
 * Parses a multipart HTTP request into a list of FileItem objects, capping the whole request at a
 * configurable byte limit.
 */
package calrilin.vsb.media.download.upload;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import calrilin.core.frame.log.Log;

public class FileHelper {    
    
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes; setMaxSize changes the limit only for later getItems
	 * calls.
	 */
	private long maxSize = 10 * 1024 * 1024; //10M
	/**
	 * 对提交的request对象进行解析
	 * @param request
	 * @return List 每个对象是FileItem对象
	 */
	    public List getItems(HttpServletRequest request) {
				DiskFileUploadEx upload = new DiskFileUploadEx(new DiskFileItemFactory());
				upload.setSizeMax(maxSize);
				try {
					// Any FileUploadException, including a request over the limit, is logged and
					// returns null, which validateFile turns into an error message.
					List  items = upload.parseRequest(request);
				    return items;
				}catch(FileUploadException e){e.printStackTrace();Log.err(this,"getItems", e);return null;		
				}
			}    
            
	    public long getMaxSize() {
			return maxSize;
		}
	
		public void setMaxSize(long maxSize) {
			this.maxSize = maxSize;
		} 
}
