/*
 * Holds one record of thirty-two fields: twenty-four strings, seven ints and one Date. Each field
 * has a getter and setter pair that store and return values unchanged. The single constructor sets
 * strings to "", ints to 0 and wbbirthday to the time of construction. No setter validates or
 * normalises input, validate accepts every record, and reset leaves all fields as they are.
 */
package calrilin.vsb.entity;

import java.util.Date;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbmember extends AbstractValue {
	/**
	 * Fields have package access, so code in the same package can change them without the setters.
	 */
	int wbmemberid;
	int owner;
	String wbaccount;
	String wbname;
	String wbnickname;
	String wbpassword;
	String wbemail;
	String wbmsn;
	String wbqq;
	String wbuc;
	/**
	 * wbsex is free text; no fixed set of values is enforced here.
	 */
	String wbsex;
	/**
	 * Defaults to the time of construction, not null, so a fresh record reports a birthday even if
	 * none was ever set.
	 */
	Date wbbirthday;
	String wbprovince;
	String wbcity;
	String wbschoolrecord;
	String wboccupation;
	String wbmaritalstatus;
	String wbhobby;
	String wbmotto;
	String wbidcard;
	int wbidcardtype;
	String wbmobilephone;
	String wbofficephone;
	String wbhomephone;
	int wbquestionid;
	String wbanswer;
	String wbremark;
	String wbtemplatename;
	int wbmemberrankid;
	int wbaudit;
	String wbauditnote;
	int wbmemberkindid;

	public void setWbmemberid(int wbmemberid) {
		this.wbmemberid = wbmemberid;
	}

	public int getWbmemberid() {
		return wbmemberid;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getOwner() {
		return owner;
	}

	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}

	public String getWbaccount() {
		return wbaccount;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	public String getWbname() {
		return wbname;
	}

	public void setWbnickname(String wbnickname) {
		this.wbnickname = wbnickname;
	}

	public String getWbnickname() {
		return wbnickname;
	}

	/**
	 * Stores the string exactly as passed; nothing here transforms it, and getWbpassword returns
	 * that same value.
	 */
	public void setWbpassword(String wbpassword) {
		this.wbpassword = wbpassword;
	}

	public String getWbpassword() {
		return wbpassword;
	}

	public void setWbemail(String wbemail) {
		this.wbemail = wbemail;
	}

	public String getWbemail() {
		return wbemail;
	}

	public void setWbmsn(String wbmsn) {
		this.wbmsn = wbmsn;
	}

	public String getWbmsn() {
		return wbmsn;
	}

	public void setWbqq(String wbqq) {
		this.wbqq = wbqq;
	}

	public String getWbqq() {
		return wbqq;
	}

	public void setWbuc(String wbuc) {
		this.wbuc = wbuc;
	}

	public String getWbuc() {
		return wbuc;
	}

	public void setWbsex(String wbsex) {
		this.wbsex = wbsex;
	}

	public String getWbsex() {
		return wbsex;
	}

	/**
	 * Keeps the caller's Date object itself, null included, so later changes to that object alter
	 * this record's birthday.
	 */
	public void setWbbirthday(Date wbbirthday) {
		this.wbbirthday = wbbirthday;
	}

	/**
	 * Returns the stored reference, so modifying the returned Date modifies the record.
	 */
	public Date getWbbirthday() {
		return wbbirthday;
	}

	public void setWbprovince(String wbprovince) {
		this.wbprovince = wbprovince;
	}

	public String getWbprovince() {
		return wbprovince;
	}

	public void setWbcity(String wbcity) {
		this.wbcity = wbcity;
	}

	public String getWbcity() {
		return wbcity;
	}

	public void setWbschoolrecord(String wbschoolrecord) {
		this.wbschoolrecord = wbschoolrecord;
	}

	public String getWbschoolrecord() {
		return wbschoolrecord;
	}

	public void setWboccupation(String wboccupation) {
		this.wboccupation = wboccupation;
	}

	public String getWboccupation() {
		return wboccupation;
	}

	public void setWbmaritalstatus(String wbmaritalstatus) {
		this.wbmaritalstatus = wbmaritalstatus;
	}

	public String getWbmaritalstatus() {
		return wbmaritalstatus;
	}

	public void setWbhobby(String wbhobby) {
		this.wbhobby = wbhobby;
	}

	public String getWbhobby() {
		return wbhobby;
	}

	public void setWbmotto(String wbmotto) {
		this.wbmotto = wbmotto;
	}

	public String getWbmotto() {
		return wbmotto;
	}

	/**
	 * wbidcard and wbidcardtype are set independently; nothing here checks that the string matches
	 * the type number.
	 */
	public void setWbidcard(String wbidcard) {
		this.wbidcard = wbidcard;
	}

	public String getWbidcard() {
		return wbidcard;
	}

	public void setWbidcardtype(int wbidcardtype) {
		this.wbidcardtype = wbidcardtype;
	}

	public int getWbidcardtype() {
		return wbidcardtype;
	}

	public void setWbmobilephone(String wbmobilephone) {
		this.wbmobilephone = wbmobilephone;
	}

	public String getWbmobilephone() {
		return wbmobilephone;
	}

	public void setWbofficephone(String wbofficephone) {
		this.wbofficephone = wbofficephone;
	}

	public String getWbofficephone() {
		return wbofficephone;
	}

	public void setWbhomephone(String wbhomephone) {
		this.wbhomephone = wbhomephone;
	}

	public String getWbhomephone() {
		return wbhomephone;
	}

	/**
	 * wbquestionid and wbanswer are separate fields; setting one does not change or check the
	 * other.
	 */
	public void setWbquestionid(int wbquestionid) {
		this.wbquestionid = wbquestionid;
	}

	public int getWbquestionid() {
		return wbquestionid;
	}

	public void setWbanswer(String wbanswer) {
		this.wbanswer = wbanswer;
	}

	public String getWbanswer() {
		return wbanswer;
	}

	public void setWbremark(String wbremark) {
		this.wbremark = wbremark;
	}

	public String getWbremark() {
		return wbremark;
	}

	public void setWbtemplatename(String wbtemplatename) {
		this.wbtemplatename = wbtemplatename;
	}

	public String getWbtemplatename() {
		return wbtemplatename;
	}

	/**
	 * Any int is stored; nothing here relates it to wbmemberkindid or wbaudit.
	 */
	public void setWbmemberrankid(int wbmemberrankid) {
		this.wbmemberrankid = wbmemberrankid;
	}

	public int getWbmemberrankid() {
		return wbmemberrankid;
	}

	public void setWbaudit(int wbaudit) {
		this.wbaudit = wbaudit;
	}

	public int getWbaudit() {
		return wbaudit;
	}

	public void setWbauditnote(String wbauditnote) {
		this.wbauditnote = wbauditnote;
	}

	public String getWbauditnote() {
		return wbauditnote;
	}

	public void setWbmemberkindid(int wbmemberkindid) {
		this.wbmemberkindid = wbmemberkindid;
	}

	public int getWbmemberkindid() {
		return wbmemberkindid;
	}

	/**
	 * Returns true for any msg, null included, and never records a message, so missing or empty
	 * values pass.
	 */
	public boolean validate(Message msg) {
		return true;
	}

	/**
	 * Performs no work; all fields stay as last set.
	 */
	public void reset() {
	}

	/**
	 * Every field is assigned, so a new member has "" for each string, 0 for each int and a
	 * birthday equal to the construction time.
	 */
	public Wbmember() {
		wbmemberid = 0;
		owner = 0;
		wbaccount = "";
		wbname = "";
		wbnickname = "";
		wbpassword = "";
		wbemail = "";
		wbmsn = "";
		wbqq = "";
		wbuc = "";
		wbsex = "";
		wbbirthday = new Date();
		wbprovince = "";
		wbcity = "";
		wbschoolrecord = "";
		wboccupation = "";
		wbmaritalstatus = "";
		wbhobby = "";
		wbmotto = "";
		wbidcard = "";
		wbidcardtype = 0;
		wbmobilephone = "";
		wbofficephone = "";
		wbhomephone = "";
		wbquestionid = 0;
		wbanswer = "";
		wbremark = "";
		wbtemplatename = "";
		wbmemberrankid = 0;
		wbaudit = 0;
		wbauditnote = "";
		wbmemberkindid = 0;
	}
}
