/*
 * Lists and uploads files inside one owner's web project directory. initialize fixes the owner and
 * basePath, and setPath, setSfType and setApptype then choose the subdirectory and the set of
 * extensions that getFiles shows and upload accepts. getFiles filters a directory listing by
 * extension, and for jsp pages optionally by a database count tied to an app type. It wraps each
 * file in a BaseFile, sorts by the requested key and reverses the order for descending. upload
 * parses a multipart request into parallel lists of names, descriptions and file parts, then
 * writes, publishes and describes each accepted file; both paths refuse targets outside the base
 * directory through isInsideDir.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.media.util.ImageUtil;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.site.file.SiteFileInfo;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.Note;

public class SelectFile {
	/**
	 * Subdirectory relative to basePath; an empty value means basePath itself.
	 */
	protected String cur_path = "";
	protected String owner = "";
	protected String ownerName = "";
	/**
	 * Chooses the extension list; unrecognised values fall back to all_exts when listing and to
	 * allow_url_exts when uploading.
	 */
	protected String sfile_type = ""; 
	/**
	 * When non-empty, a jsp page is listed only if the database links it to this app type.
	 */
	protected String apptype = "";
	/**
	 * Set only by initialize, so getFiles and upload need initialize to run first.
	 */
	protected String basePath = ""; 
	private boolean acronymImage=false;
	/**
	 * Each list starts and ends with a dot so membership is an indexOf of ".ext.": ".jp" becomes
	 * ".jp.", which is not found, while ".jpg." is, so a prefix of a longer extension never
	 * matches.
	 */
	public static final String media_exts=".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
	public static final String image_exts=".jpg.jpeg.gif.png.bmp.";
	public static final String flash_exts=".swf.";
	public static final String movie_exts=".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
	public static final String audio_exts=".mp3.mp2.wav.mid.midi.ra.";
	public static final String html_exts=".htm.html.";
	public static final String txt_exts=".txt.";
	public static final String zip_exts=".zip.rar.tar.";
	public static final String doc_exts=".doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.";
	public static final String css_exts=".css.";
	public static final String js_exts=".js.";
	public static final String cert_exts=".cert."; 
	/**
	 * Like all_exts without js and css; the upload lookup falls back to its allow_ twin for
	 * unknown types.
	 */
	public static final String url_exts=".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert."; 
	public static final String jsp_exts=".jsp.";
	public static final String all_exts=".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";

	/**
	 * Whitelists returned by getAllowExts for uploads, with the same contents as the listing sets
	 * above.
	 */
	public static final String allow_media_exts=".jpg.jpeg.gif.png.bmp.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
	public static final String allow_image_exts=".jpg.jpeg.gif.png.bmp.";
	public static final String allow_flash_exts=".swf.";
	public static final String allow_movie_exts=".rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";
	public static final String allow_audio_exts=".mp3.mp2.wav.mid.midi.ra.";
	public static final String allow_html_exts=".htm.html.";
	public static final String allow_txt_exts=".txt.";
	public static final String allow_zip_exts=".zip.rar.tar.";
	public static final String allow_doc_exts=".doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.";
	public static final String allow_css_exts=".css.";
	public static final String allow_js_exts=".js.";
	public static final String allow_cert_exts=".cert."; 
	public static final String allow_url_exts=".htm.html.txt.zip.rar.tar.jpg.jpeg.gif.png.bmp.swf.doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert."; 
	public static final String allow_all_exts=".htm.html.txt.js.zip.rar.tar.jpg.jpeg.gif.png.bmp.css.swf.doc.docx.ppt.pptx.pps.ppsx.xls.xlsx.pdf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.cert.";
	public static final String allow_res_exts=".js.jpg.jpeg.gif.png.bmp.css.swf.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.";  

	/**
	 * StringTemplate.merge fills the ${apptype}, ${owner} and ${path} placeholders; apptype and
	 * path sit inside quotes, while owner is inserted bare as a number.
	 */
	static final String apptypesql="select count(wbview.wbviewid) from wbpageview, wbview, wbactionlayout where wbpageview.wbviewid=wbview.wbviewid and (wbview.wbactionclass=wbactionlayout.wbactionclass and wbview.wblayouturl=wbactionlayout.wblayouturl) and wbactionlayout.wbapptype='${apptype}' and wbpageview.owner=${owner} and wbpageview.wbpagename='${path}'";
	/**
	 * Names and order must match the value array passed to merge in getFiles.
	 */
	static final String[] apptypesqlparams={"apptype","owner","path"};
	
	/**
	 * One shared descriptor handed to every BaseFile built in getFiles.
	 */
	SiteFileDesc filedesc=new SiteFileDesc();

	public SelectFile() {}
			/**
			 * Example: with a context path of /srv/ctx/ and owner name site1, basePath becomes
			 * /srv/ctx/_owners/site1/_webprj/.
			 */
			public void initialize(String owner, String ownername) {
				this.owner = owner;
				this.ownerName = ownername;
				filedesc.setOwnerName(ownerName);
		{
			basePath = StringUtil.fixPath(VsbResources.getString("context.realpath"));	
			basePath += "_owners" + File.separator + ownerName + File.separator +
						"_webprj" + File.separator;
		}
	}
	/**
	 * Recognised listing values are media, image, flash, movie, url and jsp; anything else lists
	 * all_exts.
	 */
	public void setSfType(String type) {
		sfile_type = type;
	}
	public void setPath(String path) {
		cur_path = path;
	}

	/**
	 * orderby accepts filedesc, filesize, modifytime or filetype, and any other value sorts by
	 * name; an empty Vector comes back when the path leaves basePath or cannot be listed.
	 */
	public Vector getFiles(final String orderby,final boolean asc) {
		Vector cur_files=null;

		String path=basePath;
		// A null or empty cur_path lists basePath itself.
		if (cur_path != null && !cur_path.equalsIgnoreCase("")) {
			path = basePath + cur_path;
		}
		path=StringUtil.localPath(path);
		// The check runs on the built path, so a cur_path such as ../other resolves outside
		// basePath and yields an empty list.
		if (!isInsideDir(basePath, path)) return new Vector();
		File f = CalrilinFileSystem.newFile(path);

		File[] files = f.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Names without a dot are rejected; the extension comes from the last dot, so
				// a.b.JPG gives .jpg.
				int index = name.lastIndexOf(".");
				if (index == -1)
					return false;
				String ext = name.substring(index).toLowerCase();
				String extdot=ext+'.';
				// jsp files named with the sys_ prefix are hidden whatever the type.
				if(ext.equals(".jsp") && name.startsWith("sys_"))
					return false;
				if (sfile_type.equals("media")) 
					return (media_exts.indexOf(extdot)!=-1);
				else if (sfile_type.equals("image")) 
					return (image_exts.indexOf(extdot)!=-1);
				else if (sfile_type.equals("flash")) 
					return (flash_exts.indexOf(extdot)!=-1);
				else if (sfile_type.equals("movie")) 
					return (movie_exts.indexOf(extdot)!=-1);
				else if (sfile_type.equals("url")) 
					return (url_exts.indexOf(extdot)!=-1);
				else if (sfile_type.equals("jsp")) {
					if (jsp_exts.indexOf(extdot) == -1) return false;
					if (apptype !=null && !apptype.equals("")) {
					String path="";
						{
							// Builds the page name as stored in the database: cur_path "" gives
							// /page.jsp, cur_path "sub" gives /sub/page.jsp.
							path += ((cur_path.equals(""))?"":"/") + cur_path + "/" + name;
						}
						// 单引号转义，避免文件名或应用类型破坏SQL字符串
						String sql=StringTemplate.merge(apptypesql,apptypesqlparams,new String[]{StringUtil.replace(apptype,"'","''"),owner,StringUtil.replace(path,"'","''")});
						try {
							// Listed only when the count is non-zero; any database failure hides
							// the file instead of failing the listing.
							return (BasePeer.getOneValue(sql,"vsb").asInt(0) != 0);
						} catch(Exception ex) {
							return false;
						}
					}
					// With no app type, every .jsp that passed the checks above is listed.
					return true;
				} else {
					return (all_exts.indexOf(extdot)!=-1);
				}
			}
		});
		cur_files = new Vector();
		
		
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null)  return cur_files;
		// One slot per accepted entry; only regular files fill their slot.
		BaseFile[] bfs = new BaseFile[files.length];
		// Context root, used below to derive each file's URL under /system.
		String syspath = StringUtil.fixPath(VsbResources.getString("context.realpath"));
		for (int i = 0; files != null && i < files.length; i++) {
			File temp_file = files[i];
			if (temp_file.isFile()) {
				String temp_filename = temp_file.getPath();
				BaseFile bf = new BaseFile(temp_filename,filedesc);		
				// Keeps basePath's trailing separator as the leading one: basePath /r/_webprj/ (11
				// chars) and file /r/_webprj/img/a.gif give substring(10) = /img/a.gif.
				String oppath =  temp_filename.substring(basePath.length() - 1);
				// Same trick on the context root, prefixed with /system and with separators turned
				// into slashes, for example /system/_owners/site1/_webprj/img/a.gif.
				bf.put("syspath",StringUtil.replace("/system" + temp_filename.substring(syspath.length() - 1),File.separator,"/"));
				oppath = StringUtil.replace(oppath,File.separator,"/");
				bf.setPath(oppath);
				bf.setIconpath("/system/site/icons");
				bf.setFileProperty();
				bfs[i] = bf;	
			}
		}
				
		// Every branch sorts ascending; the asc flag is applied afterwards when the Vector is
		// filled.
		if (orderby.equals("filedesc")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				public int compare(Object file1, Object file2) {
					BaseFile bf1=(BaseFile)file1;
					BaseFile bf2=(BaseFile)file2;
					// Descriptions are compared ignoring case, unlike the default name order.
					return bf1.getChineseName().compareToIgnoreCase(bf2.getChineseName());
					}
			});
		} else if (orderby.equals("filesize")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				public int compare(Object file1, Object file2) {
					BaseFile bf1=(BaseFile)file1;
					BaseFile bf2=(BaseFile)file2;
					// Lengths are compared numerically as Long values.
					return (new Long(bf1.getLength())).compareTo(new Long(bf2.getLength()));
					}
			});
		} else if (orderby.equals("modifytime")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				public int compare(Object file1, Object file2) {
					BaseFile bf1=(BaseFile)file1;
					BaseFile bf2=(BaseFile)file2;
					return (bf1.getModifyTime().compareTo(bf2.getModifyTime()));
					}
			});		
		} else if (orderby.equals("filetype")) {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				public int compare(Object file1, Object file2) {
					BaseFile bf1=(BaseFile)file1;
					BaseFile bf2=(BaseFile)file2;
					return (bf1.getType().compareTo(bf2.getType()));
					}
			});		
		} else {
			QuickSort.sort(bfs, new calrilin.core.Comparable() {
				public int compare(Object file1, Object file2) {
					BaseFile bf1=(BaseFile)file1;
					BaseFile bf2=(BaseFile)file2;
					// Default order compares names case-sensitively.
					return (bf1.getName().compareTo(bf2.getName()));
					}
			});
		}

		// setSize pads with nulls so set can place by index; with sorted a, b, c and asc false,
		// the Vector becomes c, b, a.
		cur_files.setSize(bfs.length);
		for (int i = 0; i < bfs.length; i++) 
			if (asc) cur_files.set(i, bfs[i]);
			else cur_files.set(bfs.length - i - 1, bfs[i]);
		return cur_files;
	}

	/**
	 * Unknown types, including jsp and the empty string, get allow_url_exts; a null type throws
	 * NullPointerException.
	 */
	public static String getAllowExts(String type) {
		String exts;
		if (type.equals("media")) 
		exts=allow_media_exts;
		else if (type.equals("image")) 
		exts=allow_image_exts;
		else if (type.equals("flash")) 
		exts=allow_flash_exts;
		else if (type.equals("movie")) 
		exts=allow_movie_exts;
		else if (type.equals("url")) 
		exts=allow_url_exts;
		else if (type.equals("all")) 
		exts=allow_all_exts;
		else
		exts=allow_url_exts;	
		return exts;
	}


	/**
	 * Returns null on success, even when every file was skipped; otherwise it returns an error
	 * text. A file is skipped silently when it has no extension, its extension is not allowed, its
	 * path leaves the project root, or it exists and overwrite is not "ok".
	 */
	public String upload(HttpServletRequest request)  {
		String error=null;
		String overwrite="";
		
		// 1048576000 bytes is 1000 × 1048576, the size limit for the whole request.
		long m_maxFileSize=1048576000;
		Vector filenames=new Vector();
		Vector filedescs=new Vector();
		Vector files=new Vector();
		String allow = getAllowExts(sfile_type);
try{
		// 创建一个基于硬盘文件的FileItem 工厂
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// 设置允许存储在内存中的最大限制
		factory.setSizeThreshold(1<<17);
		String tempPath=CalrilinResources.getString("temp.file.root");
			tempPath = StringUtil.fixPath(tempPath);
			// The temporary directory must exist before the factory spills items to it.
			CalrilinFileSystem.checkFatherDirExist(tempPath);
		factory.setRepository(new File(tempPath));
			
		// 创建一个新的基于磁盘的文件上传组件
		ServletFileUpload upload = new ServletFileUpload(factory);
		
		// 最大文件大小限制
		upload.setSizeMax(m_maxFileSize);
		
		// 解析请求，获得被上传的文件的列表
		List items;
		items=upload.parseRequest(request);
		Iterator iter;
		iter=items.iterator();
		// Parts are paired by position only: the i-th filename field, the i-th filedesc field and
		// the i-th file part describe one upload.
		while (iter.hasNext()) {
			FileItem item = (FileItem)iter.next();
			if (item.isFormField()) {
				if ("filename".equals(item.getFieldName())) {
					filenames.add(StringUtil.toLocal(item.getString()));
				} else if ("filedesc".equals(item.getFieldName())) {
					filedescs.add(StringUtil.toLocal(item.getString()));
				} else if ("overwrite".equals(item.getFieldName())) {
					// If the field repeats, the last value wins.
					overwrite=item.getString();				}
			} else {
				files.add(item);	
				}	
			}
		// The counts must agree and be non-zero; otherwise nothing is written.
		if (filenames.size()!=filedescs.size() 
		|| filedescs.size()!=files.size()
		|| filenames.size()==0) {
			error="参数错误";
			return error;
		}
	
		SiteContext siteContext=Firm.getInstance().getSiteContext(owner);
			
		for (int i=0;i<filenames.size();i++) {
			String filename=(String)filenames.elementAt(i);
			String filedesc=(String)filedescs.elementAt(i);
			FileItem item=(FileItem)files.elementAt(i);
			int index = filename.lastIndexOf(".");
			
			if (index == -1)
				continue;
			// The extension comes from the filename field, not from the uploaded part's own name.
			String ext = filename.substring(index).toLowerCase();
			String extdot=ext+'.';
				
			if (allow.indexOf(extdot)==-1)
				continue;
			String fullpath=siteContext.getWebprjRoot() + File.separator + cur_path + 
			File.separator + filename;
			// Rejects a filename or cur_path that climbs out of the root, such as ../x.jpg.
			if (!isInsideDir(siteContext.getWebprjRoot(), fullpath))
				continue;
			// An existing file is deleted first only when overwrite is exactly "ok".
			if (FileHandle.fileExists(fullpath)) {
				if (!overwrite.equals("ok"))
					continue;
				else FileHandle.deleteFile(fullpath); 
			}
			CalrilinFileSystem.checkFileFatherDirExist(fullpath);
			File f=new File(fullpath);
			item.write(f);
      BaseFileSystem.ConvertUploadFileCharset(fullpath);
			// cur_path "" gives /a.jpg, and cur_path "sub" gives sub/a.jpg and then /sub/a.jpg
			// after the prefix.
			String urlPath=cur_path + File.separator + filename;
			if (!cur_path.equals("")) {
				urlPath=File.separator + urlPath;
			}
			// Used only by the image step below.
			String publishPath = siteContext.getPublishTargetPath() + urlPath; 
			WebPublish.publishFileToRemote(owner,fullpath,urlPath);
			Note.note(request, "文件名称：" + filename, "", "上传文件");
			// When enabled, both the local and the published copies are processed after
			// publishing.
			if(acronymImage){
				ImageUtil image=new ImageUtil(owner);
				image.acronymImage(fullpath);
				image.acronymImage(publishPath);
				
				image.downImageQualNum(fullpath);
				image.downImageQualNum(publishPath);				
			}
			SiteFileInfo info=new SiteFileInfo();
			// The key is cur_path plus separator plus filename, so an empty cur_path gives a key
			// starting with the separator.
			info.init(ownerName,cur_path+File.separator+filename,"commonfile");
			info.setProperty("description",filedesc);
			info.save();		
		}	
}catch(Exception e) {
	// Any exception stops the loop, and files already written in earlier iterations stay in place.
	Log.error("上传文件失败：" + e.getMessage());
	error=e.getMessage();
	return error;
}
	return error;
	}

	/**
	 * Canonical paths resolve .. and links; the appended separator keeps /base2 from passing as
	 * inside /base, and an IOException counts as outside.
	 */
	private static boolean isInsideDir(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.equals(b) || p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public static void main(String args[]) {
	}
	
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
	
	public void setAcronymImage(boolean isAcronymImage){
		this.acronymImage=isAcronymImage;
	}
}
