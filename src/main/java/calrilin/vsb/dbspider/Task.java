package calrilin.vsb.dbspider;

import java.util.ArrayList;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;

/**
 * Runs one crawl task on its own thread. It reads rows a page at a time and saves each row not
 * already recorded for this owner and task.
 */
public class Task implements Runnable {

    private ArrayList taskList;
    SpiderField spiderField = null;
    private TaskContext taskContext;

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    /**
     * listNums counts rows consumed, skipped duplicates included, and is the read position for the
     * next page. recordNums counts the other rows, including failed saves.
     */
    int listNums = 0;
    int recordNums = 0;
    public static final int EACH_REPTILENUM = 100;
    Adapter adapter = null;

    public Task(TaskContext taskContext) {
        this.taskContext = taskContext;
        this.adapter = taskContext.getAdapter();
        spiderField = new SpiderField(taskContext.getWbreptiletask().getWbfieldstring());
    }

    public Task() {

    }

    public TaskContext getTaskContext() {
        return this.taskContext;
    }

    public boolean testThreadStopped(String stopSpot) {

        if (this.taskContext.getStatus().equals("正在停止")) {
            taskContext.addMessage("", "任务在" + stopSpot + "处中止\n");
            return true;
        }

        return false;

    }

    /**
     * listNums is passed with the page size, so it has to equal the rows already handled, or rows
     * are skipped or read twice.
     */
    private Vector queryPage() throws Exception {
    	String sql = this.spiderField.getAssignValue("wbsqltj");
    	String dbname = this.spiderField.getAssignValue("dbname");
    	Vector rs = BasePeer.executeQuery(sql,this.listNums,EACH_REPTILENUM,dbname,false);
        return rs;
    }

    /**
     * Status becomes "执行中" here. The finally block sets "停止" if a stop was requested, and "执行完毕"
     * otherwise, which also covers runs ended by an error.
     */
    public void run() {

    	try {
	        try {
	            this.taskContext.setStatus("执行中");
	    		// Each run restarts from the first row.
	    		this.listNums = 0;
	            this.taskContext.addMessage("", "开始抓取 " + this.taskContext.getSiteName());
	
	            Vector rs = null;
	            while (true) {
	
	                rs = queryPage();
	                if (rs.size() <= 0){
	                	break;
	                }
	
	                saveRecords(
	                        rs);
	
	                // A limit of -1 means no limit. With a limit of 50 the loop ends once listNums
	                // reaches 49. The Integer.MAX_VALUE set in saveRecords also ends the loop
	                // here.
	                if (taskContext.getWbreptiletask().getWblistnums() != -1 &&
	                    this.listNums >=
	                    taskContext.getWbreptiletask().getWblistnums() - 1) {
	                    break;
	                }
	
	                taskContext.refreshTask();
	
	            }
	
	
	        } catch (Exception ex) {
	
	            try {
	                taskContext.addMessage("",
	                                       this.taskContext.getSiteName() + "执行过程中发生错误：" +
	                                       ex.toString() + "被终止执行。");
	            } catch (Exception ex1) {
	            }
	
	            ex.printStackTrace();
	        }
    	}
    	finally {
            try {
                if (this.taskContext.getStatus().equals("正在停止")) {
                    taskContext.addMessage("", this.taskContext.getSiteName() + "被终止");
                    taskContext.setStatus("停止");
                }
                else {
                    taskContext.addMessage("",
                                           this.taskContext.getSiteName() + "执行完成");
                    taskContext.setStatus("执行完毕");
                }

            } catch (Exception ex1) {
            }
        
    	}
        
    }

    /**
     * Joins the values with "$". For example, fields a,b holding "x" and "y" give "x$y". A null
     * field list gives an empty result.
     */
    private String buildUniqueValue(Record graspNews, String[] uniqueField) throws
            DataSetException {

        StringBuffer ret = new StringBuffer();
        for (int i = 0; uniqueField != null && i < uniqueField.length; i++) {

            if (i > 0) {
                ret.append("$");
            }

            ret.append(graspNews.getValue(uniqueField[i]).asString(""));

        }

        return ret.toString();

    }


    /**
     * Any wbkeyrecord row with this key for the same owner and task id counts as already saved.
     */
    private boolean isRecordSaved(String uniqueValue) {
        ArrayList ret = (ArrayList) adapter.find(
                                          "select * from wbkeyrecord where wborgkeyvalue=? and owner=" +
                                          taskContext.getWbreptiletask().getOwner() +
                                          " and wbreptiletaskid=" +
                                          taskContext.getWbreptiletask().getWbreptiletaskid(),
                                          new Object[] {uniqueValue});

        if (ret.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    private void saveRecords(Vector rs) {

        String[] uniqueFields = StringUtil.stringToArray(spiderField.getAssignValue("wbuniquefield"), ',');
        for (int i = 0; i < rs.size(); i++) {
        	try {
	            Record rcrd = (Record) rs.get(i);
	            String uniqueValue = buildUniqueValue(rcrd, uniqueFields);
	
	            // 此处应该结合时间判断
	            if (isRecordSaved(uniqueValue)) {
	                // Duplicates still advance listNums, so the next page starts past them.
	                listNums++;
	                continue;
	            }
	
	            DetailService detailService = new DetailService(this.taskContext,
	                    rcrd);
	            detailService.save(adapter,uniqueValue);
	
	            // This is checked before listNums is incremented. With a limit of 10, the row seen
	            // at listNums 9 is saved and then the task ends, 10 rows in all.
	            if (this.taskContext.getWbreptiletask().getWblistnums() != -1 &&
	                    this.listNums >= this.taskContext.getWbreptiletask().getWblistnums() - 1) {
	                this.taskContext.addMessage("", this.taskContext.getSiteName() +
	                                                "抓取条数已达到任务设置的最大限制，任务完成。");
	                // 停止下次循环
	                this.listNums = Integer.MAX_VALUE;
	                // The break skips the increments below, so listNums stays at Integer.MAX_VALUE
	                // without overflowing.
	                break;
	            }
	
	            taskContext.refreshTask();
        	}
        	catch(Exception ex) {
        		// A failing row is only printed. It is still counted, and the loop moves on.
        		ex.printStackTrace();
        	}

            this.listNums++;
            this.recordNums++;
        }

        // recordNums is not reset between pages, so this is the running total for this task.
        this.taskContext.addMessage("", this.taskContext.getSiteName() + "内容链接抓取完成，共抓取" + recordNums + "条");

    }

}
