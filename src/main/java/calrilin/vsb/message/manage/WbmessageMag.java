/*
 * Manages messages for an owner: it builds paged list queries, deletes messages with their stored
 * files, reassigns message types in bulk, saves new submissions and records replies. Every method
 * reaches storage through MsgDAOFactory keyed by the owner string. Uploads go through
 * MutiFileUpload for naming and format and size checks before files are written under
 * MessageUtil's attachment or photo base path. Save and reply report each outcome by adding a text
 * to the Message object and returning a boolean, stopping at the first failed check. Saving
 * depends on the per-view Wbmessageproperty flags for captcha, audit, guest posting and uploads,
 * and on session attributes for the captcha code and member id.
 */
package calrilin.vsb.message.manage;

import java.io.File;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BaseList;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.entity.Wbmessage;
import calrilin.vsb.message.entity.Wbmessageproperty;
import calrilin.vsb.message.util.MessageMailSender;
import calrilin.vsb.message.util.MessageUtil;
import calrilin.vsb.message.util.MutiFileUpload;

/**
 *执行添加留言类
 */
public class WbmessageMag {

	/**
	 * 获得留言baseList对象
	 * @param request
	 * @param formname
	 * @param dispname
	 * @param dispwith
	 * @param count
	 * @param owner
	 * @param viewid
	 * @param treeid
	 */
	public static BaseList getWbmessageBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int count,String owner,String viewid,String treeid){
		BaseList list = new BaseList();
		list.setCache(false);
		StringBuffer sql = new StringBuffer();		
		//编号按整数拼入SQL
		sql.append("select wbmessageid,owner,wbviewid,wbtreeid,wbtitle,wbdate,wbreply,wbishiden,wbmemberid " +
				"from wbmessage where ")
			.append("owner=").append(StringUtil.parseInt(owner)).append(" and wbviewid=")
			.append(StringUtil.parseInt(viewid));	
		// The view's property controls visibility: when wbisaudit is 1 the query gains wbaudit=1,
		// so messages not yet approved are left out of the list.
		Wbmessageproperty property = MsgDAOFactory.getWbmessagepropertyDAO(owner).getWbmessageproperty(viewid);
		if(property.getWbisaudit()==1){
			sql.append("  and wbaudit=1");
		}
		// The result comes from the DAO, built from this SQL with the display columns, column
		// widths and page size count.
		list = MsgDAOFactory.getWbmessageDAO(owner).getBaseList(request,formname,sql.toString(), dispname, dispwith, count);
		//查询对象，获得查询结构集合
		return list;
	}
	/**
	 * 获得留言baseList对象
	 * @param request
	 * @param formname
	 * @param dispname
	 * @param dispwith
	 * @param count
	 * @param owner
	 * @param typeid
	 */
	public static BaseList getWbmessageBaseList(HttpServletRequest request,String formname,String[] dispname,String[] dispwith,int count,String owner,String typeid){
		BaseList list = new BaseList();
		StringBuffer sql = new StringBuffer();				
		//编号按整数拼入SQL
		sql.append("select wbmessageid,owner,wbviewid,wbtreeid,wbtitle,wbdate,wbreply,wbishiden from wbmessage where ")
			.append("owner=").append(StringUtil.parseInt(owner)).append(" and wbmessagetypeid=")
			.append(StringUtil.parseInt(typeid));		
		// Unlike the view overload, no audit filter is added and wbmemberid is not selected, so
		// every message of the type is listed whatever its audit state.
		list = MsgDAOFactory.getWbmessageDAO(owner).getBaseList(request,formname,sql.toString(), dispname, dispwith, count);
		//查询对象，获得查询结构集合
		return list;
	}
	/**
	 * 删除信件
	 */
	public static boolean delAll(HttpServletRequest request,Message msg,String owner){
		// Ids come from every checked wbmessageid value. When the parameter is absent the method
		// returns true without adding any text to msg.
		String[] msgids = request.getParameterValues("wbmessageid");
		if(!"".equals(msgids) && null!=msgids){
			try{
				for(int i=0;i<msgids.length;i++){
					int id = StringUtil.parseInt(msgids[i]);
					Wbmessage message = MsgDAOFactory.getWbmessageDAO(owner).find(id);
					//删除附件
					File attach = new File(MessageUtil.getMessageAttachBasePath(String.valueOf(message.getOwner()))+File.separator+message.getWbattach());
					//删除图片
					File image = new File(MessageUtil.getMessagePhotoBasePath(String.valueOf(message.getOwner()))+File.separator+message.getWbimage());
					//删除回复附件
					File reattach = new File(MessageUtil.getMessageAttachBasePath(String.valueOf(message.getOwner()))+File.separator+message.getWbrevertattach());
					//删除回复图片
					File reimage = new File(MessageUtil.getMessagePhotoBasePath(String.valueOf(message.getOwner()))+File.separator+message.getWbrevertimage());
					// Only existing regular files are removed. A message with no stored file
					// yields the base directory path or a name that does not exist, which isFile
					// rejects, so nothing is deleted for it.
					if(attach.isFile())	attach.delete();
					if(image.isFile()) image.delete();
					if(reattach.isFile()) reattach.delete();
					if(reimage.isFile()) reimage.delete();
					// Each row is deleted after its files. An exception on any id ends the loop,
					// leaving earlier messages already deleted while the method reports failure.
					MsgDAOFactory.getWbmessageDAO(owner).del(message);
				}			
				msg.add("删除成功!");
				return true;
			}catch(Exception e){
				msg.add("删除失败!");
				return false;
			}			
		}
		return true;
	}
	
	/**
	 * 删除留言
	 * @param request
	 * @param msg
	 * @param owner
	 */
	public static boolean delOne(HttpServletRequest request,Message msg,String owner){
		try{
			// Only the database row is removed here; unlike delAll, the stored attachment and
			// image files of the message stay on disk.
			String messageid = StringUtil.getParameter(request,"msgid");
			Log.debug(WbmessageMag.class, "将要删除的留言的编号是:="+messageid);
			MsgDAOFactory.getWbmessageDAO(owner).del(StringUtil.parseInt(messageid));
			msg.add("删除成功!");
			return true;
		}catch(Exception e){
			msg.add("删除失败!");
			return false;
		}
	}
	/**
	 * 转发整页信件
	 * @param request
	 * @param msg
	 * @param owner
	 * @param msgid
	 */
	public static boolean sendAll(HttpServletRequest request,Message msg,String owner,String msgid){
		// msgid is a comma-separated id list: "3,7" yields ids 3 and 7, and each of them is given
		// the request's wbmsgtypeid as its new type.
		String[] msgids = msgid.split(",");
		String wbmsgtypeid = StringUtil.getParameter(request,"wbmsgtypeid");
		if(!"".equals(msgids) && null!=msgids){
			try{
				for(int i=0;i<msgids.length;i++){
					int id = StringUtil.parseInt(msgids[i]);
					Wbmessage message = MsgDAOFactory.getWbmessageDAO(owner).find(id);
					message.setWbmessagetypeid(StringUtil.parseInt(wbmsgtypeid));					
					MsgDAOFactory.getWbmessageDAO(owner).update(message);
				}			
				msg.add("转发成功!");
				return true;
			}catch(Exception e){
				msg.add("转发失败!");
				return false;
			}			
		}
		return true;
	}
	/**
	 * 执行转发
	 * @param mf
	 * @param msg
	 */
	public static boolean sendOne(MutiFileUpload mf,Message msg){
		// Works like sendAll, but msgid, owner and the target type are read from the multipart
		// form instead of the plain request.
		String msgid = (String)mf.getParameter("msgid");
		String owner = (String)mf.getParameter("owner");
		String[] msgids = msgid.split(",");
		String wbmsgtypeid = (String)mf.getParameter("wbmsgtypeid");	
		if(!"".equals(msgids) && null!=msgids){
			try{
				for(int i=0;i<msgids.length;i++){
					int id = StringUtil.parseInt(msgids[i]);
					Wbmessage message = MsgDAOFactory.getWbmessageDAO(owner).find(id);
					message.setWbmessagetypeid(StringUtil.parseInt(wbmsgtypeid));					
					MsgDAOFactory.getWbmessageDAO(owner).update(message);
				}			
				msg.add("转发成功!");
				return true;
			}catch(Exception e){
				msg.add("转发失败!");
				return false;
			}			
		}
		return true;
	}
	/**
	 * 保存信息
	 * @param mf
	 * @param msg
	 * @param session
	 * @param userip
	 */
	public static boolean saveMsg(MutiFileUpload mf,Message msg,HttpSession session,String userip){
		String owner = (String)mf.getParameter("owner");
		String viewid = (String)mf.getParameter("viewid");
		String treeid = (String)mf.getParameter("treeid");
		Log.debug(WbmessageMag.class, "owner:="+owner+"viewid:="+viewid);
		// The property is resolved from the form's owner and viewid and drives the captcha, audit,
		// guest and upload rules below.
		Wbmessageproperty msgproperty = WbmessagePropertyMag.getMessageProperty(owner, viewid);
		Wbmessage message = new Wbmessage();
		//保存标题，转义HTML标签
		String wbtitle = (String)mf.getParameter("wbtitle");
		message.setWbtitle(StringUtil.escapeHTMLTags(wbtitle));
		// Everything up to the insert runs only for a non-blank title; a missing or blank title
		// goes to the else branch.
		if(wbtitle!=null && !(wbtitle.trim()).equals("")){
		String yanzheng = (String)mf.getParameter("yanzheng");
		String rand = (String)session.getAttribute("rand");
		// The stored code is removed before comparing, so each captcha value can be checked only
		// once and a retry needs a fresh code. The check applies only when wbischeckcode is 1.
		session.removeAttribute("rand");
		if(msgproperty.getWbischeckcode()==1 && (yanzheng==null || !yanzheng.equals(rand))){
			msg.add("验证码不正确");
			session.removeAttribute("rand");
			return false;
		}
		message.setOwner(StringUtil.parseInt(owner));
		message.setWbviewid(StringUtil.parseInt(viewid));
		message.setWbtreeid(StringUtil.parseInt(treeid));
		try{
			String wbmessagetypeid = (String)mf.getParameter("wbmessagetypeid");
			// If parsing the type throws, the message is saved with type -1 instead of failing.
			message.setWbmessagetypeid(StringUtil.parseInt(wbmessagetypeid));
		}catch(Exception e){
			message.setWbmessagetypeid(-1);
		}
		message.setWbip(userip);
		//过滤留言内容
		String wbcontent = (String)mf.getParameter("wbcontent");
		// Content goes through the owner- and view-specific filter rather than the HTML escaping
		// used for the other fields.
		wbcontent = MessageUtil.filterMsgContent(owner,viewid, wbcontent);
		message.setWbcontent(wbcontent);
		message.setWbdate(DateHelper.getSqlDate());
		//保存证件号码，转义HTML标签
		String wbidcard = (String)mf.getParameter("wbidcard");
		message.setWbidcard(StringUtil.escapeHTMLTags(wbidcard));
		//保存联系电话，转义HTML标签
		String wbtelphone = (String)mf.getParameter("wbtelphone");
		message.setWbtelphone(StringUtil.escapeHTMLTags(wbtelphone));
		//保存地址，转义HTML标签
		String wbaddr = (String)mf.getParameter("wbaddr");
		message.setWbaddr(StringUtil.escapeHTMLTags(wbaddr));
		//保存手机，转义HTML标签
		String wbphone = (String)mf.getParameter("wbphone");
		message.setWbphone(StringUtil.escapeHTMLTags(wbphone));
		//保存Email，转义HTML标签
		String wbemail = (String)mf.getParameter("wbemail");
		message.setWbemail(StringUtil.escapeHTMLTags(wbemail));
		//保存Msn，转义HTML标签
		String wbmsn = (String)mf.getParameter("wbmsn");
		message.setWbmsn(StringUtil.escapeHTMLTags(wbmsn));
		//保存qq，转义HTML标签
		String wbqq = (String)mf.getParameter("wbqq");
		message.setWbqq(StringUtil.escapeHTMLTags(wbqq));
		//保存UC，转义HTML标签
		String wbuc = (String)mf.getParameter("wbuc");
		message.setWbuc(StringUtil.escapeHTMLTags(wbuc));
		//获得性别
		String wbsex = (String)mf.getParameter("wbsex");
		message.setWbsex(StringUtil.escapeHTMLTags(wbsex));
		//保存主页，转义HTML标签
		String wbhomepage = (String)mf.getParameter("wbhomepage");
		message.setWbhomepage(StringUtil.escapeHTMLTags(wbhomepage));
		//获得头像
		String wbpersonimg = (String)mf.getParameter("wbpersonimg");
		message.setWbpersonimg(StringUtil.escapeHTMLTags(wbpersonimg));
		
		//会员编号取自会员登录时存入session的_memberid，不取表单
		String memberid = (String)session.getAttribute("_memberid");
		if(memberid==null) memberid="";
		Log.debug(WbmessageMag.class, "当前会员是:="+memberid);
		String wbishiden = (String)mf.getParameter("wbishiden");
		// A missing or empty flag defaults to 0.
		if("".equals(wbishiden)||null==wbishiden) wbishiden="0";
		message.setWbishiden(StringUtil.parseInt(wbishiden));
		//不需要审核时直接设为已审核
		if("0".equals(String.valueOf(msgproperty.getWbisaudit()))){
			message.setWbaudit(1);
		}
		Iterator fileitems = mf.getFileItems();
		// A logged-in member's id is stored. A guest is refused when wbmsgistourist is 0 and is
		// otherwise saved with member id 0.
		if(!"".equals(memberid) && null!=memberid){
			message.setWbmemberid(StringUtil.parseInt(memberid));
		}else{
			if(0==msgproperty.getWbmsgistourist()){
				if("".equals(memberid) || null==memberid) {
					msg.add("请先登录!");
					return false;
				}
			}else{
				message.setWbmemberid(0);
			}
		}
		// Either flag enables the loop, and inside it both the wbattach and wbimage fields are
		// handled, so enabling only photos still lets an attachment through. Empty file parts are
		// skipped by the size test.
		if(1==msgproperty.getWbmsgisattach() || 1==msgproperty.getWbmsgisphoto()){
			while(fileitems.hasNext()){
				FileItem fileitem = (FileItem) fileitems.next();
				String fieldname = fileitem.getFieldName();
				long filesize = fileitem.getSize();
				//如果名称为attach
				if("wbattach".equals(fieldname) && filesize>0){
					//获得实际文件名
					String filename = MutiFileUpload.getFileName(fileitem);
					// The format check below runs on this returned name, not on the client's
					// original name.
					filename = mf.getNewFileName(filename);
					message.setWbattach(filename);
					//附件格式
					String attachformat = "xls,txt,rtf,ppt,png,gif,jpg,jpeg,bmp,zip," +
					"rar,tar,doc,rm,rmvb,wmv,avi,asf,mpg,mpeg,dat,wav,html,htm,pdf,tif,chm,js,css,swf";
					boolean b = MutiFileUpload.checkFileFormat(filename,attachformat);
					//如果格式不正确
					if(!b){
						msg.add("附件格式不对请重新选择附件!");
						return false;
					}
					// A failed format or size check returns before anything is written, so no file
					// and no row exist for that submission.
					b = MutiFileUpload.checkFileSize(fileitem, 10);
					//如果大小不正确
					if(!b){
						msg.add("文件大于10M请重新选择附件!");
						return false;
					}
					//获得存放路径
					String bathpath = MessageUtil.getMessageAttachBasePath(owner);
					//检查父目录是否存在
					CalrilinFileSystem.checkFatherDirExist(bathpath);
					//组成保存路径
					String savepath = bathpath+File.separator+filename;
					// Files are written before the row is inserted, so a write failure ends the
					// save with no database row.
					try{
						//执行保存
						fileitem.write(new File(savepath));
						message.setWbattach(filename);
					}catch(Exception e){
						msg.add("保存附件失败");
						e.printStackTrace();
						return false;
					}
				}
				if("wbimage".equals(fieldname) && filesize>0){
					//获得实际文件名
					String filename = MutiFileUpload.getFileName(fileitem);
					filename = mf.getNewFileName(filename);
					message.setWbimage(filename);
					//图片格式
					String imageformat = "gif,jpg,bmp,jpeg"; 
					boolean b = MutiFileUpload.checkFileFormat(filename,imageformat);
					//如果格式不正确
					if(!b){
						msg.add("图片格式不对请重新选择图片!");
						return false;
					}
					b = MutiFileUpload.checkFileSize(fileitem, 10);
					//如果大小不正确
					if(!b){
						msg.add("文件大于10M请重新选择图片!");
						return false;
					}
					//获得存放路径
					String bathpath = MessageUtil.getMessagePhotoBasePath(owner);
					//检查父目录是否存在
					CalrilinFileSystem.checkFatherDirExist(bathpath);
					//组成保存路径
					String savepath = bathpath+File.separator+filename;
					try{
						//执行保存
						fileitem.write(new File(savepath));
						message.setWbimage(filename);
					}catch(Exception e){
						msg.add("保存图片失败");
						e.printStackTrace();
						return false;
					}
				}
				}
			}
			try{
				System.out.println("标题是:"+message.getWbtitle());
				// The insert runs only after the title, captcha, login and every upload have
				// passed.
				MsgDAOFactory.getWbmessageDAO(owner).insert(message);
			}catch(Exception e){
				msg.add("信息保存失败!");
				return false;
			}
			msg.add("信息保存成功!");
		}else{
			msg.add("标题不能为空");
			// The code is also dropped on this branch, so the next attempt needs a new captcha.
			session.removeAttribute("rand");
			return false;
		}
		return true;
	}
	/**
	 * 回复留言
	 * @param mf
	 * @param msg
	 * @param session
	 */
	public static boolean replyMsg(MutiFileUpload mf,Message msg,HttpSession session){
		String msgid = (String)mf.getParameter("msgid");
		String owner = (String)mf.getParameter("owner");
		// The property is looked up from the stored message's view id, not from any form value.
		Wbmessage message = MsgDAOFactory.getWbmessageDAO(owner).find(StringUtil.parseInt(msgid));
		//获得数据库中的wbmessageproperty
		Wbmessageproperty msgproperty = MessageUtil.getWbmessageproperty(owner,String.valueOf(message.getWbviewid()));
		//从数据库中获得是否需要发送邮件
		int wbissendemail = msgproperty.getWbissendemail();
		//获得留言审核菜单
		String wbaudit = (String)mf.getParameter("wbaudit");
		// The audit state comes from the reply form, so a reply can approve a message or withdraw
		// its approval at the same time.
		message.setWbaudit(StringUtil.parseInt(wbaudit));
		//获得回复内容
		String wbrecontent = (String)mf.getParameter("wbrecontent");
		message.setWbrecontent(wbrecontent);
		//设置留言已经回复
		message.setWbreply(1);
		//设置回复者账号
		String wbreaccount = (String)session.getAttribute("_sysuseraccount");
		message.setWbreaccount(wbreaccount);
		//设置回复日期
		message.setWbredate(DateHelper.getSqlDate());		
		Iterator fileitems = mf.getFileItems();
		// Each non-empty wbrevertattach or wbrevertimage part sets the reply file name only after
		// the file is written. Parts with other names or zero size are ignored.
		while(fileitems.hasNext()){
			FileItem fileitem = (FileItem) fileitems.next();
			String fieldname = fileitem.getFieldName();
			long filesize = fileitem.getSize();
			if("wbrevertattach".equals(fieldname) && filesize>0){
				//获得实际文件名
				String filename = MutiFileUpload.getFileName(fileitem);
				// The format check uses the generated name, with the same attachment list as new
				// submissions.
				filename = mf.getNewFileName(filename);
				//附件格式
				String attachformat = "xls,txt,rtf,ppt,png,gif,jpg,jpeg," +
						"bmp,zip,rar,tar,doc,rm,rmvb,wmv,avi,asf,mpg,mpeg,dat,wav," +
						"html,htm,pdf,tif,chm,js,css,swf";
				boolean b = MutiFileUpload.checkFileFormat(filename,attachformat);
				//如果格式不正确
				if(!b){
					msg.add("附件格式不对请重新选择附件!");
					return false;
				}
				b = MutiFileUpload.checkFileSize(fileitem, 10);
				//如果大小不正确
				if(!b){
					msg.add("文件大于10M请重新选择附件!");
					return false;
				}
				//获得存放路径
				String bathpath = MessageUtil.getMessageAttachBasePath(owner);
				//检查父目录是否存在
				CalrilinFileSystem.checkFatherDirExist(bathpath);
				//组成保存路径
				String savepath = bathpath+File.separator+filename;
				try{
					//执行保存
					fileitem.write(new File(savepath));
					message.setWbrevertattach(filename);
				}catch(Exception e){
					msg.add("保存附件失败");
					e.printStackTrace();
					return false;
				}
			}
			if("wbrevertimage".equals(fieldname) && filesize>0){
				//获得实际文件名
				String filename = MutiFileUpload.getFileName(fileitem);
				filename = mf.getNewFileName(filename);
				//图片格式
				String imageformat = "gif,jpg,bmp";
				boolean b = MutiFileUpload.checkFileFormat(filename,imageformat);
				//如果格式不正确
				if(!b){
					msg.add("图片格式不对请重新选择图片!");
					return false;
				}
				b = MutiFileUpload.checkFileSize(fileitem, 10);
				//如果大小不正确
				if(!b){
					msg.add("文件大于10M请重新选择图片!");
					return false;
				}
				String bathpath = MessageUtil.getMessagePhotoBasePath(owner);
				//检查父目录是否存在
				CalrilinFileSystem.checkFatherDirExist(bathpath);
				//组成保存路径
				String savepath = bathpath+File.separator+filename;
				try{
					//执行保存
					fileitem.write(new File(savepath));
					message.setWbrevertimage(filename);
				}catch(Exception e){
					msg.add("保存图片失败");
					e.printStackTrace();
					return false;
				}
			}
			}
		try{
			// Mail is sent only when wbissendemail is 1, and only after the update. One handler
			// covers both steps, so the reply can already be stored when a mail exception makes
			// the method report failure.
			MsgDAOFactory.getWbmessageDAO(owner).update(message);
			if(wbissendemail==1){
				//如果需要发送Email则发送Email
				MessageMailSender.sendContent(msgproperty, message);
			}
		}catch(Exception e){
			msg.add("回复留言失败!");
			return false;
		}
		msg.add("回复留言成功!");
		return true;
	}
}
