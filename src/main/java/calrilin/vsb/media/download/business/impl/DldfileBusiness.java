/*
 * Writes download entries for one owner through DownloadfileDAO, where each entry spans a
 * wbmediaspecial row and a wbdownloadmedia row that share one id. Every write method casts its
 * Object argument to a value object, copies its fields onto these row objects and hands them to
 * the DAO. Adding inserts the special row first and uses the id it returns as the key of the
 * download row. Updating passes both rows in one DAO call, and deleting removes the stored file
 * entity before the two rows. Moving and recommending touch only the special row or a
 * Wbmediacommend row. The DAO and ownerId are set only by the owner constructor, so the
 * no-argument constructor leaves the DAO null.
 */
package calrilin.vsb.media.download.business.impl;

import java.util.Date;
import java.util.List;

import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.business.IDownloadBusiness;
import calrilin.vsb.media.download.database.dao.DownloadfileDAO;
import calrilin.vsb.media.download.database.dao.FileDeleteDAO;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;
import calrilin.vsb.media.download.vo.DldfileVo;
import calrilin.vsb.media.download.vo.DownloadfileVo;

public class DldfileBusiness implements IDownloadBusiness {
	/**
	 * Built once per instance from the owner string; every method except deleteDownload's file
	 * removal goes through it.
	 */
	private DownloadfileDAO downloadfileDAO;
	/**
	 * Owner parsed in the constructor; it is written into download rows, while special rows take
	 * the owner from each value object.
	 */
	private int ownerId=0;
	
	public DldfileBusiness() {
	}

	public DldfileBusiness(String owner) {
		try {
			downloadfileDAO= new DownloadfileDAO(owner);			
			// Parsed after the DAO is built, so a non-numeric owner leaves the DAO in place but
			// ownerId at 0, and the exception is only printed.
			ownerId=Integer.parseInt(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	
	public boolean addDownload(Object obj) {
		// Expects a DownloadfileVo; any other type throws ClassCastException, and a non-numeric
		// owner throws NumberFormatException before anything is written.
		DownloadfileVo downloadfileVo=(DownloadfileVo) obj;
		String wbname=downloadfileVo.getWbname();
		int owner=Integer.parseInt(downloadfileVo.getOwner());
		int wbtreeid=downloadfileVo.getWbtreeid();	
		String wbappflatroof=downloadfileVo.getWbappflatroof();		
		int wbinsert=downloadfileVo.getWbinsert();		
		Date wbupdatedate=downloadfileVo.getWbupdatedate();		
		int wbweight=downloadfileVo.getWbweight();		
		String wblinkman=downloadfileVo.getWblinkman();		
		String wbdeveloper=downloadfileVo.getWbdeveloper();
		String wbdesc=downloadfileVo.getWbdesc();	
		String wblanguage=downloadfileVo.getWblanguage();		
		String wbimageurl=downloadfileVo.getWbimageurl();	
		String wbkeyword=downloadfileVo.getWbkeyword();		
		String wblink=downloadfileVo.getWblink();	
		
		Wbmediaspecial wbmediaspecial=new Wbmediaspecial();
		wbmediaspecial.setOwner(owner);
		wbmediaspecial.setWbtreeid(wbtreeid);
		wbmediaspecial.setWbname(wbname);
		wbmediaspecial.setWbdesc(wbdesc);			
		// The one update date from the value object serves as both the creation and the update
		// date of the new entry.
		wbmediaspecial.setWbcreatedate(wbupdatedate);
		wbmediaspecial.setWbupdatedate(wbupdatedate);
		wbmediaspecial.setWbweight(wbweight);
		wbmediaspecial.setWbimageurl(wbimageurl);
//		第一个表插入
		int temp=0;
		// A non-zero result is taken as the key of the new special row; zero means the insert
		// failed and no download row is written.
		temp=downloadfileDAO.addDownloadfile(wbmediaspecial);
		if(temp!=0){
			Wbdownloadmedia wbdownloadmedia=new Wbdownloadmedia();
			// Sharing the key links the two rows, e.g. a special row inserted as id 42 gets a
			// download row with wbdldmediaid 42.
			wbdownloadmedia.setWbdldmediaid(temp);
			wbdownloadmedia.setWbappflatroof(wbappflatroof);
			wbdownloadmedia.setWbinsert(wbinsert);
			wbdownloadmedia.setWblinkman(wblinkman);
			wbdownloadmedia.setWblink(wblink);
			wbdownloadmedia.setWbkeyword(wbkeyword);
			wbdownloadmedia.setWblanguage(wblanguage);
			wbdownloadmedia.setWbimageurl(wbimageurl);
			wbdownloadmedia.setWbdeveloper(wbdeveloper);
			// Uses the instance ownerId, not the owner from the value object that went into the
			// special row.
			wbdownloadmedia.setOwner(ownerId);
			//			第二个表插入
			boolean flag=false;
			flag=downloadfileDAO.addDownloadfile(wbdownloadmedia);
			return flag;			
		}
		else{
			return false;
		}

	}

	public boolean deleteDownload(Object obj) {

		// The stored file entity is removed first and the table rows are deleted only when that
		// succeeds; both rows are addressed by the same wbmediafileid.
		DownloadfileVo downloadfileVo=(DownloadfileVo) obj;	
		
		int wbmediafileid=downloadfileVo.getWbmediafileid();
		int owner=Integer.parseInt(downloadfileVo.getOwner());
		String dbName=downloadfileVo.getDbName();
		String ownerName=downloadfileVo.getOwnerName();
			
		Wbmediaspecial wbmediaspecial=new Wbmediaspecial(); 
		wbmediaspecial.setWbmediaspecialid(wbmediafileid);
		wbmediaspecial.setOwner(owner);
		boolean flag=false;
//		删除wbmediafile文件实体
		FileDeleteDAO fileDeleteDAO=new FileDeleteDAO();
		flag=fileDeleteDAO.deleteWbmediafile(wbmediaspecial,dbName,ownerName);
		if(flag){
			flag=downloadfileDAO.deletedldfile(wbmediaspecial);
			Wbdownloadmedia wbdownloadmedia=new Wbdownloadmedia();
			wbdownloadmedia.setWbdldmediaid(wbmediafileid);
			flag=downloadfileDAO.deletedldfile(wbdownloadmedia);
		}
		return flag;
	}

	public List find(Object obj) {
		return null;
	}

	public List findAll(String ownerstr) {
		return null;
	}

	public boolean updateDownload(Object obj) {
		// Takes a DldfileVo, unlike add and delete, which take a DownloadfileVo.
		DldfileVo dldfileVo=(DldfileVo) obj;
		
		int owner=Integer.parseInt(dldfileVo.getOwner());	
		int wbtreeid=dldfileVo.getWbtreeid();
		int wbmediafileid=dldfileVo.getWbmediafileid();
		String wbname=dldfileVo.getWbname();
		String wbdesc=dldfileVo.getWbdesc();
		int wbweight=dldfileVo.getWbweight();
		Date wbupdatedate=dldfileVo.getWbupdatedate();
		String wbappflatroof=dldfileVo.getWbappflatroof();
		String wbdeveloper=dldfileVo.getWbdeveloper();
		String wbimageurl=dldfileVo.getWbimageurl();
		int wbinsert=dldfileVo.getWbinsert();
		String wbkeyword=dldfileVo.getWbkeyword();
		String wblanguage=dldfileVo.getWblanguage();
		String wblink=dldfileVo.getWblink();
		String wblinkman=dldfileVo.getWblinkman();
					
		Wbmediaspecial wbmediaspecial=new Wbmediaspecial(); 
		wbmediaspecial.setWbmediaspecialid(wbmediafileid);
		wbmediaspecial.setOwner(owner);
		wbmediaspecial.setWbdesc(wbdesc);
		wbmediaspecial.setWbname(wbname);
		wbmediaspecial.setWbweight(wbweight);
		wbmediaspecial.setWbtreeid(wbtreeid);
		wbmediaspecial.setWbupdatedate(wbupdatedate);
		
		Wbdownloadmedia wbdownloadmedia= new Wbdownloadmedia();
		wbdownloadmedia.setWbdldmediaid(wbmediafileid);
		wbdownloadmedia.setWbappflatroof(wbappflatroof);
		wbdownloadmedia.setWbdeveloper(wbdeveloper);
		wbdownloadmedia.setWbimageurl(wbimageurl);
		wbdownloadmedia.setWbinsert(wbinsert);
		wbdownloadmedia.setWbkeyword(wbkeyword);
		wbdownloadmedia.setWblanguage(wblanguage);
		wbdownloadmedia.setWblink(wblink);
		wbdownloadmedia.setWblinkman(wblinkman);
		wbdownloadmedia.setOwner(ownerId);		
		boolean flag=false;
		// Both rows are keyed by wbmediafileid and go to the DAO together, which returns one
		// result; only the update date is carried, the creation date is left unset.
		flag=downloadfileDAO.updateDownloadfile(wbmediaspecial, wbdownloadmedia);

		return flag;
	}
	//将文件移动到其他栏目
	public boolean moveFileSort(Object obj) {
		// Only id, owner and the target wbtreeid are filled in; the download row is not touched
		// here.
		DldfileVo dldfileVo=(DldfileVo) obj;
		
		int wbmediaspecialid=dldfileVo.getWbmediafileid();
		int owner=Integer.parseInt(dldfileVo.getOwner());
		int wbtreeid=dldfileVo.getWbtreeid();
		
		Wbmediaspecial wbmediaspecial=new Wbmediaspecial(); 
		wbmediaspecial.setOwner(owner);
		wbmediaspecial.setWbmediaspecialid(wbmediaspecialid);
		wbmediaspecial.setWbtreeid(wbtreeid);
		boolean flag=false;
		flag=downloadfileDAO.movedldfile(wbmediaspecial);
		
		return flag;
		
		
	}

	public boolean addCommand(Object obj) {
		DldfileVo dldfileVo=(DldfileVo) obj;
		
		int owner=Integer.parseInt(dldfileVo.getOwner());
		int wbmediaspecialid=dldfileVo.getWbmediafileid();
		int wbweight=dldfileVo.getWbweight();
		int wbmediacommendtype=dldfileVo.getWbmediacommendtype();
		
		// Links a recommendation of the given type and weight to the special row id; the same
		// overloaded addDownloadfile call stores it, and its boolean is returned.
		Wbmediacommend wbmediacommend=new Wbmediacommend();
		wbmediacommend.setOwner(owner);
		wbmediacommend.setWbweight(wbweight);
		wbmediacommend.setWbmediacommendtype(wbmediacommendtype);
		wbmediacommend.setWbmediaspecialid(wbmediaspecialid);
		boolean flag=false;
		flag=downloadfileDAO.addDownloadfile(wbmediacommend);
		return flag;
	}

}
