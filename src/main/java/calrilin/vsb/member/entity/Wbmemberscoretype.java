/*
 * Holds one score-type record as plain AbstractValue fields: name, score amount, remark, an int
 * type code, owner and id. Getters and setters pass values through unchanged, with ints starting
 * at 0 and strings at "". Any int, negative or zero, is kept for wbscore and wbtype.
 */
package calrilin.vsb.member.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmemberscoretype extends AbstractValue
{
    int  wbmemberscoretypeid      =0;
    int  owner                    =0;
    String  wbname                     ="";
    int  wbscore                  =0;
    String  wbremark                   ="";
    int  wbtype                   =0;
    
    public void setWbmemberscoretypeid(int aWbmemberscoretypeid)
    {
        this.wbmemberscoretypeid=aWbmemberscoretypeid;
    }
    public int getWbmemberscoretypeid()
    {
        return wbmemberscoretypeid;
    }
    public void setOwner(int aOwner)
    {
        this.owner=aOwner;
    }
    public int getOwner()
    {
        return owner;
    }
    public void setWbname(String aWbname)
    {
        this.wbname=aWbname;
    }
    public String getWbname()
    {
        return wbname;
    }
    public void setWbscore(int aWbscore)
    {
        this.wbscore=aWbscore;
    }
    public int getWbscore()
    {
        return wbscore;
    }
    public void setWbremark(String aWbremark)
    {
        this.wbremark=aWbremark;
    }
    public String getWbremark()
    {
        return wbremark;
    }
    public void setWbtype(int aWbtype)
    {
        this.wbtype=aWbtype;
    }
    public int getWbtype()
    {
        return wbtype;
    }
    /**
     * Always true with msgOut left unchanged, so every combination of name, score and type is
     * accepted.
     */
    public boolean validate(Message msgOut)
    {
        return true;
    }
    public void reset()
    {
    }
}
