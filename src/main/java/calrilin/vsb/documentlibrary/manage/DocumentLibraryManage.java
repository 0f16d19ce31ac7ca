/*
 * Manages one owner's tree of category and document records. It builds breadcrumb and path strings
 * by walking parent ids up to the root, moves nodes through a session-held cut list, reorders
 * siblings, deletes whole subtrees, and creates or updates records. Each save or update method
 * fills the shared `document` field from a request map with an init method, checks it with the
 * matching validate method, and passes it to the DAO only if that check passes. `errCode` keeps
 * the message from the last failed check. `dbName` is looked up once from the owner in the
 * constructor.
 */
package calrilin.vsb.documentlibrary.manage;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.documentlibrary.dao.DocumentlibraryDao;
import calrilin.vsb.documentlibrary.util.DocumentLibraryUtil;
import calrilin.vsb.documentlibrary.value.Wbdocumentlibrary;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.HashMapUtil;

/**
 * 制度库的管理项目
 */
public class DocumentLibraryManage {
	/**
	 * Parsed with Integer.parseInt when records are built or ownership is compared, so it must be
	 * a numeric string or those calls throw NumberFormatException.
	 */
	private String owner=null;//所属的单位
	private String dbName=null;//所属的数据库
	/**
	 * Working record written by the init methods, pasteCut and order, and read by the validate
	 * methods; an init call and its validate call must run in that order on the same instance.
	 */
	private Wbdocumentlibrary document=null;//数据处理上下文
	/**
	 * Set only when a validate method returns false and never cleared on success, so it is
	 * meaningful only right after a false result.
	 */
	private String errCode=null;//错误描述
	public DocumentLibraryManage(String owner){
		this.owner=owner;
		dbName=Firm.getInstance().getDbName(owner);
	}
	/**
	 * 根据显示ID，获取其当前的展开位置
	 * @param id
	 * @return
	 */
	public String getCurrentPosition(String id) {
		return getCurrentPosition(id, false);
	}
	
	public String getDocumentLibraryIdByViewId(String viewId)
	{
		return DocumentlibraryDao.getDocumentLibraryIdByViewId(dbName,owner,viewId);
	}	
	/**
	 * 根据显示ID，获取其当前的展开位置
	 * @param id
	 * @return
	 */
	public String getCurrentPosition(String id,boolean ishidden) {
		// Walks parent links from id to the root, stopping when the parent is null, empty or "0";
		// for id 7 with parent 3 whose parent is 0, ids becomes ",7,3".
		StringBuffer sb=new StringBuffer();
		String ids="",fid="";
		//获取其所在的树的位置数据
		while(true){
			fid=getFid(id,"0");
			ids=ids+","+id;
			if(fid==null||fid.equals("0")||fid.equals(""))
				break;
			id=fid;
		}
		//组织位置的显示
		if(ids!=null&&!ids.equals("")){
			String[] result=StringUtil.stringToArray(ids,',');
			if(result!=null&&result.length>0){
				ids="";
				for(int i=result.length-1;i>=0;i--){
					// Skips "0" and empty entries, such as the one the leading comma in ids can
					// produce.
					if(!result[i].equals("0")&&!result[i].equals("")){
						Wbdocumentlibrary d=getById(result[i]);
						if(d!=null){
							if(!ishidden){
								// When not hidden, entries at array index 0 and 1 are written as
								// plain escaped names and higher indexes as links; the reverse
								// loop puts the root first.
								if(i>1)
									ids=ids+">> <a href=\"/system/resource/documentlibrary/documentlibrary.jsp?wbfid="+d.getWbdocumentlibraryid()+" \" >"+StringUtil.escapeForValue(getById(result[i]).getWbname())+"</a>";
								else{
									ids=ids+">>"+StringUtil.escapeForValue(d.getWbname());
								}
							}else{
								// In hidden mode every entry, the starting node included, is
								// written as a link.
								ids=ids+">> <a href=\"/system/resource/documentlibrary/documentlibrary.jsp?wbfid="+d.getWbdocumentlibraryid()+" \" >"+StringUtil.escapeForValue(getById(result[i]).getWbname())+"</a>";
							}
						}
					}
				}
				sb.append(ids);	
			}
		}
		return sb.toString();
	}
	/**
	 * 获取父分类的ID
	 * @param id
	 * @return
	 */
	public String getUpid(String id){
		// Null and "0" are returned unchanged; any other id is looked up, and a null or empty
		// parent is normalised to "0".
		if(id==null||id.equals("0"))
			return id;
		else{
			String result="0";
			result=DocumentlibraryDao.getFid(dbName,owner,id,"0","-1");
			if(result==null||result.equals(""))
				result="0";
			return result;
		}
	}
	/**
	 * 剪切所有的节点数据
	 * @param request
	 */
	public void cut(HttpServletRequest request){
		// Stores the selected ids in the session for a later paste; if the parameter is absent,
		// null is stored and isCut then reports nothing cut.
		request.getSession().setAttribute("documentlibrary_cut",request.getParameterValues("wbdocumentlibraryid"));
	}
	/**
	 * @param request
	 * @return
	 */
	public boolean isCut(HttpServletRequest request){
		String[] result=(String[])request.getSession().getAttribute("documentlibrary_cut");
		if(result!=null&&result.length>0)
			return true;
		else 
			return false;
	}
	/**
	 * 撤销粘贴板
	 */
	private void clearCut(HttpServletRequest request){
		request.getSession().setAttribute("documentlibrary_cut",null);
	}
	/**
	 * 粘贴数据
	 * @param request
	 * @return
	 */
	public boolean paste(HttpServletRequest request){
		// If pasteCut throws, for example from parsing a missing wbfid, false is returned and the
		// cut list is kept so paste can be retried; on success the list is cleared even if nothing
		// was cut.
		try{
			if(isCut(request))
				pasteCut(request);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		clearCut(request);
		return true;
	}
	private void pasteCut(HttpServletRequest request){
		String fid=request.getParameter("wbfid");
		String[] result=(String[])request.getSession().getAttribute("documentlibrary_cut");
		for(int i=0;result!=null&&i<result.length;i++){
			// Collects every descendant of the cut node so a move into its own subtree can be
			// refused; such a move would create a parent loop that the walks in getCurrentPosition
			// and getTreeOpenPahtId could never leave.
			HashMap hm=new HashMap();
			//让所有的儿子的ID进入HASHMAP；
			collectSonIds(hm,result[i]);
			//如果目标父分类是目标分类的子孙，则拒绝；
			if(!result[i].equals(fid)&&!hm.containsKey(fid)){
				document=getById(result[i]);
				document.setWbfid(Integer.parseInt(fid));
				DocumentlibraryDao.save(dbName,document);
			}
		}
	}
	/**
	 * 按照参数的顺序，顺序排序
	 * @param orderid
	 * @return
	 */
	public boolean order(String[] orderid){
		for(int i=0;orderid!=null&&i<orderid.length;i++){
			document=getById(orderid[i]);
			// The first id gets the highest value, so for three ids the orders are 3, 2 and 1; the
			// method returns true in every case.
			document.setWborder(orderid.length-i);
			DocumentlibraryDao.save(dbName,document);
		}
		return true;
	}
	/**
	 * 删除数据
	 * @param id
	 * @return
	 */
	public boolean del(String[] id){
		// Only the last deletion's result is returned, so an earlier failure is not reported; a
		// null or empty array gives false.
		boolean b=false;
		for(int i=0;id!=null&&i<id.length;i++){
			b=del(id[i]);
		}
		return b;
	}
	/**
	 * 删除数据
	 * @param id
	 * @return
	 */
	public boolean del(String id){
		// The node is followed by all descendants depth-first, all gathered before any delete
		// runs. For node 5 with child 8, which has child 9, the deletes run in the order 5, 8, 9.
		Vector v=new Vector();
		v.add(id);
		collectSonIds(v,id);
		boolean b=false;
		for(int i=0;i<v.size();i++){
			b=DocumentlibraryDao.del(dbName,v.get(i).toString());
		}
		return b;
	}
	/**
	 * 搜索所有的子孙分类
	 * @param hm
	 * @param fid
	 */
	private void collectSonIds(HashMap hm,String fid){
		// Depth-first recursion that records every descendant; the map serves only as a set for
		// containsKey.
		String[] result=DocumentlibraryDao.getSonsId(dbName,owner,fid,"-1","-1");
		for(int i=0;result!=null&&i<result.length;i++){
			hm.put(result[i],result[i]);
			collectSonIds(hm,result[i]);
		}
	}
	/**
	 * Same walk as the map version, but it keeps visit order for del.
	 */
	private void collectSonIds(Vector v,String fid){
		String[] result=DocumentlibraryDao.getSonsId(dbName,owner,fid,"-1","-1");
		for(int i=0;result!=null&&i<result.length;i++){
			v.add(result[i]);
			collectSonIds(v,result[i]);
		}
	}
	/**
	 * 是否有子分类
	 * @param fid
	 * @param type
	 * @return
	 */
	public boolean hasSons(String fid,String type,String ispublicsh){
		return DocumentlibraryDao.hasSons(dbName,owner,fid,type,ispublicsh);
	}
	public boolean hasSons(String fid,String type){
		// The two-argument form passes "-1" for the publish argument.
		return DocumentlibraryDao.hasSons(dbName,owner,fid,type,"-1");
	}
	/**
	 * 返回子的分类集合
	 * @param fid
	 * @param type
	 * @return
	 */
	public Wbdocumentlibrary[] getSons(String fid,String type,String ispublich){
		return DocumentlibraryDao.getSons(dbName,owner,fid,type,ispublich);
	}
	public Wbdocumentlibrary[] getSons(String fid,String type){
		return DocumentlibraryDao.getSons(dbName,owner,fid,type,"-1");
	}
	/**
	 * 获取父分类的ID数据
	 * @param id
	 * @return
	 */
	public String getFid(String id,String type){
		return DocumentlibraryDao.getFid(dbName,owner,id,type,"-1");
	}
	/**
	 * 获取数据
	 * @param id
	 * @return
	 */
	public Wbdocumentlibrary getById(String id){
		return DocumentlibraryDao.getById(dbName,id);
	}
	/**
	 * 初始化数据
	 * @param hm
	 */
	public void initReq(HashMap hm){
		//给排序传送的参数进行处理，如果传送的父分类数据不存在，则不用处理这些数据
		if(HashMapUtil.getParameterInt(hm,"wbfid",0)!=0&&getById(HashMapUtil.getParameterString(hm,"wbfid",""))==null)
			return;
		document=new Wbdocumentlibrary();
		document.setWbname(HashMapUtil.getParameterString(hm,"wbname",""));
		document.setWbdesc(HashMapUtil.getParameterString(hm,"wbdesc",""));
		document.setWbfid(HashMapUtil.getParameterInt(hm,"wbfid",0));
		// Records built here get type 0, while new records from initDocumentLibraryReq get type 1.
		document.setWbtype(0);
		document.setWbsysuserid(HashMapUtil.getParameterInt(hm,"wbsysuserid",0));
		document.setWbispublish(HashMapUtil.getParameterInt(hm,"wbispublish",0));
		document.setWborder(HashMapUtil.getParameterInt(hm,"wborder",0));
		document.setWbupdate(new Date());
		document.setWbeddate(new Date());
		// Overrides the wborder read just above, so every new record from this method starts with
		// order 0.
		document.setWborder(0);
		document.setOwner(Integer.parseInt(owner));
	}
	/**
	 * 校验数据
	 * @return
	 */
	public boolean validate(){
		if(document==null){
			errCode="该分类不存在/或者已经被删除";
			return false;
		}
		// Checks run in order and stop at the first failure; the name limit is 25 characters and
		// the description limit is 200.
		if(document.getWbname().equals("")){
			errCode="名称不能为空";
			return false;
		}
		if(document.getWbname().length()>25){
			errCode="名称限制在25字以下";
			return false;
		}
		if(document.getWbdesc().equals("")){
			errCode="简介不能为空";
			return false;
		}
		if(document.getWbdesc().length()>200){
			errCode="简介限制在200字以下";
			return false;
		}

		return true;
	}
	public boolean updateSort(HashMap hm){
		initupReq(hm);
		if(validate())
			return DocumentlibraryDao.save(dbName,document);
		else 
			return false;
	}
	public void initupReq(HashMap hm){
		// A record owned by another owner is discarded, so validate reports it as not found
		// instead of saving it. Only name, description, edit date, publish flag and failure
		// description change; parent and order stay as stored.
		document=getById(HashMapUtil.getParameterString(hm,"wbdocumentlibraryid",""));
		if(document!=null&&document.getOwner()!=Integer.parseInt(owner))
			document=null;
		if(document!=null){
			document.setWbname(HashMapUtil.getParameterString(hm,"wbname",""));
			document.setWbdesc(HashMapUtil.getParameterString(hm,"wbdesc",""));
			document.setWbeddate(new Date());
			document.setWbispublish(HashMapUtil.getParameterInt(hm,"wbispublish",0));
			String wbfaildesc=HashMapUtil.getParameterString(hm,"wbfaildesc","");
			document.setWbfaildesc(wbfaildesc);
		}
	
		
	}
	
	private void initDocumentLibraryReq(HashMap hm){
		//给排序传送的参数进行处理，如果传送的父分类数据不存在，则不用处理这些数据
		if(HashMapUtil.getParameterInt(hm,"wbfid",0)!=0&&getById(HashMapUtil.getParameterString(hm,"wbfid",""))==null)
			return;
		
		// When no record exists for the id, which defaults to "0", a new one is built with owner,
		// parent, order, user and type 1. An existing record keeps those fields and gets only a
		// new edit date.
		document=getById(HashMapUtil.getParameterString(hm,"wbdocumentlibraryid","0"));
		if(document!=null&&document.getOwner()!=Integer.parseInt(owner)){
			document=null;
			return;
		}
		if(document==null){
			document=new Wbdocumentlibrary();
			document.setOwner(Integer.parseInt(owner));
			document.setWbupdate(new Date());
			document.setWborder(HashMapUtil.getParameterInt(hm,"wborder",0));
			document.setWbsysuserid(HashMapUtil.getParameterInt(hm,"wbsysuserid",0));
			document.setWbfid(HashMapUtil.getParameterInt(hm,"wbfid",0));
			document.setWbtype(1);
		}else{
			document.setWbeddate(new Date());
		}
		document.setWbname(HashMapUtil.getParameterString(hm, "wbname", ""));
		document.setWbdesc(HashMapUtil.getParameterString(hm,"wbdesc",""));
		document.setWbispublish(HashMapUtil.getParameterInt(hm,"wbispublish",0));
		
		//发文号
		String wbreferencenum=HashMapUtil.getParameterString(hm,"wbreferencenum","");
		document.setWbreferencenum(wbreferencenum);
		//颁布单位
		String wbreferenceunit=HashMapUtil.getParameterString(hm,"wbreferenceunit","");
		document.setWbreferenceunit(wbreferenceunit);
		//关键词
		String wbkeyword=HashMapUtil.getParameterString(hm,"wbkeyword","");
		document.setWbkeyword(wbkeyword);
		
		//颁布时间
		String wbpublishdate=HashMapUtil.getParameterString(hm,"wbpublishdate","");
		// An empty publish or implement date is stored as null, which validateDocumentLibrary then
		// rejects.
		if(wbpublishdate!=null&&!wbpublishdate.equals("")){
			document.setWbpublishdate(DocumentLibraryUtil.strToDate(wbpublishdate));
		}else{
			document.setWbpublishdate(null);
		}
		
		//实施时间
		String wbimplementdate=HashMapUtil.getParameterString(hm,"wbimplementdate","");
		if(wbimplementdate!=null&&!wbimplementdate.equals("")){
			document.setWbimplementdate(DocumentLibraryUtil.strToDate(wbimplementdate));
		}else{
			document.setWbimplementdate(null);
		}
		
		//失效时间
		String wbfaildate=HashMapUtil.getParameterString(hm,"wbfaildate","");
		if(wbfaildate!=null&&!wbfaildate.equals("")){
			document.setWbfaildate(DocumentLibraryUtil.strToDate(wbfaildate));
		}else{
			// An empty failure date falls back to DocumentLibraryUtil.defaultDate, parsed the same
			// way as a supplied one.
			document.setWbfaildate(DocumentLibraryUtil.strToDate(DocumentLibraryUtil.defaultDate));
		}
		
		//失效原因
		String wbfaildesc=HashMapUtil.getParameterString(hm,"wbfaildesc","");
		document.setWbfaildesc(wbfaildesc);
		
		//内容
	    String wbcontent =HashMapUtil.getParameterString(hm,"wbcontent","");
	    document.setWbcontent(wbcontent);	
	}
	
	/**
	 * 校验数据
	 * @return
	 */
	public boolean validateDocumentLibrary(){
		// Checks name, reference number, issuing unit, both dates and content in that order;
		// description, failure date and failure reason are not checked.
		if(document==null){
			errCode="该分类不存在/或者已经被删除";
			return false;
		}
		//名称校验
		if(document.getWbname().equals("")){
			errCode="名称不能为空";
			return false;
		}
		if(document.getWbname().length()>200){
			errCode="名称长度不能大于200个字符";
			return false;
		}
		
		//发文号校验
		if(document.getWbreferencenum().equals("")){
			errCode="发文号不能为空";
			return false;
		}
		if(document.getWbreferencenum().length()>200){
			errCode="发文号长度不能大于200个字符";
			return false;
		}
		
		//颁布单位校验
		if(document.getWbreferenceunit().equals("")){
			errCode="颁布单位不能为空";
			return false;
		}
		if(document.getWbreferenceunit().length()>200){
			errCode="颁布单位长度不能大于200个字符";
			return false;
		}
		
		//颁布时间校验
		if(document.getWbpublishdate()==null){
			errCode="颁布日期不能为空";
			return false;
		}
		
		//实施时间校验
		if(document.getWbimplementdate()==null){
			errCode="实施日期不能为空";
			return false;
		}
		
		//内容
		if(document.getWbcontent().equals("")){
			errCode="内容不能为空";
			return false;
		}
		
		return true;
	}
	
	public boolean updateDocumentLibrary(HashMap hm){
		// Whether the DAO inserts or updates depends on whether initDocumentLibraryReq found an
		// existing record, so this method and saveDocumentLibrary behave the same.
		initDocumentLibraryReq(hm);
		if(validateDocumentLibrary())
			return DocumentlibraryDao.save(dbName,document);
		else 
			return false;
	}
	
	/**
	 * 保存文档
	 * @param hm
	 * @return
	 */
	public boolean saveDocumentLibrary(HashMap hm){
		initDocumentLibraryReq(hm);
		if(validateDocumentLibrary())
			return DocumentlibraryDao.save(dbName,document);
		else 
			return false;
	}
	
	/**
	 * 作为保存使用
	 * @param hm
	 * @return
	 */
	public boolean saveSort(HashMap hm){
		// Always builds a new record through initReq; if the parent check in initReq returns
		// early, the result depends on what document held before.
		initReq(hm);
		if(validate())
			return DocumentlibraryDao.save(dbName,document);
		else 
			return false;
	}
	
	/**
	 * 根据显示ID，获取其当前的展开位置
	 * @param id
	 * @return
	 */
	public String getTreeOpenPahtId(String id) {
		StringBuffer sb=new StringBuffer();
		sb.append("documentlibrary");
		// Uses the same root-ward walk as getCurrentPosition, with ids in the same start-to-root
		// order.
		String ids="",fid="";
		//获取其所在的树的位置数据
		while(true){
			fid=getFid(id,"0");
			ids=ids+","+id;
			if(fid==null||fid.equals("0")||fid.equals(""))
				break;
			id=fid;
		}
		//组织位置的显示
		if(ids!=null&&!ids.equals("")){
			String[] result=StringUtil.stringToArray(ids,',');
			if(result!=null&&result.length>0){
				ids="";
				for(int i=result.length-1;i>=0;i--){
					// Appends the ids in reverse so the root comes first, and the last character
					// of the joined string is dropped before it is added after the
					// "documentlibrary" prefix.
					ids=ids+","+result[i];
				}
				sb.append(ids.substring(0,ids.length()-1));
			}
		}
		return sb.toString();
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
}
