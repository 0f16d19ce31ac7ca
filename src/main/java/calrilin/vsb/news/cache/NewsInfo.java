/*
 * Holds the tree id and news id found for one owner and uuid, in a form NewsCache can store. The
 * constructor queries WbnewsDAO once against the owner's database, and getSize reports the cached
 * size of the two strings.
 */
package calrilin.vsb.news.cache;

import calrilin.core.Log;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.query.Record;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.services.data.Firm;

public class NewsInfo implements Cacheable{
	String wbtreeid = "";
	String wbnewsid = "";
	
	public String getWbTreeId(){
		return wbtreeid;
	}
	
	public String getWbNewsId(){
		return wbnewsid;
	}
	
	public NewsInfo(String owner , String uuid){
		load(owner , uuid);
	}
	
	private void load(String owner , String uuid){
		String dbName = Firm.getInstance().getDbName(owner);
		try{
			Record newsInfo = WbnewsDAO.getNewsInfo(owner, uuid, dbName);
			// With no record, or after an exception that is only logged, both ids keep their
			// initial empty strings.
			if(newsInfo != null){
				wbtreeid = newsInfo.getValue("wbtreeid").asString("");
				wbnewsid = newsInfo.getValue("wbnewsid").asString("");
			}
		}catch(Exception ex){
			Log.error("uuid：" + uuid + " 找不到对应的文章ID");
		}
	}
	
	public int getSize() {
		int size = 0;
        size += CacheSizes.sizeOfString(wbtreeid);
        size += CacheSizes.sizeOfString(wbnewsid);
		return size;
	}
}
