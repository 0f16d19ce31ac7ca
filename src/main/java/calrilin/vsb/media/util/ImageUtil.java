/*
 * Shrinks image files, either in place or into a "_thumb" folder beside them, using size limits
 * read from global resources or from one site's configuration. The constructors load the settings
 * first. downImageQualNum rewrites an image when it is too large, acronymImage writes a thumbnail
 * at the path TransformPath builds, and Converting walks a directory tree calling acronymImage on
 * every file. All resizing goes through the four-argument alterSize, which works out a size that
 * keeps the aspect ratio and then encodes the result. Failures return false and leave a message in
 * errCode.
 */
package calrilin.vsb.media.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.Configurations;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class ImageUtil {

	private String errCode = "";
	
	public static float highQualNum = 0.75F;
	public static float mediumQualNum = 0.5F;
	public static float lowQualNum = 0.25F;

	private float quality = 0.75f;

	private String[] allowedSuffixes = { ".jpg", ".jpeg", ".png" };

	private boolean autoResize = true;
	private int resizeWidth = 0;
	private int resizeHeight = 0;
	private int limitWidth = 0;
	private int limitHeight = 0;

	private int thumbWidth = 0;
	private int thumbHeight = 0;
	
	/**
	 * Byte count compared with File.length(); the default 1048576 is 1 MiB.
	 */
	private int limitFileSize = 0;

	public void getResources() {
		autoResize = VsbResources.getBoolean("imgautoresize", true);
		resizeWidth = VsbResources.getInt("imgautoresize.width", 1024);
		resizeHeight = VsbResources.getInt("imgautoresize.height", 768);
		limitWidth = VsbResources.getInt("imgautoresize.limit.width", 1620);
		limitHeight = VsbResources.getInt("imgautoresize.limit.height", 1280);

		thumbWidth = VsbResources.getInt("imgthumb.width", 400);
		thumbHeight = VsbResources.getInt("imgthumb.height", 300);
		
		limitFileSize = VsbResources.getInt("imgautoresize.limit.filesize", 1048576);
	}
	
	/**
	 * Each setting is taken from the site configuration first, then from the global resource, then
	 * from the hard-coded default.
	 */
	public void getSiteContext(Configurations	conf){
		autoResize = conf.getBoolean("imgautoresize", VsbResources.getBoolean("imgautoresize", true));
		resizeWidth = conf.getInteger("imgautoresize.width", VsbResources.getInt("imgautoresize.width", 1024));
		resizeHeight = conf.getInteger("imgautoresize.height", VsbResources.getInt("imgautoresize.height", 768));
		limitWidth = conf.getInteger("imgautoresize.limit.width", VsbResources.getInt("imgautoresize.limit.width", 1620));
		limitHeight = conf.getInteger("imgautoresize.limit.height", VsbResources.getInt("imgautoresize.limit.height", 1280));

		thumbWidth = conf.getInteger("imgthumb.width", VsbResources.getInt("imgthumb.width", 400));
		thumbHeight = conf.getInteger("imgthumb.height", VsbResources.getInt("imgthumb.height", 300));
		
		limitFileSize = conf.getInteger("imgautoresize.limit.filesize", VsbResources.getInt("imgautoresize.limit.filesize", 1048576));
	}

	public ImageUtil() {
		getResources();
	}

	public ImageUtil(String owner) {
		Configurations conf = Firm.getInstance().getSiteContext(owner).getConfig();
		// The site's own imgautoresize flag only decides which source is read; when it is false
		// the global resources are loaded, and these may still turn resizing on.
		if(conf.getBoolean("imgautoresize", true)==true){
			getSiteContext(conf);
		} else {
			getResources();
		}
	}

	/**
	 * 自动压缩
	 * 
	 * @param imagesrc
	 * @return 
	 */
	public boolean downImageQualNum(String imagesrc) {
		if (!isAlter(imagesrc)) {
			errCode = "不支持此格式的文件格式";
			return false;
		}
		File imagefile = null;
		Image src = null;
		try {
			imagefile = CalrilinFileSystem.newFile(imagesrc);
			src = ImageIO.read(imagefile);
			if (src == null)
				return false;
			// Resizing starts when the file is over limitFileSize bytes or either side is over its
			// limit, and the image is written back onto its own path. For example, a 2000x1000
			// image with the defaults is over 1620 wide, so it is rewritten at 1024x512.
			if((imagefile.length()>limitFileSize) || (src.getWidth(null) > limitWidth || src.getHeight(null) > limitHeight)){
				return alterSize(imagesrc, resizeWidth, resizeHeight);
			}
		} catch (IOException ex) {
			return false;
		}
		// An image that is within every limit also returns false, so false alone does not show
		// that something failed.
		return false;
	}

	/**
	 * 转换为缩略图路径
	 * 
	 * @param imagepath
	 * @return
	 */
	public String TransformPath(String imagepath) {
		if (imagepath == null || imagepath.equals("") || imagepath.lastIndexOf(".") == -1)
			return "";
		if (!isAlter(imagepath)) {
			errCode = "系统不允许缩略图片或图片格式不是可以缩略图片,返回原图路径";
			return imagepath;
		}
		imagepath = imagepath.replace('\\', '/');
		// A path that is already a thumbnail path is returned unchanged, so thumbnails are never
		// nested.
		if(imagepath.indexOf("/_thumb") != -1) return imagepath;
		StringBuffer sb = new StringBuffer();
		if (imagepath != null && !imagepath.equals("")) {
			// Backslashes were just replaced, so where File.separator is a backslash this search
			// finds nothing and the "/" search below is used instead.
			int index = imagepath.lastIndexOf(File.separator);
			if (index == -1)
				index = imagepath.lastIndexOf("/");
			int fileindex = imagepath.lastIndexOf(".");
			// With a "/" separator, "img/a.jpg" becomes "img/_thumb/a.jpg": the folder, then
			// "_thumb", then the base name and its suffix.
			sb.append(imagepath.substring(0, index));
			sb.append(File.separator);
			sb.append("_thumb");
			sb.append(File.separator);
			sb.append(imagepath.substring(index + 1, fileindex));
			sb.append(imagepath.substring(fileindex, imagepath.length()));
		}
		return sb.toString();
	}

	/**
	 * 确保缩略图目录存在
	 * 
	 * @param prepath
	 * @return
	 */
	public boolean createPath(String prepath) {
		// Expects forward slashes; it cuts at the last one and passes folder + separator +
		// "_thumb" to checkFatherDirExist.
		int index = prepath.lastIndexOf("/");
		return CalrilinFileSystem.checkFatherDirExist(new StringBuffer()
				.append(prepath.substring(0, index)).append(File.separator)
				.append("_thumb").toString());
	}

	/**
	 * 将源图片按照设定的大小生成小图
	 * 
	 * @param imagesrc
	 * @return
	 */
	public boolean acronymImage(String imagesrc) {
		return alterSize(imagesrc, TransformPath(imagesrc), thumbWidth, thumbHeight);
	}

	// 是否可以缩略
	public boolean isImgAutoreSize() {
		return autoResize;
	}

	// 是否允许缩略的路径
	public boolean isAlter(String src) {
		for (int i = 0; i < allowedSuffixes.length; i++) {
			if (src.toUpperCase().endsWith(allowedSuffixes[i].toUpperCase()))
				return true;
		}
		return false;
	}

	public boolean alterSize(String srcImgFile, int new_w, int new_h) {
		return alterSize(srcImgFile, srcImgFile, new_w, new_h);
	}

	/**
	 * 图片同名缩略加载
	 * 
	 * @param srcImgFile
	 * @return
	 */
	public boolean alterSize(String srcImgFile) {
		return alterSize(srcImgFile, srcImgFile, this.resizeWidth,this.resizeHeight);
	}

	public boolean alterSize(String srcImgFile, String toImgFile) {
		return alterSize(srcImgFile, toImgFile, this.resizeWidth,this.resizeHeight);
	}

	/**
	 * 图片按照参数缩略处理
	 * 
	 * @param srcImgFile
	 * @param toImgFile
	 * @param new_w --对应于图片大小，具体在配置文件中由参数配置
	 * @param new_h --对应于图片大小，具体在配置文件中由参数配置
	 * @return
	 */
	public boolean alterSize(String srcImgFile, String toImgFile,int new_w, int new_h) {
		// 系统是否允许缩略图片
		if (!this.isImgAutoreSize()) {
			errCode = "系统不允许缩略图片";
			return false;
		}
		// 判断源图片路径是否存在,不存在退出,存在开始处理
		File file = new File(srcImgFile);
		if (!file.exists()) {
			errCode = "文件不存在";
			Log.error(errCode);
			return false;
		}
		// 判断是否是允许缩略的图片
		if (!this.isAlter(srcImgFile)) {
			errCode = "不支持此格式的文件格式";
			return false;
		}
		// This runs for every resize, including in-place ones that write no thumbnail.
		this.createPath(srcImgFile.replace('\\', '/'));
		Image src = null;
		try {
			src = ImageIO.read(file);
			int show_w = 0;
			int show_h = 0;
			int iwidth = new_w; // 设置允许的最大宽度
			int iheight = new_h; // 设置允许的最大高度
			int width = src.getWidth(null); // 获取图片的实际宽度
			int height = src.getHeight(null); // 获取图片的实际高度
			// 对图片进行比较缩放
			if (width > 0 && height > 0) {
				// Compares width/height with iwidth/iheight by cross-multiplying, which avoids
				// fractions; the long casts stop overflow on large sizes. For a 800x600 image and
				// a 400x300 box, 240000 >= 240000, so the wide branch gives 400x300.
				if ((long) width * iheight >= (long) iwidth * height) { // 判断是否是宽图
					if (width > iwidth) {
						show_w = iwidth;
						show_h = height * iwidth / width;
						// Extreme shapes can round down to zero, for example 5000x2 scaled to
						// width 400 gives 2*400/5000 = 0, so the size is clamped to 1.
						if (show_h <= 0)
							show_h = 1;
					} else {
						// Images that already fit keep their size; they are never enlarged.
						show_w = width;
						show_h = height;
					}
				} else {
					if (height > iheight) {
						show_h = iheight;
						show_w = width * iheight / height;
						if (show_w <= 0)
							show_w = 1;
					} else {
						show_w = width;
						show_h = height;
					}
				}
			}
			if(srcImgFile.endsWith("gif")){
				return alterGifSize(srcImgFile,toImgFile,show_w,show_h);
			} else {				
				// When the size stays 0 because a dimension was not positive, this constructor
				// throws and the catch below returns false. The output is JPEG-encoded whatever
				// the target suffix is, and the RGB type drops any alpha channel.
				BufferedImage tag = new BufferedImage(show_w, show_h,BufferedImage.TYPE_INT_RGB);
				tag.getGraphics().drawImage(src, 0, 0, show_w, show_h, null);// 绘制缩小后的图
				FileOutputStream newimage = new FileOutputStream(toImgFile); // 输出到文件流
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(newimage);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(tag);
				param.setQuality(quality, false);
				encoder.encode(tag);
				newimage.close();
			}
		} catch (Exception ex) {
			// This also catches a null image from ImageIO.read, which fails at getWidth.
			errCode = "缩略图片错误:";
			return false;
		}

		return true;
	}

	public boolean Converting(String filepath) {
		if (filepath == null || filepath.equals("")) {
			return false;
		} else {
			File f = new File(filepath);
			if (!f.exists()) {
				return false;
			}
			File root = new File(filepath);

			// Folders named _thumb, in any letter case, are skipped so that thumbnails already
			// made are not processed again.
			File[] filesOrDirs = root.listFiles(new FileFilter() {
				public boolean accept(File f) {
					if (f.isDirectory()) {
						return !f.getName().equalsIgnoreCase("_thumb");
					}
					return true;
				}
			});
			for (int i = 0; i < filesOrDirs.length; i++) {
				if (filesOrDirs[i].isDirectory()) {
					Converting(filesOrDirs[i].getAbsolutePath());
				} else
					this.acronymImage(filesOrDirs[i].getAbsolutePath());
			}
			// Returns true even if some thumbnails failed; those failures are only seen through
			// errCode.
			return true;
		}
	}
	
	/**
	 * Reads the source again, scales it onto an RGB canvas, and writes it as a one-frame GIF with
	 * black marked as the transparent colour.
	 */
	public static boolean alterGifSize(String srcImgFile, String toImgFile, int new_w, int new_h) {
		try {
			File file = new File(srcImgFile);
			Image src = ImageIO.read(file);
			BufferedImage tag = new BufferedImage(new_w, new_h,BufferedImage.TYPE_INT_RGB);
			tag.getGraphics().drawImage(src, 0, 0, new_w, new_h, null);// 绘制缩小后的图
			FileOutputStream out = new FileOutputStream(toImgFile); // 输出到文件流
			AnimatedGifEncoder gifEncoder = new AnimatedGifEncoder();
			gifEncoder.setTransparent(Color.black);
			gifEncoder.start(out);
			gifEncoder.addFrame(tag);
			gifEncoder.finish();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 将传进的多张图片转成gif动画
	 * @param imagePath 图片路径
	 * @param imageDelay 每帧的延迟
	 * @param outPath 输出路径
	 * @return
	 */
	public static boolean savePicToGif(String[] imagePath,String[] imageDelay,String outPath){
		try {
			if(imagePath == null || imageDelay == null) return false;
			// The frame count comes from imagePath, and each delay is matched to its frame by
			// index. A delay that is not a number makes parseInt throw, which returns false.
			BufferedImage[] src = new BufferedImage[imagePath.length];
			AnimatedGifEncoder age = new AnimatedGifEncoder();  
			age.setRepeat(0);  
			age.start(outPath);  
			for (int i = 0; i < src.length; i++) {
		        src[i] = ImageIO.read(new File(imagePath[i]));
		        age.setDelay(Integer.parseInt(imageDelay[i]));
		        age.addFrame(src[i]);
			} 
			age.finish(); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
	}
	/**
	 * errCode is never cleared, so after a success it still holds the message from the latest
	 * failure.
	 */
	public String getErrCode() {
		return errCode;
	}
}
