/*
 * Maps a root directory plus a dotted key, or a web request URL, to a local path, and offers
 * static helpers to read, write, copy and delete files and to build directory chains. An instance
 * holds rootPath and key, and getTruePath joins them with the key's dots turned into separators.
 * The overloads that take root or key overwrite these fields, so later calls reuse them. Request
 * URLs go through getCalrilinServletUrl, which drops the first URL segment, and then getRealPath,
 * which refuses results outside the web root. Text reads and writes use the
 * CalrilinResources.getLocal() encoding, and read, write and copy errors are logged, not thrown.
 */
package calrilin.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.resources.CalrilinResources;

public class CalrilinFileSystem
{
	//没有抽象文件系统的话,其实这个类只提供了一些辅助处理的函数
	//下面成员仅供参考
	private String rootPath = "d:\\";
	private String truePath = "d:\\a\\b";
	private String urlPath = "file:///d:/a/b";
	
	private String key ="aaa/bbb/ccc";
	/**
	 * Chunk size in bytes for the copyFile loop; each read moves at most this many bytes.
	 */
	static final int BUF_SIZE = 4000;
	
	/**
	 * URL helpers lowercase a URL and test it against this prefix before stripping it off.
	 */
	public static String getAppRoot()
	{
		String appRoot=CalrilinResources.getString("contextpath");
		if(appRoot==null)
		{
			appRoot="/system";
		}
		return appRoot;
	}
	/**
	 * A null or empty root is ignored by setRootPath, so the default rootPath stays.
	 */
	public CalrilinFileSystem(String root,String key)
	{
		setRootPath(root);
		setKey(key);
	}
	//要求root是绝对的/分割
	public boolean setRootPath(String path)
	{
		// Returns false and keeps the previous rootPath, so callers can tell the root was not
		// applied.
		if(path==null||path.equals(""))
		{
			return false;
		}
		// Backslashes become slashes and a trailing slash is ensured, e.g. "d:\\data" becomes
		// "d:/data/", so keys can be appended directly.
		rootPath = path.replace('\\','/'); //置换成linux风格的
		if(!rootPath.endsWith("/"))
		{
			rootPath = rootPath + "/";
		}
		return true;
	}
	//dir.subdir.subsubdir
	public void setKey(String key)
	{
		// Stored as given; key must be non-null before any path is built, since getTruePath,
		// getUrlPath and checkFatherDirExist all call key.replace.
		this.key = key;
	}
	/**
	 * Overwrites rootPath and key on this instance first, so later calls without these arguments
	 * reuse them.
	 */
	public String getTruePath(String root,String key,String fileName)
	{
		setRootPath(root);
		setKey(key);
		return getTruePath(fileName);
	}
	public String getTruePath(String key,String fileName)
	{
		setKey(key);
		return getTruePath(fileName);
	}
	/**
	 * Appends fileName to the directory path and also keeps the result in the truePath field.
	 */
	public String getTruePath(String fileName)
	{
		truePath = getTruePath() + fileName;
		return truePath;
	}
	public String getTruePath()
	{

		// Example: rootPath "d:/" and key "a.b" give "d:/a/b/" before separators are localized.
		String path = rootPath + key.replace('.','/') + "/";
		// Creates the root and every key directory on disk, so merely asking for a path makes the
		// folders.
		checkFatherDirExist();
		path=StringUtil.replace(path,"/",File.separator);

		return path;
	}
	/**
	 * Like getTruePath, this overwrites rootPath and key before building the URL.
	 */
	public String getUrlPath(String root,String key,String fileName)
	{
		setRootPath(root);
		setKey(key);
		return getUrlPath(fileName);
	}
	public String getUrlPath(String key,String fileName)
	{
		setKey(key);
		return getUrlPath(fileName);
	}
	/**
	 * The mapped image URL is resolved to a local path, which is null when getRealPath rejects it.
	 */
	public static String getImagePath(HttpServletRequest request,String path,String ownerName)
	{
		return CalrilinFileSystem.getCalrilinRealPath(request, CalrilinFileSystem.getImagePath(path, ownerName));
	}
	/**
	 * Null gives "". Paths already under the app root, or not starting with "/_imglib", come back
	 * as fixUrl returned them. Otherwise the owner folder is prepended, e.g. "/_imglib/a.png" with
	 * owner "u1" and root "/system" gives "/system/_owners/u1/_imglib/a.png".
	 */
	public static String getImagePath(String path,String ownerName)
	{
		if(path==null)
		{
			return "";
		}
		path=StringUtil.fixUrl(path);
		if (path.toLowerCase().startsWith(CalrilinFileSystem.getAppRoot())) {
			return path;
		}
		else
		{
			if (path.toLowerCase().startsWith("/_imglib")) {
				return CalrilinFileSystem.getAppRoot()+"/_owners/" + ownerName + path;
			}
			return path;
		}
		
	}
	public String getUrlPath(String fileName)
	{
		String path = rootPath + key.replace('.','/') + "/";
		urlPath ="file:///" +  path + fileName;
		return urlPath;
	}
	/**
	 * Localizes the key and the root, then lets the static two-argument version create each level.
	 */
	public void checkFatherDirExist()
	{
		String dirname = key.replace('.','/') + "/";
		dirname=StringUtil.replace(dirname,"/",File.separator);
		String root = StringUtil.replace(rootPath,"/",File.separator);
		checkFatherDirExist(root, dirname);
	}
	/**
	 * Recurses to the parent first so each mkdir finds its parent already present; returns true
	 * whatever mkdir reports.
	 */
	public static boolean checkFatherDirExist(File f)
	{
		//检查整个路径
		if (f.exists()==false) {
			CalrilinFileSystem.checkFatherDirExist(f.getParentFile());
			f.mkdir();
		}
		return true;
	}
	
	public static boolean checkFatherDirExist(String fpath)
	{
		File f=new File(fpath);
		return CalrilinFileSystem.checkFatherDirExist(f);
	}
	/**
	 * Ensures only the directory that holds the file, not the file itself.
	 */
	public static boolean checkFileFatherDirExist(String filepath)
	{
		File f=new File(filepath);
		return CalrilinFileSystem.checkFatherDirExist(f.getParentFile());
	}
	public static boolean checkFileFatherDirExist(File f)
	{
		return CalrilinFileSystem.checkFatherDirExist(f.getParentFile());
	}
	/**
	 * Makes the root with a single mkdir, then walks dirname one segment at a time and creates
	 * each missing folder. rootPath must end with a separator, because segments are appended
	 * directly. Returns the accumulated path.
	 */
	public static String checkFatherDirExist(String rootPath,String dirname)
	{
		/*
		 * -- 假定key1.key2.key3
		 * root = d:\
		 * urlroot = file:///
		 * -- 先判断root存不存在，不存在创建
		 * -- 剥离出key1
		 * d:\key1    file:///key1
		 * -- 剥离出key2
		 * d:\key1\key2    file:///key1/key2
		 * -- 剥离出key3
		 * d:\key1\key2\key3    file:///key1/key2/key3
		 */
		int pos = -1;
		String nowPath = dirname;
		String absPath = rootPath;
		

		File dir = newFile(rootPath);
		if(!dir.exists())
		{
			dir.mkdir();
		}
		// An empty dirname stops here once the root exists.
		if(nowPath.equals(""))
			return rootPath;
		// Adds a trailing separator so the last segment is also found by the indexOf loop.
		if(!nowPath.endsWith("/")&&!nowPath.endsWith("\\"))
			nowPath=nowPath+File.separator;
		while(true)
		{
			// Example on Windows: "a\b" becomes "a\b\". The first pass takes "a", the second takes
			// "b", and the loop ends when the remainder is empty.
			pos = nowPath.indexOf('/');
			if( pos == -1 )
				pos = nowPath.indexOf('\\');
			if( pos == -1 )
				break;
			absPath = absPath + nowPath.substring(0,pos) + File.separator;
			File newdir = newFile(absPath);
			if(!newdir.exists())
			{
				newdir.mkdir();
			}
			nowPath = nowPath.substring(pos + 1);
		}
		return absPath;
		
	}
	//用当前地址取
	public static String getRequestTruePath(HttpServletRequest request,String url)
	{
		// Example: "/system/mod/x.html" with app root "/system" becomes "/mod/x.html" before
		// resolution; the result is null if resolution fails or leaves the web root.
		if(url.toLowerCase().startsWith(CalrilinFileSystem.getAppRoot())) //去掉开头的应用根路径
		{
			url=url.substring(CalrilinFileSystem.getAppRoot().length());
		}
		String path = CalrilinFileSystem.getRealPath(request,url);
		return path;
	}
	public static String readFile(HttpServletRequest request,String url)
	{
		String path = CalrilinFileSystem.getRequestTruePath(request,url);
		// Unresolved URLs are logged and read as empty content rather than failing.
		if(path==null)
		{
			Log.error("ReadFile can't find file:" + url);
			return "";
		}
		return CalrilinFileSystem.readFile(path);
	}
	public static String readFile(String path)
	{
		return readFile(path, true);
	}
	/**
	 * Decodes with getLocal() and drops the final line break. On a missing file or read error it
	 * logs and returns what was read so far, possibly "". The BOM is stripped only when asked and
	 * the encoding is exactly "UTF-8".
	 */
	public static String readFile(String path,boolean removeUtf8Bom)
	{
		String s;
		StringBuffer ret = new StringBuffer();
		BufferedReader br = null;
		InputStreamReader isr = null;
		FileInputStream fis = null;
		try {
			boolean isFirstLine=true;
			fis = new FileInputStream(path);
			isr = new InputStreamReader(fis, CalrilinResources.getLocal());
			br = new BufferedReader(isr);
			while ((s = br.readLine()) != null) { //这里换行符都被去掉了,统一补上\r\n
				if (isFirstLine ==false) {
					ret.append("\r\n");
				}
				ret.append(s);
				isFirstLine =false;
			}
		} catch (FileNotFoundException e) {
			Log.error("ReadFile can't find file:" + e.toString());
		} catch (IOException e) {
			Log.error("ReadFile reading error:" + e.toString());
		} finally {
			// Each close is wrapped separately so a failure on one still attempts the others.
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException ex) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex1) {
			}
		}
		//去除utf8的头
		
		if(removeUtf8Bom&& CalrilinResources.getLocal().equals("UTF-8")  )
		{
			return StringUtil.removeUTF8Bom(ret.toString());
		}
		else
		{
			return ret.toString();
		}
	}
	/**
	 * Unresolved URLs are logged and nothing is written.
	 */
	public static void writeFile(HttpServletRequest request,String url,String writeData)
	{
		String path = CalrilinFileSystem.getRequestTruePath(request,url);
		if(path==null)
		{
			Log.error("WriteFile can't find file:" + url);
			return;
		}
		CalrilinFileSystem.writeFile(path,writeData);
	}
	/**
	 * Replaces any existing content, since the stream is not opened for append. The parent folder
	 * must already exist, or the FileNotFoundException is only logged.
	 */
	public static void writeFile(String path,String writeData)
	{
		FileOutputStream fio =null;
		BufferedOutputStream bos =null;
		try
		{
			fio = new FileOutputStream(path);
			bos = new BufferedOutputStream(fio);
			bos.write(writeData.getBytes(CalrilinResources.getLocal()));
		}
		catch(FileNotFoundException e)
		{
			Log.error("WriteFile can't find file:"+e.toString());
		}
		catch(IOException e)
		{
			Log.error("ReadFile writing error:"+e.toString());
		}
		finally
		{
			try
			{
				// The buffered stream is closed before the file stream so buffered bytes reach the
				// file first.
				if(bos!=null)
					bos.close();
			}
			catch(IOException ex2){}
			try
			{
				if(fio!=null)
					fio.close();
			}
			catch(IOException ex3){}
		}
	}
	//删除一个文件
	public static void deleteFile(String path)
	{
		// Missing files are ignored, and the result of delete is discarded.
		File f=CalrilinFileSystem.newFile(path);
		if(f.exists())
			f.delete();
	}
	//删除一个文件夹
	public static void deletePath(String path)
	{
		File f=CalrilinFileSystem.newFile(path);
		deletePath(f);
	}
	//删除一个文件夹
	public static void deletePath(File f)
	{
		// Depth-first: children go before their directory, because File.delete fails on a
		// non-empty directory.
		if(f.exists()==false)
		{
			return;
		}
		if(f.isDirectory())
		{
			File[] allFile=f.listFiles();
			for(int i=0;i<allFile.length;i++)
			{
				CalrilinFileSystem.deletePath(allFile[i]);
			}
		}
		f.delete();
	}
	//根据url删除
	public static void deleteUrlFile(HttpServletRequest request,String urlpath)
	{
		// An unresolved URL deletes nothing.
		String path=CalrilinFileSystem.getCalrilinRealPath(request, urlpath);
		if(path==null)
		{
			return;
		}
		CalrilinFileSystem.deleteFile(path);
	}
	public static boolean copyFile(String srcname,String descname)
	{
		return CalrilinFileSystem.copyFile(newFile(srcname),newFile(descname));
	}
	public static boolean copyFile(String srcname,String descname,boolean bkeeptime)
	{
		return CalrilinFileSystem.copyFile(newFile(srcname),newFile(descname),bkeeptime);
	}
	public static boolean copyFile(File srcFile,File descFile)
	{
		return copyFile(srcFile, descFile, true);
	}
	public static boolean copyFile(File srcFile,File descFile,boolean bkeeptime)
	{
		// The copy is skipped and reported as success when the destination exists with the same
		// timestamp, length and name. A copy under a different name is always redone.
		if(descFile.exists()&&srcFile.exists()&&
				descFile.lastModified()==srcFile.lastModified()&&
				descFile.length()==srcFile.length())
		{//认为已经copy过了
			if(descFile.getName().equals(srcFile.getName()))
			{
				return true;
			}
		}
		FileInputStream fis =null;
		BufferedInputStream bis = null;
		FileOutputStream fos =null;
		BufferedOutputStream bos = null;
	    try
	    {
	    	fis = new FileInputStream(srcFile);
	    	bis = new BufferedInputStream(fis);
	    	// Destination folders are made only after the source opens, so a missing source fails
	    	// before any directory is created.
	    	checkFileFatherDirExist(descFile);//确认目录存在
	    	fos = new FileOutputStream(descFile);
	    	bos = new BufferedOutputStream(fos);
	    	
	    	int size = -1;
			byte b[] = new byte[BUF_SIZE];
			while( (size = bis.read(b,0,BUF_SIZE)) != -1)
			{
				bos.write(b,0,size);
			}
		}
		catch(FileNotFoundException e)
		{
			Log.error("复制文件错误:"+e.toString());
			// A failed copy returns false and leaves the timestamp untouched.
			return false;
		}
		catch(IOException e)
		{
			Log.error("复制文件错误:"+e.toString());
			return false;
		}
		finally
		{
			try
			{
				if(bos!=null)
					bos.close();
			}
			catch(IOException ex2){}
			try
			{
				if(fos!=null)
					fos.close();
			}
			catch(IOException ex3){}
			try
			{
				if(bis!=null)
					bis.close();
			}
			catch(IOException ex){}
			try
			{
				if(fis!=null)
					fis.close();
			}
			catch(IOException ex1){}
		}
		// Copying the source time is what lets the check above skip the next identical copy; the
		// setLastModified result is ignored.
		if(bkeeptime)
		{
			descFile.setLastModified(srcFile.lastModified());
		}

		return true;
	}
	public static boolean copyDir(String srcDir,String descDir)
	{
		return copyDir(srcDir, descDir, true);
	}
	
	public static boolean copyDir(String srcDir,String descDir,boolean bkeeptime)
	{
		// Null or empty arguments return false; the destination directory and its parents are
		// created before copying.
		if(srcDir==null||srcDir.equals(""))
			return false;
		if(descDir==null||descDir.equals(""))
			return false;
		File f=newFile(descDir);
		CalrilinFileSystem.checkFatherDirExist(f);
		return copyDirOrFile(newFile(srcDir),f,bkeeptime);
	}
	public static boolean copyDirOrFile(File srcDir,File descDir)
	{
		return copyDirOrFile(srcDir, descDir, true);
	}
	
	public static boolean copyDirOrFile(File srcDir,File descDir,boolean bkeeptime)
	{
		
		try
		{
			// Each child keeps its name under descDir, and subfolders are created then recursed
			// into. Nested results are ignored, so true only means no exception was thrown. For a
			// file source, descDir is the target file itself.
			if(srcDir.isDirectory())
			{
				File fs[] = srcDir.listFiles();
				for(int i=0 ;i<fs.length;i++)
				{
					String newDesc = descDir.getAbsolutePath() + File.separator +fs[i].getName(); 
					File dir = newFile(newDesc);
					if(fs[i].isDirectory())
					{
						if(!dir.exists())
							dir.mkdir();
						copyDirOrFile(fs[i],dir,bkeeptime);
					}
					else
					{
						copyFile(fs[i],dir,bkeeptime);
					}
				}
			}
			else
			{
				copyFile(srcDir,descDir,bkeeptime);
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
	public static boolean copyUrlFile(HttpServletRequest request,String urlSrc,String urlDesc)
	{
		return copyUrlFile(request, urlSrc, urlDesc, true);
	}
	public static boolean copyUrlFile(HttpServletRequest request,String urlSrc,String urlDesc,boolean boolKeepTime)
	{
		// If either URL cannot be resolved, nothing is copied and false is returned.
		String srcPath = CalrilinFileSystem.getCalrilinRealPath(request,urlSrc);
		String descPath = CalrilinFileSystem.getCalrilinRealPath(request,urlDesc);
		if(srcPath==null||descPath==null)
		{
			return false;
		}
		String rootPath = CalrilinFileSystem.getCalrilinRealPath(request);//应用的真实路径
		String dirPath="";
		// dirPath stays "" when urlDesc is not under the app root, and then no folders are
		// pre-created.
		if(urlDesc.toLowerCase().startsWith(CalrilinFileSystem.getAppRoot())) //去掉开头的应用根路径
		{
			dirPath = urlDesc.substring(CalrilinFileSystem.getAppRoot().length());
		}
		//判断下dirpath的上级目录存不存在
		int pos = dirPath.lastIndexOf("/");
		if(pos!=-1)
		{
			CalrilinFileSystem.checkFatherDirExist(rootPath,dirPath.substring(0,pos));
		}
		return CalrilinFileSystem.copyFile(srcPath,descPath,boolKeepTime);
	}
	public static String getCalrilinRealPath(HttpServletRequest request)
	{
		//拿到当前的request路径
		String contextPath = request.getContextPath();
		// An empty or "/" context maps to the app root, and a context equal to the app root maps
		// to "/". The resolved path then gets a trailing separator.
		if(contextPath.equals("")||contextPath.equals("/"))
		{
			contextPath = CalrilinFileSystem.getAppRoot();
		}
		else
		{
			if(contextPath.equals(CalrilinFileSystem.getAppRoot()))
			{
				contextPath="/";
			}
		}
		//取得真实路径
		String trueRootPath = CalrilinFileSystem.getRealPath(request,contextPath);
		//拼上\
		if(!trueRootPath.endsWith("/")&&!trueRootPath.endsWith("\\"))
			trueRootPath = trueRootPath + File.separator;
		return trueRootPath;
	}
	public static String getCalrilinRealPath()
	{
		// Uses the configured "context.realpath" instead of a request.
		String trueRootPath = CalrilinResources.getString("context.realpath");
		return StringUtil.fixPath(trueRootPath);
	}
	//提供一个统一的new的入口，因为linux默认path分隔符是“/” 和windows不一样，新建容易导致问题
	public static File newFile(File fFile,String childFPath)
	{
		// Only the child string is localized; the parent File is used as given.
		String cPath=StringUtil.localPath(childFPath);

		File f=new File(fFile,cPath);
		return f;
	}
	public static File newFile(String fatherPath,String childPath)
	{
		String fPath=StringUtil.localPath(fatherPath);
		String cPath=StringUtil.localPath(childPath);

		File f=new File(fPath,cPath);
		return f;
	}
	public static File newFile(String filePath)
	{

		String path=StringUtil.localPath(filePath);
		File f=new File(path);
		return f;
	}

	/**
	 * Resolves through the container, then compares canonical forms. Only the web root itself or
	 * paths beneath it are accepted, so "../" segments that escape it give null. If the web root
	 * cannot be resolved, the raw result is returned unchecked.
	 */
	public static String getRealPath(HttpServletRequest request,String path){
		String realPath = request.getRealPath(path);
		if(realPath==null)
		{
			return null;
		}
		String webRoot = request.getRealPath("/");
		if(webRoot==null)
		{
			return realPath;
		}
		try
		{
			String root = new File(webRoot).getCanonicalPath();
			String target = new File(realPath).getCanonicalPath();
			// The separator suffix keeps a root like "/web" from accepting "/webx".
			String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
			if(!target.equals(root) && !target.startsWith(rootPrefix))
			{
				return null;
			}
		}
		catch(IOException e)
		{
			return null;
		}
		// The uncanonicalized container path is returned, not the canonical form used for the
		// check.
		return realPath;
	}

	//将网络地址转成真实的本地地址
	public static String getCalrilinRealPath(HttpServletRequest request,String url)
	{
		//去掉顶层目录
		String urlpath = CalrilinFileSystem.getCalrilinServletUrl(request,url);
		//利用服务器的功能，取得物理地址
		return getRealPath(request,urlpath);
	}
	//给一个servlet可识别url,去除掉顶层项目名
	public static String getCalrilinServletUrl(HttpServletRequest request,String url)
	{
		// Uses only the request's context path to decide whether a segment is stripped.
		String contextPath = request.getContextPath();
		return getCalrilinServletUrl(contextPath,url);
	}
	/**
	 * With a non-blank context and an absolute URL, the first segment is dropped whatever it says:
	 * "/app/mod/x.html" becomes "/mod/x.html". A lone "/app" or a relative URL is returned
	 * unchanged.
	 */
	public static String getCalrilinServletUrl(String contextPath,String url)
	{
		//做个url修正，防止出现\\的情况
		url=StringUtil.fixUrl(url);
		if(contextPath==null||contextPath.trim().length()==0)
		{
			return url;
		}
		if(!url.startsWith("/"))
		{
			return url;
		}
		int index = url.indexOf("/", 1);
		if(index==-1)
		{
			return url;
		}
		else
		{
			return url.substring(index);
		}

	}
	public static File createFile(File f) throws IOException
	{
		//创建文件树
		Vector vec = new Vector();
		if(!f.exists())
		{
			File parentFile = null;
			parentFile = f.getParentFile();
			new Vector();
			vec.add(parentFile);
			while(vec.size()>0)
			{
				vec.remove(0);
			}
		}
		return f;
	}
	public static boolean createFile(String filepath) throws IOException
	{
		File f=CalrilinFileSystem.newFile(filepath);
		CalrilinFileSystem.createFile(f);
		return true;
	}
	//检查文件是不是存在，module/index.html
	public static boolean checkUrlFileExist(String path)
	{
		// Keeps the configured real path up to its first "/system", then appends the separator and
		// path, e.g. "/srv/web/system" with "module/index.html" checks "/srv/web" + separator +
		// "module/index.html". Returns true only for an existing regular file.
		String realPath=CalrilinResources.getString("context.realpath");
		realPath=StringUtil.fixUrl(realPath);
		realPath=realPath.substring(0,realPath.indexOf("/system"));
		realPath=realPath+File.separator+path;
		File f = new File(realPath);
		if(f.exists()&&f.isFile())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public static void main(String[] args) throws Exception
	{
		CalrilinFileSystem.readFile("c:\\a.txt",true);

	}
	
}
