/*
 * Handles a multipart product form. It parses plain fields and file parts, creates the product
 * record through ProductManage to get its id, and writes the uploaded files into a directory named
 * after that id, making thumbnails for images. It then deletes the files the form asked to remove
 * and rebuilds the '|'-joined path lists on the Wbproduct before saving it again. The instance
 * fields hm, wb, filepath and dbfilepath are filled during upload, and saveProductInfo must run
 * before saveFiles or deleteFiles because it sets the product directory.
 */
package calrilin.vsb.product.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.product.manage.ProductManage;
import calrilin.vsb.product.value.Wbproduct;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.sys.VsbResources;

public class UploadFile {
	/**
	 * Serves both as the subdirectory name under the product directory and as the switch that
	 * makes saveFiles create thumbnails.
	 */
	public final String TYPE_IMAGE = "image";
	public final String TYPE_FILE = "file";

	public String rootPath = "";
	/**
	 * filepath holds the real owner name and is used for disk paths. dbfilepath holds the
	 * ${ownername} placeholder and is stored in the product, where UploadHelper substitutes the
	 * owner when it renders links.
	 */
	public String filepath = "";
	public String dbfilepath = "";//保存到数据库中的上传文件路径
	public String exts = "";

	//1000Mb
	public long m_maxFileSize = 1048576000L;

	//128Kb
	public int sizeThreshold = 128 * 1024;
	/**
	 * Collects the plain form fields that are handed to ProductManage.addProduct.
	 */
	HashMap hm = new HashMap();
	/** 用户ID */
	public String owner = "";
	public String ownerName = "";
	/**
	 * Replaced first by the result of addProduct and then by the result of saveProduct.
	 */
	Wbproduct wb = new Wbproduct();

	public UploadFile(String owner) {
		this.owner = owner;
		// ownerName is looked up once from the owner id and names the owner's media directory in
		// filepath.
		ownerName = Firm.getInstance().getOwnerName(owner);
		rootPath = VsbResources.getString("mediafile.root");
		rootPath = StringUtil.fixPath(rootPath);

		// The "_mediafile" segment is removed here because filepath adds "/_mediafile/..." back
		// onto rootPath.
		rootPath = StringUtil.replace(rootPath, "_mediafile", "");//保存文件路径
	}

	/**
	 * Returns null on success, or the exception message if any step fails. This includes the
	 * request exceeding m_maxFileSize.
	 */
	public String upload(HttpServletRequest request) {
		//下载文件列表中存放文件名和文件
		String error = null;
		// filenames pairs with files, and imgnames with imgfiles, by position. saveFiles saves
		// nothing from a pair of lists whose sizes differ.
		Vector filenames = new Vector();
		Vector files = new Vector();

		//图集列表中存放文件名和文件
		Vector imgnames = new Vector();
		Vector imgfiles = new Vector();

		String allow = this.exts;
		String delfiles = "";//待删除的文件

		String delimage = "";
		String m_hostName = "";
		String m_portNumber = "";

		try {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			factory.setSizeThreshold(this.sizeThreshold);

			String tempPath = this.rootPath;
			CalrilinFileSystem.checkFatherDirExist(tempPath);
			// Parts spooled to disk are buffered under rootPath.
			factory.setRepository(new File(tempPath));

			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setSizeMax(this.m_maxFileSize);

			List items = upload.parseRequest(request);
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();

				// hostname and portnumber do not hit a continue, so they are also copied into hm.
				// The four named fields below are kept out of hm.
				if (item.isFormField()) {
					if ("hostname".equals(item.getFieldName())) {
						m_hostName = StringUtil.toLocal(item.getString());
					}

					if ("portnumber".equals(item.getFieldName())) {
						m_portNumber = StringUtil.toLocal(item.getString());
					}

					// filename and imgname may repeat, and each value is appended in the order
					// received. deldownload and delimgdownload keep only their last value.
					if ("filename".equals(item.getFieldName())) {
						filenames.add(StringUtil.toLocal(item.getString()));
						continue;
					} else if ("imgname".equals(item.getFieldName())) {
						imgnames.add(StringUtil.toLocal(item.getString()));
						continue;
					} else if ("deldownload".equals(item.getFieldName())) {
						delfiles = StringUtil.toLocal(item.getString());
						continue;
					} else if ("delimgdownload".equals(item.getFieldName())) {
						delimage = StringUtil.toLocal(item.getString());
						continue;
					}

					this.hm.put(item.getFieldName(),
							StringUtil.toLocal(item.getString()));
					continue;
				}

				// File parts with an empty client file name (no file chosen) are skipped, so only
				// the chosen files line up with the name lists.
				if (!"".equals(item.getName()) &&
						"selectfile".equals(item.getFieldName())) {
					files.add(item);
				}
				if (!"".equals(item.getName()) &&
						"selectimg".equals(item.getFieldName())) {
					imgfiles.add(item);
				}
			}

			// Must run first: filepath and dbfilepath depend on the new product id.
			this.saveProductInfo(this.hm); //先保存到数据库中，得到id号，根据id号建立保存的目录

			// New entries are appended to whatever download and image strings the newly added
			// product already carries.
			String tempWbdownload = this.wb.getWbdownload();
			tempWbdownload = this.saveFiles(filenames, files, tempWbdownload,
					TYPE_FILE);
			String tempWbimage = this.wb.getWbimage();
			tempWbimage = this.saveFiles(imgnames, imgfiles, tempWbimage,
					TYPE_IMAGE);

			// Files are removed from disk first; removeDeleted then drops their entries from the
			// stored lists.
			this.deleteFiles(delfiles);
			this.deleteFiles(delimage);

			tempWbdownload = removeDeleted(delfiles, tempWbdownload);
			tempWbimage = removeDeleted(delimage, tempWbimage);

			this.wb.setWbdownload(tempWbdownload);
			this.wb.setWbimage(tempWbimage);

			ProductManage pm = new ProductManage(this.owner);
			// The second save stores the rebuilt lists along with the host and port taken from the
			// form.
			this.wb = pm.saveProduct(this.wb, m_hostName, m_portNumber);

		} catch (Exception e) {
			Log.error("上传文件失败：" + e.getMessage());
			error = e.getMessage();
		}
		return error;
	}

	public void saveProductInfo(HashMap hm) {
		ProductManage pm = new ProductManage(this.owner);
		this.wb = pm.addProduct(hm);

		// For a product id of 29, filepath becomes "/_mediafile/<owner name>/product/29" and
		// dbfilepath becomes "/_mediafile/${ownername}/product/29".
		this.filepath = "/_mediafile/" + this.ownerName + "/product/" +
				this.wb.getWbproductid();
		this.dbfilepath = "/_mediafile/${ownername}/product/" +
				this.wb.getWbproductid();
	}

	/**
	 * 以当前时间的十六进制串加扩展名生成文件名，避免重名
	 *
	 * @param filename
	 *            String
	 * @return String
	 */
	private String uniqueName(String filename) {
		String str = "";

		try {
			// The 2 ms pause makes consecutive calls read different millisecond times. An
			// interrupt is printed and otherwise ignored.
			Thread.sleep(2);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		long l = new java.util.Date().getTime();
		// The time in hex is prefixed to the given text. For example, a time of 255 ms and ".jpg"
		// give "ff.jpg".
		str = Long.toHexString(l) + filename;
		return str;
	}

	/**
	 * 处理一组文件
	 *
	 * @param filenames
	 *            Vector
	 * @param files
	 *            Vector
	 * @param tempString
	 *            String
	 * @param type
	 *            String
	 * @return String
	 */
	private String saveFiles(Vector filenames, Vector files, String tempString,
			String type) {

		// If the counts differ, the input string is returned unchanged and no file is saved.
		if (filenames.size() != files.size()) {
			return tempString;
		}
		for (int i = 0; i < filenames.size(); i++) {
			String filename = (String) filenames.elementAt(i);
			FileItem item = (FileItem) files.elementAt(i);
			int index = filename.lastIndexOf(".");
			// A name without a dot is skipped along with its file part.
			if (index == -1) {
				continue;
			}
			// The extension keeps its dot and is lowercased, so "Photo.JPG" yields ".jpg".
			String ext = filename.substring(index).toLowerCase();
			String tempname = newFileName(ext, type);

			//真实路径
			String fullpath = this.rootPath + this.filepath + File.separator +
					type + File.separator + tempname;
			//检查上级目录是否存在
			CalrilinFileSystem.checkFileFatherDirExist(fullpath);

			File f = new File(fullpath);

			try {
				// A write failure is only printed; the entry is still added to the list below.
				item.write(f);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String wbimage_relpath = this.dbfilepath + "/" + type + "/" +
					tempname; //相对路径

			// Each entry has the form "|path:original name", for example
			// "|/_mediafile/${ownername}/product/29/file/ff.pdf:manual.pdf".
			// UploadHelper.splitEntries parses this format.
			tempString += "|" + wbimage_relpath + ":" + filename;

			if (type.equals(this.TYPE_IMAGE)) {
				// Thumbnails go to a "_thimg" directory beside "image"; UploadHelper.getImages
				// derives the same path by replacing "image" with "_thimg".
				String _thimg = this.rootPath + filepath + File.separator +
						"_thimg" + File.separator + tempname;
				CalrilinFileSystem.checkFileFatherDirExist(_thimg); //检查上级目录是否存在
				this.alterSize(fullpath, _thimg, 200, 150); //生成缩略图
			}
		}

		return tempString;
	}

	public Wbproduct getWbproduct() {
		return this.wb;
	}

	/**
	 * 删除文件
	 *
	 * @param delFiles
	 *            String
	 */
	private void deleteFiles(String delFiles) {
		// The expected form is one leading character followed by ';'-separated paths relative to
		// rootPath. A null, empty or one-character value deletes nothing.
		if (delFiles == null || delFiles.length() <= 1) {
			return;
		}

		delFiles = delFiles.substring(1, delFiles.length());
		String[] count = StringUtil.stringToArray(delFiles, ';');

		for (int i = 0; i < count.length; i++) {
			//不允许跳出根目录
			if (count[i].indexOf("..") != -1) {
				continue;
			}
			String path = this.rootPath + File.separator +
					count[i];
			//只允许删除当前产品目录下的文件
			if (!isInsideDir(path, this.rootPath + this.filepath)) {
				continue;
			}
			FileHandle.deleteFile(path);
		}

	}

	private boolean isInsideDir(String path, String dir) {
		try {
			// Canonical paths resolve ".." and links before the comparison. Adding the separator
			// keeps "/p/29" from matching "/p/290", and the directory itself is not counted as
			// inside it. An IOException counts as outside.
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String removeDeleted(
			String delFiles, String srcWbdownload) {
		return UploadHelper.getWbdownload(delFiles, srcWbdownload);
	}

	/**
	 * 创建文件名
	 *
	 * @param ext
	 *            String
	 * @param type
	 *            String
	 * @return String
	 */
	private String newFileName(String ext, String type) {
		// Recurses until no file of that name exists. The pause in uniqueName gives every retry a
		// new timestamp.
		String tempname = this.uniqueName(ext); //新的文件名

		//检查新的文件名是否已经存在,如果已存在则重新再生成一个新的文件名
		String fullpath = this.rootPath + File.separator + this.filepath +
				File.separator + type + File.separator + tempname;
		if (FileHandle.fileExists(fullpath)) {
			return this.newFileName(ext, type);
		}
		return tempname;
	}

	/**
	 * 按比例缩小图片并以JPEG格式保存
	 *
	 * @param srcImgFile
	 *            源图像地址
	 * @param toImgFile
	 *            新图像地址
	 * @param new_w
	 *            新宽度
	 * @param new_h
	 *            新高度
	 */
	public boolean alterSize(String srcImgFile, String toImgFile, int new_w,
			int new_h) {
		File file = new File(srcImgFile);
		Image src = null;

		try {
			src = javax.imageio.ImageIO.read(file);

			//按照最小的比例计算
			int show_w = 0;
			int show_h = 0;

			int iwidth = new_w;
			int iheight = new_h;
			int width = src.getWidth(null);
			int height = src.getHeight(null);

			// The image is fitted inside new_w by new_h, keeping its aspect ratio and never
			// enlarging it. For example, 800x600 into 200x150 gives 200x150, and 400x1000 gives
			// 60x150. If width or height is not positive, both stay 0; the BufferedImage
			// constructor then throws and the method returns false.
			if (width > 0 && height > 0) {
				if ( ((double) width / height) >= ((double) iwidth / iheight)) {
					if (width > iwidth) {
						show_w = iwidth;
						show_h = (height * iwidth) / width;
					} else {
						show_w = width;
						show_h = height;
					}
				} else {
					if (height > iheight) {
						show_h = iheight;
						show_w = (width * iheight) / height;
					} else {
						show_w = width;
						show_h = height;
					}
				}
			}

			// TYPE_INT_RGB has no alpha channel, so transparent areas lose their transparency.
			BufferedImage tag = new BufferedImage(show_w, show_h,
					BufferedImage.TYPE_INT_RGB); //TYPE_INT_RGB:这个参数决定了图片的背景是否透明
			tag.getGraphics().drawImage(src, 0, 0, show_w, show_h, null); //绘制缩小后的图

			FileOutputStream newimage = new FileOutputStream(toImgFile); //输出到文件流
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(newimage);
			com.sun.image.codec.jpeg.JPEGEncodeParam param = encoder.
					getDefaultJPEGEncodeParam(tag);
			float QualNum = 0.75f;
			param.setQuality(QualNum, false);
			encoder.encode(tag);
			newimage.close();
			return true;
		} catch (Exception ex) {
			Log.error(ex.getMessage());
			return false;
		}
	}

	public static void main(String[] args) {
	}
}
