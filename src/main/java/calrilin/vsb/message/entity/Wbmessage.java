/*
 * Carries a set of values: ints for ids and flags, many strings, two dates and ten strings wbext1
 * to wbext10. Each value is reached through a getter and setter pair that stores or returns the
 * field with no conversion or check. No setter reads another field, so they can be called in any
 * order. A new object is usable at once, since every int starts at 0, every String at "" and both
 * dates at the time of construction. validate accepts everything and reset changes nothing, so
 * neither alters what the setters left.
 */
package calrilin.vsb.message.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmessage extends AbstractValue
{
	/**
	 * The fields have no access modifier, so other classes in this package can read or assign them
	 * directly and skip the setters.
	 */
	int wbmessageid=0;
	int owner=0;
	int wbviewid=0;
	int wbtreeid=0;
	int wbmemberid=0;
	/**
	 * wbmessagetypeid is an int with the same name as the id field of Wbmessagetype,
	 * Wbmessagetypeuser and Wbmessagetypeview.
	 */
	int wbmessagetypeid=0;
	String wbip="";
	String wbtitle="";
	String wbcontent="";
	/**
	 * Each new Date() captures the instant this object is built, so wbdate and wbredate hold that
	 * time until set. The two may differ by a millisecond, since they are taken one after the
	 * other.
	 */
	Date wbdate=new Date();
	String wbidcard="";
	String wbtelphone="";
	String wbaddr="";
	String wbphone="";
	String wbemail="";
	String wbmsn="";
	String wbqq="";
	String wbuc="";
	String wbsex="";
	String wbhomepage="";
	String wbpersonimg="";
	/**
	 * The three int fields below keep any value a setter is given; nothing here limits them to 0
	 * and 1 or to any other range.
	 */
	int wbaudit=0;
	int wbishiden=0;
	int wbreply=0;
	String wbreaccount="";
	String wbrecontent="";
	Date wbredate=new Date();
	String wbattach="";
	String wbimage="";
	String wbrevertimage="";
	String wbrevertattach="";
	/**
	 * Ten String fields, wbext1 to wbext10, each starting as "" and handled exactly like the other
	 * strings.
	 */
	String wbext1="";
	String wbext2="";
	String wbext3="";
	String wbext4="";
	String wbext5="";
	String wbext6="";
	String wbext7="";
	String wbext8="";
	String wbext9="";
	String wbext10="";
	public void setWbmessageid(int wbmessageid)
	{
		this.wbmessageid=wbmessageid;
	}
	public int getWbmessageid()
	{
		return this.wbmessageid;
	}
	public void setOwner(int owner)
	{
		this.owner=owner;
	}
	public int getOwner()
	{
		return this.owner;
	}
	public void setWbviewid(int wbviewid)
	{
		this.wbviewid=wbviewid;
	}
	public int getWbviewid()
	{
		return this.wbviewid;
	}
	public void setWbtreeid(int wbtreeid)
	{
		this.wbtreeid=wbtreeid;
	}
	public int getWbtreeid()
	{
		return this.wbtreeid;
	}
	public void setWbmemberid(int wbmemberid)
	{
		this.wbmemberid=wbmemberid;
	}
	public int getWbmemberid()
	{
		return this.wbmemberid;
	}
	public void setWbmessagetypeid(int wbmessagetypeid)
	{
		this.wbmessagetypeid=wbmessagetypeid;
	}
	public int getWbmessagetypeid()
	{
		return this.wbmessagetypeid;
	}
	/**
	 * String setters do not test for null, so after setWbip(null) the getter returns null rather
	 * than the "" default; the same holds for every String field.
	 */
	public void setWbip(String wbip)
	{
		this.wbip=wbip;
	}
	public String getWbip()
	{
		return this.wbip;
	}
	public void setWbtitle(String wbtitle)
	{
		this.wbtitle=wbtitle;
	}
	public String getWbtitle()
	{
		return this.wbtitle;
	}
	public void setWbcontent(String wbcontent)
	{
		this.wbcontent=wbcontent;
	}
	public String getWbcontent()
	{
		return this.wbcontent;
	}
	/**
	 * The Date is stored by reference and getWbdate returns that same object, so a caller who
	 * changes the returned Date, for example with setTime, changes this object's value too;
	 * setWbredate and getWbredate behave alike.
	 */
	public void setWbdate(Date wbdate)
	{
		this.wbdate=wbdate;
	}
	public Date getWbdate()
	{
		return this.wbdate;
	}
	public void setWbidcard(String wbidcard)
	{
		this.wbidcard=wbidcard;
	}
	public String getWbidcard()
	{
		return this.wbidcard;
	}
	public void setWbtelphone(String wbtelphone)
	{
		this.wbtelphone=wbtelphone;
	}
	public String getWbtelphone()
	{
		return this.wbtelphone;
	}
	public void setWbaddr(String wbaddr)
	{
		this.wbaddr=wbaddr;
	}
	public String getWbaddr()
	{
		return this.wbaddr;
	}
	public void setWbphone(String wbphone)
	{
		this.wbphone=wbphone;
	}
	public String getWbphone()
	{
		return this.wbphone;
	}
	public void setWbemail(String wbemail)
	{
		this.wbemail=wbemail;
	}
	public String getWbemail()
	{
		return this.wbemail;
	}
	public void setWbmsn(String wbmsn)
	{
		this.wbmsn=wbmsn;
	}
	public String getWbmsn()
	{
		return this.wbmsn;
	}
	public void setWbqq(String wbqq)
	{
		this.wbqq=wbqq;
	}
	public String getWbqq()
	{
		return this.wbqq;
	}
	public void setWbuc(String wbuc)
	{
		this.wbuc=wbuc;
	}
	public String getWbuc()
	{
		return this.wbuc;
	}
	public void setWbsex(String wbsex)
	{
		this.wbsex=wbsex;
	}
	public String getWbsex()
	{
		return this.wbsex;
	}
	public void setWbhomepage(String wbhomepage)
	{
		this.wbhomepage=wbhomepage;
	}
	public String getWbhomepage()
	{
		return this.wbhomepage;
	}
	public void setWbpersonimg(String wbpersonimg)
	{
		this.wbpersonimg=wbpersonimg;
	}
	public String getWbpersonimg()
	{
		return this.wbpersonimg;
	}
	public void setWbaudit(int wbaudit)
	{
		this.wbaudit=wbaudit;
	}
	public int getWbaudit()
	{
		return this.wbaudit;
	}
	public void setWbishiden(int wbishiden)
	{
		this.wbishiden=wbishiden;
	}
	public int getWbishiden()
	{
		return this.wbishiden;
	}
	public void setWbreply(int wbreply)
	{
		this.wbreply=wbreply;
	}
	public int getWbreply()
	{
		return this.wbreply;
	}
	public void setWbreaccount(String wbreaccount)
	{
		this.wbreaccount=wbreaccount;
	}
	public String getWbreaccount()
	{
		return this.wbreaccount;
	}
	public void setWbrecontent(String wbrecontent)
	{
		this.wbrecontent=wbrecontent;
	}
	public String getWbrecontent()
	{
		return this.wbrecontent;
	}
	public void setWbredate(Date wbredate)
	{
		this.wbredate=wbredate;
	}
	public Date getWbredate()
	{
		return this.wbredate;
	}
	public void setWbattach(String wbattach)
	{
		this.wbattach=wbattach;
	}
	public String getWbattach()
	{
		return this.wbattach;
	}
	public void setWbimage(String wbimage)
	{
		this.wbimage=wbimage;
	}
	public String getWbimage()
	{
		return this.wbimage;
	}
	public void setWbrevertimage(String wbrevertimage)
	{
		this.wbrevertimage=wbrevertimage;
	}
	public String getWbrevertimage()
	{
		return this.wbrevertimage;
	}
	public void setWbrevertattach(String wbrevertattach)
	{
		this.wbrevertattach=wbrevertattach;
	}
	public String getWbrevertattach()
	{
		return this.wbrevertattach;
	}
	public void setWbext1(String wbext1)
	{
		this.wbext1=wbext1;
	}
	public String getWbext1()
	{
		return this.wbext1;
	}
	public void setWbext2(String wbext2)
	{
		this.wbext2=wbext2;
	}
	public String getWbext2()
	{
		return this.wbext2;
	}
	public void setWbext3(String wbext3)
	{
		this.wbext3=wbext3;
	}
	public String getWbext3()
	{
		return this.wbext3;
	}
	public void setWbext4(String wbext4)
	{
		this.wbext4=wbext4;
	}
	public String getWbext4()
	{
		return this.wbext4;
	}
	public void setWbext5(String wbext5)
	{
		this.wbext5=wbext5;
	}
	public String getWbext5()
	{
		return this.wbext5;
	}
	public void setWbext6(String wbext6)
	{
		this.wbext6=wbext6;
	}
	public String getWbext6()
	{
		return this.wbext6;
	}
	public void setWbext7(String wbext7)
	{
		this.wbext7=wbext7;
	}
	public String getWbext7()
	{
		return this.wbext7;
	}
	public void setWbext8(String wbext8)
	{
		this.wbext8=wbext8;
	}
	public String getWbext8()
	{
		return this.wbext8;
	}
	public void setWbext9(String wbext9)
	{
		this.wbext9=wbext9;
	}
	public String getWbext9()
	{
		return this.wbext9;
	}
	public void setWbext10(String wbext10)
	{
		this.wbext10=wbext10;
	}
	public String getWbext10()
	{
		return this.wbext10;
	}
	/**
	 * Returns true for any field values and leaves msg untouched, so a caller relying on it gets
	 * no rejection even for an empty wbtitle or wbcontent.
	 */
	public boolean validate(Message msg)
	{
		return true;
	}
	/**
	 * The body is empty, so calling it leaves every field, both dates included, with its current
	 * value rather than restoring the defaults.
	 */
	public void reset()
	{

	}
}
