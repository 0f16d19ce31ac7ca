/*
 * Value object for one key record of a crawl task. It holds the source key value, a title, the
 * task id, the owner, and a grasp flag with its date, and it reaches the framework as an
 * AbstractValue. validate returns true for every instance, and reset changes no field.
 */
package calrilin.vsb.dbspider.po;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbkeyrecord  extends AbstractValue{
  int wbkeyrecordid=0;
  int wbreptiletaskid=0;
  String wborgkeyvalue="";
  int owner=0;
  String wbtitle="";
  int wbgraspflag=0;
  /**
   * Defaults to the moment the object is built, so it holds a time even for a record that has not
   * been grasped.
   */
  Date wbgraspdate=new Date();
  public Wbkeyrecord(){
  }
  public void reset() {
  }
  public boolean validate(Message message) {
    return true;
  }

  //抓取的状态
  public static final int NO_GATHER=0;//尚未采集
  public static final int HAS_GATHER=1;//已采集
  public static final int NOT_GATHER=2;//不采集
  public static final int GATHER_FAIL=3;//采集失败

  public int getWbkeyrecordid(){
    return wbkeyrecordid;
  }
  public String getWborgkeyvalue(){
    return wborgkeyvalue;
  }
  public int getWbreptiletaskid(){
    return wbreptiletaskid;
  }
  public int getOwner(){
    return owner;
  }

  public int getWbgraspflag(){
    return wbgraspflag;
  }
  public String getWbtitle(){
    return wbtitle;
  }
  public Date getWbgraspdate(){
    return wbgraspdate;
  }

  public void setWbkeyrecordid(int wbkeyrecordid){
    this.wbkeyrecordid=wbkeyrecordid;
  }
  public void setWborgkeyvalue(String wborgkeyvalue){
    this.wborgkeyvalue=wborgkeyvalue;
  }
  public void setWbreptiletaskid(int wbreptiletaskid){
    this.wbreptiletaskid=wbreptiletaskid;
  }
  public void setOwner(int owner){
    this.owner=owner;
  }
  /**
   * Stores any int. Nothing here checks it against NO_GATHER, HAS_GATHER, NOT_GATHER or
   * GATHER_FAIL, so callers must keep it to those values.
   */
  public void setWbgraspflag(int wbgraspflag){
    this.wbgraspflag=wbgraspflag;
  }
  public void setWbtitle(String wbtitle){
    this.wbtitle=wbtitle;
  }
  public void setWbgraspdate(Date wbgraspdate){
    this.wbgraspdate=wbgraspdate;
  }
}
