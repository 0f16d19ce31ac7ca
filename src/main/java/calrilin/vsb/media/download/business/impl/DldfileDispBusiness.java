/*
 * Reads download entries and tree nodes for display. findbyId queries the wbmediaspecial and
 * wbdownloadmedia rows that share one id and merges them into a DldfileVo. findWbweight and
 * findWblevels each read a single field. Both getMove overloads list candidate sibling tree nodes
 * straight through BasePeer, without the DAO. The DAO is built only by the owner constructor, so
 * every lookup other than getMove needs that constructor.
 */
package calrilin.vsb.media.download.business.impl;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.database.dao.DldfileDispDAO;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;
import calrilin.vsb.media.download.vo.DldfileVo;

public class DldfileDispBusiness {
	private DldfileDispDAO dldfileDispDAO;

	public DldfileDispBusiness() {
	}

	public DldfileDispBusiness(String owner) {
		try {
			dldfileDispDAO = new DldfileDispDAO(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is concatenated into the SQL, so params stays empty, and being an int it can only add
	 * digits. Returns null when either row is missing, and the result carries neither the id nor
	 * the owner.
	 */
	public DldfileVo findbyId(int id) {
		String wbmediaspecialSql = "select * from wbmediaspecial where wbmediaspecialid=" + id;
		String wbdownloadmediaSql = "select * from wbdownloadmedia where wbdldmediaid=" + id;
		Object[] params = new Object[] {};
		List wbmediaspecialList = dldfileDispDAO.findbyId(Wbmediaspecial.class, wbmediaspecialSql, params);
		if (wbmediaspecialList.size() == 0) {
			return null;
		}
		Wbmediaspecial wbmediaspecial = (Wbmediaspecial) wbmediaspecialList.get(0);
		int wbtreeid = wbmediaspecial.getWbtreeid();
		String wbname = wbmediaspecial.getWbname();
		String wbdesc = wbmediaspecial.getWbdesc();
		int wbweight = wbmediaspecial.getWbweight();
		Date wbupdatedate = wbmediaspecial.getWbupdatedate();
		List wbdownloadmediaList = dldfileDispDAO.findbyId(Wbdownloadmedia.class, wbdownloadmediaSql, params);
		int wbdownloadmediaCount = wbdownloadmediaList.size();
		if (wbdownloadmediaCount == 0) {
			return null;
		}
		Wbdownloadmedia wbdownloadmedia = (Wbdownloadmedia) wbdownloadmediaList.get(0);
		String wbappflatroof = wbdownloadmedia.getWbappflatroof();
		String wbdeveloper = wbdownloadmedia.getWbdeveloper();
		String wbimageurl = wbdownloadmedia.getWbimageurl();
		int wbinsert = wbdownloadmedia.getWbinsert();
		String wbkeyword = wbdownloadmedia.getWbkeyword();
		String wblanguage = wbdownloadmedia.getWblanguage();
		String wblink = wbdownloadmedia.getWblink();
		String wblinkman = wbdownloadmedia.getWblinkman();
		DldfileVo dldfileVo = new DldfileVo();
		dldfileVo.setWbtreeid(wbtreeid);
		dldfileVo.setWbname(wbname);
		dldfileVo.setWbdesc(wbdesc);
		dldfileVo.setWbweight(wbweight);
		dldfileVo.setWbupdatedate(wbupdatedate);
		dldfileVo.setWbappflatroof(wbappflatroof);
		dldfileVo.setWbdeveloper(wbdeveloper);
		dldfileVo.setWbimageurl(wbimageurl);
		dldfileVo.setWbinsert(wbinsert);
		dldfileVo.setWbkeyword(wbkeyword);
		dldfileVo.setWblanguage(wblanguage);
		dldfileVo.setWblink(wblink);
		dldfileVo.setWblinkman(wblinkman);
		return dldfileVo;
	}

	/**
	 * Lists wbtree nodes under parent wbtreefid for the same owner and type, leaving out wbtreeid
	 * itself; e.g. "1", "5", "12", "dl" gives ... where wbtreefid=5 and wbtreeid<>12 and owner=1
	 * and wbapptype='dl'. The int parsing runs outside the try, so bad numbers throw
	 * NumberFormatException, while query failures are printed and return null.
	 */
	public Vector getMove(String ownerstr, String wbtreefidstr, String wbtreeidstr, String type) {
		Vector rows = null;
		int owner = Integer.parseInt(ownerstr);
		int wbtreefid = Integer.parseInt(wbtreefidstr);
		int wbtreeid = Integer.parseInt(wbtreeidstr);
		try {
			// quotes are doubled so the type stays inside its SQL literal
			String safeType = type == null ? null : type.replace("'", "''");
			String filter = new StringBuffer("select wbtreeid,wbname from wbtree where wbtreefid=").append(wbtreefid)
					.append(" and wbtreeid<>").append(wbtreeid).append(" and owner=").append(owner)
					.append(" and wbapptype=").append("'").append(safeType).append("'").toString();
			rows = BasePeer.executeQuery(filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	public int findWbweight(int id) {
		String sql = "select * from wbmediaspecial where wbmediaspecialid=" + id;
		Object[] params = new Object[] {};
		List list = dldfileDispDAO.findbyId(Wbmediaspecial.class, sql, params);
		// list.get(0) throws IndexOutOfBoundsException when no row has this id.
		Wbmediaspecial wbmediaspecial = (Wbmediaspecial) list.get(0);
		int wbweight = wbmediaspecial.getWbweight();
		return wbweight;
	}

	public int findWblevels(String wbtreeid) {
		// wbtreeid is parsed to int first, so a non-numeric string throws before any query runs.
		String sql = "select * from wbtree where wbtreeid=" + Integer.parseInt(wbtreeid);
		Object[] params = new Object[] {};
		List list = dldfileDispDAO.findbyId(WbTree.class, sql, params);
		// As in findWbweight, a missing node makes get(0) throw.
		WbTree wbtree = (WbTree) list.get(0);
		int wblevels = wbtree.getWblevels();
		return wblevels;

	}

	/**
	 * Same query as the four-argument getMove with a wblevels condition appended; e.g. level 2
	 * keeps only sibling nodes whose wblevels is 2, a value findWblevels can supply.
	 */
	public Vector getMove(String ownerstr, String wbtreefidstr, String wbtreeidstr, String type, int wblevels) {
		Vector rows = null;
		int owner = Integer.parseInt(ownerstr);
		int wbtreefid = Integer.parseInt(wbtreefidstr);
		int wbtreeid = Integer.parseInt(wbtreeidstr);
		try {
			// quotes are doubled so the type stays inside its SQL literal
			String safeType = type == null ? null : type.replace("'", "''");
			String filter = new StringBuffer("select wbtreeid,wbname from wbtree where wbtreefid=").append(wbtreefid)
					.append(" and wbtreeid<>").append(wbtreeid).append(" and owner=").append(owner)
					.append(" and wbapptype=").append("'").append(safeType).append("'").append(" and wblevels=")
					.append(wblevels).toString();
			rows = BasePeer.executeQuery(filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

}
