/*
 * Copies style configuration text between view records, shared style records and style history
 * records, each read and written through its own DAO in the database named by dbName. Every method
 * loads the records it needs by id, copies the config or style value across, and then inserts or
 * updates. Nothing is held between calls. Calling saveHisStyle before one of the changeStyle
 * methods keeps the earlier config, which changeStyleByHistory can later put back.
 */
package calrilin.wbst.com;

import java.util.Date;

import calrilin.vsb.dao.WbstylehisDAO;
import calrilin.vsb.dao.WbstylesysDAO;
import calrilin.vsb.dao.WbviewDAO;
import calrilin.vsb.entity.Wbstylehis;
import calrilin.vsb.entity.Wbstylesys;
import calrilin.vsb.entity.Wbview;

public class StyleManager {
	public StyleManager() {
	}
	/*
	 * desc:save style
	 * param:viewid view to take the style from,wbstylesysid -1 to add style else to modify
	 */
	public static void saveStyle(int viewid,int wbstylesysid,String styleName,String account,String dbName){
		Wbview wbview=WbviewDAO.getById(viewid,dbName);
		// The id -1 creates a new style record, and any other id loads that record and overwrites
		// it.
		if(wbstylesysid==-1){ //add wbstylesys entity
			Wbstylesys wbstylesys=new Wbstylesys();
			wbstylesys.setWbaccount(account);
			wbstylesys.setWbactionclass(wbview.getWbactionclass());
			wbstylesys.setWblayouturl(wbview.getWblayouturl());
			wbstylesys.setWbdate(new Date());
			// New records start with order 0 and type 1. The update branch below leaves the stored
			// order and type as they were.
			wbstylesys.setWborder(0);
			wbstylesys.setWbstylename(styleName);
			wbstylesys.setWbstylevalue(wbview.getWbconfig());
			wbstylesys.setWbtype(1);
			//add
			WbstylesysDAO.insert(wbstylesys,dbName);
		}
		else{ //update wbstylesys entity
			// The account, date and name are replaced as well, so the record shows whoever saved
			// it last.
			Wbstylesys wbstylesys=WbstylesysDAO.getById(wbstylesysid,dbName);
			wbstylesys.setWbaccount(account);
			wbstylesys.setWbdate(new Date());
			wbstylesys.setWbstylename(styleName);
			wbstylesys.setWbactionclass(wbview.getWbactionclass());
			wbstylesys.setWblayouturl(wbview.getWblayouturl());
			wbstylesys.setWbstylevalue(wbview.getWbconfig());
			//update 
			WbstylesysDAO.update(wbstylesys,dbName);
		}
	}
	/*
	 * desc:save wbview's config to history table
	 */
	public static void saveHisStyle(int wbviewid,String dbName){
		Wbview wbview=WbviewDAO.getById(wbviewid,dbName);
		//insert to wbstylehis
		Wbstylehis wbstylehis=new Wbstylehis();
		wbstylehis.setOwner(wbview.getOwner());
		wbstylehis.setWbdate(new Date());
		wbstylehis.setWbstylevalue(wbview.getWbconfig());
		// The entry keeps the view id so that it can be matched back to its view.
		wbstylehis.setWbviewid(wbviewid);
		//add 
		WbstylehisDAO.insert(wbstylehis,dbName);
	}
	/*
	 * desc: change the wbview style to wbstylesys
	 */
	public static void changeStyleBySys(int styleSysId,int descViewId,String dbName){
		Wbstylesys wbstylesys=WbstylesysDAO.getById(styleSysId,dbName);
		Wbview descView=WbviewDAO.getById(descViewId,dbName);
		// Only the config is replaced. The target view keeps its own action class and layout URL.
		descView.setWbconfig(wbstylesys.getWbstylevalue());
		//update
		WbviewDAO.update(descView,dbName);
	}
	/*
	 * desc:copy one view's style to another one
	 */
	public static void changeStyleByView(int srcViewid,int descViewId,String dbName){
		Wbview srcView=WbviewDAO.getById(srcViewid,dbName);
		Wbview descView=WbviewDAO.getById(descViewId,dbName);
		descView.setWbconfig(srcView.getWbconfig());
		WbviewDAO.update(descView,dbName);		
	}
/*
 * desc:change wbview's to a history one
 * 
 */
	public static void changeStyleByHistory(int styleHisId,int descViewId,String dbName){
		Wbstylehis wbstylehis=WbstylehisDAO.getById(styleHisId,dbName);
		Wbview descView=WbviewDAO.getById(descViewId,dbName);
		descView.setWbconfig(wbstylehis.getWbstylevalue());
		WbviewDAO.update(descView,dbName);
	}
}
