/*
 * Parses a multipart servlet request with Commons FileUpload into two maps keyed by field name:
 * one holds form-field strings and the other holds uploaded FileItem objects. getInstance creates
 * an instance and parses at once with the default threshold, size limit and encoding. The setters
 * therefore only take effect on a later explicit parse call. The static helpers each work on one
 * FileItem or name: they strip the client path, read the extension, test it against a comma list,
 * or compare the size with a megabyte limit. getNewFileName pairs a generated identifier with the
 * original extension.
 */
package calrilin.vsb.chief.util;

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

public class MutiFileUpload extends HttpServlet {

    
	private static final long serialVersionUID = 670829239023754119L;

	     /**
	      * Filled by parse: null until parse runs, then replaced with fresh maps on each call.
	      */
	     Map parameters;
	     Map files;	 
	 private int sizeThreshold=1024*10; //超过此大小的上传内容写入临时磁盘文件
	 /**
	  * -1 is the Commons FileUpload value for no limit on total request size.
	  */
	 private long sizeMax=-1;
	 private String encoding=CalrilinResources.getLocal();
	 
	 public static MutiFileUpload getInstance(HttpServletRequest request){
	     MutiFileUpload mu=new MutiFileUpload();
	     mu.parse(request);
	     return mu;
	 }
	 
     public String getEncoding() {
         return encoding;
     }
     public void setEncoding(String encoding) {
         this.encoding = encoding;
     }
 
     public  long getSizeMax() {
         return sizeMax;
     }
     public void setSizeMax( long sizeMax) {
         this.sizeMax = sizeMax;
     }
     public int getSizeThreshold() {
         return sizeThreshold;
     }
     public void setSizeThreshold(int sizeThreshold) {
         this.sizeThreshold = sizeThreshold;
     }
     @SuppressWarnings("deprecation")
	public void parse(HttpServletRequest request){
         // New maps on every call, so a second parse discards the results of the first.
         parameters=new HashMap();
         files=new HashMap();
         DiskFileItemFactory factory=new DiskFileItemFactory();
         factory.setSizeThreshold(sizeThreshold);
         ServletFileUpload upload=new ServletFileUpload(factory);
         upload.setSizeMax(sizeMax);
         upload.setHeaderEncoding(encoding);
         try{
             // If the request is rejected, for example for exceeding sizeMax, the exception is
             // caught below before any item is read, and both maps stay empty.
             List items=upload.parseRequest(request);
		 Iterator iterator=items.iterator();
             while(iterator.hasNext()){
                 FileItem item=(FileItem)iterator.next();
		     	 if(item.isFormField()){
		 	     String fieldName=item.getFieldName();
			     Log.debug(this,"fieldname:="+fieldName);
			     String value=StringUtil.toLocal(item.getString());
			     Log.debug(this,"value:="+value);
			     // A repeated field name keeps only its last value; file fields behave the same
			     // way.
			     parameters.put(fieldName, value);
		     	}else {
			 String fieldName=item.getFieldName();
			 files.put(fieldName, item);
		     	}     
              } 
         }catch(FileUploadException e){
             e.printStackTrace();
         }
         
     }
     
     public static String getFileName(FileItem item) {
         String fileName=item.getName();
	 // Backslashes become slashes so Windows and Unix client paths split the same way; for example
	 // C:\docs\pic.jpg gives pic.jpg.
	 fileName=replace(fileName,"\\","/");
	 fileName=fileName.substring(fileName.lastIndexOf("/")+1);
         return fileName;
    }
     
     /**
      * The match is exact and case-sensitive, so PIC.JPG fails against the list jpg,gif.
      */
     public static boolean checkFileFormat(String filename,String format) {
	 String fileformat=getFileFormat(filename);
	     // The extension must equal one entry of the allowed list, so jpg passes for a format string
	     // like jpg,gif.
	     if((","+format+",").indexOf(","+fileformat+",")>-1){
		 Log.debug(MutiFileUpload.class,"格式正确");
		 return true;
	     } else{
		 Log.debug(MutiFileUpload.class,"格式错误!");
		 return false;
	     }	 
     }
     
     public static boolean checkFileFormat(FileItem item,String format) {
	 String fileformat=getFileFormat(getFileName(item));
	 Log.debug(MutiFileUpload.class,"fileformat:="+fileformat);	 
	 // Same list test as the String overload, but on the name with any client path removed.
	 if((","+format+",").indexOf(","+fileformat+",")>-1){
	     Log.debug(MutiFileUpload.class,"格式正确");
	     return true;
	 } else{
	     Log.debug(MutiFileUpload.class,"格式错误");
	     return false;
	 }
     }
     
     public static boolean checkFileSize(FileItem item,int size) {
	 long filesize=item.getSize();
	 Log.debug(MutiFileUpload.class,"附件大小是:="+filesize);
	 // size is in megabytes: size 2 allows up to 2097152 bytes, and a file of exactly that size
	 // passes.
	 if(filesize>(1024*1024*size)){
	     return false;
	 } else{
	     return true;
	 }
     }     
  
     public static String getFileFormat(String filename) {
	 // With no dot, at is -1 and the whole name comes back, so README gives README.
	 int at=filename.lastIndexOf(".");
	 String format=filename.substring(at+1);
	 Log.debug(MutiFileUpload.class,"文件的后缀是:"+format);
	 return format;
     }
    
     /**
      * Replaces every non-overlapping occurrence, scanning left to right from the end of the
      * previous match; for example a\b\c with \ replaced by / gives a/b/c.
      */
     public static String replace(String source, String oldString, String newString) {
	StringBuffer output = new StringBuffer();
	int lengthOfSource = source.length();
	int lengthOfOld = oldString.length();
	int posStart = 0;
	int pos;
	while ((pos = source.indexOf(oldString, posStart)) >= 0) {
	    output.append(source.substring(posStart, pos));
	    output.append(newString);
	    posStart = pos + lengthOfOld;
	}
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
     
     public Object getParameter(String parametername) {
	 // Returns an empty string when nothing was parsed or the name is absent, never null, although
	 // the return type is Object.
	 if(parameters.isEmpty()){return "";}
	 String str="";
	 try{
	     if(parameters.containsKey(parametername)){
		 str=(getParameters().get(parametername)).toString();
	     }
	 }catch (Exception e) {
		e.printStackTrace();
	    }
         return str;
    }    
     
     @SuppressWarnings("unchecked")
	public Iterator getFileItems(){
	 //返回上載文件集合
	 Log.debug(this,"获取文件的迭代器");
	 Map filemap=getFiles();
	 Set filekeyset=filemap.keySet();
	 Iterator filekeyit=filekeyset.iterator();
	 List<Object> filelist=new ArrayList<Object>();
	 while(filekeyit.hasNext()){
	     filelist.add(filemap.get(filekeyit.next()));
	 }
	 Log.debug(this,"获取文件的迭代器完毕");
	 Iterator it=filelist.iterator();
	 return it;
     }
     
     public String getNewFileName(String filename) {
	 //获取新文件名称
	 int dot=filename.lastIndexOf(".");
	 // The extension keeps its dot: report.v2.pdf gives the identifier plus .pdf, and a name
	 // without a dot gives the identifier alone.
	 String hz=dot>=0?filename.substring(dot, filename.length()):"";
	 return getQz()+hz;
     }
     
     public String getQz(){
	 String qz=GenerateUniqueId.getIdentifier();
	 return qz;
     }
}
