/*
 * Describes one layout: its id, URL, source name, element id, type, order, cache time, parameters
 * and descriptive text such as author, version, date and preview image. Every field starts as an
 * empty string or 0, so a getter returns null only if a setter was given null. validate accepts
 * anything and reset changes nothing, so callers must check values and build new instances
 * themselves.
 */
package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wblayout extends AbstractValue {
	public Wblayout(){
		
	}
	/**
	 * Always returns true. No field is checked, so empty or zero values are accepted.
	 */
	public boolean validate(Message msg) {
		return true;
	}
	
	
	/**
	 * Sets only the layout id. Every other field keeps its default.
	 */
	public Wblayout (int layoutid){
		wblayoutid = layoutid;
	}
	/**
	 * The fields are package-private, so code in this package can set them directly and skip the
	 * setters.
	 */
	String wbcompany="";  
	String wbpreviewurl="";    
	int    wborder=0;           
	String wbconfigpara="";   
	int    wblayoutid=0;         
	String wblayouturl="";  
	String wbsrcname="";     
	int    wbelementid=0;
	int    wbtype=0;            
	String wbversion="";      
	int    wbcachetime=0;       
	String wbauthor="";       
	String wbimageurl="";     
	/**
	 * Kept as free text. Nothing here parses it or checks its format.
	 */
	String wbdate="";         
	String wblayoutdesc="";    
	String wbinpara="";
	String wblayoutname="";
	int    wblayoutfid=0;

	public String getWbcompany() {
		return wbcompany;
	}

	public void setWbcompany(String wbcompany) {
		this.wbcompany = wbcompany;
	}

	public String getWbpreviewurl() {
		return wbpreviewurl;
	}

	public void setWbpreviewurl(String wbpreviewurl) {
		this.wbpreviewurl = wbpreviewurl;
	}

	public int getWborder() {
		return wborder;
	}

	public String getWbconfigpara() {
		return wbconfigpara;
	}

	public int getWblayoutid() {
		return wblayoutid;
	}

	public String getWblayouturl() {
		return wblayouturl;
	}

	public void setWborder(int wborder) {
		this.wborder = wborder;
	}

	public void setWbconfigpara(String wbconfigpara) {
		this.wbconfigpara = wbconfigpara;
	}

	public void setWblayoutid(int wblayoutid) {
		this.wblayoutid = wblayoutid;
	}

	public void setWblayouturl(String wblayouturl) {
		this.wblayouturl = wblayouturl;
	}

	public String getWbsrcname() {
		return wbsrcname;
	}

	public int getWbelementid() {
		return wbelementid;
	}

	public int getWbtype() {
		return wbtype;
	}

	public void setWbsrcname(String wbsrcname) {
		this.wbsrcname = wbsrcname;
	}

	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public void setWbtype(int wbtype) {
		this.wbtype = wbtype;
	}

	public String getWbversion() {
		return wbversion;
	}

	public void setWbversion(String wbversion) {
		this.wbversion = wbversion;
	}

	public int getWbcachetime() {
		return wbcachetime;
	}

	public void setWbcachetime(int wbcachetime) {
		this.wbcachetime = wbcachetime;
	}

	public String getWbauthor() {
		return wbauthor;
	}

	public void setWbauthor(String wbauthor) {
		this.wbauthor = wbauthor;
	}

	public String getWbimageurl() {
		return wbimageurl;
	}

	public void setWbimageurl(String wbimageurl) {
		this.wbimageurl = wbimageurl;
	}

	public String getWbdate() {
		return wbdate;
	}

	public void setWbdate(String wbdate) {
		this.wbdate = wbdate;
	}

	public String getWblayoutdesc() {
		return wblayoutdesc;
	}

	public void setWblayoutdesc(String wblayoutdesc) {
		this.wblayoutdesc = wblayoutdesc;
	}

	public String getWbinpara() {
		return wbinpara;
	}

	public void setWbinpara(String wbinpara) {
		this.wbinpara = wbinpara;
	}

	public String getWblayoutname() {
		return wblayoutname;
	}

	public void setWblayoutname(String wblayoutname) {
		this.wblayoutname = wblayoutname;
	}

	public int getWblayoutfid() {
		return wblayoutfid;
	}

	public void setWblayoutfid(int wblayoutfid) {
		this.wblayoutfid = wblayoutfid;
	}

	/**
	 * Does nothing, so the fields keep their values after a reset.
	 */
	public void reset() {

	}

}
