/*
 * Streams a file from disk to the HTTP response as a download attachment under a given file name.
 */
package calrilin.vsb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;

public class Download {
	public static void down(HttpServletRequest request,
			HttpServletResponse response, String downFilePath, String fileName)
			throws Exception {
		downFilePath = StringUtil.localPath(downFilePath);
		File f = new File(downFilePath);
		// A missing file throws here, before any header is set on the response.
		if (!f.exists()) {
			throw new FileNotFoundException("Can't find the file:" + downFilePath);
		}
		String filetype = "application/octet-stream";
		FileInputStream fis = null;

		try {
			long filesize = f.length();
			fis = new FileInputStream(f);
			
			
			// Discards headers and buffered output already written, so that only the file bytes
			// are sent.
			response.reset();
			response.setContentType(filetype);
			response.setHeader("Content-length", Long.toString(filesize));
			response.setHeader("Content-disposition", 
					"attachment; filename="+StringUtil.encodeDownloadFileName(request, fileName));
			OutputStream fout = response.getOutputStream();
			
			byte[] buf = new byte[1000];
			int count;

			while ((count = fis.read(buf)) != -1) {
				fout.write(buf, 0, count);
			}
			fis.close();
			fis = null;
			fout.close();
		} catch (Exception e) {
			throw e;
		} finally {
			// Closes the input only when the copy failed before the normal close set fis to null.
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}
	}
}
