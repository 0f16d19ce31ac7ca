/*
 * Manages wbimage rows for one owner in either column mode or view mode, covering reordering and a
 * clipboard held in the session for copy, cut and cut-all. init picks the mode and ids and reloads
 * clipboard state from the session, and doAction then dispatches on the actiontype parameter, so
 * init must come first. Copy, cut and cut-all only record what to move in the session; a later
 * paste request, possibly for another column or view, applies it to that request's ids. Copy
 * inserts new rows, cut updates the chosen rows in place, and cut-all runs a templated update
 * built when the cut was requested.
 */
package calrilin.vsb.site.content;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.vsb.entity.Wbimage;
import calrilin.vsb.util.Note;

public class ImageManager {
	
	/**
	 * "-1" marks an id the active mode does not use; paste and cut still write all three ids onto
	 * rows, so the inactive ones are stored as -1.
	 */
	String contentId = "-1";
	String treeId = "-1";
	String viewId = "-1";
	String oldViewId = "-1";
	String oldContentId = "-1";
	String dbName = "";
	String owner = "";
	Adapter adapter = null;
//	管理方式-栏目管理
	public static final String COLUMN_WAY = "COLUMN_WAY";
//	管理方式-视图管理
	public static final String VIEW_WAY = "VIEW_WAY"; 
//	默认为栏目管理
	String managerWays = COLUMN_WAY; 
	
	//用于复制和剪切用的变量，将对象放入Session中，供Paste使用
	String[] imageIds = null;
	/**
	 * Holds the cut-all update template saved under "imagecutall", with ${...} placeholders for
	 * the destination values.
	 */
	String cutAllSql = null;
	
	/**
	 * Both stay null until init runs.
	 */
	HttpServletRequest request = null;
	HttpSession session = null;
	
	public ImageManager(String dbName,String owner) {
		adapter = new Adapter(dbName);
		this.dbName = dbName;
		this.owner = owner;
	}
	
	public void init(HttpServletRequest request,String contentId,String treeId,String viewId) throws Exception{
			
		this.request = request;
		session = request.getSession();
		
//		----------------------------------------------------------------------
//		
//		从两个点确定当前页面的模式，一个是treecontent参数，当此参数被设置为true时，则认为用户希望进入栏目管理模式
//		第二个是returnLink参数，当此参数被设置时，则认为用户希望从视图管理模式中进入到此模块中
//		
//		----------------------------------------------------------------------
		String treecontent = request.getParameter("treecontent");
		// A treecontent value of true wins over returnLink, so a request carrying both parameters
		// gets COLUMN_WAY.
		if(treecontent!=null&&treecontent.equals("true"))
			managerWays = COLUMN_WAY;
		else if(request.getParameter("returnLink")!=null)
			managerWays = VIEW_WAY;	
		else{
			// With neither parameter, the mode stored by an earlier request is reused; on a first
			// visit none exists and init throws.
			managerWays = (String)session.getAttribute("IMAGE_MANAGER_WAYS");
			if(managerWays==null) throw new Exception("未指定正确管理方式");
		}
		
		if(managerWays.equals(VIEW_WAY)){
			this.viewId = viewId;
			this.contentId = "-1";
			this.treeId = "-1";
		}
		else if(managerWays.equals(COLUMN_WAY)){			
			this.viewId = "-1";
			this.contentId = contentId;
			this.treeId = treeId;
		}
		else throw new Exception("管理类型不正确");
		
		// Remembering the mode keeps later requests without either parameter in the same mode.
		session.setAttribute("IMAGE_MANAGER_WAYS",managerWays);
		
//		-------------------------------------------------------------------
//		用于复制和剪切用的变量，将对象放入Session中，供Paste使用
//		-------------------------------------------------------------------
		cutAllSql = (String)session.getAttribute("imagecutall");
		// Null when nothing has been copied or cut in this session.
		imageIds = (String[])session.getAttribute("imageids");
//		-------------------------------------------------------------------
		
	}
	
	public String getViewId() {
		return viewId;
	}
		
	public String getContentId() {
		return contentId;
	}
	
	public String getTreeId() {
		return treeId;
	}
	
	public String getManagerWays() {
		return managerWays;
	}
	
//	------------------------------------------------------------------------------
//	
//	对图片进行操作，actiontype可以是（save:排序），当actiontype=cut等类剪切的操作时，
//	需要将相应的信息保存在Session中，供Paste使用。
//	
//	-------------------------------------------------------------------------------
	public void doAction()throws Exception{
		
		String actiontype = request.getParameter("actiontype");
		
		// Requests without an action only display, so nothing changes.
		if(actiontype==null) return;
		
//		--------------------------------------------------------------------------
//		
//		保存排序值
//		
//		--------------------------------------------------------------------------	
		if(actiontype.equals("save")) {
			// The two arrays are parallel: the weight at index i belongs to the image id at index
			// i.
			order(request.getParameterValues("wbweightimageid"),request.getParameterValues("wbweight"));
		} 
		
		else if(actiontype.equals("imagecopy")||
		   actiontype.equals("imagecut")) 
		{
			String [] imageid = request.getParameterValues("wbimageid");
			
			// With no ids selected, the earlier clipboard is left untouched.
			if(imageid!=null){
				session.setAttribute("imageids",imageid);
				session.setAttribute("imageaction",actiontype);
			}
		}
//		--------------------------------------------------------------------
//		
//		为了避免copy和paste的重复代码，将paste操作封装到了下面的函数中
//		这里只需要执行对应的函数即可，
//		--------------------------------------------------------------------
		else if(actiontype.equals("imagecutall")){//剪切全部的图片
			// The SQL is built now, so the source is the content open at cut time, while the
			// destination is filled in at paste time.
			session.setAttribute("imageaction","imagecutall");
			session.setAttribute("imagecutall",getCutAllSql());
		}
		else if(actiontype.equals("imagepaste")){
//			通过Action值判断，执行不同的处理
			String action = (String)session.getAttribute("imageaction");
			if(action!=null){
				// A copy keeps its action, so the same ids can be pasted several times; cut and
				// cut-all clear it, so a second paste does nothing.
				if(action.equals("imagecopy"))
					paste();					
				else if(action.equals("imagecut")){
					cut();
					session.removeAttribute("imageaction");
				}
				else if(action.equals("imagecutall")){
					cutAll();
					session.removeAttribute("imageaction");
				}
			}
		}
	}
	
	/**
	 * weightids needs at least as many entries as imageIds. With ids ["5","7"] and weights
	 * ["3","-1"], row 5 gets weight 3 and row 7 is not updated, but both are logged.
	 */
	public void order(String [] imageIds,String[] weightids) throws Exception{
		for(int i=0;imageIds!=null&&i<imageIds.length;i++){
//			对于字段为-1项的处理
			int weight = StringUtil.parseInt(weightids[i]);
			if(weight!=-1)
				BasePeer.executeStatement("update wbimage set wbweight="+weight+" where wbimageid="+Integer.parseInt(imageIds[i].trim())+" and owner="+owner,dbName);
			Note.note(request,"编号:"+imageIds[i]+",排序值:"+weightids[i],"wbimage","图片排序");	
		}
	}
	
	/**
	 * Joins ids as integers with commas, so [" 4","9"] becomes "4,9"; parsing each value means
	 * only numbers reach the SQL, and a null or empty array gives "".
	 */
	private static String toIdList(String[] ids){
		StringBuffer sb = new StringBuffer();
		for(int i=0;ids!=null&&i<ids.length;i++){
			if(sb.length()>0) sb.append(",");
			sb.append(Integer.parseInt(ids[i].trim()));
		}
		return sb.toString();
	}
	
	/**
	 * Each selected row is reloaded, given this request's view, column and content ids, and
	 * inserted as a new row; the value adapter.insert returns is logged as the copy's id.
	 */
	public void paste(){
		String sqlstr = toIdList(imageIds);
		List wbimages = adapter.find(Wbimage.class,"SELECT * from wbimage where wbimageid in("+sqlstr+")",null);
		for(int i=0;wbimages!=null&&i<wbimages.size();i++) {
			Wbimage wbimage = (Wbimage)wbimages.get(i);
			int oldid = wbimage.getWbimageid();
			int oldtreeid = wbimage.getWbtreeid();
			int oldcontent = wbimage.getWbcontentid();
			wbimage.setWbviewid(Integer.parseInt(viewId));
			wbimage.setWbtreeid(Integer.parseInt(treeId));
			wbimage.setWbcontentid(Integer.parseInt(contentId));
			int newid = adapter.insert(wbimage);
			Note.note(request,"原编号:"+oldid+",复制编号:"+newid+
			"原栏目:"+oldtreeid+",复制栏目:"+treeId+
			",原组件:"+oldcontent+",复制组件:"+contentId,"wbimage","图片复制");	
		}
	}
	
	/**
	 * Unlike paste, each row keeps its id and is updated in place to the new view, column and
	 * content ids.
	 */
	public void cut(){
		String sqlstr = toIdList(imageIds);
		List wbimages = adapter.find(Wbimage.class,"SELECT * from wbimage where wbimageid in("+sqlstr+")",null);
		for(int i=0;wbimages!=null&&i<wbimages.size();i++) {
			Wbimage wbimage = (Wbimage)wbimages.get(i);
			int oldtreeid = wbimage.getWbtreeid();
			int oldcontent = wbimage.getWbcontentid();
			wbimage.setWbviewid(Integer.parseInt(viewId));
			wbimage.setWbtreeid(Integer.parseInt(treeId));
			wbimage.setWbcontentid(Integer.parseInt(contentId));			
			adapter.update(wbimage);	
			Note.note(request,"编号:"+wbimage.getWbimageid()+
			"原栏目:"+oldtreeid+",剪切栏目:"+treeId+
			",原组件:"+oldcontent+",剪切组件:"+contentId,"wbimage","剪切图片");	
		} 
	}
	
	/**
	 * Example: a template ending "where wbcontentid=12 and owner=${owner}" merged with viewid -1,
	 * contentid 20, treeid 8 and owner 3 moves every image of owner 3 from content 12 to content
	 * 20.
	 */
	public void cutAll() throws Exception{					
//		---------------------------------------------------------------
//		使用StringTemplate替换cutAllSql中的viewid、contentid、treeid、owner四个变量
//		将所有的image的contentid和treeid全部设置为当前新的值
//		---------------------------------------------------------------
		HashMap hm = new HashMap();
		hm.put("viewid",String.valueOf(viewId));
		hm.put("contentid",String.valueOf(contentId));
		hm.put("treeid",String.valueOf(treeId));
		hm.put("owner",String.valueOf(owner));
		StringTemplate sqlTpl = new StringTemplate();
						
		// cutAllSql comes from the session during init; it is null if no cut-all was requested in
		// this session.
		sqlTpl.parse(cutAllSql);
		BasePeer.executeStatement(sqlTpl.merge(hm),dbName);
		
		String oldContentId = (String)session.getAttribute("imageoldContentId");
		// A log entry is written only when getCutAllSql saved the source content id, and that id
		// is then removed so it is logged once.
		if(oldContentId!=null&&!oldContentId.equals("")){
			Note.note(request,"原组件编号"+oldContentId+",剪切组件编号:"+contentId,"wbimage","图片剪切全部");	
			session.removeAttribute("imageoldContentId");
		}
	}
	
	public String getCutAllSql(){
//		------------------------------------------------------------------------
//		将旧的contenid放入session中，供剪切全部完成后记录日志使用
//		------------------------------------------------------------------------
		session.setAttribute("imageoldContentId",contentId);
		// The source contentId is written into the SQL as literal text, while the destination
		// values stay as placeholders; in view mode the source is "-1".
		return "update wbimage set wbviewid=${viewid}, wbcontentid=${contentid}, wbtreeid=${treeid} where wbcontentid="+contentId+" and owner=${owner}";
	}
}
