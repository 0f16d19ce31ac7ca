/*
 * Entity for a news-sign row that pairs a news id with an owner id. All fields default to 0, reset
 * changes nothing and validate accepts every instance.
 */
package calrilin.vsb.sign.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/*
 * 新闻签收表。
 */


public class Wbnewssign extends AbstractValue{

	int wbnewssignid=0;
	int wbnewsid=0;
	int owner=0;



    public void setWbnewssignid(int wbnewssignid ) {
        this.wbnewssignid = wbnewssignid ;
    }
    public int getWbnewssignid() {
        return wbnewssignid ;
    }

    public void setWbnewsid(int wbnewsid ) {
        this.wbnewsid = wbnewsid ;
    }
    public int getWbnewsid() {
        return wbnewsid ;
    }

    public void setOwner(int owner ) {
        this.owner = owner ;
    }
    public int getOwner() {
        return owner ;
    }


    /**
     * Leaves all fields as they are.
     */
    public void reset() {
    }
    

    public boolean validate(Message msg) {
        return true;
    }
}
