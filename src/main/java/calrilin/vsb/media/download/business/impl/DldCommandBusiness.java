/*
 * Connects download recommendation records to DldCommandDAO. Deletion and reordering copy the
 * owner and ids from a value object into a Wbmediacommend, hand it to the DAO and return its
 * boolean result. Add, update, find and findAll do nothing and return false or null. The DAO
 * exists only after the owner constructor.
 */
package calrilin.vsb.media.download.business.impl;

import java.util.List;

import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.download.business.IDownloadBusiness;
import calrilin.vsb.media.download.database.dao.DldCommandDAO;
import calrilin.vsb.media.download.vo.DldfileVo;
import calrilin.vsb.media.download.vo.DldsoftVo;

public class DldCommandBusiness implements IDownloadBusiness {

	private DldCommandDAO commandDAO;

	public DldCommandBusiness() {

	}

	/**
	 * If building the DAO throws, only the stack trace is printed and commandDAO stays null. In
	 * that case deleteDownload and commandTaxis throw NullPointerException when called.
	 */
	public DldCommandBusiness(String owner) {

		try {

			commandDAO = new DldCommandDAO(owner);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public boolean addDownload(Object obj) {

		return false;

	}

	/**
	 * obj must be a DldfileVo, or a ClassCastException is thrown. Its owner must be numeric text,
	 * or Integer.parseInt throws NumberFormatException. Only the owner and the recommendation id
	 * are sent to the DAO.
	 */
	public boolean deleteDownload(Object obj) {

		// 类型转换
		DldfileVo dldfileVo = (DldfileVo) obj;
		// 取出所属者
		int owner = Integer.parseInt(dldfileVo.getOwner());
		// 要删除的结点id
		int wbmediacommendid = dldfileVo.getWbmediacommendid();

		// wbmediacommend对象
		Wbmediacommend wbmediacommend = new Wbmediacommend();
		// 所属者
		wbmediacommend.setOwner(owner);
		// 要删除的结点id
		wbmediacommend.setWbmediacommendid(wbmediacommendid);

		// 调用dao层删除函数
		boolean flag = true;
		// 调用DAO层
		flag = commandDAO.deleteCommand(wbmediacommend);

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
	 * obj must be a DldsoftVo. The owner, weight, software id and recommendation type are copied
	 * into the record the DAO uses to reorder entries.
	 */
	public boolean commandTaxis(Object obj) {

		// 类型转换
		DldsoftVo dldsoftVo = (DldsoftVo) obj;
		// owner
		int owner = Integer.parseInt(dldsoftVo.getOwner());
		// 权重
		int wbweight = dldsoftVo.getWbweight();
		// 软件id
		int wbmediaspecialid = dldsoftVo.getWbmediaspecialid();
		// 类别
		int wbmediacommendtype = dldsoftVo.getWbmediacommendtype();

		// wbmediacommend类
		Wbmediacommend wbmediacommend = new Wbmediacommend();
		// owner
		wbmediacommend.setOwner(owner);
		// 权重
		wbmediacommend.setWbweight(wbweight);
		// 软件id
		wbmediacommend.setWbmediaspecialid(wbmediaspecialid);
		// 类别
		wbmediacommend.setWbmediacommendtype(wbmediacommendtype);

		// 调用dao层
		boolean flag = false;
		// 调用DAO层
		flag = commandDAO.commandTaxis(wbmediacommend);

		return flag;

	}

}
