/*
 * Carries out interview admin actions from request parameters. Each action loads the Wbinterview
 * for the given id and owner through InterviewService, changes it, and writes it back. Starting or
 * stopping also inserts a system Wbwords entry recording the change. Images are kept as one
 * semicolon-terminated string of file names in the interview's wbimage field. Uploads append names
 * to that string, and delImage removes one name. Every outcome is reported to the caller through
 * msg, plus a boolean or id return.
 */
package calrilin.vsb.interview.cmd;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.entity.Wbinterview;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.InterviewService;
import calrilin.vsb.interview.util.WbInterviewUtil;
import calrilin.vsb.member.util.MutiFileUpload;

/**
 * 访谈主表操作
 */
public class WbinterviewCMD {
	/**
	 * 
	 * 按操作动作开始、停止或删除访谈
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static boolean changeInterviewState(Message msg,HttpServletRequest request,String owner){
		String wbinterviewid = calrilin.core.StringUtil.getParameter(request,"wbinterviewid");//访谈ID		
		String e = calrilin.core.StringUtil.getParameter(request,"e");//操作动作		
		try{
			InterviewService interviewService = new InterviewService();//业务处理服务类
			// The record is loaded before the action is checked. A failed lookup therefore drops
			// into the catch, which reports the error for the requested action.
			Wbinterview wbinterview = interviewService.findInterview(StringUtil.parseInt(wbinterviewid),owner);//根据访谈ID获得访谈记录实体
			if("start".equals(e)){//开始
				wbinterview.setWbinterviewstate(1);//变为正在访谈状态
				interviewService.updateInterview(wbinterview);//更新				
				// The state change is also logged as a words entry with type 0. The speaker is -1,
				// the name is the admin label and audit is 1, so it is inserted as already
				// approved.
				Wbwords words = new Wbwords();//创建一个新的访谈内容纪录
				words.setOwner(StringUtil.parseInt(owner));
				words.setWbwords("管理员在 "+StringUtil.formatDate(Calendar.getInstance().getTime())+" 开始访谈");
				words.setWbwordstype(0);
				words.setWbspeaker(-1);					
				words.setWbspearkername("管理员");
				words.setWbcreationdate( Calendar.getInstance().getTime() );
				words.setWbinterview(StringUtil.parseInt(wbinterviewid));				
				words.setWbwordsaudit(1);
			    InterviewDAOFactory.getWbwordsDAO(owner).insert(words);
				msg.add("访谈开始!");
			} 
			if("stop".equals(e)){//停止
				// State 2 means stopped, state 1 means running, and newly created interviews start
				// at 0.
				wbinterview.setWbinterviewstate(2);//变为停止状态
				interviewService.updateInterview(wbinterview);
				Wbwords words = new Wbwords();
				words.setOwner(StringUtil.parseInt(owner));
				words.setWbwords("管理员在 "+StringUtil.formatDate(Calendar.getInstance().getTime())+" 停止访谈");
				words.setWbwordstype(0);
				words.setWbspeaker(-1);					
				words.setWbspearkername("管理员");
				words.setWbcreationdate( Calendar.getInstance().getTime() );
				words.setWbinterview(StringUtil.parseInt(wbinterviewid));				
				words.setWbwordsaudit(1);
				InterviewDAOFactory.getWbwordsDAO(owner).insert(words);
				msg.add("访谈停止!");
			}
			// Deleting needs the loaded entity, not just the id.
			if("delete".equals(e)){//删除
				interviewService.delInterview(wbinterview);				
				msg.add("删除访谈成功！");
			}
			// This returns true even when e matches none of the three actions. In that case
			// nothing is changed and no message is added.
			return true;
		}catch(Exception ex){
			// The failure message depends on the action. An unknown action fails with no message
			// at all.
			if("start".equals(e)){//开始
				msg.add("打开访谈出错!");
			} 
			if("stop".equals(e)){//停止
				msg.add("停止访谈出错!");	
			}
			if("delete".equals(e)){//删除
				msg.add("删除访谈失败!");
			}
			return false;
		}
	}
	/**
	 * 保存访谈
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static int saveInterview(Message msg,HttpServletRequest request,String owner){
		// This stays -1 if an exception is thrown before an id is assigned. Callers can use -1 to
		// detect a failed save.
		int interviewid = -1;
		try{
			InterviewService interviewService = new InterviewService();//业务处理服务类
			
			String wbtopic = StringUtil.getParameter(request,"wbtopic");//主题
			String wbstartdate = StringUtil.getParameter(request,"wbstartdate");//开始时间
			String wbenddate = StringUtil.getParameter(request,"wbenddate");//结束时间
			String wbvideo = StringUtil.getParameter(request,"wbvideo");//直播视频
			String wbdescription = StringUtil.getParameter(request,"wbdescription");//描述
			String wbinterviewid = StringUtil.getParameter(request,"wbinterviewid");//主键
			int wbnostartstate = StringUtil.getParameterInt(request,"wbnostartstate",0);//未开始显示的类型
			int wbstartstate = StringUtil.getParameterInt(request,"wbstartstate",0);//进行中显示的类型
			// A missing or empty wbinterviewid means a new record is created. Otherwise the
			// existing one is updated.
			if("".equals(wbinterviewid)||null==wbinterviewid){//将参数封装到访谈实体并保存
				Wbinterview wbinterview = new Wbinterview();
				wbinterview.setOwner(StringUtil.parseInt(owner));
				wbinterview.setWbinterviewstate(0);//初始状态为0
				wbinterview.setWbtopic(wbtopic);
				wbinterview.setWbstartdate(DateHelper.parseJavaDate(wbstartdate));
				wbinterview.setWbenddate(DateHelper.parseJavaDate(wbenddate));
				wbinterview.setWbvideo(wbvideo);
				wbinterview.setWbdescription(wbdescription);
				wbinterview.setWbnostartstate(wbnostartstate);
				wbinterview.setWbstartstate(wbstartstate);
				interviewService.createInterview(wbinterview);
				// The id is read from the entity after createInterview, and the method returns
				// whatever value the entity then holds.
				interviewid = wbinterview.getWbinterviewid();//获取主键
			}else{
				// The stored entity is loaded first. Fields that are not in the form, such as
				// state and images, therefore keep their saved values.
				Wbinterview wbinterview = interviewService.findInterview(StringUtil.parseInt(wbinterviewid),owner);//先取出原来的实体,再设置属性
				wbinterview.setWbinterviewid(StringUtil.parseInt(wbinterviewid));
				wbinterview.setWbtopic(wbtopic);
				wbinterview.setWbstartdate(DateHelper.parseJavaDate(wbstartdate));
				wbinterview.setWbenddate(DateHelper.parseJavaDate(wbenddate));
				wbinterview.setWbvideo(wbvideo);
				wbinterview.setWbdescription(wbdescription);
				wbinterview.setWbnostartstate(wbnostartstate);
				wbinterview.setWbstartstate(wbstartstate);
				interviewService.updateInterview(wbinterview);
				interviewid = wbinterview.getWbinterviewid();//获取主键
			}
			msg.add("保存成功！");
		}catch(Exception e){
			msg.add("保存出错！");
		}
		return interviewid;
	}
	/**
	 * 上传图片到服务器上,并且将该图片的名称保存到相应的访谈表的wbimage字段。
	 * 
	 * @param msg
	 * @param mf
	 * @return
	 */
	public static boolean uploadImage(Message msg,MutiFileUpload mf){		
		String wbinterviewid = (String) mf.getParameter("wbinterviewid");//访谈ID
		String owner = (String) mf.getParameter("owner");//库属性
		InterviewService interviewService = new InterviewService();
		// There is no try block here, so a lookup failure propagates to the caller instead of
		// becoming a message.
		Wbinterview wbinterview = interviewService.findInterview(
				                              StringUtil.parseInt(wbinterviewid),owner);
		// Each new name is appended to this string. The existing images are preserved.
		String imagename = wbinterview.getWbimage();//原来的图片名称
		
		/**
		 * 取得需要上传的文件数，具体循环每一个文件条目，进行操作
		 */
		for (Iterator i = mf.getFileItems(); i.hasNext();) {
			FileItem fileitem = (FileItem)i.next();
			fileitem.getFieldName();//获取标签name的值
			long filesize = fileitem.getSize();
			/**
			 * 如果文件大小等于零则表示没有选定文件，否则进行保存操作。
			 */
			if(filesize<=0){
				msg.add("请选择上传的文件!");
				return false; 
			}else if(filesize>0){
				String filename = MutiFileUpload.getFileName(fileitem);
				// Backslashes are turned into slashes so that File.getName drops any client-side
				// directories. For example, "C:\\pics\\a.jpg" becomes "a.jpg".
				filename = new File(filename.replace('\\', '/')).getName();//只保留文件名部分
				// Only jpg, jpeg, gif and bmp names are accepted.
				if(!MutiFileUpload.checkFileFormat(filename,"jpg,jpeg,gif,bmp")){
		       		//此处是文件类型不对
		       		msg.add("文件格式不对请重新选择文件!");
		       		return false;
		       	} 
				String bathpath = WbInterviewUtil.getSaveImageDir(owner);//保存文件的目录
				String savepath = bathpath + filename;
				Log.debug(WbinterviewCMD.class, "上传文件保存路径是:="+savepath);
				try {	
					System.out.println("当前图片的名称是:="+filename);
					fileitem.write(new File(savepath));
					// Each name is followed by ";". For example, "a.jpg;" plus "b.gif" gives
					// "a.jpg;b.gif;". The entity is updated after every file, not once at the end.
					imagename+=filename+";";//在此添加上传图片
					wbinterview.setWbimage(imagename);
					interviewService.updateInterview(wbinterview);//更新					
					msg.add("上传照片成功!");
				} catch (Exception e) {
					msg.add("保存文件失败");
					e.printStackTrace();
					return false;
				}
			}
		}
		// This is also reached when there are no file items at all, and it returns true without a
		// message.
		return true;
	}
	/**
	 * 删除图片,在相应访谈实体中删除
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static boolean delImage(Message msg,HttpServletRequest request,String owner){
		try{
			String wbinterviewid = calrilin.core.StringUtil.getParameter(request,"wbinterviewid");//访谈ID
			String imagename = calrilin.core.StringUtil.getParameter(request,"imagename");//图片名称
			InterviewService interviewService = new InterviewService();
			Wbinterview wbinterview = interviewService.findInterview(StringUtil.parseInt(wbinterviewid),owner);//获取访谈实体
			String oldimagename = wbinterview.getWbimage();//原来的字符串图片组
			//如下是执行删除的操作,图片名称按原样匹配
			String wrapped = ";" + oldimagename;//首部补分隔符,按完整名称匹配
			String target = ";" + imagename + ";";
			int idx = wrapped.indexOf(target);
			String newimagename = idx < 0 ? oldimagename
					: (wrapped.substring(0, idx) + wrapped.substring(idx + target.length() - 1)).substring(1);
			wbinterview.setWbimage(newimagename);//将新的字符串图片组保存到wbimage字段中
			interviewService.updateInterview(wbinterview);//保存更新
			msg.add("删除图片成功!");
		}catch(Exception e){
			msg.add("删除图片失败!");
			return false;
		}
		return true;
	}
}
