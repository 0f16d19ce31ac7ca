/*
 * Pairs one engagement record with the job it refers to, so callers get both in one object.
 * Engage.getEngageView and Engage.buildEngageViews build these.
 */
package calrilin.vsb.jobs.engage;

import calrilin.vsb.jobs.db.value.Wbengagetable;
import calrilin.vsb.jobs.db.value.Wbjobtable;

public class EngageValueView{

    private Wbjobtable jt = null;//工作对象

    private Wbengagetable et = null;//工作投机对象

    public EngageValueView(){}

    /**
     * Stores the two references as given, without a copy.
     */
    public EngageValueView(Wbjobtable jt,Wbengagetable et){
        this.jt = jt;
        this.et = et;
    }
	
    /**
     * 获取工作投机对象
     * @return Wbengagetable
     */

    public Wbengagetable getEt() {
        return et;
    }

    /**
     * 设置工作投机对象
     * @param et Wbengagetable
     */

    public void setEt(Wbengagetable et) {
        this.et = et;
    }

    /**
     * 获取工作对象
     * @return Wbjobtable
     */

    public Wbjobtable getJt() {
        return jt;
    }

    /**
     * 设置工作对象
     * @param jt Wbjobtable
     */

    public void setJt(Wbjobtable jt) {
        this.jt = jt;
    }
}
