/*
 * Edits the JSP layout file for one view and keeps numbered backups of it. initEditor must run
 * first: it loads the view row, builds the owner's working ("true") layout path and the source
 * path, and sets ispub when wblayoutid is -1. Writing the working file sets wblayoutid to 0 and
 * records a backup version. Restoring copies a backup or the source back and sets ispub again.
 * Backups sit in an "_element_bak/<name>/" folder next to the layout as layout.jsp,
 * layout.jsp.bak~N copies and a layout.jsp.version properties file that records the current
 * version and the date of each one.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;

public class EditLayout extends BasePeer{
	String viewid = "";
	String elementid = "";
	String srcLayoutPath = "";
	String trueLayoutPath = "";
	String owner = "";
	String dbname = "";
	boolean ispub = false;
	/**
	 * 初始化
	 */
	public void initEditor(
		HttpServletRequest request,
		String viewid,
		String dbName) {
		this.viewid = viewid;
		dbname = dbName;
		this.owner = owner;
		Criteria criteria = new Criteria(dbname);
		criteria.addSelectColumn("wbview.wbelementid");
		criteria.addSelectColumn("wbview.wblayouturl");
		criteria.addSelectColumn("wbview.owner");
		criteria.addSelectColumn("wbview.wbtrueurl");
		criteria.addSelectColumn("wbview.wblayoutid");

		// parseInt runs outside the try, so a non-numeric viewid throws NumberFormatException to
		// the caller.
		criteria.add("wbview.wbviewid", Integer.parseInt(viewid), "=");
		try {
			Vector rs = doSelect(criteria);
			if (rs.size() > 0) {
				Record rcrd = (Record) rs.elementAt(0);
				elementid = rcrd.getValue(1).asString();
				srcLayoutPath = rcrd.getValue(2).asString("");
				owner = rcrd.getValue(3).asString();
				trueLayoutPath = rcrd.getValue(4).asString();
				// A wblayoutid of -1 marks the view as still using the source layout.
				if(rcrd.getValue(5).asInt(0)==-1)
				{
					ispub = true;
		            
				}else{
					ispub = false;
				}
			}

			// Runs even when no row matched, so the paths are then built from the empty starting
			// values.
			trueLayoutPath =
				getTrueLayoutPath(
					Firm.getInstance().getOwnerName(owner),
					trueLayoutPath);
			trueLayoutPath =
				CalrilinFileSystem.getCalrilinRealPath(
					request,
					trueLayoutPath);

			srcLayoutPath =
					CalrilinFileSystem.getCalrilinRealPath(
						request,
						srcLayoutPath);
		
		} catch (Exception e) {
			// Errors are only logged; the fields keep whatever values were set before the failure.
			Log.error("EditLayout-initpage:" + e.toString());
		}
	}

    public boolean isPub()
    {
		return ispub;
    }
	public static String getTrueLayoutPath(String ownerName, String layout) {
		if (layout.startsWith("/system/_owners/")
			&& layout.indexOf("/_element/") != -1)
			layout = layout.substring(layout.indexOf("/_element/") + 10);
		// A bare file name is placed under the given owner's _element folder, so "x.jsp" becomes
		// "/system/_owners/<ownerName>/_element/x.jsp"; paths with other folders are returned
		// unchanged.
		if (layout.indexOf("/") == -1) {
			// 磁盘系统名称
			layout =
				"/system/_owners/" + ownerName + "/_element/" + layout;
		}
		return layout;

	}
    public void restoreFile() throws Exception
    {
    	CalrilinFileSystem.copyFile(srcLayoutPath, trueLayoutPath,false);
		//恢复初始文件时将备份的样式复制过去
    	restorefirst(trueLayoutPath);
    	Criteria criteria = new Criteria(dbname);

		// Sets wblayoutid to -1 for this view and owner, the value initEditor reads back as ispub.
		criteria.add("wbview.wblayoutid",  -1);
		criteria.add("wbview.wbviewid", Integer.parseInt(viewid), "=");
		criteria.add("wbview.owner", Integer.parseInt(owner),"=");
		BasePeer.doUpdate(criteria);
    	ispub = true;
    	
    }
	
	
	

	public String readSrcFile() {
		return CalrilinFileSystem.readFile(srcLayoutPath);
	}

	public String readTrueFile() {
        // While the view is published from the source, the source file is what the editor shows.
        if(ispub)
        		return CalrilinFileSystem.readFile(srcLayoutPath);
		else
		    return CalrilinFileSystem.readFile(trueLayoutPath);
	}
   
	public String getlayoutPath()
	{
		return trueLayoutPath;
	}

	public void writeTrueFile(String writeData) throws Exception {

		CalrilinFileSystem.checkFileFatherDirExist(trueLayoutPath);
		CalrilinFileSystem.writeFile(trueLayoutPath, writeData);
		
		Criteria criteria = new Criteria(dbname);

		criteria.add("wbview.wblayoutid",  0);
		criteria.add("wbview.wbviewid", Integer.parseInt(viewid), "=");
		criteria.add("wbview.owner", Integer.parseInt(owner),"=");
		BasePeer.doUpdate(criteria);
		//写样式时将初始样式文件copy到备份目录下
		writelayoutbak(srcLayoutPath,trueLayoutPath, writeData);
		ispub = false;
	}
	public void restoreLayout(String version)
	{
		getLayoutBakPath(trueLayoutPath);
		restoreLayoutFile(version,trueLayoutPath);
		// Version 0 holds the source layout, so restoring it counts as published.
		if ("0".equals(version))
		     ispub = true;
		else
			 ispub = false;
		
		
		
	}
	/**
	 * 得到layout真实样式名称
	 */
	public static String getLayoutPath(
		String ownerName,
		String elementid,
		String viewid) {
		// The parameters are not used; each call returns a new "v<unique id>.jsp" name.
		StringBuffer ret = new StringBuffer();
		ret.append("v" + GenerateUniqueId.getIdentifier()).append(".jsp");
		return ret.toString();
	}
	public static String getLayoutPath()
	{
		return getLayoutPath("","","");
	}

	public static void main(String[] args) {
		try
		{
		 new EditLayout();
		}catch(Exception e)
		{}

	}
	
	public static String getLayoutBakPath(String trueLayoutPath)
	{
		// Handles both separators; for "/a/b/v12.jsp" the name is "v12" and the result is
		// "/a/b/_element_bak/v12/layout.jsp". The path needs a '.' after its last separator, or
		// substring throws.
		int index = Math.max(trueLayoutPath.lastIndexOf("\\"), trueLayoutPath.lastIndexOf("/"));
		int last = trueLayoutPath.lastIndexOf(".");
		String layoutname = trueLayoutPath.substring(index+1, last);
		String bakLayoutPath = trueLayoutPath.substring(0,index+1) + "_element_bak" +File.separator+layoutname +File.separator+"layout.jsp";
		return bakLayoutPath;
	}
	public static void writelayoutbak(String srcLayoutPath, String trueLayoutPath ,String writeData )
	{
	   String bakLayoutPath = getLayoutBakPath(trueLayoutPath);
	 	CalrilinFileSystem.checkFileFatherDirExist(bakLayoutPath);
	 	int version = getNextVersion(bakLayoutPath);
	 	// Version 0 comes up only when no backup file exists yet, so the source is saved as
	 	// ".bak~0" just once, before the first edit.
	 	if (version==0){
	 		CalrilinFileSystem.copyFile(srcLayoutPath,bakLayoutPath+".bak~"+version);
	 		setCurVersion(bakLayoutPath, version); 		
	 	}

	 	CalrilinFileSystem.writeFile(bakLayoutPath,writeData);
	  
	  	// Copies the new content to the next numbered version and makes it current.
	  	saveFileHistory(bakLayoutPath);
	  	  	 
	}
	public static void restoreLayoutFile(String version,String trueLayoutPath)
	{
		String bakLayoutPath = getLayoutBakPath(trueLayoutPath);

	  	try {
			// Accepting only digits keeps the version from changing the backup path that is built
			// from it.
			if(!isVersionNumber(version))return;
			if(!FileHandle.fileExists(bakLayoutPath+".bak~"+version))return;
			FileHandle.copyFile(bakLayoutPath+".bak~"+version,bakLayoutPath);
			// Overwrites both the working backup and the live layout with the chosen version.
			FileHandle.copyFile(bakLayoutPath+".bak~"+version,trueLayoutPath);

		  	setCurVersion(bakLayoutPath, version);
					    
		} catch (IOException e) {
			Log.error("恢复文件错误：" + e.toString());
		}
	}
	private static boolean isVersionNumber(String version)
	{
		if (version == null || version.length() == 0)
			return false;
		for (int i = 0; i < version.length(); i++) {
			char c = version.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}
	//恢复初始文件时将备份的样式复制回去
		public static void restorefirst(String trueLayoutPath)
		{
			String bakLayoutPath = getLayoutBakPath(trueLayoutPath);

		  	try {
				// Does nothing when no version 0 exists, which is the case when the layout was
				// never written.
				if(!FileHandle.fileExists(bakLayoutPath+".bak~0"))return;
				FileHandle.copyFile(bakLayoutPath+".bak~0",bakLayoutPath);

			  	setCurVersion(bakLayoutPath, 0);
							    
			} catch (IOException e) {
				Log.error("恢复文件错误：" + e.toString());
			}
		}
		private static int getNextVersion(String filepath) {
		int no = 0;
		File f = new File(filepath);
		// Returns 0 when the file or its folder is missing, or when the filter finds no backups;
		// otherwise it returns the highest version plus 1, so after ".bak~0" and ".bak~1" it
		// returns 2.
		if (f == null || !f.exists())
			return no;
		File fpath = f.getParentFile();
		if (fpath == null || !fpath.exists())
		return no;
		
		BakFileFilter bff = new BakFileFilter(filepath);
		fpath.listFiles(bff);
		if (bff.getNum() == 0)
			return no;
		no = bff.getMax();
		no = no + 1;
		return no;
		}	
	public static void setCurVersion(String bakLayoutPath, int version) {

		setCurVersion(bakLayoutPath, Integer.toString(version));
	}

	public static void setCurVersion(String bakLayoutPath, String version) {
		Properties p = new Properties();
		InputStream is = null;
		OutputStream os = null;
		try {
			File f = new File(bakLayoutPath + ".version");
			// An empty file is created first so the load below always has something to read.
			if (!f.exists())
				f.createNewFile();

			is = new FileInputStream(f);
			p.load(is);
			is.close();
			is = null;
			p.setProperty("current", version);
			// Keeps a date for every version ever made current, stored under "<version>.date".
			p.setProperty(version + ".date",StringUtil.formatDate(new Date()));
			os = new FileOutputStream(f);
			p.store(os, "Version properties");
			os.close();
			os = null;

		} catch (FileNotFoundException ex) {
			//ignore
		} catch (IOException ex) {
			//ignore
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ex1) {
			}

			try {
				if (os != null)
					os.close();
			} catch (IOException ex2) {
			}
		}
	}	
	public static void saveFileHistory(String bakLayoutPath) {
		    int version = getNextVersion(bakLayoutPath);
	
		  	
		 	CalrilinFileSystem.copyFile(bakLayoutPath,bakLayoutPath+".bak~"+version);
		  	
		  	setCurVersion(bakLayoutPath,version);
		  	
	}	
	
	public static File[] getBakFiles(String filepath) {
		File[] fs = new File[0];
		File f = new File(filepath);
		if (f == null || !f.exists())
			return fs;
		File fpath = f.getParentFile();
		if (fpath == null || !fpath.exists())
			return fs;
		BakFileFilter bff = new BakFileFilter(filepath);
		fs = fpath.listFiles(bff);
		// Sorts the highest version first by comparing the numeric suffixes.
		QuickSort.sort(fs, new calrilin.core.Comparable() {
			public int compare(Object file1, Object file2) {
				String v1 = getBakVersion((File) file1);
				String v2 = getBakVersion((File) file2);
				return Integer.parseInt(v2) - Integer.parseInt(v1);
			}
		});
		return fs;
	}
	public static String getBakVersion(File f) {
		String name = f.getName();
		int index = name.lastIndexOf(".bak~");
		if (index == -1)
			return "";
		// Returns the text after ".bak~", so "layout.jsp.bak~3" gives "3"; names without it give
		// "".
		return name.substring(index + 5);
	}	

	public static Properties getVersionProperties(String bakLayoutPath) {
		Properties p = new Properties();
		InputStream is = null;
		try {
			is = new FileInputStream(bakLayoutPath + ".version");
			p.load(is);
		} catch (FileNotFoundException ex) {
			//ignore
		} catch (IOException ex) {
			//ignore
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex1) {
				}
			}
		}
		// Returns an empty Properties when the file is missing or cannot be read.
		return p;
	}		
}
