/*
 * Value object for one owner's configuration of a custom table: the table name, the full field
 * list and the allowed-field list, plus a type and a view id that narrow it. WbcustomconfigDao
 * reads it by table name and owner, optionally with type and view. When none exists, the DAO
 * creates one from a Wbcustomtable.
 */
package calrilin.vsb.customtable.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbcustomconfig extends AbstractValue {
    	/**
    	 * Fields are package-private and default to 0 and "", so a new instance saved without
    	 * calling the setters stores those defaults.
    	 */
    	int  wbcustomconfig  = 0;
	String wbtablename = "";
	String wballfield = "";
	String wballowfield = "";
	int  wbtype  = 0;
	int wbviewid = 0;
      /**
       * owner is held as an int, although WbcustomconfigDao receives it as text and parses it.
       */
      int owner = 0;

      public Wbcustomconfig() {
      }

      public void setWbcustomconfig(int wbcustomconfig_){
          this.wbcustomconfig = wbcustomconfig_;
      }
      public int getWbcustomconfig(){
          return this.wbcustomconfig ;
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

      public void setWballowfield(String wballowfield_){
          this.wballowfield = wballowfield_;
      }
      public String getWballowfield(){
          return this.wballowfield ;
      }

      public void setWbtype(int wbtype_){
          this.wbtype = wbtype_;
      }
      public int getWbtype(){
          return this.wbtype ;
      }

      public void setWbviewid(int wbviewid_){
          this.wbviewid = wbviewid_;
      }
      public int getWbviewid(){
          return this.wbviewid ;
      }

      public void setOwner(int owner_){
          this.owner = owner_;
      }
      public int getOwner(){
          return this.owner ;
      }



	/**
	 * Always passes; nothing is validated before persistence.
	 */
	public boolean validate(Message message)
	{
		return true;
	}

	public void reset()
	{
	}

}
