/*
 * Holds one record of twenty-two fields (thirteen Strings, five ints, three Dates and one float)
 * as a bean on AbstractValue, with one getter and setter per field and no checks in any of them.
 * Defaults are "", 0 and the construction time, so an object from either constructor is complete,
 * but all its dates read as the moment it was built. reset does nothing and validate accepts any
 * state, so the record holds exactly what the setters stored.
 */
package calrilin.vsb.jobs.db.value;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbresumetable extends AbstractValue {
    /**
     * A float keeps about seven significant digits, so 12345.67 is held as 12345.669921875, and
     * larger amounts lose their fractional part sooner.
     */
    float wbexpectsalary = 0;
    /**
     * This date, the apply date and the birthday are each set when the object is built, so an
     * unset birthday looks like today.
     */
    Date wbgraduatedate = new Date();
    /**
     * Same name and type as the id field of Wbengagetable; nothing in this class checks that such
     * a row exists.
     */
    int wbengagetableid = 0;
    int wbworkyears = 0;
    String wbpersonemail = "";
    String wbintroduceself = "";
    int wbresumestate = 0;
    String wbworkexperience = "";
    int wbresumetableid = 0;
    String wbforeignlanguage = "";
    String wbpersonaddress = "";
    String wbdegree = "";
    String wbpersonname = "";
    String wbgraduateuniversity = "";
    String wbspecialty = "";
    String wbbornaddress = "";
    /**
     * Package access, like every field here, so code in the same package can change it without the
     * setter.
     */
    int owner = 0;
    Date wbapplydate = new Date();
    String wbinterest = "";
    String wbpersoncontact = "";
    Date wbpersonbirthday = new Date();
    String wbpersonsex = "";

    public Wbresumetable() {
    }

    /**
     * Sets only wbresumetableid; the other twenty-one fields keep their defaults.
     */
    public Wbresumetable(int wbresumetableid) {
        this.wbresumetableid = wbresumetableid;
    }
    /**
     * Empty, so nothing is cleared and this call cannot bring the object back to its defaults.
     */
    public void reset() {

    }
        /**
         * Returns true and leaves msg untouched, so an empty name or a negative wbworkyears
         * passes.
         */
        public boolean validate(Message msg) {
            return true;
        }
    public float getWbexpectsalary() {
        return wbexpectsalary;
    }

    public void setWbexpectsalary(float wbexpectsalary) {
        this.wbexpectsalary = wbexpectsalary;
    }

    public Date getWbgraduatedate() {
        return wbgraduatedate;
    }

    public void setWbgraduatedate(Date wbgraduatedate) {
        this.wbgraduatedate = wbgraduatedate;
    }

    public int getWbengagetableid() {
        return wbengagetableid;
    }

    public void setWbengagetableid(int wbengagetableid) {
        this.wbengagetableid = wbengagetableid;
    }

    public int getWbworkyears() {
        return wbworkyears;
    }

    public void setWbworkyears(int wbworkyears) {
        this.wbworkyears = wbworkyears;
    }

    public String getWbpersonemail() {
        return wbpersonemail;
    }

    public void setWbpersonemail(String wbpersonemail) {
        this.wbpersonemail = wbpersonemail;
    }

    public String getWbintroduceself() {
        return wbintroduceself;
    }

    public void setWbintroduceself(String wbintroduceself) {
        this.wbintroduceself = wbintroduceself;
    }

    public int getWbresumestate() {
        return wbresumestate;
    }

    public void setWbresumestate(int wbresumestate) {
        this.wbresumestate = wbresumestate;
    }

    public String getWbworkexperience() {
        return wbworkexperience;
    }

    public void setWbworkexperience(String wbworkexperience) {
        this.wbworkexperience = wbworkexperience;
    }

    public int getWbresumetableid() {
        return wbresumetableid;
    }

    public void setWbresumetableid(int wbresumetableid) {
        this.wbresumetableid = wbresumetableid;
    }

    public String getWbforeignlanguage() {
        return wbforeignlanguage;
    }

    public void setWbforeignlanguage(String wbforeignlanguage) {
        this.wbforeignlanguage = wbforeignlanguage;
    }

    public String getWbpersonaddress() {
        return wbpersonaddress;
    }

    public void setWbpersonaddress(String wbpersonaddress) {
        this.wbpersonaddress = wbpersonaddress;
    }

    public String getWbdegree() {
        return wbdegree;
    }

    public void setWbdegree(String wbdegree) {
        this.wbdegree = wbdegree;
    }

    public String getWbpersonname() {
        return wbpersonname;
    }

    public void setWbpersonname(String wbpersonname) {
        this.wbpersonname = wbpersonname;
    }

    public String getWbgraduateuniversity() {
        return wbgraduateuniversity;
    }

    public void setWbgraduateuniversity(String wbgraduateuniversity) {
        this.wbgraduateuniversity = wbgraduateuniversity;
    }

    public String getWbspecialty() {
        return wbspecialty;
    }

    public void setWbspecialty(String wbspecialty) {
        this.wbspecialty = wbspecialty;
    }

    public String getWbbornaddress() {
        return wbbornaddress;
    }

    public void setWbbornaddress(String wbbornaddress) {
        this.wbbornaddress = wbbornaddress;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public Date getWbapplydate() {
        return wbapplydate;
    }

    public void setWbapplydate(Date wbapplydate) {
        this.wbapplydate = wbapplydate;
    }

    public String getWbinterest() {
        return wbinterest;
    }

    public void setWbinterest(String wbinterest) {
        this.wbinterest = wbinterest;
    }

    public String getWbpersoncontact() {
        return wbpersoncontact;
    }

    public void setWbpersoncontact(String wbpersoncontact) {
        this.wbpersoncontact = wbpersoncontact;
    }

    /**
     * Returns the stored Date object itself; calling setTime on it alters this record without
     * going through the setter.
     */
    public Date getWbpersonbirthday() {
        return wbpersonbirthday;
    }

    public void setWbpersonbirthday(Date wbpersonbirthday) {
        this.wbpersonbirthday = wbpersonbirthday;
    }

    public String getWbpersonsex() {
        return wbpersonsex;
    }

    /**
     * Plain text with no fixed set of values enforced; null is stored as given.
     */
    public void setWbpersonsex(String wbpersonsex) {
        this.wbpersonsex = wbpersonsex;
    }
}
