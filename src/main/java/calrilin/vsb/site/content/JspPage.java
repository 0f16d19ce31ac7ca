/*
 * Finds the JSP pages registered for one site owner and keeps each one as a BaseFile entry in a
 * shared list. setOwnerName must run first. It derives the _webinfo and _webprj roots from the
 * context.realpath resource, and checkFile refuses to work without an owner. load walks the whole
 * _webinfo tree, while checkRelativeFile checks a single page, and both add every match to al. A
 * match is a _jsp.inf file inside a directory ending in .jsp whose attribute passes the page-type
 * filter and whose mirror file exists under _webprj. The index getters then read path, size, time,
 * type, icon and name back from that list.
 */
package calrilin.vsb.site.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.select.BaseFile;
import calrilin.vsb.sys.VsbResources;

public class JspPage {
	
	//absolute root of web info path
	String  webinfoRoot = "";
	//the absolute webprj root.
	String	webprjRoot  = "";
	//page type to search
    String[] aryPageTypes;
    //owner name ,like : system
    String	ownerName;
    //one of the key to identify to calculate uri of relative file
    String webinfoIdentityStr;
    //page list to save
    ArrayList al = null;
    /**
     * Shared by every BaseFile built in checkFile; setOwnerName copies the owner name into it.
     */
    protected SiteFileDesc filedesc = new SiteFileDesc();
    public JspPage(){
    	// The list starts empty and is never cleared, so repeated load or checkRelativeFile calls
    	// keep adding to it.
    	al = new ArrayList(3);
    }
    /**
     * set page types to allow ,it likes:'topmenu,frameset' 
     * @param pageTypes
     */
    
    public void setPageTypes(String pageTypes){
    	// Until this is called aryPageTypes stays null, and isPageTypeAllowed then accepts every
    	// page type.
    	aryPageTypes = StringUtil.stringToArray(pageTypes,',');
    }
    /**
     * 	init the necessary path
     * @param ownerName
     */
    public  void setOwnerName(String ownerName){
        // With owner system and a realpath R, webinfoIdentityStr becomes _owners/system/_webinfo,
        // webinfoRoot becomes R_owners/system/_webinfo/ and webprjRoot becomes
        // R_owners/system/_webprj (separators shown as /).
        this.ownerName = ownerName;
      //the relative root of owner path.the path should be : _owners/{ownername}/
    	String ownerPath = new StringBuffer().append("_owners")
									     	 .append(File.separator)
									         .append(ownerName)
											 .append(File.separator)
											 .toString();
								  
		//now ,the Web info root dir should be _owners/{ownername}/_webinfo
		this.webinfoIdentityStr = new StringBuffer().append(ownerPath)
											   .append("_webinfo")
											   .toString();
		//the absolute file path of web info root dir
		this.webinfoRoot	    = new StringBuffer().append(StringUtil.fixPath(VsbResources.getString("context.realpath")))
													.append(webinfoIdentityStr)
													.append(File.separator)
													.toString();
		this.webinfoRoot	    = StringUtil.localPath(this.webinfoRoot);
		//now init the web project root dir.
		this.webprjRoot 	    = new StringBuffer().append(webinfoRoot.substring(0,webinfoRoot.lastIndexOf(new StringBuffer().append("_webinfo")
																	  .append(File.separator)
																	  .toString())))
													.append("_webprj")
													.toString(); 
		//set owner name to the site filedesc
		filedesc.setOwnerName(this.ownerName);
    }
    
    /**
     * Returns true at once for the configured default content page; otherwise it looks for
     * path/_jsp.inf under webinfoRoot and passes it to checkFile. Any exception, including a
     * missing owner, is printed and gives false. The final test is size(), which counts every
     * entry in al, so entries from earlier calls also make this true.
     */
    public boolean checkRelativeFile(String path){
    	try{
    		//if the path is null or empty,just return false
    		if(path==null || path.equals("") )  return false;
    		path = StringUtil.localPath(path);
    		// Drops one leading separator so the path appends cleanly to webinfoRoot, which
    		// already ends in one.
    		if(path.startsWith(File.separator))
    			path = path.substring(1);
    		//need not list the default page
    		String tempPath = VsbResources.getString("site.defaultcontent","/system/defaultcontent.jsp");
    		// Strips the leading slash, e.g. /system/defaultcontent.jsp becomes
    		// system/defaultcontent.jsp, so it matches path written with forward slashes.
    		tempPath = tempPath.substring(1);
    		String tempPath2 = StringUtil.replace(path,"\\","/");
    		if(tempPath2.equals(tempPath)) return true;
    		
    		String filePath = new StringBuffer().append(this.webinfoRoot)
											   .append(path)					 
											   .append(File.separator)
											   .append("_jsp.inf")
											   .toString();
			File f = CalrilinFileSystem.newFile(filePath);
			checkFile(f,al);											   
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    	if(size()>0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Fails with JspPageException when webinfoRoot is missing or is a plain file, before any
     * walking starts.
     */
    public void load() throws JspPageException{
    	File f = CalrilinFileSystem.newFile(webinfoRoot);
    	if(!f.exists()){
    		throw new JspPageException(new StringBuffer().append("Can't find info root, please check your path of:")
													 .append(webinfoRoot)
													 .toString());
    	}
    	if(!f.isDirectory()){
    		throw new JspPageException(new StringBuffer().append("The info root is not directory:")
    												 .append(webinfoRoot)
    												 .toString());
    	}
    	load(f,al);
    }
    
    /**
     * Depth-first recursion: a directory recurses into each child and a file goes to checkFile.
     * listFiles may return null, which the loop guard treats as an empty directory.
     */
    public void load(File f,ArrayList pageList) throws JspPageException{
    	if(f.isDirectory()){
    		File[] fs = null;
    		fs = f.listFiles();
    		for(int i=0;fs!=null&&i<fs.length;i++){
    			load(fs[i],pageList);
    		}
    	}else{
    		checkFile(f,pageList);
    	}
    }
    
    /**
     * Only a file named exactly _jsp.inf qualifies, and only when its parent directory name ends
     * in .jsp in any letter case; every other file is ignored without error.
     */
    public void checkFile(File f,ArrayList pageList)throws JspPageException{
    	if(ownerName==null)
    		throw new JspPageException("Not set ownerName, please set it.");
    	if(f.getName().equals("_jsp.inf")){
    		File parent	   = f.getParentFile();
    		String parentName = parent.getName();
    		if(parentName.toLowerCase().endsWith(".jsp")){
    			Properties prop = loadProperties(f);
    			// The parent directory's path after the owner's _webinfo segment is also the page
    			// path under _webprj, e.g. _webinfo/news/list.jsp maps to news/list.jsp. null
    			// means the page type was rejected or the path does not contain that segment.
    			String uri =  getRelativeUri(parent,prop.getProperty("attribute"));
    			if(uri!=null){
    				//get the filepath.
    				String filePath = StringUtil.localPath(new StringBuffer().append(webprjRoot)
    														.append(uri)
    														.toString());
    				File fp = CalrilinFileSystem.newFile(filePath);
    				// Entries whose page no longer exists under _webprj are skipped.
    				if(fp.exists()){
    					BaseFile bf = new BaseFile(filePath,filedesc);
    					bf.setPath(uri);
    					
    					// Line breaks in the display name become spaces and the ends are trimmed,
    					// so the name stays on one line.
    					String chineseName = bf.getChineseName();
    					chineseName = chineseName.replace('\n',' ');
    					chineseName = chineseName.replace('\r',' ')
    											 .trim();
    					bf.setChineseName(chineseName);
    					//set the icon path
    					bf.setIconpath("/system/site/icons");
    					// set the property of current file
		        		bf.setFileProperty();
    					pageList.add(bf);
    				}
    			}
    				
    		}
    	}
    }
    
    public int size(){
    	if(al==null) return 0;
    	return al.size();
    }
    private String getRelativeUri(File parent,String attr){
    	// A rejected page type returns null before any path work.
    	if(!isPageTypeAllowed(attr)) return null;
    	String templateName = parent.getAbsolutePath();
    	//remove the absolute file path
    	int index = templateName.indexOf(this.webinfoIdentityStr);
    	if(index != -1){
    		return StringUtil.fixUrl(templateName.substring(index+webinfoIdentityStr.length()));
    	}else{
    		return null;
    	}
    }
    
    private boolean isPageTypeAllowed(String attr){
    	// With no filter configured every page passes; once a filter is set, a _jsp.inf without an
    	// attribute key is rejected.
    	if(aryPageTypes==null) return true;
    	if(attr==null) return false;
    	return StringUtil.contains(aryPageTypes,attr);
    }
    /**
     * Wraps both open and read failures in JspPageException; close errors are ignored because the
     * properties have already been loaded.
     */
    private Properties loadProperties(File f)throws JspPageException{
    	Properties prop = new Properties();
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(f);
			prop.load(fis);
		}catch(FileNotFoundException e){
			throw new JspPageException(e.toString());
		}catch(IOException e){
			throw new JspPageException(e.toString());
		}finally{
			try{
				if(fis!=null) fis.close();
			}catch(IOException ioe){
				
			}
		}
		return prop;
    }
    
    /**
     * 返回文件相对路径
     * @param index
     * @return
     */
    public String getFilePath(int index){
        // Unlike the other getters this does not check isValidIndex, so index must lie in
        // 0..size()-1 or ArrayList.get throws.
        BaseFile bf =(BaseFile)al.get(index);
        return (String)bf.get("path");
    }
    
    /**
     * 判断参数是否合法
     */
    private boolean isValidIndex(int index){
        // Accepts 0 through size()-1; on an empty list every index is invalid, and the getters
        // then return an empty string.
        if(index>=0&&(index<=(al.size()-1)))
            return true;
        else
            return false;
    }
    
    /**
     * 返回文件的大小
     * @param index
     * return
     */
    public String getFileSize(int index){
        if(isValidIndex(index)){
            BaseFile bf =(BaseFile)al.get(index);
            return (String)bf.get("size");
        }
        else
            return "";
    }
    
    
    /**
     * 返回文件的修改时间
     * @param index
     * return
     */
    public String getModifyTime(int index){
        if(isValidIndex(index)){
            BaseFile bf =(BaseFile)al.get(index);
            return (String)bf.get("modifytime");
        }
        else
            return "";
    }
    /**
     * 返回文件类型
     * @param index
     * return
     */
    public String getFileType(int index){
        if(isValidIndex(index)){
            BaseFile bf =(BaseFile)al.get(index);
            return (String)bf.get("type");
        }
        else
            return "";
    }
    
    /**
     * 返回文件图标
     */
    public String getFileIcon(int index){
        if(isValidIndex(index)){
            BaseFile bf =(BaseFile)al.get(index);
            return (String)bf.get("icon");
        }
        else
            return "";
    }
    public String getChineseName(int index){
    	  if(isValidIndex(index)){
            BaseFile bf =(BaseFile)al.get(index);
            return bf.getChineseName();
        }
        else
            return "";
    }

    public static void main(String[] args) {
        try{
            JspPage temp = new JspPage();
            // Only exercises the path setup, which needs the context.realpath resource to be
            // available.
            temp.setOwnerName("system");
        }catch(Exception e){
            e.printStackTrace();
        }
        

    }

}
