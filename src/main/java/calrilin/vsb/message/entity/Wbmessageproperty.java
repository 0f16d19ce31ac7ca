/*
 * Holds a set of int flags, ids and four strings, among them wbemailpassword, through getter and
 * setter pairs that store and return each field unchanged. No field depends on another, so the
 * setters may run in any order. validate and reset never check or change anything.
 */
package calrilin.vsb.message.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmessageproperty extends AbstractValue
{
	/**
	 * The fields are package-private, so code in calrilin.vsb.message.entity can set them without
	 * the setters.
	 */
	int wbmessagepropertyid=0;
	int wbviewid=0;
	int owner=0;
	/**
	 * Each of these int fields defaults to 0 and accepts any int; for example, setWbisaudit(7) is
	 * kept as 7, not turned into 1.
	 */
	int wbisaudit=0;
	int wbissendemail=0;
	int wbmsgposition=0;
	int wbmsgisattach=0;
	int wbmsgisphoto=0;
	int wbmsgistourist=0;
	String wbadminemail="";
	String wbmailserveraddr="";
	String wbemailaccount="";
	/**
	 * The String is stored and returned exactly as given, with no encoding applied in this class,
	 * and it becomes null if the setter is given null.
	 */
	String wbemailpassword="";
	int wbischeckcode=0;
	public void setWbmessagepropertyid(int wbmessagepropertyid)
	{
		this.wbmessagepropertyid=wbmessagepropertyid;
	}
	public int getWbmessagepropertyid()
	{
		return this.wbmessagepropertyid;
	}
	public void setWbviewid(int wbviewid)
	{
		this.wbviewid=wbviewid;
	}
	public int getWbviewid()
	{
		return this.wbviewid;
	}
	public void setOwner(int owner)
	{
		this.owner=owner;
	}
	public int getOwner()
	{
		return this.owner;
	}
	public void setWbisaudit(int wbisaudit)
	{
		this.wbisaudit=wbisaudit;
	}
	public int getWbisaudit()
	{
		return this.wbisaudit;
	}
	public void setWbissendemail(int wbissendemail)
	{
		this.wbissendemail=wbissendemail;
	}
	public int getWbissendemail()
	{
		return this.wbissendemail;
	}
	public void setWbmsgposition(int wbmsgposition)
	{
		this.wbmsgposition=wbmsgposition;
	}
	public int getWbmsgposition()
	{
		return this.wbmsgposition;
	}
	public void setWbmsgisattach(int wbmsgisattach)
	{
		this.wbmsgisattach=wbmsgisattach;
	}
	public int getWbmsgisattach()
	{
		return this.wbmsgisattach;
	}
	public void setWbmsgisphoto(int wbmsgisphoto)
	{
		this.wbmsgisphoto=wbmsgisphoto;
	}
	public int getWbmsgisphoto()
	{
		return this.wbmsgisphoto;
	}
	public void setWbmsgistourist(int wbmsgistourist)
	{
		this.wbmsgistourist=wbmsgistourist;
	}
	public int getWbmsgistourist()
	{
		return this.wbmsgistourist;
	}
	public void setWbadminemail(String wbadminemail)
	{
		this.wbadminemail=wbadminemail;
	}
	public String getWbadminemail()
	{
		return this.wbadminemail;
	}
	public void setWbmailserveraddr(String wbmailserveraddr)
	{
		this.wbmailserveraddr=wbmailserveraddr;
	}
	public String getWbmailserveraddr()
	{
		return this.wbmailserveraddr;
	}
	public void setWbemailaccount(String wbemailaccount)
	{
		this.wbemailaccount=wbemailaccount;
	}
	public String getWbemailaccount()
	{
		return this.wbemailaccount;
	}
	public void setWbemailpassword(String wbemailpassword)
	{
		this.wbemailpassword=wbemailpassword;
	}
	public String getWbemailpassword()
	{
		return this.wbemailpassword;
	}
	public void setWbischeckcode(int wbischeckcode)
	{
		this.wbischeckcode=wbischeckcode;
	}
	public int getWbischeckcode()
	{
		return this.wbischeckcode;
	}
	/**
	 * Always returns true and leaves msg untouched, whatever the email strings hold.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	/**
	 * Does nothing, so every field keeps its current value.
	 */
	public void reset()
	{

	}
}
