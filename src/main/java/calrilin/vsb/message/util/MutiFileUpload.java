/*
 * Parses a multipart request with Apache Commons FileUpload into two maps keyed by field name:
 * plain form fields become strings and file fields stay FileItem objects. getInstance creates an
 * instance with default settings and parses at once, so the threshold, size-limit and encoding
 * setters only take effect if parse is called again afterwards. Static helpers reduce a file item
 * to its base name, check its extension against an allowed list and its size against a megabyte
 * cap, and build a stored name from a generated identifier plus the original extension.
 */
package calrilin.vsb.message.util;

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
import calrilin.core.resources.CalrilinResources;

public class MutiFileUpload extends HttpServlet
{

	
	private static final long serialVersionUID = 670829239023754119L;

	/**
	 * Maps field name to string value. A repeated field name keeps only its last value.
	 */
	Map parameters; //保存普通表单

	/**
	 * Maps field name to FileItem. A repeated field name keeps only its last item.
	 */
	Map files; //保存文件上传表单
	
	/**
	 * Passed to DiskFileItemFactory. Items larger than this, 10240 bytes by default, are stored on
	 * disk instead of in memory.
	 */
	private int sizeThreshold = 10 * 1024; //文件上传缓冲大小，单位：字节

	/**
	 * In Commons FileUpload, -1 means there is no limit on the request size.
	 */
	private long sizeMax = -1; //要上传文件的最大字节，如果不设置，则表示对文件大小不受限制
	
	/**
	 * Used as the header encoding, which governs how field and file names are decoded.
	 */
	private String encoding = CalrilinResources.getLocal(); //设置编码

	
	
	public static MutiFileUpload getInstance(HttpServletRequest request)
	{
		MutiFileUpload mu =new MutiFileUpload();
		mu.parse(request);
		return mu;
		
	}
	
		
	public String getEncoding()
	{
		return encoding;
	}

	
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	
	public long getSizeMax()
	{
		return sizeMax;
	}

	
	public void setSizeMax(long sizeMax)
	{
		this.sizeMax = sizeMax;
	}

	
	public int getSizeThreshold()
	{
		return sizeThreshold;
	}

	
	public void setSizeThreshold(int sizeThreshold)
	{
		this.sizeThreshold = sizeThreshold;
	}

	
	/**
	 * Each call replaces both maps. If parseRequest throws, the exception is only printed and both
	 * maps stay empty.
	 */
	public void parse(HttpServletRequest request)
	{
		//声明普通和文件上传的集合对象
		parameters = new HashMap();
		files = new HashMap();

		//创建DiskFileItemFactory对象，用来解析request时候保存提交的数据
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(sizeThreshold);

		//创建ServletFileUpload对象，上面创建的factory是一个片段缓存，
		//ServletFileUpload解析提交数据将从缓存中读取，并写入到指定的位置
		ServletFileUpload upload = new ServletFileUpload(factory);

		//设置请求最大值
		upload.setSizeMax(sizeMax);
		//解决用户请求提交数据编码的问题，也许解决上传文件名称乱码
		upload.setHeaderEncoding(encoding);

		try
		{
			//解析请求的request对象,把提交的内容封装到文件或者普通表单的parameters
			List items = upload.parseRequest(request);

			Iterator iterator = items.iterator();

			while (iterator.hasNext())
			{
				//声明FileItem接口对象，用来分别封装普通表单与文件上传表单
				FileItem item = (FileItem) iterator.next();

				//判断是否为普通形式表单
				if (item.isFormField())
				{
					String fieldName = item.getFieldName();
					Log.debug(this,"fieldname:=" + fieldName);
					// The value is passed through StringUtil.toLocal before it is stored.
					String value = StringUtil.toLocal(item.getString());
					Log.debug(this,"value:="+value);
					parameters.put(fieldName, value);
				}
				else
				{
					String fieldName = item.getFieldName();
					files.put(fieldName, item);

				}
			}
		}
		catch (FileUploadException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 获取相应的文件名称
	 * 
	 * @param item
	 * @return
	 */
	public static String getFileName(FileItem item)
	{
		//获得文件名，这个文件名包括路径
		String fileName = item.getName();
		// Backslashes are normalized so that a full client path reduces to its last segment. For
		// example, "C:\docs\a.txt" becomes "C:/docs/a.txt" and then "a.txt".
		fileName = replace(fileName, "\\", "/");
		fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
		return fileName;
	}

	/**
	 * 判断格式是否正确
	 * 
	 * @param filename
	 * @param format
	 * @return
	 */
	public static boolean checkFileFormat(String filename, String format)
	{
		String fileformat = getFileFormat(filename);

		if (containsFormat(format, fileformat))
		{
			Log.debug(MutiFileUpload.class, "格式正确");
			return true;
		}
		else
		{
			Log.debug(MutiFileUpload.class, "格式错误!");
			return false;
		}

	}

	/**
	 * 文件上传的格式检测
	 * 
	 * @param item
	 * @param format
	 * @return
	 */
	public static boolean checkFileFormat(FileItem item, String format)
	{
		String filename = getFileName(item);
		String fileformat = getFileFormat(filename);
		Log.debug(MutiFileUpload.class, "fileformat:=" + fileformat);

		if (containsFormat(format, fileformat))
		{
			Log.debug(MutiFileUpload.class, "格式正确");
			return true;
		}
		else
		{
			Log.debug(MutiFileUpload.class, "格式错误");
			return false;
		}

	}

	/**
	 * 判断后缀是否作为完整的一项出现在允许的格式列表中
	 * 
	 * @param format
	 * @param fileformat
	 * @return
	 */
	private static boolean containsFormat(String format, String fileformat)
	{
		// A null list, a null extension or an empty extension is rejected.
		if (format == null || fileformat == null || fileformat.length() == 0)
		{
			return false;
		}
		int from = 0;
		int pos;
		// Every occurrence is tried, and it counts only when the characters on both sides are not
		// letters or digits. With "jpg,gif": "jp" at 0 is rejected because 'g' follows it, while
		// "gif" at 4 sits between ',' and the end and is accepted. The match is case-sensitive.
		while ((pos = format.indexOf(fileformat, from)) > -1)
		{
			int end = pos + fileformat.length();
			boolean startOk = pos == 0
					|| !Character.isLetterOrDigit(format.charAt(pos - 1));
			boolean endOk = end == format.length()
					|| !Character.isLetterOrDigit(format.charAt(end));
			if (startOk && endOk)
			{
				return true;
			}
			from = pos + 1;
		}
		return false;
	}

	/**
	 * 检查上传附件的大小
	 * 
	 * @param item
	 * @param size 允许的最大值，单位：MB
	 * @return
	 */
	public static boolean checkFileSize(FileItem item, int size)
	{
		long filesize = item.getSize();
		Log.debug(MutiFileUpload.class , "附件大小是:=" + filesize);
		// The limit is size MB in bytes, so size 2 allows up to 2097152 bytes, inclusive.
		if (filesize > size * 1024 * 1024)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * 取的文件存储的名称的后缀
	 * 
	 * @param filename
	 * @return
	 */
	public static String getFileFormat(String filename)
	{
		// With no dot, lastIndexOf gives -1 and the whole name is returned ("README"). For
		// "a.tar.gz" the result is "gz".
		int at = filename.lastIndexOf(".");
		String format = filename.substring(at + 1); //取的文件的后缀
		Log.debug(MutiFileUpload.class, "文件的后缀是:" + format);
		return format;

	}

	/**
	 * 字符替换
	 * @param source
	 * @param oldString
	 * @param newString
	 * @return
	 */
	public static String replace(String source, String oldString,
			String newString)
	{
		StringBuffer output = new StringBuffer();

		int lengthOfSource = source.length();
		int lengthOfOld = oldString.length();

		int posStart = 0;
		int pos;

		// The replacement is literal rather than regex, scanning left to right without overlap.
		// Text between matches is copied through unchanged.
		while ((pos = source.indexOf(oldString, posStart)) >= 0)
		{
			output.append(source.substring(posStart, pos));

			output.append(newString);
			posStart = pos + lengthOfOld;
		}

		if (posStart < lengthOfSource)
		{
			output.append(source.substring(posStart));
		}

		return output.toString();
	}

	/**
	 * @return the files
	 */
	public Map getFiles()
	{
		return files;
	}

	/**
	 * @param files
	 *            the files to set
	 */
	public void setFiles(Map files)
	{
		this.files = files;
	}

	/**
	 * @return the parameters
	 */
	public Map getParameters()
	{
		return parameters;
	}

	/**
	 * @param parameters
	 *            the parameters to set
	 */
	public void setParameters(Map parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * 根据参数名称获取相应的参数值
	 * @param parametername
	 * @return
	 */
	public Object getParameter(String parametername)
	{
		// An empty map returns "" before any lookup, and a missing key also yields "".
		if(parameters.isEmpty()){

			return "";
		}
		
		String str = "";
			try
			{
				if (parameters.containsKey(parametername))
				{
					
					// The value is converted with toString(). Any exception is printed and "" is
					// returned.
					str = getParameters().get(parametername).toString();
					
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
		return str;
	}

	public Iterator getFileItems()
	{
		
		Log.debug(this,"获取文件的迭代器");
		Map filemap=this.getFiles();
		Set filekeyset=filemap.keySet();
		// Values are copied into a new list, so the iterator covers the items present now, in
		// HashMap key order rather than form order.
		Iterator filekeyit=filekeyset.iterator();
		List filelist=new ArrayList();
		while(filekeyit.hasNext()){
			filelist.add(filemap.get(filekeyit.next()));
		}
		
		Log.debug(this,"获取文件的迭代器完毕");
		Iterator it=filelist.iterator();

		return it;
	}
	
	/**
	 * 根据文件名称设置新的文件名称。
	 * 新的文件名称=QZ+HZ
	 * @param filename
	 * @return
	 */
	public String getNewFileName(String filename){
		
		// The extension keeps its dot, so "photo.jpg" gives the identifier plus ".jpg". A name
		// without a dot makes substring receive -1 and throw.
		String hz=filename.substring(filename.lastIndexOf("."), filename.length());
		
		return this.getQz()+hz;
		
	}
	
	/**
	 * 生成标示符
	 * @return
	 */
	public String getQz(){
		
		//生成文件的名称。
		
		return GenerateUniqueId.getIdentifier();
	}
}
