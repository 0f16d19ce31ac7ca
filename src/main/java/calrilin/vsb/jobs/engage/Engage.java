/*
 * Stores and reads engagement records through an Adapter bound to a database name, keeping one
 * Wbengagetable as the current record. saveEngage and updateEngage write that record, and
 * getEngageValue and deleteEngage first put a given id into it. The list methods pair each
 * engagement row with the job row it names by wbjobtableid and return EngageValueView objects.
 * total, getTotalYears and isDelete run their own queries for per-job sums, release years and
 * resume references. The no-argument constructor leaves the adapter null, so setDbName and then
 * initAdapter must run before any data call.
 */
package calrilin.vsb.jobs.engage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.db.value.Wbjobtable;

//engage数据操作类
public class Engage{

    /**
     * Read only when an Adapter is built, so changing it with setDbName has no effect until
     * initAdapter runs again.
     */
    private String dbName = null;//数据库名称

    /**
     * The current record, shared by the save, update, get and delete methods and by getEngageView.
     */
    private Wbengagetable et = null;//工作投机值对象

    private Adapter adapter = null;//数据库数据操作对象

    public Engage() {}

    public Engage(String dbName){
        this.dbName = dbName;

        adapter = new Adapter(this.dbName );
    }
	
    public Engage(String dbName,Wbengagetable et){
        this.dbName = dbName;
        this.et = et;

        adapter = new Adapter(this.dbName );
    }

    //创建对象时如果没有为构造函数提供相应的数据对象，则调用该方法完成初始化
    public void initAdapter(){
        // Always builds a new adapter, even when one already exists.
        adapter = new Adapter(dbName);
    }
    /**
     * 获取数据库名称
     * @return String
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * 设置数据库名称
     * @param dbName String
     */

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * 获取工作投机值对象
     * @return Wbengagetable
     */

    public Wbengagetable getEt() {
        return et;
    }

    /**
     * 设置工作投机值对象
     * @param et Wbengagetable
     */

    public void setEt(Wbengagetable et) {
        this.et = et;
    }

    /**
     * 将当前工作投机值对象保存到数据库中
     * @return String
     */

    public String saveEngage(){
        adapter.save(et);

        return "保存成功！";
    }

    /**
     * 更新当前工作投机值对象
     * @return String
     */

    public String updateEngage(){
        adapter.update(et);

        return "修改成功！";
    }

    /**
     * 根据工作投机值ID获取相应的工作投机值对象
     * @param engageId int
     */

    public void getEngageValue(int engageId){
        // Created on demand so that only its id has to be set before the lookup.
        if(et == null)
            et = new Wbengagetable();

        et.setWbengagetableid(engageId);

        // Replaces the current record with the object getById returns, so a later updateEngage
        // writes the loaded row.
        et = (Wbengagetable)adapter.getById(et);
    }

    /**
     * 根据工作投机值ID删除相应的工作投机值数据库记录
     * @param engageId int
     * @return String
     */

    public String deleteEngage(int engageId){
        if(et == null)
            et = new Wbengagetable();

        // Only the id is set; any other fields already on et stay in memory after the delete.
        et.setWbengagetableid(engageId);

        adapter.deleteById(et);

        return "删除成功！";
    }

    /**
     * 获取工作投机值的视图对象
     * @return EngageValueView
     */

    public EngageValueView getEngageView(){
        Wbjobtable jt = new Wbjobtable();
        // et must already be set or loaded, because its wbjobtableid picks the job to pair with.
        jt.setWbjobtableid(et.getWbjobtableid());
        jt = (Wbjobtable)adapter.getById(jt);

        EngageValueView evv = new EngageValueView(jt,et);

        return evv;
    }

    /**
     * 获取所有的投机工作
     * @return ArrayList
     */

    public ArrayList getEngages(){
        List list = null;

        list = adapter.find(Wbengagetable.class,"select * from wbengagetable",null);

        return buildEngageViews(list);
    }

    /**
     * 根据提供的查询条件将满足条件的所有工作投机显示出来
     * @param filter String
     * @return ArrayList
     */

    public ArrayList getEngages(String filter){
        List list = null;

        // filter is a complete SQL statement and is passed on as it is.
        list = adapter.find(Wbengagetable.class,filter,null);

        return buildEngageViews(list);
    }

    //为每个工作投机对象加载对应的工作对象，生成视图对象列表
    private ArrayList buildEngageViews(List list){
        // Makes one job lookup per engagement row, so n rows cost n+1 queries; the result order
        // follows the query.
        ArrayList al = new ArrayList();

        for(int i=0;i<list.size();i++){
            // This local et hides the field, so the current record is left unchanged.
            Wbengagetable et = (Wbengagetable)list.get(i);

            Wbjobtable jt = new Wbjobtable();
            jt.setWbjobtableid(et.getWbjobtableid());

            jt = (Wbjobtable)adapter.getById(jt);

            EngageValueView evv = new EngageValueView(jt,et);

            al.add(evv);
        }

        return al;
    }

    /**
     * 获取工作投机统计
     * @param jobId int
     * @return HashMap
     */
    public HashMap total(int jobId){
        // Builds one aggregate over the job's engagements with wbmessagestate 0: the row count and
        // the sums of the hoped, actual and standby numbers.
        String sqlStr = new StringBuffer().
            append("select count(*) as number,").
            append("sum(wbhopenumber) as engage,").
            append("sum(wbfactnumber) as fact,").
            append("sum(wbstandbynumber) as standby ").
            append("from wbengagetable where wbjobtableid=").
            append(jobId).
            append(" and wbmessagestate=0").toString();

        List list = adapter.find(sqlStr,null);

        HashMap hm = null;

        // Keeps the last row returned; an aggregate without GROUP BY yields a single row.
        for(Iterator it = list.listIterator();it.hasNext();){
            hm = (HashMap)it.next();
        }

        Wbjobtable jt = new Wbjobtable();

        jt.setWbjobtableid(jobId);

        jt = (Wbjobtable)adapter.getById(jt);

        // The job name and the id (as a string) go into the same map, so the caller gets the
        // totals and the job they belong to together.
        hm.put("jobName",jt.getWbjobname());

        hm.put("jobId",jt.getWbjobtableid()+"");

        return hm;
    }
	//获取发布日期中出现过的年份列表，第一项为全部信息
	public ArrayList getTotalYears(String owner){
		String sql="select distinct wbreleasedate as rd from wbengagetable where owner=";
		Vector tempvector;
		ArrayList al=new ArrayList();
		Record temprecord;
		String date,year;
		int found=0;
		al.add("全部信息");
		try{
			// owner is parsed as a long and appended as a number; a non-numeric owner throws and
			// is caught, leaving only the first entry.
			tempvector=BasePeer.executeQuery(sql+Long.parseLong(owner.trim()));
			if(tempvector!=null&&tempvector.size()>0){
				for(int i=0;i<tempvector.size();i++){
					temprecord=(Record)tempvector.get(i);
					// Reads column 1 as a string and takes its first four characters as the year;
					// a shorter value throws and ends the loop through the catch.
					date=(temprecord.getValue(1)).asString("");
					year=date.substring(0,4);
					// DISTINCT applies to whole dates, so several dates in one year reach this
					// point; this scan keeps each year once, in first-seen order.
					for(int k=0;k<al.size();k++){
						if(al.get(k).equals(year)){
							found=1;
							break;
						}
					}
					if(found==0)
						al.add(year);
					// Reset for the next row.
					found=0;
				}
			}
		}catch(Exception ex){
			// Errors are only printed, and the list built so far is returned.
			ex.printStackTrace();
		}
		
		return al;
	}
	//没有关联简历时才允许删除该工作投机
	public  boolean isDelete(int engageId) {
		try{
			// Counts the resumes that point at this engagement.
			String sql="select count(*) as num from wbresumetable where wbengagetableid="+engageId;
			List list=adapter.find(sql,null);
			HashMap hm=null;
			Iterator it=null;
			if(list!=null){
				it=list.listIterator();
			}
			int count=0;
			if(it!=null){
				while (it.hasNext()) {
					hm = (HashMap) it.next();
					// Reads the count by its alias num, treating an empty value as zero.
					String strnum=hm.get("num").toString();
					if(strnum==null||strnum.equals("")){
						strnum="0";
					}
					count=Integer.parseInt(strnum);
				}
			}
			// Deletion is allowed only when no resume refers to the engagement.
			if(count<=0){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
		}
		// Reached after any exception, so a failed query also reports true.
		return true;
	}
}
