/*
 * Adds, edits and deletes media library entries (images, audio and video) for one numeric owner. A
 * multipart POST is read by parseUpload, which turns form fields into request attributes and
 * writes each accepted file into a temp folder under a generated name. readRequestParams then
 * copies those attributes into the string fields. savamediafile either hands an edit to updateFile
 * or fills a new Wbmediafile and passes it to saveImage, saveMusic or saveVideo; each of these
 * copies the file into its type folder, saves the base row, inserts an extension row and removes
 * the source file. The mediaFile field is the shared working record: each save method sets it back
 * to null, so the next zip entry builds a fresh record. setRequest must be called before any
 * upload method.
 */
package calrilin.vsb.media.mediafile;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.GenerateUniqueId;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.compress.UnzipFile;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediawatermark;
import calrilin.vsb.media.download.SelectFileDLD;
import calrilin.vsb.media.util.GetCh2Spell;
import calrilin.vsb.media.util.MP3File;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.media.util.MediaPath;
import calrilin.vsb.media.util.TransactImage;
import calrilin.vsb.media.water.WaterMark;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;

public class MediaFile {

	/**
	 * Default only; the constructor replaces it with the owner's database name from Firm.
	 */
	private String dbName = "vsb";

	private Adapter adapter = null;

	/**
	 * Working record shared by the fill and save methods; null between saved entries, which is
	 * also the condition savamediafile checks before doing anything.
	 */
	private Wbmediafile mediaFile = null;

	/**
	 * After parseUpload, this request carries every form field and every generated upload name as
	 * attributes.
	 */
	private HttpServletRequest request = null;

	private String pendingName = null;

	/**
	 * Set by parseUpload to the temp base path plus a trailing separator whenever a non-empty file
	 * is written.
	 */
	private String uploadDir = null;

	private String extraText = "";

	/**
	 * Request "id": the album id when adding, the media file id when editing; updateFile replaces
	 * it with the parent album id before returning.
	 */
	private String mediaId = "";

	/**
	 * Generated temp name of the main upload, reduced by MediaPath.fileNameOnly; the zip loops
	 * overwrite it with each renamed entry name in turn.
	 */
	private String fileUrl = "";

	/**
	 * Generated temp name of a video preview image, handled only by the video paths.
	 */
	private String preUrl = "";

	private String display = "";

	/**
	 * "music", "image" or "video"; chooses the branch in every save and update path and the
	 * folders used by transactImage.
	 */
	private String type = "";

	private String name = "";

	private String desc = "";

	private String keyword = "";

	private String isRelease = "";

	/**
	 * weight, order and putPeak hold numeric strings that are passed to Integer.parseInt; a
	 * missing or non-numeric value throws NumberFormatException there.
	 */
	private String weight = "";

	private String order = "";

	private String putPeak = "";

	private String language = "";

	/**
	 * Network address entered on the form; when non-empty it takes the place of the stored file
	 * name in wbfileurl.
	 */
	private String fileNetUrl = "";

	private String lyric = "";

	/**
	 * Request "e"; the value "edit" sends savamediafile to updateFile.
	 */
	private String editFlag = "";

	private SiteContext siteContext = null;

	/**
	 * Numeric site id as a string; parsed to int for the path helper, for record owners and for
	 * extension rows.
	 */
	private String owner = "";

	private String userName = "";

	private GetCh2Spell spellHelper = null;

	/**
	 * Name as submitted, kept so that zip entries can be named "name-N" without stacking suffixes.
	 */
	private String origName = "";

	private String originalPreUrl = "";

	private MediaPath mediaPath = null;

	private MediaCalendar calendar = null;

	/**
	 * Per-upload folder name below the zip path into which an archive is unpacked; removed again
	 * once all its entries are saved.
	 */
	private String uniqueDir = "";

	/**
	 * Thumbnail box passed to TransactImage.alterSize for jpg previews (160 by 120).
	 */
	private int thumbWidth = 160;

	private int thumbHeight = 120; // 缩略图大小

	/**
	 * 构造函数，初始化id和数据库调用对象
	 */
	public MediaFile(String owner) {
		// owner must be numeric: Integer.parseInt throws for anything else, and no object is
		// built. The database name is set before the adapter is created because the adapter is
		// bound to that name.
		this.owner = owner;
		mediaPath = new MediaPath(Integer.parseInt(this.owner));
		calendar = new MediaCalendar();
		this.setDbName(Firm.getInstance().getDbName(this.owner));
		adapter = AdapterFactory.createAdapter(this.getDbName(), true);
	}

	public boolean save(Wbmediafile value) {
		// Replaces the working record and then saves it; any exception is printed and turns into
		// false.
		try {
			setValue(value);
			return save();
		} catch (Exception e) {
			System.out.println("err is save:" + e.toString());
			return false;
		}
	}

	public boolean save() {
		try {
			// Errors are printed and reported as false rather than thrown.
			adapter.save(mediaFile);
			return true;
		} catch (Exception e) {
			System.out.println("err is save:" + e.toString());
			return false;
		}
	}

	public boolean update(Wbmediafile value) {
		try {
			setValue(value);
			return update();
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			return false;
		}
	}

	public boolean update() {
		// Makes the same adapter.save call as save(); only the message printed on failure differs.
		try {
			adapter.save(mediaFile);
		} catch (Exception e) {
			System.out.println("err is update:" + e.toString());
			return false;
		}
		return true;
	}

	/*
	 * 删除多媒体文件的所有模块信息
	 */
	public boolean delete(int id) {
		// If no record has this id, temp is null and the next line throws; the catch then returns
		// false before anything is deleted.
		try {
			Wbmediafile temp = getMediaFile(id);
			String delid = String.valueOf(temp.getWbmediafileid());
			String fileUrl = temp.getWbfileurl();
			String filePre = temp.getWbimageurl();

			String delsql = "delete from wbmediafile where wbmediafileid="
					+ delid;
			int filetype = temp.getWbfiletype(); // 媒体文件类型
			// The base row is removed first; an exception in a later step returns false, and every
			// delete done before it stays done.
			BasePeer.executeStatement(delsql);
			if (fileUrl != null && !fileUrl.equals("")) {

				BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(fileUrl));
			}
			if (filePre != null && !filePre.equals("")) {
				// wbimageurl holds the preview name, so the preview file is removed along with the
				// original.
				BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(filePre)); // 图片的缩略图
			}
			// 删除wbmediacommend表中对应的记录
			String delcommend = "delete from wbmediacommend where wbmediaspecialid=0 and wbmediafileid="
					+ delid;
			BasePeer.executeStatement(delcommend);

			// 删除评论表中的评论
			String delreviewfilesql = "delete from wbmediareview where wbmeidareviewtype=0 and wbmediafileid ="
					+ delid;
			BasePeer.executeStatement(delreviewfilesql);

			// 删除多媒体扩展表中对应的数据
			String delextsql = "delete from wbmediamusic where wbmediamusicid="
					+ delid;
			if (filetype == 1) {
				delextsql = "delete from wbmediapic where wbmediapicid="
						+ delid;
			} else if (filetype == 2) {
				delextsql = "delete from wbmediavideo where wbmediafileid="
						+ delid;
			}
			BasePeer.executeStatement(delextsql);
			return true;
		} catch (Exception e) {
			System.out.println("err is delete:" + e.toString());

			return false;
		}
	}

	/**
	 * Returns id and name rows for this owner's albums whose tree node has app type equal to type,
	 * leaving out the album whose id is given. Quotes in type are doubled, and id goes through
	 * parseInt, so a non-numeric id ends in the catch and the method returns null. It also returns
	 * null when the query yields no vector.
	 */
	public Vector getMove(String type, String id) {
		Vector rows = null;
		String filter = "";
		try {
			filter = "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbname from wbmediaspecial inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid where wbtree.wbapptype='"
					+ type.replace("'", "''")
					+ "' and wbmediaspecialid<>"
					+ Integer.parseInt(id)
					+ " and wbmediaspecial.owner=" + getOwner();
			rows = BasePeer.executeQuery(filter);
		} catch (Exception e) {
			System.out.println("err is getMove:" + e.toString());
			e.printStackTrace();
			return null;
		}
		if (rows != null) {
			return rows;
		} else {
			return null;
		}
	}

	/**
	 * Returns the first record matching the adapter filter, or null when there is no match or the
	 * lookup throws.
	 */
	public Wbmediafile getMediaFile(String filter) {
		ArrayList arraylist = null;
		try {
			arraylist = (ArrayList) adapter.find(Wbmediafile.class, filter,
					null);
		} catch (Exception e) {
			System.out.println("err is getMediaFile:" + e.toString());
			return null;
		}
		if (arraylist != null && arraylist.size() > 0) {
			return (Wbmediafile) arraylist.get(0);
		} else {
			return null;
		}
	}

	/*
	 * getMediaFile 根据id获取多媒体文件
	 */
	public Wbmediafile getMediaFile(int id) {

		// Side effect: when no working record exists, one is created holding only this id. The
		// method still returns the stored record loaded below, or null if it is missing or the
		// lookup fails.
		if (mediaFile == null) {
			mediaFile = new Wbmediafile(id);
		}
		Wbmediafile temp = null;

		try {
			temp = (Wbmediafile) adapter.getById(Wbmediafile.class, id);
		} catch (Exception e) {
			System.out.println("err is getMediaFile:" + e.toString());
			return null;
		}
		if (temp != null) {
			return temp;
		} else {
			return null;
		}
	}

	/*
	 * fillMediaFile 更新多媒体基本信息时将所有得到的多媒体基本表信息值赋给mediaFile
	 */
	private void fillMediaFile() {
		// Drops whatever the working record held and reloads the stored row, so only the fields
		// set below change. If the id is unknown, mediaFile becomes null and the next line throws.
		mediaFile = getMediaFile(Integer.parseInt(mediaId));
		mediaFile.setWbname(name);
		if (desc == null) {
			desc = "";
		}
		mediaFile.setWbdesc(desc);
		if (keyword == null) {
			keyword = "";
		}
		mediaFile.setWbkeyword(keyword);
		// Unlike fillCommonFields, editing leaves weight, owner and user as stored, clears
		// wbattribute and turns null desc and keyword into "" rather than " ".
		mediaFile.setWbattribute("");

		mediaFile.setWbisrelease(Integer.parseInt(isRelease));

		mediaFile.setWborder(Integer.parseInt(order));
		mediaFile.setWbputpeak(Integer.parseInt(putPeak));
		mediaFile.setWblanguage(language);

		mediaFile.setWbupdatedate(new java.util.Date());
		spellHelper = new GetCh2Spell();
		// The sort letter is the first character of getBeginCharacter(name), upper-cased; an empty
		// result makes substring throw.
		String spellfirst = spellHelper.getBeginCharacter(name).substring(0, 1)
				.toUpperCase();

		mediaFile.setWbspellfirst(spellfirst);

		if (fileNetUrl == null) {
			// A null network address is stored as a single space.
			fileNetUrl = " ";
		}
		mediaFile.setWbfileneturl(fileNetUrl);
	}

	/*
	 * updateFile 更新多媒体文件
	 */
	private String updateFile(String action) throws NumberFormatException,
			Exception {

		try {
			parseUpload(); // 解析从页面POST过来的数据
		} catch (FileUploadException ex) {
			System.out.println("err is FileUploadException " + ex.toString());
			ex.printStackTrace();
			return null;
		} catch (Exception ex) {
			System.out.println("err is Exception " + ex.toString());
			ex.printStackTrace();
			return null;
		}

		// When editing, id is the media file id, not the album id.
		mediaId = (String) request.getAttribute("id");

		display = (String) request.getAttribute("dis");
		type = (String) request.getAttribute("type");

		if (mediaId == null || mediaId.equals("")) {
			mediaId = "0";
		}
		readRequestParams();
		fillMediaFile();
		if (type.equals("music")) {
			language = (String) request.getAttribute("wblanguage");
			mediaFile.setWblanguage(language);
			if (fileUrl != null && !fileUrl.equals("")) {
				mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl)); // 设置文件扩展名
				// The stored name comes from musicoriginalFileName applied to the generated temp
				// name.
				String savaname = fileUrl;
				savaname = mediaPath.musicoriginalFileName(savaname);
				if (uploadDir != null && uploadDir.equals("zip")) { // 从zip文件中解压出来的
					BaseFileSystem.copyFile(mediaPath.getZipPath()
							+ File.separator + fileUrl, mediaPath
							.getMusicPath(fileUrl)); // 从压缩文件中解压出来的文件要copy到指定的文件夹
				} else {
					BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
							mediaPath.getMusicPath(fileUrl));
					// The old file is deleted here, while the record still holds its old name;
					// wbfileurl is overwritten two lines later.
					BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(mediaFile.getWbfileurl()));
				}
				mediaFile.setWbfileurl(savaname); // 设置音频的文件名
				File fsize = new File(mediaPath.getMusicPath(fileUrl));
				// Size is in whole kilobytes by integer division, so 1536 bytes is stored as 1.
				mediaFile.setWbfilesize((int) (fsize.length() / 1024)); // 设置文件长度
			}
			if (fileNetUrl!=null&&!fileNetUrl.equals("")) {
				mediaFile.setWbfileurl(fileNetUrl); //保存音频的网络地址
			}
		}
		if (type.equals("image")) {
			if (fileUrl != null && !fileUrl.equals("")) {
				mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl)); // 设置文件扩展名
				BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
						mediaPath.getImagePath(fileUrl));
				// A fresh load supplies the old original and preview names so both files can be
				// deleted before the record gets the new names.
				Wbmediafile tempvalue = getMediaFile(Integer.parseInt(mediaId));
				// delete the old image
				BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(tempvalue.getWbfileurl()));
				BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(tempvalue.getWbimageurl()));
				String savaname = fileUrl;
				String saveprename = fileUrl;

				savaname = mediaPath.imageoriginalFileName(savaname); // 得到图片的原文件名，
				saveprename = mediaPath.imagepreviewFileName(saveprename); // 得到缩略图的文件名
				mediaFile.setWbfileurl(savaname); // 设置图片的文件名
				// Writes the preview for the new image and applies any chosen watermark; see
				// transactImage.
				transactImage(fileUrl);
				mediaFile.setWbimageurl(saveprename); // 设置图片的文件名
				File fsize = new File(mediaPath.getImagePath(fileUrl));
				mediaFile.setWbfilesize((int) (fsize.length() / 1024)); // 设置文件长度

				TransactImage transact = new TransactImage();
				Dimension dimension = transact.getImageWidth(mediaPath
						.getImagePath(fileUrl));
				mediaFile.setWbimgheight(dimension.height);
				mediaFile.setWbimgwidth(dimension.width);
			}
			// 图片添加水印
			if (fileUrl.equals("")
					&& mediaFile.getWbfileurl() != null
					&& !mediaFile.getWbfileurl().equals("")) {
				TransactImage transact = new TransactImage();
				String originalPath = mediaPath.getdelMusicPath(mediaPath
						.getMusicSpecialFront(mediaFile.getWbfileurl()));
				String wbwatermark = (String) request
						.getAttribute("wbwatermark"); // 不为空，为站点存在的水印。
				if (wbwatermark != null && !wbwatermark.trim().equals("")
						&& !wbwatermark.trim().equals("-1")) {
					WaterMark wm = new WaterMark(owner);
					Wbmediawatermark value = wm.getMediaWaterMark(Integer
							.parseInt(wbwatermark));
					transact
							.addImage(originalPath, mediaPath.getWaterPath()
									+ File.separator
									+ wm.getWaterName(value.getWbcontent()),
									originalPath, value.getWbplace());

				}

			}

			// A network address replaces both the original and the preview name.
			if (fileNetUrl != null && !fileNetUrl.equals("")) {
				mediaFile.setWbfileurl(fileNetUrl);
				mediaFile.setWbimageurl(fileNetUrl);//保存图片的网络地址
			}
		}
		if (type.equals("video")) {
			language = (String) request.getAttribute("wblanguage");
			mediaFile.setWblanguage(language);

			if (fileUrl != null && !fileUrl.equals("")) { // 若文件上传有改变
				mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl)); // 设置文件扩展名
				BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
						mediaPath.getVideoPath(fileUrl));
				// The old video file is found through a fresh load, because mediaFile's name is
				// replaced just below.
				Wbmediafile tempvalue = getMediaFile(Integer.parseInt(mediaId));// 获得原来的视频类的对象
				// delete the old video
				BaseFileSystem.deleteFile(mediaPath.getdelMusicPath(tempvalue
						.getWbfileurl()));
				String savaname = fileUrl;
				savaname = mediaPath.VideooriginalFileName(savaname);
				mediaFile.setWbfileurl(savaname); // 设置文件名
				File fsize = null;
				// Size is read from the temp copy, which is still on disk at this point.
				fsize = new File(mediaPath.getTemp(fileUrl));
				mediaFile.setWbfilesize((int) (fsize.length() / 1024)); // 设置文件长度
			}

			if (fileNetUrl != null && !fileNetUrl.equals("")) {
				mediaFile.setWbfileurl(fileNetUrl.trim()); // 保存视频的网络地址
			}
			// A new preview image is copied into the video preview folder, and its size is stored
			// as the record's image width and height.
			if (preUrl != null && !preUrl.equals("")) { // 若图片上传有改变-缩略图
				BaseFileSystem.copyFile(mediaPath.getTemp(preUrl), mediaPath
						.getVideoPrePath(preUrl));
				String saveprename = preUrl;
				saveprename = mediaPath.VideopreviewFileName(saveprename);
				mediaFile.setWbimageurl(saveprename); // 设置缩略图的文件名
				Dimension dimension = null;
				TransactImage transact = new TransactImage();
				dimension = transact.getImageWidth(mediaPath
						.getVideoPrePath(preUrl));
				mediaFile.setWbimgheight(dimension.height);
				mediaFile.setWbimgwidth(dimension.width);
			}
			mediaFile.setWblanguage(language);
		}
		// The base row is saved before the extension rows because they are keyed on its
		// wbmediafileid.
		update(mediaFile);

		// 以下代码删除并重新写入对应媒体类型的扩展表信息
		if (type.equals("music")) { // 对音频文件而言
			String wbartist = "";
			String wbtitle = "";
			String wbgenre = "";
			String wbbitrange = "";
			String wbage = "1900-01-01";
			String wblength = "";
			mediaFile.getWbfileurl().split("/");

			Criteria criteria = null;
			try {
				if (fileUrl != null && !fileUrl.equals("")) {

					File fsize = new File(mediaPath.getMusicPath(fileUrl));
					// Tags are read only for a new upload under 6999 KB, from the temp copy, which
					// is then deleted. Year "2004" becomes "2004-01-01", and an empty year becomes
					// "1900-01-01".
					if ((int) (fsize.length() / 1024) < 6999) {
						if (mediaPath.getTypeext(fileUrl).equals("mp3")) {
							MP3File mp3 = new MP3File(mediaPath
									.getTemp(fileUrl));
							wbartist = mp3.getArtist();
							wbtitle = mp3.getTitle();
							wbgenre = mp3.getGenre();
							wbbitrange = mp3.getBitRate() + " kbps";
							wbage = mp3.getYear();
							if (!wbage.equals("")) {
								wbage = wbage + "-01-01";
							} else {
								wbage = "1900-01-01";
							}
							wblength = mp3.getPlayingTimeString();
						}

						BaseFileSystem.deleteFile(mediaPath.getTemp(fileUrl));
					} else {
						// For larger files the tags come from the stored file instead, and a year
						// that is not four characters long becomes "1700-01-01".
						if (mediaPath.getTypeext(mediaFile.getWbfileurl())
								.equals("mp3")) {
							MP3File mp3 = new MP3File(mediaPath
									.getdelMusicPath(mediaFile.getWbfileurl()));
							wbartist = mp3.getArtist();
							wbtitle = mp3.getTitle();
							wbgenre = mp3.getGenre();
							wbbitrange = mp3.getBitRate() + " kbps";
							wbage = mp3.getYear();
							if (!wbage.equals("") && wbage.length() == 4) {
								wbage = wbage + "-01-01";
							} else {
								wbage = "1700-01-01";
							}
							wblength = mp3.getPlayingTimeString();
						}
					}

				}
			} catch (Exception ex2) {
				System.out.println("err is 更新附属音频属性" + ex2.toString());
			} finally {
				try {
					criteria = new Criteria(dbName);

					criteria.add("wbmediamusic.wbmediamusicid", mediaFile
							.getWbmediafileid());
					if (fileUrl == null || fileUrl.equals("")) {
						// without a new file its tags stay: only the lyric changes
						criteria.add("wbmediamusic.wblyric", lyric);
						BasePeer.doUpdate(criteria);
					} else {
					criteria.add("wbmediamusic.wbartist", wbartist);
					criteria.add("wbmediamusic.wbtitle", wbtitle);
					criteria.add("wbmediamusic.wbgenre", wbgenre);
					criteria.add("wbmediamusic.wblyric", lyric);
					criteria.add("wbmediamusic.wbbitrange", wbbitrange);
					criteria.add("wbmediamusic.wbage", java.sql.Date
							.valueOf(wbage));
					criteria.add("wbmediamusic.wblength", wblength);
					criteria.add("wbmediamusic.owner", owner);
					BasePeer.executeStatement("delete from wbmediamusic where wbmediamusicid="
							+ mediaFile.getWbmediafileid());
					BasePeer.doInsert(criteria);
					}
				} catch (Exception ec) {
					System.out.println("err is 更新附属音频属性" + ec.toString());
				}
			}
		}

		if (type.equals("image")) {
			try {
				if (fileUrl != null && !fileUrl.equals("")) {

					TransactImage transact = new TransactImage();
					Dimension updimension = transact.getImageWidth(mediaPath
							.getImagePath(fileUrl));
					// The picture extension row is replaced by delete-then-insert with the new
					// original name and its pixel size; after that the temp upload is removed.
					Criteria criteria = new Criteria(dbName);

					criteria.add("wbmediapic.wbmediapicid", mediaFile
							.getWbmediafileid());
					criteria.add("wbmediapic.wboriginalimageurl",
							mediaFile.getWbfileurl());
					criteria.add("wbmediapic.wbwidth", Integer
							.parseInt((int) updimension.getWidth() + ""));
					criteria.add("wbmediapic.wbheight", Integer
							.parseInt((int) updimension.getHeight() + ""));
					criteria.add("wbmediapic.owner", Integer.parseInt(owner));
					BasePeer.executeStatement("delete from wbmediapic where wbmediapicid="
							+ mediaFile.getWbmediafileid());
					BasePeer.doInsert(criteria);

					BaseFileSystem.deleteFile(mediaPath.getTemp(fileUrl));
				}
			} catch (Exception ex1) {
				System.out.println("err is 修改图片附属属性" + ex1.toString());
				ex1.printStackTrace();
			}
			// A network image has no local file to measure, so its extension row records 0 by 0.
			if(fileNetUrl!=null&&!fileNetUrl.equals("")){
				Criteria criteria = new Criteria(dbName);

				criteria.add("wbmediapic.wbmediapicid", mediaFile
						.getWbmediafileid());
				criteria.add("wbmediapic.wboriginalimageurl",
						mediaFile.getWbfileurl());
				criteria.add("wbmediapic.wbwidth",0);
				criteria.add("wbmediapic.wbheight",0);
				criteria.add("wbmediapic.owner", Integer.parseInt(owner));

				try {
					BasePeer.executeStatement("delete from wbmediapic where wbmediapicid="
							+ mediaFile.getWbmediafileid());
					BasePeer.doInsert(criteria);
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
		}
		if (type.equals("video")) {
			// The video extension row holds only the file id and owner; it is deleted and inserted
			// again so exactly one row per file remains.
			Criteria criteria = new Criteria(dbName);

			criteria.add("wbmediavideo.wbmediafileid", mediaFile
					.getWbmediafileid());
			criteria.add("wbmediavideo.owner", Integer.parseInt(owner));
			try {
				BasePeer
						.executeStatement("delete from wbmediavideo where wbmediafileid="
								+ mediaFile.getWbmediafileid());
				BasePeer.doInsert(criteria);
			} catch (Exception ex3) {
				System.out.println("err is 修改视频附属属性信息" + ex3.toString());
				ex3.printStackTrace();
			}
		}
		// From here on mediaId is the album id, which is returned and used by the next page.
		mediaId = getFileParentId(mediaId);
		request.setAttribute("msg", "修改文件成功");
		String dis = (String) request.getAttribute("dis");
		request.setAttribute("e", action);
		request.setAttribute("dis", dis);
		request.setAttribute("type", type);
		return mediaId;
	}

	/*
	 * savamediafile 增加多媒体文件（可增加多媒体文件的分类和增加多媒体文件信息）
	 */
	public String savamediafile() {

		try {
			parseUpload(); // 解析从页面POST过来的数据
		} catch (FileUploadException ex) {
			System.out
					.println("err is savamediafile " + ex.toString());
			ex.printStackTrace();
			return null;
		} catch (Exception ex) {
			System.out.println("err is Exception " + ex.toString());
			ex.printStackTrace();
			return null;
		}

		if (mediaFile == null) {
			editFlag = (String) request.getAttribute("e");

			// Any exception in updateFile becomes a null return here.
			if (editFlag != null && editFlag.equals("edit")) {
				try {
					return updateFile("edit");
				} catch (NumberFormatException ex1) {
					return null;
				} catch (Exception ex1) {
					return null;
				}
			} else {
				mediaFile = new Wbmediafile();
			}
			mediaId = (String) request.getAttribute("id");

			display = (String) request.getAttribute("dis");
			type = (String) request.getAttribute("type");

			// A missing id becomes "0", so the entry is filed under album id 0.
			if (mediaId == null || mediaId.equals("")) {
				mediaId = "0";
			}
			readRequestParams();
			// This record is used for the first entry only; the save methods null it afterwards,
			// and later zip entries build their own.
			fillCommonFields();
			mediaFile.setWbmediaspecialid(Integer.parseInt(mediaId));

			mediaFile.setWbcreatedate(new java.util.Date());
			fileUrl = MediaPath.fileNameOnly((String) request.getAttribute("fileurl"));
			preUrl = MediaPath.fileNameOnly((String) request.getAttribute("preurl"));
			// A single file, or no file at all, is saved once. A name whose extension getTypeext
			// reports as "zip" (for example "a.zip") is unpacked into a fresh unique folder, each
			// entry is saved, and the folder is then removed.
			if (type.equals("music")) {
				if(fileUrl==null||fileUrl.equals("")){
					saveMusic("");
				}else
				if (!mediaPath.getTypeext(fileUrl).equals("zip")) {
					saveMusic("");
				} else { // 从zip文件中解压出来的
					createUniqueDir(); // 创建唯一的目录
					unzipMusic();
					BaseFileSystem.deletePath(mediaPath.getZipPath()
							+ File.separator + uniqueDir);
				}
			}
			
			if (type.equals("image")) {
				if(fileUrl==null||fileUrl.equals("")){
					saveImage("");
				}else
				if (!mediaPath.getTypeext(fileUrl).equals("zip")) {
					saveImage("");
				} else {
					createUniqueDir(); // 创建唯一的目录
					unzipImages();
					BaseFileSystem.deletePath(mediaPath.getZipPath()
							+ File.separator + uniqueDir);
				}
			}
			if (type.equals("video")) {
				if(fileUrl==null||fileUrl.equals("")){
					saveVideo("");
				}else 
				if (!mediaPath.getTypeext(fileUrl).equals("zip")) {
					saveVideo("");
				} else {
					createUniqueDir(); // 创建唯一的目录
					unzipVideos();
					BaseFileSystem.deletePath(mediaPath.getZipPath()
							+ File.separator + uniqueDir);
				}
				// saveVideo has already copied the preview into place, so its temp copy is removed
				// here.
				if (preUrl != null && !preUrl.equals("")) { // 若图片上传有改变
					BaseFileSystem.deleteFile(mediaPath.getTemp(preUrl));
				}
			}
		}
		request.setAttribute("e", editFlag);
		request.setAttribute("dis", display);
		request.setAttribute("type", type);
		request.setAttribute("id", mediaId);

		return null;
	}

	/*
	 * saveVideo 保存视频文件
	 */
	private void saveVideo(String path) {
		language = (String) request.getAttribute("wblanguage");
		if (mediaFile == null) {
			mediaFile = new Wbmediafile();
			fillCommonFields();
			mediaFile.setWbmediaspecialid(Integer.parseInt(mediaId));
			mediaFile.setWbcreatedate(new java.util.Date());
		}
		TransactImage transact = new TransactImage();

		mediaFile.setWbfiletype(2);
		File fsize = null;
		if (fileUrl != null && !fileUrl.equals("")) {
			mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl));
			if (path != null && path.equals("zip")) {
				BaseFileSystem.copyFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl, mediaPath.getVideoPath(fileUrl));
				fsize = new File(mediaPath.getTemp(fileUrl));
			} else {
				BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
						mediaPath.getVideoPath(fileUrl));
				fsize = new File(mediaPath.getTemp(fileUrl));
			}

			// The stored name comes from VideooriginalFileName; a network address set below takes
			// its place.
			String savaname = fileUrl;
			savaname = mediaPath.VideooriginalFileName(savaname);

			mediaFile.setWbfileurl(savaname); // 设置文件名
			mediaFile.setWbfilesize((int) (fsize.length() / 1024)); // 设置文件长度
		}
		
		if(fileNetUrl!=null && !fileNetUrl.equals("")){
			mediaFile.setWbfileurl(fileNetUrl.trim()); // 保存视频的网络地址
		}
		// The preview is copied, named with VideopreviewFileName and measured so the record holds
		// its width and height.
		if (preUrl != null && !preUrl.equals("")) {
			BaseFileSystem.copyFile(mediaPath.getTemp(preUrl), mediaPath
					.getVideoPrePath(preUrl));
			String saveprename = preUrl;
			saveprename = mediaPath.VideopreviewFileName(saveprename); // 得到缩略图的文件名
			mediaFile.setWbimageurl(saveprename); // 设置缩略图的文件名
			Dimension dimension = null;
			transact = new TransactImage();
			dimension = transact.getImageWidth(mediaPath
					.getVideoPrePath(preUrl));
			mediaFile.setWbimgheight(dimension.height);
			mediaFile.setWbimgwidth(dimension.width);
		}
		mediaFile.setWblanguage(language);
		save(mediaFile);
		// The extension row uses the id found on the record after save.
		Criteria criteria = new Criteria(dbName);

		criteria
				.add("wbmediavideo.wbmediafileid", mediaFile
						.getWbmediafileid());
		criteria.add("wbmediavideo.owner", Integer.parseInt(owner));
		try {
			BasePeer.doInsert(criteria);
		} catch (Exception ex3) {
			System.out.println("err is 视频属性" + ex3.toString());
			ex3.printStackTrace();
		}

		// Removes the source of the upload (the zip entry or the temp file) now that it has been
		// copied.
		if (fileUrl != null && !fileUrl.equals("")) {
			if (path != null && path.equals("zip")) {
				BaseFileSystem.deleteFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl);
			} else {
				BaseFileSystem.deleteFile(mediaPath.getTemp(fileUrl));
			}
		}
		// Reset so the next call, for example the next zip entry, starts with a new record.
		mediaFile = null;
	}

	/*
	 * unzipVideos 调用方法UnzipFile将zip文件解压到指定目录，并将其移到media下的指定文件夹中对应的类型目录下
	 */
	private void unzipVideos() {
		UnzipFile unzip = new UnzipFile();
		String unzipPath = mediaPath.getZipPath() + File.separator + uniqueDir;
		CalrilinFileSystem.checkFatherDirExist(mediaPath.getZipPath()
				+ File.separator + uniqueDir);
		unzip.unzipFiles(mediaPath.getTemp(fileUrl), unzipPath);
		// Kept because fileUrl is overwritten in the loop and the zip must still be deleted at the
		// end.
		String delfileurl = fileUrl;
		File f = new File(mediaPath.getZipPath() + File.separator + uniqueDir);
		if (f.isDirectory()) {
			String[] tempfile = f.list();
			for (int i = 0; i < tempfile.length; i++) {
				if (mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase("avi")
						|| mediaPath.getTypeext(tempfile[i])
								.equalsIgnoreCase("rm")
						|| mediaPath.getTypeext(tempfile[i])
								.equalsIgnoreCase("rmvb")
						|| mediaPath.getTypeext(tempfile[i])
								.equalsIgnoreCase("mpg")
						|| mediaPath.getTypeext(tempfile[i])
								.equalsIgnoreCase("asf")
						|| mediaPath.getTypeext(tempfile[i])
								.equalsIgnoreCase("swf")) {
					// The suffix is the entry's position in the whole listing, so with entries
					// [a.txt, b.avi] the video is named "Clip-2".
					name = origName + "-" + (i + 1);
					String picname = GenerateUniqueId.getIdentifier();
					fileUrl = picname + tempfile[i];
					name = origName + "-" + (i + 1);
					String imagename = GenerateUniqueId.getIdentifier();
					fileUrl = imagename + tempfile[i];
					File rename = new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ tempfile[i]);
					// A unique prefix is added to the entry's name on disk so it cannot clash with
					// files already in the media folders; fileUrl carries the same prefixed name.
					rename.renameTo(new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ imagename + tempfile[i]));
					saveVideo("zip");
				}

			}
		}
		BaseFileSystem.deleteFile(mediaPath.getTemp(delfileurl));
	}

	/*
	 * unzipImages 调用方法UnzipFile将zip文件解压到指定目录，并将其移到media下的指定文件夹中对应的类型目录下
	 */
	private void unzipImages() {
		UnzipFile unzip = new UnzipFile();
		String unzipPath = mediaPath.getZipPath() + File.separator + uniqueDir;
		CalrilinFileSystem.checkFatherDirExist(mediaPath.getZipPath()
				+ File.separator + uniqueDir);
		unzip.unzipFiles(mediaPath.getTemp(fileUrl), unzipPath);
		String delfileurl = fileUrl;
		File f = new File(mediaPath.getZipPath() + File.separator + uniqueDir);
		if (f.isDirectory()) {
			String[] tempfile = f.list();
			for (int i = 0; i < tempfile.length; i++) {
				if (mediaPath.getTypeext(tempfile[i])
						.equalsIgnoreCase("jpg")
						|| mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase(
								"gif")
						|| mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase(
								"bmp")) {
					name = origName + "-" + (i + 1);
					String picname = GenerateUniqueId.getIdentifier();
					fileUrl = picname + tempfile[i];
					name = origName + "-" + (i + 1);
					String imagename = GenerateUniqueId.getIdentifier();
					fileUrl = imagename + tempfile[i];
					File rename = new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ tempfile[i]);
					rename.renameTo(new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ imagename + tempfile[i]));
					saveImage("zip");
				}

			}
		}
		BaseFileSystem.deleteFile(mediaPath.getTemp(delfileurl));
	}

	/*
	 * saveImage 保存图片文件,
	 */

	private void saveImage(String path) {
		if (mediaFile == null) {
			mediaFile = new Wbmediafile();
			fillCommonFields();
			mediaFile.setWbmediaspecialid(Integer.parseInt(mediaId));
			mediaFile.setWbcreatedate(new java.util.Date());
		}
		TransactImage transact = new TransactImage();
		mediaFile.setWbfiletype(1);
		if (fileUrl != null && !fileUrl.equals("")) {
			mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl));
			if (path != null && path.equals("zip")) {
				BaseFileSystem.copyFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl, mediaPath.getImagePath(fileUrl));
			} else {
				BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
						mediaPath.getImagePath(fileUrl));
			}
			String savaname = fileUrl;
			String saveprename = fileUrl;
			savaname = mediaPath.imageoriginalFileName(savaname);
			saveprename = mediaPath.imagepreviewFileName(saveprename);
			mediaFile.setWbfileurl(savaname);
			// Runs after the copy so that the original exists in the image folder when the preview
			// is made.
			transactImage(fileUrl);
			mediaFile.setWbimageurl(saveprename);

			File fsize = new File(mediaPath.getImagePath(fileUrl));
			mediaFile.setWbfilesize((int) (fsize.length() / 1024));
			Dimension dimension = null;
			// The size is measured on the source file, which is still on disk until the end of
			// this method.
			if (path != null && path.equals("zip")) {
				dimension = transact.getImageWidth(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl);
			} else {
				dimension = transact.getImageWidth(mediaPath
						.getTemp(fileUrl));
			}
			mediaFile.setWbimgheight(dimension.height);
			mediaFile.setWbimgwidth(dimension.width);
		}
		
		if(fileNetUrl!=null && !fileNetUrl.equals("")){
			mediaFile.setWbfileurl(fileNetUrl);
			mediaFile.setWbimageurl(fileNetUrl);
		}
		save(mediaFile);
		// If the album's wbimageurl is empty, it is set to this image's preview name, so the first
		// image saved to an album becomes its cover. Quotes in the name are doubled.
		String specailStr = "select wbimageurl from wbmediaspecial where wbmediaspecialid="
				+ Integer.parseInt(mediaId);
		String insertimg = fileUrl;
		// 上传图片时，在这里更新专辑预览图片
		try {
			Vector specailvector = BasePeer.executeQuery(specailStr);
			if (specailvector != null && specailvector.size() > 0) {
				Record r = (Record) specailvector.get(0);
				String imgstr = r.getValue(1).asString("");
				if (imgstr == null || imgstr.equals("")) {
					String insertsql = "update wbmediaspecial set wbimageurl='"
							+ mediaPath.imagepreviewFileName(insertimg).replace("'", "''")
							+ "' where wbmediaspecialid=" + Integer.parseInt(mediaId);
					BasePeer.executeStatement(insertsql);
				}
			}
		} catch (Exception ex) {
			System.out.println("更新专辑预览图片错误" + ex.toString());
			ex.printStackTrace();
		}
		// The picture extension row stores the original name and its pixel size.
		if (fileUrl != null && !fileUrl.equals("")) {
			try {
				Dimension dimension = null;
				if (path != null && path.equals("zip")) {
					dimension = transact.getImageWidth(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ fileUrl);
				} else {
					dimension = transact.getImageWidth(mediaPath
							.getTemp(fileUrl));
				}
				Criteria criteria = new Criteria(dbName);

				criteria.add("wbmediapic.wbmediapicid", mediaFile
						.getWbmediafileid());
				criteria.add("wbmediapic.wboriginalimageurl", mediaFile
						.getWbfileurl());
				criteria.add("wbmediapic.wbwidth", Integer.parseInt(((int) (dimension
						.getWidth())
						+ "")));
				criteria.add("wbmediapic.wbheight", Integer.parseInt(((int) (dimension
						.getHeight())
						+ "")));
				criteria.add("wbmediapic.owner", Integer.parseInt(owner));
				BasePeer.doInsert(criteria);
			} catch (Exception ex1) {
				System.out.println("err is 图片附属属性添加" + ex1.toString());
				ex1.printStackTrace();
			}
		}
		
		// A network image gets an extension row recording 0 by 0.
		if(fileNetUrl!=null&&!fileNetUrl.equals("")){
			Criteria criteria = new Criteria(dbName);

			criteria.add("wbmediapic.wbmediapicid", mediaFile
					.getWbmediafileid());
			criteria.add("wbmediapic.wboriginalimageurl",
					mediaFile.getWbfileurl());
			criteria.add("wbmediapic.wbwidth",0);
			criteria.add("wbmediapic.wbheight",0);
			criteria.add("wbmediapic.owner", Integer.parseInt(owner));

			try {
				BasePeer.doInsert(criteria);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			
		}
		// The source (zip entry or temp file) is removed after all measurements that need it.
		if (fileUrl != null && !fileUrl.equals("")) {
			if (path != null && path.equals("zip")) {
				BaseFileSystem.deleteFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl);
			} else {
				BaseFileSystem.deleteFile(mediaPath.getTemp(fileUrl));
			}
		}
		mediaFile = null;
	}

	/**
	 * For image or video, picks the original and preview paths of that type's folders. A jpg is
	 * resized into the 160 by 120 box; any other extension is copied unchanged as its own preview.
	 * Exceptions are printed and never passed to the caller.
	 */
	public void transactImage(String imageName) {
		try {
			TransactImage transact = new TransactImage();
			String originalPath = "";
			String aimPath = "";
			if (type.equals("image")) {
				originalPath = mediaPath.getImagePath(imageName);
				aimPath = mediaPath.getImagePrePath(imageName);
			}
			if (type.equals("video")) {
				originalPath = mediaPath.getVideoPath(imageName);

				aimPath = mediaPath.getVideoPrePath(imageName);
			}
			if (mediaPath.getTypeext(imageName).equalsIgnoreCase("jpg")) {

				transact.alterSize(originalPath, aimPath, thumbWidth,
						thumbHeight);
				// 图片添加水印
				// 判断类型是否为图片，视频不需添加水印
				if(type.equals("image")){
				String wbwatermark = (String) request
						.getAttribute("wbwatermark"); // 不为空，为站点存在的水印。
				if (wbwatermark != null && !wbwatermark.trim().equals("")
						&& !wbwatermark.trim().equals("-1")) {
					WaterMark wm = new WaterMark(owner);
					Wbmediawatermark value = wm.getMediaWaterMark(Integer
							.parseInt(wbwatermark));
					transact.addImage(originalPath, mediaPath.getWaterPath()
							+ File.separator
							+ wm.getWaterName(value.getWbcontent()),
							originalPath, value.getWbplace());

				}
				}
			} else {
				BaseFileSystem.copyFile(originalPath, aimPath);
			}

		} catch (Exception ex) {
			System.out
					.println("err is MediaFile.transactImage" + ex.toString());
			ex.printStackTrace();
		}
	}

	/*
	 * unzipMusic 调用方法UnzipFile将zip文件解压到指定目录，并将其移到media下的指定文件夹中对应的类型目录下
	 */
	private void unzipMusic() {
		UnzipFile unzip = new UnzipFile();
		String unzipPath = mediaPath.getZipPath() + File.separator + uniqueDir;
		CalrilinFileSystem.checkFatherDirExist(mediaPath.getZipPath()
				+ File.separator + uniqueDir);
		unzip.unzipFiles(mediaPath.getTemp(fileUrl), unzipPath);
		String delfileurl = fileUrl;
		File f = new File(mediaPath.getZipPath() + File.separator + uniqueDir);
		if (f.isDirectory()) {
			String[] tempfile = f.list();
			for (int i = 0; i < tempfile.length; i++) {
				if (mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase("mp3")
						|| mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase(
								"wav")
						|| mediaPath.getTypeext(tempfile[i]).equalsIgnoreCase(
								"mid")) {
					name = origName + "-" + (i + 1);
					String picname = GenerateUniqueId.getIdentifier();
					fileUrl = picname + tempfile[i];
					File rename = new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ tempfile[i]);

					rename.renameTo(new File(mediaPath.getZipPath()
							+ File.separator + uniqueDir + File.separator
							+ picname + tempfile[i]));
					saveMusic("zip");
				}

			}
		}
		BaseFileSystem.deleteFile(mediaPath.getTemp(delfileurl));
	}

	/*
	 * saveMusic 保存音频文件
	 */
	private void saveMusic(String path) {

		language = (String) request.getAttribute("wblanguage");
		if (mediaFile == null) {
			mediaFile = new Wbmediafile();
			fillCommonFields();
			mediaFile.setWbmediaspecialid(Integer.parseInt(mediaId));
			mediaFile.setWbcreatedate(new java.util.Date());
		}
		mediaFile.setWbfiletype(3);
		if (fileUrl != null && !fileUrl.equals("")) {
			mediaFile.setWbfileext(mediaPath.getTypeext(fileUrl)); // 设置文件扩展名
			String savaname = fileUrl;
			savaname = mediaPath.musicoriginalFileName(savaname);
			if (path != null && path.equals("zip")) {
				BaseFileSystem.copyFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl, mediaPath.getMusicPath(fileUrl)); // 从压缩文件中解压出来的文件要copy到指定的文件夹
			} else {
				BaseFileSystem.copyFile(mediaPath.getTemp(fileUrl),
						mediaPath.getMusicPath(fileUrl));
			}
			mediaFile.setWbfileurl(savaname); // 设置音频的文件名
			File fsize = new File(mediaPath.getMusicPath(fileUrl));
			mediaFile.setWbfilesize((int) (fsize.length() / 1024)); // 设置文件长度
		}else{
			mediaFile.setWbfileurl(fileNetUrl); //保存音频的网络地址
		}

		mediaFile.setWblanguage(language);
		save(mediaFile);
		MP3File mp3 = null;
		String wbartist = "";
		String wbtitle = "";
		String wbgenre = "";
		String wbbitrange = "";
		String wbage = "1900-01-01";
		String wblength = "";
		if (fileUrl != null && !fileUrl.equals("")) {
			File fsize = new File(mediaPath.getMusicPath(fileUrl));
			// Tags are read only for files under 6999 KB, from the source copy (zip entry or
			// temp). The same reader is used whatever the extension, and any exception it throws
			// is printed and leaves the defaults in place.
			if ((int) (fsize.length() / 1024) < 6999) {
				try {
					if (path != null && path.equals("zip")) {
						mp3 = new MP3File(mediaPath.getZipPath()
								+ File.separator + uniqueDir + File.separator
								+ fileUrl);
					} else {
						mp3 = new MP3File(mediaPath.getTemp(fileUrl));
					}
					wbartist = mp3.getArtist();
					wbtitle = mp3.getTitle();
					wbgenre = mp3.getGenre();
					wbbitrange = mp3.getBitRate() + " kbps";
					wbage = mp3.getYear();
					// A four-character year such as "1998" becomes "1998-01-01"; any other value
					// becomes "1900-01-01", so java.sql.Date.valueOf gets a full date.
					if (!wbage.equals("") && wbage.length() == 4) {
						wbage = wbage + "-01-01";
					} else {
						wbage = "1900-01-01";
					}
					wblength = mp3.getPlayingTimeString();
				} catch (Exception ex2) {
					System.out.println("err is 采集音频属性" + ex2.toString());
					ex2.printStackTrace();
				}
			}
		}

		Criteria musiccriteria = new Criteria(dbName);
		musiccriteria.add("wbmediamusic.wbmediamusicid", mediaFile
				.getWbmediafileid());
		musiccriteria.add("wbmediamusic.wbartist", wbartist);
		musiccriteria.add("wbmediamusic.wbtitle", wbtitle);
		musiccriteria.add("wbmediamusic.wbgenre", wbgenre);
		musiccriteria.add("wbmediamusic.wbbitrange", wbbitrange);
		musiccriteria.add("wbmediamusic.wbage", java.sql.Date.valueOf(wbage));
		musiccriteria.add("wbmediamusic.wblength", wblength);
		musiccriteria.add("wbmediamusic.wblyric", lyric);
		musiccriteria.add("wbmediamusic.owner", Integer.parseInt(owner));
		try {
			BasePeer.doInsert(musiccriteria);
		} catch (Exception ex) {
			System.out.println("err is 添加音频属性" + ex.toString());
			ex.printStackTrace();
		}

		if (fileUrl != null && !fileUrl.equals("")) {
			if (path != null && path.equals("zip")) {
				BaseFileSystem.deleteFile(mediaPath.getZipPath()
						+ File.separator + uniqueDir + File.separator
						+ fileUrl);
			} else {
				BaseFileSystem.deleteFile(mediaPath.getTemp(fileUrl));
			}
		}
		mediaFile = null;
	}

	/*
	 * fillCommonFields 媒体文件公共信息
	 */
	private void fillCommonFields() {
		mediaFile.setWbname(name);
		if (desc == null) {
			desc = " ";
		}
		mediaFile.setWbdesc(desc);
		if (keyword == null) {
			keyword = " ";
		}
		mediaFile.setWbkeyword(keyword);
		// userName is whatever setOwnerName last set, or "" if it was never called.
		mediaFile.setWbuser(userName);
		mediaFile.setOwner(Integer.parseInt(owner));
		mediaFile.setWbisrelease(Integer.parseInt(isRelease));

		mediaFile.setWbweight(Integer.parseInt(weight));
		mediaFile.setWborder(Integer.parseInt(order));
		mediaFile.setWbputpeak(Integer.parseInt(putPeak));
		spellHelper = new GetCh2Spell();
		String spellfirst = spellHelper.getBeginCharacter(name).substring(0, 1)
				.toUpperCase();

		mediaFile.setWbspellfirst(spellfirst);

	}

	/*
	 * readRequestParams 读取请求参数
	 */
	private void readRequestParams() {
		name = ((String) request.getAttribute("name"));
		// Snapshot kept because the zip loops overwrite name for each entry.
		origName = name; // 保存原始的名称 ，固定不变的值。
		desc = ((String) request.getAttribute("desc"));
		keyword = ((String) request.getAttribute("word"));
		isRelease = ((String) request.getAttribute("wbisrelease"));
		weight = ((String) request.getAttribute("wbweight"));
		order = ((String) request.getAttribute("wborder"));
		putPeak = ((String) request.getAttribute("wbfirst"));
		fileUrl = MediaPath.fileNameOnly((String) request.getAttribute("fileurl"));
		preUrl = MediaPath.fileNameOnly((String) request.getAttribute("preurl"));
		originalPreUrl = preUrl;
		lyric = ((String) request.getAttribute("wblyric"));

		fileNetUrl = (String) request.getAttribute("wbfileneturl");
	}

	/**
	 * Returns the album id of a media file as text. "0" is returned when no row matches or the
	 * lookup fails, for example when id is not numeric.
	 */
	public String getFileParentId(String id) {
		String prentid = "0";
		String strsql = null;
		Vector v = null;
		try {
			strsql = "select wbmediaspecialid  from wbmediafile where wbmediafileid="
					+ Integer.parseInt(id.trim());
			v = BasePeer.executeQuery(strsql);
			if (v != null && v.size() > 0) {
				Record r = (Record) v.get(0);
				return r.getValue(1).asString();
			} else {
				return "0";
			}
		} catch (Exception ex) {
			System.out.println("err is getFileParentId "
					+ ex.toString());
			ex.printStackTrace();
		}
		return prentid;
	}

	/*
	 * createUniqueDir 创建一个唯一的目录，是从zip文件中解压出来的文件要copy到指定的文件夹。
	 */
	private void createUniqueDir() {
		// Gives each zip upload its own folder so that entries from different uploads cannot
		// collide.
		uniqueDir = GenerateUniqueId.getIdentifier();
	}

	private void parseUpload() throws FileUploadException, Exception {

		String fullpath = new String();
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// Items larger than 128 KB are held on disk in the temp repository instead of in memory.
		// The whole request may be at most 200 MB (209,715,200 bytes); anything larger makes
		// parseRequest throw FileUploadException.
		factory.setSizeThreshold(128 * 1024);
		String tempPath = StringUtil.fixPath(CalrilinResources
				.getString("temp.file.root"));
		
		CalrilinFileSystem.checkFatherDirExist(tempPath);
		factory.setRepository(new File(tempPath));

		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setSizeMax(200 * 1024 * 1024);// 200M
		List items = upload.parseRequest(request);

		Iterator iter = items.iterator();

		// 表单字段存入request属性
		while (iter.hasNext()) {
			FileItem item = (FileItem) iter.next();
			if (item.isFormField()) {
				request.setAttribute(item.getFieldName(), StringUtil
						.toLocal(item.getString()));
			}
		}

		// 上传文件写入临时目录
		iter = items.iterator();
		for (int i = 0; i < items.size(); i++) {

			FileItem item = (FileItem) items.get(i);

			if (!item.isFormField()) {

				// Process a file upload.在win上使用IE时，filename中包含完整路径，要去掉。
				String name = item.getName().replace('/', '\\');
				int index = name.lastIndexOf('\\');
				if (index != -1) {
					name = name.substring(index + 1);
				}
				// No file chosen: the attribute is set to "", which later code treats as "no new
				// file".
				if (name.equals("")) {
					request.setAttribute(item.getFieldName(), name);
				} else {
					String basePath = mediaPath.getTemp();
					// get the extension of downloaded file
					int spname = name.lastIndexOf('.');
					if (spname != -1) {
						// name is now only the extension with its dot, such as ".mp3". The
						// lower-cased extension followed by a dot must occur in the three
						// allow-lists joined together, or the whole upload fails; files earlier in
						// the list may already have been written.
						name = name.substring(spname, name.length());
						// 只收媒体库允许的图片、音频、视频及压缩包扩展名，其他文件不写入
						if ((SelectFileDLD.allow_media_exts + SelectFileDLD.allow_audio_exts + SelectFileDLD.allow_zip_exts)
								.indexOf(name.toLowerCase() + ".") == -1) {
							throw new FileUploadException("not allowed: " + name);
						}
					}

					// The client's base name is dropped: the stored name is the calendar's year,
					// month and day, then a unique id, then the extension.
					name = calendar.getYear() + calendar.getMonth()
							+ calendar.getDay() + GenerateUniqueId.getIdentifier()
							+ name;

					fullpath = basePath + File.separator + name;
					uploadDir = basePath + File.separator;

					// The generated name is what readRequestParams later reads for this field.
					request.setAttribute(item.getFieldName(), name);
					if (!name.equals("")) {
						CalrilinFileSystem.checkFileFatherDirExist(fullpath);
						File f = new File(fullpath);
						item.write(f);
					}
				}
			}
		}
	}

	/*
	 * setOwnerName 设置上传用户名
	 */
	public void setOwnerName(String ownername) {
		this.userName = ownername;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public String getDbName() {
		return dbName;
	}

	public String getOwner() {
		return owner;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public Wbmediafile getValue() {
		return mediaFile;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only Criteria objects built afterwards and getDbName see the new name; the adapter keeps the
	 * database it was created with.
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * The path helper and the adapter were built from the owner in the constructor and are not
	 * rebuilt here.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * A non-null record here makes savamediafile skip both adding and editing.
	 */
	public void setValue(Wbmediafile value) {
		this.mediaFile = value;
	}
}
