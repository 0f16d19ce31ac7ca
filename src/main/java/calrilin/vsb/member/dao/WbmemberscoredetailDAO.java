/*
 * Reads, writes and deletes member score detail rows in the wbmemberscoredetail table for one
 * owner. Single-row insert, update, delete and lookup go through the injected Adapter. The bulk
 * deletes, score sums and score resets build SQL strings and run them through BasePeer, on the
 * connection name that Firm returns for the owner. The paged listings wrap SQL in a BaseList set
 * up from the HTTP request, and most getBaseList overloads build a default query and delegate to
 * the five-argument one. Each method catches its own exceptions and reports failure as false, an
 * empty result or 0.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberscoredetail;
import calrilin.vsb.services.data.Firm;

public class WbmemberscoredetailDAO{
	private Adapter adapter = null;
	/**
	 * Owner key, set only by the two-argument constructor; it filters most queries and picks the
	 * database name through Firm.
	 */
	private String owner="";
	// SQL filters indexed by score type: all, positive scores, negative scores
	private final String[] scoreTypeFilters={"","  and wbscore>0 "," and wbscore<0 "};

	/**
	 * Leaves adapter null and owner empty, so the adapter-based methods end in their catch
	 * branches and report failure.
	 */
	public WbmemberscoredetailDAO(){
	  super();
	}

	public WbmemberscoredetailDAO(String owner,Adapter adapter){
		this.adapter=adapter;
		this.owner=owner;
		// A null adapter is only logged; the instance is still built.
		if(null==adapter)
		  Log.debug(this,"adapter没有建立成功！");
	}
	
	/**
	 * Returns true once adapter.insert returns; any exception is printed and turned into false, so
	 * callers must check the result.
	 */
	public boolean insert(Wbmemberscoredetail wbmemberscoredetail){
		try{
			Log.debug(this,"增加一条记录开始！");
			this.adapter.insert(wbmemberscoredetail);
			Log.debug(this,"成功增加一条记录结束！");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}
	
	public boolean del(int id){
		try{
			// Builds a bare entity carrying only the id, because deleteById takes an entity rather
			// than a key.
			Wbmemberscoredetail wbmemberscoredetail = new Wbmemberscoredetail();
			wbmemberscoredetail.setWbmemberscoredetailid(id);
			Log.debug(this,"根据编号"+id+"删除一条记录开始!"); 
			this.adapter.deleteById(wbmemberscoredetail);
			Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;}
	}
	
	public boolean del(Wbmemberscoredetail wbmemberscoredetail){
		try{	
			Log.debug(this,"根据value对象删除记录开始!"); 
			this.adapter.deleteById(wbmemberscoredetail);
			Log.debug(this,"根据value对象成功删除记录结束!");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据value对象删除记录出错！");
			return false;}
	}
	
	public boolean update(Wbmemberscoredetail wbmemberscoredetail){
		try{
			Log.debug(this,"修改一条记录开始!");
			this.adapter.update(wbmemberscoredetail);
			Log.debug(this,"修改一条记录成功结束!"); 
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;
		}
	}
	
	public Wbmemberscoredetail find(int id){
		Wbmemberscoredetail wbmemberscoredetail=null;
		try{
			Log.debug(this,"根据编号"+id+"查找记录开始!"); 
			// On success the adapter's result is returned as it is; on failure a new empty entity
			// is returned instead of null.
			wbmemberscoredetail = (Wbmemberscoredetail)this.adapter.getById(Wbmemberscoredetail.class,id);	
			Log.debug(this,"根据编号"+id+"查找记录成功结束!"); 
			return wbmemberscoredetail;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbmemberscoredetail();
		}
	}
	
	/**
	 * Reads every row with no owner filter; on error the empty list created above is returned.
	 */
	public List find(){
		List list=new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!"); 
			String sql = "select wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark  " +
					" from  Wbmemberscoredetail ";
			Object[] obj = new Object[]{};
			list=this.adapter.find(Wbmemberscoredetail.class, sql, obj);	
			Log.debug(this,"查找所有记录成功结束!"); 
			return list;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return list;
		}
	}
	
	/**
	 * 获取数据集合
	 * @param sql-- SQL语句
	 * @param formname--数据集合名称
	 * @param count--需要显示的每页条数
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname){
		// The other listing methods end up here; the name fields are set before InitList reads the
		// request and page size. If InitList throws, the BaseList built so far is still returned.
		BaseList baselist=new BaseList();
		try{
			baselist.setDbName(dbname);
			baselist.setFormName(formname);
			baselist.InitList(request,sql,count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	
	/**
	 * 获取数据集合
	 * @param formname- 数据集合名称
	 * @param count- 需要显示的每页条数
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname){
		BaseList baselist=new BaseList();
		try{
				String sql=	"select "+
		 "  wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark "+
		 " from "+
		 " wbmemberscoredetail";
				// Argument order selects the (request, sql, formname, ...) overload, not the
				// (request, formname, sql, ...) one that also takes display names and widths.
				baselist=getBaseList(request,sql,formname,count,dbname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;	
	}
	
	/**
	 * 获取数据集合
	 * @param formname--数据集合名称
	 * @param sql--SQL语句
   	 * @param dispname--字段名
	 * @param dispwith--字段宽度
	 * @param count
	 * @param dbname
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String dispname[],String dispwith[],int count,String dbname){
		BaseList baselist=new BaseList();;
		baselist.setFormName(formname);
		baselist.setFormName(formname);
		baselist.setDbName(dbname);
		try{
			// Hands the display names and widths to InitList together with the SQL.
			baselist.InitList(request,sql,dispname,dispwith,count);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;
	}
	
	/**
	 * 获取数据集合
	 * @param formname--数据集合名称
	 * @param dispname--显示的字段名
	 * @param dispwith --显示宽度
	 * @param count --每页显示数
	 * @param dbname --数据库连接名
	 * @return
	 */
	public BaseList getBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int count,String dbname){
		BaseList baselist=new BaseList();;	
			String sql=	"select wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark "+
							" from "+ " wbmemberscoredetail";
			baselist=getBaseList(request,formname,sql,dispname,dispwith,count,dbname);
		return baselist;
	}
	
	
	public boolean delScoreDetails(String scoretype){
		// scoretype is appended right after wbtype, so it must carry its own operator: "=2" gives
		// "... and wbtype=2".
		String sql="delete from wbmemberscoredetail where owner="+this.owner+" and wbtype"+scoretype;
		try{
			// The boolean only tells whether executeStatement threw, not how many rows were
			// removed.
			calrilin.core.db.BasePeer.executeStatement(sql,Firm.getInstance().getDbName(owner));
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	public boolean delScoreDetails(String memberid,String scoretype){
		// Same operator convention as the one-argument form; owner and memberid go through
		// StringUtil.parseInt before being concatenated.
		String sql="delete from wbmemberscoredetail where owner="+calrilin.core.StringUtil.parseInt(this.owner)+" and wbtype"+scoretype +" and wbmemberid="+calrilin.core.StringUtil.parseInt(memberid);
		try{
			calrilin.core.db.BasePeer.executeStatement(sql,Firm.getInstance().getDbName(owner));
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	public boolean detAllScoreDetails(String memberid){
		// Removes all of one member's rows for this owner, whatever their type.
		String sql="delete from wbmemberscoredetail where owner="+calrilin.core.StringUtil.parseInt(this.owner)+" and  wbmemberid="+calrilin.core.StringUtil.parseInt(memberid);
		try{
			calrilin.core.db.BasePeer.executeStatement(sql,Firm.getInstance().getDbName(owner));
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	public boolean detAllScoreDetails(){
		String sql="delete from wbmemberscoredetail where owner="+this.owner;
		try{
			calrilin.core.db.BasePeer.executeStatement(sql,Firm.getInstance().getDbName(owner));
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	public int getScore(String memberid,int type){
		// type indexes scoreTypeFilters: 0 sums all scores, 1 only positive ones, 2 only negative
		// ones; memberid "7" with type 2 ends the SQL with "wbmemberid= 7 and wbscore<0". The
		// index is read before the try, so a type outside 0 to 2 throws to the caller.
		String sql="select sum(wbscore) from wbmemberscoredetail where owner="+calrilin.core.StringUtil.parseInt(this.owner)+" and wbmemberid= "+calrilin.core.StringUtil.parseInt(memberid)+
		this.scoreTypeFilters[type];
		try{
		   Vector v=calrilin.core.db.BasePeer.executeQuery(sql,Firm.getInstance().getDbName(owner));
		   // The single SUM row comes first in the vector, and column 1 holds the total. Any
		   // exception here, including an empty vector, returns 0, the same value as a real zero
		   // total.
		   Record r=(calrilin.core.db.query.Record)v.elementAt(0);
		   int score=r.getValue(1).asInt(0);
		   return score;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return 0;
		}
	}
	
	public List getScoreDetailList(String memberid,int type){
		List list=new ArrayList();
		try{
			Log.debug(this,"查找所有记录开始!"); 
			// Same type index as getScore, but read inside the try, so a bad index yields the
			// empty list.
			String sql = "select wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark  " +
					" from  Wbmemberscoredetail where owner="+calrilin.core.StringUtil.parseInt(this.owner)+" and  wbmemberid="+calrilin.core.StringUtil.parseInt(memberid)
					+this.scoreTypeFilters[type];
			Object[] obj = new Object[]{};
			list=this.adapter.find(Wbmemberscoredetail.class, sql, obj);	
			Log.debug(this,"查找所有记录成功结束!"); 
			return list;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return list;
		}
	}
	
	public BaseList getBaseList(HttpServletRequest request,String formname,int count,int memberid){
		BaseList baselist=new BaseList();
		// The database name comes from the owner instead of a parameter, unlike the generic
		// overloads above.
		String dbname=Firm.getInstance().getDbName(owner);
		try{
				String sql=	"select "+
						 "  wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark "+
						 " from "+
						 " wbmemberscoredetail where owner="+
						 calrilin.core.StringUtil.parseInt(owner)+" and wbmemberid="+memberid;
				baselist=getBaseList(request,sql,formname,count,dbname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;	
	}
	
	public BaseList getScoreBaseList(HttpServletRequest request,String formname,int count,int memberid,String scoretype,String fristtime,String endtime){
		BaseList baselist=new BaseList();
		String dbname=Firm.getInstance().getDbName(owner);
		try{
				StringBuffer sb=new StringBuffer();
				sb.append( "select "+
						 "  wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,").
						 append( "wbscore,wbremark "+
						 " from "+
						 " wbmemberscoredetail where owner= ").
						 append(calrilin.core.StringUtil.parseInt(owner)).
						 append(" and wbmemberid=").append(memberid);
						 // "-1" means any type; other values are parsed and matched exactly, so
						 // "5" appends " and wbtype=5".
						 if(!"-1".equals(scoretype)){
							 sb.append(" and wbtype=").append(calrilin.core.StringUtil.parseInt(scoretype));
						 }
						 // The range is added only when both bounds are non-null and non-empty;
						 // "".equals(null) is false, so the null checks that follow still keep
						 // replace from running on null.
						 if(!"".equals(fristtime) && null!=fristtime && !"".equals(endtime)&& null!=endtime){
							 // Single quotes are doubled so each value stays inside its SQL string
							 // literal; between includes both ends of the range.
							 sb.append(" and (wbdatetime between '").append(fristtime.replace("'","''"))
							  .append("' and  '").append(endtime.replace("'","''")).append("')");
						 }
						 
						// Newest entries come first.
						sb.append(" order by wbdatetime desc");
						String sql=sb.toString();
				baselist=getBaseList(request,sql,formname,count,dbname);
				// Logs the SQL as the BaseList holds it after InitList.
				Log.debug(this,"查询单个会员的积分列表的sql:="+baselist.SQL);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;	
	}
	
	public BaseList getBaseList(HttpServletRequest request,String formname,int count){
		BaseList baselist=new BaseList();
		String dbname=Firm.getInstance().getDbName(owner);
		try{
				String sql=	"select "+
						 "  wbmemberscoredetailid,owner,wbmemberid,wbtype,wbdatetime,wbscore,wbremark "+
						 " from "+
						 " wbmemberscoredetail where owner="+
						 calrilin.core.StringUtil.parseInt(owner);
				baselist=getBaseList(request,sql,formname,count,dbname);
		}catch(Exception e){
			e.printStackTrace();
		}
		return baselist;	
	}
	
	public boolean clearScore(int id){
		// Matches on the row id alone with no owner condition, though the statement runs on this
		// owner's database.
		String sql="update wbmemberscoredetail set wbscore=0 where wbmemberscoredetailid="+id;
		try{
			calrilin.core.db.BasePeer.executeStatement(sql,Firm.getInstance().getDbName(owner));
			return true;
		}
		catch(Exception ex){
			// Returns false without printing the exception.
			return false;
		}
	}
	public boolean clearScore(){
		// Sets every score of this owner to zero but keeps the rows, unlike detAllScoreDetails.
		String sql="update wbmemberscoredetail set wbscore=0 where owner="+this.owner;
		try{
			String dbname=Firm.getInstance().getDbName(this.owner);
			calrilin.core.db.BasePeer.executeStatement(sql,dbname);
			return true;
		}
		catch(Exception ex){
			return false;
		}
	}
	
	
	public static void main(String[] args) {
		  
	}
}
