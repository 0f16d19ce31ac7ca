/*
 * Static service methods that manage submitted business-info records, each reaching a WbbusinfoDAO
 * chosen by the owner string. doForward moves not-yet-replied records to another department and
 * type, and deleteAll and deleteOne remove records by id. replay stores a reply, with optional
 * attachment and image files, and either takes the state from the form or sends the record into an
 * audit flow. saveInfo checks a session captcha, writes uploaded files, copies form columns
 * defined for the business type, and inserts a new record in its initial unreplied state. Every
 * outcome is reported by adding text to the Message rather than by return value, except saveInfo's
 * false on validation failure.
 */
package calrilin.vsb.chief.service;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbbusinfoDAO;
import calrilin.vsb.chief.entity.Wbbusinfo;
import calrilin.vsb.chief.entity.Wbcoldefinition;
import calrilin.vsb.chief.util.BusinessColUtil;
import calrilin.vsb.chief.util.BusinessUtil;
import calrilin.vsb.chief.util.MutiFileUpload;
import calrilin.vsb.services.auditing.audit;
import calrilin.vsb.services.data.Firm;

public class WbbusinfoService {

	/**
	 * Reads a comma-separated id list from "item"; for example "3,7" loads records 3 and 7 and
	 * gives each the requested department and type ids.
	 */
	public static void doForward(HttpServletRequest request, Message msg,
			String owner) {
		String item = StringUtil.getParameter(request, "item");
		String wbbusdeptid = StringUtil.getParameter(request, "wbbusdeptid");
		String wbbustypeid = StringUtil.getParameter(request, "wbbustypeid");

		WbbusinfoDAO businfodao = ChiefDAOFactory.getWbbusinfoDAO(owner);
		AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));
		try {
			if (item != null && !"".equals(item)) {
				String items[] = item.split(",");
				for (int i = 0; i < items.length; i++) {
					Wbbusinfo businfo = businfodao.find(StringUtil
							.parseInt(items[i]));
					// Only records still at wbrestate 0, the value saveInfo inserts, are moved;
					// replay sets it to 1, so replied records are skipped silently.
					if (businfo.getWbrestate() == 0) {
						businfo.setWbbusdeptid(StringUtil
								.parseInt(wbbusdeptid));
						businfo.setWbbustypeid(StringUtil
								.parseInt(wbbustypeid));
						businfodao.update(businfo);
					}
				}
			}
			// The success message is added even when item is empty or every record was skipped.
			msg.add("转发成功!");
		} catch (Exception e) {
			msg.add("转发失败!");
		}
	}

	/**
	 * Takes every "wbbusinfoid" value, as sent by several checked boxes, and deletes each in
	 * order; an exception partway leaves earlier deletions in place but reports failure.
	 */
	public static void deleteAll(HttpServletRequest request, Message msg,
			String owner) {
		String wbbusinfoids[] = request.getParameterValues("wbbusinfoid");
		WbbusinfoDAO businfodao = ChiefDAOFactory.getWbbusinfoDAO(owner);
		try {
			if (wbbusinfoids != null && !"".equals(wbbusinfoids)) {
				for (int i = 0; i < wbbusinfoids.length; i++) {
					businfodao.del(StringUtil.parseInt(wbbusinfoids[i]));
				}
			}
			msg.add("删除成功!");
		} catch (Exception e) {
			msg.add("删除失败!");
		}
	}

	/**
	 * An absent or empty "businfoid" deletes nothing yet still reports success.
	 */
	public static void deleteOne(HttpServletRequest request, Message msg,
			String owner) {
		String businfoid = StringUtil.getParameter(request, "businfoid");
		WbbusinfoDAO businfodao = ChiefDAOFactory.getWbbusinfoDAO(owner);
		try {
			if (businfoid != null && !"".equals(businfoid)) {
				businfodao.del(StringUtil.parseInt(businfoid));
			}
			msg.add("删除成功!");
		} catch (Exception e) {
			msg.add("删除失败!");
		}
	}

	/**
	 * Marks the record replied (wbrestate 1, reply date now), then branches on wbadmissibility;
	 * exceptions before the final update propagate to the caller instead of becoming a message.
	 */
	public static void replay(MutiFileUpload mf, Message msg, boolean isadmin,
			int sysuserid) throws Exception {
		String owner = (String) mf.getParameter("owner");
		int wbbusinfoid = StringUtil.parseInt((String) mf
				.getParameter("wbbusinfoid"));

		WbbusinfoDAO businfodao = ChiefDAOFactory.getWbbusinfoDAO(owner);
		Wbbusinfo businfo = businfodao.find(wbbusinfoid);
		businfo.setWbrestate(1);
		businfo.setWbretime(DateHelper.getSqlDate());
		String wbadmissibility = (String) mf.getParameter("wbadmissibility");
		businfo.setWbadmissibility(StringUtil.parseInt(wbadmissibility));
		// 受理为"否"的情况下
		if (wbadmissibility.equals("1")) {
			String wbadmiscontent = (String) mf.getParameter("wbadmiscontent");
			int wbisopen = StringUtil.parseInt((String) mf
					.getParameter("wbisopen1"));
			businfo.setWbstate(2);
			businfo.setWbadmiscontent(wbadmiscontent);
			businfo.setWbisopen(wbisopen);
			// 清除可能存在的"受理回复意见为是"所填写的内容
			businfo.setWbreattach("");
			businfo.setWbreimage("");
			businfo.setWbrecontent("");
			businfodao.update(businfo);
			msg.add("回复成功");
			return;
		}
		// 受理为"是"的情况下
		String wbrecontent = (String) mf.getParameter("wbrecontent");
		// The accepted branch reads its open flag from "wbisopen2", a different field from the one
		// used by the rejected branch.
		int wbisopen = StringUtil.parseInt((String) mf
				.getParameter("wbisopen2"));

		// Attachment and image are each stored as "original;generated" file names; for example
		// original a.doc saved as x.doc becomes "a.doc;x.doc".
		String attach = "";
		String attachcname = "";
		String attachename = "";
		String image = "";
		String imagecname = "";
		String imageename = "";

		// Only non-empty items from the fields "wbreattach" and "wbreimage" are handled; a later
		// item with the same field name overwrites the names recorded from an earlier one.
		Iterator fileitems = mf.getFileItems();
		while (fileitems.hasNext()) {
			FileItem fileitem = (FileItem) fileitems.next();

			String fieldname = fileitem.getFieldName();
			long filesize = fileitem.getSize();

			if ("wbreattach".equals(fieldname)) {
				if (filesize > 0L) {
					String filename = MutiFileUpload.getFileName(fileitem);
					attachcname = filename;
					filename = mf.getNewFileName(filename);
					attachename = filename;
					// The format check runs on the generated name, so it tests whatever extension
					// getNewFileName produces.
					if (!MutiFileUpload.checkFileFormat(
							filename,
							"xls,txt,rtf,ppt,png,gif,jpg,jpeg,bmp,zip,rar,tar,doc,rm,rmvb,wmv,avi,asf,mpg,mpeg,dat,wav,html,htm,pdf,tif,chm,js,css,swf")) {
						msg.add("附件格式不对请重新选择附件!");
						// Returning here leaves the record un-updated, although files already
						// written by earlier items stay on disk.
						return;
					}
					if (!MutiFileUpload.checkFileSize(fileitem, 10)) {
						msg.add("文件大于10M请重新选择附件!");
						return;
					}

					String savepath = BusinessUtil.getAttachSaveBasePath(owner,
							filename);
					// The parent directory is created as needed before writing, so the first file
					// for an owner can be saved.
					CalrilinFileSystem.checkFileFatherDirExist(savepath);
					try {
						fileitem.write(new File(savepath));
					} catch (Exception e) {
						msg.add("保存附件失败");
						e.printStackTrace();
						return;
					}
				}
			}
			if ("wbreimage".equals(fieldname)) {
				if (filesize > 0L) {
					String filename = MutiFileUpload.getFileName(fileitem);
					imagecname = filename;
					filename = mf.getNewFileName(filename);
					imageename = filename;
					if (!MutiFileUpload
							.checkFileFormat(filename, "gif,jpg,bmp,jpeg")) {
						msg.add("图片格式不对请重新选择图片!");
						return;
					}
					if (!MutiFileUpload.checkFileSize(fileitem, 10)) {
						msg.add("文件大于10M请重新选择图片!");
						return;
					}

					String savepath = BusinessUtil.getPhotoSaveBasePath(owner,
							filename);
					CalrilinFileSystem.checkFileFatherDirExist(savepath);
					try {
						fileitem.write(new File(savepath));
					} catch (Exception e) {
						msg.add("保存图片失败");
						e.printStackTrace();
						return;
					}

				}
			}

		}
		// Clears the rejection text possibly left from an earlier "not accepted" reply.
		businfo.setWbadmiscontent("");
		attach = new StringBuffer().append(attachcname).append(";").append(
				attachename).toString();
		image = new StringBuffer().append(imagecname).append(";").append(
				imageename).toString();
		// An empty original name means no file arrived, so the previously stored attachment or
		// image is kept.
		if (!attachcname.equals("")) {
			businfo.setWbreattach(attach);
		}
		if (!imagecname.equals("")) {
			businfo.setWbreimage(image);
		}
		businfo.setWbrecontent(wbrecontent);
		// When this check returns true, the state and open flag come from the form; otherwise
		// state is set to 1, the open flag is left unchanged, and the record is queued into the
		// audit flow.
		if (BusinessUtil.isAddBusinfoToAuditFlow(owner, businfo
				.getWbbusdeptid(), businfo.getWbbustypeid(), isadmin)) {
			int wbstate = StringUtil
					.parseInt((String) mf.getParameter("wbstate"));
			businfo.setWbisopen(wbisopen);
			businfo.setWbstate(wbstate);
		} else {
			businfo.setWbstate(1);
			audit auditor = new audit();
			auditor.setDbname(Firm.getInstance().getDbName(owner));
			auditor.setOwner(Integer.parseInt(owner));
			int AUDIT_RESOURCE_ID = 10;
			int flows_id = WbbusdeptService.getDeptTypeAduitFlowid(businfo
					.getWbbusdeptid(), businfo.getWbbustypeid(), owner);
			System.out.println(new StringBuffer().append("审核流编号:").append(
					flows_id).toString());
			// A flow id of -1 means the department and type have no audit flow, so nothing is
			// queued.
			if (-1 != flows_id) {
				auditor.addIntoColumnAuditFlow(AUDIT_RESOURCE_ID, businfo
						.getWbbusinfoid(), flows_id, sysuserid);
			}
		}

		// The update happens after the audit-flow insertion, so a failed update can leave an audit
		// entry for an unchanged record.
		try {
			businfodao.update(businfo);
			msg.add("回复成功!");
		} catch (Exception e) {
			e.printStackTrace();
			msg.add("回复失败!");
		}
	}

	/**
	 * Returns false only when the captcha or an attachment fails; after that point it returns true
	 * even if the insert throws, with the outcome carried in msg.
	 */
	public static boolean saveInfo(HttpServletRequest request, Message msg,
			String owner, int viewid) {
		MutiFileUpload mf = MutiFileUpload.getInstance(request);
		// 表单显示验证码时，验证码图片把chiefrand存入session；据此校验，不由客户端的needyzcode决定
		boolean needyzcode = request.getSession().getAttribute("chiefrand") != null;

		if (needyzcode) {
			String yzcode = (String) mf.getParameter("yzcode");
			String chiefrand = (String) request.getSession()
					.getAttribute("chiefrand");
			if (!chiefrand.equals(yzcode)) {
				msg.add("验证码错误,请重新输入!");
				return false;
			}
		}

		// 生成编号
		String wbcode = String.valueOf(StringUtil
				.getSequnceInt());
		// 取得附件大小
		int filesize = StringUtil.parseInt((String) mf
				.getParameter("filesize"));
		String selectbustypeid = (String) mf.getParameter("selectbustypeid");
		String selectbusdeptid = (String) mf.getParameter("selectbusdeptid");

		// The column definitions of the selected business type decide which form fields are copied
		// into the record below.
		List coldeflist = ChiefDAOFactory.getWbcoldefinitionDAO(owner)
				.findByBustypeid(StringUtil.parseInt(selectbustypeid));
		Wbbusinfo businfo = new Wbbusinfo();
		businfo.setOwner(StringUtil.parseInt(owner));
		businfo.setWbbusdeptid(StringUtil.parseInt(selectbusdeptid));
		businfo.setWbbustypeid(StringUtil.parseInt(selectbustypeid));
		// New records start unreplied and unaccepted with no reply time, which is what lets
		// doForward move them later.
		businfo.setWbstate(0);
		businfo.setWbadmissibility(0);
		businfo.setWbisopen(0);
		businfo
				.setWbsubmittime(DateHelper.getSqlDate());
		businfo.setWbrestate(0);
		businfo.setWbretime(null);
		businfo.setWbcode(wbcode);

		String value, colename;
		Wbcoldefinition coldef;
		try {
			StringBuffer attach = new StringBuffer();
			String attachcname = "";
			String attachename = "";

			// Builds the wbext9 value: each file item appends "original;generated" if it has
			// content, and every item, empty or not, appends ":". For example a saved a.doc as
			// x.doc followed by an empty item gives "a.doc;x.doc::".
			Iterator fileitems = mf.getFileItems();
			while (fileitems.hasNext()) {
				FileItem fileitem = (FileItem) fileitems.next();

				String fieldname = fileitem.getFieldName();
				long fsize = fileitem.getSize();

				if (fsize > 0l) {
					String filename = MutiFileUpload.getFileName(fileitem);
					// A colon in a file name would clash with the ":" separator used in wbext9.
					if (filename.indexOf(":") > 0) {
						msg.add("附件名称不能用:号!");
						return false;
					}
					attachcname = filename;
					filename = mf.getNewFileName(filename);
					attachename = filename;
					if (!MutiFileUpload
							.checkFileFormat(
									filename,
									"mpp,xls,txt,rtf,ppt,png,gif,jpg,jpeg,bmp,zip,rar,tar,doc,rm,rmvb,wmv,avi,asf,mpg,mpeg,dat,wav,html,htm,pdf,tif,chm,js,css,swf")) {
						msg.add("附件格式不对请重新选择附件!");
						return false;
					}
					// Submissions allow 100 MB per file and include "mpp", while replies allow 10
					// MB.
					if (!MutiFileUpload.checkFileSize(fileitem, 100)) {
						msg.add("文件大于100M请重新选择附件!");
						return false;
					}

					String savepath = BusinessUtil.getAttachSaveBasePath(owner,
							filename);
					CalrilinFileSystem.checkFileFatherDirExist(savepath);
					try {
						fileitem.write(new File(savepath));
						attach.append(attachcname).append(";").append(
								attachename);
					} catch (Exception e) {
						msg.add("保存附件失败");
						e.printStackTrace();
						return false;
					}
				}
				attach.append(":");
			}

			value = "";
			for (int i = 0; i < coldeflist.size(); i++) {
				coldef = (Wbcoldefinition) coldeflist.get(i);
				colename = coldef.getWbcolename();

				// Only columns with wbishow 2 are taken from the form; wbext11 and wbext12 are
				// parsed as dates, wbext9 is skipped because it holds the attachment list, and
				// every other value is HTML-escaped.
				if (coldef.getWbishow() == 2) {
					if (colename.equals("wbext11") || colename.equals("wbext12")) {
						value = (String) mf.getParameter(colename);
						BusinessColUtil.setColValue(businfo, colename,
								DateHelper.parseSqlDate(value));
					} else if (!colename.equals("wbext9")) {
						value = (String) mf.getParameter(colename);
						BusinessColUtil.setColValue(businfo, colename, StringUtil
								.escapeHTMLTags(value));
					}
				}
			}
			businfo.setWbext9(attach.toString());
			ChiefDAOFactory.getWbbusinfoDAO(owner).insert(businfo);
			
			
			//查询视图绑定的业务类型及其回执编号显示状态
			int bustypeid = ChiefDAOFactory.getWbbustypeDAO(owner).getViewBindBustypeid(String.valueOf(viewid));
			int searchstate = ChiefDAOFactory.getWbbustypeDAO(owner).getShowSearchCodeState(bustypeid,viewid);
			if(searchstate == 0){
				msg.add(new StringBuffer()
						.append("保存成功! 感谢你的支持！请记住你的回执编号： ").append(
								wbcode).toString());
			}else if(searchstate == 1){
				msg.add("保存成功！感谢你的支持！");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			msg.add("保存失败!");

		}
		return true;
	}

	/**
	 * Prints one generated sequence number, the same call saveInfo uses to make a receipt code.
	 */
	public static void main(String args[]) {
		System.out.println(StringUtil.getSequnceInt());
	}
}
