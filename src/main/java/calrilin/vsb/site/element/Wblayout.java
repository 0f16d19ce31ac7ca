package calrilin.vsb.site.element;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wblayout extends AbstractValue {
	public Wblayout(){
		
	}
	public boolean validate(Message msg) {
		return true;
	}
	
	
	public Wblayout (int layoutid){
		wblayoutid = layoutid;
	}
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
	String wbdate="";         
	String wblayoutdesc="";    
	String wbinpara="";
	String wblayoutname="";
	int    wblayoutfid=0;

	public String getWbcompany() {
		return wbcompany;
	}

	public void setWbcompany(String string) {
		wbcompany = string;
	}

	public String getWbpreviewurl() {
		return wbpreviewurl;
	}

	public void setWbpreviewurl(String string) {
		wbpreviewurl = string;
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

	public void setWborder(int i) {
		wborder = i;
	}

	public void setWbconfigpara(String string) {
		wbconfigpara = string;
	}

	public void setWblayoutid(int i) {
		wblayoutid = i;
	}

	public void setWblayouturl(String string) {
		wblayouturl = string;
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

	public void setWbsrcname(String string) {
		wbsrcname = string;
	}

	public void setWbelementid(int i) {
		wbelementid = i;
	}

	public void setWbtype(int i) {
		wbtype = i;
	}

	public String getWbversion() {
		return wbversion;
	}

	public void setWbversion(String string) {
		wbversion = string;
	}

	public int getWbcachetime() {
		return wbcachetime;
	}

	public void setWbcachetime(int i) {
		wbcachetime = i;
	}

	public String getWbauthor() {
		return wbauthor;
	}

	public void setWbauthor(String string) {
		wbauthor = string;
	}

	public String getWbimageurl() {
		return wbimageurl;
	}

	public void setWbimageurl(String string) {
		wbimageurl = string;
	}

	public String getWbdate() {
		return wbdate;
	}

	public void setWbdate(String string) {
		wbdate = string;
	}

	public String getWblayoutdesc() {
		return wblayoutdesc;
	}

	public void setWblayoutdesc(String string) {
		wblayoutdesc = string;
	}

	public String getWbinpara() {
		return wbinpara;
	}

	public void setWbinpara(String string) {
		wbinpara = string;
	}

	public String getWblayoutname() {
		return wblayoutname;
	}

	public void setWblayoutname(String string) {
		wblayoutname = string;
	}

	public int getWblayoutfid() {
		return wblayoutfid;
	}

	public void setWblayoutfid(int i) {
		wblayoutfid = i;
	}

	public void reset() {

	}

}
