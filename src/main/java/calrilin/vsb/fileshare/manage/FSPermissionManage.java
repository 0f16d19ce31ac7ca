/*
 * Decides what a user may do on a file share node and edits those rules, with one instance per
 * owner held in a static table. Rights are bit masks. For each group, allow and deny masks are
 * read per node and OR-ed up the parent chain while each node's inherit flag is set. A user's
 * result is the union over the guest group and their roles, with the deny bits removed. Node
 * records and group permission rows are cached per instance, and each update method saves through
 * the DAO and then evicts the matching cache entry so the next read reloads it.
 */
package calrilin.vsb.fileshare.manage;

import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import calrilin.core.cache.Cache;
import calrilin.vsb.fileshare.dao.FSPermissionDao;
import calrilin.vsb.fileshare.util.GroupPermission;
import calrilin.vsb.fileshare.value.Wbfileshareowner;
import calrilin.vsb.fileshare.value.Wbfilesharepart;
import calrilin.vsb.fileshare.value.Wbfsownerlog;
import calrilin.vsb.fileshare.value.Wbfspermission;

public class FSPermissionManage {
	/**
	 * When true, findFileSharePart and findPermission read and fill the caches; being static, it
	 * switches caching for every owner's instance at once.
	 */
	static boolean cacheInd = true;
	/**
	 * Maps the owner string to its single instance; getInstance fills it and reset empties it.
	 */
	static Hashtable instances = new Hashtable();
	/**
	 * Holds Wbfspermission rows keyed by the string "nodeid-groupid", e.g. "12-3", including
	 * placeholder rows for pairs that have no stored row.
	 */
	private Cache permissionCache = new Cache(128 * 1024, 3600 * 1000 * 6L);
	/**
	 * Holds Wbfilesharepart rows keyed by the Integer node id; only records the DAO actually found
	 * are stored.
	 */
	private Cache fileShareCache = new Cache(128 * 1024, 3600 * 1000 * 6L);
	/**
	 * Owner id as a string, passed to every DAO lookup and parsed with Integer.parseInt when
	 * building new records, so those paths need it to be numeric.
	 */
	private String owner ;
	
	/**
	 * 权限位.列举.
	 */
	public final static int P_LIST=1;
	
	/**
	 * 权限位.浏览.
	 */
	public final static int P_OPEN=2;
	
	/**
	 * 权限位.编辑.
	 */
	public final static int P_EDIT=4;
	
	/**
	 * 权限位.删除.
	 */
	public final static int P_DELETE=8;
	
	/**
	 * 权限位.创建文件.
	 */
	public final static int P_CREATEFILE=16;
	
	/**
	 * 权限位.创建文件夹.
	 */
	public final static int P_CREATEDIR=32;
	
	/**
	 * 权限位.所有权限.
	 */
	public final static int P_ALL=0x80000000;
	
	
	/**
	 * 目录.列举.
	 */
	public final static int PD_LIST = P_LIST;
	
	/**
	 * 目录.浏览.
	 */
	public final static int PD_OPEN = P_OPEN | PD_LIST;
	
	/**
	 * 目录.编辑.
	 */
	public final static int PD_EDIT = P_EDIT | PD_OPEN;
	
	/**
	 * 目录.删除.
	 */
	public final static int PD_DELETE = P_DELETE | PD_LIST;
	
	/**
	 * 目录.创建文件.
	 */
	public final static int PD_CREATEFILE = P_CREATEFILE | PD_LIST;
	
	/**
	 * 目录.创建文件夹.
	 */
	public final static int PD_CREATEDIR = P_CREATEDIR | PD_LIST;
	
	/**
	 * 目录.所有权限.
	 */
	public final static int PD_ALL = 0xFFFFFFFF ;
	
	/**
	 * 文件.浏览.
	 */
	public final static int PF_OPEN= P_OPEN;
	
	/**
	 * 文件.编辑.
	 */
	public final static int PF_EDIT= P_EDIT | PF_OPEN;
	
	/**
	 * 文件.删除.
	 */
	public final static int PF_DELETE= P_DELETE;
	
	
	/**
	 * 文件.所有权限.
	 */
	public final static int PF_ALL = 0xFFFFFFFF ;

	
	/**
	 * getInstance keeps one instance per owner; an object built here directly has its own empty
	 * caches and is not entered in the instances table.
	 */
	public FSPermissionManage(String owner ){
		this.owner = owner ;
	}
	
	/**
	 * The first lookup runs without the class lock; on a miss it is repeated under the lock, so
	 * two threads asking for the same new owner still end up sharing one stored instance.
	 */
	static public FSPermissionManage getInstance(String owner){
		FSPermissionManage dl = (FSPermissionManage) instances.get(owner);
		if (dl == null) {
			synchronized (FSPermissionManage.class) {
				dl = (FSPermissionManage) instances.get(owner);
				if (dl == null) {
					dl = new FSPermissionManage(owner);
					instances.put(owner, dl);
				}
			}
		}
		return dl ;
	}
	
	/**
	 * Drops every per-owner instance and with it its caches, so the next getInstance call builds a
	 * fresh one.
	 */
	static public void reset(){
		instances.clear() ;
	}
	
	public void refresh(){
		permissionCache.clear() ;
		fileShareCache.clear() ;
	}

	public void refreshPermission(){
		permissionCache.clear() ;
	}

	/**
	 * Builds the same "id-group" key as findPermission, so only that pair's cached row is evicted.
	 */
	public void refreshPermission(int wbfileshareid , int wbgroup){
		String key = wbfileshareid+"-"+wbgroup ;
		permissionCache.remove(key) ;
	}

	public void refreshFileShare(){
		fileShareCache.clear() ;
	}
	
	public void refreshFileShare( int wbfileshareid ){
		Integer key = new Integer(wbfileshareid) ;
		fileShareCache.remove(key) ;
	}
	
	/**
	 * Returns the node record, or null when the DAO finds none; a null result is not cached, so a
	 * missing node is looked up again on each call.
	 */
	private Wbfilesharepart findFileSharePart( int wbfileshareid){
		Wbfilesharepart fsp = null ;
		if(cacheInd){
			Integer key = new Integer(wbfileshareid) ;
			fsp = (Wbfilesharepart) fileShareCache.get(key) ;
			if( fsp == null ){
				fsp = FSPermissionDao.getWbfilesharepartById(owner, wbfileshareid) ;
				if( fsp != null )
					fileShareCache.add(key, fsp) ;
			}
		}else{
			fsp = FSPermissionDao.getWbfilesharepartById(owner, wbfileshareid) ;
		}
		
		return fsp ;
	}

	/**
	 * Never returns null: when no row exists it builds a placeholder with id -1 that carries the
	 * node, group and owner, and caches it like a real row; removeGroup relies on that -1 to tell
	 * placeholders from stored rows.
	 */
	private Wbfspermission findPermission( int wbfileshareid ,int wbgroup){
		Wbfspermission fp = null ;
		if(cacheInd){
			String key = wbfileshareid+"-"+wbgroup ;
			fp = (Wbfspermission) permissionCache.get(key) ;
			if( fp == null ){
				fp = FSPermissionDao. find(owner,wbfileshareid, wbgroup ) ;
				if( fp == null ){
					fp = new Wbfspermission(-1) ;
					fp.setWbfileshareid(wbfileshareid) ;
					fp.setWbgroupid(wbgroup) ;
					fp.setOwner(Integer.parseInt(owner)) ;
				}
				permissionCache.add(key, fp) ;
			}
		}else{
			fp = FSPermissionDao. find(owner,wbfileshareid, wbgroup ) ;
			if( fp == null ){
				fp = new Wbfspermission(-1) ;
				fp.setWbfileshareid(wbfileshareid) ;
				fp.setWbgroupid(wbgroup) ;
				fp.setOwner(Integer.parseInt(owner)) ;
			}
		}
		return fp ; 
	}
	
	/**
	 * 获得分组权限(包括所有继承权限).
	 * @param wbfileshareid
	 * @param groupid
	 * @return
	 */
	public int[] getPermission(int wbfileshareid , int groupid){
		// Index 0 collects allow bits and index 1 deny bits. The walk always reads the starting
		// node, then moves to the parent until the id is negative, the node is missing or its
		// inherit flag is 0. Example: node 5 allows 7 (PD_EDIT) and inherits from node 2, which
		// denies 4 (P_EDIT), so the result is {7, 4}.
		int[] pers = new int[2] ;
		pers[0] = 0 ;
		pers[1] = 0 ;
		while( wbfileshareid >= 0 ){
			Wbfspermission fp = findPermission( wbfileshareid, groupid ) ;
			pers[0] |= fp.getWballow() ;
			pers[1] |= fp.getWbdeny() ;
			Wbfilesharepart fsp = findFileSharePart(wbfileshareid) ;
			if( fsp == null || fsp.getWbinheritpermission() == 0 ) break ;
			wbfileshareid = fsp.getWbfid() ;
		}
		
		return pers ;
	}
	
	public int getWbfilesharefid(int wbfileshareid) {
		int fid = -1 ;
		Wbfilesharepart fsp = findFileSharePart(wbfileshareid) ;
		fid = fsp.getWbfid() ;
		return fid ;
	}
	
	public int getWbfilesharetype(int wbfileshareid) {
		int type = 0 ;
		Wbfilesharepart fsp = findFileSharePart(wbfileshareid) ;
		type = fsp.getWbtype() ;
		return type ;
	}
	
	public void delPermission(int wbfileshareid){
	}
	
	/**
	 * 获得整个权限结构.
	 * 第一条是游客,第二条是所有会员.
	 * 再下来是各个分组.
	 * @param wbfileshareid
	 * @return
	 */
	public GroupPermission[] getPermission(int wbfileshareid){
		//先取全部用户权限,
		//再取每个组权限,
		//最后返回数组.
		SortedMap permaps = new TreeMap() ;
		// Group -1 (guest) and group 0 (all members) are seeded first so they appear even without
		// stored rows; the TreeMap orders entries by group id, which puts them at the front of the
		// returned array.
		GroupPermission gp = null ;
		Integer key = null ;
		gp = new GroupPermission() ;
		gp.setWbgroupid(-1) ; gp.setGroupname("游客") ;
		key = new Integer(-1) ;
		permaps.put(key,gp) ;

		gp = new GroupPermission() ;
		gp.setWbgroupid(0) ; gp.setGroupname("所有会员") ;
		key = new Integer(0) ;
		permaps.put(key,gp) ;
		
		int mapid = wbfileshareid ;
		while( mapid >= 0 ){
			//查找自己所有的权限定义
			List list = FSPermissionDao.find(owner, mapid) ;
			for(int i=0;i<list.size();i++){
				Wbfspermission fp = (Wbfspermission)list.get(i) ;
				key = new Integer(fp.getWbgroupid()) ;
				gp = (GroupPermission)permaps.get(key) ;
				if( gp == null ){
					gp = new GroupPermission() ; 
					gp.setWbgroupid( fp.getWbgroupid() ) ;
					gp.setGroupname(FSPermissionDao.getGroupName(fp.getWbgroupid())) ;
					permaps.put(key,gp) ;
				}
				// Rows on the starting node set the current masks; rows on ancestors are OR-ed
				// into the inherited masks and mark the group as inheriting.
				if( mapid == wbfileshareid ){
					gp.setCurrentallow(fp.getWballow()) ;
					gp.setCurrentdeny(fp.getWbdeny()) ;
				}else{
					gp.setInhertallow(gp.getInhertallow() | fp.getWballow()) ;
					gp.setInhertdeny(gp.getInhertdeny() | fp.getWbdeny()) ;
					gp.setInhert(true) ;
				}
			}
			// The walk stops under the same conditions as in the two-argument getPermission.
			Wbfilesharepart fsp = findFileSharePart(mapid) ;
			if( fsp == null || fsp.getWbinheritpermission() == 0 ) break ;
			mapid = fsp.getWbfid() ;
		}
		
		GroupPermission[] gps = (GroupPermission[]) permaps.values().toArray(new GroupPermission[0]) ;
		return gps;
	}
	
	/**
	 * 检查当前用户在目录中的权限.
	 * 默认设置. -1
	 * @param wbfileshareid
	 * @return
	 */
	public int getPermission(HttpSession session ,int wbfileshareid){
		// The user id and role ids come from the session attributes "_userid" and "_userroles";
		// either may be absent.
		return getPermission(wbfileshareid, (String)session.getAttribute("_userid"),(String[])session.getAttribute("_userroles")) ;
	}
	

	public int getPermission(int wbfileshareid ,String useridstr , String[] userroles ) {

		// The node's owner gets PD_ALL, which has every bit set, and skips all
		// group checks. A non-numeric user id throws NumberFormatException.
		if( useridstr != null && isOwneruser(wbfileshareid, Integer.parseInt(useridstr)) ) return PD_ALL ;

		int[] pers = new int[2] ;
		pers[0] = 0 ;
		pers[1] = 0 ;
		// The guest group -1 is always included, so signed-in users get at least guest rights;
		// each role string is parsed as a group id.
		int temppers[] = getPermission(wbfileshareid,-1) ; //游客权限
		pers[0] |= temppers[0] ;
		pers[1] |= temppers[1] ;
		
		for(int i=0;userroles!=null && i<userroles.length;i++){
			temppers = getPermission(wbfileshareid,Integer.parseInt(userroles[i])) ;
			pers[0] |= temppers[0] ;
			pers[1] |= temppers[1] ;
			
		}
		// Deny wins across all groups: allow 7 with deny 4 gives 7 & ~4 = 3, which is list and
		// open only.
		return (pers[0] & (~pers[1]) ) ;
	}

	
	/**
	 * A missing "_userid" means not an owner; a non-numeric one throws NumberFormatException.
	 */
	public boolean isOwneruser(HttpSession session , int wbfileshareid){
		String useridstr = (String)session.getAttribute("_userid") ;
		if( useridstr == null ) return false ;
		int userid = Integer.parseInt(useridstr) ;
		return isOwneruser(wbfileshareid,userid) ;
	}
	
	/**
	 * Compares the user id with the owner user id on the node record; a missing node yields false.
	 */
	public boolean isOwneruser(int wbfileshareid, int userid) {
		//检查属主
		Wbfilesharepart wfsp = findFileSharePart(wbfileshareid) ;
		if( wfsp == null ) return false ;
		return ( wfsp.getWbowneruserid() == userid) ;
	}
	
	/**
	 * Permission editing is granted when the session has any "_useradmintype" value, or when the
	 * user owns the node or its direct parent; a parent id of -1 ends the check.
	 */
	public boolean isCanPermission(HttpSession session , int wbfileshareid){
		String useridstr = (String)session.getAttribute("_userid") ;
		if( useridstr == null ) return false ;
		int userid = Integer.parseInt(useridstr) ;

		Object obj = session.getAttribute("_useradmintype") ;
		//管理用户
		if( obj != null ) return true ;
		
		//物体本身权限
		if( isOwneruser(wbfileshareid, userid ) ) return true ;
		
		int fid = getWbfilesharefid(wbfileshareid) ;
		
		if( fid == -1 ) return false ;
		
		if( isOwneruser(fid, userid) ) return true ;
		
		return false ;
	}
	
	public boolean isInhertPermission(int wbfileshareid) {
		Wbfilesharepart wfsp = findFileSharePart(wbfileshareid) ;
		return wfsp.getWbinheritpermission() != 0 ;
	}

	/**
	 * Stores the flag as 1 or 0 and evicts the cached node so later permission walks see the
	 * change.
	 */
	public synchronized void  updateInhert(int wbfileshareid , boolean inhert) {
		Wbfilesharepart wfsp = findFileSharePart(wbfileshareid) ;
		wfsp.setWbinheritpermission(inhert?1:0) ;
		FSPermissionDao.save(wfsp) ;
		refreshFileShare(wbfileshareid) ;
	}


	/**
	 * The row comes from findPermission, so for a pair with no stored row the id -1 placeholder
	 * gets the masks and is handed to save; the cache entry is then evicted so the next read
	 * reloads from the DAO.
	 */
	public synchronized void updatePermisson(int fileshareid, int groupid, int allow, int deny) {
		Wbfspermission fsp = findPermission(fileshareid, groupid) ;
		fsp.setWballow(allow) ;
		fsp.setWbdeny(deny) ;
		FSPermissionDao.save(fsp) ;
		refreshPermission(fileshareid, groupid) ;
	}

	
	/**
	 * The new owner is written through a Wbfileshareowner record, while ownership checks read
	 * Wbfilesharepart, so the cached node is evicted; a log row then records the new owner and the
	 * acting user.
	 */
	public synchronized void setOwnerUser(int fileshareid ,int owneruserid ,String owneraccount,int opeuser ,String opeaccount) {
		Wbfileshareowner wfso = FSPermissionDao.getWbfileshareownerById(owner, fileshareid) ;
		wfso.setWbowneruserid(owneruserid) ;
		FSPermissionDao.save(wfso) ;
		refreshFileShare(fileshareid) ;
		
		Wbfsownerlog log = new Wbfsownerlog() ;
		log.setOwner(Integer.parseInt(owner)) ;
		log.setWbfileshareid(fileshareid) ;
		log.setWbowneraccount(owneraccount) ;
		log.setWbowneruserid(owneruserid) ;
		log.setWbsysuseraccount(opeaccount) ;
		log.setWbsysuserid(opeuser) ;
		FSPermissionDao.insert(log) ;
	}
	
	/**
	 * Returns 0 when the node record is missing.
	 */
	public int getOwnerUser(int fileshareid) {
		Wbfilesharepart wfsp = findFileSharePart(fileshareid) ;
		if( wfsp == null ) return 0 ;
		return wfsp.getWbowneruserid() ;
	}
	
	public String[][] getUserGroup() {
		return FSPermissionDao.getUserGroup(owner) ;
	}
	
	/**
	 * Hands the pair's row, or its id -1 placeholder, to save and then evicts the cache entry.
	 */
	public void addGroup(int fileshareid , int groupid) {
		Wbfspermission fsp = findPermission(fileshareid, groupid) ;
		FSPermissionDao.save(fsp) ;
		refreshPermission(fileshareid, groupid ) ;
	}		
	
	/**
	 * Only rows with a real id are deleted, and the cache entry is evicted either way, so the next
	 * lookup rebuilds a placeholder once the row is gone.
	 */
	public void removeGroup(int fileshareid , int groupid) {
		Wbfspermission fsp = findPermission(fileshareid, groupid) ;
		if(fsp.getWbfspermissionid() != -1 ) FSPermissionDao.del(fsp) ;
		refreshPermission(fileshareid, groupid ) ;
	}		
	
	
	public static void main(String[] args) {
	}
	
}
