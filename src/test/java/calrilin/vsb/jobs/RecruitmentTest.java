/*
 * Runs the recruitment module through posting a job, opening an engagement for it, and saving an
 * applicant's resume against that engagement. It then lists applicants together with their job and
 * totals the postings per job. Each save fills the new id into the value object it was given, and
 * the next step links to that id. A job or engagement that still has dependants reports that it
 * cannot be deleted.
 */
package calrilin.vsb.jobs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.db.value.Wbjobtable;
import calrilin.vsb.jobs.db.value.Wbresumetable;
import calrilin.vsb.jobs.engage.Engage;
import calrilin.vsb.jobs.job.Job;
import calrilin.vsb.jobs.resume.Resume;
import calrilin.vsb.jobs.resume.ResumeValueView;

/** Recruitment: a job is posted, a visitor applies, the applicants are listed per posting. */
public class RecruitmentTest extends AppTestBase {

    @Test
    public void jobIsPostedAppliedForAndListed() throws Exception {
        int owner = Integer.parseInt(VsbTests.site());
        Wbjobtable jt = new Wbjobtable();
        jt.setOwner(owner);
        jt.setWbjobname("编辑 " + System.nanoTime());
        Job job = new Job(jt, "vsb");
        // saveJob writes jt and fills in its id, which is read just below.
        job.saveJob();
        int jobId = jt.getWbjobtableid();
        assertTrue(jobId > 0);

        Wbengagetable et = new Wbengagetable();
        et.setOwner(owner);
        et.setWbjobtableid(jobId);
        // The hoped-for number 3 is the value that total reports under "engage" below.
        et.setWbhopenumber(3);
        Engage engage = new Engage("vsb", et);
        engage.saveEngage();
        int engageId = et.getWbengagetableid();
        // The job has an engagement, so isDelete is false.
        assertFalse("a job with postings is kept", job.isDelete(jobId));

        Wbresumetable rt = new Wbresumetable();
        rt.setOwner(owner);
        rt.setWbengagetableid(engageId);
        rt.setWbpersonname("李四");
        new Resume("vsb", rt).saveResume();
        // The engagement has an applicant, so it is kept too.
        assertFalse(engage.isDelete(engageId));

        // getResumes runs the given SQL and pairs each resume with its job.
        ArrayList applicants = new Resume("vsb").getResumes("select * from wbresumetable where wbpersonname='李四'");
        assertEquals(1, applicants.size());
        ResumeValueView view = (ResumeValueView) applicants.get(0);
        assertEquals("李四", view.getRt().getWbpersonname());
        assertEquals(jt.getWbjobname(), view.getJt().getWbjobname());
        // total gives a map with the number under "engage" and the job's name under "jobName".
        HashMap total = engage.total(jobId);
        assertEquals("3", String.valueOf(total.get("engage")));
        assertEquals(jt.getWbjobname(), total.get("jobName"));
    }
}
