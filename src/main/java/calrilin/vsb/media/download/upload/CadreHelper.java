/*
 * Helpers for multipart requests already parsed into commons-fileupload FileItem lists.
 * validateFile checks the extensions of uploaded files, and getObject copies form fields into an
 * object through its matching setters. uploadFile writes allowed files under a per-class, per-id
 * directory, renames each to a timestamp and returns name/path pairs. Two static collections are
 * shared by every caller: listFileCache, keyed by class name plus id, and gsjlist, which
 * uploadFile fills from info fields. getFileInfo, getFileName and getFilePath read the String[]
 * pairs that uploadFile returns.
 */
package calrilin.vsb.media.download.upload;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.Message;
import calrilin.core.resources.CalrilinResources;

/**
 * 
 * 文件上传处理工具
 */
public class CadreHelper {

    /**
   * 缓存的已上传文件列表。
   */
    public static Hashtable listFileCache = new Hashtable();
    /**
     * Filled by uploadFile at positions parsed from form field names; because it is static, one
     * list is shared by every request.
     */
    public static List  gsjlist = new Vector();
    
    /**
     * 检查上传的文件类型是否有效
     * @参数 fileList FileItem列表
     * @返回 是否有效的消息，无错误，返回的message为空
     */
    public static Message validateFile(List fileList)
    {
        // An empty Message on return means every file passed, and each rejected file adds one
        // entry.
        Message error = new Message();
        FileItem fi = null;
        for (int i=0;fileList!=null && i < fileList.size();i++)
        {
            fi = (FileItem)fileList.get(i);
            // Only file parts with a non-empty client name are checked; empty file inputs and
            // plain form fields are skipped.
            if(!fi.isFormField() && !fi.getName().equals(""))
            {            	
            	Log.debug(CadreHelper.class, "fi.getName():"+fi.getName());
            	File fullFile = new File(fi.getName());
            	// File.getName strips the server platform's separators, and getSimpleFileName then
            	// strips both / and \, so a client path such as C:\docs\a.jpg gives a.jpg on any
            	// server.
            	String fileName = getSimpleFileName(fullFile.getName());
            	Log.debug(CadreHelper.class, "uploadFieldName="+fileName);
            	Log.debug(CadreHelper.class, "fieldName="+fi.getFieldName());
            	
	            if(!isAllowedFileType(fi.getFieldName(),fileName))
	            {	            
	                error.add("上传的文件["+fileName+"]的类型不正确，请更正后再上传！");	                
	            }
            }
        }
        // FileHelper.getItems returns a null list when parsing fails, for example when a request
        // is over its size limit, so a null list becomes one error message.
        if(fileList==null) error.add("文件上传中出错,有可能是文件超过了10兆或者是其他未知原因!");      
        return error;
    }
    /**
     * 取得文件的简短名称
     * @参数 filename 文件全名称，包括路径
     * @返回	文件简称
     */
    private static String getSimpleFileName(String filename)
    {
    	// Backslashes are turned into slashes first so the last segment is found for both Windows
    	// and Unix paths; a name with neither separator is returned unchanged.
    	if(filename.indexOf("/")>=0 || filename.indexOf("\\")>=0 )
    	{    		
    		filename = filename.replace('\\','/');
    		filename = filename.substring(filename.lastIndexOf("/")+1); 
    	}     	
    	return filename;
    }
    /**
     * 检查文件的扩展名是否允许被上传
     * @param fieldname
     * @param filename
     * @return 是否允许被上传
     */
    private static boolean isAllowedFileType(String fieldname,String filename)
    {
	String extendName = "";
	// The dot must come after the first character, so .jpg and names with no dot are rejected. The
	// extension is the text after the last dot, so a.tar.zip is checked as zip.
	if(filename.indexOf(".")>0) {
	    extendName = filename.substring(filename.lastIndexOf(".")+1) ;
	    String imageExtendName = "gif,jpeg,jpg";	    
	    String fileExtendName = "rar,zip,doc,txt,xls,pdf,gif,jpeg,jpg";
	    // Those three field names accept only gif, jpeg and jpg; every other field accepts the
	    // wider list, which also includes those image types.
	    if(fieldname.equals("fjxgbxx_imagename") || fieldname.equals("fjxzgxx_image")|| fieldname.equals("image"))	return containsExtension(extendName,imageExtendName);
	    else	return containsExtension(extendName,fileExtendName);
	}else return false;
    }
    /**
     * 扩展名集合是否包含扩展名
     * @param extendName
     * @param imageExtendName
     * @return 不包含,返回false
     */
    private static boolean containsExtension(String extendName,String imageExtendName)
    {
	// Only the extension is lower-cased before matching, so a.JPG passes, while the lists must
	// themselves be written in lower case.
	if(!Arrays.asList(imageExtendName.split(",")).contains(extendName.toLowerCase())) return false;
	else	return true;
    }
   
	/**
	 * Returns the value of the first plain form field named fieldName, re-encoding its text from
	 * ISO-8859-1 bytes into the charset given by CalrilinResources.getLocal(). Returns an empty
	 * string when no field matches or when anything throws.
	 */
	public static String  dealUploadRequestList(List list,String fieldName)
	{
		try{
			FileItem item = null;
			for(int i=0;i<list.size();i++)
			{
				item = (FileItem)list.get(i);
				if(item.isFormField() && fieldName.equals(item.getFieldName()) )
				{	return new String(item.getString().getBytes("8859_1"),CalrilinResources.getLocal());}			
			}
			return "";
		}catch(Exception e){e.printStackTrace(); return "";}
	}
	
	/**
	 * 由FileItem列表中取得和field名匹配的值， 并把其当作指定属性的值给于object
	 * @param object 待填充的Object 
	 * @param list 参数列表，
	 * @return Object 数值填充好的Object
	 */
	public static Object getObject(Object  object, List  list)
	{
		// The factory supplies a converter from form text to each setter's parameter type, and it
		// must be initialised before getTypeConvert is used.
		TypeConvertFactory convertFactory = new TypeConvertFactory();    	
    	convertFactory.init(); 
    	Class type=null;
    	Method setter=null;
    	Method[] methodList = object.getClass().getMethods();
    	String filedName = "";
    	FileItem item=null;
    	        	
    	for(int i=0;list!=null && i < list.size();i++) {        		
    		item = (FileItem)list.get(i);
    		if(item.isFormField() ) {        			
    			filedName = item.getFieldName();        			
				for(int j=0;j<methodList.length;j++){        					
					setter = methodList[j];
					// Matching ignores case and drops the first three letters of the method name,
					// so field wbkeyword selects setWbkeyword. The startsWith check stops
					// getWbkeyword from also matching, and overloaded setters sharing a name are
					// each tried.
					if(filedName.toUpperCase().equals(setter.getName().substring(3).toUpperCase()) && setter.getName().startsWith("set") ) {        						
						String arglist = StringUtil.toLocal(item.getString());
						type = setter.getParameterTypes()[0];
						Log.debug(CadreHelper.class,"filedName=["+filedName+"]"+"and fieldVale =["+item.getString()+"] and type =["+type+"]");
						TypeConvert tc = convertFactory.getTypeConvert(type);  
		                if(arglist != null)
		                {
		                	try{	                		
			                	// Empty values are skipped so they do not overwrite existing
			                	// state. The exception is setters ending in Etesmallpicurl or
			                	// Etebigpicurl, which still receive the empty value.
			                	if(!arglist.equals("")|| setter.getName().endsWith("Etesmallpicurl") || setter.getName().endsWith("Etebigpicurl") ){
			                		Log.debug(CadreHelper.class, arglist);
			                		// A failed conversion or invocation is logged, only that
			                		// setter is skipped, and the loop continues with the next
			                		// method.
			                		setter.invoke(object,tc.convert(arglist));	
			                	}
		                	}catch(Exception e){ e.printStackTrace();Log.debug(CadreHelper.class,"getObject()",e);}
		                }        								
					}        					
				}        				
			}        			
    	}        		
		return object;
	}
	/**
	 * 
	 * 处理包含附件的上传, 这里可以处理多个上传文件.
	 * @参数 list FileItem列表
	 * @参数 service 未使用
	 * @参数 object 附件所属的对象
	 * @参数 id 对象的编号
	 * @返回	上传文件的List ,List中的元素是String[]类型的,其中第一个元素是上传的文件名，第二个元素是服务器端文件路径
	 */ 	
	public static List uploadFile(List list,Object service,Object object,int id) { 
		    List listFile = new ArrayList();
		    
		    // The cache key is the class name followed directly by the id, so an object of class
		    // x.Y with id 42 gives x.Y42.
		    String keyValue = object.getClass().getName()+id;
		    try{			    	
			    	FileItem item = null;	
			    	for(int  i=0;i<list.size();i++){
			    		item= (FileItem)list.get(i);
			    		//上传的文件没有改变,使用的是原Cache中的文件列表不当进行任何的IO操作					            
			    		if(!item.isFormField() && item.getName().equals("")) {
			    			// An empty file input means the file was not changed. If a list is
			    			// cached for this key, it is returned at once and the remaining items
			    			// are not processed.
			    			if(listFileCache.containsKey(keyValue)) return(List)listFileCache.get(keyValue);
			    		} 
			    		else if(!item.isFormField() && !item.getName().equals("")) {
			    			// The one-millisecond pause keeps apart the timestamp names of files
			    			// saved in the same call.
			    			Thread.sleep(1);
			    			String  files[] = new String[2];
			    			String  fileName = item.getName();
			    			//兼容IE和FireFox,取得文件简称					    			
			    			fileName =  getSimpleFileName(fileName); 
			    			// Disallowed types are skipped here without any message; only
			    			// validateFile reports them.
			    			if(!isAllowedFileType(item.getFieldName(),fileName)) continue;
			    			files[0] = fileName;
			    			
			    			File path = getFileSavePath(object,id); 
			    			File saveFile = new File(path,fileName);
			    			item.write(saveFile);  
			    			//以时间戳重命名保存的文件
			    			String temp = saveFile.getName().substring(saveFile.getName().indexOf("."),saveFile.getName().length());    
			    			File renameFile = new  File(path+File.separator+new Date().getTime()+temp);
			    			saveFile.renameTo(renameFile);
			    			// The second entry is the path relative to the context path: the
			    			// attachment directory, then the id, then the new name.
			    			files[1] =  getAFilePath(object,id)+renameFile.getName(); 
			    			listFile.add(files);  
			    		}                
			    		// For fields whose name contains info, the text from the fifth character
			    		// onward is parsed as an index, so info3 inserts its value at position 3
			    		// of gsjlist. A non-integer there, or an index beyond the list size,
			    		// throws and makes the call return null.
			    		if(item.isFormField() && item.getFieldName()!=null && item.getFieldName().indexOf("info")!=-1)
			    		{	
			    			int pos = Integer.parseInt(item.getFieldName().substring(4));					            	
			    			gsjlist.add(pos,StringUtil.toLocal(item.getString()));
			    		}
			    	}
			    	//缓存文件列表 
			    	listFileCache.put(keyValue,listFile);  		    	
			    	// The list is cached before it is returned, including an empty one, so a later
			    	// call for the same object and id with an empty file input gets it back.
			    	return listFile;
		    	}catch(Exception e){e.printStackTrace();return null;}		    	
	}  
	
	private static String buildPath(File path,String fileName)
	{
		return path.getPath()+"\\"+fileName;
	}
	
	public static File getFileSavePath(Object object,int id) throws UnsupportedEncodingException 
	{
		String savePath="";
        // The directory is the web context path joined to the relative path from getAFilePath, so
        // uploadFile's returned relative paths resolve against the same root.
        savePath=GsjResources.instance().getContextPath()+File.separator+getAFilePath(object,id);  //取得文件存放的完整目录		
        File file = CalrilinFileSystem.newFile(savePath);
        // Any missing directories, parents included, are created before the File is returned.
        if(!file.exists()) file.mkdirs();    //创建目录
       	return file;
	}
	
	public static String getAFilePath(Object object,int id) throws UnsupportedEncodingException 
	{
		String savePath="";
        // Builds the configured attachment directory for the object's class, then the id, ending
        // with a separator, such as <attach>/42/.
        savePath=GsjResources.instance().getAttachPath(object.getClass().getName())+File.separator+id+File.separator;  //取得配置好的附件目录加上对象编号		
        return savePath;
	}
	
	public static String[] getFileInfo(List  list,int i){
		// An index at or beyond the size yields null instead of an exception; a negative index
		// still throws from List.get.
		if(i < list.size())
			return (String[])list.get(i);
		return null;
	}
	public static String getFileName(List  list,int i){
		// Entry 0 of each pair is the client file name; returns null when the index is out of
		// range.
		String []s = getFileInfo(list,i);
		if(s != null)
			return s[0];
		else
			return null;		
	} 
	public static String getFilePath(List  list,int i){
		// Entry 1 is the stored relative path; returns null when the index is out of range.
		String []s = getFileInfo(list,i);
		if(s != null)
			return s[1];
		else
			return null;		
	} 
}
