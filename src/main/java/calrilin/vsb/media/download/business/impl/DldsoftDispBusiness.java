/*
 * Reads one wbmediafile row for an owner through DldsoftDispDAO and returns its name, file URL and
 * size in a DldsoftVo. DldsoftBusiness uses it to find a file on disk before deleting its row.
 */
package calrilin.vsb.media.download.business.impl;

import java.util.List;

import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.download.database.dao.DldsoftDispDAO;
import calrilin.vsb.media.download.vo.DldsoftVo;

/**
 *查找一个应用软件下载信息表中的记录和其下载软件表中的记录
 */
public class DldsoftDispBusiness {

	private DldsoftDispDAO dldsoftDispDAO;
	
	public DldsoftDispBusiness(){}
	
	public DldsoftDispBusiness(String owner){	
		try {			
			dldsoftDispDAO = new DldsoftDispDAO(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	
	/**
	 * 在下载软件的明细表中通过wbmediafileid查找一条记录
	 * @return
	 */
	public DldsoftVo findbyId(int  id) {		
		// id is an int, so the query holds only digits and params stays empty; get(0) throws
		// IndexOutOfBoundsException when no row matches, and any extra rows are ignored.
		String sql = "select * from wbmediafile where wbmediafileid=" + id;
		Object[] params = new Object[0];
		List wbmediafileList = dldsoftDispDAO.findbyId(Wbmediafile.class, sql, params);
		Wbmediafile wbmediafile = (Wbmediafile) wbmediafileList.get(0);
		String wbname = wbmediafile.getWbname();
		String wbfileurl = wbmediafile.getWbfileurl();
		int wbfilesize = wbmediafile.getWbfilesize();
		DldsoftVo dldsoftVo = new DldsoftVo();
		dldsoftVo.setWbname(wbname);		
		dldsoftVo.setWbfileurl(wbfileurl);
		dldsoftVo.setWbfilesize(wbfilesize);		
		return dldsoftVo;
	}

}
