/*
 * Value object for a crawl task: site and type names, a description, the owner, tree and content
 * ids, a list count, a pause flag, and the field string that ReptileTaskBusiness turns into a
 * SpiderField. validate returns true for every instance and reset changes no field, so whatever
 * the setters were given is what ReptileTaskDAO stores.
 */
package calrilin.vsb.dbspider.po;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbreptiletask extends AbstractValue {

    /**
     * Starts at 0, but ReptileTaskBusiness.save inserts only when this is -1. A new task must be
     * set to -1 before saving, or save issues an update instead.
     */
    int wbreptiletaskid=0;
    String wbsitename="";
    String wbtypename="";
    /**
     * Defaults to the time the object is built, not to the time it is stored.
     */
    Date wbcreatedate=new Date();
    String wbtaskdescription="";
    int owner=0;
    int wbtreeid=0;
    int wbcontentid=-1;
    int wblistnums=0;
    int wbtaskpendding=1;//是否暂停
    /**
     * Empty by default. ReptileTaskBusiness passes it to a new SpiderField after every save and
     * init, empty or not.
     */
    String wbfieldstring="";//字段串
    public Wbreptiletask(){

    }
    public void reset() {
    }
    public boolean validate(Message message){
      return true;
    }
    public int getOwner(){
      return owner;
    }
    public int getWbcontentid(){
      return wbcontentid;
    }
    public Date getWbcreatedate(){
      return wbcreatedate;
    }
    public String getWbfieldstring(){
      return wbfieldstring;
    }
    public int getWblistnums(){
      return wblistnums;
    }
    public int getWbreptiletaskid(){
      return wbreptiletaskid;
    }
    public String getWbsitename(){
      return wbsitename;
    }
    public String getWbtaskdescription(){
      return wbtaskdescription;
    }
    public int getWbtaskpendding(){
      return wbtaskpendding;
    }
    public String getWbtypename(){
      return wbtypename;
    }
    public int getWbtreeid(){
      return wbtreeid;
    }
    public void setOwner(int owner){
      this.owner=owner;
    }
    public void setWbcontentid(int wbcontentid){
      this.wbcontentid=wbcontentid;
    }
    public void setWbcreatedate(Date wbcreatedate){
      this.wbcreatedate=wbcreatedate;
    }
    public void setWbfieldstring(String wbfieldstring){
      this.wbfieldstring=wbfieldstring;
    }
    public void setWblistnums(int wblistnums){
      this.wblistnums=wblistnums;
    }
    public void setWbreptiletaskid(int wbreptiletaskid){
      this.wbreptiletaskid=wbreptiletaskid;
    }
    public void setWbsitename(String wbsitename){
      this.wbsitename=wbsitename;
    }
    public void setWbtaskdescription(String wbtaskdescription){
      this.wbtaskdescription=wbtaskdescription;
    }
    public void setWbtaskpendding(int wbtaskpendding){
      this.wbtaskpendding=wbtaskpendding;
    }
    public void setWbtypename(String wbtypename){
      this.wbtypename=wbtypename;
    }
    public void setWbtreeid(int wbtreeid){
      this.wbtreeid=wbtreeid;
    }
}
