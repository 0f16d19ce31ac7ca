/*
 * Lists a site owner's project files filtered by extension and sorted. It also handles multipart
 * requests that create or edit a download entry, or replace its preview image. An entry is one
 * Wbmediaspecial record, a Wbdownloadmedia record with the same id, and Wbmediafile rows for
 * stored files or external links. initialize must run first because it sets the owner fields and
 * the _webprj base path that getFiles reads; setSfType, setPath and setApptype then shape the
 * listing and the allowed upload extensions. The upload methods parse the request with Commons
 * FileUpload, write files into dated year/month/day folders under the media root and store their
 * paths as ${ownername} templates. When any step throws they log it and return false.
 */
package calrilin.vsb.media.download;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Util;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.select.BaseFile;
import calrilin.vsb.sys.VsbResources;

/**
 * All settings live in instance fields, so one instance serves one owner and one listing setup;
 * every upload method overwrites mediaCalendar.
 */
public class SelectFileDLD {

	/**
	 * Directory relative to basePath that getFiles lists; empty means basePath itself, and the jsp
	 * filter also builds the page path it looks up from this value.
	 */
	protected String cur_path = "";

	/**
	 * Owner id kept as a string; the upload methods pass it to Integer.parseInt, so a non-numeric
	 * value makes them return false, and the SQL strings embed it as a bare number.
	 */
	protected String owner = "";

	/**
	 * Used as a path segment under both the _owners project tree and the media root, and as the
	 * value merged into ${ownername} in stored URLs.
	 */
	protected String ownerName = "";

	/**
	 * Chooses the extension list for the getFiles filter and, through getAllowExts, for uploads;
	 * with the empty default, getFiles accepts allow_all_exts while uploads accept allow_url_exts.
	 */
	protected String sfile_type = "";

	/**
	 * When non-empty, jsp listings keep only pages whose view is tied to this app type in the
	 * database.
	 */
	protected String apptype = "";

	/**
	 * Set by initialize and read by getFiles; the upload methods declare a local of the same name,
	 * so they never change it.
	 */
	protected String basePath = "";

	/**
	 * Replaced with a new MediaCalendar before each stored file, so the dated folder and name
	 * prefix come from that write.
	 */
	private MediaCalendar mediaCalendar = null;

	/**
	 * Every extension list has a dot at both ends of each entry, and lookups search for ".ext.",
	 * so only whole entries match: ".jp." is not found while ".jpg." is.
	 */
	public static final String media_exts = ".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

	public static final String image_exts = ".jpg.jpeg.gif.png.bmp.";

	public static final String flash_exts = ".swf.";

	public static final String movie_exts = ".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

	public static final String audio_exts = ".mp3.mp2.wav.mid.midi.ra.";

	public static final String html_exts = ".htm.html.";

	public static final String txt_exts = ".txt.";

	public static final String zip_exts = ".zip.rar.tar.";

	public static final String doc_exts = ".doc.ppt.xls.pdf.";

	public static final String css_exts = ".css.";

	public static final String js_exts = ".js.";

	public static final String cert_exts = ".cert.";

	public static final String url_exts = 
		".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";

	/**
	 * Read only by the jsp branch of the getFiles filter.
	 */
	public static final String jsp_exts = ".jsp.";
	
	public static final String all_exts = ".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.tif.mp3.mov.exe.";
	
	/**
	 * The allow_ lists repeat the plain lists of the same name; getFiles reads from both kinds and
	 * getAllowExts only from the allow_ ones.
	 */
	public static final String allow_media_exts = ".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

	public static final String allow_image_exts = ".jpg.jpeg.gif.png.bmp.";

	public static final String allow_flash_exts = ".swf.";

	public static final String allow_movie_exts = ".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

	public static final String allow_audio_exts = ".mp3.mp2.wav.mid.midi.ra.";

	public static final String allow_html_exts = ".htm.html.";

	public static final String allow_txt_exts = ".txt.";

	public static final String allow_zip_exts = ".zip.rar.tar.";

	public static final String allow_doc_exts = ".doc.ppt.xls.pdf.";

	public static final String allow_css_exts = ".css.";

	public static final String allow_js_exts = ".js.";

	public static final String allow_cert_exts = ".cert.";

	public static final String allow_url_exts = 
		".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";

	/**
	 * Widest list; getFiles falls back to it for any sfile_type it does not name, while
	 * getAllowExts returns it only for "all".
	 */
	public static final String allow_all_exts = 
		".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.ppt.xls.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.tif.mp3.mov.exe.";
	

	public static final String allow_res_exts =".js.jpg.jpeg.gif.png.bmp.css.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";

	/**
	 * Asks AdapterFactory for an adapter for the named database on every call; the upload methods
	 * call it once per statement and keep no adapter in a field.
	 */
	public static Adapter getAdapter(String dbName) {
		return AdapterFactory.createAdapter(dbName);
	}

	/**
	 * Must run before getFiles and the upload methods: it sets the owner fields, gives the owner
	 * name to the shared filedesc and derives basePath from the context.realpath setting.
	 */
	public void initialize(String owner, String ownername) {
		this.owner = owner;
		this.ownerName = ownername;
		this.filedesc.setOwnerName(ownerName);
		basePath = StringUtil.fixPath(VsbResources
				.getString("context.realpath"));
		// With context root R and owner name abc this yields R_owners/abc/_webprj/ with the
		// platform separator, ending in a separator.
		basePath = basePath + "_owners" + File.separator + ownerName
				+ File.separator + "_webprj" + File.separator;
	}

	public void setSfType(String type) {
		this.sfile_type = type;
	}

	public void setPath(String path) {
		this.cur_path = path;
	}

	/**
	 * Lists the regular files in basePath plus cur_path that pass the sfile_type filter and wraps
	 * each in a BaseFile with relative and system paths. It sorts them by orderby and returns them
	 * in a Vector, reversed when asc is false; orderby must not be null because it is compared
	 * with equals.
	 */
	public Vector getFiles(final String orderby, final boolean asc) {
		Vector cur_files = new Vector();

		String path = basePath;
		// A null or empty cur_path lists basePath itself rather than appending anything.
		if (cur_path != null && (!cur_path.equalsIgnoreCase(""))) {
			path = basePath + cur_path;
		}

		path = StringUtil.localPath(path);

		File f = CalrilinFileSystem.newFile(path);

		// The filter runs once per directory entry: the name needs a dot, and its lowercased
		// suffix from the last dot must appear in the list chosen by sfile_type.
		File[] files = f.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				int index = name.lastIndexOf(".");
				if (index == -1) {
					return false;
				}
				String ext = name.substring(index).toLowerCase();
				// Example: "Photo.JPEG" gives ext ".jpeg" and extdot ".jpeg.", which image
				// accepts; "README" has no dot and is rejected; "a.tar.gz" gives ".gz.", which no
				// list contains.
				String extdot = ext + ".";
				// jsp pages whose names start with sys_ are hidden whatever sfile_type is, before
				// any type branch runs.
				if (ext.equals(".jsp") && (name.startsWith("sys_"))) {
					return false;
				}
				// media_exts has the same content as allow_media_exts.
				if (sfile_type.equals("media")) {
					return media_exts.indexOf(extdot) != -1;
				} else if (sfile_type.equals("image")) {
					return (allow_image_exts.indexOf(extdot) != -1);
				} else if (sfile_type.equals("flash")) {
					return (allow_flash_exts.indexOf(extdot) != -1);
				} else if (sfile_type.equals("movie")) {
					return (allow_movie_exts.indexOf(extdot) != -1);
				} else if (sfile_type.equals("url")) {
					return (allow_url_exts.indexOf(extdot) != -1);
				} else if (sfile_type.equals("jsp")) {
					if (jsp_exts.indexOf(extdot) == -1) {
						return false;
					}
					// With no apptype every jsp page passes without a database query.
					if ((apptype == null) || apptype.equals("")) {
						return true;
					}
					// Page path in the form the wbpagename column is compared with: cur_path
					// "news" and name "list.jsp" give "/news/list.jsp", and an empty cur_path
					// gives "/list.jsp".
					String path = (cur_path.equals("") ? "" : "/") + cur_path
							+ "/" + name;
					// apptype and path have their quotes doubled because they go into quoted
					// placeholders; owner goes into an unquoted numeric position as it is.
					String sql = StringTemplate.merge(apptypesql,
							apptypesqlparams, new String[] { escapeSql(apptype), owner, escapeSql(path) });
					try {
						// Any count above zero keeps the page; a failing query drops only this
						// page instead of aborting the listing.
						int c = BasePeer.getOneValue(sql, "vsb").asInt(0);
						return c != 0;
					} catch (Exception ex) {
						return false;
					}
				} else {
					return allow_all_exts.indexOf(extdot) != -1;
				}

			}
		});

		cur_files = new Vector();
		// listFiles returns null when the path is not a readable directory, which gives an empty
		// result.
		if (files == null)
			return cur_files;

		// Sized to every accepted entry; slots for entries that are not regular files, such as
		// directories with a matching suffix, stay null.
		BaseFile[] bfs = new BaseFile[files.length];

		String syspath = StringUtil.fixPath(VsbResources
				.getString("context.realpath"));
		for (int i = 0; (files != null) && (i < files.length); i++) {
			File temp_file = files[i];
			if (temp_file.isFile()) {
				String temp_filename = temp_file.getPath();
				BaseFile bf = new BaseFile(temp_filename, filedesc);
				// Cutting at basePath.length()-1 keeps basePath's final separator, so with
				// basePath R/_webprj/ and file R/_webprj/img/a.png the path becomes /img/a.png
				// once separators are replaced.
				String oppath = temp_filename.substring(basePath.length() - 1);
				// Same cut against the context root with a /system prefix:
				// R/_owners/abc/_webprj/a.png becomes /system/_owners/abc/_webprj/a.png.
				bf.put("syspath", StringUtil.replace(
						"/system" + temp_filename.substring(syspath.length() - 1),
						File.separator, "/"));
				oppath = StringUtil.replace(oppath, File.separator + "", "/");
				bf.setPath(oppath);
				bf.setIconpath("/system/site/icons");
				bf.setFileProperty();
				bfs[i] = bf;
			}
		}

		// filedesc compares getChineseName ignoring case, filesize compares lengths as numbers,
		// modifytime and filetype use their values' compareTo, and any other orderby sorts by
		// name.
		if (orderby.equals("filedesc")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				@Override
				public int compare(Object file1, Object file2) {
					BaseFile bf1 = (BaseFile) file1;
					BaseFile bf2 = (BaseFile) file2;
					return bf1.getChineseName().compareToIgnoreCase(
							bf2.getChineseName());
				}
			});
		} else if (orderby.equals("filesize")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				@Override
				public int compare(Object file1, Object file2) {
					BaseFile bf1 = (BaseFile) file1;
					BaseFile bf2 = (BaseFile) file2;
					Long l1 = new Long(bf1.getLength());
					Long l2 = new Long(bf2.getLength());
					return l1.compareTo(l2);
				}
			});
		} else if (orderby.equals("modifytime")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				@Override
				public int compare(Object file1, Object file2) {
					BaseFile bf1 = (BaseFile) file1;
					BaseFile bf2 = (BaseFile) file2;
					return bf1.getModifyTime()
							.compareTo(bf2.getModifyTime());
				}
			});
		} else if (orderby.equals("filetype")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				@Override
				public int compare(Object file1, Object file2) {
					BaseFile bf1 = (BaseFile) file1;
					BaseFile bf2 = (BaseFile) file2;
					return bf1.getType()
							.compareTo(bf2.getType());
				}
			});
		} else {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				@Override
				public int compare(Object file1, Object file2) {
					BaseFile bf1 = (BaseFile) file1;
					BaseFile bf2 = (BaseFile) file2;
					return bf1.getName().compareTo(
							bf2.getName());
				}
			});
		}

		// Pre-sizing lets the loop set slots by index; when descending, the sorted array is
		// written from the end, so with three files bfs[0] lands in slot 2.
		cur_files.setSize(bfs.length);

		for (int i = 0; i < bfs.length; i++) {
			if (asc) {
				cur_files.set(i, bfs[i]);
			} else {
				cur_files.set((bfs.length - i - 1), bfs[i]);
			}
		}
		return cur_files;
	}

	/**
	 * Maps an upload type to the extension list the upload methods check; type must not be null
	 * because equals is called on it.
	 */
	public static String getAllowExts(final String type) {
		String exts = "";
		if (type.equals("media")) {
			exts = allow_media_exts;
		} else if (type.equals("image")) {
			exts = allow_image_exts;
		} else if (type.equals("flash")) {
			exts = allow_flash_exts;
		} else if (type.equals("movie")) {
			exts = allow_movie_exts;
		} else if (type.equals("url")) {
			exts = allow_url_exts;
		} else if (type.equals("all")) {
			exts = allow_all_exts;
		} else {
			// Any unnamed type, jsp and the empty default included, gets the url list.
			exts = allow_url_exts;
		}
		return exts;
	}

	/**
	 * Creates a download entry from one multipart request. It parses the fields, writes an
	 * optional preview image and inserts the Wbmediaspecial and Wbdownloadmedia records under one
	 * id. It then stores each allowed uploaded file as a Wbmediafile with attribute "0" and each
	 * external link as one with attribute "1". It returns true only when every step completes.
	 */
	public boolean upload(HttpServletRequest request, String dbName) {
		String error = null;
		String overwrite = "";
		String wbname = "";
		String wbkeyword = "";
		int wbfirst = 0;
		String wbappflatroof = "";
		String swbimpowertype = "";
		int wbgrade = 0;
		String swblanguage = "";
		int wbinsert = 0;
		String wblink = "";
		String wblinkman = "";
		String wbdeveloper = "";
		String wbdesc = "";
		String wbimageurl = "";
		String wbtreeid = "";
		// 1048576 * 1000 = 1,048,576,000 bytes, about 1000 MiB, computed in int without overflow;
		// setSizeMax applies it to the whole request, not to each file.
		long m_maxFileSize = 1048576 * 1000;

		Vector filenames = new Vector();
		Vector filetypes = new Vector();
		Vector bdfiledescs = new Vector();
		Vector wbwlfileurls = new Vector();
		Vector wlfiledescs = new Vector();
		Vector files = new Vector();

		String allow = getAllowExts(sfile_type);

		try {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// Items up to 128 KiB stay in memory and larger ones are spooled to the temp.file.root
			// directory.
			factory.setSizeThreshold(128 * 1024);

			String tempPath = StringUtil.fixPath(CalrilinResources
					.getString("temp.file.root"));
			CalrilinFileSystem.checkFatherDirExist(tempPath);
			factory.setRepository(new File(tempPath));

			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setSizeMax(m_maxFileSize);

			// Fails when the request exceeds the size cap; the catch below then returns false
			// before anything has been written.
			List items = upload.parseRequest(request);

			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				// Repeated fields (filename, filetype, bdfiledesc, wbwlfileurl, wlfiledesc)
				// collect in request order, single fields keep the last value sent, and other
				// names are ignored.
				if (item.isFormField()) {
					if (("filename").equals(item.getFieldName())) {
						filenames
								.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("filetype").equals(item.getFieldName())) {
						filetypes
								.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("bdfiledesc").equals(item.getFieldName())) {
						bdfiledescs.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wbwlfileurl").equals(item.getFieldName())) {
						wbwlfileurls.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wlfiledesc").equals(item.getFieldName())) {
						wlfiledescs.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wbname").equals(item.getFieldName())) {
						wbname = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbkeyword").equals(item.getFieldName())) {
						wbkeyword = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbfirst").equals(item.getFieldName())) {
						// wbfirst, wbgrade and wbinsert go through Integer.parseInt, so an empty
						// or non-numeric value throws here and the method returns false before any
						// file or record is written.
						wbfirst = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wbappflatroof").equals(item.getFieldName())) {
						wbappflatroof = StringUtil.toLocal(item.getString());
						continue;
					}
					
					if (("swbimpowertype").equals(item.getFieldName())) {
						swbimpowertype = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbgrade").equals(item.getFieldName())) {
						wbgrade = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("swblanguage").equals(item.getFieldName())) {
						swblanguage = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbinsert").equals(item.getFieldName())) {
						wbinsert = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wblink").equals(item.getFieldName())) {
						wblink = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wblinkman").equals(item.getFieldName())) {
						wblinkman = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbdeveloper").equals(item.getFieldName())) {
						wbdeveloper = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbdesc").equals(item.getFieldName())) {
						wbdesc = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbimageurl").equals(item.getFieldName())) {
						// baseName drops any client directory part; a non-empty value means the
						// first file item in the request is the preview image.
						wbimageurl = baseName(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("treeid").equals(item.getFieldName())) {
						wbtreeid = StringUtil.toLocal(item.getString());
						continue;
					}
				} else {
					files.add(item);
				}
			}

			Firm.getInstance().getSiteContext(owner);
			// This local hides the basePath field, so the listing root used by getFiles stays
			// unchanged.
			String basePath = getImgTemp();
			mediaCalendar = new MediaCalendar();
			// imgnamef is the dated folder year/month/day; imgname starts with the same date
			// digits and a generated identifier, so two previews with the same client name get
			// different stored names as long as the identifiers differ.
			String imgnamef = mediaCalendar.getYear() + File.separator + mediaCalendar.getMonth() + File.separator + mediaCalendar.getDay() + File.separator;
			String identifier = GenerateUniqueId.getIdentifier();
			String imgname = "" + mediaCalendar.getYear()+mediaCalendar.getMonth() + mediaCalendar.getDay()+ identifier + wbimageurl;
			String imgfullpath = basePath+File.separator+imgnamef+imgname;
			if(!wbimageurl.equals("")){
				CalrilinFileSystem.checkFileFatherDirExist(imgfullpath);
				File imgf = new File(imgfullpath);
				// The preview image is taken from position 0 of the file items regardless of its
				// field name.
				FileItem itemimg = (FileItem)files.elementAt(0);
				itemimg.write(imgf);
			}		
			// Stored with a ${ownername} placeholder and backslashes; updateprepic later merges
			// the owner name in and cuts after imagefilepreview to find this file again.
			String wbimageurlsrc = "${ownername}\\download\\imagefilepreview\\" + imgnamef + imgname;
			
			Wbmediaspecial wbmediaspecial = new Wbmediaspecial();
			wbmediaspecial.setOwner(Integer.parseInt(owner));
			// A missing treeid leaves wbtreeid empty, so parseInt throws after the preview image
			// has already been written.
			wbmediaspecial.setWbtreeid(Integer.parseInt(wbtreeid));
			wbmediaspecial.setWbname(wbname);
			wbmediaspecial.setWbdesc(wbdesc);
			wbmediaspecial.setWbcreatedate(new Date());
			wbmediaspecial.setWbweight(wbfirst);
			// Without a preview image both records store an empty image URL.
			if(wbimageurl.equals("")){
				wbimageurlsrc = "";
			}
			wbmediaspecial.setWbimageurl(wbimageurlsrc);
			wbmediaspecial.setWbspellfirst(swbimpowertype);
			wbmediaspecial.setWbdisccompany(wbgrade + "");
			// The generated id links everything below: it becomes the download record's
			// wbdldmediaid and every file row's wbmediaspecialid.
			int wbmediaspecialid = getAdapter(dbName).insert(wbmediaspecial);
			
			Wbdownloadmedia wbdownloadmedia = new Wbdownloadmedia();
			// Sharing the id lets updateprepic and updateupload address the download row by
			// wbdldmediaid.
			wbdownloadmedia.setWbdldmediaid(wbmediaspecialid);
			wbdownloadmedia.setWbappflatroof(wbappflatroof);
			wbdownloadmedia.setWbinsert(wbinsert);
			wbdownloadmedia.setWblinkman(wblinkman);
			wbdownloadmedia.setWblink(wblink);
			wbdownloadmedia.setWbkeyword(wbkeyword);
			wbdownloadmedia.setWblanguage(swblanguage);
			wbdownloadmedia.setWbimageurl(wbimageurlsrc);
			wbdownloadmedia.setWbdeveloper(wbdeveloper);
			wbdownloadmedia.setOwner(Integer.parseInt(owner));
			getAdapter(dbName).insert(wbdownloadmedia, true);
			
			// Filename i pairs with the file item at position i+2, so items 0 and 1 are not read
			// here; filenames [a.doc, b.pdf] use items 2 and 3. Fewer items, or fewer bdfiledesc
			// values than filenames, make elementAt throw, and the method returns false after the
			// entry records were inserted.
			for (int i = 0; i < filenames.size(); i++) {
				String filename = baseName((String) filenames.elementAt(i));
				FileItem item = (FileItem) files.elementAt(i+2);
				int index = filename.lastIndexOf(".");
				if (index == -1) {
					continue;
				}
				String ext = filename.substring(index).toLowerCase();
				String extdot = ext + ".";
				// The check uses the form's filename rather than the item's own name; rejected
				// files are skipped without an error but still use up their item position.
				if (allow.indexOf(extdot) == -1) {
					continue;
				}

				basePath = getTemp();
				mediaCalendar = new MediaCalendar();
				String namef = mediaCalendar.getYear() + File.separator + mediaCalendar.getMonth() + File.separator + mediaCalendar.getDay() + File.separator;
				identifier = GenerateUniqueId.getIdentifier();
				String name = "" + mediaCalendar.getYear()+mediaCalendar.getMonth() + mediaCalendar.getDay()+ identifier + filename;
				String fullpath = basePath+File.separator+namef+name;
				CalrilinFileSystem.checkFileFatherDirExist(fullpath);
				File f = new File(fullpath);
				item.write(f);
				// The same stored file gets two forms: a backslash template kept in the database
				// and a slash URL under /_mediafile handed to WebPublish.
				String wbfileurl = "${ownername}\\download\\dldfileoriginal\\" + namef + name;
				String wbfileurll = "/_mediafile/" + ownerName + "/download/dldfileoriginal/" + namef + name;				
				WebPublish.publishMediaFileToRemote(wbfileurll);
				
				Wbmediafile wbmediafile = new Wbmediafile();
				wbmediafile.setWbname((String)bdfiledescs.elementAt(i));
				wbmediafile.setWbdesc(filename);
				wbmediafile.setOwner(Integer.parseInt(owner));
				wbmediafile.setWbmediaspecialid(wbmediaspecialid);
				wbmediafile.setWbfileurl(wbfileurl);
				// The length fits in int because the request cap of 1,048,576,000 bytes is below
				// 2,147,483,647.
				wbmediafile.setWbfilesize(Integer.parseInt(f.length()+""));
				// "0" marks a stored file and "1" an external link; updateupload uses wbfileurl
				// and wbfileneturl to tell the two kinds apart.
				wbmediafile.setWbattribute("0");
				
				getAdapter(dbName).insert(wbmediafile);
				
			}
			// Link i pairs with wlfiledesc i; fewer descriptions than links make elementAt throw.
			for (int i = 0; i < wbwlfileurls.size(); i++) {
				String wbwlfileurl = (String) wbwlfileurls.elementAt(i);
				String wlfiledesc = (String) wlfiledescs.elementAt(i);
				
				Wbmediafile wbmediafile = new Wbmediafile();
				wbmediafile.setWbdesc(wlfiledesc);
				wbmediafile.setOwner(Integer.parseInt(owner));
				wbmediafile.setWbmediaspecialid(wbmediaspecialid);
				wbmediafile.setWbfileneturl(wbwlfileurl);
				wbmediafile.setWbattribute("1");
				
				getAdapter(dbName).insert(wbmediafile);
				
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("上传文件失败：" + e.getMessage());
			error = e.getMessage();
		}
		return false;

	}

	/**
	 * 更新上传文件的预览图片
	 */
	public boolean updateprepic(HttpServletRequest request, String dbName) {
		// Replaces an entry's preview image. It reads wbmediaspecialid and an optional wbimageurl,
		// loads the owner's Wbmediaspecial and writes the new image from the first file item. It
		// then deletes the old image file and stores the new URL, or an empty one, in both the
		// special and the download records.
		String error = null;
		String overwrite = "";
		int wbmediaspecialid = 0;
		String wbimageurl = "";
		long m_maxFileSize = 1048576 * 1000;

		Vector files = new Vector();

		try {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			factory.setSizeThreshold(128 * 1024);

			String tempPath = StringUtil.fixPath(CalrilinResources
					.getString("temp.file.root"));
			CalrilinFileSystem.checkFatherDirExist(tempPath);
			factory.setRepository(new File(tempPath));

			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setSizeMax(m_maxFileSize);

			List items = upload.parseRequest(request);

			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				if (item.isFormField()) {
					if (("wbmediaspecialid").equals(item.getFieldName())) {
						wbmediaspecialid = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wbimageurl").equals(item.getFieldName())) {
						wbimageurl = baseName(StringUtil.toLocal(item.getString()));
						continue;
					}

				} else {
					files.add(item);
				}
			}

			Firm.getInstance().getSiteContext(owner);
			
			String selectsql = "select * from wbmediaspecial where wbmediaspecialid="
				+ wbmediaspecialid + " and owner=" + Integer.parseInt(owner);
			Object[] params = new Object[0];
			List list = getAdapter(dbName).find(
					Wbmediaspecial.class,
					selectsql, params);
			// A missing record for this id and owner throws here, before any image is written, and
			// the method returns false.
			Wbmediaspecial wbmediaspecial = (Wbmediaspecial)list.get(0);
			
			String oldimgurl = wbmediaspecial.getWbimageurl();
			wbmediaspecial.getWbname();
			
			String basePath = getImgTemp();
			mediaCalendar = new MediaCalendar();
			String imgnamef = mediaCalendar.getYear() + File.separator + mediaCalendar.getMonth() + File.separator + mediaCalendar.getDay() + File.separator;
			String identifier = GenerateUniqueId.getIdentifier();
			String imgname = "" + mediaCalendar.getYear()+mediaCalendar.getMonth() + mediaCalendar.getDay()+ identifier + wbimageurl;
			String imgfullpath = basePath+File.separator+imgnamef+imgname;
			// The new image is written before the old one is deleted, so a failed write leaves the
			// old image and URLs untouched.
			if(!wbimageurl.equals("")){
				CalrilinFileSystem.checkFileFatherDirExist(imgfullpath);
				File imgf = new File(imgfullpath);
				FileItem itemimg = (FileItem)files.elementAt(0);
				itemimg.write(imgf);
			}
			
			// Deletion runs even when no new image was sent; in that case the old file is removed
			// and both URLs are set to empty below.
			if(!oldimgurl.equals("")){
				String oldimgfullpath = "";
				StringTemplate stringTemplate = new StringTemplate();
				stringTemplate.parse(oldimgurl);
				HashMap h = new HashMap();
				h.put("ownername", ownerName);
				oldimgfullpath = stringTemplate.merge(h);
				int oldimgindex = oldimgfullpath.indexOf("imagefilepreview");
				// "imagefilepreview" has 16 characters, so +17 also skips the separator after it;
				// the remaining year/month/day/name path is appended to getImgTemp, which already
				// ends with that directory and a separator.
				oldimgfullpath = oldimgfullpath.substring(oldimgindex+17);
				String basePathdelete = getImgTemp();
				oldimgfullpath = basePathdelete+oldimgfullpath;
				File delfile = new File(oldimgfullpath);
				// The result of delete is ignored, so a missing old file does not stop the update.
				delfile.delete();	
			}
			
			String wbimageurlsrc = "${ownername}\\download\\imagefilepreview\\" + imgnamef + imgname;
			if(wbimageurl.equals("")){
				wbimageurlsrc = "";
			}
			// Both tables store the same template string, matched by the shared id and the owner.
			String updatesql_1 = "update wbmediaspecial set wbimageurl='" + escapeSql(wbimageurlsrc) + "'" + 
								" where wbmediaspecialid=" + wbmediaspecialid + " and owner=" + Integer.parseInt(owner);
			getAdapter(dbName).executeStatement(updatesql_1);
			
			String updatesql_2 = "update wbdownloadmedia set wbimageurl='" + escapeSql(wbimageurlsrc) + "'" + 
								" where wbdldmediaid=" + wbmediaspecialid + " and owner=" + Integer.parseInt(owner);
			getAdapter(dbName).executeStatement(updatesql_2);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("上传文件失败：" + e.getMessage());
			error = e.getMessage();
		}
		return false;

	}
	
	//更新
	public boolean updateupload(HttpServletRequest request, String dbName) {
		// Edits an existing entry from one multipart request. It updates the Wbmediaspecial and
		// Wbdownloadmedia fields and deletes stored files and link rows whose ids the form did not
		// send back. It updates edited links, then inserts new links and newly uploaded allowed
		// files. It returns false after logging when any step throws.
		String error = null;
		String overwrite = "";
		int wbmediaspecialid = 0;
		String wbname = "";
		String wbkeyword = "";
		int wbfirst = 0;
		String wbappflatroof = "";
		String swbimpowertype = "";
		int wbgrade = 0;
		String swblanguage = "";
		int wbinsert = 0;
		String wblink = "";
		String wblinkman = "";
		String wbdeveloper = "";
		String wbdesc = "";
		long m_maxFileSize = 1048576 * 1000;

		Vector filenames = new Vector();
		Vector filetypes = new Vector();
		Vector bdfiledescs = new Vector();
		Vector wbwlfileurls = new Vector();
		Vector wlfiledescs = new Vector();
		Vector wbwlfileurlsdb = new Vector();
		Vector wlfiledescsdb = new Vector();
		Vector wbbdmediafileids = new Vector();
		Vector wbwlmediafileids = new Vector();
		Vector files = new Vector();
		
		
		String allow = getAllowExts(sfile_type);

		try {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			factory.setSizeThreshold(128 * 1024);

			String tempPath = StringUtil.fixPath(CalrilinResources
					.getString("temp.file.root"));
			CalrilinFileSystem.checkFatherDirExist(tempPath);
			factory.setRepository(new File(tempPath));

			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setSizeMax(m_maxFileSize);

			List items = upload.parseRequest(request);

			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();
				if (item.isFormField()) {
					// Fields named wbwlfileurl or wlfiledesc followed by more characters, such as
					// "wbwlfileurl12" (13 > 11 characters), hold edits of existing links; they are
					// collected in order without continue, and the exact names still reach the
					// new-link branches below.
					if (!("wbwlfileurl").equals(item.getFieldName()) && item.getFieldName().toString().length()>11 
							&& ("wbwlfileurl").equals(item.getFieldName().substring(0, 11))) {
						wbwlfileurlsdb.add(StringUtil.toLocal(item.getString()));
					}
					if (!("wlfiledesc").equals(item.getFieldName()) && item.getFieldName().toString().length()>10 
							&& ("wlfiledesc").equals(item.getFieldName().substring(0, 10))) {
						wlfiledescsdb.add(StringUtil.toLocal(item.getString()));
					}
					if (("filename").equals(item.getFieldName())) {
						filenames
								.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("filetype").equals(item.getFieldName())) {
						filetypes
								.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("bdfiledesc").equals(item.getFieldName())) {
						bdfiledescs.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wbwlfileurl").equals(item.getFieldName())) {
						wbwlfileurls.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wlfiledesc").equals(item.getFieldName())) {
						wlfiledescs.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					// wbbdmediafileids lists stored files to keep and wbwlmediafileids links to
					// keep; the j-th link id pairs with the j-th entries of wbwlfileurlsdb and
					// wlfiledescsdb.
					if (("wbbdmediafileid").equals(item.getFieldName())) {
						wbbdmediafileids.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wbwlmediafileid").equals(item.getFieldName())) {
						wbwlmediafileids.add(StringUtil.toLocal(item.getString()));
						continue;
					}
					if (("wbmediaspecialid").equals(item.getFieldName())) {
						wbmediaspecialid = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wbname").equals(item.getFieldName())) {
						wbname = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbkeyword").equals(item.getFieldName())) {
						wbkeyword = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbfirst").equals(item.getFieldName())) {
						wbfirst = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wbappflatroof").equals(item.getFieldName())) {
						wbappflatroof = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("swbimpowertype").equals(item.getFieldName())) {
						swbimpowertype = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbgrade").equals(item.getFieldName())) {
						wbgrade = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("swblanguage").equals(item.getFieldName())) {
						swblanguage = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbinsert").equals(item.getFieldName())) {
						wbinsert = Integer.parseInt(StringUtil.toLocal(item
								.getString()));
						continue;
					}
					if (("wblink").equals(item.getFieldName())) {
						wblink = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wblinkman").equals(item.getFieldName())) {
						wblinkman = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbdeveloper").equals(item.getFieldName())) {
						wbdeveloper = StringUtil.toLocal(item.getString());
						continue;
					}
					if (("wbdesc").equals(item.getFieldName())) {
						wbdesc = StringUtil.toLocal(item.getString());
						continue;
					}

				} else {
					files.add(item);
				}
			}

			//更新wbmediaspecial
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String wbupdatedate = dateformat.format(new Date());
			Util.toDate(dbName, wbupdatedate);
			Object[] objfind = new Object[0];
			// A missing record for this id and owner makes get(0) throw, so nothing is changed and
			// the method returns false.
			List wbmediaspecialuplist = getAdapter(dbName).find(
					Wbmediaspecial.class,
					"select * from wbmediaspecial where wbmediaspecialid="
							+ wbmediaspecialid + " and owner=" + owner,
					objfind);
			Wbmediaspecial wbmediaspecialup = (Wbmediaspecial) wbmediaspecialuplist
					.get(0);
			wbmediaspecialup.setWbname(wbname);
			wbmediaspecialup.setWbdesc(wbdesc);
			wbmediaspecialup.setWbupdatedate(new Date());
			wbmediaspecialup.setWbweight(wbfirst);
			wbmediaspecialup.setWbspellfirst(swbimpowertype);
			wbmediaspecialup.setWbdisccompany(wbgrade + "");
			
			getAdapter(dbName).update(wbmediaspecialup);
			//更新wbdownloadmedia
			String updatesql_dm = "update wbdownloadmedia set wbappflatroof='" + escapeSql(wbappflatroof) + "',wbinsert=" + wbinsert + ",wblinkman='" + escapeSql(wblinkman) + 
								  "',wblink='" + escapeSql(wblink) + "',wbkeyword='" + escapeSql(wbkeyword) + "',wblanguage='" + escapeSql(swblanguage) + "',wbdeveloper='" + escapeSql(wbdeveloper) + "'" + 
								  " where wbdldmediaid=" + wbmediaspecialid + " and owner=" + owner;
			// The download row is addressed by wbdldmediaid, which equals the special id as set by
			// upload; text values have their quotes doubled because they sit inside quoted
			// literals.
			getAdapter(dbName).executeStatement(updatesql_dm);
			
			//删除wbmediafile
			String selectsql = "select wbmediafileid,wbfileurl,wbfileneturl,wbdesc from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and owner=" + owner;
			Object[] params = new Object[0];
			// Every row of the entry is checked against the ids the form sent back; a row with a
			// wbfileurl is a stored file, and a row with a wbfileneturl is a link.
			List listmediafile = getAdapter(dbName).find(
					Wbmediafile.class,
					selectsql, params);
			// "trues" records that the current row's id was sent back; it is reset to "falses"
			// after each row so the next row starts unmatched.
			String flag = "falses";
			List deletepartslistt = new ArrayList();							
			for(int i = 0; i < listmediafile.size(); i++){
				Wbmediafile wbmediafileolddb = (Wbmediafile)listmediafile.get(i);
				int wbmediafileidolddb = wbmediafileolddb.getWbmediafileid();
				String wbfileurlolddb = wbmediafileolddb.getWbfileurl();
				String wbfileneturlolddb = wbmediafileolddb.getWbfileneturl();
				String wbdescolddb = wbmediafileolddb.getWbdesc();
				
				if(!wbfileurlolddb.equals("")){
					if(wbbdmediafileids.size() > 0){
						for(int j = 0; j < wbbdmediafileids.size(); j++){
							if(((String)wbbdmediafileids.elementAt(j)).equals(wbmediafileidolddb + "")){
								flag = "trues";
							}
						}
						// A stored file whose id was not sent back is reloaded, and its file under
						// the media root is deleted before its row.
						if(flag.equals("falses")){
							String selectbdsql = "select wbfileurl from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
							Object[] bdParams = new Object[0];
							List list = getAdapter(dbName).find(
									Wbmediafile.class,
									selectbdsql, bdParams);
							Wbmediafile wbmediafile = (Wbmediafile)list.get(0);
							String wbfileurl = wbmediafile.getWbfileurl();
							StringTemplate stringTemplate = new StringTemplate();
							stringTemplate.parse(wbfileurl);
							HashMap h = new HashMap();
							h.put("ownername", ownerName);
							// A stored URL ${ownername}\download\dldfileoriginal\y\m\d\name with
							// owner name abc becomes abc\download\dldfileoriginal\y\m\d\name,
							// which is appended to the media root.
							String olddbfullpath = stringTemplate.merge(h);
							String basePathdelete = getMediaRoot();
							olddbfullpath = basePathdelete + olddbfullpath;
							File delfile = new File(olddbfullpath);
							delfile.delete();
							String deletebdsql = "delete from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
							//删除本地文件，删除wbmediafile
							getAdapter(dbName).executeStatement(deletebdsql);
						}
						flag = "falses";
					}else{
						// When the form sends no stored-file ids at all, every stored file of the
						// entry loses its file and its row.
						String selectbdsql = "select wbfileurl from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
						Object[] bdParams = new Object[0];
						List list = getAdapter(dbName).find(
								Wbmediafile.class,
								selectbdsql, bdParams);
						Wbmediafile wbmediafile = (Wbmediafile)list.get(0);
						String wbfileurl = wbmediafile.getWbfileurl();
						StringTemplate stringTemplate = new StringTemplate();
						stringTemplate.parse(wbfileurl);
						HashMap h = new HashMap();
						h.put("ownername", ownerName);
						String olddbfullpath = stringTemplate.merge(h);
						String basePathdelete = getMediaRoot();
						olddbfullpath = basePathdelete + olddbfullpath;
						File delfile = new File(olddbfullpath);
						delfile.delete();
						String deletebdsql = "delete from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
						//删除本地文件，删除wbmediafile
						getAdapter(dbName).executeStatement(deletebdsql);
					}
				}
					
				if(!wbfileneturlolddb.equals("")){
					if(wbwlmediafileids.size() > 0){
						for(int j = 0; j < wbwlmediafileids.size(); j++){
							if(((String)wbwlmediafileids.elementAt(j)).equals(wbmediafileidolddb + "")){
								// A kept link is rewritten only when its URL or description
								// differs from the database; each j must have matching entries in
								// both edit lists, or elementAt throws.
								if(!((String)wbwlfileurlsdb.elementAt(j)).equals(wbfileneturlolddb) || 
										!((String)wlfiledescsdb.elementAt(j)).equals(wbdescolddb)){
									String updatewlsql = "update wbmediafile set wbdesc='" + escapeSql((String)wlfiledescsdb.elementAt(j)) + "'" + 
									",wbfileneturl='" + escapeSql((String)wbwlfileurlsdb.elementAt(j)) + "'" +
									" where wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
									getAdapter(dbName).executeStatement(updatewlsql);
								}
								flag = "trues";		
							}
						}
						if(flag.equals("falses")){
							String deletewlsql = "delete from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
							getAdapter(dbName).executeStatement(deletewlsql);
						}
						flag = "falses";
					}else{
						// When the form sends no link ids at all, every link row of the entry is
						// deleted.
						String deletewlsql = "delete from wbmediafile where wbmediaspecialid=" + wbmediaspecialid + " and wbmediafileid=" + wbmediafileidolddb + " and owner=" + owner;
						getAdapter(dbName).executeStatement(deletewlsql);
					}
				}
			}
			//添加
			for (int i = 0; i < wbwlfileurls.size(); i++) {
				// New links are inserted the same way upload inserts them, with attribute "1".
				String wbwlfileurl = (String) wbwlfileurls.elementAt(i);
				String wlfiledesc = (String) wlfiledescs.elementAt(i);
				
				Wbmediafile wbmediafile = new Wbmediafile();
				wbmediafile.setWbdesc(wlfiledesc);
				wbmediafile.setOwner(Integer.parseInt(owner));
				wbmediafile.setWbmediaspecialid(wbmediaspecialid);
				wbmediafile.setWbfileneturl(wbwlfileurl);
				wbmediafile.setWbattribute("1");
				
				getAdapter(dbName).insert(wbmediafile);
				
			}
			// New files are paired from the end: the last file item with the last filename,
			// counting down.
			int filenamessize = filenames.size();
			// i stops at 1, so item 0 is never stored; with three items and two filenames, item 2
			// takes filename 1 and item 1 takes filename 0. Items beyond filenames plus one drive
			// the counter to zero, and elementAt(-1) then throws.
			for(int i = files.size()-1; i > 0; i--){
				FileItem item = (FileItem) files.elementAt(i);
				String filename = baseName((String) filenames.elementAt(filenamessize-1));
				int index = filename.lastIndexOf(".");
				if (index == -1) {
					// The counter drops for skipped files too, so later items stay aligned with
					// their filenames.
					filenamessize--;
					continue;
				}
				String ext = filename.substring(index).toLowerCase();
				String extdot = ext + ".";
				if (allow.indexOf(extdot) == -1) {
					filenamessize--;
					continue;
				}
				
				basePath = getTemp();
				mediaCalendar = new MediaCalendar();
				String namef = mediaCalendar.getYear() + File.separator + mediaCalendar.getMonth() + File.separator + mediaCalendar.getDay() + File.separator;
				String identifier = GenerateUniqueId.getIdentifier();
				String name = "" + mediaCalendar.getYear() + mediaCalendar.getMonth() + mediaCalendar.getDay()+identifier + filename;
				String fullpath = basePath+File.separator+namef+name;
				CalrilinFileSystem.checkFileFatherDirExist(fullpath);
				File f = new File(fullpath);
				item.write(f);

				String wbfileurl = "${ownername}\\download\\dldfileoriginal\\" + namef + name;
				String wbfileurll = "/_mediafile/" + ownerName + "/download/dldfileoriginal/" + namef + name;				
				WebPublish.publishMediaFileToRemote(wbfileurll);
				
				Wbmediafile wbmediafile = new Wbmediafile();
				// bdfiledescs uses the same index as filenames, so both lists must have the same
				// length.
				wbmediafile.setWbname((String)bdfiledescs.elementAt(filenamessize-1));
				wbmediafile.setWbdesc(filename);
				wbmediafile.setOwner(Integer.parseInt(owner));
				wbmediafile.setWbmediaspecialid(wbmediaspecialid);
				wbmediafile.setWbfileurl(wbfileurl);
				wbmediafile.setWbfilesize(Integer.parseInt(f.length()+""));
				wbmediafile.setWbattribute("0");
				
				getAdapter(dbName).insert(wbmediafile);
				filenamessize--;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("上传文件失败：" + e.getMessage());
			error = e.getMessage();
		}
		return false;

	}
	
	
	public static void main(String[] args) {

	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	/**
	 * Folder for stored download files: media root + owner name + separator +
	 * download\dldfileoriginal\, with backslashes written into the string.
	 */
	public String getTemp() {
		String temppath = getMediaRoot();
		temppath = temppath + ownerName + File.separator + "download\\dldfileoriginal\\";
		ensureDir(temppath);
		return temppath;
	}

	/**
	 * Same layout as getTemp, ending in download\imagefilepreview\ for preview images.
	 */
	public String getImgTemp() {
		String temppath = getMediaRoot();
		temppath = temppath + ownerName + File.separator + "download\\imagefilepreview\\";
		ensureDir(temppath);
		return temppath;
	}
	
	/**
	 * Reads mediafile.root through StringUtil.fixPath; getTemp, getImgTemp and the file deletion
	 * in updateupload all build on it.
	 */
	public String getMediaRoot() {
		String rootPath = StringUtil.fixPath(VsbResources
				.getString("mediafile.root"));
		return rootPath;
	}

	private void ensureDir(String path) {
		// Only CalrilinFileSystem.checkFatherDirExist is called, and nothing is returned.
		CalrilinFileSystem.checkFatherDirExist(path);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// "O'Neil" becomes "O''Neil"; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// Keeps only the last segment of a client-side file name
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		// "C:\docs\a.doc" and "dir/a.doc" both yield "a.doc"; with no separator i is -1, so
		// substring(0) returns the whole name.
		int i = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(i + 1);
	}

	/**
	 * Shared by every BaseFile that getFiles creates; initialize gives it the owner name.
	 */
	SiteFileDesc filedesc = new SiteFileDesc();

	/**
	 * Counts page views for one page path and owner whose view's action class and layout URL match
	 * an action layout of the given app type; getFiles fills ${apptype}, ${owner} and ${path}
	 * through StringTemplate.merge.
	 */
	static final String apptypesql = "select count(wbview.wbviewid) from wbpageview, "
			+ "wbview, wbactionlayout where wbpageview.wbviewid=wbview.wbviewid and "
			+ "(wbview.wbactionclass=wbactionlayout.wbactionclass and "
			+ "wbview.wblayouturl=wbactionlayout.wblayouturl"
			+ ") and wbactionlayout.wbapptype='${apptype}' and "
			+ "wbpageview.owner=${owner} and "
			+ "wbpageview.wbpagename='${path}'";
	/**
	 * Names in the same order as the value array built in getFiles: apptype, owner, path.
	 */
	static final String[] apptypesqlparams = new String[] { "apptype", "owner",
			"path" };
	
	//比较字符串，返回后者没有在前者中出现的字段数组
	private List diffParts(String sonstr, String parentstr){
		// Splits both strings on "_" and returns, in order, the parent segments that appear
		// nowhere among the son's segments; segment 0 of each is ignored.
		String[] sonstrs = sonstr.split("_");
		String[] parentstrs = parentstr.split("_");
		List list = new ArrayList();
		String flag = "falses";
		// Both loops start at 1: son "x_a_b" and parent "y_a_c" give ["c"], because the first
		// segments x and y are never compared.
		for(int i = 1; i<parentstrs.length; i++){
			for(int j = 1; j<sonstrs.length; j++){
				if(parentstrs[i].equals(sonstrs[j])){
					flag = "trues";
				}
			}
			if(flag.equals("falses")){
				list.add(parentstrs[i]);
			}
			flag = "falses";
		}
		return list;
	}
}
