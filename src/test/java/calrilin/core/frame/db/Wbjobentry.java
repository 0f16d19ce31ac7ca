package calrilin.core.frame.db;

/** Test value class of the framework table wbjobentry (the class name is the table name). */
public class Wbjobentry implements Value {
    private int jobid;
    private int hour;
    private String task;

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
