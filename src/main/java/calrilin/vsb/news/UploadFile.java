/*
 * Takes a single-file multipart upload into the directory that FilePathUtil resolves from owner,
 * user and relative path. It answers with a script snippet that calls parent.UploadSaved or
 * parent.UploadError in the posting page. The first "uploadfile" part is checked against the image
 * extension list, written under its base name as returned by isOverWrite, and published remotely.
 * When the "type" parameter is "image", it also writes a thumbnail to the thumb path, recompresses
 * the original, and applies the watermark named by the "newswaterfile" field if one is given.
 */
package calrilin.vsb.news;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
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
import calrilin.vsb.media.util.ImageUtil;
import calrilin.vsb.media.util.TransactImage;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.SiteResources;
import calrilin.vsb.sys.VsbSys;

/**
 * 上传文件，可能是一般文件，或固定的图片类型.
 */


public class UploadFile{

	public final String TYPE_IMAGE="image"; //image
	public final String TYPE_FILE="file"; //file
	public String filepath="";//物理路径
	public String dbfilepath="";//数据库中记录可应用路径

	
	public long m_maxFileSize=1000*1024*1024;//最大1000MB
	public int sizeThreshold=1024*128;//在上传时硬盘缓存的设定值(128KB)
	HashMap hm=new HashMap();//存放参数
	FilePathUtil fpu;
	
	public String owner="";	
	public String username="";
	VsbSys sys;
	

	public UploadFile(VsbSys sys){
		this.sys=sys;
		owner=sys.getOwnerName();
		username=sys.getUserAccount();
	}
	
	public String upload(HttpServletRequest request){
		String script="";
		String error="";

		String sType=StringUtil.getParameter(request,"type");
		String relativepath=StringUtil.getParameter(request,"wbrelativepath");
		String waterFile = "";
		// fpu is replaced on every call and read throughout upload, so one instance should serve
		// one upload at a time.
		fpu=new FilePathUtil(owner,username,relativepath);
		
		try{
					    
			DiskFileItemFactory factory=new DiskFileItemFactory();
	    	factory.setSizeThreshold(this.sizeThreshold);
		    String tempPath=fpu.getFilePath(); //保存到网站子站点目录
	        CalrilinFileSystem.checkFatherDirExist(tempPath); //判断temp目录
	        factory.setRepository(new File(tempPath));

		    //设定上传文件的最大长度
		    ServletFileUpload   upload   =   new   ServletFileUpload(factory);
		    upload.setSizeMax(m_maxFileSize);

		    List items   =   upload.parseRequest(request);

		    //打开表单数据集合
		    Iterator   iter   =   items.iterator();
		    Vector v=new Vector();

		    while   (iter.hasNext())   {
                    
                    FileItem   item   =   (FileItem)   iter.next();          
		            // Parts with an empty name are skipped, and only "uploadfile" parts are
		            // collected.
		            if (  !"".equals( item.getName() )  && "uploadfile".equals( item.getFieldName() )  ){ //process
		            	v.add(item);
		            }
		            
		            if(	item.isFormField() && !"".equals( item.getName() ) && "newswaterfile".equals( item.getFieldName() ) ){//水印文件
		       
		            	waterFile = item.getString();
		            }
		   }
		    
		    String allowExt=fpu.getAllowExts(TYPE_IMAGE);

		    // Only the first collected file is handled; with none, elementAt throws and the outer
		    // catch returns an UploadError script.
		    FileItem item=(FileItem)v.elementAt(0);
		    String filename=item.getName();
		    debug(fpu.getRelativepath());
		    // Text after the last dot, or the whole name when there is no dot, is tested by plain
		    // substring containment against the allowed list.
		    String ext=filename.substring(filename.lastIndexOf(".")+1);
		    if (allowExt.indexOf(ext.toLowerCase()) ==-1){
				error="不允许的文件类型";
				script=script + "<script>";
				script=script +  "parent.UploadError(" + error + ")";
				script=script + "</script>";
				return script;
		    }

		   //overwrite
		   filename=filename.substring(Math.max(filename.lastIndexOf('/'),filename.lastIndexOf('\\'))+1);
		   // isOverWrite may return a different name, and that name is used for writing,
		   // publishing and the reply.
		   filename=fpu.isOverWrite(filename,"");

		    //write file
		    String fullpath=tempPath+"/"+filename;
		    CalrilinFileSystem.checkFileFatherDirExist(fullpath);
			File f = new File(fullpath);
			try{
				//先写文件
				NewsConfig nc = new NewsConfig();
			  	item.write(f);	
			  	// Publishing happens before resizing and watermarking, so the remote copy is the
			  	// file as first written.
			  	WebPublish.publishFileToRemote(sys.getOwner(),fullpath, fpu.getRelativepath() + File.separator + filename );//发布文件到web,不用发布缩图	
			  	
			  	if(TYPE_IMAGE.equals(sType)){
			  		// The thumbnail is cut from the freshly written original, with bounds taken
			  		// from NewsConfig.
			  		alterSize(fpu.getFilePath() + "/" + filename, fpu.getThumbPath() + "/" + filename,nc.getSLTWidth(),nc.getSLTHeight());
			  		ImageUtil image = new ImageUtil(sys.getOwner());
			  		//压缩图片
			  		image.downImageQualNum(fpu.getFilePath() + "/" + filename);
			  		if(waterFile != null && !waterFile.equals("")){
				  		int location = SiteResources.getInt(sys.getOwner(),"default_location",0);
				  		String waterFilePath =  SiteResources.getWatersUploadPath(sys.getOwner()) + waterFile;
				  		// The watermarked image overwrites the original in place, at the site's
				  		// "default_location" setting, which defaults to 0.
				  		transactImage(fpu.getFilePath() + "/" + filename,waterFilePath, fpu.getFilePath() + "/" + filename,location);
			  		}
			  	}
			
			}catch(Exception ex){
				ex.printStackTrace();
				// Rethrown so the outer catch builds the UploadError reply.
				throw ex;
			}
		    
		    script=script + "<script>";
		    // The same escaped relative file path is sent twice, followed by its directory.
		    script=script +  "parent.UploadSaved('"+jsEscape(fpu.getRelativepath()+"/"+filename)+"','"+jsEscape(fpu.getRelativepath()+"/"+filename)+"','" + jsEscape(fpu.getRelativepath()) +"');";
		    script=script + "</script>";
		    return script;
		}catch(Exception e){
			Log.error("上传文件失败："+ e.getMessage()); 
			e.printStackTrace();
			
			// The raw message precedes the script tag in the reply.
			script=e.getMessage();
		    script=script + "<script>";
		    script=script +  "parent.UploadError(" + e.getMessage() + ")";
		    script=script + "</script>";
		    
			return script;
	    }
	}
	
	/**
	 * 改变图片尺寸的方法
	 * @param srcImgFile --原始图片
	 * @param toImgFile --目标图片
	 * @param new_w --新的宽度
	 * @param new_h --新的高度
	 */
	public static boolean alterSize(String srcImgFile, String toImgFile,int new_w, int new_h) {
		File file = new File(srcImgFile);
		Image src = null;
		try {
			src = ImageIO.read(file);
		
		int show_w=0;//显示的宽
		int show_h=0;//显示的高
		int iwidth = new_w;//设置需要的宽度
		int iheight = new_h;//设置需要的高度

	    int width = src.getWidth(null);  //原始图宽度
		int height = src.getHeight(null); //原始图高度
		// 根据宽度判断最后图的宽度和高度
		if(width>0 && height>0){
			// Compares aspect ratios by cross-multiplying in long to avoid int overflow, and never
			// enlarges. With a 200x150 bound, 1600x1200 gives 200x150, and 800x1200 (120000 <
			// 240000) takes the height branch and gives 100x150.
			if((long)width*iheight >= (long)iwidth*height){
				if(width>iwidth){
					show_w = iwidth;
					show_h = (height*iwidth)/width;
				}else{
					show_w = width;
					show_h = height;
				}
			}else{
				if(height>iheight){
					show_h = iheight;
					show_w = (width*iheight)/height;
				}else{
					show_w = width;
					show_h = height;
				}
			}
		}
		
		// A non-positive size leaves show_w or show_h at 0, and an unreadable file makes src null;
		// either failure is caught below and reported as false.
		BufferedImage tag=new BufferedImage(show_w,show_h,BufferedImage.TYPE_INT_RGB);
		tag.getGraphics().drawImage(src,0,0,show_w,show_h,null); //绘制缩尺后的图   
		FileOutputStream newimage = new FileOutputStream(toImgFile); //新文件
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(newimage); 
		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(tag);
		//指定压缩质量
		float QualNum = 0.75f;
		param.setQuality(QualNum, false);
		encoder.encode(tag); //进行JPEG编码   
		newimage.close();
		return true;
		}catch(Exception ex){
			Log.error(ex.getMessage());
		}
		return false;
	}
	
	public static void transactImage(String ImgName, String waterMarkName,String outName,int place){
		TransactImage ti = new TransactImage();
		ti.addImage(ImgName,waterMarkName,outName,place);
	}
	

	private static String jsEscape(String s){
		if(s==null) return "";
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			if(c=='\\'||c=='\''||c=='"'||c=='<'||c=='>'||c=='&'||c<0x20){
				sb.append("\\u").append(Integer.toHexString(0x10000|c).substring(1));
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void debug(String s){
	}


	//for test
	public static void main(String[] args) {
	}
}
