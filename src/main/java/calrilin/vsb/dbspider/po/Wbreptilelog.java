/*
 * Value object for one log entry of a crawl task. It holds a message type, the message, an
 * appendix, the log date, the task id and the owner, and it reaches the framework as an
 * AbstractValue. validate returns true for every instance, and reset changes no field.
 */
package calrilin.vsb.dbspider.po;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbreptilelog extends AbstractValue {
  int wbreptilelogid=0;
  String wbmessagetype="";
  String wbmessage="";
  /**
   * Set to creation time, so an entry that is never given a date carries the time it was built.
   */
  Date wblogdate=new Date();
  int wbreptiletaskid=0;
  int owner=0;
  String wbappendix="";
  public Wbreptilelog(){
  }

  public void reset(){
  }

  public boolean validate(Message message){
    return true;
  }
  public int getOwner(){
    return owner;
  }
  public String getWbappendix(){
    return wbappendix;
  }
  public Date getWblogdate(){
    return wblogdate;
  }
  public String getWbmessage(){
    return wbmessage;
  }
  public String getWbmessagetype(){
    return wbmessagetype;
  }
  public int getWbreptilelogid(){
    return wbreptilelogid;
  }
  public int getWbreptiletaskid(){
    return wbreptiletaskid;
  }
  public void setOwner(int owner){
    this.owner=owner;
  }
  public void setWbappendix(String wbappendix){
    this.wbappendix=wbappendix;
  }
  public void setWblogdate(Date wblogdate){
    this.wblogdate=wblogdate;
  }
  public void setWbmessage(String wbmessage){
    this.wbmessage=wbmessage;
  }
  public void setWbmessagetype(String wbmessagetype){
    this.wbmessagetype=wbmessagetype;
  }
  public void setWbreptilelogid(int wbreptilelogid){
    this.wbreptilelogid=wbreptilelogid;
  }
  public void setWbreptiletaskid(int wbreptiletaskid){
    this.wbreptiletaskid=wbreptiletaskid;
  }
}
