/*
 * Receives a multipart upload for one owner, writes each file part to disk under a generated name
 * after XOR-ing its bytes, then creates or updates a Wbfileshare record from the request. upload
 * is the entry point: it puts progress objects in the session under rid-prefixed keys, parses the
 * body through a listener-backed factory, copies plain form fields into request attributes, calls
 * processUploadedFile for each file part and finally calls saveValue. processUploadedFile and
 * saveValue pass data to each other only through request attributes (oldname, extname, newname,
 * filesize). Any false return leaves its reason in errCode, which callers read through getErrCode.
 */
package calrilin.vsb.fileshare.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.fileshare.dao.FileShareDao;
import calrilin.vsb.fileshare.dao.OtherDao;
import calrilin.vsb.fileshare.manage.FileShareLogManage;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.value.Wbfileshare;
import calrilin.vsb.fileshare.value.Wbfileshareowner;
import calrilin.vsb.services.data.Firm;

/**
 * 文件上传类
 * 
 */
public class UploadFile {
	/**
	 * http请求
	 */
	private HttpServletRequest request = null;
	/**
	 * 保存根路径
	 */ 
	private String filePath = null;
	/**
	 * 文件保存相对路径
	 */
	private String savePath = null;
	/**
	 * 应用公司编号
	 */
	private String owner = null;
	/**
	 * 数据库名
	 */
	private String dbName = null;
	/**
	 * 错误编码
	 */
	private String errCode = null;
	/**
	 * 管理
	 */
	private FileShareManage shareManage = null;
	/**
	 * 文件值
	 */
	private Wbfileshare wbfileshare = null;
	/**
	 * 文件路径
	 */
	private FileSharePath sharePath = null;
	/**
	 * 保存文件的扩展名
	 */
	private String saveExt = ".vsb";
	/**
	 * 是否检查
	 */
	private boolean checkExts = true;

	/**
	 * 最大上传文件大小
	 */
	public long maxFileSize = 1048576000l;
	/**
	 * ReqId,唯一编号关键字
	 */
	private String rid = "";
	/**
	 * 上传合法的文件扩展名,应用于前台上传检查
	 */
	private String[] exts = { 
		".txt",".zip"
	};

	/**
	 * filePath starts as the absolute root directory where bytes are written, and
	 * processUploadedFile appends the generated name to it. savePath is the relative prefix stored
	 * in the record's path.
	 */
	public UploadFile(String owner) {
		this.owner = owner;
		this.dbName = Firm.getInstance().getDbName(owner);
		sharePath = new FileSharePath(owner);
		this.savePath = sharePath.getSavePath();
		this.filePath = sharePath.getRootPath();
		shareManage = new FileShareManage(owner);
	}
	
	/**
	 * 验证是否合格
	 * 
	 * @return
	 */
	public boolean validate() {
		// wbfileshare is assigned only in saveValue, so validate fails until a save has run.
		if (wbfileshare == null) {
			errCode = "该文件不存在/或者已经被删除";
			return false;
		}
		if (wbfileshare.getWbfilepath().equals("")) {
			errCode = "文件不能为空";
			return false;
		}
		return true;
	}

	/**
	 * 上传
	 * 
	 */

	public boolean upload(HttpServletRequest request) {
		this.request = request;
		try {
			// rid prefixes every session key, keeping this upload's progress entries apart from
			// others in the same session; UploadState reads the same keys.
			this.rid = StringUtil.getParameter(this.request,"rid","");
			UploadListener listener = new UploadListener(request
					.getContentLength());
			// Start the listener
			listener.start();
			// The stats object is stored before parsing so that UploadState can poll it while
			// parseRequest is still reading. FS_BytesRead starts as "0" because
			// processUploadedFile reads it with Long.parseLong.
			request.getSession().setAttribute(this.rid + "FS_FILE_UPLOAD_STATS",listener.getFileUploadStats());
			request.getSession().setAttribute(this.rid + "FS_BytesRead", "0");
			
			// Create a factory and file upload parse
			FileItemFactory factory = new MonitoredDiskFileItemFactory(listener);
			ServletFileUpload upload = new ServletFileUpload(factory);
			// A larger body makes parseRequest throw SizeLimitExceededException, which the catch
			// turns into a size message. The default 1048576000 is 1000 × 1048576 bytes.
			upload.setSizeMax(this.maxFileSize);
			upload.setHeaderEncoding(CalrilinResources.getLocal());
			Iterator i =  null;
			List items = upload.parseRequest(this.request);
			// The whole body has been received at this point, before any part is copied to its
			// final file.
			listener.done();
			// Process the uploaded items
			i = items.iterator();
			while (i.hasNext()) {
				FileItem fileItem = (FileItem) i.next();
				if (!fileItem.isFormField()) {
					// The first disallowed file part ends the loop with false, so later parts are
					// not written and saveValue never runs.
					if (isIsCheckExts() && !isExts(fileItem.getName())) {
						errCode = "当前文件不允许上传，允许上传文件为:"+StringUtil.arrayToString(this.exts).toString();
						return false;
					}
					// The part is copied to disk before delete() discards the item's temporary
					// storage, on both the success and the failure path.
					if (!this.processUploadedFile(fileItem, request.getSession())) {
						fileItem.delete();
						return false;
					}
					fileItem.delete();
				} else if (!"newname".equals(fileItem.getFieldName())) {
					this.request.setAttribute(fileItem.getFieldName(), fileItem
							.getString());
				}
			}
		} catch (Exception e) {
			if (e instanceof FileUploadBase.SizeLimitExceededException) {
				errCode = "上传文件过大，上传附件最大为:"+FileShareUtil.getConvertSize(this.getMaxFileSize());
			} else {
				errCode ="文件上传出错！"+ e.getMessage();
			}
			//如果上传失败，将session失效
			request.getSession().removeAttribute(this.rid + "FS_FILE_UPLOAD_STATS");
			request.getSession().removeAttribute(this.rid + "FS_BytesRead");
			return false;
		}
		// Reached only when every part passed, so the database result decides upload's result.
		return saveValue(request);
	}

	public boolean processUploadedFile(FileItem item, HttpSession session) {
		InputStream in = null;
		File fNew = null;
		FileOutputStream out = null;
		try {
			// Slashes become backslashes so one lastIndexOf strips any client directory, e.g.
			// "C:/docs/a.b.txt" gives "a.b.txt". An empty name means the file input was left
			// blank; nothing is written and true is returned.
			String name = item.getName().replace('/', '\\');
			if (name == null || name.equals("")) {
				return true;
			}
			int index = name.lastIndexOf('\\');
			if (index != -1) {
				name = name.substring(index + 1);
			}
			request.setAttribute("oldname", name);
			// 判断扩展名
			int extindex = name.lastIndexOf('.');
			// The name is cut down to its last extension with the dot, e.g. "a.b.txt" gives
			// ".txt", and extname becomes "txt".
			if (extindex != -1) {
				name = name.substring(extindex, name.length());
				request.setAttribute("extname", name.substring(1, name
						.length()));
			}
			
			// When an extension was kept, its dot is the last dot, so "<id>.txt" becomes "<id>"
			// plus saveExt, i.e. "<id>.vsb".
			name = GenerateUniqueId.getIdentifier() + name;
			int nameindex = name.lastIndexOf('.');
			if(nameindex != -1){
				name = name.substring(0,nameindex)+this.saveExt;
			}
			//将文件名的后缀改为保存扩展名
			filePath = filePath + File.separator + name;
			request.setAttribute("newname", name);
			fNew = new File(filePath);
			
			in = item.getInputStream();
			out = new FileOutputStream(fNew);
			byte[] buffer = new byte[4096];
			int bytes_read;
			// The counter continues from the session value, which upload set to "0".
			long bytesRead = Long.parseLong((String) session.getAttribute(
					this.rid + "FS_BytesRead")); // 起始的已上传值为0
	    	while ((bytes_read = in.read(buffer)) != -1) {
	    		//将读取的字符加密
	    		for(int i=0;i<buffer.length;i++){
	    			// Each byte is XOR-ed with FileShareUtil.xorchar, and XOR-ing again with the
	    			// same value restores it. The loop covers the whole buffer, but only
	    			// bytes_read bytes are written.
	    			buffer[i] = (byte)(buffer[i]^FileShareUtil.xorchar);
	    		}
				out.write(buffer, 0, bytes_read); //写入已经加密的buffer
				// 让 bytesRead 每次都 += bytes_read。
				bytesRead += bytes_read;
				// The counter is updated after every chunk of up to 4096 bytes, so UploadState can
				// show how far the save has gone.
				session.setAttribute(this.rid + "FS_BytesRead", String.valueOf(bytesRead));
			}
			// 写入完毕后将已保存字节数置为总大小
			UploadListener.FileUploadStats fileUploadStats = (UploadListener.FileUploadStats) session.getAttribute(this.rid	+ "FS_FILE_UPLOAD_STATS");
			// The counter is forced to the stats total, the value UploadState compares against, so
			// that it reports the save as finished.
			if (fileUploadStats != null) {
				long sizeTotal = fileUploadStats.getTotalSize();
				session.setAttribute(this.rid + "FS_BytesRead", 
					String.valueOf(sizeTotal));
			}

		} catch (Exception e1) {
			// On failure upload deletes the temporary item and returns false, skipping saveValue.
			e1.printStackTrace();
			errCode = "文件上传出错！" + e1.getMessage();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			// Runs in finally, so filesize is recorded even after a failed copy. It is the length
			// of the file on disk.
			if (fNew != null) {
				request.setAttribute("filesize", String.valueOf(fNew.length()));
			}
		}
		return true;
	}

	public boolean saveValue(HttpServletRequest request) {
		try {
			boolean isupdate = true;
			String wbfileshareid = (String) request.getAttribute("wbfileshareid");
			String type = (String) request.getAttribute("type");
			// Only an edit with an id other than empty or "0" loads an existing record. Otherwise
			// the record is built new below.
			if (type.equals("edit") && wbfileshareid != null
					&& !wbfileshareid.equals("")
					&& !wbfileshareid.equals("0")) {
				// 进行更新操作
				wbfileshare = shareManage.getById(wbfileshareid);
				
				// The old physical file is deleted only when this request brought a new file. The
				// stored path has the form savePath+newname+":"+oldname, so temp[0] is the
				// relative path, which is joined to the media path.
				if (wbfileshare != null && request.getAttribute("newname") != null
						&& !request.getAttribute("newname").equals("")
						&& request.getAttribute("oldname") != null
						&& !request.getAttribute("oldname").equals("")) {
					// 将附件物理路径删除，删除之前的附件
					String delpath = wbfileshare.getWbfilepath();
					if (delpath != null && !delpath.equals("")) {
						String[] temp = delpath.split(":");
						if (temp != null && temp.length > 0) {
							File f = CalrilinFileSystem.newFile(sharePath.mergeStr(sharePath.getMediaPath() + temp[0]));
							f.delete();
						}
					}
				}
			}

			// No loaded record (an add, or an edit whose id matched nothing) means insert. wbfid
			// is parsed from the wbfileshareid attribute.
			if (wbfileshare == null) {
				wbfileshare = new Wbfileshare();
				wbfileshare.setWbupdate(new Date());
				isupdate = false;
				wbfileshare.setWbfid(Integer.parseInt(wbfileshareid));
			}
			
			wbfileshare.setWbtype(1);
			String oldname = (String) request.getAttribute("oldname");
			String newname = (String) request.getAttribute("newname");
			String wbname = (String) request.getAttribute("wbname");
			// The display name comes first from the wbname field, then from the uploaded file's
			// original name, then from the stored path.
			if (wbname != null && !wbname.equals("")) {
				wbfileshare.setWbname(StringUtil.toLocal(wbname));
			} else if (oldname != null && !oldname.equals("")) {
				wbname = oldname;
				wbfileshare.setWbname(wbname);
			} else {
				// 如果没有名称，且没有上传文件，则直接取原文档名
				String filepath = wbfileshare.getWbfilepath();
				// E.g. "dir/x.vsb:report.txt" splits into temp[1] = "report.txt", the original
				// name.
				String[] temp = filepath.split(":");
				if (temp != null && temp.length > 0) {
					wbname = temp[1];
				} else wbname = "未知文档";
				wbfileshare.setWbname(wbname);
			}

			String extname = (String) request.getAttribute("extname");
			if (extname != null && !extname.equals("")) {
				wbfileshare.setWbfiletype(extname);
			}

			// The path changes only when a file was uploaded, so an edit without a file keeps the
			// old path.
			if (newname != null && !newname.equals("") && oldname != null && !oldname.equals("")) {
				wbfileshare.setWbfilepath(savePath + newname + ":" + oldname);
			}

			String filesize = (String)request.getAttribute("filesize");
			if (filesize != null && !filesize.equals("")) {
				wbfileshare.setWbfilesize(filesize);
			}

			String wbdesc = (String) request.getAttribute("wbdesc");
			if (wbdesc != null && !wbdesc.equals("")) {
				wbfileshare.setWbdesc(StringUtil.toLocal(wbdesc));
			} else {
				wbfileshare.setWbdesc("");
			}

			String wbserid = FileShareUtil.getUserId(request);
			if (wbserid != null && !wbserid.equals("")) {
				wbfileshare.setWbsysuserid(Integer.parseInt(wbserid));
			}

			wbfileshare.setWbeddate(new Date());
			
			String wbishidden = (String)request.getAttribute("wbishidden");
			if(wbishidden!=null){
				wbfileshare.setWbishidden(Integer.parseInt(wbishidden));
			}
			
			wbfileshare.setOwner(Integer.parseInt(owner));
			
			//删除上传进度的session信息
			request.getSession().removeAttribute(this.rid + "FS_FILE_UPLOAD_STATS");
			request.getSession().removeAttribute(this.rid + "FS_BytesRead");
			//保存文档信息
			boolean b = FileShareDao.save(dbName,wbfileshare);
			
			//新加文档时需要新增文档拥有者信息
			if(b && !isupdate){
				Wbfileshareowner fsovalue = new Wbfileshareowner();
				fsovalue.setWbfileshareid(wbfileshare.getWbfileshareid());
				fsovalue.setOwner(Integer.parseInt(owner));
				fsovalue.setWbinheritpermission(1);//保存信息，权限继承
				fsovalue.setWbowneruserid(wbfileshare.getWbsysuserid());
				OtherDao.saveFileShareOwner(dbName,fsovalue);
			}
			if(type==null) type = "";
			if (type.equals("add")) {
				// The add log holds the id and the name as shortened by StringConvertStr with 20;
				// the edit log holds only the id.
				FileShareLogManage.Note(request,"编号为:"+wbfileshare.getWbfileshareid()+"名称为:"+FileShareUtil.StringConvertStr(wbfileshare.getWbname(),20), owner,"插入文档","wbdocument");
			} else if (type.equals("edit")) {
				FileShareLogManage.Note(request,"编号为:"+wbfileshare.getWbfileshareid()+"的文档被修改", owner,"修改文档","wbdocument");
			}
			return b;
		} catch (Exception e) {
			// Any exception, including a failed number parse or a database error, ends as false
			// with its message in errCode.
			errCode = e.getMessage();
			e.printStackTrace();
			return false;
		}
	}

	public boolean isExts(String filename) {
		// An empty name passes because processUploadedFile skips such parts. The match is a
		// case-sensitive suffix test, so "A.TXT" fails against ".txt".
		if (filename.equals("")) {
			return true;
		}
		for (int i = 0; i < exts.length; i++) {
			if (filename.endsWith(exts[i]))
				return true;
		}
		return false;
	}

	/**
	 * 获取错误
	 * 
	 * @return
	 */
	public String getErrCode() {
		return errCode;
	}
	
	public long getMaxFileSize(){
		return maxFileSize;
	}

	public boolean isIsCheckExts() {
		return checkExts;
	}

	public String[] getExts() {
		return exts;
	}

	public void setMaxFileSize(long maxFileSize){
		this.maxFileSize = maxFileSize;
	}

	public void setIsCheckExts(boolean isCheckExts) {
		this.checkExts = isCheckExts;
	}

	public void setExts(String[] exts) {
		this.exts = exts;
	}
}
