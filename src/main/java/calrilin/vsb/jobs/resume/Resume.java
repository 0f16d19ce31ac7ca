/*
 * Holds one resume value object and a database adapter for a named database, and uses the adapter
 * to save, update, delete and load resume rows. A resume view follows ids across three tables: the
 * resume's engagement id loads an engagement row, whose job id loads a job row, and the three rows
 * are wrapped in a ResumeValueView. The no-argument constructor leaves the adapter null until
 * setDbName and then initAdapter are called.
 */
package calrilin.vsb.jobs.resume;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.db.value.Wbjobtable;
import calrilin.vsb.jobs.db.value.Wbresumetable;

public class Resume {
  private String dbName = null;
  private Wbresumetable rt = null;   //简历值对象
  private Adapter adapter = null;

  public Resume() {
  }

  public Resume(String dbName) {
    this.dbName = dbName;
    this.adapter = new Adapter(this.dbName);
  }

  public Resume(String dbName, Wbresumetable rt) {
    this.dbName = dbName;
    this.rt = rt;
    this.adapter = new Adapter(this.dbName);
  }

  /**
   * Creates the adapter only when none exists, so calling setDbName after an adapter is built does
   * not change the database it uses.
   */
  public void initAdapter() {
    if (this.adapter == null)
      this.adapter = new Adapter(this.dbName);
  }

  public String getDbName() {
    return dbName;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }

  public Wbresumetable getRt() {
    return rt;
  }

  public void setRt(Wbresumetable rt) {
    this.rt = rt;
  }

  public String saveResume() {
    this.adapter.save(this.rt);
    return "保存成功！";
  }

  public String updateResume() {
    this.adapter.update(this.rt);
    return "修改成功！";
  }

  /**
   * If a resume is already held, its id is replaced by resumeId before the delete.
   */
  public String deleteResume(int resumeId) {
    if (this.rt == null) {
      this.rt = new Wbresumetable();
    }

    this.rt.setWbresumetableid(resumeId);
    this.adapter.deleteById(this.rt);
    return "删除成功！";
  }

  public void getResumeValue(int resumeId){
    if (this.rt == null)
      this.rt = new Wbresumetable();
    this.rt.setWbresumetableid(resumeId);
    // Replaces the held object with whatever the adapter returns, so the loaded row is read
    // afterwards through getRt.
    this.rt = (Wbresumetable)this.adapter.getById(this.rt);
  }

  public ResumeValueView getResumeView() {
    ResumeValueView rvv = null;

    Wbengagetable et = new Wbengagetable(); //value for table wbengagetable
    et.setWbengagetableid(this.rt.getWbengagetableid());
    et = (Wbengagetable)this.adapter.getById(et);
    Wbjobtable jt = new Wbjobtable();
    jt.setWbjobtableid(et.getWbjobtableid());
    jt = (Wbjobtable)this.adapter.getById(jt);
    rvv = new ResumeValueView(this.rt, et, jt);
    return rvv;
  }

  public ArrayList getResumes() {
    List list = null;
    list =  this.adapter.find(Wbresumetable.class,
                              "select * from wbresumetable", null);

    return this.buildResumeViews( list);
  }

  /**
   * The filter string is passed as the whole query text, not as a condition added to one.
   */
  public ArrayList getResumes(String filter) {
    List list = null;
    list = this.adapter.find(Wbresumetable.class,
                             filter, null);
    return this.buildResumeViews(list);
  }

  /**
   * Makes two getById calls per row, engagement then job, since the job id is only known from the
   * loaded engagement row.
   */
  private ArrayList buildResumeViews(List list) {
    ArrayList al = new ArrayList();
    for(int i = 0; i < list.size(); i++){
      Wbresumetable rt = (Wbresumetable) list.get(i);
      Wbengagetable et = new Wbengagetable();
      et.setWbengagetableid(rt.getWbengagetableid());
      et = (Wbengagetable)this.adapter.getById(et);
      Wbjobtable jt = new Wbjobtable();
      jt.setWbjobtableid(et.getWbjobtableid());
      jt = (Wbjobtable)this.adapter.getById(jt);
      ResumeValueView rvv = new ResumeValueView(rt, et, jt);
      al.add(rvv);
    }
    return al;
  }
}
