/*
 * Stores, loads, deletes and lists job records through an Adapter bound to a database name,
 * keeping one Wbjobtable as the current record. getJobValue and deleteJob put the given id into
 * that record before calling the adapter. getTotalJobs finds the jobs that have engagements with
 * wbmessagestate 0 in two queries, and isDelete reports whether a job still has engagements.
 */
package calrilin.vsb.jobs.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.jobs.db.value.Wbjobtable;

public class Job{

    private Wbjobtable jt = null;//工作值对象

    private Adapter adapter = null;

    private String dbName = null;

    public Job(){}

    public Job(String dbName){
        this.dbName = dbName;

        adapter = new Adapter(this.dbName );
    }
    public Job(Wbjobtable jt,String dbName){
        this.jt = jt;
        this.dbName = dbName;

        adapter = new Adapter(this.dbName );
    }

    public void initAdapter(){
        // Builds the adapter only when none exists, so a later setDbName does not switch an
        // adapter that is already built.
        if(adapter == null)
            adapter = new Adapter(dbName);
    }

    /**
     * 获取当前工作值对象
     * @return Wbjobtable
     */

    public Wbjobtable getJt() {
        return jt;
    }

    /**
     * 设置工作值对象
     * @param jt Wbjobtable
     */

    public void setJt(Wbjobtable jt) {
        this.jt = jt;
    }

    /**
     * 将工作值对象保存到数据库中
     * @return String
     */

    public String saveJob(){
        adapter.save(jt);

        return "保存成功！";
    }

    /**
     * 修改工作数据库对象
     * @return String
     */

    public String updateJob(){
        adapter.update(jt);

        return "修改成功！";
     
    }

    /**
     * 跟工作值ID获取工作值对象
     * @param jobId int
     */

    public void getJobValue(int jobId){
        if(jt == null)
            jt = new Wbjobtable();

        jt.setWbjobtableid(jobId);

        // Replaces the current record with the loaded object, so updateJob then writes that row.
        jt = (Wbjobtable)adapter.getById(jt);
    }

    /**
     * 根据提供的工作值ID进行删除操作
     * @param jobId int
     * @return String
     */

    public String deleteJob(int jobId){
        if(jt == null)
            jt = new Wbjobtable();

        jt.setWbjobtableid(jobId);

        adapter.deleteById(jt);

        return "删除成功！";
    }

    /**
     * 获取相应的工作
     * @return ArrayList
     */

    public ArrayList getJobs(String owner){
        List list = null;

        // owner becomes a quoted literal with backslashes and single quotes doubled;
        // String.valueOf turns null into the text null.
        list = adapter.find(Wbjobtable.class,"select * from wbjobtable where owner='"+String.valueOf(owner).replace("\\","\\\\").replace("'","''")+"'",null);

        return (ArrayList)list;
    }

    public ArrayList getJobs(String filter,String owner){
        ArrayList list = null;

        // owner is not used here; filter is the whole statement.
        list = (ArrayList)adapter.find(Wbjobtable.class,filter,null);

        return list;
    }

    /**
     * 获取被投机公司的工作列表
     * @return ArrayList
     */

    public ArrayList getTotalJobs(){
        // Collects the distinct job ids among engagements with wbmessagestate 0.
        String sqlStr = "select distinct (wbjobtableid) as ee from wbengagetable where wbmessagestate=0";

        List list = adapter.find(sqlStr,null);

        Iterator it = list.listIterator();

        HashMap hm = null;

        String str = "";

        while(it.hasNext()){
            hm = (HashMap)it.next();

            // Builds a comma list, e.g. ids 3 and 7 give "3,7,", and the trailing comma is cut
            // below to give "3,7".
            str = str + hm.get("ee") + ",";
        }

        int len = str.length();

        ArrayList jobList = new ArrayList();
        // With no matching ids the IN list would be empty, so the second query is skipped and an
        // empty list is returned.
        if(len != 0){
            str = str.substring(0,len - 1);

            sqlStr = "select * from wbjobtable where wbjobtableid in (" + str + ")";

            jobList = (ArrayList)adapter.find(Wbjobtable.class,sqlStr,null);
        }
        return jobList;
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
	//没有关联工作投机时才允许删除该工作
	public  boolean isDelete(int jobId) {
		try{
			// Counts the engagements that point at this job.
			String sql="select count(*) as num from wbengagetable where wbjobtableid="+jobId;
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
					String strnum=hm.get("num").toString();
					if(strnum==null||strnum.equals("")){
						strnum="0";
					}
					count=Integer.parseInt(strnum);
				}
			}
			// Deletion is allowed only when no engagement refers to the job.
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
