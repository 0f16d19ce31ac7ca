/*
 * Parses a multipart upload of a site package into the backup template folder. It stores form
 * fields, the saved file's name and its path in a map read back with getMap. upload handles items
 * in request order and stops at the first file problem with an error message; it returns null when
 * every item succeeds.
 */
package calrilin.vsb.service.onlineregister.util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;

/**
 * 处理上传
 * 
 * 
 */
public class UploadFile {

	/** 站点备份路径 */
	public  String rootPath = null;

	/** 上传文件的后缀限制 */
	private String[] allowedExts = { ".vsbsitepackage" };

	/** 上传文件的最大大小 */
	public  long m_maxFileSize = 1024 * 1024 * 1000;

	/** 内存城处理文件的大小门限 */
	public int sizeThreshold = 131072;

	/** 存放所有上传过来的文件参数 */
	private HashMap fileParams = null;

	public UploadFile() {
		// rootPath ends with a separator, so file names can be appended directly to build full
		// paths.
		rootPath = new StringBuffer(VsbResources.getString("site.backuppath")).append(
				File.separator).append("template").append(File.separator)
				.toString();
		fileParams = new HashMap();
	}

	public String upload(HttpServletRequest request) {

		try {
			// Items up to sizeThreshold bytes (131072, 128 KB) stay in memory, and larger ones
			// spill to temporary files under rootPath. The whole request is capped at
			// m_maxFileSize, 1024*1024*1000 = 1,048,576,000 bytes.
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// 设置内存缓冲区，超过后写入临时文件
			factory.setSizeThreshold(sizeThreshold);

			/**
			 * 这里设置默认存放临时文件的路径
			 */
			String tempPath = rootPath;

			CalrilinFileSystem.checkFatherDirExist(tempPath);
			factory.setRepository(new File(tempPath));

			// 实例化分析类
			ServletFileUpload upload = new ServletFileUpload(factory);
			// 设置编码
			upload.setHeaderEncoding(CalrilinResources.getLocal());
			// 指定上传文件的大小
			upload.setSizeMax(m_maxFileSize);

			/**
			 * 这里开始解析request中得到的数据 request有两种类型数据 一种为类型域中的表单数据。另外一种为文件 解析后放入一个表单数据集中
			 */
			List items = upload.parseRequest(request);
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				// Form fields are stored under their own names, so a field named sitepackage or
				// filepath shares keys with the file entries.
				FileItem item = (FileItem) iter.next();
				// 判断是表单数据还是文件流
				if (!item.isFormField()) {

					// Slashes become backslashes so a single separator cuts off the client path;
					// for example, C:/a/b.vsbsitepackage becomes b.vsbsitepackage.
					String name = item.getName().replace('/', '\\');

					// 为空情况
					if (name == null || name.equals("")) {
						return "上传模板文件不能为空";
					}

					// 类型判断
					if (!isExts(name)) {
						return new StringBuffer("模板文件类型为")
								.append(StringUtil.arrayToString(allowedExts))
								.toString();
					}

					int index = name.lastIndexOf('\\');
					if (index != -1) {
						name = name.substring(index + 1);

					}

					// A later file item replaces the sitepackage and filepath entries, so only the
					// last file is recorded.
					fileParams.put("sitepackage", name);

					File fNew = new File(rootPath, name);
					item.write(fNew);

					// 放入文件参数
					fileParams.put("filepath", new StringBuffer(rootPath).append(
							name).toString());

				} else {
					// 表单参数名字
					fileParams.put(item.getFieldName(), StringUtil.toLocal(item
							.getString()));

				}

			}

			return null;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns the exception message, so callers must treat any non-null result
			// as an error. Entries stored before the failure stay in the map.
			return e.getMessage();
		}

	}

	/**
	 * 检测后缀名是否可以上传
	 * 
	 * @param filename
	 * @return
	 */
	public boolean isExts(String filename) {

		for (int i = 0; i < allowedExts.length; i++) {
			// Matching is by suffix only and is case-sensitive.
			if (filename.endsWith(allowedExts[i])) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 获得上传的参数
	 * 
	 * @return
	 */
	public HashMap getMap() {
		return fileParams;
	}
}
