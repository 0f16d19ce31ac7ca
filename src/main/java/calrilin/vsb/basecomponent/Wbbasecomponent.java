/*
 * Handles the admin form for a site's base settings: uploaded files, form values, the
 * wbbasecomponent row and wbadvert rows. A caller first calls init with the request (and the owner
 * name when files are uploaded), then add or addALL. Both write methods start with handleUpload,
 * which copies multipart form fields into request attributes and stores uploaded files. For this
 * reason the getParameter methods read attributes, not parameters. State lives in per-instance
 * fields filled by the getParameter methods and consumed by the write methods, so one instance
 * serves one request.
 */
package calrilin.vsb.basecomponent;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.statistic.StatisticData;
import calrilin.wbst.com.token.Token;

/**
 *
 * <p>Description: 基础组件管理(添加,修改,更新广告，更新数据库)</p>
 * 
 */

public class Wbbasecomponent {
	HttpServletRequest request;
	String wbrecordlink = "";
	String wbinsideadvet = "";
	String wbphone = "";
	String wbpostnumber = "";
	String wbcopyright = "";
	String wbtitle = "";
	String wbqq = "";
	String wblogo = "";
	String wbmail = "";
	String wbmsn = "";
	String wbfirmdec = "";
	String wbfirmname = "";
	String wbletter = "";
	int wbcorrcount = 0;
	int wbipcount = 0;
	String wbfax = "";
	int owner = 0;
	String wbrecord = "";
	String wboutercount = "";
	String wbreglicense = "";
	String wbfirmaddress = "";
	String wbkeyword = "";
	String types = "";
	/**
	 * Ten slots each, matching form fields adv0..adv9 and advs0..advs9; adv and advlink are
	 * parallel, and advs holds image addresses to delete.
	 */
	String adv[] = new String[10];
	String advs[] = new String[10];
	String advlink[] = new String[10];
	/**
	 * A value of "true" clears the stored letter or logo when no new value was submitted.
	 */
	String letterflag = "";
	String logoflag = "";
	String ownerName = "";
	String dbName = "";
	String wbtplname = "default";
	String wbsensitivewords="";

	public void init(HttpServletRequest request) {
		this.request = request;
		types = request.getParameter("types");
	}
	public void init(HttpServletRequest request, String ownerName) {
		this.request = request;
		types = request.getParameter("types");
		// handleUpload needs this name to find the site root, so uploads require this overload.
		this.ownerName = ownerName;
	}

	// 判断是否存在
	public static boolean getBaseComponent(String owner, String dbName) throws
			Exception {
		Vector v = null;
		// Returns true when the owner has at least one wbbasecomponent row.
		String sql =
				"select wbbasecomponentid from wbbasecomponent where owner=" +
				"" + owner + "";
		v = BasePeer.executeQuery(sql, dbName);
		if (v.size() == 0) {
			return false;
		}
		return true;

	}

	// 取输入基本信息参数
	public void getParameter() {
		// Attributes are set by handleUpload; without a preceding multipart "commit" request these
		// are all null.
		wbtitle = (String) request.getAttribute("title");
		wblogo = (String) request.getAttribute("logo");
		wbfirmname = (String) request.getAttribute("firmname1");
		wbfirmaddress = (String) request.getAttribute("firmaddress");
		wbpostnumber = (String) request.getAttribute("postnumber");
		wbmail = (String) request.getAttribute("mail");
		wbphone = (String) request.getAttribute("phone");
		wbfax = (String) request.getAttribute("fax");
		wbqq = (String) request.getAttribute("qq");
		wbmsn = (String) request.getAttribute("msn");
		wbfirmdec = (String) request.getAttribute("firmdec");
		// wbfirmid must be a numeric string; null or non-numeric text makes parseInt throw.
		owner = Integer.parseInt((String) request.getAttribute("wbfirmid"));
		// The owner chosen here selects the database for every later write.
		dbName = Firm.getInstance().getDbName(owner);
	}

	// 取输入所有信息参数
	public void getParameterAll() {
		getParameter();
		getADVParameter();
		getADVDel();
		wbkeyword = (String) request.getAttribute("keyword");
		wbsensitivewords = (String) request.getAttribute("wbsensitivewords");
		wbrecord = (String) request.getAttribute("record");
		wbrecordlink = (String) request.getAttribute("recordlink");
		wbletter = (String) request.getAttribute("letter");
		letterflag = (String) request.getAttribute("letterflag");
		logoflag = (String) request.getAttribute("logoflag");
		wbcopyright = (String) request.getAttribute("copyright");
		wboutercount = (String) request.getAttribute("outercount");
		wbreglicense = (String) request.getAttribute("reglicense");
		wbcorrcount= StringUtil.parseInt((String) request.getAttribute("corrcount"));
		// A parse result of -1 is stored as 0.
		if(wbcorrcount==-1) wbcorrcount=0;
		wbipcount= StringUtil.parseInt((String) request.getAttribute("ipcount"));
		if(wbipcount==-1) wbipcount=0;
	}

	public void getADVParameter() {
		// Compacts non-empty entries to the front. For example, adv0 empty, adv1="a.gif" and
		// adv3="b.gif" give adv[0]="a.gif" and adv[1]="b.gif", with links from advlink1 and
		// advlink3, or "" when a link is absent.
		int j = 0;
		String advs = "";
		String advlinks = "";
		for (int i = 0; i < adv.length; i++) {

			advs = (String) request.getAttribute("adv" + i);
			advlinks = (String) request.getAttribute("advlink" + i);
			if (advlinks == null) {
				advlinks = "";
			}
			if (advs != null && !advs.equals("")) {
				adv[j++] = advs;
				advlink[j - 1] = advlinks;
			}
		}
	}

	public void getADVDel() {
		int j = 0;
		String adv = "";
		for (int i = 0; i < advs.length; i++) {
			adv = (String) request.getAttribute("advs" + i);
			if (advs != null && !advs.equals("")) {
				advs[j++] = adv;
			}
		}
	}

	/**
	 * Inserts a new row with the basic fields only, then asks the site context to reset its cached
	 * info; an exception is printed and rethrown, and the reset is skipped.
	 */
	public void add() throws FileUploadException, Exception {
		handleUpload();
		getParameter();
		Criteria criteria=new Criteria(dbName);
		criteria.add("wbbasecomponent.wbtitle", wbtitle);
		criteria.add("wbbasecomponent.wblogo", wblogo);
		criteria.add("wbbasecomponent.wbfirmname", wbfirmname);
		criteria.add("wbbasecomponent.wbfirmaddress", wbfirmaddress);
		criteria.add("wbbasecomponent.wbpostnumber", wbpostnumber);
		criteria.add("wbbasecomponent.wbmail", wbmail);
		criteria.add("wbbasecomponent.wbphone", wbphone);
		criteria.add("wbbasecomponent.wbfax", wbfax);
		criteria.add("wbbasecomponent.wbqq",wbqq);
		criteria.add("wbbasecomponent.wbmsn", wbmsn);
		criteria.add("wbbasecomponent.wbfirmdec", wbfirmdec);
		criteria.add("wbbasecomponent.owner", owner);
		criteria.add("wbbasecomponent.wbcopyright",wbcopyright);
		try{
			BasePeer.doInsert(criteria).toString();
			resetSiteInfo();
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	//通知站点管理模块重新初始化基础信息
	private void resetSiteInfo(){
		Firm.getInstance().getSiteContext(String.valueOf(owner)).resetSiteInfo();
	}
	
	public void addALL() throws FileUploadException, Exception {
		handleUpload();
		getParameterAll();
		// With an invalid token nothing is written to the database and the method returns quietly,
		// though files saved by handleUpload are already on disk.
		boolean result = Token.isValidateToken(request);
		if (result == true) {
			Criteria criteria = new Criteria(dbName);
			Criteria selectcriteria=new Criteria(dbName);
			criteria.add("wbbasecomponent.wbtitle", wbtitle);
			// A new logo name wins; an empty one with logoflag "true" clears the column; otherwise
			// the column is left out, so an update keeps the old logo.
			if (wblogo != null && !wblogo.equals("")) {
				criteria.add("wbbasecomponent.wblogo", wblogo);
			} else if (logoflag.equals("true") && (wblogo == null || wblogo.equals(""))) {
				criteria.add("wbbasecomponent.wblogo", "");
			}
			criteria.add("wbbasecomponent.wbfirmname", wbfirmname);
			criteria.add("wbbasecomponent.wbfirmaddress",wbfirmaddress);
			criteria.add("wbbasecomponent.wbpostnumber", wbpostnumber);
			criteria.add("wbbasecomponent.wbmail", wbmail);
			criteria.add("wbbasecomponent.wbphone", wbphone);
			criteria.add("wbbasecomponent.wbfax", wbfax);
			criteria.add("wbbasecomponent.wbqq", wbqq);
			criteria.add("wbbasecomponent.wbmsn", wbmsn);
			criteria.add("wbbasecomponent.wbfirmdec", wbfirmdec);
			criteria.add("wbbasecomponent.wbkeyword", wbkeyword);
			criteria.add("wbbasecomponent.wbsensitivewords", wbsensitivewords);
			criteria.add("wbbasecomponent.wbrecord", wbrecord);
			criteria.add("wbbasecomponent.wbrecordlink", wbrecordlink);
			if (wbletter != null && !wbletter.equals("")) {
				criteria.add("wbbasecomponent.wbletter", wbletter);
			} else if (letterflag.equals("true") && (wbletter == null ||wbletter.equals(""))) {
				criteria.add("wbbasecomponent.wbletter", "");
			}
			criteria.add("wbbasecomponent.wbcopyright", wbcopyright);
			criteria.add("wbbasecomponent.wboutercount", wboutercount);
			criteria.add("wbbasecomponent.wbreglicense", wbreglicense);
			criteria.add("wbbasecomponent.owner", owner);
			// selectcriteria carries only the owner condition used as the update's WHERE clause,
			// while criteria carries the values.
			selectcriteria.add("wbbasecomponent.owner",owner, "=");
			try {
				String sqlcount =
						"select count(*) from wbbasecomponent where owner=" +
						owner;
				Value value = BasePeer.getOneValue(sqlcount, dbName);
				// A count of "0" inserts a fresh row; any other count updates the owner's existing
				// rows.
				if (value.asString().equals("0")) {
					BasePeer.doInsert(criteria);
				} else {
					BasePeer.doUpdate(selectcriteria,criteria);
				}
				// Inserts run before deletes, so an address that is both added and marked for
				// deletion ends up removed.
				updateVisitStatistics();
				insertAdverts();
				deleteAdverts();
				//重新初始化站点的数据：主要是为了更新内缓存中的basecomponent表中的数据
				Firm.getInstance().getSiteContext(String.valueOf(owner)).initWithOwner(String.valueOf(owner));
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
		}
	}
	
    /*
    *更新ip总访问量，和ip数
    *
    */
    private void updateVisitStatistics()
    {
    	// Writes the submitted total-visit and IP-visit counts.
    	StatisticData.updateVisitData(String.valueOf(owner),dbName,wbcorrcount);
    	StatisticData.updateIpVisitData(String.valueOf(owner),dbName,wbipcount);
    }

	private void insertAdverts() {
		// Empty slots are skipped; a failed insert is printed and the loop moves on to the next
		// advert.
		for (int i = 0; i < adv.length; i++) {
			if (adv[i] != null && !adv[i].equals("")) {
				Criteria criteria = new Criteria(dbName);
				criteria.add("wbadvert.owner", owner);
				criteria.add("wbadvert.wbimageaddress", adv[i]);
				criteria.add("wbadvert.wbsource", advlink[i]);
				try {
					BasePeer.doInsert(criteria);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void deleteAdverts() {
		for (int i = 0; i < advs.length; i++) {
			if (advs[i] != null && !advs[i].equals("")) {
				// Single quotes are doubled to fit the SQL string literal.
				String delString = "delete from wbadvert where owner=" + owner +
								   " and wbimageaddress='" + StringUtil.replace(advs[i], "'", "''") + "'";
				try {
					BasePeer.executeStatement(delString, dbName);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Writes the template name, then updates the in-memory site context so no full reload is
	 * needed; if the update throws, the context is left unchanged and the error is only printed.
	 */
	public static void updateTemplateTpp(String owner,String templatesName){
		String dbName=Firm.getInstance().getDbName(owner);
		try{
			BasePeer.executeStatement("update wbbasecomponent set wbtplname='"+StringUtil.replace(templatesName,"'","''")+"' where owner="+owner,dbName);
			Firm.getInstance().getSiteContext(owner).setActiveMotherTemplates(templatesName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private static boolean isScriptName(String name){
		// Example: "Page.JSP. " is lowercased and trimmed, then loses its trailing dot, becoming
		// "page.jsp", which matches; any name with a colon also matches.
		String n=name.trim().toLowerCase();
		while(n.endsWith(".")||n.endsWith(" ")) n=n.substring(0,n.length()-1);
		return n.indexOf(':')!=-1||n.endsWith(".jsp")||n.endsWith(".jspx")||n.endsWith(".jspf")
				||n.endsWith(".jsw")||n.endsWith(".jsv")||n.endsWith(".jtml");
	}

	private void handleUpload(){
		// Runs only when the request parameter types equals "commit".
		if(types!=null && types.equals("commit" )){
			try{
				String fullpath=new String();
				DiskFileItemFactory factory = new DiskFileItemFactory();
				// Items up to 128 KB are kept in memory and larger ones go to the temp directory;
				// the whole request is capped at 100 MB.
				factory.setSizeThreshold(1024*128);
				String tempPath=StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
				//确认临时文件夹存在
				CalrilinFileSystem.checkFatherDirExist(tempPath);
				
				factory.setRepository(new File(tempPath));
				ServletFileUpload upload = new ServletFileUpload(factory);
				upload.setSizeMax(1024*1024*100);
				List items = upload.parseRequest(request);
				FileItem item = null;
				
				Iterator iter = items.iterator();
				// All form fields are copied first; the file loop below may then overwrite an
				// attribute with the same field name.
				while (iter.hasNext()){
					item=(FileItem)iter.next();
					if (item.isFormField()){
						request.setAttribute(item.getFieldName(),StringUtil.toLocal(item.getString()));
					}
				}
				
	            for(int i=0;i<items.size();i++){
	                item=(FileItem)items.get(i);
	                if(!item.isFormField()){
	                    // Reduces a client path such as "C:\x\logo.gif" or "a/b.gif" to its last
	                    // segment.
	                    String name = item.getName().replace('/','\\');
	                    int index = name.lastIndexOf('\\');
	                    if (index != -1) {
		                    name = name.substring(index + 1);
	                    }
	                    if(!name.equals("") && !isScriptName(name)){
	                        // Resolved from ownerName, which only the two-argument init sets.
	                        String owner=Firm.getInstance().getOwnerFromName(ownerName);
	                        String basePath=Firm.getInstance().getSiteContext(String.valueOf(owner)).getWebprjRoot();
	                        String urlPath=File.separator+"basecomponent"+File.separator+name;
	                        fullpath=basePath+urlPath;
	                        // The attribute now holds the bare file name, so getParameter reads it
	                        // as the logo or letter value.
	                        request.setAttribute(item.getFieldName(),name);
	                        //确认目录存在
	                        CalrilinFileSystem.checkFileFatherDirExist(fullpath);
	                        File f=new File(fullpath);
							item.write(f);
	                        // The file is published to the remote site only after the local write
	                        // succeeds, using the path relative to the site root.
	                        WebPublish.publishFileToRemote(String.valueOf(owner),fullpath,urlPath);
	                    }
	                }
	            }
			}catch(Exception e){
				// Any failure is printed and swallowed; the caller then reads whatever attributes
				// were set before the failure.
				e.printStackTrace();
			}
		}
	}
}
