/*
 * Builds a lazily expanded four-level tree for one owner: the root leads to a single module
 * folder, then one folder per element, one per view type of that element, and finally a checkbox
 * leaf per action layout of that view type. Each node id is a level keyword followed by a lookup
 * key. hasSon and setSon both strip the keyword and query ActionLayoutDao against the owner's
 * database. A leaf is rendered checked when its class-and-url id appears in the array given to
 * setSelecedID, so that call must come before the view-type level is expanded.
 */
package calrilin.vsb.site.file.cmsdirectory;

import calrilin.core.tree.ActiveTree;
import calrilin.vsb.dao.ActionLayoutDao;
import calrilin.vsb.entity.Wbactionlayout;
import calrilin.vsb.entity.Wbelement;
import calrilin.vsb.entity.Wbviewtype;
import calrilin.vsb.services.data.Firm;

public class ActionLayoutTree extends ActiveTree {

    private String owner = null;

    private String dbName = null;

    private String ownerName = null;

    private String[] selectedIds = null;

    public ActionLayoutTree(String owner) {

	this.owner = owner;
	// dbName drives every DAO query below and ownerName labels the root node; both are resolved
	// once here from the owner key.
	dbName = Firm.getInstance().getDbName(owner);
	ownerName = Firm.getInstance().getOwnerName(owner);
    }

    public boolean hasSon(String fatherid) {

	// The two fixed folders are matched exactly and the data folders by prefix. A leaf id such as
	// "actionlayoutX;Y" is not equal to "actionlayout", so it falls through to false and leaves
	// never expand.
	if (fatherid.equals("actionlayout")) {
	    return true;
	} else if (fatherid.equals("module")) {
	    Wbelement[] elements = ActionLayoutDao.getElements(dbName);
	    if (elements != null && elements.length > 0) {
		return true;
	    }
	} else if (fatherid.startsWith("element")) {
	    // Seven is the length of "element", so for id "elementnews" the key passed on is "news";
	    // the same holds below with eight for "viewtype".
	    String elementname = fatherid.substring(7, fatherid.length());
	    Wbviewtype[] viewtypes = ActionLayoutDao.getWbviewtypes(dbName,
		    elementname);
	    if (viewtypes != null && viewtypes.length > 0) {
		return true;
	    }
	} else if (fatherid.startsWith("viewtype")) {
	    String viewtype = fatherid.substring(8, fatherid.length());
	    Wbactionlayout[] actionlayouts = ActionLayoutDao
		    .getActionLayouts(dbName, viewtype);
	    if (actionlayouts != null && actionlayouts.length > 0) {
		return true;
	    }
	}
	return false;
    }

    public void setSon(String fatherid) {
	if (fatherid.equals("actionlayout")) {
	    addNode("module", "组件", "", "",
		    "/system/images/icons/folder2.gif",
		    "title=\"组件\"");
	} else if (fatherid.equals("module")) {
	    Wbelement[] elements = ActionLayoutDao.getElements(dbName);
	    for (int i = 0; elements != null && i < elements.length; i++) {
		addNode("element" + elements[i].getWbtypename(),
			elements[i].getWbelementname(), "", "",
			"/system/images/icons/folder2.gif", "title=\" "
				+ elements[i].getWbelementdesc()
				+ "\"");
	    }
	} else if (fatherid.startsWith("element")) {
	    String elementname = fatherid.substring(7, fatherid.length());
	    Wbviewtype[] viewtypes = ActionLayoutDao.getWbviewtypes(dbName,
		    elementname);
	    for (int i = 0; viewtypes != null && i < viewtypes.length; i++) {
		addNode("viewtype" + viewtypes[i].getWbviewtypename(),
			viewtypes[i].getWbviewtypedesc(), "", "",
			"/system/images/icons/folder2.gif", "title=\" "
				+ viewtypes[i].getWbviewtypename()
				+ "\"");
	    }
	} else if (fatherid.startsWith("viewtype")) {
	    String viewtype = fatherid.substring(8, fatherid.length());
	    Wbactionlayout[] actionlayouts = ActionLayoutDao
		    .getActionLayouts(dbName, viewtype);
	    for (int i = 0; actionlayouts != null && i < actionlayouts.length; i++) {
		String layoutname=ActionLayoutDao.getLayoutNameByLayoutUrl(dbName,actionlayouts[i].getWblayouturl());
		String ischecked="";
		// The id joins action class and layout url with a semicolon, so "a.Act" and "x.jsp" give
		// "a.Act;x.jsp". This is the form compared against selectedIds and posted as the checkbox
		// value.
		String actionlayoutid=actionlayouts[i].getWbactionclass()+";"+actionlayouts[i].getWblayouturl();
		for(int j=0; selectedIds!=null && j<selectedIds.length; j++){
		    if(actionlayoutid.equals(selectedIds[j])){
			ischecked="checked";
			break;
		    }
		}
		addNode("actionlayout" + actionlayouts[i].getWbactionclass() +";"+ actionlayouts[i].getWblayouturl(),
			"<input  "+ischecked+" type='checkbox' showname='"+layoutname+"' value='"+actionlayoutid+"' name='actionlayoutid' ></input>"+layoutname, "", "",
			"/system/images/icons/element.gif", "title=\" "
				+layoutname
				+ "\"");
	    }
	}
    }

    public void addRootNode(Object id) {
	this.addNode("actionlayout", ownerName, "", "",
		"/system/site/icons/site.gif",
		"title=\"组件收藏\"  chinese=\"\" english=\"\" ");

    }
    
    public void setSelecedID(String[] selecedID){
	this.selectedIds=selecedID;
    }

}
