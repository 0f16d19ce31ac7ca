/*
 * Receives a multipart upload and saves each file into a temp folder under a random name. It then
 * runs an external converter that writes a .swf with the same random name into the upload folder.
 * getInstance hands out one shared instance, whose counter fileload raises on entry and lowers
 * after each file item. Non-file form fields are copied onto the request as attributes. The method
 * returns the random key of the last handled file, or an error word.
 */
package calrilin.vsb.site.flashpaper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

import calrilin.core.CalrilinFileSystem;

public class FlashpaperManager {
	/**
	 * Raised once per fileload call and lowered once per file item in the finally block, whether
	 * that item was converted, skipped or failed.
	 */
	private int count=0;
	private static FlashpaperManager instance = null;
	private FlashpaperManager(){
		
	}
	public static FlashpaperManager getInstance() {

		if (instance == null) {
			// Synchronized ensures only one thread can be in here at a time
			synchronized (FlashpaperManager.class) {
				// Double check that we have not lost the race
				if (instance == null) {
					instance = new FlashpaperManager();
				}
			}
		}
		return instance;
	}
	
	public int getCount(){
		return count;
	}
	
	/**
	 * 新建目录（用做文件上传的目录）
	 */
	public static void newFolder(String folderPath) {
		try {
			String filePath = folderPath;
			filePath = filePath.toString();
			File myFilePath = new File(filePath);

			if (!myFilePath.exists()) {
				myFilePath.mkdir();
			}
		} catch (Exception e) {
			System.out.println("新建目录操作出错");
			e.printStackTrace();

		}
	}

	/**
	 * 该方法为文件临时随机生成副
	 */

	private String generateRandomString(int intLength) {
		// Draws from a 56-character table that leaves out 0, 1, I, O, l and o. The whole string is
		// redrawn until at least two characters are digits; e.g. at length 8, "Ab3kZ9qw" is kept
		// while "Ab3kZxqw" is redrawn.
		String retStr = "";// 临时文件名
		String strTable = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz";
		int len = strTable.length();
		boolean bDone = true;
		do {
			retStr = "";
			int count = 0;
			for (int i = 0; i < intLength; i++) {
				double dblR = Math.random() * len;
				// Math.random() is below 1, so the index always falls between 0 and 55.
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9')) {
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2) {
				bDone = false;
			}
		} while (bDone);

		return retStr;
	}

	/**
	 * 
	 * 文件上传并转换为swf的方法
	 */
	@SuppressWarnings("unchecked")
	public String fileload(String uploadDir, String tempPath,
			HttpServletRequest request,String path)

	throws UnsupportedEncodingException {
		count++;
		String value = "";
		// 设定存储上传文件的目录路径文件
		newFolder(uploadDir);
		// 设定上传文件最大为200M
		DiskFileUpload fu = new DiskFileUpload();
		// A larger request makes parseRequest throw FileUploadException, which returns
		// "readwrong".
		fu.setSizeMax(200 * 1024 * 1024);
		// 一旦处理的文件大小超出这个值就将它们写入到磁盘，而不是先留在内存中,值为1M的文件大小
		fu.setSizeThreshold(1024 * 1024);
		// 设定存放临时文件的目录路径
		fu.setRepositoryPath(tempPath);
		fu.setHeaderEncoding("GBK");

		List fileItems = null;
		try {
			fileItems = fu.parseRequest(request);
		} catch (FileUploadException e) {
			return "readwrong";
		}
		// 依次处理每个上传的文件
		Iterator iter = fileItems.iterator();
		int a = 0;
		while (iter.hasNext()) {

			FileItem fi = (FileItem) iter.next();

			fi.getSize();
			// 不是文件域的表单信息存入request属性
			if (fi.isFormField()) {

				// Field values are decoded as gb2312, while part headers are read as GBK.
				String content = fi.getString("gb2312");

				String fieldName = fi.getFieldName();
				request.setAttribute(fieldName, content);

			}
			// 否则处理文件类型的表单域
			else {
				String keys = "";
				try {

					keys = generateRandomString(8);

					String pathSrc = fi.getName();

					// An item with a blank file name is skipped. The finally block still deletes
					// it and lowers the counter, and value keeps its earlier key.
					if (pathSrc.trim().equals("")) {
						continue;
					}

					// 得到路径中最后一个分隔符的位置
					int start = pathSrc.lastIndexOf('\\');
					// 得到去掉路径前缀的文件名
					String fileName = pathSrc.substring(start + 1);



					// 得到文件的扩展名
					int start1 = fileName.lastIndexOf('.');
					// With no dot, start1 is -1 and the whole name becomes the extension, so
					// "readme" is saved as key + ".readme".
					String uptype = fileName.substring(start1 + 1);
					String name = keys + "." + uptype;
					CalrilinFileSystem.checkFatherDirExist(uploadDir);
					// The upload is written into tempPath, not uploadDir; uploadDir only receives
					// the converted .swf.
					File pathDest = new File(tempPath,name);

					// 调用write()方法根据用户提供的完整路径写入到用户指定的文件（如果上传路径没有指定，则FileItem写入到内存中）
					// 或者删除临时文件
					fi.write(pathDest);

					// The command is the quoted converter path, then -o with the quoted output
					// uploadDir\key.swf, then the quoted input file. The output path is joined
					// with a backslash.
					String uppath = "\""+uploadDir+"\\"+keys+".swf\"" ;
					String uppath1 = "\""+pathDest.getPath()+"\"" ;
					String quotedPath="\""+path+"\"";
					System.out.println(count);
					try {
						// 调用转换程序把上传的文件转换为swf
						Process pro = Runtime.getRuntime().exec(quotedPath+" -o "+uppath+" "+uppath1); 
						// waitFor blocks until the converter exits. An IOException from exec is
						// only logged, so the key is still returned. An InterruptedException
						// reaches the outer catch and returns "defeat".
						pro.waitFor();
						pro.destroy();

					} catch (IOException e) {
						e.printStackTrace();
						System.out.println("出错了");
					}

				} catch (Exception e) {
					e.printStackTrace();
					return "defeat";

				} finally {
					fi.delete(); // 不留垃圾
					a++;
					count--;
				}
				// Overwritten for each file, so a multi-file upload returns the last key, and a
				// request with no file returns "".
				value = keys;

			}

		}
		return value;

	}

}
