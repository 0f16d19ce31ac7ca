/*
 * Holds a response record: text, a flag, a client ip string, the ids of a tree node, a news item
 * and a common user, an owner, a top value and a date. Fields are mutable and reached through
 * plain getters and setters; validate accepts any state and reset changes nothing.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbresp extends AbstractValue {
    public Wbresp() {

    }

    /**
     * Sets only the id; wbrespdate is still stamped with the construction time by its initializer.
     */
    public Wbresp(int wbrespid) {
        this.wbrespid = wbrespid;
    }

    String wbflag = "";
    String wbrespcontent = "";
    /**
     * Initialized when the object is constructed, so a response built without setWbrespdate is
     * dated at its creation, not at the moment it is stored.
     */
    Date wbrespdate = new Date();
    int wbtreeid = 0;
    int owner = 0;
    String wbip = "";
    int wbnewsid = 0;
    int wbrespid = 0;
    int wbcommonuserid=0;
    int wbtop=0;
    public String getWbflag() {
        return wbflag;
    }

    public void setWbflag(String wbflag) {
        this.wbflag = wbflag;
    }

    public String getWbrespcontent() {
        return wbrespcontent;
    }

    public void setWbrespcontent(String wbrespcontent) {
        this.wbrespcontent = wbrespcontent;
    }

    /**
     * Returns the stored Date instance itself, so a caller that mutates it changes this record's
     * date too.
     */
    public Date getWbrespdate() {
        return wbrespdate;
    }

    public void setWbrespdate(Date wbrespdate) {
        this.wbrespdate = wbrespdate;
    }

    public int getWbtreeid() {
        return wbtreeid;
    }

    public void setWbtreeid(int wbtreeid) {
        this.wbtreeid = wbtreeid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getWbip() {
        return wbip;
    }

    public void setWbip(String wbip) {
        this.wbip = wbip;
    }

    public int getWbnewsid() {
        return wbnewsid;
    }

    public void setWbnewsid(int wbnewsid) {
        this.wbnewsid = wbnewsid;
    }

    public int getWbrespid() {
        return wbrespid;
    }

    public void setWbrespid(int wbrespid) {
        this.wbrespid = wbrespid;
    }

    public int getWbcommonuserid() {
        return wbcommonuserid;
    }

    public int getWbtop() {
        return wbtop;
    }

    public void setWbcommonuserid(int wbcommonuserid) {
        this.wbcommonuserid = wbcommonuserid;
    }

    public void setWbtop(int wbtop) {
        this.wbtop = wbtop;
    }

    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

}
