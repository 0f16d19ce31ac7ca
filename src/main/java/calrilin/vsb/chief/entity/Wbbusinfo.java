/*
 * Holds one record row for the AbstractValue layer. Its ids tie it to an owner, a type
 * (wbbustypeid) and a department (wbbusdeptid), and it also has integer state fields,
 * wbsubmittime, the wbre* fields and thirty-two wbext slots. Every accessor stores or returns the
 * field as given, with no checks. Strings default to empty and dates to null, so a fresh object
 * carries no timestamps. Because java.sql.Date is imported, a bare Date here means the SQL type,
 * and the other date fields spell out java.util.Date in full.
 */
package calrilin.vsb.chief.entity;

import java.sql.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbbusinfo extends AbstractValue{
    /**
     * Key of the row; stays 0 until set.
     */
    int wbbusinfoid = 0;
    public void setWbbusinfoid(int wbbusinfoid){
        this.wbbusinfoid=wbbusinfoid;
        }
    public int getWbbusinfoid(){
      return this.wbbusinfoid;
      }

    int owner = 0;
    public void setOwner(int owner){
        this.owner=owner;
        }
    public int getOwner(){
      return this.owner;
      }

    /**
     * wbext1 through wbext10 are free-form String slots defaulting to the empty string; nothing in
     * this class fixes their meaning.
     */
    String wbext1 = "";
    public void setWbext1(String wbext1){
        this.wbext1=wbext1;
        }
    public String getWbext1(){
      return this.wbext1;
      }

    String wbext2 = "";
    public void setWbext2(String wbext2){
        this.wbext2=wbext2;
        }
    public String getWbext2(){
      return this.wbext2;
      }

    String wbext3 = "";
    public void setWbext3(String wbext3){
        this.wbext3=wbext3;
        }
    public String getWbext3(){
      return this.wbext3;
      }

    String wbext4 = "";
    public void setWbext4(String wbext4){
        this.wbext4=wbext4;
        }
    public String getWbext4(){
      return this.wbext4;
      }

    String wbext5 = "";
    public void setWbext5(String wbext5){
        this.wbext5=wbext5;
        }
    public String getWbext5(){
      return this.wbext5;
      }

    String wbext6 = "";
    public void setWbext6(String wbext6){
        this.wbext6=wbext6;
        }
    public String getWbext6(){
      return this.wbext6;
      }

    String wbext7 = "";
    public void setWbext7(String wbext7){
        this.wbext7=wbext7;
        }
    public String getWbext7(){
      return this.wbext7;
      }

    String wbext8 = "";
    public void setWbext8(String wbext8){
        this.wbext8=wbext8;
        }
    public String getWbext8(){
      return this.wbext8;
      }

    String wbext9 = "";
    public void setWbext9(String wbext9){
        this.wbext9=wbext9;
        }
    public String getWbext9(){
      return this.wbext9;
      }

    String wbext10 = "";
    public void setWbext10(String wbext10){
        this.wbext10=wbext10;
        }
    public String getWbext10(){
      return this.wbext10;
      }

    /**
     * wbext11 and wbext12 are java.sql.Date and start as null. A caller holding a plain
     * java.util.Date must convert it before calling the setter.
     */
    Date wbext11 = null;
    public void setWbext11(Date wbext11){
        this.wbext11=wbext11;
        }
    /**
     * The getter widens to java.util.Date, which java.sql.Date extends, so callers read a general
     * date while only the SQL type can be stored.
     */
    public java.util.Date getWbext11(){
      return this.wbext11;
      }

    Date wbext12 = null;
    public void setWbext12(Date wbext12){
        this.wbext12=wbext12;
        }
    public java.util.Date getWbext12(){
      return this.wbext12;
      }

    /**
     * From wbext13 onward the slots are Strings again, with empty defaults.
     */
    String wbext13 = "";
    public void setWbext13(String wbext13){
        this.wbext13=wbext13;
        }
    public String getWbext13(){
      return this.wbext13;
      }

    String wbext14 = "";
    public void setWbext14(String wbext14){
        this.wbext14=wbext14;
        }
    public String getWbext14(){
      return this.wbext14;
      }

    String wbext15 = "";
    public void setWbext15(String wbext15){
        this.wbext15=wbext15;
        }
    public String getWbext15(){
      return this.wbext15;
      }

    String wbext16 = "";
    public void setWbext16(String wbext16){
        this.wbext16=wbext16;
        }
    public String getWbext16(){
      return this.wbext16;
      }
    String wbext17 = "";
    public void setWbext17(String wbext17){
        this.wbext17=wbext17;
        }
    public String getWbext17(){
      return this.wbext17;
      }
    String wbext18 = "";
    public void setWbext18(String wbext18){
        this.wbext18=wbext18;
        }
    public String getWbext18(){
      return this.wbext18;
      }

    String wbext19 = "";
    public void setWbext19(String wbext19){
        this.wbext19=wbext19;
        }
    public String getWbext19(){
      return this.wbext19;
      }

    String wbext20 = "";
    public void setWbext20(String wbext20){
        this.wbext20=wbext20;
        }
    public String getWbext20(){
      return this.wbext20;
      }

    String wbext21 = "";
    public void setWbext21(String wbext21){
        this.wbext21=wbext21;
        }
    public String getWbext21(){
      return this.wbext21;
      }

    String wbext22 = "";
    public void setWbext22(String wbext22){
        this.wbext22=wbext22;
        }
    public String getWbext22(){
      return this.wbext22;
      }


    /**
     * Links the record to a Wbbustype by its wbbustypeid; the link is not checked here.
     */
    int wbbustypeid = 0;
    public void setWbbustypeid(int wbbustypeid){
        this.wbbustypeid=wbbustypeid;
        }
    public int getWbbustypeid(){
      return this.wbbustypeid;
      }

    String wbcode = "";
    public void setWbcode(String wbcode){
        this.wbcode=wbcode;
        }
    public String getWbcode(){
      return this.wbcode;
      }

    /**
     * Links the record to a Wbbusdept by wbbusdeptid, likewise unchecked.
     */
    int wbbusdeptid = 0;
    public void setWbbusdeptid(int wbbusdeptid){
        this.wbbusdeptid=wbbusdeptid;
        }
    public int getWbbusdeptid(){
      return this.wbbusdeptid;
      }

    /**
     * wbstate, wbadmissibility, wbisopen and wbrestate are plain ints defaulting to 0. Their
     * setters store any value, so allowed codes are not enforced in this class.
     */
    int wbstate = 0;
    public void setWbstate(int wbstate){
        this.wbstate=wbstate;
        }
    public int getWbstate(){
      return this.wbstate;
      }

    int wbadmissibility = 0;
    public void setWbadmissibility(int wbadmissibility){
        this.wbadmissibility=wbadmissibility;
        }
    public int getWbadmissibility(){
      return this.wbadmissibility;
      }

    String wbadmiscontent = "";
    public void setWbadmiscontent(String wbadmiscontent){
        this.wbadmiscontent=wbadmiscontent;
        }
    public String getWbadmiscontent(){
      return this.wbadmiscontent;
      }

    int wbisopen = 0;
    public void setWbisopen(int wbisopen){
        this.wbisopen=wbisopen;
        }
    public int getWbisopen(){
      return this.wbisopen;
      }

    /**
     * Typed as java.util.Date, unlike wbext11 and wbext12, so any Date can be stored; null until
     * set.
     */
    java.util.Date wbsubmittime = null;
    public void setWbsubmittime(java.util.Date wbsubmittime){
        this.wbsubmittime=wbsubmittime;
        }
    public java.util.Date getWbsubmittime(){
      return this.wbsubmittime;
      }
    int wbrestate = 0;
   public void setWbrestate(int wbrestate){
        this.wbrestate=wbrestate;
        }
    public int getWbrestate(){
      return this.wbrestate;
      }

    String wbrecontent = "";
    public void setWbrecontent(String wbrecontent){
        this.wbrecontent=wbrecontent;
        }
    public String getWbrecontent(){
      return this.wbrecontent;
      }

    /**
     * Also java.util.Date and null until set; no ordering against wbsubmittime is checked.
     */
    java.util.Date wbretime = null;
    public void setWbretime(java.util.Date wbretime){
        this.wbretime=wbretime;
        }
    public java.util.Date getWbretime(){
      return this.wbretime;
      }
   /**
    * Both path strings default to empty rather than null.
    */
   String wbreattach="";
   String wbreimage="";


   /**
    * 答复内容附加路径
    * @return String
    */
   public String getWbreattach(){
     return wbreattach;
   }

   public void setWbreattach(String wbreattach){
     this.wbreattach=wbreattach;
    }

   /**
    * 答复内容中的图片路径
    * @return String
    */
   public String getWbreimage(){
     return wbreimage;
   }

   public void setWbreimage(String wbreimage){
     this.wbreimage=wbreimage;
    }


   /**
    * validate accepts every state and writes nothing to msg, so no required field is checked in
    * this class.
    */
   public boolean validate(Message msg){
          return true;
      }

      /**
       * reset changes no field.
       */
      public void reset(){}
    
    
    
    /**
     * wbext23 to wbext32 extend the String slots with the same empty defaults. Their accessors
     * below follow the same get-and-set pattern.
     */
    String wbext23 ="";
    String wbext24 = "";
    String wbext25 = "";
    String wbext26 = "";
    String wbext27 = "";
    String wbext28 = "";
    String wbext29 = "";
    String wbext30 = "";
    String wbext31 = "";
    String wbext32 = "";
    
	public String getWbext23() {
		return wbext23;
	}

	public void setWbext23(String wbext23) {
		this.wbext23 = wbext23;
	}

	public String getWbext24() {
		return wbext24;
	}

	public void setWbext24(String wbext24) {
		this.wbext24 = wbext24;
	}

	public String getWbext25() {
		return wbext25;
	}

	public void setWbext25(String wbext25) {
		this.wbext25 = wbext25;
	}

	public String getWbext26() {
		return wbext26;
	}

	public void setWbext26(String wbext26) {
		this.wbext26 = wbext26;
	}

	public String getWbext27() {
		return wbext27;
	}

	public void setWbext27(String wbext27) {
		this.wbext27 = wbext27;
	}

	public String getWbext28() {
		return wbext28;
	}

	public void setWbext28(String wbext28) {
		this.wbext28 = wbext28;
	}

	public String getWbext29() {
		return wbext29;
	}

	public void setWbext29(String wbext29) {
		this.wbext29 = wbext29;
	}

	public String getWbext30() {
		return wbext30;
	}

	public void setWbext30(String wbext30) {
		this.wbext30 = wbext30;
	}

	public String getWbext31() {
		return wbext31;
	}

	public void setWbext31(String wbext31) {
		this.wbext31 = wbext31;
	}

	public String getWbext32() {
		return wbext32;
	}

	public void setWbext32(String wbext32) {
		this.wbext32 = wbext32;
	}
}
