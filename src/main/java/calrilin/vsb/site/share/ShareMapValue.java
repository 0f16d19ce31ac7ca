/*
 * Holds one row describing how a column's content is shared with another unit, with every value
 * kept as a String. It has no logic of its own. SiteContentShare builds these objects in its query
 * methods and fills them through the setters. getContentShare fills the mapping fields
 * (sharemapid, autosend, tree ids, names and path). getNewsShare fills the per-news fields
 * (shareid, sourceid, mapid, mapstatus, sharenewsid). Any field that the chosen query does not set
 * stays null.
 */
package calrilin.vsb.site.share;

public class ShareMapValue
{
	public ShareMapValue()
	{
	}

	/**
	 * Fields are package-private, so other classes in this package can read or write them without
	 * the accessors. Ids and flags are all stored as text.
	 */
	String shareid;
	String sourceid;
	String sharemapid;
	/**
	 * Copied from wbshare.wbautosend; SiteContentShare.setAutoSend writes '0' or '1' into that
	 * column.
	 */
	String autosend;
	String owner;
	String treeid;
	String treecontentid;
	String shareowner;
	String shareownername;
	String sharefirmname;
	String sharetreeid;
	/**
	 * Not read from the database. getContentShare and getNewsShare compute it with the share
	 * owner's TreeManager.getPositionWithName on sharetreeid.
	 */
	String sharetreepath;
	String sharetreecontentid;
	String sharecontentname;
	String mapid;
	String mapstatus;
	/**
	 * Filled from wbsharemapstatus.pubwbnewsid, either directly by getNewsShare or by matching
	 * tree content ids in getNewsContentShare.
	 */
	String sharenewsid;

	/**
	 * 得到栏目所有者id
	 * @return String
	 */
	public String getOwner()
	{
		return owner;
	}

	/**
	 * 得到共享栏目内容名称
	 * @return String
	 */
	public String getSharecontentname()
	{
		return sharecontentname;
	}

	/**
	 * 得到共享单位归属的域名称
	 * @return String
	 */
	public String getSharefirmname()
	{
		return sharefirmname;
	}

	/**
	 * 得到共享单位ID
	 * @return String
	 */
	public String getShareowner()
	{
		return shareowner;
	}

	/**
	 * 得到共享单位用户名
	 * @return String
	 */
	public String getShareownername()
	{
		return shareownername;
	}

	/**
	 * 得到共享栏目内容ID
	 * @return String
	 */
	public String getSharetreecontentid()
	{
		return sharetreecontentid;
	}

	/**
	 * 得到共享栏目ID
	 * @return String
	 */
	public String getSharetreeid()
	{
		return sharetreeid;
	}

	/**
	 * 得到共享栏目逻辑路径
	 * @return String
	 */
	public String getSharetreepath()
	{
		return sharetreepath;
	}

	/**
	 * 得到栏目内容ID
	 * @return String
	 */
	public String getTreecontentid()
	{
		return treecontentid;
	}

	/**
	 * 得到栏目树ID
	 * @return String
	 */
	public String getTreeid()
	{
		return treeid;
	}


	/**
	 * 得到共享设置ID
	 * @return String
	 */
	public String getSharemapid()
	{
		return sharemapid;
	}

	/**
	 * 得到自动发布标志
	 * @return String
	 */
	public String getAutosend()
	{
		return autosend;
	}

	/**
	 * 得到共享新闻id
	 * @return String
	 */
	public String getSharenewsid()
	{
		return sharenewsid;
	}

	/**
	 * 取得共享id
	 * @return String
	 */
	public String getShareid()
	{
		return shareid;
	}

	/**
	 * 得到源新闻id
	 * @return String
	 */
	public String getSourceid()
	{
		return sourceid;
	}

	/**
	 * 得到映射id
	 * @return String
	 */
	public String getMapid()
	{
		return mapid;
	}

	/**
	 * 得到映射状态
	 * @return String
	 */
	public String getMapstatus()
	{
		return mapstatus;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public void setSharecontentname(String sharecontentname)
	{
		this.sharecontentname = sharecontentname;
	}


	public void setShareowner(String shareowner)
	{
		this.shareowner = shareowner;
	}

	public void setShareownername(String shareownername)
	{
		this.shareownername = shareownername;
	}

	public void setSharetreecontentid(String sharetreecontentid)
	{
		this.sharetreecontentid = sharetreecontentid;
	}

	public void setSharetreeid(String sharetreeid)
	{
		this.sharetreeid = sharetreeid;
	}

	public void setSharetreepath(String sharetreepath)
	{
		this.sharetreepath = sharetreepath;
	}

	public void setTreecontentid(String treecontentid)
	{
		this.treecontentid = treecontentid;
	}

	public void setTreeid(String treeid)
	{
		this.treeid = treeid;
	}

	public void setSharemapid(String sharemapid)
	{
		this.sharemapid = sharemapid;
	}

	public void setSharefirmname(String sharefirmname)
	{
		this.sharefirmname = sharefirmname;
	}

	public void setAutosend(String autosend)
	{
		this.autosend = autosend;
	}

	public void setSharenewsid(String sharenewsid)
	{
		this.sharenewsid = sharenewsid;
	}

	public void setShareid(String shareid)
	{
		this.shareid = shareid;
	}

	public void setSourceid(String sourceid)
	{
		this.sourceid = sourceid;
	}

	public void setMapid(String mapid)
	{
		this.mapid = mapid;
	}

	public void setMapstatus(String mapstatus)
	{
		this.mapstatus = mapstatus;
	}

	/**
	 * Only creates an instance and discards it; nothing is checked or printed.
	 */
	public static void main(String[] args)
	{
		ShareMapValue shareMapValue = new ShareMapValue();
	}
}
