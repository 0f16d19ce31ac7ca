/*
 * Deletes a Wbmediaspecial's media files from disk, its wbmediafile rows, and its preview image.
 * deleteWbmediafile reads the file URLs for the special's id and owner, fills in ownername, and
 * deletes each file under the media root. It then deletes the rows, and finally deletes the image
 * named by the matching wbdownloadmedia row under the image temp root. isUnderBase checks every
 * path before deletion, and the row classes are loaded by name once and cached in static fields.
 */
package calrilin.vsb.media.download.database.dao;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import calrilin.core.StringTemplate;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.SelectFileDLD;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;

public class FileDeleteDAO {
	public static Adapter getAdapter(String databaseName) {
		return AdapterFactory.createAdapter(databaseName);
	}
	//删除下载文件时删除服务器上的文件
    public  boolean deleteWbmediafile(Wbmediaspecial wms,String databaseName,String ownername) {
    	try{
    		//wbdldmediaid=wbmediaspecialid,对应wbmediafile中的wbmediaspecialid
        	int medid=wms.getWbmediaspecialid();
        	int owner=wms.getOwner();
        	String selecturlsql="select wbfileurl from wbmediafile where wbmediaspecialid="+medid+" and owner="+owner;
    		Object[] parameters = new Object[0];
    		List objects = getAdapter(databaseName).find(wbmediafileClass == null ? (wbmediafileClass = FileDeleteDAO.loadClass("calrilin.vsb.media.db.value.Wbmediafile")) : wbmediafileClass, selecturlsql, parameters);
    		SelectFileDLD msf=new SelectFileDLD();
    		msf.initialize(owner+"",ownername);
    		//首先删除电影下的media文件,建立文件对象。进行删除
    		for(int i=0;i<objects.size();i++){
    			Wbmediafile wbmediafile=(Wbmediafile)objects.get(i);
    			String oldfullpath=wbmediafile.getWbfileurl(); 
    			// Empty URLs are skipped. A null URL would throw, and the method would return
    			// false with the earlier files already gone.
    			if(!oldfullpath.equals("")){
    				StringTemplate stringTemplate=new StringTemplate();
    					stringTemplate.parse(oldfullpath);
    					HashMap h=new HashMap();
    					h.put("ownername",ownername);
    					oldfullpath=stringTemplate.merge(h);
    					String basePathdelete=msf.getMediaRoot();
    					oldfullpath=basePathdelete+oldfullpath;
    					File delfile=new File(oldfullpath);
    					// Only files whose canonical path lies under the media root are deleted,
    					// so a URL such as ../x that resolves outside it is left alone. The
    					// boolean result of delete is ignored.
    					if(isUnderBase(basePathdelete,delfile)){
    						delfile.delete();
    					}

    				}
    		}
    		    //删除wbmediafile表中对应的记录
    			String deletesql="delete from wbmediafile where wbmediaspecialid="+medid+" and owner="+owner;
    			getAdapter(databaseName).executeStatement(deletesql);
    			//最后删除wbdownloadmedia表下的图片
    			String imgurl="select wbimageurl from wbdownloadmedia where wbdldmediaid="+medid+" and owner="+
owner;
    			Object[] imgParameters=new Object[0];
    			List objectsimg = getAdapter(databaseName).find(wbdownloadmediaClass == null ? (wbdownloadmediaClass = FileDeleteDAO.loadClass("calrilin.vsb.media.download.database.po.Wbdownloadmedia")) : wbdownloadmediaClass, imgurl, imgParameters);
    			// With no matching wbdownloadmedia row, get(0) throws and the method returns
    			// false, after the files and rows above have already been removed.
    			Wbdownloadmedia wdmedia=(Wbdownloadmedia)objectsimg.get(0);
    			String oldimgfullpath=wdmedia.getWbimageurl();
    			if(!oldimgfullpath.equals("")){	
    					StringTemplate stringTemplateImg=new StringTemplate();
    					stringTemplateImg.parse(oldimgfullpath);
    					HashMap h=new HashMap();
    					h.put("ownername",ownername);
    					oldimgfullpath=stringTemplateImg.merge(h);
    					int oldimgindex=oldimgfullpath.indexOf("imagefilepreview");
    					// Keeps the part after imagefilepreview and its following separator. For
    					// /x/imagefilepreview/a.jpg, index 3 plus 17 gives 20, which leaves a.jpg.
    					oldimgfullpath=oldimgfullpath.substring(oldimgindex+17);
    					String imgTempRoot=msf.getImgTemp();
    					oldimgfullpath=imgTempRoot+oldimgfullpath;
    					File delfileimg=new File(oldimgfullpath);
    					if(isUnderBase(imgTempRoot,delfileimg)){
    						delfileimg.delete();
    					}
    					
    				}
    			return true;
        	}catch(Exception e){
        		e.printStackTrace();
        		return false;
        	}
    }
    // 判断文件是否位于指定根目录之下
    private static boolean isUnderBase(String basePath, File file) throws IOException {
    	// Canonical paths resolve .. segments and symbolic links, so the prefix test compares real
    	// locations. A null base becomes the current directory.
    	String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
    	// The trailing separator stops a sibling such as /media2/f from matching the base /media.
    	if (!base.endsWith(File.separator)) {
    		base = base + File.separator;
    	}
    	return file.getCanonicalPath().startsWith(base);
    }
    static Class wbmediafileClass;
    static Class wbdownloadmediaClass;

    // 按名称加载类，找不到时抛出 NoClassDefFoundError
    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException ex) {
    		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    	}
    }
}
