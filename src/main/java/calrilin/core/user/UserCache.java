/*
 * Keeps User objects in a LongCache keyed by userid, plus a second Cache that maps
 * "owner_username" strings to userids. Lookups by name therefore resolve to an id and then share
 * the same User instance as lookups by id. Every lookup that misses loads the user through a fresh
 * User and fills both caches, while remove and clear drop entries from both. Each public method
 * first checks isEnabled; when it is false, the method goes straight to the database or does
 * nothing.
 */
package calrilin.core.user;

import calrilin.core.cache.Cache;
import calrilin.core.cache.CacheableLong;
import calrilin.core.cache.LongCache;

/**
  *@description UserCache是对象User的缓冲器
 */
public class UserCache {	
	/**
	 * Secondary index from "owner_username" keys to CacheableLong user ids. The constructor
	 * arguments are passed to Cache as given.
	 */
	private Cache idByName= new Cache(128*1024,6*60*60*1000);
	private UserManager userManager=null;
	protected LongCache cache=null;
	
	public UserCache(UserManager currentManager,LongCache cache){
		userManager=currentManager;
		this.cache=cache;
	}
	/**
	 * 如果enabled属性为false，那么总是直接访问数据库
	 * @param key
	 * @throws Exception
	 */
	public User get(long key) throws UserNotFoundException, Exception {
		//如果enabled属性为false，那么总是直接访问数据库
		if (!this.isEnabled()){
			User user=new User(userManager);
			return user.loadUser(key);
		}
		// On a miss, the user is loaded with detail off and recorded under both its id and its
		// name key. For example, owner 3 and username "li" give the key "3_li".
		User user=(User)cache.get(key);
	    if(user==null) {
	    	user=new User(userManager);
	    	user=user.loadUser(key);
	    	cache.add(key,user);
	    	idByName.add(""+user.getOwner()+"_"+user.getUsername(), new CacheableLong(key));	    	
	    }
	    return user;
	}
	
	/**
	 * 如果enabled属性为false，那么总是直接访问数据库
	 * @param username
	 * @throws Exception
	 */
	public User get(String username,int owner) throws UserNotFoundException, Exception {
		if (username==null){
			throw new UserNotFoundException();
		}
		
		//如果enabled属性为false，那么总是直接访问数据库
		if (!this.isEnabled()){
			User user=new User(userManager);
			return user.loadUser(username,owner);
		}
		
		// A name hit delegates to get(long), which reloads from the database if the User has been
		// evicted from the id cache.
		CacheableLong userIDLong=(CacheableLong)idByName.get(""+owner+"_"+username);
		if(userIDLong==null) {
		    User user=new User(userManager);
		    user.loadUser(username,owner);
			userIDLong=new CacheableLong(user.getUserid());
		    cache.add(user.getUserid(), user);		    
		    idByName.add(""+owner+"_"+username, userIDLong);	    
		    return user;
		}
		return get(userIDLong.getLong());
	}

	public String getUsername(long userid) throws UserNotFoundException, Exception {
		//如果enabled属性为false，那么总是直接访问数据库
		if (!this.isEnabled()){
			User user=new User(userManager);
			user.loadUser(userid);
			return user.loadUser(userid).getUsername();
		}
		User user=(User) cache.get(userid);
	    if(user==null) {
	    	user=new User(userManager);
	    	user.loadUser(userid);
	    	cache.add(userid,user);
	    	idByName.add(""+user.getOwner()+"_"+user.getUsername(), new CacheableLong(userid));
	    }
	    return user.getUsername();
	}

	public long getUserid(String username,int owner) throws UserNotFoundException, Exception {
		if (username==null){
			throw new UserNotFoundException();
		}
		
		//如果enabled属性为false，那么总是直接访问数据库
		if (!this.isEnabled()){
			User user=new User(userManager);
			return user.loadUser(username, owner).getUserid();
		}

		CacheableLong userIDLong=(CacheableLong)idByName.get(""+owner+"_"+username);
		// On a name miss, the loaded User is cached by id and its id by name, exactly as in
		// get(String,int).
		if(userIDLong==null) {
		    User user=new User(userManager);
		    user.loadUser(username,owner);
			userIDLong=new CacheableLong(user.getUserid());
		    cache.add(user.getUserid(), user);		    
		    idByName.add(""+owner+"_"+username, userIDLong);	    
		}
		return userIDLong.getLong();
	}	
	
	/**
	 * 如果enabled属性为false，那么什么也不做
	 * @param username
	 * @param owner
	 */
	public void remove(String username,int owner) {

		//如果enabled属性为false，那么什么也不做
		if (!this.isEnabled()){
			return ;
		}
		
	    try{
	    	// getUserid may load the user just to learn its id. Any failure there is ignored, so
	    	// the name key is still removed.
	    	long userid=getUserid(username,owner);
	    	cache.remove(userid);
	    }catch (Exception e){}
		idByName.remove(""+owner+"_"+username);		
	}
	
	/**
	 * 如果enabled属性为false，那么什么也不做
	 * @param key
	 */
	public void remove(long key) {
		//如果enabled属性为false，那么什么也不做
		if (!this.isEnabled()){
			return ;
		}
		
		try {
			// get(key) may load the user just to find its name key. If that fails, the name entry
			// stays and only the id entry is dropped.
			User user=this.get(key);
			idByName.remove(""+user.getOwner()+"_"+user.getUsername());
		} catch (Exception e) {}
		cache.remove(key);
	}

	/**
	 * 返回命中数量
	 */
	public long getCacheHits() {
		return cache.getCacheHits();
	}
	
	/**
	 * 返回未中数量
	 */
	public long getCacheMisses() {
		return cache.getCacheMisses();
	}

	/**
	 * 返回缓冲的当前大小
	 */
	public int getSize() {
		return cache.getSize();
	}

	/**
	 * 设置最大缓冲存储数量
	 * @param maxSize
	 */
	public void setMaxSize(int maxSize) {
		this.cache.setMaxSize(maxSize);
	}
	public int getMaxSize() {
		return this.cache.getMaxSize();
	}
	

	/**
	 * 返回缓冲的存储数目
	 */
	public int getNumElements() {
		return this.cache.getNumElements();
	}

	public void clear() {
		cache.clear();
		// Both maps are emptied together so that no name key is left pointing at an id the main
		// cache no longer holds.
		idByName.clear();
	}

	/**
	 * 是否启用缓冲
	 */
	public boolean isEnabled() {
		// Always returns true here, so the database-only branches in the methods above are never
		// taken.
		return true;
	}
	
}
