/*
 * Turns a multipart form post into a download-item value object and saves any preview image that
 * comes with it. uploadupdate and upload each bind the request's MutiFileUpload to the fileUpload
 * field and look up the owner name through Firm. They then call getUrl to store the image and copy
 * the other form fields into a DldfileVo or DownloadfileVo. getUrl builds its target folder
 * through getImgPath and getMediaRoot, and checks each target with isWithinDir before writing. Two
 * requests handled by one instance at once would overwrite each other's fileUpload.
 */
package calrilin.vsb.media.download.upload;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.media.download.vo.DldfileVo;
import calrilin.vsb.media.download.vo.DownloadfileVo;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class UploadImgdld {

	/**
	 * This field belongs to each instance, so instances do not share it. getUrl reads it, so
	 * uploadupdate or upload must assign it before getUrl runs.
	 */
	private MutiFileUpload fileUpload = null;
	/**
	 * getUrl sets this anew for each image it saves and reads it only there, to build the year,
	 * month and day folders and the file name prefix.
	 */
	private MediaCalendar calendar = null;

	/**
	 * Builds a DldfileVo for editing an item. getUrl saves the image before any number is parsed,
	 * so if Integer.parseInt throws on wbtreefid, wbfirst, wbinsert or wbmediaspecialid, the saved
	 * file stays on disk and no value object is returned.
	 */
	public DldfileVo uploadupdate(HttpServletRequest request) {
		fileUpload = MutiFileUpload.getInstance(request);
		String ownerName = "";
		String owner = (String) fileUpload.getParameter("owner");
		ownerName = Firm.getInstance().getOwnerName(owner);

		// Null here means the image failed the format, size or folder check. The value is stored
		// as it is unless the preview flag below clears it.
		String wbimageurl = getUrl(ownerName);
		
		String wbdldtxtpreview = (String) fileUpload.getParameter("wbdldtxtpreview");
		// A flag of "1" clears the stored path, but an image already written by getUrl stays on
		// disk. The parameter must be sent, because equals is called on it directly.
		if (wbdldtxtpreview.equals("1")) {
			wbimageurl = "";
		}
		int wbtreeid = Integer.parseInt(fileUpload.getParameter("wbtreefid").toString());

		String wbname = (String) fileUpload.getParameter("wbname");

		int wbweight = Integer.parseInt((String) fileUpload.getParameter("wbfirst"));
		String wbappflatroof = (String) fileUpload.getParameter("wbappflatroof");
		int wbinsert = Integer.parseInt(fileUpload.getParameter("wbinsert").toString());

		String dldyear = (String) fileUpload.getParameter("dldyear");
		String dldmonth = (String) fileUpload.getParameter("dldmonth");
		String dldday = (String) fileUpload.getParameter("dldday");
		// This value is stored through setWbmediafileid, so the item's media file id comes from
		// the wbmediaspecialid form field.
		int wbmediaspecialid = Integer.parseInt((String) fileUpload.getParameter("wbmediaspecialid"));
		MediaCalendar mediaCalendar = new MediaCalendar();
		String wbcreatedate = mediaCalendar.getFormatDate(dldyear, dldmonth, dldday);
		Date wbcdate = DateHelper.parseJavaDate(wbcreatedate);
		String wblinkman = (String) fileUpload.getParameter("wblinkman");
		String wblink = (String) fileUpload.getParameter("wblink");
		String wbdeveloper = (String) fileUpload.getParameter("wbdeveloper");
		String wblanguage = (String) fileUpload.getParameter("wblanguage");
		String wbkeyword = (String) fileUpload.getParameter("wbkeyword");
		String wbdesc = (String) fileUpload.getParameter("wbdesc");
		DldfileVo dldfileVo = new DldfileVo();
		dldfileVo.setOwner(owner);
		dldfileVo.setWbtreeid(wbtreeid);
		dldfileVo.setWbname(wbname);
		dldfileVo.setWbweight(wbweight);
		dldfileVo.setWbappflatroof(wbappflatroof);
		dldfileVo.setWbinsert(wbinsert);
		dldfileVo.setWbupdatedate(wbcdate);
		dldfileVo.setWblinkman(wblinkman);
		dldfileVo.setWblink(wblink);
		dldfileVo.setWbdeveloper(wbdeveloper);
		dldfileVo.setWblanguage(wblanguage);
		dldfileVo.setWbimageurl(wbimageurl);
		dldfileVo.setWbdesc(wbdesc);
		dldfileVo.setWbkeyword(wbkeyword);
		dldfileVo.setWbmediafileid(wbmediaspecialid);

		return dldfileVo;
	}

	/**
	 * Follows the same steps as uploadupdate for a new item, but reads no preview flag and no
	 * wbmediaspecialid. The image path from getUrl is always stored, including null for a rejected
	 * image. The resolved ownerName is used only for the image folder.
	 */
	public DownloadfileVo upload(HttpServletRequest request) {
		fileUpload = MutiFileUpload.getInstance(request);
		String ownerName = "";
		String owner = (String) fileUpload.getParameter("owner");
		ownerName = Firm.getInstance().getOwnerName(owner);

		String wbimageurl = getUrl(ownerName);

		int wbtreeid = Integer.parseInt(fileUpload.getParameter("wbtreefid").toString());

		String wbname = (String) fileUpload.getParameter("wbname");

		int wbweight = Integer.parseInt((String) fileUpload.getParameter("wbfirst"));
		String wbappflatroof = (String) fileUpload.getParameter("wbappflatroof");
		int wbinsert = Integer.parseInt(fileUpload.getParameter("wbinsert").toString());
		String dldyear = (String) fileUpload.getParameter("dldyear");
		String dldmonth = (String) fileUpload.getParameter("dldmonth");
		String dldday = (String) fileUpload.getParameter("dldday");
		MediaCalendar mediaCalendar = new MediaCalendar();
		String wbcreatedate = mediaCalendar.getFormatDate(dldyear, dldmonth, dldday);
		Date wbcdate = DateHelper.parseJavaDate(wbcreatedate);
		String wblinkman = (String) fileUpload.getParameter("wblinkman");
		String wblink = (String) fileUpload.getParameter("wblink");
		String wbdeveloper = (String) fileUpload.getParameter("wbdeveloper");
		String wblanguage = (String) fileUpload.getParameter("wblanguage");
		String wbkeyword = (String) fileUpload.getParameter("wbkeyword");
		String wbdesc = (String) fileUpload.getParameter("wbdesc");
		DownloadfileVo downloadfileVo = new DownloadfileVo();
		downloadfileVo.setOwner(owner);
		downloadfileVo.setWbtreeid(wbtreeid);
		downloadfileVo.setWbname(wbname);
		downloadfileVo.setWbweight(wbweight);
		downloadfileVo.setWbappflatroof(wbappflatroof);
		downloadfileVo.setWbinsert(wbinsert);
		downloadfileVo.setWbupdatedate(wbcdate);
		downloadfileVo.setWblinkman(wblinkman);
		downloadfileVo.setWblink(wblink);
		downloadfileVo.setWbdeveloper(wbdeveloper);
		downloadfileVo.setWblanguage(wblanguage);
		downloadfileVo.setWbimageurl(wbimageurl);
		downloadfileVo.setWbdesc(wbdesc);
		downloadfileVo.setWbkeyword(wbkeyword);

		return downloadfileVo;
	}

	

	/**
	 * Saves the uploaded preview image, if any.
	 * 
	 * @param ownerName
	 * @return relative path of the saved image, "" if none, null if the
	 *         image is rejected
	 * */
	public String getUrl(String ownerName) {
		String wbimageurl = "wbimageurl";
		Iterator fileitems = fileUpload.getFileItems();
		String filestr = "";
		// Each matching non-empty item is written, so the returned path belongs to the last one
		// saved without an exception. Any rejection returns null at once and drops the paths of
		// earlier items.
		while (fileitems.hasNext()) {
			FileItem fileitem = (FileItem) fileitems.next();
			String fieldname = fileitem.getFieldName();
			long filesize = fileitem.getSize();
			if (wbimageurl.equals(fieldname) && filesize > 0) {
				// 得到文件名称
				String filename = MutiFileUpload.getFileName(fileitem);
				String filenameback = MutiFileUpload.getNewFileName(filename);
				// Both the generated name and the client's own name must pass the gif, jpg or bmp
				// check. MutiFileUpload.checkFileSize decides what the limit 10 means.
				if (!MutiFileUpload.checkFileFormat(filenameback, "gif,jpg,bmp")
						|| !MutiFileUpload.checkFileFormat(filename, "gif,jpg,bmp")) {
					return null;
				}
				if (!MutiFileUpload.checkFileSize(fileitem, 10)) {
					return null;
				}
				String bathpath = getImgPath(ownerName);
				calendar = new MediaCalendar();
				String namef = "" + calendar.getYear() + File.separator + calendar.getMonth() + File.separator
						+ calendar.getDay() + File.separator;
				String identifier = GenerateUniqueId.getIdentifier();
				// The file name is the year, month and day digits, then the identifier, then the
				// client's file name. It sits in a year/month/day subfolder. Because the client
				// name becomes part of the path, isWithinDir checks the result next.
				String name = "" + calendar.getYear() + calendar.getMonth() + calendar.getDay() + identifier + filename;
				String savepath = bathpath + File.separator + namef + name;
				if (!isWithinDir(bathpath, savepath)) {
					return null;
				}
				try {
					CalrilinFileSystem.checkFileFatherDirExist(savepath);
					fileitem.write(new File(savepath));
					// The returned path starts with a fixed prefix in backslashes that holds the
					// literal ${ownername} token, not the resolved owner name. The dated folder
					// and the file name follow it.
					filestr = "\\_mediafile\\${ownername}\\download\\dldfilepreview\\" + namef + name;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return filestr;
	}

	/**
	 * The owner name is appended straight onto the media root with no separator added, so the root
	 * must already end with one. The part after the owner uses literal backslashes.
	 */
	public String getImgPath(String ownerName) {
		String temppath = getMediaRoot();
		temppath = temppath + ownerName + File.separator + "download\\dldfilepreview\\";
		ensureFatherDir(temppath);
		return temppath;
	}

	/**
	 * @return media base directory
	 * */
	public String getMediaRoot() {
		String rootPath = StringUtil.fixPath(VsbResources.getString("mediafile.root"));
		return rootPath;
	}

	/**
	 * Makes sure the parent directories of the given path exist.
	 * 
	 * @param path
	 */
	private void ensureFatherDir(String path) {
		CalrilinFileSystem.checkFatherDirExist(path);
	}

	/**
	 * Compares canonical paths, so .. segments are resolved before the check. The base gets a
	 * trailing separator first: with base /media/a the prefix is /media/a/, so /media/ab/x is
	 * rejected even though it starts with /media/a. Any IOException counts as outside.
	 */
	private boolean isWithinDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
