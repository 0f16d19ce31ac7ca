/*
 * Manages the mood items of an owner, each with a name, image, size and order. uploadMood parses a
 * multipart request: it puts form fields and the stored image path into fieldValues, and then
 * saveMood builds or updates a Wbnewsmood from them. Failures set errCode, which callers read
 * through getErrCode. Because fieldValues, mood and errCode are instance state shared by these two
 * calls, an instance handles one upload at a time. Deleting a mood removes its record first and
 * then its image file under the media root.
 */
package calrilin.vsb.news;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.dao.NewsmoodDao;
import calrilin.vsb.entity.Wbnewsmood;
import calrilin.vsb.sys.VsbResources;

public class NewsMoodManage {

	private HashMap fieldValues = null;
	/**
	 * Absolute folder for mood images: mediafile.root + separator + "_newsmood".
	 */
	private static String newsmoodRootPath = new StringBuffer().append(
			VsbResources.getString("mediafile.root")).append(File.separator)
			.append("_newsmood").toString();
	/**
	 * Relative prefix stored in the database, for example "/_mediafile/_newsmood/" on Unix.
	 */
	private static String newsmoodRelativePath = new StringBuffer().append(
			File.separator).append("_mediafile").append(File.separator).append(
			"_newsmood").append(File.separator).toString();
	// 媒体文件根目录
	private static String mediaRootDir = new StringBuffer().append(
			VsbResources.getString("mediafile.root")).append(File.separator)
			.toString();
	private String errCode = "";
	private Wbnewsmood mood = null;

	public Wbnewsmood[] getNewsmoodsByOwner(int owner) {
		return NewsmoodDao.getNewsmoodsByOwner(owner);
	}

	/**
	 * Ids with no record are skipped, and a non-numeric id throws NumberFormatException. The
	 * result is that of the last delete attempted.
	 */
	public boolean delNewsmoodByIds(String[] ids) {
		boolean b = true;
		// 删除记录成功后删除图片
		for (int i = 0; ids != null && i < ids.length; i++) {
			Wbnewsmood mood = NewsmoodDao
					.getNewsmoodById(Integer.parseInt(ids[i]));
			if (mood != null) {
				b = NewsmoodDao.delNewsmoodById(Integer.parseInt(ids[i]));
				if (b) {
					// Removes separator + "_mediafile" + separator from the stored path and
					// prepends the media root. "/_mediafile/_newsmood/x.gif" becomes mediaRoot +
					// "_newsmood/x.gif".
					String path = new StringBuffer().append(mediaRootDir)
							.append(
									StringUtil.replace(mood.getWbimagepath(),
											new StringBuffer().append(
													File.separator).append(
													"_mediafile").append(
													File.separator).toString(),
											"")).toString();
					BaseFileSystem.deleteFile(path);
				}
			}
		}
		return b;
	}

	public Wbnewsmood getNewsmoodById(int wbnewsmoodid) {
		return NewsmoodDao.getNewsmoodById(wbnewsmoodid);
	}

	/**
	 * 返回操作后心情信息
	 */
	public Wbnewsmood uploadMood(HttpServletRequest request) {
		fieldValues = new HashMap();
		String fullpath = new String();
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// Items up to 128 KB stay in memory, and larger ones are spooled to the temp folder.
		factory.setSizeThreshold(128 * 1024);
		// 设置临时文件夹
		String tempPath = StringUtil.fixPath(CalrilinResources
				.getString("temp.file.root"));
		CalrilinFileSystem.checkFatherDirExist(tempPath);
		factory.setRepository(new File(tempPath));
		ServletFileUpload upload = new ServletFileUpload(factory);
		// 设置总文件大小不超过100M
		upload.setSizeMax(100 * 1024 * 1024);
		try {
			List items = upload.parseRequest(request);
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				if (item.isFormField()) {
					fieldValues.put(item.getFieldName(), StringUtil
							.toLocal(item.getString()));
				} else {
					// Slashes are turned into backslashes so that everything up to the last
					// backslash, any browser-sent folder, can be cut off.
					String name = item.getName().replace('/', '\\');
					if (name == null || name.equals(""))
						continue;
					int index = name.lastIndexOf('\\');
					if (index != -1)
						name = name.substring(index + 1);
					// The name is reduced to its extension with the dot, so "C:\pics\smile.GIF"
					// becomes ".GIF". A missing or non-image extension sets errCode and returns
					// null.
					int spname = name.lastIndexOf('.');
					if (spname != -1)
						name = name
								.substring(spname, name.length());
					if (spname == -1 || !StringUtil.isImageFileName(name)) {
						errCode = "心情图片格式不正确";
						return null;
					}
					// 构造唯一标识加扩展名（不带路径）
					name = new StringBuffer().append(
							GenerateUniqueId.getIdentifier()).append(name)
							.toString();
					fullpath = new StringBuffer().append(newsmoodRootPath)
							.append(File.separator).append(name).toString();
					if (!name.equals("")) {
						CalrilinFileSystem.checkFileFatherDirExist(fullpath);
						File f = new File(fullpath);
						item.write(f);
						fieldValues.put("wbimagepath", new StringBuffer()
								.append(newsmoodRelativePath).append(name)
								.toString());
					} else {
						fieldValues.put("wbimagepath", "");
					}
				}
			}
			// 保存心情
			if (!saveMood()) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mood;
	}

	private boolean saveMood() {
		try {
			String wbnewsmoodid = (String) fieldValues.get("wbnewsmoodid");
			// A missing id becomes "0". When no mood is found for it, a new Wbnewsmood is created.
			if (wbnewsmoodid == null || wbnewsmoodid.equals(""))
				wbnewsmoodid = "0";
			String wbname = (String) fieldValues.get("wbname");
			if (wbname == null || wbname.equals("")) {
				errCode = "心情名称不能为空";
				return false;
			}
			mood = getNewsmoodById(Integer.parseInt(wbnewsmoodid));
			if (mood == null)
				mood = new Wbnewsmood();

			String wbimagepath = (String) fieldValues.get("wbimagepath");
			String wborder = (String) fieldValues.get("wborder");
			String wbsize = (String) fieldValues.get("wbsize");
			String owner = (String) fieldValues.get("owner");

			mood.setWbname(wbname);
			// wbsize, wborder and owner must parse as integers. Otherwise the exception returns
			// false and errCode is left as it was.
			mood.setWbsize(Integer.parseInt(wbsize));
			mood.setWborder(Integer.parseInt(wborder));
			mood.setOwner(Integer.parseInt(owner));
			// The image path is replaced only when a file was uploaded, so an edit without a file
			// keeps the old image.
			if (wbimagepath != null && !wbimagepath.equals("")) {
				mood.setWbimagepath(wbimagepath);
			}
			if (!NewsmoodDao.saveMood(mood)) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
}
