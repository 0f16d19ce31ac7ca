/*
 * Keeps one shared Cache of NewsInfo objects keyed by owner and uuid. getNewsInfo loads and stores
 * an entry on a miss, while remove and reset drop one entry or all of them.
 */
package calrilin.vsb.news.cache;

import calrilin.core.cache.Cache;

public class NewsCache {
	private static Cache cache;
	static{
		cache = new Cache(1024 * 128 ,1000 * 3600);
	}
	
	public static void reset(){
		cache.clear();
	}
	
	public static void remove(String owner , String uuid){
		cache.remove(buildKey(owner , uuid));
	}
	
	private static String buildKey(String owner , String uuid){
		// Owner "a" with uuid "b" gives the key "a-b".
		return new StringBuffer().append(owner).append("-").append(uuid).toString(); 
	}

	public static NewsInfo getNewsInfo(String owner , String uuid){
		String key = buildKey(owner, uuid);
		NewsInfo newsInfo = (NewsInfo)cache.get(key);
		if(newsInfo == null){
			newsInfo = new NewsInfo(owner, uuid);
			cache.add(key, newsInfo);
		}
		return newsInfo;
	}
}
