/*
 * Value object for a custom table's master definition: its name and its full list of fields.
 * WbcustomconfigDao copies wbtablename and wballfield from it when it seeds a new configuration.
 */
package calrilin.vsb.customtable.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcustomtable extends AbstractValue{
    /**
     * These defaults of 0 and "" are what WbcustomtableDao hands back when a lookup misses.
     */
    int wbcustomconfigid = 0;
    String wbtablename = "";
    String wballfield = "";


  public void setWbcustomconfigid(int wbcustomconfigid_){
      this.wbcustomconfigid = wbcustomconfigid_;
  }
  public int getWbcustomconfigid(){
      return this.wbcustomconfigid ;
  }

  public void setWbtablename(String wbtablename_){
      this.wbtablename = wbtablename_;
  }
  public String getWbtablename(){
      return this.wbtablename ;
  }

  public void setWballfield(String wballfield_){
      this.wballfield = wballfield_;
  }
  public String getWballfield(){
      return this.wballfield ;
  }

	/**
	 * Accepts every state.
	 */
	public boolean validate(Message message)
	{
		return true;
	}

	public void reset()
	{
	}


  }
