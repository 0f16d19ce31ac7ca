/*
 * Holds one wbbustype row: wbbustypeid, owner, wbtypename, wbremark and wborder, with accessors
 * that store values as given. ChiefDWR loads instances of this class from a query that selects
 * only wbbustypeid and wbtypename.
 */
package calrilin.vsb.chief.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

//业务类型

public class Wbbustype extends AbstractValue  {
    public Wbbustype() {
    }
    int wbbustypeid = 0;
    public void setWbbustypeid(int wbbustypeid){
        this.wbbustypeid=wbbustypeid;
        }
    public int getWbbustypeid(){
      return this.wbbustypeid;
      }
    int owner = 0;
    public void setOwner(int owner){
        this.owner=owner;
        }
    public int getOwner(){
      return this.owner;
      }

    String wbtypename = "";
    public void setWbtypename(String wbtypename){
        this.wbtypename=wbtypename;
        }
    public String getWbtypename(){
      return this.wbtypename;
      }

    String wbremark = "";
    public void setWbremark(String wbremark){
        this.wbremark=wbremark;
        }
    public String getWbremark(){
      return this.wbremark;
      }

    int wborder = 0;
    public void setWborder(int wborder){
        this.wborder=wborder;
        }
    public int getWborder(){
      return this.wborder;
      }

   /**
    * Always valid; no field is checked and msg is untouched.
    */
   public boolean validate(Message msg){
       return true;
   };
   /**
    * reset does nothing.
    */
   public void reset(){}


}
