/*
 * Manages interview transcript entries and publishes them as an article. It can delete one or many
 * Wbwords entries through WbwordsService. It builds a selectable tree of content sources for a
 * page. createNews loads an interview's entries of one type, formats them into labelled HTML
 * lines, and inserts the result as a Wbnews record. The record goes into the owner's database
 * through an Adapter.
 */
package calrilin.vsb.interview.cmd;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.core.html.HtmlTree;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.entity.Wbtreecontent;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.WbwordsService;
import calrilin.vsb.services.data.Firm;

/**
 * <p>发言内容操作类</p>
 */
public class WbwordsCMD {
	
	/**
	 * 删除多条发言内容
	 * 
	 * @param request
	 * @param msg
	 * @param owner
	 * @return
	 */
	public static boolean delWbwords(HttpServletRequest request,Message msg,String owner){
		String wbwordsids [] = request.getParameterValues("wbwordsid");//发言内容ID
		// With no ids selected, this returns true and adds no message.
		if("".equals(wbwordsids)||null==wbwordsids){
			return true;
		}else{
			WbwordsService wbwordsService = new WbwordsService();
			try {
				// Deletion stops at the first id that fails. Entries deleted before it stay
				// deleted.
				for(int i=0;i<wbwordsids.length;i++){
					int wordsid = StringUtil.parseInt(wbwordsids[i]);
					boolean b = wbwordsService.delWords(wordsid,owner);
					if(!b){
						msg.add("删除失败!");
						return false;
					}
				}
				msg.add("删除成功!");
				return true;
			}catch(Exception e){
				msg.add("删除失败!");
			}
		}
		// This is reached only after an exception, which has already been reported as a failure.
		return false;
	}
	/**
	 * 删除一条发言内容
	 * @param request
	 * @param msg
	 * @param owner
	 * @return
	 */
	public static boolean delWbword(HttpServletRequest request,Message msg,String owner){
		String wbwordsid = StringUtil.getParameter(request,"wbwordsid");//发言内容ID		
		WbwordsService wbwordsService = new WbwordsService();
		// A missing or empty id counts as success and adds no message.
		if("".equals(wbwordsid)||null==wbwordsid){
			return true;
		}else{
			// This call is not wrapped in try, so exceptions from delWords reach the caller.
			boolean b = wbwordsService.delWords(StringUtil.parseInt(wbwordsid),owner);
			if(!b){
				msg.add("删除失败!");
				return false;
			}else{
				msg.add("删除成功!");
				return true;
			}
		}
	}
	/**
	 * 获取文章内容树在页面显示
	 * 
	 * @param owner 库属性
	 * @param st 树列表
	 * @return
	 */
	public static SimpleTree getTreeContentTree(String owner,SimpleTree st){
		String html = null;
		// The root node is added at level 0, and each content source is added beneath it at level
		// 1.
		st.addNode(0, "文章内容源", null, null, "/system/images/icons/site.gif");
		List list = InterviewDAOFactory.getWbtreecontentDAO(owner).find();
		System.out.println(list.size());
		for(int i=0;i<list.size();i++){
			Wbtreecontent treecontent = (Wbtreecontent)list.get(i);
			// Each node carries a radio button whose click calls selectnewscontent with that
			// source's id. The button group is shared, so only one source can be chosen.
			html = "<input type=radio name=newscontentid id=newscontentid onclick='selectnewscontent("+treecontent.getWbtreecontentid()+")'>";
			System.out.println(html);
			st.addNode(1, treecontent.getWbcontentname() + "   " + html, null, null,"/system/site/icons/contentfolder.gif");
		}
		return st;
	}
	/**
	 * 保存到后台文档内容中
	 * 
	 * @param owner
	 * @param wordstype
	 * @param interviewid
	 * @param contentid
	 * @param wbtitle
	 * @param wbsysuserid
	 * @param msg
	 */
	public static void createNews(String owner,
                                  String wordstype,
                                  String interviewid,
                                  String contentid,
                                  String wbtitle,
                                  String wbsysuserid,
                                  Message msg){
		try{
	        StringBuffer sb = new StringBuffer();//文章内容
	        int treeid = -1;//文章所属栏目树ID
	        int treecontentid = -1;//文章内容ID
	        // The chosen content record supplies both the tree id and the content id for the new
	        // article.
	        Wbtreecontent treecontent = InterviewDAOFactory.getWbtreecontentDAO(owner).find( StringUtil.parseInt(contentid) );
	        treeid = treecontent.getWbtreeid();
	        treecontentid = treecontent.getWbtreecontentid();
	        //下面的代码将发言内容的数据获取过来
	        List wordslist = InterviewDAOFactory.getWbwordsDAO( owner ).find( StringUtil.parseInt(interviewid),StringUtil.parseInt(wordstype) );//获取发布的内容
	        for(int i=0; i<wordslist.size();i++){
	        	Wbwords wbwords = (Wbwords)wordslist.get(i);
	        	// Types 3, 4, 1, 2 and 6 get their own labels. Each produces a line of the form "【
	        	// label－name 】:text   date<br>". Entries of any other type, including the type 0
	        	// admin start and stop notes, are left out.
	        	if(wbwords.getWbwordstype()==3){
	        		sb.append("【 "+"主持人－"+wbwords.getWbspearkername()+" 】:").append(wbwords.getWbwords())
	        		  .append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
	        	}else if(wbwords.getWbwordstype()==4){
	        		sb.append("【 "+"嘉宾－"+wbwords.getWbspearkername()+" 】:").append(wbwords.getWbwords())
	        		  .append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
	        	}else if(wbwords.getWbwordstype()==1){
	        		sb.append("【 "+"游客－"+wbwords.getWbspearkername()+" 】:").append(wbwords.getWbwords())
	        		  .append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
	        	}else if(wbwords.getWbwordstype()==2){
	        		sb.append("【 "+"会员－"+wbwords.getWbspearkername()+" 】:").append(wbwords.getWbwords())
	  		          .append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
	        	}else if(wbwords.getWbwordstype()==6){
	        		sb.append("【 "+"提问－"+wbwords.getWbspearkername()+" 】:").append(wbwords.getWbwords())
	  		          .append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
	        	}
	        }
	        //开始将内容保存进数据库
			Wbnews wbnews = new Wbnews();//创建文章实体并保存以下信息
			wbnews.setOwner(StringUtil.parseInt(owner));
			// The assembled HTML is passed through HtmlTree, and its string form becomes the
			// article content.
			HtmlTree htmlTree = new HtmlTree(sb);//调用htmltree进行格式化
			wbnews.setWbcontent(htmlTree.toString());
			wbnews.setWbtreeid(treeid);//栏目树ID
			wbnews.setWbsysuserid(StringUtil.parseInt(wbsysuserid));//系统用户,即发布用户
			wbnews.setWbformat(1);//格式
			wbnews.setWbcontentid(treecontentid);
			wbnews.setWbtitle(wbtitle);
			// The keyword is set to the title by default.
			wbnews.setWbkeyword(wbtitle);//默认关键字等于标题
			wbnews.setWbdate(DateHelper.getSqlDate());				
			// The article is saved with auditing set to -3.
			wbnews.setWbauditing(-3);
			Adapter adapter;
			// The adapter is chosen by the owner's database name, so each owner's article goes
			// into its own database.
			adapter = adapter = AdapterFactory.createAdapter( Firm.getInstance().getDbName(owner) );
			System.out.println("adapter创建完成；文章内容是:="+sb.toString());
			adapter.insert(wbnews);//保存进数据库中
			msg.add("保存成功!");
		} catch (Exception e) {
			// Any failure is reported only through msg, because this method returns nothing.
			msg.add("保存成文章失败");
		}
	}
}
