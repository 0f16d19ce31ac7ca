/*
 * Entity for the Wbtreesign table read and written by WbtreesignDAO. Its fields mirror the columns
 * Wbtreesignid, wbtreeid and owner that the DAO's queries select, and each defaults to 0.
 */
package calrilin.vsb.sign.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbtreesign extends AbstractValue{

	/**
	 * Capitalised, matching the Wbtreesignid column named in the DAO's SQL.
	 */
	int Wbtreesignid=0;
	/**
	 * The tree id that deleteByTreeId and isSign filter on.
	 */
	int wbtreeid=0;
	int owner=0;


    public void setWbtreesignid(int Wbtreesignid ) {
        this.Wbtreesignid = Wbtreesignid ;
    }
    public int getWbtreesignid() {
        return Wbtreesignid ;
    }

    public void setWbtreeid(int wbtreeid ) {
        this.wbtreeid = wbtreeid ;
    }
    public int getWbtreeid() {
        return wbtreeid ;
    }

    public void setOwner(int owner ) {
        this.owner = owner ;
    }
    public int getOwner() {
        return owner ;
    }


    public void reset() {
    }
   

    public boolean validate(Message msg) {
        return true;
    }
}
