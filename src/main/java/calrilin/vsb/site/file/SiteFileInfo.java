/*
 * Keeps a metadata record for one item of an owner's site. The record is a Properties file in an
 * "_webinfo" tree that mirrors the "_webprj" project tree under the same owner folder. init fixes
 * the base paths and type, setPathInfo turns the relative path into the record's location, and
 * doStartInfo loads the record or fills empty defaults. Folders and JSP pages get a record file
 * inside a folder named after their path, while common files get a record at their own path. save,
 * delete, reName and saveFolder then write, remove, move or bulk-create these records.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.sys.VsbResources;

public class SiteFileInfo {

	public static final String KEY_NAME = "name";
	public static final String KEY_TYPE = "type";
	public static final String KEY_ATTRIBUTE= "attribute";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_NEWSSTYLE = "newsstyle";
	public static final String KEY_TEMPLATE = "template";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_NOCOPY = "nocopy";
	public static final String KEY_NORIGHTAMOUSE = "norightmouse";
	public static final String KEY_GRAY_PAGE = "graypage";
	public static final String KEY_DEFAULTLINK ="defaultlink";


	public static final String TYPE_WEBPRJ = "webprj";
	public static final String TYPE_COLUMN = "column";
	public static final String TYPE_JSP = "jsp";
	public static final String TYPE_COMMONFILE = "commonfile";
	public static final String TYPE_CATALOG = "catalog";

	public static final String TPP_GENERAL = "TPP_GENERAL";
	public static final String TPP_CONTENT = "TPP_CONTENT";
	public static final String TPP_AUTOPAGE = "TPP_AUTOPAGE";
	public static final String TPP_COLUMN = "TPP_COLUMN";
	public static final String TPP_INTERACT = "TPP_INTERACT";
	public static final String TPP_REGISTER = "TPP_REGISTER";
	public static final String TPP_SURVEY = "TPP_SURVEY";


	protected String  m_ownerName = "";

	/**
	 * Created only by init, so property access, save and the load methods throw
	 * NullPointerException if called before init.
	 */
	protected Properties m_properties;

	protected String m_type = "";
	protected String m_basePath = "";
	protected String m_infoBasePath = "";
	protected String m_prjBasePath = "";
	protected String m_infoPath = "";
	protected String m_infoParentPath = "";
	protected String m_relativePath ="";
	protected String m_physicalPath = "";
	protected String m_parentPhysicalPath = "";

	public SiteFileInfo() {
	}
	//******************************************************
	public void setProperty(String name, String value){
		if(name == null)
			return;
		if(value== null)
			value = "";
		m_properties.setProperty(name,value);
	}
	public String getProperty(String name){
		if(name ==null)
			return "";
		// Returns "" for a null name but, as Properties does, null for a key that was never set.
		return m_properties.getProperty(name);
	}


	public void delete(){

		// Folder and JSP records live in their own folder, so the whole folder is removed.
		// Backslashes become the platform separator.
		if(m_type.equals(TYPE_CATALOG) || m_type.equals(TYPE_JSP))
		{
			FileHandle.deleteFolder(m_parentPhysicalPath.replace('\\',File.separatorChar));
		}
		else
			FileHandle.delete(m_physicalPath.replace('\\',File.separatorChar));
	}

	public void reName(String relativePathName){
		String temp = relativePathName;
		if(temp == null)
			return;

	    if(temp.startsWith("\\") || temp.startsWith("/"))
	        temp = temp.substring(1);
		try{
			// The target is built the same way setPathInfo builds the item's own location, so the
			// moved file or folder ends up where the new path expects it.
			String destPath = m_infoBasePath + temp;
			File destFile = CalrilinFileSystem.newFile(destPath);
			// Canonical paths resolve "..", so a name such as "../x" that lands outside the info
			// tree is refused and nothing changes.
			if(!isInsideFolder(CalrilinFileSystem.newFile(m_infoBasePath), destFile)){
				Log.error("SiteFileInfo.reName: path outside info folder: " + relativePathName);
				return;
			}
			File srcFile = null;
			if(!m_type.equals(TYPE_CATALOG) && !m_type.equals(TYPE_JSP))
				srcFile = CalrilinFileSystem.newFile(m_physicalPath);
			else
				srcFile = CalrilinFileSystem.newFile(m_parentPhysicalPath);

			if(!srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())){
				//改名的时候，原来生成的记录文件是需要备份的
				if(destFile.exists()){

					SimpleDateFormat  formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
					File bakdestFile = CalrilinFileSystem.newFile(destPath + ".bak" + formatter.format(new Date()));
					destFile.renameTo(bakdestFile);
				}
				File destParent = destFile.getParentFile();
				if(destParent != null && !destParent.exists())
					destParent.mkdirs();
				// A missing source is not an error; the paths below still switch to the new name.
				if(srcFile.exists() && !srcFile.renameTo(destFile)){
					Log.error("SiteFileInfo.reName: cannot move " + srcFile.getPath() + " to " + destPath);
					return;
				}
			}
			m_relativePath = relativePathName;
			setPathInfo();
		}catch(Exception e){
			Log.error("SiteFileInfo.reName:" + e.getMessage());
		}
	}

	private boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as "_webinfo2" from counting as inside
		// "_webinfo". It also means the base folder itself does not count as inside.
		if(!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	public void save(){
		FileOutputStream fos = null;
		try {
			File file = CalrilinFileSystem.newFile(m_physicalPath);
			String dir = file.getParent();
			if(! FileHandle.folderExists(dir)){
				FileHandle.mkFolders(dir);
			}
			// Missing parent folders and the file are created, then the file is overwritten with
			// the current properties. Failures are logged, not thrown.
			if (!file.exists()) {
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			m_properties.store(fos, "vsb3.0");
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("SiteFileInfo.save():" + e.getMessage());
		}finally{
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}


	//******************************************************

	protected void setEmptyProperty() {
		// Only these six keys are reset; any other keys already held stay.
		m_properties.setProperty(KEY_NAME, "");
		m_properties.setProperty(KEY_TEMPLATE, "");
		m_properties.setProperty(KEY_TYPE,"");
		m_properties.setProperty(KEY_ATTRIBUTE,"");
		m_properties.setProperty(KEY_DESCRIPTION,"");
		m_properties.setProperty(KEY_LANGUAGE,"");
	}

	protected void doCommonfile(){
		if (FileHandle.fileExists(m_physicalPath)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(m_physicalPath);
				m_properties.load(fis);
			} catch (Exception e) {
		    	setEmptyProperty();
				Log.error("SiteFileInfo---doJsp:"+e.getMessage());
			}finally{
				try {
					if(fis !=null)
						fis.close();
				} catch (IOException e) {
				}
			}
		} else {
			setEmptyProperty();
		}
	}


	protected String getFileExt(File file){
		int idx = file.getName().lastIndexOf(".");
		// For example, "a.txt" gives "txt", "a." and "readme" give "", and ".cfg" gives "cfg".
		if(idx >= 0 && !file.getName().endsWith("."))
			  return file.getName().substring(idx + 1);
		return "";
	}
	 protected String getBasePath(){
		 String temp =  StringUtil.fixPath(VsbResources.getString("context.realpath"));
		 temp = temp + "_owners" + File.separator + m_ownerName + File.separator;

		 return temp;
	 }
	public   void init(String ownerName, String relativePath,String type){
		m_ownerName = ownerName;
		// Base paths must be set before setPathInfo, and the Properties must exist before
		// doStartInfo loads into them.
		m_basePath = getBasePath();
		m_infoBasePath =m_basePath + "_webinfo" + File.separator ;
		m_prjBasePath = m_basePath + "_webprj" + File.separator;
		m_type = type;
		m_relativePath = relativePath;
		m_properties = new Properties();
		setPathInfo();
		doStartInfo();
	}

	public void init(String ownerName,String physicalPath){
		m_ownerName = ownerName;
		File file = CalrilinFileSystem.newFile(physicalPath);
		m_basePath = this.getBasePath();
		m_infoBasePath =m_basePath + "_webinfo" + File.separator ;
		m_prjBasePath = m_basePath + "_webprj" + File.separator;
		// The type comes from disk. A file ending ".jsp" in any case is a JSP page, any other file
		// is a common file, and anything else, including a path that does not exist, is a folder.
		if(file.isFile()){
			if(file.getName().toLowerCase().endsWith(".jsp"))
				m_type = SiteFileInfo.TYPE_JSP;
			else
			  m_type = SiteFileInfo.TYPE_COMMONFILE;
		}
		else
		  m_type = SiteFileInfo.TYPE_CATALOG;
		// physicalPath must begin with the project base, and its remainder becomes the shared
		// relative path. For example, ".../_webprj/news/a.jsp" gives "news/a.jsp", whose record is
		// "news/a.jsp/_jsp.inf" in the info tree.
		m_relativePath = physicalPath.substring(m_prjBasePath.length());
		m_properties = new Properties();
		setPathInfo();
		doStartInfo();
	}

	protected void doCatalog(){
		if (FileHandle.fileExists(m_physicalPath)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(m_physicalPath.replace('\\',File.separatorChar));
				m_properties.load(fis);
			} catch (Exception e) {

				Log.error("SiteFileInfo---doJsp:"+e.getMessage());
			}finally{
				try {
					if(fis !=null)
						fis.close();
				} catch (IOException e) {
				}
			}
			}else{
				// With no record yet, the record's folder is created so a later save can write
				// into it.
				try {
					if(! FileHandle.folderExists(m_parentPhysicalPath.replace('\\',File.separatorChar)))
					    FileHandle.mkFolders(m_parentPhysicalPath.replace('\\',File.separatorChar));
				} catch (Exception e) {
					Log.error("SiteFileInfo---doJsp:"+e.getMessage());
				}
				setEmptyProperty();
			}
	}
	public void doStartInfo(){
		// Any other type loads nothing and keeps an empty Properties.
		if(m_type.equals(this.TYPE_CATALOG) || m_type.equals(this.TYPE_JSP)){
			doCatalog();
		}
		if(m_type.equals(this.TYPE_COMMONFILE))
		{
			 doCommonfile();
		}
	}
	//******************************************************
	public void setPathInfo(){
		if(m_relativePath.startsWith(File.separator) || m_relativePath.startsWith("/"))
			m_relativePath = m_relativePath.substring(1);
		// Folder "news" maps to "news/_catalog.inf". The root folder "" maps to "_catalog.inf"
		// directly in the info base.
		if(m_type.equals(this.TYPE_CATALOG)){
			if(!m_relativePath.equals(""))
				m_infoPath = m_relativePath + File.separator + "_catalog.inf";
			else
				m_infoPath = "_catalog.inf";
			m_infoParentPath = m_relativePath;
		}
		if(m_type.equals(this.TYPE_JSP)){
			m_infoPath = m_relativePath + File.separator + "_jsp.inf";
			m_infoParentPath = m_relativePath;
		}
		if(m_type.equals(this.TYPE_COMMONFILE)){
			m_infoPath = m_relativePath;
		}
		m_physicalPath = m_infoBasePath + m_infoPath;
		m_parentPhysicalPath = m_infoBasePath + m_infoParentPath;

	}
	public String getInfoPath(){
		return m_infoPath;
	}
	public String getInfoParentPath(){
		return m_infoParentPath;
	}

	public String getPhysicalPath(){
		return m_physicalPath;
	}
	public String getParentPhysicalPath(){
		return m_parentPhysicalPath;
	}

	public void saveFolder(String path){
		String relativePath = path;
		// path is relative to the project tree, and the same relative path names the records in
		// the info tree. Nothing is saved when the project path does not exist.
		String prj_path = m_prjBasePath + relativePath;
		File prj_file = CalrilinFileSystem.newFile(prj_path);
		if(!prj_file.exists())
			return;
		this.save();
		// listFiles returns null for a plain file, so path must name a directory.
		File[] prj_fileList = prj_file.listFiles();

		for(int i=0;i < prj_fileList.length;++i){
			 File temp = prj_fileList[i];
			 SiteFileInfo info = new SiteFileInfo();
			 if(temp.isDirectory() ){
				    // With path "" the child becomes "/news", and setPathInfo strips the leading
				    // separator. Each child is loaded by init before saving, so existing record
				    // values are written back and missing records are created empty.
				    info.init(m_ownerName,relativePath + File.separator + temp.getName(),TYPE_CATALOG);
					info.saveFolder();
			 }
			 else
			 {
				    if(temp.getName().toLowerCase().endsWith(".jsp"))
				      info.init(m_ownerName,relativePath + File.separator + temp.getName(),TYPE_JSP);
				    else
				      info.init(m_ownerName,relativePath + File.separator + temp.getName(),TYPE_COMMONFILE);
			        info.save();
			 }
		}
	}
	public void saveFolder(){
		this.saveFolder(m_relativePath);
	}

}
