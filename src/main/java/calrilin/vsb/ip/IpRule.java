/*
 * Pairs an IP rule record with its list of IP entries, which is fetched from Ipdao by the rule id
 * when the object is constructed. The list stays as loaded until setIplimitlist replaces it;
 * IpLimit builds fresh IpRule objects when it reloads.
 */
package calrilin.vsb.ip;

import java.util.List;

import calrilin.vsb.entity.Wbiprule;
import calrilin.vsb.ip.dao.Ipdao;

public class IpRule{

	private List iplimitList = null;
	private Wbiprule wbiprule = null;	
			
	public IpRule(Wbiprule wbiprule) {
		this.wbiprule = wbiprule;
		iplimitList	= Ipdao.getIpList(Integer.toString(wbiprule.getWbipruleid()));
	}
	
	
	/**
	 * @return Returns the iplimitlist.
	 */
	public List getIplimitlist() {
		return iplimitList;
	}
	
	/**
	 * @return Returns the wbiprule.
	 */
	public Wbiprule getWbiprule() {
		return wbiprule;
	}	
	
	
	/**
	 * @param iplimitlist The iplimitlist to set.
	 */
	public void setIplimitlist(List iplimitlist) {
		this.iplimitList = iplimitlist;
	}
	
	
	/**
	 * @param wbiprule The wbiprule to set.
	 */
	public void setWbiprule(Wbiprule wbiprule) {
		this.wbiprule = wbiprule;
	}

}
