/*
 * Loads one owner's site settings and advert list from that owner's database when constructed, and
 * keeps them for read access. The constructor resolves the database name and then calls
 * loadSiteInfo. loadSiteInfo selects the owner's wbbasecomponent row and its wbadvert rows. Any
 * exception is logged, and fields not reached keep their defaults. Sensitive words merge the
 * site's own list with a system-wide list, which is read once from the "vsb" database and held in
 * a static field until resetSensitiveWords clears it.
 */
package calrilin.vsb.basecomponent;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.services.data.Firm;

/**
 * <p>网站的基础信息数据容器，提供网站基础信息的访问
 */
public class SiteInfo {
	private String siteTitle;
	private String keyword;
	private String sensitiveWords;
	/**
	 * Lowercased, comma-split merge of the site and system sensitive words, or null when the merge
	 * yields no entries.
	 */
	private String[] sensitiveWordArray;
	private String logo;
	/**
	 * Parallel to advlink: index i of both arrays comes from the same wbadvert row; both stay null
	 * when the owner has no adverts.
	 */
	private String[] adv;
	private String[] advlink;
	/**
	 * Starts as "default" and is forced back to it when the stored template name is empty.
	 */
	String activeMotherTemplates="default";
	private String copyright;
	private String firmDesc;
	private String outerCount;
	String dbName=null;
	String owner=null;
	
	/**
	 * Shared by every instance; null means not loaded yet.
	 */
	static String systemSensitiveWords=null;
	
	public SiteInfo(String owner){
		this.owner=owner;
		this.dbName = Firm.getInstance().getDbName(owner);
		loadSiteInfo();
	}
	
	/**
	 * Queries owner 0 only while the cache is null; when no value comes back it returns null
	 * without caching, so the next call queries again.
	 */
	private static String loadSystemSensitiveWords(){
		if(systemSensitiveWords==null){
			//读取系统敏感字
			Value v=BasePeer.getOneValue("select wbsensitivewords from wbbasecomponent where owner=0", "vsb");
			if(v==null||v.equals("")){
				return null;
			}
			systemSensitiveWords=v.asString("");
		}
		return systemSensitiveWords;
	}
	
	//清除缓存的系统敏感字，下次使用时重新加载
	public static void resetSensitiveWords(){
		systemSensitiveWords=null;
	}
	
	/**
	 * Example: site words "A，b" and system words "c" merge to "A，b,c", become "a,b,c" after the
	 * comma replacement and lowercasing, and split to ["a","b","c"].
	 */
	public String[] initSensitiveWords(){
		String words=sensitiveWords;
		if(words==null){
			words="";
		}
		String ssw=loadSystemSensitiveWords();
		if(ssw!=null&&!ssw.equals("")){
			if(words.equals("")){
				words=ssw;
			}else{
				words=words+","+ssw;
			}
		}
		
		//将全角逗号换成半角逗号
		words=StringUtil.replace(words,"，",",");
		//将敏感词中的适应符号全部转换成小写的，不区分大小写进行比较
		words=words.toLowerCase();
		Vector v=StringUtil.stringToVector(words,",");
		// Both lists empty gives an empty vector, so callers receive null rather than an empty
		// array.
		if(v==null || v.size()==0) return null;
		String[] ret = new String[v.size()];
		for(int i=0;i<v.size();i++){
			ret[i] = (String)v.get(i);
		}
		return ret;
	}
	
	private void loadSiteInfo(){
		Vector rs = new Vector();
		try {
			Criteria criteria = new Criteria(dbName);
			criteria.addSelectColumn("wbbasecomponent.wbtitle");
			criteria.addSelectColumn("wbbasecomponent.wbkeyword");
			criteria.addSelectColumn("wbbasecomponent.wbsensitivewords");
			criteria.addSelectColumn("wbbasecomponent.wblogo");
			criteria.addSelectColumn("wbbasecomponent.wbtplname");
			criteria.addSelectColumn("wbbasecomponent.wbcopyright");
			criteria.addSelectColumn("wbbasecomponent.wbfirmdec");
			criteria.addSelectColumn("wbbasecomponent.wboutercount");
			criteria.add("wbbasecomponent.owner",Integer.parseInt(owner),"=");
			rs = BasePeer.doSelect(criteria);	
			
			// Runs before the row is read so an owner without a row still gets the system words;
			// sensitiveWords is still null here on a new instance.
			sensitiveWordArray = initSensitiveWords();
			// With no row, title, logo and the other text fields stay null, the template stays
			// "default", and adverts are not loaded.
			if(rs.size() <= 0) return;
			Record rcrd = (Record)rs.elementAt(0);
			this.siteTitle = rcrd.getValue("wbtitle").asString("");
			this.keyword = rcrd.getValue("wbkeyword").asString("");
			this.logo = rcrd.getValue("wblogo").asString("");
			this.activeMotherTemplates = rcrd.getValue("wbtplname").asString("default");
			this.copyright = rcrd.getValue("wbcopyright").asString("");
			this.firmDesc = rcrd.getValue("wbfirmdec").asString("");
			this.outerCount = rcrd.getValue("wboutercount").asString("");
			this.sensitiveWords = rcrd.getValue("wbsensitivewords").asString("");
			// the site's own words join the system words read above
			sensitiveWordArray = initSensitiveWords();
			
			// asString("default") only covers a missing value; a stored empty name is mapped here.
			if(activeMotherTemplates.equals("")) activeMotherTemplates="default";
			rs = new Vector();
			Criteria cr = new Criteria(dbName);
			cr.addSelectColumn("wbadvert.wbimageaddress");
			cr.addSelectColumn("wbadvert.wbsource");
			cr.add("wbadvert.owner",Integer.parseInt(owner),"=");
			rs = BasePeer.doSelect(cr);
			if(rs.size() > 0){
				adv = new String[rs.size()];
				advlink=new String[rs.size()];
				for(int i=0;i<rs.size();i++){
					Record rcrd1 = (Record)rs.elementAt(i);
					// Values are read by position, following the order of the two select columns:
					// image address first, then source.
					adv[i] = rcrd1.getValue(1).asString("");
					advlink[i]=rcrd1.getValue(2).asString("");
					
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// Also includes the owner name and database name, so a failing site can be identified
			// from the log.
			Log.error("警告：初始化站点基础信息出错, ownerName is ["+Firm.getInstance().getOwnerName(owner)+"]; dbname is ["+dbName+"]");
		}
	}
	
	public void setActiveMotherTemplates(String activeMotherTemplates) {
		this.activeMotherTemplates = activeMotherTemplates;
	}

	public String getSiteTitle() {
		return siteTitle;
	}
	
	public String getKeyword() {
		return keyword;
	}

	public String[] getSensitiveWords() {
		return sensitiveWordArray;
	}
	
	public String getLogo() {
		return logo;
	}

	public String[] getAdv() {
		return adv;
	}

	public String[] getAdvlink() {
		return advlink;
	}

	public String getActiveMotherTemplates() {
		return activeMotherTemplates;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getFirmDesc() {
		return firmDesc;
	}

	public String getOuterCount() {
		return outerCount;
	}
	
}
