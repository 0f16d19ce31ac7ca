/*
 * Gathers display facts about a site folder: how many folders and files sit directly in it, its
 * size with and without the file filter, a type label and timestamps. The three-argument init
 * resolves the path and runs the counting and sizing walks at once, so filter setters only affect
 * those results when they are called before init. The one-argument init computes only the counts
 * and the unfiltered total. Static helpers save a firm's redirect or error page both to wbfirm and
 * to the cached site context, and read them back from that context.
 */
package calrilin.vsb.site.content;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.BindProperty;
import calrilin.vsb.site.file.SiteFileFilter;
import calrilin.vsb.site.file.SiteFileInfo;

public class FolderProperty extends SiteFileInfo {

	File file;
	SimpleDateFormat format;
	BindProperty m_fileMIMITypes;
	int m_folderNumber = 0;
	int m_fileNumber = 0;
	Hashtable m_tpptype = new Hashtable();
	boolean needFilter = false;
	SiteFileFilter m_fileFilter = new SiteFileFilter();
	String path;
	/**
	 * Sizes are in bytes from File.length. Like the two counters, they are only ever added to, so
	 * calling init again adds to the earlier totals.
	 */
	long cursize=0,curTotalsize=0,bit=0,kb=0,mb=0;
	String visitTime;

	//用户文件使用
	public void init(String ownerName,String relativePath,String type){
		// Maps the page "attribute" property to the label that getType shows for JSP files.
		m_tpptype.put("TPP_GENERAL",
			"静态页面，可以发布成静态页面");
		m_tpptype.put("TPP_CONTENT",
			"文章样式页面");
		m_tpptype.put("TPP_INTERACT",
			"动态页面，任何时候不能被静态化的页面");
		super.init(ownerName,relativePath,type);
		format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// path is built from inherited fields only after super.init has run; plain concatenation
		// adds no separator, so a base "/site/" and relative path "img" give "/site/img".
		path = m_prjBasePath + m_relativePath;
		m_fileMIMITypes = new BindProperty("calrilin.vsb.site.file.FileMIMETypes","3");
		file = new File(path);
		Date now = new Date();
		visitTime = format.format(now);
		setNumer(path);
		accumulateSize(file);
		accumulateTotalSize(file);
	}
	//系统文件用,主要用来求文件大小
	public void init(String ownerName){
		// This variant leaves format, m_fileMIMITypes and visitTime unset and never fills cursize,
		// so getFolderSize stays 0.
		super.init(ownerName,"","catalog");
		path = m_prjBasePath;
		file = new File(path);
		setNumer(path);
		accumulateTotalSize(file);
	}

	public void switchFilter(boolean needFilter){
		this.needFilter = needFilter;
	}

	public String getName(){
		return file.getName();
	}

	public int getFolderNumber(){
		return m_folderNumber;
	}

	public int getFileNumber(){
		return m_fileNumber;
	}

	public long getFolderSize(){
		return cursize;
	}

	public long getTotalFolderSize(){
		return curTotalsize;
	}

	public String getVisitTime(){
		return visitTime;
	}
	/**
	 * A missing file yields a fixed placeholder text rather than a date.
	 */
	public String getLastModifyTime(){

		if(!file.exists())
			return "未知";

		long time = file.lastModified();
		Date d = new Date(time);
		return format.format(d);
	}

	/**
	 * Counts only the direct children the filter accepts, without recursing: two accepted
	 * subfolders and three accepted files give 2 and 3.
	 */
	public void setNumer(String path){

		String temp = path;
		File folder = CalrilinFileSystem.newFile(temp);

		if(folder.exists()){
			File [] files = folder.listFiles(m_fileFilter);
			for(int i=0;files!=null&&i<files.length;i++){
				File file = files[i];
				if(file.isDirectory())
					m_folderNumber++;
				else m_fileNumber++;
			}
		}
	}

//	计算当前文件夹大小
	private void accumulateSize(File file){

		if(!file.exists()) return;

		if(file.isFile())
			cursize += file.length();
		else {
			// The filter applies at every level, so a rejected folder leaves its whole subtree out
			// of cursize.
			File[] files = file.listFiles(m_fileFilter);
		    for(int i=0;files!=null&&i<files.length;i++){
		    		// Skips entries that disappear between listing and reading.
		    		if(!files[i].exists())
		    			continue;
		    		if(files[i].isFile())
					cursize += files[i].length();
				else
					accumulateSize(files[i]);
			}


		}
	}

//	计算文件夹总大小，不经过文件过滤
	private void accumulateTotalSize(File file){

		if(!file.exists()) return;

		if(file.isFile())
			curTotalsize += file.length();
		else {
		 	// No filter here, so hidden or denied entries still count toward the total.
		 	File [] files = file.listFiles();
			for(int i=0;files!=null&&i<files.length;i++){
	    			if(!files[i].exists())
	    				continue;
				if(files[i].isFile())
					curTotalsize += files[i].length();
				else accumulateTotalSize(files[i]);
			}
		}
	}

	public String getType(){
		String ext = getFileExt(file);
		ext = ext.toLowerCase();
		// An empty extension, as for a folder or a file without one, gives the folder label.
		if(ext.equals(""))
			return "文件夹";
		if(Project.isJsp(file.getName())){
			String keytype = getProperty("attribute");
			// With no attribute the key becomes TPP_JSP, which has no entry in m_tpptype, so the
			// label is an empty string.
			if(keytype==null||keytype.equals(""))
				keytype="TPP_JSP";
			String type = (String)m_tpptype.get(keytype);
			type = type==null?"":type;
			return type;
		}
		// Any other file is labelled from the MIME type table, keyed by the lowercase extension.
		return m_fileMIMITypes.getString(ext);
	}

	public void setAllowFileType(String types){
		m_fileFilter.setAllowFileType(types);
	}

	public void setDenyFileName(String name) {
		m_fileFilter.setDenyFileName(name);
	}

	public void setDenyFolderName(String name){
		m_fileFilter.setDenyFolderName(name);
	}

	public void setShowHidden(boolean show) {
		m_fileFilter.setShowHidden(show);
	}
	
	public static void addRedirectpage(String owner,String uri)
	{
	    // Single quotes are doubled for the SQL literal, so a'b is stored as 'a''b'.
	    String sql = "update wbfirm set wbredirectpage='"+(uri==null?null:uri.replace("'","''"))+"' where wbfirmid="+owner;
	    try{
	        BasePeer.executeStatement(sql,"vsb");
	        // The cached context is updated only after the statement succeeds; on an exception the
	        // trace is printed and the cache keeps its old value.
	        Firm.getInstance().getSiteContext(owner).setRedirectPage(uri);
	    }catch (Exception e){
	        e.printStackTrace();
	    }
	}
	
	public static String getRedirectPage(String owner)
	{
	    // Reads the cached site context rather than the database.
	    return Firm.getInstance().getSiteContext(owner).getRedirectPage();
	}
	
	public static void addErrorpage(String owner,String uri)
	{
	    // Same pattern as addRedirectpage, applied to the error page column and cache entry.
	    String sql = "update wbfirm set wberrorpage='"+(uri==null?null:uri.replace("'","''"))+"' where wbfirmid="+owner;
	    try{
	        BasePeer.executeStatement(sql,"vsb");
	        Firm.getInstance().getSiteContext(owner).setErrorPage(uri);
	    }catch (Exception e){
	        e.printStackTrace();
	    }
	}
	
	public static String getErrorPage(String owner)
	{
	    return Firm.getInstance().getSiteContext(owner).getErrorPage();
	}
}
