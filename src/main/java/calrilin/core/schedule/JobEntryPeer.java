/*
 * Maps JobEntry objects to rows of a job table in the database "default" and back, through
 * BasePeer and Criteria. Every method asks table() for the table name on each call, so a change of
 * the schedule.table setting applies from the next call. Insert and update share criteria(), which
 * fills the seven data columns as qualified names (table.column). toJob() turns a fetched Record
 * back into a JobEntry, passing -1 or "" as the fallback to the Record's value readers.
 */
package calrilin.core.schedule;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

/**
 * Stores the JobEntry rows of table wbjobentry (its name may be changed by schedule.table) in
 * the database "default".
 */
public class JobEntryPeer {
    public static final String DB_NAME = "default";

    static String table() {
        String t = CalrilinResources.getString("schedule.table", "wbjobentry");
        // A missing, empty or whitespace-only setting falls back to wbjobentry, and a set name is
        // used trimmed, so " jobs " gives "jobs".
        return t == null || t.trim().equals("") ? "wbjobentry" : t.trim();
    }

    /** the stored job of that id, or null */
    public static JobEntry getJob(int id) throws Exception {
        Criteria c = new Criteria(DB_NAME);
        c.add(table() + ".jobid", id);
        Vector v = BasePeer.doSelect(c);
        // Only the first matching row is used, and no row gives null rather than an exception.
        return v.size() == 0 ? null : toJob((Record) v.elementAt(0));
    }

    /** all stored jobs */
    public static Vector getJobs() throws Exception {
        // Reads every row with no Criteria, in the order the database returns them.
        Vector rows = BasePeer.executeQuery("select * from " + table(), DB_NAME);
        Vector jobs = new Vector();
        for (int i = 0; i < rows.size(); i++)
            jobs.addElement(toJob((Record) rows.elementAt(i)));
        return jobs;
    }

    /** stores a new job; its id is the new key */
    public static void doInsert(JobEntry job) throws Exception {
        Object key = BasePeer.doInsert(criteria(job));
        // The key returned by the insert is written back, so the caller's object carries its new
        // id afterwards.
        job.setId(key);
    }

    public static void doUpdate(JobEntry job) throws Exception {
        Criteria c = criteria(job);
        // criteria() holds no jobid column, so the job's id is added here next to the seven data
        // columns.
        c.add(table() + ".jobid", job.getId());
        BasePeer.doUpdate(c);
    }

    public static void doDelete(JobEntry job) throws Exception {
        Criteria c = new Criteria(DB_NAME);
        c.add(table() + ".jobid", job.getId());
        BasePeer.doDelete(c);
    }

    private static Criteria criteria(JobEntry job) {
        String t = table();
        Criteria c = new Criteria(DB_NAME);
        c.add(t + ".minute", job.getMinute());
        c.add(t + ".hour", job.getHour());
        c.add(t + ".weekday", job.getWeekday());
        c.add(t + ".day_of_month", job.getDay_of_month());
        c.add(t + ".startdate", job.getStartDate());
        c.add(t + ".task", job.getTask());
        c.add(t + ".description", job.getDescription());
        return c;
    }

    private static JobEntry toJob(Record r) throws Exception {
        // The four schedule fields get -1 as fallback and the start date "", while task is read
        // with no fallback.
        JobEntry job = new JobEntry(r.getValue("minute").asInt(-1), r.getValue("hour").asInt(-1),
                r.getValue("weekday").asInt(-1), r.getValue("day_of_month").asInt(-1),
                r.getValue("startdate").asString(""), r.getValue("task").asString());
        job.setDescription(r.getValue("description").asString(""));
        // The id comes from the jobid column, which criteria() never writes.
        job.setId(r.getValue("jobid").asInt());
        return job;
    }
}
