/*
 * Holds one log entry tied to a spider task: a message type, message text, log date, task id,
 * owner and its own id. Only the implicit no-argument constructor exists, so every field is filled
 * through setters.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbspiderlog extends AbstractValue{

    int wbspiderlogid = 0;
    /**
     * These three reference fields have no initializer, so their getters return null until a
     * setter assigns them; callers reading an unfilled entry must handle null.
     */
    String wbmessagetype;
    String wbmessage;
    Date wblogdate;
    int wbspidertaskid = 0;
    int owner = 0;

    /**
     * Accepts any state, including null message fields.
     */
    public boolean validate(Message msg) {
        return true;
    }

    public void reset() {

    }

    public void setWbspiderlogid(int wbspiderlogid){
        this.wbspiderlogid = wbspiderlogid;
    }

    public void setWbmessagetype(String wbmessagetype){
        this.wbmessagetype = wbmessagetype;
    }

    public void setWbmessage(String wbmessage){
        this.wbmessage = wbmessage;
    }

    public void setWblogdate(Date wblogdate){
        this.wblogdate = wblogdate;
    }

    public void setWbspidertaskid(int wbspidertaskid){
        this.wbspidertaskid = wbspidertaskid;
    }

    public void setOwner(int owner){
        this.owner = owner;
    }

    public int getWbspiderlogid(){
        return this.wbspiderlogid;
    }

    public String getWbmessagetype(){
        return this.wbmessagetype;
    }

    public String getWbmessage(){
        return this.wbmessage;
    }

    public Date getWblogdate(){
        return this.wblogdate;
    }

    public int getWbspidertaskid(){
        return this.wbspidertaskid;
    }

    public int getOwner(){
        return this.owner;
    }
}
