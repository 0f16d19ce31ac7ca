/*
 * Holds one wbbusdept row as the fields wbbusdeptid, owner, wbdepname, wbdepcreatdate and wborder,
 * each with a getter and setter that store values unchanged. ChiefDWR joins on this table's
 * wbbusdeptid to find a department's types.
 */
package calrilin.vsb.chief.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//业务部门设定
public class Wbbusdept extends AbstractValue  {
    public Wbbusdept() {
    }
    int wbbusdeptid = 0;
    public void setWbbusdeptid(int wbbusdeptid){
        this.wbbusdeptid=wbbusdeptid;
        }
    public int getWbbusdeptid(){
      return this.wbbusdeptid;
      }
    int owner = 0;
    public void setOwner(int owner){
        this.owner=owner;
        }
    public int getOwner(){
      return this.owner;
      }
    String wbdepname = "";
    public void setWbdepname(String wbdepname){
        this.wbdepname=wbdepname;
        }
    public String getWbdepname(){
      return this.wbdepname;
      }
    /**
     * Defaults to the moment the object is constructed rather than null, unlike the date fields in
     * Wbbusinfo.
     */
    Date wbdepcreatdate = new Date();
    public void setWbdepcreatdate(Date wbdepcreatdate){
        this.wbdepcreatdate=wbdepcreatdate;
        }
    public Date getWbdepcreatdate(){
      return this.wbdepcreatdate;
      }
    int wborder = 0;
    public void setWborder(int wborder){
        this.wborder=wborder;
        }
    public int getWborder(){
      return this.wborder;
      }
   /**
    * Accepts every state: the AbstractValue validation hook always returns true and writes nothing
    * to msg.
    */
   public boolean validate(Message msg){
       return true;
   };
   /**
    * reset leaves all fields unchanged.
    */
   public void reset(){}

}
