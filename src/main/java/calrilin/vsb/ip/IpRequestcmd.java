/*
 * Handles admin requests for IP entries (processRequest) and IP rules (processIprule), chosen by
 * the type parameter. save builds the record from request parameters and stores it, delete removes
 * the given ids, and update puts the stored record into a request attribute for editing. After
 * save or delete it calls IpLimit.refresh so the owner's cached rules reload on next use; any
 * other or missing type does nothing.
 */
package calrilin.vsb.ip;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.entity.Wbiplimit;
import calrilin.vsb.entity.Wbiprule;
import calrilin.vsb.ip.dao.Ipdao;

public class IpRequestcmd {
	
	HttpServletRequest request = null;
	String type = "";
	String owner = "";

	public IpRequestcmd() {
	}
	
	public IpRequestcmd(HttpServletRequest request, String owner){
		this.request = request;
		this.owner = owner;
		type = request.getParameter("type");
	}
		
	public void processRequest(){
		Wbiplimit ip = null;
		if(type!=null&&type.equals("save")){
			ip = new Wbiplimit();
			// owner must be numeric, or Integer.parseInt throws NumberFormatException.
			ip.setOwner(Integer.parseInt(owner));						
			ip.setWbip(StringUtil.getParameter(request,"wbip",""));
			ip.setWbiplimitid(StringUtil.getParameterInt(request,"wbiplimitid",0));
			ip.setWbtype(StringUtil.getParameterInt(request,"wbtype",0));
			Ipdao.save(ip);
			IpLimit.refresh(owner);		
		}else if(type!=null&&type.equals("delete")){
			String ids[] = request.getParameterValues("wbiplimitid");
			Ipdao.deleteIplimit(ids);
			IpLimit.refresh(owner);
		}else if(type!=null&&type.equals("update")){
			int id = StringUtil.getParameterInt(request,"wbiplimitid",0);
			request.setAttribute("UPDATE_IPLIMIT", Ipdao.getIplimit(id));
		}
	}
	
	public void processIprule(){
		Wbiprule ip = null;
		if(type!=null&&type.equals("save")){
			ip = new Wbiprule();
			ip.setOwner(Integer.parseInt(owner));
			ip.setWbipruleid(StringUtil.getParameterInt(request,"wbipruleid",0));						
			ip.setWbrulename(StringUtil.getParameter(request,"wbrulename",""));
			ip.setWborder(StringUtil.getParameterInt(request,"wborder",0));
			Ipdao.save(ip);
			IpLimit.refresh(owner);
		}else if(type!=null&&type.equals("delete")){
			String ids[] = request.getParameterValues("wbipruleid");
			// The result of deleteIprule is passed to the page as MESSAGE.
			request.setAttribute("MESSAGE",Ipdao.deleteIprule(ids));
			IpLimit.refresh(owner);
		}else if(type!=null&&type.equals("update")){
			String id = StringUtil.getParameter(request,"wbipruleid","0");
			request.setAttribute("UPDATE_RULE", Ipdao.getIprule(id));
		}
	}

}
