/*
 * Holds one group of Backup nodes, keyed by backup id, with the group's name, start ids, source
 * and target roots and link-classes id. Nodes are added after init creates the map. analyse then
 * resolves the group in place: first the parent group, then its own fields through the owning
 * Bak's Bakcom, then every child Backup. An isanalyse flag makes analyse run once per object, so
 * repeated or mutual calls stop early.
 */
package calrilin.core.backup;

import java.util.HashMap;
import java.util.Iterator;

public class Backups {
	
	String id = "";
	String name = "";
	String startbakid = "";
	String starttarid = "";
	String srcroot = "";
	String tarroot = "";
	String linkclasses = "";
	/**
	 * Created by init; backup, getbackup, addBackup and size throw NullPointerException if they
	 * are called before it.
	 */
	HashMap baks = null;
	
	 /**
	  * Owning Bak: exeClass reaches its bakcom, and analyse asks it for the parent group by id.
	  */
	 Bak parents = null ;
	
	// 缺省的 backup id。
	 String defBackupId =  "1";
	 /**
	  * Set on each getDefBackup call from defBackupId, which analyseDefstartid replaces with
	  * startbakid once that value is numeric.
	  */
	 Backup defBackup = null;
	
	public boolean isanalyse(){
		return isanalyse;
	}
	
	protected boolean isanalyse = false;
	
	// 设置缺省的startid。
	public void setDefBackup(String value){
	    // Writes startbakid, not defBackupId; the log shows the current defBackupId.
	    Com.println("THE BACKUPS DEFINE ID IS:[" + defBackupId +"]");
	    startbakid = value;
	} 
	
	public Backup getDefBackup(){
	    Com.println("THE BACKUPS DEFINE ID IS:[" + defBackupId +"]");
	    defBackup = getbackup(defBackupId);
	    return defBackup;
	}
	
	// 获得定义的id。
	public String id(){
		return id;
	}
	// 获得定义的name。
	public String name(){
		return name;
	}
	// 获得定义的startbakid。
	public String startbakid(){
		return startbakid;
	}
	// 获得定义的starttarid。
	public String starttarid(){
		return starttarid;
	}
	// 获得定义的srcroot。
	public String srcroot(){
		return srcroot;
	}
	// 获得定义的tarroot。
	public String tarroot(){
		return tarroot;
	}
	// 获得定义的linkclasses。
	public String linkclasses(){
		return linkclasses;
	}
	
	// 获得指定的Backup对象。
	public Backup backup(String bakid ){
		return (Backup)baks.get(bakid);
	}
	
	// 获得指定的Backup对象。
	public Backup getbackup(String bakid ){
	    return (Backup)baks.get(bakid);
	}

	public void setStartbakid(String value){
		this.startbakid = value;
	}

	public void setName(String value){
		this.name = value;
	}

	public void setStarttarid(String value){
		this.starttarid = value;
	}

	public void setSrcroot(String value){
		this.srcroot = value;
	}
	
	public void  setTarroot(String value){
		this.tarroot = value;
	}

	public void setLinkclasses(String value){
		this.linkclasses = value;
	}
	
	// 初始化函数，创建存放子节点的容器。
	public Backups init(String id ){
		Com.println("backups init ;the id is:" + id);
		if (id == null){
			id = "";
		}
		this.id = id ;
		this.baks = new HashMap();
		return this;
	}
	
	// 新增加节点的函数。
	public Backup addBackup(String bakid){
		// A null bakid returns an uninitialised Backup that is not stored and has no parent link.
		Backup tmp = new Backup();
		if (bakid != null){
			tmp = tmp.init(bakid);
			
			// A repeated id replaces the earlier node, and only a warning is printed.
			if ( baks.put(bakid, tmp) != null ){
				System.out.println("警告：backup id 有重复值！ backups id=" + this.id + "  backup id=" + bakid );
			}
			tmp.parents = new Backups();
			tmp.parents = this;
			
		}
		return tmp;
	}

	// 新增加已创建好的节点。
	public int addBackup(String bakid ,Backup bakValue){
	    if ( baks.put(bakid, bakValue) != null ){
			System.out.println("警告：backup id 有重复值！ backups id=" + this.id + "  backup id=" + bakid );
		}
		return baks.size();
	}

	public int size(){
	    return baks.size();
	}
	
	
	// 以下为树的赋值分析过程。
	protected String analyseName(){
		name = Com.analyseString(name);
		if (! name.equals("")){
		    name = exeClass(name);
		}
		return name;
	}

	protected String analyseStartbakid(){
		// If the analysed value is "1", the same value passed as the fallback, it is kept; any
		// other value is resolved through exeClass.
		startbakid = Com.analyseString(startbakid , "1");
        if(!startbakid.equals("1")){
            startbakid = exeClass(startbakid);
        }
		return startbakid;
	}

	protected String analyseStarttarid(){
		starttarid = Com.analyseString(starttarid , "2");
        if(!starttarid.equals("2")){
            starttarid = exeClass(starttarid);
        }
	    return starttarid;
	}

	protected String analyseSrcroot(){
		// An empty root falls back to Com.getSysPath(); otherwise it is resolved and trimmed.
		// analyseTarroot does the same with Com.getBakPath().
		if(srcroot.equals("")){
		    srcroot = Com.getSysPath();
		}else{
		    srcroot = exeClass(srcroot).trim();
		}
		return srcroot;
	}
	
	protected String analyseTarroot(){
		if(tarroot.equals("")){
			tarroot = Com.getBakPath();
		}else {
		    tarroot = exeClass(tarroot).trim();
		}
		return tarroot;
	}

	protected String exeClass(String text){
		// Resolves with this group's linkclasses, so analyseLinkclasses must run before any step
		// that calls this.
		return parents.bakcom.exeClass(text,linkclasses);
	}

	protected String analyseLinkclasses(){
		return linkclasses = Com.analyseString(linkclasses , id.trim());
	}

	// 分析Backup层的节点。
	protected void analyseBackup(){
		int bakNum = baks.size();
		if (bakNum > 0){
			Iterator tmp = baks.values().iterator();
			while ( tmp.hasNext()){
			    Backup backup = (Backup)tmp.next();
				backup.analyse();
			}
		}
	}
	
	protected void analyseDefstartid(){
	    // A non-numeric startbakid leaves defBackupId at its previous value, which is "1" by
	    // default.
	    if (Com.isNumber(startbakid) ) {
	        defBackupId = startbakid;
	    }
	}

	// 分析本节点，此步骤结束本节点的分析工作。
	public void analyse(){
	    // 在这里处理isanalyse的值的设置，考虑因为有可能是递规的调用。可以避免重复调用。
        if (isanalyse()){
            return;
        }
        isanalyse = true;
        // 先分析父节点，父节点依然是backups。
        if ( id.length() > 1){
            String parentId = id.substring(0,id.length()-1);
            Backups parentbaks = parents.getbackups(parentId);
            parentbaks.analyse();
        }
        // 分析本节点。 注意次序。
		analyseLinkclasses();
		analyseName();
		analyseStartbakid();
		analyseStarttarid();
		analyseSrcroot();
		analyseTarroot();
		analyseBackup();
		analyseDefstartid();
	}
	
	

	// 临时测试 程序(test);
	public static void main(String[] args) {
		new Backups();
	}
}
