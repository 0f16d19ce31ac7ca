/*
 * Handles interview speakers from request parameters through WbspeakerService. It can add one
 * speaker per selected member, set a speaker's introduction text, and delete a speaker by id and
 * owner. Each method reports its outcome in msg and returns a flag or the created speakers.
 */
package calrilin.vsb.interview.cmd;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.Message;
import calrilin.vsb.interview.entity.Wbspeaker;
import calrilin.vsb.interview.service.WbspeakerService;

/**
 * 
 * 发言人操作CMD类
 */
public class WbspeakerCMD {
	/**添加发言人介绍
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static boolean addSpeakerDesc(Message msg,HttpServletRequest request,String owner){
		String wbgentlemendesc = StringUtil.getParameter(request,"wbgentlemendesc");//介绍
		String wbspeakerid = StringUtil.getParameter(request,"wbspeakerid");//发言人ID			
		try{
			WbspeakerService wbspeakerService = new WbspeakerService();
			// The speaker is fetched before the text is checked. A failed fetch is reported as a
			// save failure even when the text is empty.
			Wbspeaker speaker = wbspeakerService.getSpeaker(StringUtil.parseInt(wbspeakerid),owner);
			// An empty or missing introduction is rejected, and nothing is written.
			if("".equals(wbgentlemendesc)||null==wbgentlemendesc){				
				msg.add("介绍不能为空!");
				return false;
			}else {				
				speaker.setWbgentlemendesc(wbgentlemendesc);
				wbspeakerService.updateSpeaker(speaker);
				msg.add("保存介绍成功!");
				return true;
			}
		}catch(Exception e){
			msg.add("保存介绍失败!");
			return false;
		}
	}
	/**添加发言人
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static List addSpeaker(Message msg,HttpServletRequest request,String owner){
		List list = new ArrayList();
		String wbinterviewid = StringUtil.getParameter(request,"wbinterviewid");//访谈ID		
		String wbspeakertype = StringUtil.getParameter(request,"wbspeakertype");//类型ID
		// This is multi-valued, so each selected wbmemberid produces its own speaker row.
		String wbmemberids [] = request.getParameterValues("wbmemberid");//用户ID,可多选
		WbspeakerService wbspeakerService = new WbspeakerService();
		try{
			// When no member is selected, the loop is skipped. The method then returns an empty
			// list and adds no message.
			if(!"".equals(wbmemberids)&&null!=wbmemberids){			
				for(int i=0;i<wbmemberids.length;i++){
					int wbmemberid = StringUtil.parseInt(wbmemberids[i]);
					Wbspeaker wbspeaker = new Wbspeaker();
					wbspeaker.setOwner(StringUtil.parseInt(owner));
					// Every new speaker starts with an empty introduction. addSpeakerDesc fills it
					// in later.
					wbspeaker.setWbgentlemendesc("");//初始化介绍,默认为空
					wbspeaker.setWbinterview(StringUtil.parseInt(wbinterviewid));
					wbspeaker.setWbmemberid(wbmemberid);
					wbspeaker.setWbspeakertype(StringUtil.parseInt(wbspeakertype));
					wbspeakerService.createSpeaker(wbspeaker);
					// If createSpeaker throws partway through, the returned list still holds the
					// speakers created before the failure, alongside the failure message.
					list.add(wbspeaker);
				}
				msg.add("保存成功!");
			}
		}catch(Exception e){
			msg.add("保存失败!");
		}
		return list;
	}
	/**删除发言人
	 * 
	 * @param msg
	 * @param request
	 * @param owner
	 * @return
	 */
	public static boolean delSpeaker(Message msg,HttpServletRequest request,String owner){
		try{
			String wbspeakerid = StringUtil.getParameter(request,"wbspeakerid");//发言人ID
			// Only the id and owner are set. The rest of the entity is left at its defaults.
			Wbspeaker speaker = new Wbspeaker();
			speaker.setWbspeakerid(StringUtil.parseInt(wbspeakerid));
			speaker.setOwner(StringUtil.parseInt(owner));
			WbspeakerService wbspeakerService = new WbspeakerService();
			wbspeakerService.delSpeaker(speaker);
			msg.add("删除成功!");
			return true;
		}catch(Exception e){
			msg.add("删除失败!");
			return false;
		}
	}
}
