/*
 * Runs scheduled jobs by job id: one handler makes a backup, one restores a site from saved data,
 * and one exports a child site through SiteBackupManager. Each handler looks up the task
 * parameters and cycle through PlanManage on the vsb database, does its work, and then deletes the
 * plan when the cycle is PlanManage.EXEONCE. Exceptions are logged and not rethrown. The backup
 * and siteSetup objects and the cycle field belong to the instance and carry over between calls.
 */
package calrilin.vsb.backup;

import calrilin.core.Log;
import calrilin.core.schedule.JobEntry;
import calrilin.vsb.plan.PlanManage;
import calrilin.vsb.plan.SplitString;
import calrilin.vsb.template.SiteBackupManager;

/**
 * <p>Description: 计划任务的Plan类，判断是什么任务并执行</p>
 */

public class Plan {
    /** 默认的sql数据库 */
    public String dbName = "vsb";
    /**
     * Reused by every doScheduledJob call, so settings from one run stay until the next run
     * overwrites them.
     */
    VsbBackup backup = new VsbBackup();
	SiteBackupManager siteSetup = new SiteBackupManager();
    public String wbjobid;

    /** 调度方式 */
    private String cycle = "";
    public static void main(String[] args) {
        new Plan();
    }

    public void doScheduledJob(JobEntry job) {
        try {
            int jobid = job.getIdAsInt();

            PlanManage manage = new PlanManage();
            manage.setDbName("vsb");
            try {

                // Cleared first so a value left by an earlier job cannot trigger deletion when the
                // lookups fail; in that case the plan is kept.
                cycle = "";
                String taskparas = manage.getTaskParas(jobid);
                cycle = manage.getTaskCycle(jobid);
                String backuptype = "";
                String owner = "";
                String incbackup = "false";// 默认为非增量备份

                // An empty parameter string skips the backup, but the one-time cleanup below still
                // runs.
                if (!taskparas.equals("")) {
                    //计算taskparas中的重要参数
                    SplitString split = new SplitString();
                    split.doSplit(taskparas);
                    backuptype = split.getParameter("backupType");
                    owner = split.getParameter("owner");
                    incbackup = split.getParameter("incbackup");
                    if (incbackup == null) {
                        incbackup = "false";
                    }

                    // A wildcard owner is replaced by owner 1.
                    if (owner.equals("*"))
                        owner = "1";

                    backup.setOwner(owner);
                    backup.setBackupType(backuptype);
                    // Owner and type are set first, then the path setters run in this order, all
                    // before backup().
                    backup.setOutFilePath();
                    backup.setTempPath();
                    backup.setConfigPath();
                    if (incbackup.equals("true")) {
                        backup.setIsIncBackup(true);
                    } else {
                        backup.setIsIncBackup(false);
                    }
                    backup.backup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.error("plan-doSchedulejob error" + e.toString());
            }

            // Runs even when the backup threw, as long as the cycle was read; a failed delete is
            // ignored.
            if (cycle != null && cycle.equals(PlanManage.EXEONCE)) {
                // 一次性任务执行后删除计划
                try {
                    manage.deletePlan(jobid);
                } catch (Exception e) {}
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.error("do schedule statistic error:" + e.toString());
        }

    }
    //comeback
public void doScheduledJobComeback(JobEntry job) {
    try {
        int jobid = job.getIdAsInt();

        PlanManage manage = new PlanManage();
        manage.setDbName("vsb");
        try {

            cycle = "";
    		String taskparas = manage.getTaskParas(jobid);
            cycle = manage.getTaskCycle(jobid);
            String comebackdata = "";
            String owner = "";
            if (!taskparas.equals("")) {
                //计算taskparas中的重要参数
                SplitString split = new SplitString();
                split.doSplit(taskparas);

                comebackdata = split.getParameter("comebackdata");
                owner = split.getParameter("owner");
                // Without an owner no restore runs, and the message goes to standard output rather
                // than the log.
                if(owner!=null && !owner.equals("")){
					siteSetup.setOwnername(owner);
					siteSetup.setup(comebackdata);
				}else{
					System.out.println("owner为空！");
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error("plan-doSchedulejob error" + e.toString());
        }

        if (cycle != null && cycle.equals(PlanManage.EXEONCE)) {
            // 一次性任务执行后删除计划
            try {
                manage.deletePlan(jobid);
            } catch (Exception e) {}
        }
    } catch (Exception e) {
        e.printStackTrace();
        Log.error("do schedule statistic error:" + e.toString());
    }
}
	public void doScheduledJobChild(JobEntry job) {
		try {
			int jobid = job.getIdAsInt();
			PlanManage manage = new PlanManage();
			SiteBackupManager manager = new SiteBackupManager();
			manage.setDbName("vsb");
			try {
				
				cycle = "";
				String ownername = manage.getTaskOwnerNameParas(jobid);
				cycle = manage.getTaskCycle(jobid);
				// An empty owner name means nothing is exported.
				if (!ownername.equals("")) {
                    manager.setOwnername(ownername);
					manager.doExportChild();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.error("plan-doSchedulejob error" + e.toString());
			}

			if (cycle != null && cycle.equals(PlanManage.EXEONCE)) {
				// 一次性任务执行后删除计划
				try {
					manage.deletePlan(jobid);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("do schedule statistic error:" + e.toString());
		}
	}
    /**
     * getJobid
     *
     * @return String
     */
    public String getJobid() {
        return wbjobid;
    }

}
