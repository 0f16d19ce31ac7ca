/*
 * Maps numeric task type ids to the fully qualified names of their scheduled job classes, using a
 * table that the constructor fills with string keys.
 */
package calrilin.vsb.site.plan;

import java.util.Hashtable;

/**
 * 此Bean用来管理计划任务的类型
 */

public class Task {
    public static final int TASK_ID_PUBLISH = 1;    
    public static final int TASK_ID_STATISTIC = 2;
    public static final int TASK_ID_BACKUP = 3;
    public static final int TASK_ID_COLLECT = 4;
	
    public static final String TASK_CLASS_PUBLISH =
        "calrilin.vsb.site.task.ScheduledPublish";    
    public static final String TASK_CLASS_STATISTIC =
        "calrilin.vsb.site.task.ScheduledStatistic";
    public static final String TASK_CLASS_BACKUP =
        "calrilin.vsb.site.task.ScheduledBackup";
    public static final String TASK_CLASS_COLLECT =
        "calrilin.vsb.site.task.ScheduledCollect";
    
    /**
     * Keyed by the id written as a string, so getClassName converts the int before the lookup.
     */
    public Hashtable m_task_id_class = new Hashtable();
    public Task() {
        m_task_id_class.put(String.valueOf(TASK_ID_BACKUP), TASK_CLASS_BACKUP);
        m_task_id_class.put(String.valueOf(TASK_ID_STATISTIC),
                            TASK_CLASS_STATISTIC);
        m_task_id_class.put(String.valueOf(TASK_ID_PUBLISH), TASK_CLASS_PUBLISH);
        m_task_id_class.put(String.valueOf(TASK_ID_COLLECT), TASK_CLASS_COLLECT);
    }
    
    /**
     * An id of 0 or below gives an empty string. A positive id with no entry, such as 5, gives
     * null.
     */
    public String getClassName(int id) {
        if (id <= 0) {
            return "";
        } else {
            return (String)m_task_id_class.get(String.valueOf(id));
        }
    }

    public static void main(String[] args) {
        new Task();
    }

}
