/*
 * Handles a multipart upload for a news item: the request is parsed, form fields are gathered into
 * a result map, attachments named in "deldownload" are deleted, and each uploaded "selectfile"
 * part is saved under a date-stamped folder and published remotely. The attachment list is kept as
 * a string of "path:name" entries joined by ';'. getAttchesList and delAttach parse that string
 * and rebuild it without the removed entries. The date folder and the owner name are fields, so
 * setOwnerName must be called before upload for paths and deletions to point at the right owner.
 */
package calrilin.vsb.news;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.VsbResources;

/**
 * 上传中的附件处理
 */
public class SaveAttach{

	String msg="";
	/**
	 * The list is checked as a substring, so each extension must start with a dot and the list
	 * must end with one; ".pdf" is found as ".pdf.".
	 */
	protected String exts = ".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";//允许的扩展名

	/**
	 * 1,048,576,000 bytes, which still fits in an int before widening to long.
	 */
	protected long m_maxFileSize=1000*1024*1024;//最大1000MB
	/**
	 * Uploaded parts larger than 131,072 bytes are buffered on disk in the attachment folder
	 * instead of in memory.
	 */
	protected int sizeThreshold=1024*128;//在上传时硬盘缓存的设定值(128KB)
	protected String basePath=VsbResources.getString("context.realpath") + "/_owners";
	protected String ownername="";
	/**
	 * Set once at construction, so every file saved by this instance goes into that day's
	 * "yyyy/MM/dd" folder even if the upload runs past midnight.
	 */
	protected String username=this.getDateStr();


	public String getDateStr(){
			Date nowdate=new Date();
			SimpleDateFormat sf=new SimpleDateFormat("yyyy/MM/dd");
			return sf.format(nowdate);
	}

	public void setOwnerName(String ownername){
		this.ownername=ownername;
	}

	public void setUserAccount(String userAccount){
	}

	protected String getFilePath(){
		// For owner "abc" on 2024/05/01 this yields basePath + "/abc/_webprj/_attach/2024/05/01".
		return basePath + "/" + ownername + "/_webprj/" + "_attach/"+username;
	}

	public void setAllowExts(String s){
		exts=s;
	}


	public HashMap upload(HttpServletRequest request){

		HashMap hm=new HashMap();

		String error=null;

		Vector filenames=new Vector();
		Vector files=new Vector();
		Vector subtitle=new Vector();//标题
		Vector subcontent=new Vector();//图文内容
		Vector subpageid=new Vector();//原文链接
		Vector sharemapids=new Vector();//共享目录id列表

		String delfiles="";
		
		DiskFileItemFactory factory=new DiskFileItemFactory();
		
		Vector targetcontentid=new Vector();
		Vector sitecontentid=new Vector();//站点附件内容

		factory.setSizeThreshold(this.sizeThreshold);
		String tempPath=getFilePath();//基础采用新的带日期的附件存放路径

        CalrilinFileSystem.checkFatherDirExist(tempPath);//判断temp目录
        factory.setRepository(new File(tempPath));
        
        ServletFileUpload   upload   =   new   ServletFileUpload(factory);
	    upload.setSizeMax(m_maxFileSize);//设定上传文件的最大长度
	    List items=null;
	    try{
		    // If parsing fails, the map returned holds only "error"; none of the vectors are
		    // added.
		    items   =   upload.parseRequest(request);
	    }catch(FileUploadException   ex){
			if (ex instanceof   FileUploadBase.SizeLimitExceededException){
					Log.error("上传文件失败(最大1000MB)：" + ex.getMessage());
					error="上传附件最大1000MB," + ex.getMessage();
					ex.printStackTrace();
			}else{
					error="文件上传出错！" + ex.getMessage();
					ex.printStackTrace();
			}
			hm.put("error",error);
			return hm;
		}
	    //打开表单数据集合
	    Iterator   iter   =   items.iterator();
	    FileItem   item   =   null;
	    try{
		    while   (iter.hasNext())   {
		            item   =   (FileItem)   iter.next();    
		            
		            // Repeatable fields are collected into vectors in form order; the other fields
		            // keep only their last value by name in the map.
		            if(item.isFormField()){//处理基本的表单字段
			            if("filename".equals( item.getFieldName())){
			            	filenames.add(StringUtil.toLocal(item.getString()));
			            }else if("deldownload".equals( item.getFieldName())){//记录删除的文件
			            	delfiles=StringUtil.toLocal(item.getString());
			            	hm.put("deldownload",delfiles);
			            }
			            else if("wbpagetitle".equals( item.getFieldName())){
			            	subtitle.add(StringUtil.toLocal(item.getString()));
			            	debug("wbpagetitle=" + StringUtil.toLocal(item.getString()));
			            }
			            else if("wbsubcontent".equals( item.getFieldName())){
			            	subcontent.add(StringUtil.toLocal(item.getString()));
			            	debug("wbsubcontent=" + StringUtil.toLocal(item.getString()));
			            }
			            else if("wbnewspageid".equals( item.getFieldName())){
			            	subpageid.add(StringUtil.toLocal(item.getString()));
			            	debug("wbnewspageid=" + StringUtil.toLocal(item.getString()));
			            }
			            else if("wbsharemapid".equals( item.getFieldName())){
			            	sharemapids.add(item.getString());
			            }
			            
			            else if("wbtargetcontentid".equals( item.getFieldName())){
			            	targetcontentid.add(item.getString());
			            	hm.put("wbtargetcontentid",targetcontentid);
			            }
			            else if("realsitepublishvalue".equals( item.getFieldName())){
			            	sitecontentid.add(item.getString());
			            	hm.put("sitecontentid",sitecontentid);
			            }
			            else{
			            	if("wbcontent".equals( item.getFieldName())){
			            		debug("wbcontent====" +StringUtil.toLocal(item.getString()));
			            	}
			            	hm.put(item.getFieldName(),StringUtil.toLocal(item.getString()));
			            }
		            
		            }else if (  !"".equals( item.getName() )  ){//处理上传文件				
		            	if ("selectfile".equals(item.getFieldName())){
		            		files.add(item);
			            }
		            }	
		    }
		    
		    //删除文件
		    delFiles(delfiles);
		    
		    //保存文件
		    String tempWbdownload=saveUploadedFiles(filenames,files,(String)hm.get("wbattach"));
		    hm.put("wbattach",tempWbdownload);
		    
	    }catch(Exception e){
			// Any failure while reading fields or saving is reported through "error", while the
			// vectors are still added below.
			Log.error("上传文件失败：" + e.getMessage()); 
			error=e.getMessage();
			e.printStackTrace();
	    }
	    
	    hm.put("error",error);
	    hm.put("subtitle",subtitle);
	    hm.put("subcontent",subcontent);
	    hm.put("subpageid",subpageid);
	    hm.put("sharemapids",sharemapids);

		return hm;
	}

	/**	 
	 * 保存文件
	 */
	private String saveUploadedFiles(Vector filenames,Vector files,String tempString){

		if(null==tempString) 
		tempString = "";


		// Names and file parts are paired by position, so a count mismatch saves nothing and
		// returns the old list unchanged.
		if(filenames.size()!=files.size()) return tempString;

		for (int i=0;i<filenames.size();i++){

		    	String filename=(String)filenames.elementAt(i);       

			FileItem item=(FileItem)files.elementAt(i);

			//只保存带扩展名的文件
			int index=filename.lastIndexOf(".");
			if (index != -1){

				String allow=exts;
				// For "Report.PDF" index points at the last dot, ext becomes ".pdf", and ".pdf."
				// is searched for in exts; a name without a dot is skipped.
				String ext =filename.substring(index).toLowerCase();
				String validate=ext + '.';
				if (allow.indexOf(validate) == -1) continue;

				//生成唯一文件名
				String tempname = uniqueFileName(ext);
				String fullpath=getFilePath()+"/"+tempname;    

				//检查目标路径
				CalrilinFileSystem.checkFileFatherDirExist(fullpath);

				//write file
				File f = new File(fullpath);
				try{
				  // A failed write is only printed, so the entry is still added to the list and
				  // the file is still published.
				  item.write(f);
				  debug(fullpath);	
				}catch(Exception ex){
						ex.printStackTrace();
				}

				// The entry records the path relative to the attachment folder, such as
				// "2024/05/01/x.vsb:Report.PDF", followed by the name the user gave.
				tempString=tempString+";"+username+"/"+tempname+":"+filename;
			
				//发布文件	
				String owner=Firm.getInstance().getOwnerFromName(ownername);
				WebPublish.publishFileToRemote(owner,fullpath,"/_attach/" + this.username + "/" + tempname);
			}
		}

		// When the incoming list was empty, the first entry starts with ';', which is removed
		// here.
		if (!tempString.equals("") && tempString.startsWith(";")){
			tempString=tempString.substring(1,tempString.length());
		}

		return tempString;
	}

	/*
	 * 去除已经删除了的附件 1;2;3
	 */
	protected void delFiles(String delFiles){

		// The first character is dropped before splitting, so "/a;b" yields paths "a" and "b",
		// each taken relative to basePath.
		if (delFiles != null && delFiles.length()>1 ){
			delFiles=delFiles.substring(1,delFiles.length());
			String count[] =StringUtil.stringToArray(delFiles,';');
			for(int i=0;i< count.length;i++){
				String path= this.basePath+"/"+count[i];
				// Paths that resolve outside the current owner's folder are ignored, as are paths
				// that cannot be resolved.
				if (isUnderBasePath(path)){
					FileHandle.deleteFile(path);
				}
			}
		}
	}

	private boolean isUnderBasePath(String path){
		try{
			String base=new File(this.basePath + "/" + this.ownername).getCanonicalPath();
			String target=new File(path).getCanonicalPath();
			// Appending the separator stops a sibling folder such as "abc2" from matching owner
			// "abc".
			return target.startsWith(base + File.separator);
		}catch(IOException ex){
			return false;
		}
	}

		
	
	private String uniqueFileName(String ext){
		String tempname=generateName(ext);
		String fullpath=getFilePath()+"/"+tempname;

		// Generates again until the name is unused in today's folder.
		if (FileHandle.fileExists(fullpath)){
			return uniqueFileName(ext);
		}else{
			return tempname;
		}
	}

	private String generateName(String ext){

		String name="";

		try{
				// The 5 ms pause spaces out calls before GenerateUniqueId is asked for an
				// identifier; every saved file gets the ".vsb" extension whatever its original
				// type.
				Thread.sleep(5);
		}catch(InterruptedException ex){
				ex.printStackTrace();
		}
		long now=new Date().getTime();
		name= GenerateUniqueId.getIdentifier()+ ".vsb" ;//格式为系统内部文件统一使用.vsb

		return name;
	}



	/*
	 * 去除已经删除了的附件/2;3;4 (result=1:aa.pdf...)
	 */
	public String delAttach(String newsid,String delFiles,String srcWbdownload,String owner,String dbname){
		String tempdownload="";
		List list=getAttchesList(srcWbdownload);
		
		// When the list ends with ';', its first character is dropped, so "/2;3;" becomes "2;3;"
		// before splitting.
		if (delFiles != null && delFiles.endsWith(";")){//最后面有一个';'
			delFiles=delFiles.substring(1,delFiles.length());
		}			
		String count[] =StringUtil.stringToArray(delFiles,';');
		
		for(int i=0;i< list.size();i++){
			boolean ok=true;

		    String temp[]=(String[])list.get(i);

			for(int n=0;count != null && n<count.length;n++){
				// An entry is removed when its path ends with any non-empty token, and
				// NewsManage.deleteAttach is called once for it; the other entries are rebuilt as
				// "path:name".
				if (  !"".equals(count[n])  && temp[0].trim().endsWith(count[n])){
						ok=false;
						NewsManage.deleteAttach(newsid,temp[0].trim(),temp[1].trim(),owner,dbname,this.ownername);
						break;
				}
			}	
			if (ok){
				tempdownload=tempdownload+";"+temp[0] + ":" + temp[1];
			}
		}
		
		
		if (!tempdownload.equals("") && tempdownload.startsWith(";")){
			tempdownload=tempdownload.substring(1,tempdownload.length());
		}

		
		return tempdownload;
	}


	/*
	 *产生附件列表[0]filepath [1]filename
	 */
	public static List getAttchesList(String str){
		List list=new ArrayList();
		// Null or one-character input gives an empty list; each element is the array from
		// splitting one entry on ':', normally [path, name].
		if (str != null && str.length() > 1){
			String count[] =StringUtil.stringToArray(str,';');
			for(int i=0;i< count.length;i++){
				String filename[] =StringUtil.stringToArray(count[i],':');
				list.add(filename);
			}
		}
		
		return list;
	}
	
	public void debug(String str){
	}
		
	public SaveAttach(){
	}

	//for test
	public static void main(String[] args) {
		new SaveAttach();
	}
}
