/*
 * Reads downloadable software records and their files, and builds file URLs. findbyId joins a main
 * record from wbmediaspecial with a detail record from wbdownloadmedia that shares the same id
 * into one DldObjectVo. The static helpers query wbmediafile through DldobjectDAO by software id
 * and attribute, or by file id. The two URL builders fill in the owner name, add the media root,
 * and cut the path down to the part starting at "_mediafile".
 */
package calrilin.vsb.media.download.business.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calrilin.core.StringTemplate;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.SelectFileDLD;
import calrilin.vsb.media.download.database.dao.DldfileDispDAO;
import calrilin.vsb.media.download.database.dao.DldobjectDAO;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;
import calrilin.vsb.media.download.vo.DldObjectVo;

public class DldObjectDiskBusiness {
	
	private DldfileDispDAO dispDAO;

	
	public DldObjectDiskBusiness() {

	}
	
	/**
	 * If the DAO cannot be created, the stack trace is printed and dispDAO stays null, so findbyId
	 * then throws NullPointerException.
	 */
	public DldObjectDiskBusiness(String owner) {

		try {

			dispDAO=new DldfileDispDAO(owner);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
	
	/**
	 * The same id keys both tables: wbmediaspecialid in the main table and wbdldmediaid in the
	 * detail table.
	 */
	public DldObjectVo findbyId(int id){
		
		//连接wbmediaspecial(软件主信息)的sql语句
        String wbmediaspecialSql = "select * from wbmediaspecial where wbmediaspecialid="+id;
        //连接wbdownloadmedia(软件副信息)的sql语句
        String wbdownloadmediaSql="select * from wbdownloadmedia where wbdldmediaid="+id;
        //初始参数
        Object[] params = new Object[]{};
        //存放wbmediaspecial结果
		List wbmediaspecialList = dispDAO.findbyId(Wbmediaspecial.class, wbmediaspecialSql,params);
		// A missing main record throws IndexOutOfBoundsException here. A missing detail record
		// instead returns null below.
		Wbmediaspecial wbmediaspecial= (Wbmediaspecial)wbmediaspecialList.get(0);
        //取出wbmediaspecial结果
        int wbtreeid=wbmediaspecial.getWbtreeid();
	    String wbname=wbmediaspecial.getWbname();
	    String wbdesc=wbmediaspecial.getWbdesc();
	    int wbweight=wbmediaspecial.getWbweight();
	    Date wbupdatedate=wbmediaspecial.getWbupdatedate();
	    String wbspellfirst=wbmediaspecial.getWbspellfirst();
	    String wbdisccompany=wbmediaspecial.getWbdisccompany();
	    String wbimageurl=wbmediaspecial.getWbimageurl();
	    
	    //存放wbdownloadmedia结果
		List wbdownloadmediaList = dispDAO.findbyId(Wbdownloadmedia.class, wbdownloadmediaSql,params);
        int wbdownloadmediaCount=wbdownloadmediaList.size();
        if(wbdownloadmediaCount==0){
        	return null;
        }
        Wbdownloadmedia wbdownloadmedia= (Wbdownloadmedia)wbdownloadmediaList.get(0);
        //取出wbdownloadmedia结果
	    String wbappflatroof=wbdownloadmedia.getWbappflatroof();
	    String wbdeveloper=wbdownloadmedia.getWbdeveloper();
	    int wbinsert=wbdownloadmedia.getWbinsert();
	    String wbkeyword=wbdownloadmedia.getWbkeyword();
	    String wblanguage=wbdownloadmedia.getWblanguage();
	    String wblink=wbdownloadmedia.getWblink();
	    String wblinkman=wbdownloadmedia.getWblinkman();
		
		// The image URL comes from the main record and the link and developer fields from the
		// detail record; they are copied as stored, without conversion.
		DldObjectVo dldObjectVo= new DldObjectVo();
		dldObjectVo.setWbtreeid(wbtreeid);
		dldObjectVo.setWbname(wbname);
		dldObjectVo.setWbdesc(wbdesc);
		dldObjectVo.setWbweight(wbweight);
		dldObjectVo.setWbupdatedate(wbupdatedate);
		dldObjectVo.setWbspellfirst(wbspellfirst);
		dldObjectVo.setWbdisccompany(wbdisccompany);
		dldObjectVo.setWbappflatroof(wbappflatroof);
		dldObjectVo.setWbdeveloper(wbdeveloper);
		dldObjectVo.setWbimageurl(wbimageurl);
		dldObjectVo.setWbinsert(wbinsert);
		dldObjectVo.setWbkeyword(wbkeyword);
		dldObjectVo.setWblanguage(wblanguage);
		dldObjectVo.setWblink(wblink);
		dldObjectVo.setWblinkman(wblinkman);
				
		return dldObjectVo;	
	}
	
	public static String getImgUrl(String imgurl,String ownername){
		
		// The ownername placeholder in the stored URL is filled first, then the result is placed
		// under the media root.
		String imgsrc = StringTemplate.merge(imgurl,
                new String[] { "ownername" },
                new String[] { ownername });
		// The root comes from a SelectFileDLD that is not initialized here, unlike in
		// getDbFileUrl.
		SelectFileDLD selectFileDLD=new SelectFileDLD();
		String mediaRoot=selectFileDLD.getMediaRoot();
		imgsrc=mediaRoot+imgsrc;
		//取_mediafile下标
		int imgsrcindex=imgsrc.indexOf("_mediafile");
		//取出/_mediafile/...
		imgsrc=File.separator+imgsrc.substring(imgsrcindex);
		
		return imgsrc;
	}
	
	/**
	 * 
	 * @param wbimageurl
	 * @param ownername 用户名
	 * @param owner 所有者
	 * @return
	 */

	public static String getDbFileUrl(String wbimageurl,String ownername,String owner){
			
			String wbimageurlsrc = StringTemplate.merge(wbimageurl,
	                new String[] { "ownername" },
	                new String[] { ownername });

			SelectFileDLD selectFileDLD=new SelectFileDLD();
			selectFileDLD.initialize(owner,ownername);
			String mediaRoot=selectFileDLD.getMediaRoot();

			wbimageurlsrc=mediaRoot+wbimageurlsrc;
			//取_mediafile下标
			int imgsrcindex=wbimageurlsrc.indexOf("_mediafile");
			//取出/_mediafile/...
			wbimageurlsrc=File.separator+wbimageurlsrc.substring(imgsrcindex);
			// Backslashes become "/" so a result built with a Windows separator, such as
			// "\_mediafile\a.gif", ends up as "/_mediafile/a.gif".
			wbimageurlsrc=wbimageurlsrc.replace('\\', '/');
			
			return wbimageurlsrc;
		}
	
	/**
	 * 根据id来取得wbmediafile的值
	 * @param id
	 * @param owner 所有者
	 * @param dbName 数据库参数
	 * @return
	 */
	public static List getWbmediafile(int id,int owner,String dbName){
		//sql语句
        String sql="select * from wbmediafile where owner="+owner+" and wbmediaspecialid="+id+" and wbattribute='0'";
        //初始参数
        Object[] params = new Object[]{};
		List list=DldobjectDAO.getWbmediafileById(dbName,sql);
		return list;
	}
	
	/**
	 * 根据id来取得wbmediafile为外链的值
	 * @param id
	 * @param owner 所有者
	 * @param dbName 数据库参数
	 * @return
	 */
	public static List getWbmediafileWL(int id,int owner,String dbName){
		//sql语句
        String sql="select * from wbmediafile where owner="+owner+" and wbmediaspecialid="+id+" and wbattribute='1'";
        //初始参数
        Object[] params = new Object[]{};
		// The query limits rows to attribute '1'. The loop then copies only rows whose attribute
		// equals "1", and a row with a null attribute would throw NullPointerException.
		List list=DldobjectDAO.getWbmediafileById(dbName,sql);
		List listarray=new ArrayList();
		
		for(int i=0;i<list.size();i++)
		{			
			Wbmediafile wbmediafile=(Wbmediafile)list.get(i);
			if(wbmediafile.getWbattribute().equals("1")){
				listarray.add(wbmediafile);
			}
		}
		return listarray;
	}
	
	/**
	 * 根据id来取得wbmediafile的值
	 * @param id  wbmediafile的id
	 * @param dbName  数据库参数
	 * @return
	 */
	public static Wbmediafile getWbmediafileById(int id,String dbName){
		//sql语句
        String sql="select * from wbmediafile where wbmediafileid="+id;
        // Any failure, including an empty result at get(0), is printed and turned into a null
        // return.
        try{
		List list=DldobjectDAO.getWbmediafileById(dbName,sql);
		Wbmediafile wbmediafile=(Wbmediafile)list.get(0);			
		return wbmediafile;
	}catch(Exception e){
		e.printStackTrace();
		return null;
	}
   }

	
}
