/*
 * Holds a resume row together with its engagement row and, when built with the three-argument
 * constructor, its job row, for display as one item; the two-argument constructor leaves the job
 * row null.
 */
package calrilin.vsb.jobs.resume;

import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.db.value.Wbjobtable;
import calrilin.vsb.jobs.db.value.Wbresumetable;

public class ResumeValueView {
  private Wbresumetable rt = null;
  private Wbengagetable et = null;
  private Wbjobtable jt = null;

  public ResumeValueView(Wbresumetable rt, Wbengagetable et) {
    this.rt = rt;
    this.et = et;
  }

  public ResumeValueView(Wbresumetable rt, Wbengagetable et, Wbjobtable jt) {
    this.rt = rt;
    this.et = et;
    this.jt = jt;
  }

  public Wbengagetable getEt() {
    return et;
  }

  public void setEt(Wbengagetable et) {
    this.et = et;
  }

  public Wbjobtable getJt() {
    return jt;
  }

  public void setJt(Wbjobtable jt) {
    this.jt = jt;
  }

  public Wbresumetable getRt() {
    return rt;
  }

  public void setRt(Wbresumetable rt) {
    this.rt = rt;
  }
}
