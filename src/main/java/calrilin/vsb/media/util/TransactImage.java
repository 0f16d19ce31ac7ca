/*
 * Collects unrelated media helpers: small database lookups that turn recommendation rows and tree
 * ids into display text, file copying, image resizing, text and image watermarking that write JPEG
 * output, and generation of HTML markup that embeds a media URL. The class has no fields, so calls
 * share no state and need no set order. The four putMedia overloads funnel into the eight-argument
 * version, which relies on attribute and escapeAttribute. The position-based addImage works out a
 * pixel offset and hands it to the offset-based addImage. Failures are printed rather than thrown,
 * so callers see an empty string, null, zero size or an unwritten file instead of an exception.
 */
package calrilin.vsb.media.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.ImageIcon;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;

public class TransactImage {

	public TransactImage() {
	}

	/**
	 * Returns the wbname of the tree row with the given id, or "" when no row matches or anything
	 * fails, including a non-numeric id, whose NumberFormatException is caught below.
	 */
	public String getVideoClass(String id){
		String videoclassname="";
		try {
			// the id is parsed as a number so that it cannot alter the query
			String classstr = "select wbname from wbtree where wbtreeid=" + Long.parseLong(id.trim());
			Record r = null;
			Vector classvector = BasePeer.executeQuery(classstr);
			if(classvector!=null&&classvector.size()>0){
				r=(Record)classvector.get(0);
				// Record columns are counted from 1 here, so column 1 is wbname, the only selected
				// column.
				videoclassname=r.getValue(1).asString("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return videoclassname;
	}
	//由源置获取"已加入推荐属性"
	public String getfilecondition(String id){
		Vector v = null;
		String commendStr="";
		try {
			// the id is parsed as a number so that it cannot alter the query
			String strcommendsql="select wbmediacommendid,wbmediacommendtype from  wbmediacommend where wbmediaspecialid=0 and wbmediafileid =" + Long.parseLong(id.trim()) + " order by wbmediacommendtype";
			v = BasePeer.executeQuery(strcommendsql);
			if(v!=null&&v.size()>0){
				commendStr="已加入";
				for(int commendsize=0;commendsize<v.size();commendsize++){
					Record r = (Record)v.get(commendsize);
					// Column 2 is wbmediacommendtype, compared as text.
					String commendtype=r.getValue(2).asString("");
					if(commendtype.equals("0")) commendStr+=" 总";
					if(commendtype.equals("2")) commendStr+=" 月";
					if(commendtype.equals("1")) commendStr+=" 周";
				}
				commendStr+="推荐";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return commendStr;
	}
	//由专题获取"已加入推荐属性"
	public String getspecialcondition(String id){
		Vector v = null;
		String commendStr="";
		try {
			// the id is parsed as a number so that it cannot alter the query
			String strcommendsql="select wbmediacommendid,wbmediacommendtype from  wbmediacommend where wbmediafileid=0 and wbmediaspecialid = " + Long.parseLong(id.trim());
			v = BasePeer.executeQuery(strcommendsql);
			if(v!=null&&v.size()>0){
				commendStr="已加入";
				for(int commendsize=0;commendsize<v.size();commendsize++){
					Record r = (Record)v.get(commendsize);
					String commendtype=r.getValue(2).asString("");
					if(commendtype.equals("0")) commendStr+=" 总";
					if(commendtype.equals("2")) commendStr+=" 月";
					if(commendtype.equals("1")) commendStr+=" 周";
				}
				commendStr+="推荐";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return commendStr;
	}
	/**
	 * Joins column 1 of every record into an SQL IN-style list. For values 5 and 7 the loop builds
	 * "(5 ,7 ,", the substring drops the last two characters to give "(5 ,7", and the closing
	 * bracket makes "(5 ,7)". The vector must hold at least one record. Otherwise "(" is cut to a
	 * negative length and substring throws.
	 */
	public String getcondition(Vector vector){
		String condition="(";
		for(int vidsize=0;vidsize<vector.size();vidsize++){
			Record r=(Record)vector.get(vidsize);
			try {
				// A record whose value can't be read adds nothing and the loop goes on with the
				// next one.
				condition += r.getValue(1).asString("") + " ,";
			} catch (DataSetException ex) {
				ex.printStackTrace();
			}
		}
		condition=condition.substring(0,condition.length()-2);
		condition+=")";
		return condition;
	}
	/**
	 * Returns the pixel size of an image file. The result is null for a null or empty path or a
	 * missing file, 0 x 0 for names ending in "bmp" and 0 x 0 for any exception, such as a path
	 * shorter than three characters or an unreadable image.
	 */
	public Dimension getImageWidth(String srcImgFile) {
		Image src = null;
		Dimension dim = null;
		try {
			if (srcImgFile == null || srcImgFile.equals("")) {
				return dim;
			}
			dim = new Dimension();
			// The last three characters are compared without case, so both "a.BMP" and "abmp" take
			// this branch.
			if (srcImgFile.substring(srcImgFile.length() - 3,
									 srcImgFile.length()).equalsIgnoreCase(
										"bmp")) {
				dim.height = 0;
				dim.width = 0;
				return dim;
			}
                        File file = new File(srcImgFile);
			if (file.exists()){
				src = javax.imageio.ImageIO.read(file);
				dim.height = src.getHeight(null); //得到源图height
				dim.width = src.getWidth(null); //得到源图width

				return dim;
			}else{System.out.println("error is getImageWidth 文件不存在");
			return null;
			}
		} catch (Exception ex) {
			return new Dimension(0,0);
		}
	}
	/**
	 * Scales an image to fit inside new_w by new_h, keeping its aspect ratio and never enlarging
	 * it, then writes the result as JPEG to toImgFile. A missing source only prints a message.
	 */
	public void alterSize(String srcImgFile, String toImgFile, int new_w, int new_h)  {
		File file = null;
		int show_w = 0;
		int show_h = 0;
		int width = 0;
		int height = 0;
                file = new File(srcImgFile);
		if (!file.exists()){System.out.println("error is here 文件不存在");return ;}
		Image src = null;
		try {

			int iwidth=new_w, iheight = new_h;
			src = javax.imageio.ImageIO.read(file);
			width = src.getWidth(null);   //得到源图宽
			height = src.getHeight(null);
			if (width > 0 && height > 0) {
				// Cross-multiplying compares the aspect ratios without division, and the long
				// casts keep the products from overflowing. For an 800x600 source in a 200x200
				// box, 160000 >= 120000, so width limits the result: show_w = 200 and show_h =
				// 600*200/800 = 150.
				if ((long) width * iheight >= (long) iwidth * height) {  //按比例缩放
					if (width > iwidth) {
						show_w = iwidth;
						show_h = (height * iwidth) / width;
					} else {
						show_w = width;
						show_h = height;
					}
				} else {
					// Height is the limiting side here. For 300x900 into 200x200, show_h = 200 and
					// show_w = 300*200/900 = 66, since integer division truncates.
					if (height > iheight) {
						show_h = iheight;
						show_w =(width * iheight) / height;
					} else {
						show_w = width;
						show_h = height;
					}
				}
			}
			// TYPE_INT_RGB has no alpha, so any transparent pixels of the source end up black in
			// the JPEG.
			BufferedImage tag = new BufferedImage(show_w, show_h, BufferedImage.TYPE_INT_RGB);
			 tag.getGraphics().drawImage(src, 0, 0, show_w, show_h, null);  //绘制缩小后的图
			FileOutputStream newimage = new FileOutputStream(toImgFile);  //输出到文件流
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(newimage);
			encoder.encode(tag);
			newimage.close();
		}catch(javax.imageio.IIOException ex){System.out.print("error is here "+ex.toString());ex.printStackTrace();}
		catch (Exception ex) {
			System.out.println("error is here"+ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Copies a file between two paths relative to the calrilin root, creating the target's parent
	 * directories first.
	 */
	public void CopyFile(String formFile, String toFile) {
		try {
			String basePath=CalrilinFileSystem.getCalrilinRealPath();
			// Both paths are appended straight to the calrilin root with no separator added, so they
			// must start with one.
			FileInputStream in = new FileInputStream(basePath+formFile);
			File file=new File(basePath+toFile);
       	CalrilinFileSystem.checkFatherDirExist(basePath+toFile);
			boolean fileexists=file.exists();
		      // An existing target is deleted before it is written again, so the copy replaces it.
		      if(fileexists) file.delete();
			FileOutputStream out=new FileOutputStream(file);
			byte[] Buff=new byte[1024];
			int len;

			// read returns -1 only at end of stream, and only the len bytes actually read are
			// written, so a short last block copies correctly.
			while((len=in.read(Buff))>-1)
				out.write(Buff, 0, len);
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			System.out.println("err is here"+ex.toString());
			ex.printStackTrace();
		} catch (IOException ex) {
			System.out.println("err is here"+ex.toString());
			ex.printStackTrace();
		}
	}
	/**
	 * Copies between paths used exactly as given, without the root prefix or parent-directory
	 * creation, using a 4096-byte buffer.
	 */
	public void CopyFile(String formFile, String toFile,int i) {
		try {
			FileInputStream in = new FileInputStream(formFile);
			File file=new File(toFile);
			boolean fileexists=file.exists();
		      if(fileexists) file.delete();
			FileOutputStream out=new FileOutputStream(file);
			byte[] Buff=new byte[4096];
			int len;

			while((len=in.read(Buff))>-1)
				out.write(Buff, 0, len);
			in.close();
			out.close();
		} catch (FileNotFoundException ex) {
			System.out.println("err is here"+ex.toString());
			ex.printStackTrace();
		} catch (IOException ex) {
			System.out.println("err is here"+ex.toString());
			ex.printStackTrace();
		}
	}
	/**
	 * Draws markContent onto the image at filePath and writes it back over the same file as JPEG
	 * with quality qualNum. Returns true once written and false if encoding or writing fails.
	 * place 0 means top-left, 1 top-right, 2 bottom-left, and 3 or any other value bottom-right.
	 * sumwidth and sumheight are margins from the chosen edges.
	 */
	public boolean createMark(String filePath, String markContent,Color markContentColor,float qualNum,
							  String fontType,int fontSize,int place,int sumwidth,int sumheight  ) {

		ImageIcon imgIcon = new ImageIcon(filePath);
		Image theImg = imgIcon.getImage();
		int width = theImg.getWidth(null);
		int height = theImg.getHeight(null);
		// The source is copied into an RGB buffer so the text can be drawn over it and the result
		// encoded as JPEG.
		BufferedImage bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bimage.createGraphics();
		g.setColor(markContentColor);
		g.setBackground(Color.white);
		g.drawImage(theImg,0,0,null);
		AttributedString ats = new AttributedString(markContent);
		Font f = new Font(fontType, Font.BOLD, fontSize);
		ats.addAttribute(TextAttribute.FONT, f, 0, markContent.length());
		AttributedCharacterIterator iter = ats.getIterator();
		if(place==0){
			// The y coordinate is the text baseline, so the top rows get a fixed 10-pixel drop
			// plus sumheight.
			g.drawString(iter,0+sumwidth,10+sumheight);
		}else if(place==1){
			// Text width is estimated as half the font size per character. For 4 characters at
			// size 20 on a 400-pixel image with sumwidth 10, x = 400 - (40 + 10) = 350.
			g.drawString(iter,width-(markContent.length()*fontSize/2+sumwidth),10+sumheight);
		}else if(place==2){
			g.drawString(iter,0+sumwidth,height-sumheight);
		}else if(place==3){
			g.drawString(iter,width-(markContent.length()*fontSize/2+sumwidth),height-sumheight);
		}else{
			g.drawString(iter,width-(markContent.length()*fontSize/2+sumwidth),height-sumheight);
		}
		g.dispose();
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam param=encoder.getDefaultJPEGEncodeParam(bimage);
			// Passing true forces the quality setting to rebuild the quantization tables from
			// qualNum.
			param.setQuality(qualNum,true);
			encoder.encode(bimage,param);
			out.close();
			return true;
		} catch (Exception e) {
			System.out.println("error is here"+e.toString());
			e.printStackTrace();
			return false;
		}

	}
	/**
	 * Picks the top-left offset of the watermark image from place: 1 bottom-left, 2 top-right, 3
	 * bottom-right, 4 centered, and any other value the corner (0,0). For a 400x300 image and a
	 * 100x50 mark, centering gives 200-50 = 150 and 150-25 = 125.
	 */
	public  void addImage(String ImgName , String waterMarkName , String outName , int place) {
		int height = 0;
		int width = 0;
		// ImageIcon is used here only to measure both images. The delegate reads the files again
		// with ImageIO.
		ImageIcon imgIcon1 = new ImageIcon(ImgName);      //原图片
		Image myimage1 = imgIcon1.getImage();
		ImageIcon imgIcon2 = new ImageIcon(waterMarkName);   //水印
		Image myimage2 = imgIcon2.getImage();
		//底部左
		if(place==1){
			height=myimage1.getHeight(null)-myimage2.getHeight(null);
		}
		//顶部右
		else if(place==2){
			width=myimage1.getWidth(null)-myimage2.getWidth(null);
		}
		//底部右
		else if(place==3){
			width=myimage1.getWidth(null)-myimage2.getWidth(null);
			height=myimage1.getHeight(null)-myimage2.getHeight(null);
		}
		//居中
		else if(place==4){
			width=myimage1.getWidth(null)/2-myimage2.getWidth(null)/2;
			height=myimage1.getHeight(null)/2-myimage2.getHeight(null)/2;
		}

		// A null or empty output name means the original image is overwritten.
		if(outName==null||outName.equals("")) outName=ImgName;
		addImage(ImgName , waterMarkName , outName ,width,height);
	}
	/**
	 * Draws the watermark at its own size with its top-left at (dwidth, dheight) over the source
	 * and writes the result as JPEG to outName, whatever its extension. Parts of the mark outside
	 * the image are clipped. Errors are only printed.
	 */
	public void addImage(String ImgName , String waterMarkName , String outName , int dwidth, int dheight) {
		try{
			File _file = new File(ImgName);
			Image src = javax.imageio.ImageIO.read(_file);
			int wideth = src.getWidth(null);
			int height = src.getHeight(null);

			BufferedImage image = new BufferedImage(wideth,height,BufferedImage.TYPE_INT_RGB);
			Graphics g = image.createGraphics();
			g.drawImage(src,0,0,wideth,height,null);

			File _filebiao = new File(waterMarkName);
			Image src_biao = javax.imageio.ImageIO.read(_filebiao);
			int wideth_biao = src_biao.getWidth(null);
			int height_biao = src_biao.getHeight(null);
			g.drawImage(src_biao, dwidth,dheight,wideth_biao,height_biao,null);
			//水印文件结束

			g.dispose();
			FileOutputStream out = new FileOutputStream(outName);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			encoder.encode(image);
			out.close();
		}catch(Exception e){
			System.out.println(e);
		}
	}
	/**
	 * Each shorter overload passes -1 for sizes and spacings, which makes attribute omit them, and
	 * null for style and alt.
	 */
	public String putMedia(String url) {
		return putMedia(url, -1, -1,-1);
	}
	public String putMedia(String url, int width, int height,int border) {
		return putMedia(url, width, height,
						border, null, null);
	}
	public String putMedia(String url, int width, int height,
						   int border, String style, String alt) {
		return putMedia(url, width, height,
						-1, -1, border, style, alt);
	}
	/**
	 * Returns HTML that embeds url, with the kind of markup chosen by the file extension: swf,
	 * wmv/asf/avi, mpg/mpeg, rm/ram/rmvb, or an img tag for everything else. A null or blank url
	 * gives "".
	 */
	public String putMedia(String url, int width, int height,int hspace,int vspace,
						   int border, String style, String alt) {
		// 根据文件格式和文件类型返回相应代码
		if(url == null || url.trim().equals("") )
			return "";

		// alt falls back to the raw url before both are escaped, so the text is escaped exactly
		// once.
		if(alt == null)
			alt = url;

		alt = escapeAttribute(alt);
		// The extension checks below run on the escaped url, and escaping leaves the final dot and
		// letters unchanged.
		url = escapeAttribute(url);

		StringBuffer ret = new StringBuffer();

		// A non-empty style wraps the markup in a div, and the matching check below closes it.
		if (style !=null && !style.equals("")) {
			ret.append("<div style=\"").append(escapeAttribute(style)).append("\">");
		}
		if(url.toLowerCase().endsWith(".swf")) {
			// swf:
			ret.append("<object classid=clsid:D27CDB6E-AE6D-11cf-96B8-444553540000")
				.append(" codebase='http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=3,0,0,0'")
				.append(attribute("width", width))
				.append(attribute("height", height))
				.append(attribute("hspace", hspace))
				.append(attribute("vspace", vspace))
				.append(" id=ShockwaveFlash1> ")
				.append(" <param name=movie value='").append(url).append("'>")
				.append(" <param name=quality value=high>")
				.append(" <embed src='")
				.append(url).append("' ")
				.append(" quality=high  pluginspage=http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash  ")
				.append(" type=application/x-shockwave-flash ")
				.append(attribute("width", width))
				.append(attribute("height", height))
				.append("></embed></object>");
		}
		else if(url.toLowerCase().endsWith(".wmv")
				|| url.toLowerCase().endsWith(".asf")
				|| url.toLowerCase().endsWith(".avi")) {
			// wmv:
			ret.append("<OBJECT ID=\"Player\" ")
				.append(attribute("width", width))
				.append(attribute("height", height))
				.append(attribute("hspace", hspace))
				.append(attribute("vspace", vspace))
				.append(" CLASSID=\"CLSID:6BF52A52-394A-11d3-B153-00C04F79FAA6\"> ")
				.append(" <param name=\"URL\" value=\"").append(url).append("\">")
				.append(" <param name=\"rate\" value=\"1\">")
				.append(" <param name=\"balance\" value=0>")
				.append(" <param name=\"currentPosition\" value=0>")
				.append(" <param name=\"defaultFrame\" value>")
				.append(" <param name=\"playCount\" value=1>")
				.append(" <param name=\"autoStart\" value=-1>")
				.append(" <param name=\"currentMarker\" value=0>")
				.append(" <param name=\"invokeURLs\" value=-1>")
				.append(" <param name=\"baseURL\" value>")
				.append(" <param name=\"volume\" value=50>")
				.append(" <param name=\"mute\" value=0>")
				.append(" <param name=\"uiMode\" value=full>")
				.append(" <param name=\"stretchToFit\" value=0>")
				.append(" <param name=\"windowlessVideo\" value=0>")
				.append(" <param name=\"enabled\" value=-1>")
				.append(" <param name=\"enableContextMenu\" value=-1>")
				.append(" <param name=\"fullScreen\" value=0>")
				.append(" <param name=\"SAMIStyle\" value>")
				.append(" <param name=\"SAMILang\" value>")
				.append(" <param name=\"SAMIFilename\" value>")
				.append(" <param name=\"captioningID\" value>")
				.append(" </OBJECT>");
		} else if(url.toLowerCase().endsWith(".mpg")
				  || url.toLowerCase().endsWith(".mpeg")) {
			// mpg:
			ret.append("<object ID=\"amovie\" ")
				.append(attribute("width", width))
				.append(attribute("height", height))
				.append(attribute("hspace", hspace))
				.append(attribute("vspace", vspace))
				.append(" CLASSID=\"clsid:05589FA1-C356-11CE-BF01-00AA0055595A\">")
				.append("<param name=\"Appearance\" value=\"0\">")
				.append("<param name=\"AutoStart\" value=\"-1\">")
				.append("<param name=\"AllowChangeDisplayMode\" value=\"-1\">")
				.append("<param name=\"AllowHideDisplay\" value=\"0\">")
				.append("<param name=\"AllowHideControls\" value=\"0\">")
				.append("<param name=\"AutoRewind\" value=\"-1\">")
				.append("<param name=\"Balance\" value=\"0\">")
				.append("<param name=\"CurrentPosition\" value=\"0\">")
				.append("<param name=\"DisplayBackColor\" value=\"0\">")
				.append("<param name=\"DisplayForeColor\" value=\"16777215\">")
				.append("<param name=\"DisplayMode\" value=\"0\">")
				.append("<param name=\"Enabled\" value=\"-1\">")
				.append("<param name=\"EnableContextMenu\" value=\"0\">")
				.append("<param name=\"EnablePositionControls\" value=\"0\">")
				.append("<param name=\"EnableSelectionControls\" value=\"0\">")
				.append("<param name=\"EnableTracker\" value=\"-1\">")
				.append("<param name=\"Filename\" value=\"").append(url).append("\">")
				.append("<param name=\"FullScreenMode\" value=\"0\">")
				.append("<param name=\"MovieWindowSize\" value=\"1\">")
				.append("<param name=\"PlayCount\" value=\"1\">")
				.append("<param name=\"Rate\" value=\"1\">")
				.append("<param name=\"SelectionStart\" value=\"0\">")
				.append("<param name=\"SelectionEnd\" value=\"-1\">")
				.append("<param name=\"ShowControls\" value=\"0\">")
				.append("<param name=\"ShowDisplay\" value=\"0\">")
				.append("<param name=\"ShowPositionControls\" value=\"0\">")
				.append("<param name=\"ShowTracker\" value=\"0\">")
				.append("<param name=\"Volume\" value=\"-50\">")
				.append("</object>");
		} else if(url.toLowerCase().endsWith(".rm")
				  || url.toLowerCase().endsWith(".ram")
				  || url.toLowerCase().endsWith(".rmvb")) {
			// rm:
			ret.append("<embed src=\"").append(url).append("\" " +
											   "type=\"audio/x-pn-realaudio-plugin\" " +
											   "console=\"Clip1\" " +
											   "controls=\"ImageWindow,ControlPanel\" " +
											   "height=\"285\" " +
											   "width=\"320\" " +
											   "autostart=\"true\">");
		} else {
			// other:
			String wheel = " " ;

			// alt is replaced by the finished alt attribute text, with a trailing space, ready to
			// append to the img tag.
			alt = new StringBuffer()
				.append(" alt=\"")
				.append(alt)
				.append("\"")
				.append(wheel)
				.toString();

			// Only the img branch uses border.
			ret.append("<img src=\"").append(url).append("\"")
				.append(attribute("width", width))
				.append(attribute("height", height))
				.append(attribute("hspace", hspace))
				.append(attribute("vspace", vspace))
				.append(attribute("border", border))
				.append(alt)
				.append(">");
		}

		if(style != null && !style.equals("")) {
			ret.append("</div>");
		}

		return ret.toString();

	}

	/**
	 * Renders one HTML attribute with a leading space. For example, ("width", 320) gives `
	 * width="320"`. Only -1 counts as absent and gives a single space, so other negative values
	 * are still emitted.
	 */
	private static String attribute(String name, int value) {
		if(value == -1) {
			return " ";
		}

		return new StringBuffer()
			.append(" ")
			.append(name)
			.append("=\"")
			.append(value)
			.append("\"")
			.toString();
	}

	/**
	 * Escapes the five characters that can end or break a quoted HTML attribute. Each character is
	 * handled once, so an existing "&amp;" becomes "&amp;amp;". A null value throws
	 * NullPointerException.
	 */
	private static String escapeAttribute(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
