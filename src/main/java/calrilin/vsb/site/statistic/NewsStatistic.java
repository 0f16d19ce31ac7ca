/*
 * Tallies news items per publishing user for one owner, grouping each tally under a department
 * name or, for users without a department, under the user name. init resets the maps and picks the
 * owner's database adapter. It then fetches each distinct user who posted news, counts that user's
 * total and audited items (wbauditing=1), and merges the counts into deptMap or userMap.
 * getInstance hands out one shared instance stored under "all", so every caller sees the owner,
 * adapter and maps left by the last init. main runs the same path and prints both maps.
 */
package calrilin.vsb.site.statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.entity.Wbsysuser;
import calrilin.vsb.services.data.Firm;

public class NewsStatistic {

	private HashMap userMap = new HashMap();
	private HashMap deptMap = new HashMap();
	/**
	 * Keyed by string; the code here only ever stores and reads the "all" key.
	 */
	private static HashMap instances = new HashMap();
	private NewsStatistic cachedInstance = null;
	private String owner = "";
	private Adapter adapter = null;

	public static NewsStatistic getInstance() {
		NewsStatistic newsStatistic = (NewsStatistic) instances.get("all");
		if (newsStatistic == null) {
			synchronized (instances) {
				// The map is read again inside the lock so that two threads passing the first
				// check put only one instance.
				newsStatistic = (NewsStatistic) instances.get("all");
				if (newsStatistic == null) {
					try {
						newsStatistic = new NewsStatistic();
						instances.put("all", newsStatistic);
					} catch (Exception e) {
					}
				}
			}
		}
		return newsStatistic;
	}
	
	/**
	 * Must run before the other queries, which read owner and adapter. Each call starts from
	 * new empty maps, so counts from an earlier call are not carried over. Users whose
	 * department name is empty appear in neither map.
	 */
	public void init(String owner){
		userMap = new HashMap();
		deptMap = new HashMap();
		this.owner = owner;
		adapter = AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));
		List userList = getAllUserList();
		for(int i=0;i<userList.size();i++){
			Wbsysuser sysuser = (Wbsysuser)userList.get(i);
			int sysuserid = sysuser.getWbsysuserid();
			StatisticNum sn= getUserStatisticNum(sysuser.getWbsysuserid());
			// checkUserHasDept and getUserDeptName run the same query, so the department used is
			// the name on its first returned row.
			if(checkUserHasDept(sysuserid)){
				String deptname = this.getUserDeptName(sysuserid);
				if(deptname!=null&&!"".equals(deptname))
					putNumToDept(deptname,sn);
			}else{
				putNumToUser(sysuser.getWbname(),sn);
			}
		}
		
	}
	
	/**
	 * The grouped query yields one Wbnews per distinct user id for this owner. Id 0 is skipped,
	 * and each remaining id is loaded as a full Wbsysuser through the adapter, which init must
	 * have set.
	 */
	public List getAllUserList(){
		List wbnewslist = new ArrayList();
		List wbuserlist = new ArrayList();
		String sql = "select wbsysuserid from wbnews where owner=? group by wbsysuserid";
		Object[] obj={owner};
		wbnewslist = adapter
		.find(Wbnews.class, sql,obj);
		System.out.println("添加新闻的管理员个数是:"+wbnewslist.size());
		for(int i=0;i<wbnewslist.size();i++){
			Wbnews wbnews = (Wbnews)wbnewslist.get(i);
			int sysuserid = wbnews.getWbsysuserid();
			System.out.println("wbnews is null:"+(wbnews==null)+" ; wbsysuserid :"+sysuserid);
			if(sysuserid!=0)
				wbuserlist.add(adapter.getById(Wbsysuser.class, sysuserid));
		}
		return wbuserlist;
	}
	
	public String getUserDeptName(int sysuserid){
		String deptname = "";
		// If the user sits in several departments of this firm, the first row wins; with no row or
		// on error the empty string is returned.
		String sql = "select wbdepartment.wbdeptname from wbdepartment,wbfirmuser,wbsysuser where wbfirmuser.wbfirmid="+StringUtil.parseInt(this.owner)+""+
		" and wbfirmuser.wbdepartmentid=wbdepartment.wbdepartmentid and wbfirmuser.wbuserid=wbsysuser.wbsysuserid"+
		" and wbsysuser.wbsysuserid="+sysuserid;
		try{
			Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(this.owner));
			if(v!=null&&v.size()>0){
				Record r = (Record)v.get(0); 
				deptname = r.getValue(1).asString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return deptname;
	}
	
	/**
	 * Returns false both when no row matches and when the query throws.
	 */
	public boolean checkUserHasDept(int sysuserid){
		boolean b = false;
		String sql = "select wbdepartment.wbdeptname from wbdepartment,wbfirmuser,wbsysuser where wbfirmuser.wbfirmid="+StringUtil.parseInt(this.owner)+""+
		" and wbfirmuser.wbdepartmentid=wbdepartment.wbdepartmentid and wbfirmuser.wbuserid=wbsysuser.wbsysuserid"+
		" and wbsysuser.wbsysuserid="+sysuserid;
		try{
			Vector v = BasePeer.executeQuery(sql,Firm.getInstance().getDbName(this.owner));
			if(v!=null&&v.size()>0)
				b = true; 
			else b = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * The two counts run as separate queries, and a failed query leaves its field at 0. A user
	 * with 12 items of which 9 have wbauditing=1 gives total 12 and audit 9.
	 */
	public StatisticNum getUserStatisticNum(int sysuserid){
		StatisticNum sn = new StatisticNum();
		String tsql = "select count(wbnewsid) from wbnews where owner="+StringUtil.parseInt(this.owner)+""+
		" and wbsysuserid="+sysuserid;
		try{
			Vector tv = BasePeer.executeQuery(tsql,Firm.getInstance().getDbName(this.owner));
			if(tv!=null&&tv.size()>0){
				Record r = (Record)tv.get(0);
				sn.setTotlenews(r.getValue(1).asInt());	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String asql = "select count(wbnewsid) from wbnews where owner="+StringUtil.parseInt(this.owner)+""+
		" and wbsysuserid="+sysuserid+" and wbauditing=1";
		try{
			Vector av = BasePeer.executeQuery(asql,Firm.getInstance().getDbName(this.owner));
			if(av!=null&&av.size()>0){
				Record r = (Record)av.get(0);
				sn.setAuditnews(r.getValue(1).asInt());	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return sn;
	}
	
	/**
	 * On a repeated name the counts are added into the object already stored, so the first
	 * StatisticNum put under a key is changed in place. For example, (total 5, audit 3) then (2,
	 * 1) leaves (7, 4), and two users sharing a wbname end up in one entry.
	 */
	public void putNumToUser(String username,StatisticNum statisticnum){
		if(userMap.containsKey(username)){
			StatisticNum sn = (StatisticNum)userMap.get(username);
			sn.setAuditnews(sn.getAuditnews()+statisticnum.getAuditnews());
			sn.setTotlenews(sn.getTotlenews()+statisticnum.getTotlenews());
		}else{
			userMap.put(username,statisticnum);
		}
	}
	
	/**
	 * Works the same way per department, so all users of one department sum into a single entry.
	 */
	public void putNumToDept(String deptname,StatisticNum statisticnum){
		if(deptMap.containsKey(deptname)){
			StatisticNum sn = (StatisticNum)deptMap.get(deptname);
			sn.setAuditnews(sn.getAuditnews()+statisticnum.getAuditnews());
			sn.setTotlenews(sn.getTotlenews()+statisticnum.getTotlenews());
		}else{
			deptMap.put(deptname,statisticnum);
		}
	}
	
	
	
	/**
	 * Returns the live map, which the next init replaces rather than clears.
	 */
	public HashMap getDeptMap() {
		return deptMap;
	}

	public HashMap getUserMap() {
		return userMap;
	}

	/**
	 * A non-static inner class, so each instance is tied to a NewsStatistic; both counts start at
	 * zero.
	 */
	class StatisticNum{
		private int totalNews = 0;
		private int auditNews = 0;

		public int getAuditnews() {
			return auditNews;
		}

		public void setAuditnews(int auditnews) {
			this.auditNews = auditnews;
		}

		public int getTotlenews() {
			return totalNews;
		}

		public void setTotlenews(int totlenews) {
			this.totalNews = totlenews;
		}
		
	}
	
	/**
	 * The config path and owner used here are fixed in code.
	 */
	public static void main(String[] args) {
		try{
			ConfigService.getInstance().init(
					"D:/VSB2008/web/webberconf");
			String owner = "497527234";
			NewsStatistic ns = NewsStatistic.getInstance();
			ns.init(owner);
			HashMap usermap = ns.getUserMap();
			HashMap deptmap = ns.getDeptMap();
			Set userset = usermap.keySet();
			Iterator userit = userset.iterator();
			while(userit.hasNext()){
				String username = (String)userit.next();
				StatisticNum su = (StatisticNum)usermap.get(username);
				System.out.println("username:"+username+";  totlenews:"+su.getTotlenews()+";  auditnews:"+su.getAuditnews());
			}
			Set deptset = deptmap.keySet();
			Iterator deptit = deptset.iterator();
			while(deptit.hasNext()){
				String deptname = (String)deptit.next();
				StatisticNum su = (StatisticNum)deptmap.get(deptname);
				System.out.println("deptname:"+deptname+";  totlenews:"+su.getTotlenews()+";  auditnews:"+su.getAuditnews());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
