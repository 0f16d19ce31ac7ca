/*
 * Parses a multipart request into a map of decoded form values and a map of raw FileItem objects,
 * both keyed by field name. Static helpers read a part's file name, extension and size and check
 * them against limits. getInstance creates an instance and parses at once with the default limits;
 * to use other limits, call the setters on a new instance and then call parse. Both maps stay null
 * until parse fills them, so the getters need parse first.
 */
package calrilin.vsb.media.download.upload;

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

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.resources.CalrilinResources;

/**
 * <p>Title: 多文件上传类 </p>
 */
public class MutiFileUpload extends HttpServlet {
	private static final long serialVersionUID = 670829239023754119L;
    Map parameters ;
    Map files;
    /**
     * Parts larger than 10 * 1024 = 10240 bytes go to a temporary file instead of memory.
     */
    private int sizeThreshold = 10 * 1024 ;
    /**
     * ServletFileUpload treats -1 as no limit on the request size.
     */
    private long sizeMax = -1;
    /**
     * Set as the header encoding, which decodes part headers such as file names.
     */
    private String encoding = CalrilinResources.getLocal();
    
	public static MutiFileUpload getInstance(HttpServletRequest request){
        MutiFileUpload mu = new MutiFileUpload();
        mu.parse(request);
        return mu;
    }
	
    public MutiFileUpload() {
        super();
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
    
    /**
     * Rebuilds both maps on every call, so earlier results are discarded. A repeated field name
     * keeps only its last value or item. If parseRequest throws, the trace is printed and both
     * maps stay empty.
     */
    public void parse(HttpServletRequest request){
    	parameters = new HashMap();
        files = new HashMap();
    	DiskFileItemFactory factory=new DiskFileItemFactory();
        factory.setSizeThreshold(sizeThreshold);
        ServletFileUpload upload = new ServletFileUpload(factory);
        upload.setSizeMax(sizeMax);
        upload.setHeaderEncoding(encoding);
        try{
            List items = upload.parseRequest(request);
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                FileItem item = (FileItem) iterator.next();
                if (item.isFormField()) {
                    String fieldName = item.getFieldName();
                    Log.debug(this,new StringBuffer().append("fieldname:=").append(fieldName).toString());
                    String value = StringUtil.toLocal(item.getString());
                    Log.debug(this,new StringBuffer().append("value:=").append(value).toString());
                    parameters.put(fieldName,value); 
                }else{
                    String fieldName = item.getFieldName();
                    files.put(fieldName,item); 
                }
            }
        }
        catch(FileUploadException e){
            e.printStackTrace();   
        }
    }

    /**
     * Removes any client directory: C:\a\b.txt becomes C:/a/b.txt and then b.txt. A name without
     * separators is returned unchanged.
     */
    public static String getFileName(FileItem item){
        String fileName = item.getName();
        fileName = replace(fileName,"\\","/");
        fileName =fileName.substring(fileName.lastIndexOf("/")+1);
        return fileName;
    }
    
    /**
     * Returns the text after the last dot, so b.tar.gz gives gz. A name with no dot is returned
     * whole, because lastIndexOf gives -1 and substring starts at 0.
     */
    public static String getNewFileName(String filename){
        int subid = filename.lastIndexOf(".");
        filename = filename.substring(subid+1);
        return filename;
    }

    /**
     * Wrapping both sides in commas forces a whole-entry match. For format jpg,png the extension
     * png matches ,jpg,png, but pn does not. The check is case-sensitive, and spaces around the
     * commas in format are not trimmed.
     */
    public static boolean checkFileFormat(String filename,String format){
        String fileformat = getFileFormat(filename);
        if((","+format+",").indexOf(","+fileformat+",")>-1)
            return true;
        return false;
    }
    
    public static boolean checkFileFormat(FileItem item,String format){
        String filename = getFileName(item);
        String fileformat = getFileFormat(filename);
        Log.debug(MutiFileUpload.class, "fileformat:=" + fileformat);
        if((","+format+",").indexOf(","+fileformat+",")>-1){
        	Log.debug(MutiFileUpload.class, "格式正确");
            return true;
        }
    	Log.debug(MutiFileUpload.class, "格式错误");
        return false;
    }
    
    /**
     * size is in megabytes. Size 5 allows up to 5242880 bytes, and a part of exactly that size
     * passes. The limit is computed in int, so it is exact only for sizes up to 2047.
     */
    public static boolean checkFileSize(FileItem item,int size){
        long filesize = item.getSize();
        if(filesize>size*1024*1024)
            return false;
        return true;
    }
    
    /**
     * With no dot, the whole name is the format, so it matches only if that name itself appears in
     * the format list.
     */
    public static String getFileFormat(String filename) {
        int at =filename.lastIndexOf(".");
        String format = filename.substring(at+1);   
        Log.debug(MutiFileUpload.class, "文件的后缀是:" + format);
        return format;
    }
    
    /**
     * Literal replacement of every occurrence, scanning left to right without rescanning inserted
     * text. oldString must be non-empty, because an empty match would leave posStart where it was.
     */
    public static String replace(String source,String oldString, String newString) {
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
        if (posStart < lengthOfSource){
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
     * Returns a String or null even though it is typed Object. parse must have run first.
     */
    public Object getParameter(String parametername){
        Object value = getParameters().get(parametername);
        return value == null ? null : value.toString();
    }
    
    /**
     * Copies the file map's values into a list. The order follows HashMap iteration, not the order
     * of the form.
     */
    public Iterator getFileItems(){
        Map  filemap=this.getFiles();
        Set filekeyset = filemap.keySet();
        Iterator filekeyit = filekeyset.iterator();
        List filelist = new ArrayList();
        while(filekeyit.hasNext()){
        	filelist.add(filemap.get(filekeyit.next()));
        }
        return filelist.iterator(); 
    }
}
