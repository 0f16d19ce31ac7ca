/*
 * Parses a multipart servlet request with Commons FileUpload into two maps keyed by form field
 * name. One map holds plain field values and the other holds uploaded FileItem objects; static
 * helpers check a file's name, extension and size. getInstance creates an object and parses at
 * once with the default memory threshold, no size limit and GBK header encoding. For other
 * settings, create the object, call the setters, then call parse. Callers then read values with
 * getParameter and walk the uploads with getFileItems, checking each item before saving it.
 */
package calrilin.vsb.member.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;

/**
 * 文件批量上传类
 */
public class MutiFileUpload extends HttpServlet {
	private static final long serialVersionUID = 670829239023754119L;
	/*
	 * 定义两个map,map分别用于存放表单中非文件的key,value以及文件的key,value
	 */
	Map parameters;
	/**
	 * Holds one FileItem per file field name; like the field-value map, a repeated name keeps only
	 * its last entry.
	 */
	Map files;

	// 设置文件暂放缓存的大小.
	private int sizeThreshold = 10240;

	// 设置所接受的整个请求的最大尺寸，单位为字节
	private long sizeMax = -1;

	/**
	 * Used as the header encoding, which controls how field names and client filenames are
	 * decoded, so it has to match the page charset.
	 */
	private String encoding = "GBK";

	/**
	 * 获取MutiFileUpload的实例
	 * 
	 * @param request
	 *            要接收的页面实例
	 * @return MutiFileUpload实例
	 */
	public static MutiFileUpload getInstance(HttpServletRequest request) {
		MutiFileUpload mu = new MutiFileUpload();
		// Parsing runs before the caller can reach any setter, so this path always uses the field
		// defaults.
		mu.parse(request);
		return mu;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public long getSizeMax() {
		return sizeMax;
	}

	public void setSizeMax(long sizeMax) {
		this.sizeMax = sizeMax;
	}

	public int getSizeThreshold() {
		return sizeThreshold;
	}

	public void setSizeThreshold(int sizeThreshold) {
		this.sizeThreshold = sizeThreshold;
	}

	public void parse(HttpServletRequest request) {
		// New maps on every call mean a second parse discards the first one's results, and a
		// failed parse leaves both maps empty rather than null.
		parameters = new HashMap();
		files = new HashMap();
		// sizeThreshold is the number of bytes an item may hold in memory before the factory moves
		// it to a temporary file; the default is 10240.
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// 设置内存缓存区大小，
		factory.setSizeThreshold(sizeThreshold);
		// sizeMax of -1 tells ServletFileUpload to put no limit on the whole request.
		ServletFileUpload upload = new ServletFileUpload(factory);
		// 请求最大值，默认为-1,表示不限制
		upload.setSizeMax(sizeMax);
		upload.setHeaderEncoding(encoding);
		try {
			List items = upload.parseRequest(request);
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				FileItem item = (FileItem) iterator.next();

				/*
				 * 判断是文件还是form中其他内容，普通字段存入parameters，文件存入files。
				 */
				if (item.isFormField()) {
					String fieldName = item.getFieldName();
					Log.debug(this,"fieldname:=" + fieldName);
					String value = StringUtil.toLocal(item.getString());
					Log.debug(this,"value:=" + value);
					parameters.put(fieldName, value); // 普通属性的key,value
				} else {
					String fieldName = item.getFieldName(); // 这里获取的是表单文本框中的名字

					files.put(fieldName, item); // 文件的key,value

				}
			}
		} catch (FileUploadException e) {
			// The exception is printed and not rethrown, so an oversized or malformed request
			// looks to the caller like one with no fields and no files.
			e.printStackTrace();
		}
	}
	/*
	 * 返回一个文件的名称
	 */
	public static  String getFileName(FileItem item){
		
		String fileName= item.getName();
		// A client may send a full Windows path; turning backslashes into slashes and keeping what
		// follows the last slash turns C:\docs\a.jpg into a.jpg, and a name with no slash is
		// returned whole.
		fileName= replace(fileName, "\\", "/");
		fileName = fileName.substring(fileName.lastIndexOf("/")+ 1);
		return fileName;
	}
	
	/*
	 * 判断文件的格式
	 */
	public static  boolean checkFileFormat(String filename, String format ){
		 
		String fileformat= getFileFormat(filename);
		
		// Wrapping both sides in commas matches only whole list entries: with format "jpg,gif" the
		// extension "jpg" finds ",jpg," while "jp" does not. The test is case-sensitive, so "JPG"
		// fails against "jpg".
		if ((","+format+",").indexOf(","+fileformat+",") > -1 )  { 
			Log.debug(MutiFileUpload.class,"格式正确");
			return true;
		}
		else {
			Log.debug(MutiFileUpload.class,"格式错误!");
			return false;
		}
	}
	public static  boolean checkFileFormat(FileItem item, String format ){
		String filename = getFileName(item);
		String fileformat= getFileFormat(filename);
		Log.debug(MutiFileUpload.class,"fileformat:="+fileformat);
		if ((","+format+",").indexOf(","+fileformat+",") > -1 )  { 
			Log.debug(MutiFileUpload.class,"格式正确");
			return true;
		}
		else {
			Log.debug(MutiFileUpload.class,"格式错误");
			return false;
		}
		
		
	}
	
	public static  boolean checkFileSize(FileItem item, int size ){
		
		long filesize= item.getSize(); 
		Log.debug(MutiFileUpload.class,"附件大小是:="+filesize);
		// size is in megabytes; with size 2 the limit is 2097152 bytes, and a file of exactly that
		// size passes.
		if(filesize > size*1024*1024){
			
			return false;
		}
		return true;
			
	}
	/*
	 * 得到一个文件的后缀名
	 */
	public static  String getFileFormat(String filename){
		int at= filename.lastIndexOf(".");
		// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, so "README"
		// is its own extension; a trailing dot gives "".
		String format= filename.substring(at+1);
		Log.debug(MutiFileUpload.class,"文件的后缀是:"+ format);
		return format;
		
	}
	public static  String replace(String source, String oldString,
			String newString) {
		StringBuffer output = new StringBuffer();
		int lengthOfSource = source.length();
		int lengthOfOld = oldString.length();
		int posStart = 0;
		int pos;

		// Replaces plain text, not a regular expression, and resumes searching after each replaced
		// part; replace("a\\b\\c","\\","/") gives a/b/c.
		while ((pos = source.indexOf(oldString, posStart)) >= 0) {
			output.append(source.substring(posStart, pos));

			output.append(newString);
			posStart = pos + lengthOfOld;
		}

		// Adds whatever follows the last match; when the source ends with a match there is nothing
		// left to add.
		if (posStart < lengthOfSource) {
			output.append(source.substring(posStart));
		}

		return output.toString();

	}

	public Map getFiles() {
		return files;
	}

	public void setFiles(Map files) {
		this.files = files;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	/**
	 * 根据属性的name返回属性的值
	 * 
	 * @param parametername
	 *            属性的名称
	 * @return 属性的值
	 */
	public Object getParameter(String parametername) {
		// Both an empty map and a missing name give "", never null, and a found value comes back
		// as its String form, so callers can compare the result directly.
		if (this.parameters.isEmpty()) {
			return "";
		} else {
			Object value = this.getParameters().get(parametername);

			return value == null ? "" : value.toString();
		}
	}

	
	
	public Iterator getFileItems(){
		Log.debug(this,"获取文件的迭代器");
		Map filemap = this.getFiles();
		Set filekeyset = filemap.keySet();
		Iterator filekeyit = filekeyset.iterator();  //在循环中得到文件的名
		// Values are copied in HashMap key order, which need not match the order of the form's
		// fields.
		List filelist = new ArrayList();
		
		while(filekeyit.hasNext()){
			filelist.add(filemap.get(filekeyit.next()));
		}
		Log.debug(this,"获取文件的迭代器完毕");
		return filelist.iterator();
		
	}
	
	
	public String getNewFileName(String filename){
		
		// Prefixes the name with a generated identifier, the same way AttachUtil.getNewFileName
		// does.
		return getQz()+ filename;
	}
	
	public String getQz(){
		return GenerateUniqueId.getIdentifier();
	}




}
