/*
 * Copies news items from one owner's database into the columns they are shared to in other owners'
 * databases, and can withdraw those copies again. The entry points (PubShareNewsValues,
 * pubcontent, multiSendNews) work out each target column and call shareNews. shareNews copies the
 * row and its pages, rewrites embedded file links with ParseStr, copies the pictures and
 * attachments, and records the link in wbsharesourcestatus and wbsharemapstatus in the "vsb"
 * database. RetractPubNews reads those map rows back to find, unpublish and delete each copy, and
 * marks the row withdrawn with status "1". Every id is put into SQL through sqlId, and every text
 * value through sqlString.
 */
package calrilin.vsb.site.share;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.List;

public class PubShareNews {
	/**
	 * Tag attributes that ParseStr checks for links into the "_webprj" tree; getParseStr and
	 * ParseStr both loop over this shared array.
	 */
	public static String[] srcAttr = {"src","background","value"};
	
	public void PubShareNewsValues(String wbpara,String owner,String wbdbname,String Sysuserid,String command,String hostname,String port){
		if(wbpara!=null){
			// Entries are separated by ';' and each holds "wbnewsid,wboutdbname,wbshareid", for
			// example "12,dbA,s1;15,dbA,s1". Each non-empty entry must have at least three fields.
			String[] wbparas = StringUtil.stringToArray(wbpara,';');
			for(int i=0;i<wbparas.length;i++){
				if(wbparas[i]!=null&&!wbparas[i].equals("")){
					String[] items = StringUtil.stringToArray(wbparas[i],',');
					String wbnewsid = items[0];
					String wboutdbname = items[1];
					String wbshareid = items[2];
					// Command "0" shares the item and "1" withdraws it; any other value skips
					// every entry. The withdraw path does not use wboutdbname.
					if(command.equals("0"))
						this.pubcontent(wbnewsid,wboutdbname,owner,wbdbname,Sysuserid,wbshareid,hostname,port);	
					if(command.equals("1"))
						this.RetractPubNews(wbnewsid,wbdbname,wbshareid,hostname,port);
				}
			}
		}
	}
	
	public void RetractPubNews(String wbnewsid,String wbdbname,String hostname,String port){
		// A null share id makes the five-argument overload select every map row of the item,
		// whatever its share.
		RetractPubNews(wbnewsid,wbdbname,null,hostname,port);
	}
	
	public void RetractPubNews(String wbnewsid,String wbdbname,String wbshareid,String hostname,String port){
		try{
			
				String sql = "";
				// With a share id, only copies made by that share are withdrawn. Without one,
				// every shared copy of the item is withdrawn.
				if(wbshareid!=null&&wbshareid.length()!=0)
					sql = new StringBuffer().append("select pubwbnewsid,wbshareowner,wbmapid from wbsharemapstatus where wbshareid='").append(sqlString(wbshareid)).append("' and wbnewsid=").append(sqlId(wbnewsid)).toString();
				else	
					sql = new StringBuffer().append("select pubwbnewsid,wbshareowner,wbmapid from wbsharemapstatus where wbnewsid=").append(sqlId(wbnewsid)).toString();
		    	Vector vector= BasePeer.executeQuery(sql,"vsb");
		    	for(int i=0;i<vector.size();i++){
		    		Record r = (Record)vector.elementAt(i);
		    		// Record columns are numbered from 1 here, in the select order: pubwbnewsid,
		    		// wbshareowner, wbmapid.
		    		String pubwbnewsid = r.getValue(1).asString();
		    		String owner = r.getValue(2).asString();
		    		String wbmapid = r.getValue(3).asString();
		    		List dellist = new List();
		    		// Auditing is set to 10 and use to 0 before publishing, so the publish run
		    		// sees the copy in its withdrawn state. The row is deleted only after that
		    		// run.
		    		dellist.executeStatement(new StringBuffer().append("update wbnews set wbauditing=10, wbhasuse=0 where wbnewsid=").append(sqlId(pubwbnewsid)).toString(),wbdbname);
		    		WebPublish webpublish=new WebPublish();
		    		webpublish.setPublishParam(hostname,Integer.parseInt(port),owner,"8");
		    		webpublish.publishNews(Integer.parseInt(pubwbnewsid));
		    		dellist.executeStatement(new StringBuffer().append("delete from wbnews where wbnewsid=").append(sqlId(pubwbnewsid)).toString(),wbdbname);
		    		try{//标记该分发映射已撤回
		    		// Because this update has its own try, a failure to mark the map row does not
		    		// stop the loop over the remaining copies. A failure earlier in the loop goes
		    		// to the outer catch and ends the whole withdrawal.
		    		BasePeer.executeStatement(new StringBuffer().append("update wbsharemapstatus set wbmapstatus='1' where wbmapid=").append(sqlId(wbmapid)).toString(), "vsb");
		    		}catch(Exception ex){
		    			ex.printStackTrace();
		    		}
		    		
		    	}
			}catch(Exception ex){
				Log.error(new StringBuffer().append("PubshareNews RetractPubNews ").append(ex.toString()).toString());
				ex.printStackTrace();
			}
	}
	

	
	public void pubcontent(String wbnewsid,String wbdb,String owner,String wbdbname,String Sysuserid,String wbshareid,String hostName,String port){
		// A null mapids makes the nine-argument overload share to every column mapped for this
		// share and owner.
		pubcontent(wbnewsid,wbdb, owner, wbdbname, Sysuserid, wbshareid, hostName, port,null);
	}

	
	// 将一条信息复制到分发目标的库中，并记录来源和映射状态
	private void shareNews(String wbshareid,String wbsourceid,String wbmapid,String wbnewsid,
			String newsdbname,String  shareowner,String sharedbname,String sharetreeid,
			String sharecontentid,String sharenewsid,String wbmapstatus,
			String sharesysuserid,String hostName,String port)
	{
	       try{
		    List wbnewslist = new List();
   		    StringBuffer listsql = new StringBuffer();
		    // Reads the source row with "select *", so every getValue(0,n) below depends on the
		    // column order of wbnews: 4 is owner, 5 title, 15 auditing, 25 content, 29 update
		    // date, and so on.
		    listsql.append(new StringBuffer().append("select * from wbnews where wbnewsid=").append(sqlId(wbnewsid)).toString());
		    wbnewslist.executeStatement(listsql.toString(),newsdbname);
		    if(wbnewslist.Nums>0){
		    	String 		wblinkurl	 	= "";
		    	String 		wbpicurl	 	= "";
		    	String 		wbattach	 	= "";
		    	String 		wborigowner	 	= "";
                String      wbcontent       = "";
                
		        // The target and source accounts name the "_owners" folders that ParseStr and
		        // copyFile copy files between.
		        String wbaccount = getWbaccount(shareowner);
		        String wborigaccount = "";
		        Criteria criteria = new Criteria(sharedbname);
		        // Target row fields come from the caller, not from the source row: the system
		        // user, tree, owner and, further down, the content column.
		        criteria.add("wbnews.wbsysuserid",sharesysuserid);
		        criteria.add("wbnews.wbtreeid",sharetreeid);

		        wborigowner = wbnewslist.getValue(0,4);
		        wborigaccount = this.getWbaccount(wborigowner);
		        criteria.add("wbnews.owner",shareowner);
		        criteria.add("wbnews.wbtitle",wbnewslist.getValue(0,5));
		 		if(wbnewslist.getValue(0,6)!=null&&!wbnewslist.getValue(0,6).equals("")){
		 			criteria.add("wbnews.wblinkurl",wbnewslist.getValue(0,6));
		 			wblinkurl = wbnewslist.getValue(0,6);
		 		}
		 		if(wbnewslist.getValue(0,7)!=null&&!wbnewslist.getValue(0,7).equals("")){
		 	        wbpicurl = wbnewslist.getValue(0,7);
		 	        if(!wbpicurl.equals(""))
		 	        	criteria.add("wbnews.wbpicurl",wbpicurl);
		 		}
		 		if(wbnewslist.getValue(0, 8)!=null&&!wbnewslist.getValue(0, 8).equals(""))
		 			  criteria.add("wbnews.wbauthor",wbnewslist.getValue(0, 8));
    			if(wbnewslist.getValue(0, 9)!=null&&!wbnewslist.getValue(0, 9).equals(""))
	    				criteria.add("wbnews.wblanguage",wbnewslist.getValue(0, 9));
	    		if(wbnewslist.getValue(0, 10)!=null&&!wbnewslist.getValue(0, 10).equals(""))
		    			criteria.add("wbnews.wbkeyword",wbnewslist.getValue(0, 10));
		    	// Counters and version start fresh on the copy: zero show and reply times, version
		    	// 1, not in use. The source id is fixed at 4 and the view id at -1.
		    	criteria.add("wbnews.wbshowtimes",       		"0" );
		    	if(wbnewslist.getValue(0, 12)!=null&&!wbnewslist.getValue(0, 12).equals(""))
	        	    criteria.add("wbnews.wbinfosize", 		wbnewslist.getValue(0, 12) );
		    	if(wbnewslist.getValue(0, 13)!=null&&!wbnewslist.getValue(0, 13).equals(""))
		    		  criteria.add("wbnews.wbdate",wbnewslist.getValue(0, 13) );
		        criteria.add("wbnews.wbversion",         		"1" );
		        if(wbnewslist.getValue(0, 15)!=null&&!wbnewslist.getValue(0, 15).equals(""))
		        	  criteria.add("wbnews.wbauditing",wbnewslist.getValue(0, 15) );
		    	criteria.add("wbnews.wbhasuse", 				"0" );
		    	if(wbnewslist.getValue(0, 17)!=null&&!wbnewslist.getValue(0, 17).equals(""))
		        	criteria.add("wbnews.wbmimetype",wbnewslist.getValue(0, 17) );
		    	if(wbnewslist.getValue(0, 18)!=null&&!wbnewslist.getValue(0, 18).equals(""))
		        	criteria.add("wbnews.wbsummary",wbnewslist.getValue(0, 18) );
		    	criteria.add("wbnews.wbreplytimes",      		"0" );
		    	if(wbnewslist.getValue(0, 20)!=null&&!wbnewslist.getValue(0, 20).equals(""))
		        	criteria.add("wbnews.wbformat",wbnewslist.getValue(0, 20) );
		    	criteria.add("wbnews.wbsourceid", 		4 );
		    	if(wbnewslist.getValue(0, 22)!=null&&!wbnewslist.getValue(0, 22).equals(""))
		   			criteria.add("wbnews.wbsourcename",wbnewslist.getValue(0, 22) );
		    	if(wbnewslist.getValue(0, 23)!=null&&!wbnewslist.getValue(0, 23).equals(""))
		        	criteria.add("wbnews.wbsubtitle",wbnewslist.getValue(0, 23) );
		    	if(wbnewslist.getValue(0,24)!=null&&!wbnewslist.getValue(0,24).equals("")){
		    		criteria.add("wbnews.wbattach",wbnewslist.getValue(0,24) );
		    		wbattach = wbnewslist.getValue(0,24);
		    	}
		    	if(wbnewslist.getValue(0,25)!=null&&!wbnewslist.getValue(0,25).equals("")){
		    		 wbcontent = wbnewslist.getValue(0,25);
		    		 // Body links into the source "_webprj" are rewritten to the target site's
		    		 // prefix, and the files they point to are copied as they are found.
		    		 wbcontent = this.ParseStr(wbcontent, wborigaccount,wbaccount,shareowner);
		    		 criteria.add("wbnews.wbcontent", wbcontent);
	    		}
	    		if(wbnewslist.getValue(0,26)!=null&&!wbnewslist.getValue(0,26).equals(""))
	    			 criteria.add("wbnews.wbweight",wbnewslist.getValue(0,26));
	    		
	    		criteria.add("wbnews.wbviewid",-1);
	    		criteria.add("wbnews.wbcontentid",sharecontentid);
	    		
	    		if(wbnewslist.getValue(0,28)!=null&&!wbnewslist.getValue(0,28).equals(""))
	    		 criteria.add("wbnews.wbpages",wbnewslist.getValue(0,28));
	    		if(wbnewslist.getValue(0,29)!=null&&!wbnewslist.getValue(0,29).equals(""))
		    	     criteria.add("wbnews.wbupdatedate", wbnewslist.getValue(0,29));
		    	if(wbnewslist.getValue(0,30)!=null&&!wbnewslist.getValue(0,30).equals(""))
			     criteria.add("wbnews.wbrelativepath", wbnewslist.getValue(0,30));
		    	
		    	// Map status "0" means an active copy already exists, so that row is updated in
		    	// place under its old id. An empty status (no map row) or "1" (withdrawn) inserts
		    	// a new row and takes the generated id as sharenewsid.
		    	if(!wbmapstatus.equals("0")){
		    		   sharenewsid = BasePeer.doInsert(criteria).toString();
		    	
		    	}else{
		    	         criteria.add("wbnews.wbnewsid",sharenewsid);
		    	         BasePeer.doUpdate(criteria);
		    	}
			   List newsPageList = new List();
			   // The target's extra pages are deleted first and then copied again from the source,
			   // so a repeated share never leaves duplicate pages.
			   newsPageList.executeStatement(new StringBuffer().append("delete from wbnewspage where owner=").append(sqlId(shareowner)).append
							   (" and wbnewsid=").append(sqlId(sharenewsid)).toString(),sharedbname);
			   // Source pages are looked up by the original owner from column 4, not by the target
			   // owner.
			   String SQL = new StringBuffer().append("select wbtitle,wbcontent from wbnewspage where owner=").append(sqlId(wborigowner))
			   						.append(" and wbnewsid=").append(sqlId(wbnewsid)).toString();
			   newsPageList.executeStatement(SQL,newsdbname);
			   for(int j=0;j<newsPageList.Nums;j++){
			   		Criteria pageCriteria = new Criteria(sharedbname);
			   		pageCriteria.add("wbnewspage.owner", shareowner);
			   		pageCriteria.add("wbnewspage.wbnewsid", sharenewsid);
			   		pageCriteria.add("wbnewspage.wbtitle",newsPageList.getValue(j,0));
			   		wbcontent = this.ParseStr(newsPageList.getValue(j,1), wborigaccount,wbaccount,shareowner);
			   		pageCriteria.add("wbnewspage.wbcontent", wbcontent);
			    	BasePeer.doInsert(pageCriteria);
			           
			   }
			   
			   // An empty wbsourceid means this source item has no status row yet, so one is
			   // inserted. Otherwise the row with that id is updated with the current share date.
			   if(wbsourceid.equals("")){
			    	Criteria sourceCriteria = new Criteria("vsb");
					sourceCriteria.add("wbsharesourcestatus.wbshareid", wbshareid);
					sourceCriteria.add("wbsharesourcestatus.owner",wbnewslist.getValue(0,4));	
					sourceCriteria.add("wbsharesourcestatus.wbnewsid",wbnewsid);
					if(wbnewslist.getValue(0,29)!=null&&!wbnewslist.getValue(0,29).equals(""))
		 		         sourceCriteria.add("wbsharesourcestatus.wbsharedate",wbnewslist.getValue(0,29));
					BasePeer.doInsert(sourceCriteria);
				}else{
					Criteria sourceCriteria = new Criteria("vsb");
					sourceCriteria.add("wbsharesourcestatus.wbsourceid", wbsourceid);
					sourceCriteria.add("wbsharesourcestatus.wbshareid", wbshareid);
					sourceCriteria.add("wbsharesourcestatus.owner",wbnewslist.getValue(0,4));	
					sourceCriteria.add("wbsharesourcestatus.wbnewsid",wbnewsid);
					if(wbnewslist.getValue(0,29)!=null&&!wbnewslist.getValue(0,29).equals("")) 	
						sourceCriteria.add("wbsharesourcestatus.wbsharedate",wbnewslist.getValue(0,29));
					BasePeer.doUpdate(sourceCriteria);
			    }
			    
			    // An empty wbmapid means no mapping was found for this target, so one is inserted
			    // with status "0". Otherwise the existing mapping is reactivated and pointed at
			    // the possibly new sharenewsid.
			    if(wbmapid.equals("")){
		            Criteria mapCriteria = new Criteria("vsb");
		            mapCriteria.add("wbsharemapstatus.wbshareid",wbshareid);
		            mapCriteria.add("wbsharemapstatus.wbshareowner",shareowner);
		            mapCriteria.add("wbsharemapstatus.wbnewsid",wbnewsid);
		            mapCriteria.add("wbsharemapstatus.pubwbnewsid",sharenewsid);
		            mapCriteria.add("wbsharemapstatus.pubwbtreecontentid",sharecontentid);
		            mapCriteria.add("wbsharemapstatus.wbmapstatus","0");
		            BasePeer.doInsert(mapCriteria);
			     }
			    else{
			            Criteria mapCriteria = new Criteria("vsb");
			            mapCriteria.add("wbsharemapstatus.wbmapid",wbmapid);
			            mapCriteria.add("wbsharemapstatus.wbshareid",wbshareid);
			            mapCriteria.add("wbsharemapstatus.wbshareowner",shareowner);
			            mapCriteria.add("wbsharemapstatus.wbnewsid",wbnewsid);
			            mapCriteria.add("wbsharemapstatus.pubwbnewsid",sharenewsid);
			            mapCriteria.add("wbsharemapstatus.wbmapstatus","0");	
			            BasePeer.doUpdate(mapCriteria);
			    }
		
			    
		    	// The picture path is copied only when column 7 had a value.
		    	if(!wbpicurl.equals("")&&wbpicurl!=null)
		    		this.copyFile(wbpicurl,wborigaccount,wbaccount);
		    	//附件复制
		    	if(!wbattach.equals("")&&wbattach!=null){
		    		//去掉wbattach最后的一个分号
					if(wbattach.endsWith(";"))
						wbattach = wbattach.substring(0,wbattach.length()-1);
					String[] attachs = StringUtil.stringToArray(wbattach,';');
					for(int j=0;j<attachs.length;j++){
						String attach = attachs[j];
						// An entry such as "doc/a.pdf:Report" is cut at its last ':' to give the
						// stored path "doc/a.pdf". The file is then looked up under "_attach".
						int index = attach.lastIndexOf(":");
						if(index!=-1)
							attach = attach.substring(0,index);
						this.copyFile(new StringBuffer().append(File.separator).append("_attach")
								.append(File.separator).append(attach).toString(),wborigaccount,wbaccount);
					}		    			    	
		    	}
		    	// Only a source row with auditing "1" has its copy published straight away. The
		    	// copy is published under the target owner.
		    	if(wbnewslist.getValue(0,15).equals("1")){
		    		WebPublish webpublish=new WebPublish();
		    		webpublish.setPublishParam(hostName,Integer.parseInt(port),shareowner,"8");
		    		webpublish.publishNews(Integer.parseInt(sharenewsid));
		    	}
		}
        }catch(Exception ex){
 	    	Log.error(new StringBuffer().append("PubshareNews pubcontent ").append(ex.toString()).toString());
 	    	ex.printStackTrace();
        }
	}	
	
	public void pubcontent(String wbnewsid,String wbdb,String owner,String wbdbname,String Sysuserid,String wbshareid,String hostName,String port,String mapids){
		try{
			List list = new List();
			String sql = "";
			if(mapids==null || mapids.length()==0)
				sql = new StringBuffer().append("select wbtreecontentid from wbsharemap where wbshareid='").append(sqlString(wbshareid)).append("' and owner=").append(sqlId(owner)).toString();
			else
				sql = new StringBuffer().append("select wbtreecontentid from wbsharemap where wbshareid='").append(sqlString(wbshareid)).append("' and owner=").append(sqlId(owner)).append(" and wbsharemapid in (").append(sqlIdList(mapids)).append(")").toString();
			list.executeStatement(sql, "vsb");
			for(int i=0;i<list.Nums;i++){
				String wbtreecontentid = list.getValue(i,0);
				// An empty result from getOneValue becomes the empty wbsourceid that shareNews
				// treats as "no status row yet".
				String wbsourceid = getOneValue(new StringBuffer().append("select wbsourceid from wbsharesourcestatus where wbshareid='").append(sqlString(wbshareid)).append("' and wbnewsid=").append(sqlId(wbnewsid)).toString(),"vsb");
				String wbtreeid = getOneValue(new StringBuffer().append("select wbtreeid from wbtreecontent where wbtreecontentid=").append(sqlId(wbtreecontentid)).toString(),"vsb");
				String pubwbnewsid = "", wbmapid = "", wbmapstatus = "";
				Vector vector = BasePeer.executeQuery(new StringBuffer().append("select pubwbnewsid, wbmapid, wbmapstatus from wbsharemapstatus where wbshareid='").append(sqlString(wbshareid)).append("' and wbnewsid=").append(sqlId(wbnewsid)).append(" and pubwbtreecontentid=").append(sqlId(wbtreecontentid)).toString(), "vsb");
				// Only exactly one matching map row counts as an existing mapping. With none or
				// several, the three values stay empty, so shareNews inserts a new copy and a new
				// mapping.
				if(vector.size()==1){
					Record r = (Record)vector.elementAt(0);
					pubwbnewsid = r.getValue(1).asString("");
					wbmapid = r.getValue(2).asString("");
					wbmapstatus = r.getValue(3).asString("");
				}
				shareNews(wbshareid,wbsourceid,wbmapid,wbnewsid,wbdb,owner,wbdbname,wbtreeid,wbtreecontentid,pubwbnewsid,wbmapstatus,Sysuserid,hostName,port);
			}
		}catch(Exception ex){
			Log.error(new StringBuffer().append("PubshareNews pubcontent ").append(ex.toString()).toString());
			ex.printStackTrace();
		}
	}

	public static String getWbaccount(String owner){
		String ownerid;
		try{
			// An owner id that is not numeric returns "" rather than reaching the query.
			ownerid = sqlId(owner);
		}catch(NumberFormatException ex){
			return "";
		}
		// wbfirm gives the account name used as the owner's folder under "_owners".
		Value account = BasePeer.getOneValue(new StringBuffer().append("select wbaccount from wbfirm where wbfirmid=").append(ownerid).toString(), "vsb");
		if(account != null)
			return account.toString();
		else
			return "";
	}
	
	public static String getDate(String para){		
		int day = 0;		
  		Date date = new Date();
  		String strdate = "";
  		//获取三天前或两个星期前的日期 
  		if(para.equals("three")) day = 2;
  		if(para.equals("weeks")) day = 13;
  		
  		if(day == 0)
  			strdate = "";
  		else{    		
  			// setSeconds normalizes a negative seconds field, so subtracting 2*24*3600 moves the
  			// date back two whole days. The time is then replaced with " 00:00:00".
  			int second = date.getSeconds() - day * 24 * 3600;
  			date.setSeconds(second);
  			SimpleDateFormat SimDF_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
  			strdate = SimDF_yyyyMMdd.format(date);
  			strdate = new StringBuffer(strdate).append(" 00:00:00").toString();
  		}
  		return strdate;		
	}
	
	public static String getDate(){		
		   Date date = new Date();
		   // Gives the current local time as "yyyy-MM-dd HH:mm:ss".
		   SimpleDateFormat SimDF_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		   return SimDF_yyyyMMdd.format(date);
	}
	
	private static String sqlId(String id){
		if(id==null) throw new NumberFormatException("null");
		// Parsing as a long lets only a whole number through, in normalized form: " 007 " becomes
		// "7". A null or non-numeric value throws NumberFormatException.
		return String.valueOf(Long.parseLong(id.trim()));
	}
	
	private static String sqlIdList(String ids){
		// Each comma-separated id goes through sqlId, so "3, 5,7" becomes "3,5,7". One bad id
		// throws for the whole list.
		String[] parts = StringUtil.stringToArray(ids,',');
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<parts.length;i++){
			if(i>0) sb.append(",");
			sb.append(sqlId(parts[i]));
		}
		return sb.toString();
	}
	
	private static String sqlString(String value){
		if(value==null) return null;
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<value.length();i++){
			char c = value.charAt(i);
			// Single quotes are doubled, so "O'Neil" becomes "O''Neil". Any backslash throws
			// IllegalArgumentException. A null input returns null.
			if(c=='\'') sb.append("''");
			else if(c=='\\') throw new IllegalArgumentException(value);
			else sb.append(c);
		}
		return sb.toString();
	}
	
	public static String getOneValue(String sql,String dbname){
		Value valueStr = BasePeer.getOneValue(sql,dbname);
		// A missing value is returned as "", so callers test for empty instead of null.
		if(valueStr != null)
			return valueStr.toString();
		else
			return "";
	}
	
	public static void copyFile(String srcfile,String wborigaccount,String wbaccount)
	{
		// Paths starting with "pps:", in any case, are skipped and no file is copied.
		if("pps:".equals(srcfile.substring(0,4).toLowerCase())) return;

		// Forward slashes become the platform separator before the path is joined to the "_owners"
		// folders.
		srcfile = srcfile.replace('/', File.separatorChar);
		if(srcfile==null||srcfile.equals("")) return;
		String tarsrcf = "";
		
		if(srcfile.length()>8&&srcfile.substring(1,8).equals("_attach"))	
			tarsrcf = srcfile;
		else
			tarsrcf = srcfile;

		
		//原始文件
		String orgf = StringUtil.localPath(new StringBuffer().append(VsbResources.getString("context.realpath")).append("\\_owners\\").append(wborigaccount).append("\\_webprj").append(srcfile).toString());
		//接收者新文件
		String tarf = StringUtil.localPath((new StringBuffer().append(VsbResources.getString("context.realpath")).append("\\_owners\\").append(wbaccount).append("\\_webprj").append(tarsrcf).toString()));
		
		// The file is copied twice: into the target account's "_webprj" project tree, and into the
		// target owner's publish target path.
		BaseFileSystem.copyFile(orgf,tarf);
		Firm firm = Firm.getInstance();
		String tar2f = StringUtil.localPath(new StringBuffer().append(firm.getSiteContext( firm.getOwnerFromName(wbaccount)).getPublishTargetPath()).append(tarsrcf).toString());
		BaseFileSystem.copyFile(orgf,tar2f);
	}	

 	public static String ParseStr(String strv,String wborigaccount,String wbaccount,String owner){
    	HtmlTree tree = new HtmlTree(new StringBuffer(strv));
		if (tree == null) return null;
		for (int i=0;i<tree.size();i++)
		{
			HtmlNode node = tree.getNode( i );
			// Only begin tags that carry a link are checked. Type 0 marks a begin tag, as the type
			// 1 test in filterRelativeLink marks an end tag.
			if (node.getType() == 0 && node.getHasLink())	//htm_begin
			{
				// Anchor tags are handled entirely by filterRelativeLink, so their href is never
				// rewritten here.
				if(filterRelativeLink(tree, node, i)) continue;	
				for(int j=0;j<srcAttr.length;j++){
					String src = node.getLinkAttr( srcAttr[j] );
					if (src != null)
					{
						if(src.indexOf("_webprj")== -1)continue;
						// The 7 skips the text "_webprj" itself, so ".../_webprj/images/a.gif"
						// leaves "/images/a.gif". A value without "_webprj" is left as it is.
						src = src.substring(src.indexOf("_webprj")+7);
						// Wrapping the path in '/' lets one check find ".." as a whole segment at
						// the start, middle or end. Such paths are neither copied nor rewritten.
						if(new StringBuffer().append("/").append(src.replace('\\','/')).append("/").toString().indexOf("/../")!=-1)continue;
						copyFile(src,wborigaccount,wbaccount);
						// The rewritten link points at the target owner's system "_webprj" prefix,
						// followed by the same relative path.
						src = new StringBuffer().append(Firm.getInstance().getSiteContext(owner).getSystemWebprj()).append(src).toString();
						node.setLinkAttr( srcAttr[j], src );
					}
				}
			}
		}
        return tree.toString();
    } 
 	
 	public static String getParseStr(String strv){
    	HtmlTree tree = new HtmlTree(new StringBuffer(strv));
		if (tree == null) return null;
		for (int i=0;i<tree.size();i++)
		{
			HtmlNode node = tree.getNode( i );
			if (node.getType() == 0 && node.getHasLink())	//htm_begin
			{
				if(filterRelativeLink(tree, node, i)) continue;	
				for(int j=0;j<srcAttr.length;j++){
					String src = node.getLinkAttr( srcAttr[j] );
					if (src != null)
					{
						// Each attribute is written back unchanged. The only changes come from
						// filterRelativeLink removing anchor tags and from the tree being
						// serialized again.
						node.setLinkAttr( srcAttr[j], src );
					}
				}
			}
		}
        return tree.toString();
    } 
 	
 	 public static boolean filterRelativeLink(HtmlTree tree, HtmlNode node, int index)
     {
         if( node.getTag().equalsIgnoreCase("a"))
         {
             String href = node.getAttr("href");
             // External links are kept, and true still tells the caller to skip this node.
             if(VsbUrl.isExternalLink(href))
                 return true;
             // A non-external anchor start tag is blanked, so its text stays as plain text.
             node.setHtmlNode("");
             
             if(index+2 >= tree.size())
                 return true;
             // The matching end tag is looked for exactly two nodes later, which assumes one text
             // node inside the anchor. Any other end tag there is left alone.
             HtmlNode endNode = tree.getNode(index+2);
             if(endNode.getTag().equalsIgnoreCase("a") && endNode.getType() == 1)	//htm_end
             {
                 endNode.setHtmlNode("");
             }
             
             return true;
         }
         else
         {
             // False sends non-anchor tags on to the attribute rewriting in the caller.
             return false;             
         }        
     }


	public void multiSendNews(String sysuserid, String newsowner, String wbnewsid,
			String hostName, String port)
	{
		// Each ShareMapValue holds one target's share, source and map ids plus its existing copy
		// id and map status, which are passed straight to shareNews. With none, nothing is done.
		Vector smvs = SiteContentShare.getNewsShare(newsowner, wbnewsid);
		
		if( smvs.size() ==0)
			return;
		
		Firm firm = Firm.getInstance();
		for( int i=0; i < smvs.size(); i++)
		{
			ShareMapValue smv = (ShareMapValue)smvs.elementAt(i);
			// The source database comes from the news owner and the target database from each
			// share owner, both looked up through Firm.
			shareNews(smv.getShareid(),smv.getSourceid(),smv.getMapid(),wbnewsid,
					firm.getDbName(newsowner),
					smv.getShareowner(),
					firm.getDbName(smv.getShareowner()),
					smv.getSharetreeid(),
					smv.getSharetreecontentid(),
					smv.getSharenewsid(),
					smv.getMapstatus(),
					sysuserid,
					hostName,
					port);
				
		}
	}
 	
    public static void main(String[] args) {
    }
    
    
}
