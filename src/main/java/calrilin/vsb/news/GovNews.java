/*
 * Adds a government publication record, keyed by the same news id, to the News data inherited from
 * the superclass. Loading by id fetches the stored record or an empty one. saveNewsEx overwrites
 * every field from a request map, then inserts or updates depending on whether the record held a
 * news id before filling.
 */
package calrilin.vsb.news;

import java.util.HashMap;

import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbgovpubnewsex;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.HashMapUtil;

/**
 * <p>Description: 政务扩充的时候使用</p>
 */
public class GovNews
		extends News {

	Wbgovpubnewsex govn = new Wbgovpubnewsex();

	public GovNews(VsbSys sys) {
		super(sys);
	}

	public GovNews(VsbSys sys, int wbnewsid) {
		super(sys, wbnewsid);

		// When no record exists an empty one with news id 0 is kept, which saveNewsEx later reads
		// as the insert case.
		govn = geGovNewsById(wbnewsid);
	}

	public Wbgovpubnewsex geGovNewsById(int wbnewsid) {

		Wbgovpubnewsex s = DAOFactory.
				getWbgovpubnewsexDAO(owner).find(wbnewsid);
		if (s == null) {
			return new Wbgovpubnewsex();
		} else {
			return s;
		}

	}

	public Wbgovpubnewsex getGovNews() {
		return govn;
	}

	void saveNewsEx(HashMap hm) {

		// Read before fillGovNews overwrites wbnewsid from the map; a record loaded with id 0 is
		// still inserted even if the map supplies, say, 57.
		boolean isNewGov = govn.getWbnewsid() == 0;
		this.fillGovNews(hm);
		if (isNewGov) {
			// On insert the id is taken from the saved news entity n, replacing the map value, so
			// the record links to that news item.
			govn.setWbnewsid(n.getWbnewsid());
			DAOFactory.getWbgovpubnewsexDAO(owner).insert(govn);
		} else {
			DAOFactory.getWbgovpubnewsexDAO(owner).update(govn);
		}

	}

	/**
	 * Missing keys become "" or, for wbnewsid, 0, so every field is overwritten; owner must parse
	 * as an int.
	 */
	private void fillGovNews(HashMap hm) {
		int wbnewsid = HashMapUtil.getParameterInt(hm, "wbnewsid", 0);
		String wbindexed = HashMapUtil.getParameterString(hm, "wbindexed", "");
		String wbpuborg = HashMapUtil.getParameterString(hm, "wbpuborg", "");
		String wbdocnum = HashMapUtil.getParameterString(hm, "wbdocnum", "");
		String wbpubtype = HashMapUtil.getParameterString(hm, "wbpubtype", "");
		String wbpubmod = HashMapUtil.getParameterString(hm, "wbpubmod", "");
		String wbpubrange = HashMapUtil.getParameterString(hm, "wbpubrange", "");
		String wbpubprocess = HashMapUtil.getParameterString(hm, "wbpubprocess",
				"");
		String wbmediatype = HashMapUtil.getParameterString(hm, "wbmediatype", "");
		String wbrecordtype = HashMapUtil.getParameterString(hm, "wbrecordtype",
				"");
		String wbsaveloc = HashMapUtil.getParameterString(hm, "wbsaveloc", "");
		String wbbasis = HashMapUtil.getParameterString(hm, "wbbasis", "");
		String wbtimelimit = HashMapUtil.getParameterString(hm, "wbtimelimit", "");

		govn.setWbnewsid(wbnewsid);
		govn.setOwner(Integer.parseInt(this.owner));
		govn.setWbindexed(wbindexed);
		govn.setWbpuborg(wbpuborg);
		govn.setWbdocnum(wbdocnum);
		govn.setWbpubtype(wbpubtype);
		govn.setWbpubmod(wbpubmod);
		govn.setWbpubrange(wbpubrange);
		govn.setWbpubprocess(wbpubprocess);
		govn.setWbmediatype(wbmediatype);
		govn.setWbrecordtype(wbrecordtype);
		govn.setWbsaveloc(wbsaveloc);
		govn.setWbbasis(wbbasis);
		govn.setWbtimelimit(wbtimelimit);
	}

	public static void main(String[] args) {

	}

}
