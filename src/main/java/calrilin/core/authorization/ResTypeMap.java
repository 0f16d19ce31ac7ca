/*
 * Holds one process-wide table from resource type names to AuthorityCache objects, each built from
 * a Cache with a given capacity and expiry plus a class name. getInstance creates the shared
 * instance lazily with double-checked locking and runs init, which must come before add or get
 * because it creates the table. All add overloads funnel into add(Vector[]), which fills in
 * missing or non-positive settings from static defaults read at call time.
 */
package calrilin.core.authorization;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.cache.Cache;

/**
 * <b>功能描述:</b><br>
 * 该类存放类型和资源权限表的映射表<br>
 * 这是一个单例(singleton)<br>
 *
 */
public class ResTypeMap {

	/**
	 * 默认Cache的最大值，防止溢出。
	 */
	private static int defaultCacheSize = 512*1024;

	/**
	 * 默认Cache项多久后自动失效时间，默认值为6小时。（21600000毫秒）
	 */
	private static long defaultFailTime = 21600000;

	/**
	 * Static and shared by all callers; getInstance(boolean) overwrites it for everyone.
	 */
	private static boolean debug = false;

	// 单例
	private static volatile ResTypeMap instance = null;

	/**
	 * 定义不同类型的资源权限Cache的地址映射表，<br>
	 * key-该类型的ResType;<br>
	 * value-该类型的AuthorityCache<br>
	 */
	private Hashtable types;

	/**
	 * 构造函数
	 */
	protected ResTypeMap() {
	}

	/*===============================创建对象===================================*/
	/**
	 * 获得单例实例.
	 *
	 * @param isdebug 是否调试
	 * @return ResTypeMap
	 */
	public static ResTypeMap getInstance(boolean isdebug) { //debug测试用
		debug = isdebug;
		return ResTypeMap.getInstance();
	}

	public static ResTypeMap getInstance() {
		if (debug) {
			System.out.println("ResTypeMap.getInstance......");
		}
		// The volatile read lets the fast path skip locking once the instance exists; the second
		// check under the lock stops two threads from each creating one.
		if (instance == null) {
			// The monitor is the Class object looked up by name and kept in resTypeMapClass.
			Class cls = resTypeMapClass != null ? resTypeMapClass :
			    (resTypeMapClass = classForName(
			        "calrilin.core.authorization.ResTypeMap"));
			synchronized (cls) {
				if (instance == null) {
					instance = new ResTypeMap().init();
				}
			}
		}
		return instance;
	}

	static Class resTypeMapClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked NoClassDefFoundError that carries the original
			// cause.
			throw (Error)
			 new NoClassDefFoundError().initCause(e) ;
		}
	}



	public ResTypeMap init(Vector[] v) {
		return init().add(v);
	}

	public ResTypeMap init(ResTypeMap typeMap) {
		return init().mergeFrom(typeMap);
	}

	public ResTypeMap init() {
		// A new table each time, so calling init on the shared instance, directly or through the
		// other init overloads, erases every registered type.
		types = new Hashtable();
		return this;
	}

	/**
	 * 增加该类型的Cache配置,此时Cache容量与Cache项延时时间均为默认值
	 *
	 * @param typeName String 资源类型名
	 * @param className String 类名
	 */
	public ResTypeMap add(String typeName, String className) {
		// -1 is non-positive, so add(Vector[]) substitutes the default.
		return add(typeName, className, -1);
	}

	/**
	 * 增加该类型的Cache配置,此时Cache项延时时间为默认值
	 *
	 * @param typeName String 资源类型名
	 * @param className String 类名
	 * @param cacheSize int ResOID对应的Cache的大小
	 */
	public ResTypeMap add(String typeName, String className, int cacheSize) {
		return add(typeName, className, cacheSize, -1L);
	}

	/**
	 * 增加该类型的Cache配置
	 *
	 * @param typeName String 资源类型名
	 * @param className String 类名
	 * @param cacheSize int ResOID对应的Cache的大小，不大于0为系统默认值
	 * @param cacheFailTime Cache的项延时多久后才能再用，不大于0为系统默认值
	 */
	public ResTypeMap add(String typeName, String className, int cacheSize, long cacheFailTime) {

		Vector[] vv = new Vector[1];
		vv[0] = new Vector();
		vv[0].add(typeName);
		vv[0].add(className);
		vv[0].add(Integer.valueOf(cacheSize));
		vv[0].add(Long.valueOf(cacheFailTime));

		return add(vv);
	}

	/**
	 * 增加该类型的Cache配置
	 *
	 * @param v Vector[] 每项依次为类型名、类名、Cache大小(Integer)、失效时间(Long)
	 */
	public ResTypeMap add(Vector[] v) {

		for (int i = 0; i < v.length; i++) {

			String typeName = "";
			String className = "";
			int cacheSize = defaultCacheSize;
			long failTime = defaultFailTime;
			int givenCacheSize = -1;
			long givenFailTime = -1L;
			int len = 0;
			// Items past the fourth are ignored, and a vector with fewer than two items matches no
			// case and is skipped.
			if ( (len = v[i].size()) > 4) {
				len = 4;
			}

			// The cases fall through from 4 to 2, so each given setting is read and then the
			// names; for example ["doc", "a.B", 0, -1] gets 524288 and 21600000.
			switch (len) {
			case 4:
				// Item 3 must be a Long and item 2 an Integer or the cast throws
				// ClassCastException; a null becomes the text null and fails parsing.
				if ( (givenFailTime = Long.parseLong((Long) v[i].get(3) + "")) > 0) {
					failTime = givenFailTime;
				} else {
					failTime = defaultFailTime;
				}
				;
			case 3:
				if ( (givenCacheSize = Integer.parseInt((Integer) v[i].get(2) + "")) > 0) {
					cacheSize = givenCacheSize;
				} else {
					cacheSize = defaultCacheSize;
				}
			case 2:
				className = (String) v[i].get(1);
				typeName = (String) v[i].get(0);

				// Null or blank names add nothing; a repeated type name replaces the earlier
				// cache.
				if (typeName != null && className != null &&
					typeName.trim().length() > 0 && className.trim().length() > 0) {
					types.put(typeName, new AuthorityCache(new Cache(cacheSize, failTime), className));
				}

				break;
			}
		}

		return this;
	}

	private ResTypeMap mergeFrom(ResTypeMap typeMap) {
		// Copies references, so both maps then share the same AuthorityCache objects.
		types.putAll(typeMap.types);
		return this;
	}

	public AuthorityCache get(String typeName) {
		return (AuthorityCache) types.get(typeName);
	}

	/**
	 * 删除缓存。
	 * @param typeName
	 */
	public ResTypeMap remove(String typeName) throws Exception{
		// An unknown type name makes the clear fail, so the error is thrown and nothing is
		// removed.
		try{
			((AuthorityCache) types.get(typeName)).clear();
		}catch(Exception e){
			throw new Exception("清除cache出错！");
		}
		types.remove(typeName);
		return this;
	}

	public int size(){
		return types.size();
	}
	public boolean isEmpty(){
		return types.isEmpty();
	}
	public Enumeration keys(){
		return types.keys();
	}
	public Enumeration elements(){
		return types.elements();
	}
	public Collection values(){
		return types.values();
	}
	public boolean contains(Object value){
		// Both contains and containsKeya test values, not keys.
		return types.contains(value);
	}
	public boolean containsKey(String key){
		return types.containsKey(key);
	}
	public boolean containsKeya (Object value){
		return types.containsValue(value);
	}



	/**
	 * 设定Cache的默认大小，返回原值。
	 * 只影响之后新增的Cache。
	 * @param size
	 */
	public static int setCacheDefautSize(int size) {
		int previousSize = getCacheDefautSize();
		defaultCacheSize = size;
		return previousSize;
	}

	public static int getCacheDefautSize() {
		return defaultCacheSize;
	}

	public static long getFailDefaultTime() {
		return defaultFailTime;
	}

	/**
	 * 设定资源Cache中Cache项的默认超时时间，返回原值。
	 * 只影响之后新增的Cache。
	 * @param failtime
	 */
	public static long setFailDefaultTime(long failtime) {
		long previousTime = getFailDefaultTime();
		defaultFailTime = failtime;
		return previousTime;
	}

	public static boolean setDebug(boolean b) {
		boolean prev = debug;
		debug = b;
		return prev;
	}

	public static boolean getDebug() {
		return debug;
	}

	/**
	 * 测试用
	 * @param args
	 */
	public static void main(String[] args) {

		// Only builds a throwaway instance; no table exists because init is not called.
		new ResTypeMap();

	}
}
