/*
 * Adds, deletes and updates downloadable software records for one owner, keeping a wbmediafile row
 * paired with a wbdldmediafiles detail row. Each method unpacks a DldsoftVo, copies its fields
 * into the persistence objects and passes them to the DldsoftDAO built in the constructor.
 * Two-table writes run in order: the wbmediafile change happens first, and the detail row is
 * touched only if that step succeeded. Deleting a single file also reads its stored URL through
 * DldsoftDispBusiness and removes the file from disk through MediaPath.
 */
package calrilin.vsb.media.download.business.impl;

import java.io.File;
import java.util.Date;
import java.util.List;

import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.download.business.IDownloadBusiness;
import calrilin.vsb.media.download.database.dao.DldsoftDAO;
import calrilin.vsb.media.download.database.po.Wbdldmediafiles;
import calrilin.vsb.media.download.vo.DldsoftVo;
import calrilin.vsb.media.util.MediaPath;

/**
 * 对下载软件的添加修改删除操作类
 */
public class DldsoftBusiness implements IDownloadBusiness {	

	/**
	 * Set only by the owner constructor; every add, delete and update method goes through it.
	 */
	private DldsoftDAO dldsoftDAO;
	
	public DldsoftBusiness(){}
	
	/**
	 * Any exception from building the DAO is printed rather than thrown, and dldsoftDAO then stays
	 * null.
	 */
	public DldsoftBusiness(String owner){				
		try {			
			dldsoftDAO = new DldsoftDAO(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}							
	}

	/**
	 * 对数据库wbmediafile及wbdldmediafiles中分别进行有关信息的添加
	 */
	public boolean addDownload(Object obj) {
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		// The owner must be decimal text; Integer.parseInt throws NumberFormatException otherwise.
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		int wbtreeid = dldsoftVo.getWbtreeid();
		int wbmediafileid = dldsoftVo.getWbmediafileid();
		String wbname = dldsoftVo.getWbname();		
		String wbdesc = dldsoftVo.getWbdesc();
		int wbweight = dldsoftVo.getWbweight();
		Date wbupdatedate = dldsoftVo.getWbupdatedate();		
		String wbappflatroof = dldsoftVo.getWbappflatroof();
		String wbdeveloper = dldsoftVo.getWbdeveloper();
		String wbimageurl = dldsoftVo.getWbimageurl();
		int wbinsert = dldsoftVo.getWbinsert();
		String wbkeyword = dldsoftVo.getWbkeyword();
		String wblanguage = dldsoftVo.getWblanguage();
		String wblink = dldsoftVo.getWblink();
		String wblinkman = dldsoftVo.getWblinkman();
		int wbfilesize = dldsoftVo.getWbfilesize();
		String wbfileext = dldsoftVo.getWbfileext();
		//添加到数据库表wbmediafile中
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setOwner(owner);
		// The VO's wbmediafileid is what goes into this record's wbmediaspecialid field.
		wbmediafile.setWbmediaspecialid(wbmediafileid);
		wbmediafile.setWbname(wbname);
		wbmediafile.setWbdesc(wbdesc);
		wbmediafile.setWbweight(wbweight);
		wbmediafile.setWbupdatedate(wbupdatedate);
		wbmediafile.setWbfilesize(wbfilesize);
		wbmediafile.setWbfileext(wbfileext);
		
		boolean flag = false;
		int temp = 0;
		// The wbmediafile insert returns an int; 0 counts as failure, and any other value is used
		// as the key for the detail row, so both rows share one id.
		temp = dldsoftDAO.addDldsoft(wbmediafile);
		if(temp!=0){	
			//添加到数据库表wbdldmediafiles中
			Wbdldmediafiles wbdldmediafiles = new Wbdldmediafiles();
			wbdldmediafiles.setWbdldmediafilesid(temp);
			wbdldmediafiles.setWbtreeid(wbtreeid);
			wbdldmediafiles.setWbappflatroof(wbappflatroof);
			wbdldmediafiles.setWbdeveloper(wbdeveloper);
			wbdldmediafiles.setWbimageurl(wbimageurl);
			wbdldmediafiles.setWbinsert(wbinsert);
			wbdldmediafiles.setWbkeyword(wbkeyword);
			wbdldmediafiles.setWblanguage(wblanguage);
			wbdldmediafiles.setWblink(wblink);
			wbdldmediafiles.setWblinkman(wblinkman);
			// The boolean overload of addDldsoft writes the detail row; if the first insert
			// returned 0, this is skipped and the method returns false.
			flag = dldsoftDAO.addDldsoft(wbdldmediafiles);
		}
		return flag;
	}

	/**
	 * 删除数据库表wbmediafile及wbdldmidiafiles中的一条记录
	 */
	public boolean deleteDownload(Object obj) {
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		int treeid = dldsoftVo.getWbtreeid();
		int wbmediafileid = dldsoftVo.getWbmediafileid();
		//删除表wbmediafile中一条记录
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setOwner(owner);
		wbmediafile.setWbmediafileid(wbmediafileid);
				
		boolean flag = false;
		// The wbdldmediafiles row, matched by the same id and the tree id, is deleted only after
		// the wbmediafile delete reports success.
		flag = dldsoftDAO.deleteDldsoft(wbmediafile);
		if(flag){
			//删除表wbdldmidiafiles中一条记录
			Wbdldmediafiles wbdldmediafiles = new Wbdldmediafiles();
			wbdldmediafiles.setWbdldmediafilesid(wbmediafileid);
			wbdldmediafiles.setWbtreeid(treeid);
			flag = dldsoftDAO.deleteDldsoft(wbdldmediafiles);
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
		return false;
	}
	/**
	 * 在下载软件明细表中添加一条记录
	 * @param obj
	 * @return
	 */
	public boolean addDownloadfile(Object obj){
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		String wbname = dldsoftVo.getWbname();
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		int wbmediaspecialid = dldsoftVo.getWbmediaspecialid();
		String wbfileurl = dldsoftVo.getWbfileurl();
		int wbfilesize = dldsoftVo.getWbfilesize();
		//添加到数据库表wbmediafiles中
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setWbname(wbname);
		wbmediafile.setOwner(owner);
		wbmediafile.setWbmediaspecialid(wbmediaspecialid);
		wbmediafile.setWbfileurl(wbfileurl);
		wbmediafile.setWbfilesize(wbfilesize);
		int temp = 0;
		// Only the wbmediafile row is written here; any non-zero key returned counts as success.
		temp = dldsoftDAO.addDldsoft(wbmediafile);
		if (temp!=0) {
			return true;
		}	
		return false;		
	}
	/**
	 * 在下载软件明细表中删除一条记录
	 * @param obj
	 * @return
	 */
	public boolean deleteDownloadfile(Object obj){
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		int  owner  = Integer.parseInt (dldsoftVo.getOwner ());
		int wbmediafileid = dldsoftVo.getWbmediafileid();
		// The file's URL and size must be read before the row is deleted, because they are gone
		// afterwards; findbyId throws if no row has this id.
		DldsoftDispBusiness dldsoftDispBusiness = new DldsoftDispBusiness(owner + "");
		DldsoftVo dldsvo = new DldsoftVo();
		dldsvo = dldsoftDispBusiness.findbyId(wbmediafileid);
		String wbfileurl = dldsvo.getWbfileurl();
		int wbfilesize = dldsvo.getWbfilesize();
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setOwner(owner);
		wbmediafile.setWbmediafileid(wbmediafileid);		
		boolean flag = false;
		flag = dldsoftDAO.deleteDldsoft(wbmediafile);
		boolean temp = false;
		// Disk deletion runs only when the stored size is non-zero; otherwise temp stays false.
		if (wbfilesize!=0){
			temp = deleteFiles(owner,wbfileurl);
		}
		// The value returned is always the row deletion's outcome; the file step does not change
		// it.
		if (flag&&temp){
			flag = true;
		}	
		return flag;		
	}
	/**
	 * 在下载软件明细表中修改一条记录
	 * @param obj
	 * @return
	 */
	public boolean updateDownloadfile(Object obj,String dbName){
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		String wbname = dldsoftVo.getWbname();
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		int wbmediaspecialid = dldsoftVo.getWbmediaspecialid();	
		String wbfileurl = dldsoftVo.getWbfileurl();
		int wbmediafileid = dldsoftVo.getWbmediafileid();
		int wbfilesize = dldsoftVo.getWbfilesize();		
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setWbmediafileid(wbmediafileid);
		wbmediafile.setWbname(wbname);
		wbmediafile.setOwner(owner);
		wbmediafile.setWbmediaspecialid(wbmediaspecialid);
		wbmediafile.setWbfileurl(wbfileurl);
		wbmediafile.setWbfilesize(wbfilesize);

		boolean flag = false;
		// This overload passes dbName to updateDldfile; the overload below calls it without one.
		flag = dldsoftDAO.updateDldfile(wbmediafile,dbName);
		return flag;
	}
	/**
	 * 在下载软件明细表中修改一条记录
	 * @param obj
	 * @return
	 */
	public boolean updateDownloadfile(Object obj){
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		String wbname = dldsoftVo.getWbname();
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		int wbmediaspecialid = dldsoftVo.getWbmediaspecialid();
		String wbfileurl = dldsoftVo.getWbfileurl();
		int wbmediafileid = dldsoftVo.getWbmediafileid();
		int wbfilesize = dldsoftVo.getWbfilesize();
		Wbmediafile wbmediafile = new Wbmediafile();
		wbmediafile.setWbmediafileid(wbmediafileid);
		wbmediafile.setWbname(wbname);
		wbmediafile.setOwner(owner);
		wbmediafile.setWbmediaspecialid(wbmediaspecialid);
		wbmediafile.setWbfileurl(wbfileurl);	
		wbmediafile.setWbfilesize(wbfilesize);
		boolean flag = false;
		flag = dldsoftDAO.updateDldfile(wbmediafile);
		return flag;
	}
	/**
	 * MediaPath for the owner turns the stored URL into a filesystem path; a directory gives
	 * false, and any other path gives true whether or not a file was there to delete.
	 */
	public boolean deleteFiles(int owner,String datapath){				
		MediaPath mediaPath = new MediaPath(owner);
		String filepath = mediaPath.getdelMusicPath(datapath);
		File f = new File(filepath);		
		if(f.isDirectory()){
			return false;
		}else{
			f.delete();
			return true;
		}
	}
}
