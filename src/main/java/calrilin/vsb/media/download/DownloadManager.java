/*
 * Manages one download column (a tree node) for an owner through a TreeManager. It creates or
 * edits the column from request parameters and logs each change through Note. For root columns, it
 * binds the display templates through TreePageManager. The read-only getters then re-read the
 * column by treeId on every call and turn failures and nulls into "" or "-1" for JSP display.
 * treeId is shared state: addTreeNode with modify true replaces it with the new node's id, and
 * every later call works on that node.
 */
package calrilin.vsb.media.download;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.util.Note;

public class DownloadManager{
    
    private String treeId= null;
    private String owner= null;
    /**
     * Constructed instances overwrite this default with treeManager.getDbName().
     */
    private String dbName="vsb";
	private TreeManager treeManager = null;
	/**
	 * These three template values are filled only by getRequestValue and are read by addTreeNode
	 * when the column is a root.
	 */
	private String treeTemp = null;
	private String downloadFileDesc = null;
	private String downloadSearch = null;
    
	
	/**
	 * Owner and dbName are copied from the manager once, so later changes to the manager are not
	 * reflected here.
	 */
	public DownloadManager(TreeManager treeManager, String treeid){
		this.setOwner(treeManager.getOwner());
		this.setDbName(treeManager.getDbName());
		this.treeManager = treeManager;
		this.treeId = treeid;
	}

    public String getOwner(){
        return owner;
    }
    
    public void setOwner(String owner){
        this.owner = owner;
    }

    public String getTreeid(){
        return treeId;
    }
    
    public void setTreeid(String treeid){
        this.treeId = treeid;
    }

	public TreeManager getTreeManager() {
		return treeManager;
	}

	public void setTreeManager(TreeManager treeManager) {
		this.treeManager = treeManager;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
	/**
	 * With modify true, a new column is created from the request and logged. With false, the
	 * existing column at treeId is only re-bound to templates; updateTreeNode uses it that way.
	 */
	public void addTreeNode(HttpServletRequest request, boolean modify) throws Exception{
	    Column column = null;
			
    	if(modify){
    		WbTree tree = new WbTree(request);
			//验证栏目名称是否可用
	        String treename = tree.getWbename();//英文名称
			boolean tempf=false;
			try{
				// Only the first character is parsed. For "3abc", "3" parses and the name is
				// rejected. An empty or null name throws inside the try, so tempf stays false and
				// the name is accepted.
				Integer.parseInt(treename.substring(0,1));
				tempf=true;
			}catch(Exception ex1){
			}
			if(tempf)
				throw new Exception("英文名称,要以英文字母开头，请重新填写！");
			
			// From here on treeId refers to the newly created node, which later steps and callers
			// use.
			this.treeId = String.valueOf(
					this.treeManager.addTreeNode(request));
		}
		// Loaded after treeId changes, so with modify true the log entry and the root check below
		// use the new column.
		column = this.treeManager.getColumn(this.treeId);
    	
		// If logging throws, the method returns quietly and the template setup below is skipped
		// for this call.
		try{
			if(modify)
				Note.ColumnNote("download", "新增栏目",
								column.getName() + ",编号:" + this.treeId, 
								request);
		}catch(Exception ex){
			return;
		}
		
		// The page manager is keyed by owner and the current treeId, so it must be built after
		// treeId is final.
		TreePageManager tpm = new TreePageManager(this.owner, this.treeId);

		// Templates are configured only for root columns. A non-root column passes through with no
		// page changes.
		if (column.isRootNode()){
			this.getRequestValue(request);
			// Only the treetemp page id is stored on the column and saved to the database. The
			// file description and search pages are configured but their ids are not kept on the
			// column.
			int id = tpm.configTreePageURL(this.treeTemp, "treetemp");
			column.setTreePageID(id);
			this.treeManager.updateTreeNode(column.getDbtree());
			
			tpm.configTreePageURL(this.downloadFileDesc, "downloadfiledesc");
			tpm.configTreePageURL(this.downloadSearch, "downloadsearch");
		}
	}
	
	public void updateTreeNode(HttpServletRequest request) throws Exception{
	    // Both parameters are read up front, and a missing wbename would fail at the equals check
	    // below.
	    String wbename = StringUtil.getParameter(request, "wbename");
        String name = StringUtil.getParameter(request, "wbname");
	    Column column = null;

		column = this.treeManager.getColumn(this.treeId);
		
		WbTree tree = column.getDbtree();
		String fid = String.valueOf(tree.getWbtreefid());
		
		// The sibling-uniqueness check runs only when the English name actually changes, and it is
		// scoped to the parent id (fid).
		if(!wbename.equals(tree.getWbename())){//如果不同的话,则要验证
			if(!this.treeManager.nameCanUsed(wbename, fid))
				throw new Exception("栏目的英文名称在同级栏目中已被使用，请重新填写！");
		}
		
		// The old name is captured before setName so the log entry can show the change from old to
		// new.
		String oldname=column.getName();
		column.setEname(wbename);
		column.setName(name);
		Note.ColumnNote("download", "修改栏目","(" +oldname +")修改为(" + name + ")"
				+ ",编号:" + column.getTreeId(), request);
		
		this.treeManager.updateTreeNode(column.getDbtree());
		
		this.getRequestValue(request);	
		// This re-runs the root-only template binding for the same treeId without creating a node
		// or writing a second log entry.
		this.addTreeNode(request,false);
		
	}
	
	public void getRequestValue(HttpServletRequest request) {
		this.treeTemp = StringUtil.getParameter(request, "treetemp");
		this.downloadFileDesc = StringUtil.getParameter(request, "downloadfiledesc");
		this.downloadSearch = StringUtil.getParameter(request, "downloadsearch");
	}
	
	public Column getColumn() throws Exception{
	    // There is no caching: each getter below triggers a fresh lookup by the current treeId.
	    Column column = treeManager.getColumn(this.treeId);
	    return column;
	}
	
	public String getlevels(){
		String levels = null;
		try{
			levels = String.valueOf(this.getColumn().getDbtree().getWblevels());
		} catch (Exception ex){
			// "-1" marks a failed lookup, the same sentinel getFatherId uses.
			return "-1";
		}
		return levels;
	}
	
    public String getFatherId(){
    	// If the lookup throws, the "-1" default survives and is returned, because checkEmpty
    	// keeps it.
    	String fatherid = "-1";
    	try{
    		fatherid = String.valueOf(getColumn().getFatherNodeID());
    	}catch (Exception ex){
    	}
    	return checkEmpty(fatherid);
    }

    public String getName(){
    	// This getter and those below share one pattern: any exception gives "", and a null result
    	// or the text "null" is also turned into "" by checkEmpty.
    	String name = null;
    	try{
    		name = getColumn().getName();
    	}catch (Exception ex){
    		return "";
    	}
    	return checkEmpty(name);
    }
    
    /**
     * JSP显示
     */
    public String getEname(){
    	String ename = null;
    	try{
    		ename = getColumn().getEname();
    	}catch (Exception ex){
    		return "";
    	}
    	return checkEmpty(ename);
    }

	public String getcnName(){
		String cnName = null;
		try{
			cnName = getColumn().getAppType().getWbcnname();
		}catch (Exception ex){
			return "";
		}
		return checkEmpty(cnName);
	}
    
    /**
     * 取得栏目页模板编号
     */
    public String getDownloadsort(){
    	// Each template getter reads one configuration-page key from the column: treetemp here,
    	// then downloadendsort, downloadfiledesc, downloadsearch, downloadmember, downloadreview
    	// and downloadpage.
    	String downloadsort = null;
    	try{
			downloadsort = getColumn().getConfigPage("treetemp");//栏目页
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadsort);
    }
    
    /**
     * 取得末级栏目页模板编号
     */
    public String getDownloadendsort(){
    	String downloadendsort = null;
    	try{
			downloadendsort = getColumn().getConfigPage("downloadendsort");//末级栏目页
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadendsort);
    }
    
    /**
     * 取得详细页面模板编号
     */
    
    public String getDownloadfiledesc(){
    	String downloadfiledesc = null;
    	try{
			downloadfiledesc = getColumn().getConfigPage("downloadfiledesc");//详细页面
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadfiledesc);
    }
    
    /**
     * 取得下载搜索页面模板编号
     */
    
    public String getDownloadsearch(){
    	String downloadsearch = null;
    	try{
			downloadsearch = getColumn().getConfigPage("downloadsearch");//下载搜索页面模板设置
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadsearch);
    }
    
    /**
     * 取得我的下载页面模板编号
     */
    
    public String getDownloadmember(){
    	String downloadmember = null;
    	try{
			downloadmember = getColumn().getConfigPage("downloadmember");//我的下载页面模板设置
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadmember);
    }
 
    /**
     * 取得下载点评页面模板编号
     */
    
    public String getDownloadreview(){
    	String downloadreview = null;
    	try{
			downloadreview = getColumn().getConfigPage("downloadreview");//下载点评页面模板设置
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadreview);
    }
    
    /**
     * 取得下载页面模板编号
     */
    
    public String getDownloadpage(){
    	String downloadpage = null;
    	try{
			downloadpage = getColumn().getConfigPage("downloadpage");//下载页面模板设置
    	}catch(Exception ex){
    		return "";
    	}
    	return checkEmpty(downloadpage);
    }

    /**
     * 取得栏目页模板编号
     */
    public String getWbtreepageid(String treeid){
    	// Unlike the other getters, this one looks up the treeid it is passed, not the field.
    	String treepageid = null;
    	try{
			treepageid = String.valueOf(
					this.treeManager.getColumn(treeid).getDbtree().getWbtreepageid());//栏目页
    	}catch(Exception ex){}
    	// treepageid stays null only when the lookup throws, so a failed lookup returns "0".
    	if(treepageid==null||treepageid.equals("")){
    		treepageid="0";
    	}
    	return treepageid;
    }
	
	public String checkEmpty(String str){
    	// The literal "null" is treated as empty because String.valueOf(null object) and string
    	// concatenation both produce that text.
    	if(str==null||str.equals("null")){
    		return "";
    	}
    	return str;
    }
}
