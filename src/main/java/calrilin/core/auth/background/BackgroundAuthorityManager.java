/*
 * Singleton entry point for back-end authorization. Each resource type maps, through a shared
 * static ResTypeMap, to an AuthorityCache, and that cache's ResAuthority entries are built by
 * reflection on demand. Every set, add, remove and query call goes through getResAuthority. That
 * method finds the type's cache and, on a miss, invokes init(resNode) on a new instance of the
 * configured class and stores the result. Effective authority ORs a user's own bits with the bits
 * of the user's groups. The four-argument lookups climb to parent nodes while the result is zero,
 * and when authobstruct is set they stop at nodes that carry any grant. The type map must be
 * initialised, through getInstance or an init overload, before any other instance method is
 * called.
 */
package calrilin.core.auth.background;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.QuickSort;
import calrilin.core.authorization.Exception.AuthCacheNotFoundException;
import calrilin.core.authorization.Exception.ResClassNotFoundException;
import calrilin.core.authorization.Exception.ResNodeNotFoundException;
import calrilin.core.backup.Com;
import calrilin.core.config.ConfigService;
import calrilin.core.user.GroupManager;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

/**
 * 授权管理类主类，该类为后台所有授权动作的入口类。
 */

public class BackgroundAuthorityManager {

	/**
	 * Shared by all callers. getInstance("DEBUG") switches it on, but that call never switches it
	 * off.
	 */
	private static boolean debug=false;
	/**
	 * 定义单一instance
	 */
	private static volatile BackgroundAuthorityManager instance = null;
	/**
	 * 授权继承模式
	 */
	private static boolean authpierce = true;
	/**
	 * 权限继承阻断，当结点授权时，上层的授权将不再影响本层。
	 */
	private static boolean authobstruct = false;
	/**
	 * 资源类型映射
	 */

	private static ResTypeMap resTypeMap;

	/**
	 * 单例同步用的类对象缓存
	 */
	static Class backgroundAuthorityManagerClass;

	/**
	 * 受保护的构造方法,singleton pattern
	 */
	protected BackgroundAuthorityManager() {
	}

	/**
	 * 该静态方法用来设置debug标志，如果设置为true那么manager运行的时候会打印出跟踪信息。
	 *
	 * @param e boolean
	 * @return boolean
	 */
	public static boolean setDebug(boolean e) {
		// Returns the previous flag so a caller can restore it afterwards.
		boolean previous = debug;
		debug = e;
		return previous;
	}

	public static boolean getDebug() {
		return debug;
	}

	/**
	 * 得到AuthorityManager的instance
	 *
	 * @param opt String
	 * @return AuthorityManager
	 */
	public static BackgroundAuthorityManager getInstance(String opt) {
		// The match ignores case and surrounding whitespace, and a null opt throws
		// NullPointerException. Any other value leaves debug as it was instead of clearing it.
		if (opt.trim().toUpperCase().equals("DEBUG"))
			debug = true;
		return getInstance();
	}

	/**
	 * 得到AuthorityManager的instance
	 *
	 * @return AuthorityManager
	 */
	public static BackgroundAuthorityManager getInstance()
	 {
		if (debug)
			System.out.println("AuthorityManager.getInstance......");
		// Double-checked lazy creation. The unsynchronized null test avoids locking once the
		// instance exists. The volatile field and the second test inside the lock ensure that only
		// one instance is created and initialised. The lock is this class's Class object, looked
		// up by name once and then cached.
		if (instance == null) {
			Class c;
			if (backgroundAuthorityManagerClass == null) {
				c = classForName("calrilin.core.auth.background.BackgroundAuthorityManager");
				backgroundAuthorityManagerClass = c;
			} else {
				c = backgroundAuthorityManagerClass;
			}
			synchronized (c) {
				if (instance == null) {
					BackgroundAuthorityManager m = new BackgroundAuthorityManager();
					// init() runs before the instance is published, so no caller sees an instance
					// whose type map has not been set up.
					m.init();
					instance = m;
				}
			}
		}
		return instance;
	}
	/**
	 * 初始化对象,传入资源类型列表
	 *
	 */
	public BackgroundAuthorityManager init(Vector[] vectorList) {
		// Each init overload reassigns the static resTypeMap to whatever the ResTypeMap
		// singleton's init returns, which affects every user of this class.
		resTypeMap = ResTypeMap.getInstance().init(vectorList);
		return this;
	}

	/**
	 * 初始化对象,传入授权资源类型(IOC)HashMap
	 */
	public BackgroundAuthorityManager init(ResTypeMap typeMap) {
		resTypeMap = ResTypeMap.getInstance().init(typeMap);
		return this;
	}

	/**
	 * 初始化对象(IOC)
	 */
	public BackgroundAuthorityManager init() {
		resTypeMap = ResTypeMap.getInstance().init();
		return this;
	}

	/**
	 * 增加资源类型
	 *
	 * @param resType String
	 * @param className String 资源Namespace类名
	 * @return ResTypeMap
	 */
	public ResTypeMap addType(String resType, String className) {
		// Delegates to the shared map; the cacheSize and lifeTime overloads below pass those
		// values through unchanged.
		return resTypeMap.add(resType, className);
	}

	public ResTypeMap addType(String resType, String className, int cacheSize) {
		return resTypeMap.add(resType, className, cacheSize);
	}

	public ResTypeMap addType(String ResType, String className, int cacheSize,
			long lifeTime) {
		return resTypeMap.add(ResType, className, cacheSize, lifeTime);
	}

	/**
	 * 增加多个资源类型
	 *
	 * @param values Vector[][]{{ResType, className}[,{ResType2, cacheSize}][,{ResType3, cacheSize,lifeTime}]..........}
	 * @return ResTypeMap
	 */
	public ResTypeMap addType(Vector[] values) {
		return resTypeMap.add(values);
	}

	/**
	 * 删除资源类型
	 *
	 * @param resType String
	 * @return ResTypeMap
	 */
	public ResTypeMap removeType(String resType) throws Exception {
		return resTypeMap.remove(resType);
	}

	/**
	 * 设置资源和授权位
	 *
	 * @param resType String
	 * @param resNode Object
	 * @param userid long
	 * @param authority long
	 * @throws Exception
	 */
	public long setUserAuthority(String resType, Object resNode, long userid,
			long authority) throws AuthCacheNotFoundException, Exception {
		// The boolean marks whether the id is a group (true) or a user (false). The set, add and
		// remove methods for users and groups differ only in this flag.
		return getResAuthority(resType, resNode).setAuthority(userid,
				authority, false);
	}

	// group

	public long setGroupAuthority(String resType, Object resNode, long groupid,
			long authority) throws AuthCacheNotFoundException, Exception {
		return getResAuthority(resType, resNode).setAuthority(groupid,
				authority, true);
	}

	public long addUserAuthority(String resType, Object resNode, long userid,
			long authority) throws AuthCacheNotFoundException, Exception {
		return getResAuthority(resType, resNode).addAuthority(userid,
				authority, false);
	}

	public long addGroupAuthority(String resType, Object resNode, long groupid,
			long authority) throws ResNodeNotFoundException,
			AuthCacheNotFoundException, Exception {
		return getResAuthority(resType, resNode).addAuthority(groupid,
				authority, true);
	}
	/**
	 * The parent comes from the node's ResAuthority, and a null result ends the upward walks in
	 * the four-argument lookups.
	 */
	public Object getParent(String resType, Object resNode)
			throws ResNodeNotFoundException, AuthCacheNotFoundException,
			Exception {
		return getResAuthority(resType, resNode).getParent();
	}
	public long removeUserAuthority(String resType, Object resNode,
			long userid, long authority) throws AuthCacheNotFoundException,
			Exception {
		return getResAuthority(resType, resNode).removeAuthority(userid,
				authority, false);
	}

	public long removeUser(String resType, Object resNode, long userid)
			throws AuthCacheNotFoundException, Exception {
		// Passes -1 as the mask; in two's complement it has all 64 bits set, so every authority
		// bit is selected for this user.
		return this.removeUserAuthority(resType, resNode, userid, -1);
	}

	public long removeGroupAuthority(String resType, Object resNode,
			long groupid, long authority) throws AuthCacheNotFoundException,
			Exception {
		return getResAuthority(resType, resNode).removeAuthority(groupid,
				authority, true);
	}

	public long removeGroup(String resType, Object resNode, long groupid)
			throws AuthCacheNotFoundException, Exception {
		// Same as removeUser: -1 selects every bit for this group.
		return this.removeGroupAuthority(resType, resNode, groupid, -1);
	}
	/**
	 * 删除整个资源和授权
	 *
	 * @param resType String
	 * @param resNode Object
	 * @throws AuthCacheNotFoundException
	 * @throws ResNodeNotFoundException
	 */
	public void removeResAuthority(String resType, Object resNode)
			throws AuthCacheNotFoundException, ResNodeNotFoundException,
			Exception {
		// Throws ResNodeNotFoundException if the node has no cached entry; unlike getResAuthority,
		// it never builds one.
		AuthorityCache authCache = getAuthorityCache(resType);
		authCache.remove(resNode);
	}

	public long getAuthority(String resType, Object resNode, long userid)
			throws Exception {
		// Union of the user's own bits and the bits of each group the user belongs to, taken on
		// this node only and without parent nodes. Example: a user mask of 0b0001 with group masks
		// 0b0100 and 0b0010 gives 0b0111.
		long authority = 0;
		// 取得用户组认证权限,再与用户的本身的权限进行或计算
		long[] groups = GroupManager.getInstance().getUserGroups(userid);

		authority |= getUserAuthority(resType, resNode, userid);
		for (int i = 0; i < groups.length; i++) {
			authority |= getGroupAuthority(resType, resNode, groups[i]);
		}

		return authority;
	}

	/**
	 * 获得某结点的授权（包括用户存取模式和用户组存取模式）
	 * @param resType String
	 * @param resNode Object
	 * @param userid long
	 * @return long 直到authority != 0 为止权限取
	 * @throws Exception
	 */
	public long getAuthority(String resType, Object resNode, long userid,long fullpopedom)
			throws Exception {
		// Climbs toward the root until some node yields a non-zero union; fullpopedom is only
		// passed along and never read. Example: if the node gives 0 and its parent gives 0b0011,
		// the result is 0b0011.
		long authority = 0;
		// 取得用户组认证权限,再与用户的本身的权限进行或计算
		authority = getAuthority(resType, resNode, userid);
		// With authobstruct on, a node that has any user or group entry stops the climb and
		// returns 0, even when this user gets nothing there.
		if (authobstruct&&authority==0) {
			ResAuthority rauth=this.getResAuthority(resType, resNode);
			if((rauth.getGroupNums()+rauth.getUserNums())>0) {
				return authority;
			}
		}
		// The parent is looked up even when authority is already non-zero; only the recursion is
		// skipped in that case.
		resNode=this.getParent(resType,resNode);
		if (resNode!=null&&authority == 0) {
			authority = getAuthority(resType, resNode, userid,fullpopedom);
		}
		return authority;
	}

	public long getGroupAuthority(String resType, Object resNode, long groupid,long fullpopedom) throws Exception{
		// Like the user variant, but it first ORs the bits, on this node, of every group that
		// addAllParent places in the table for groupid. It climbs to parent nodes only if that
		// union is zero.
		long authority = 0;
		// 取得组及其所有上级组的权限,进行或计算
		Hashtable hash=new Hashtable();
		GroupManager.getInstance().getGroupCache().addAllParent(groupid,hash);

		Enumeration enu=hash.elements();
		while(enu.hasMoreElements()) {
			// Values in the table must be Long; any other type throws ClassCastException here.
			long group=((Long)enu.nextElement()).longValue();
			authority=authority|getGroupAuthority(resType,resNode,group);
		}
		if (authority != 0) {
			// Non-zero bits here end the search without consulting parent nodes or the obstruction
			// rule.
			return authority;
		}
		if (authobstruct) {
			ResAuthority rauth=this.getResAuthority(resType, resNode);
			if((rauth.getGroupNums()+rauth.getUserNums())>0) {
				return authority;
			}
		}
		resNode=this.getParent(resType,resNode);
		if (resNode!=null) {
			authority = getGroupAuthority(resType, resNode, groupid,fullpopedom);
		}
		return authority;
	}

	/**
	 * 获取用户的授权
	 *
	 * @param resType String
	 * @param resNode Object
	 * @param userid long
	 * @return long
	 * @throws AuthCacheNotFoundException
	 * @throws GroupNotFoundException
	 * @throws UserNotFoundException
	 * @throws Exception
	 */
	public long getUserAuthority(String resType, Object resNode, long userid)
			throws AuthCacheNotFoundException, GroupNotFoundException,
			UserNotFoundException, Exception {
		// Reads direct entries only, with no group bits and no parent nodes, and it may build the
		// node's entry as a side effect.
		return getResAuthority(resType, resNode).getAuthority(userid, false);
	}

	public long getGroupAuthority(String resType, Object resNode, long groupid)
			throws AuthCacheNotFoundException, GroupNotFoundException,
			UserNotFoundException, Exception {
		return getResAuthority(resType, resNode).getAuthority(groupid, true);
	}

	/**
	 * 是否有权限
	 *
	 * @param resType String
	 * @param resNode Object
	 * @return boolean
	 * @throws AuthCacheNotFoundException
	 * @throws Exception
	 */
	public boolean isSetResAuthority(String resType, Object resNode)
			throws AuthCacheNotFoundException, Exception {
		// Delegates to the entry's hasAuthority(); calling it also creates and caches the entry if
		// it is absent.
		return getResAuthority(resType, resNode).hasAuthority();
	}

	/**
	 * 用户是否有权限
	 *
	 * @param resType String
	 * @param resNode Object
	 * @param userid long
	 * @param authority long
	 * @return boolean
	 * @throws AuthCacheNotFoundException
	 * @throws GroupNotFoundException
	 * @throws UserNotFoundException
	 * @throws Exception
	 */
	public boolean userhasAuthority(String resType, Object resNode,
			long userid, long authority) throws AuthCacheNotFoundException,
			GroupNotFoundException, UserNotFoundException, Exception {
		// Checks only the user's direct entry on this node, not group bits or parent bits;
		// getAuthority gives the combined value.
		return getResAuthority(resType, resNode).hasAuthority(userid,
				authority, false);
	}

	public boolean grouphasAuthority(String resType, Object resNode,
			long groupid, long authority) throws AuthCacheNotFoundException,
			GroupNotFoundException, UserNotFoundException, Exception {
		return getResAuthority(resType, resNode).hasAuthority(groupid,
				authority, true);
	}

	/**
	 * 获取资源能存取的Cache,如果不存在则建立
	 *
	 * @param resType String
	 * @param resNode Object
	 * @return ResAuthority
	 * @throws AuthCacheNotFoundException
	 */
	public ResAuthority getResAuthority(String resType, Object resNode)
			throws AuthCacheNotFoundException, Exception {

	    // Builds lazily on a miss: the node is wrapped in a one-element Vector, init is invoked
	    // reflectively on a fresh instance of the type's class, and the result is cached. The
	    // parameter type comes from resNode.getClass(), so init must declare exactly that runtime
	    // class, for example String for a String node.
	    AuthorityCache authCache = getAuthorityCache(resType);
        ResAuthority resAuthority;
        try {
          resAuthority = authCache.get(resNode);
        } catch (ResNodeNotFoundException rnfe) {
          //取得授权
          Vector vec=new Vector(1);
          vec.add(resNode);
          resAuthority=(ResAuthority)execute(authCache.getClassName(),"init",vec);
          authCache.add(resNode,resAuthority);
        }
        return resAuthority;
	}

	/**
	 * Creates a new instance through the no-argument constructor, finds a public method whose
	 * parameter types equal the runtime classes of the values, and invokes it. Every checked
	 * reflection failure is rethrown as an unchecked exception. For an exception thrown by the
	 * invoked method, the RuntimeException wraps that method's own exception. A null value throws
	 * NullPointerException while the type array is being built.
	 */
	public static Object execute(String className,String methodName,Vector parametersValue) {
	  try {
	   //1.得到类对象
	   Class cls = Class.forName(className);
	   Class[] parasType=new Class[parametersValue.size()];
	   Object[] parasValue=new Object[parametersValue.size()];
	   for (int i=0;i < parametersValue.size();i++) {
		try {
	    parasValue[i]=parametersValue.get(i);
	    parasType[i]=parasValue[i].getClass();
	    Com.println(""+parasType[i].getName());
		 } catch (ArrayIndexOutOfBoundsException aiobE) {
		 }
	   }
	   try {
		Object classInstance=cls.newInstance();
		try {
		//2.得到要调用的方法
		Method mt = cls.getMethod (methodName, parasType);
		try {
		  String retType = mt.getReturnType().getName();
		  Com.println("return type is:"+retType);
		 //3.执行这个方法
		  return mt.invoke(classInstance,parasValue);
		} catch (IllegalAccessException iae) {
		  throw new RuntimeException(iae);
		} catch (IllegalArgumentException iae) {
		  throw new RuntimeException(iae);
		} catch (InvocationTargetException iae) {
		  throw new RuntimeException(iae.getTargetException());
		}
		} catch (NoSuchMethodException nsme) {
		 throw new RuntimeException(nsme);
	    } catch (SecurityException se) {
	     throw new RuntimeException(se);
	    }
	   } catch (InstantiationException InsE ) {
		throw new RuntimeException(InsE);
	   } catch (IllegalAccessException  IAE) {
		throw new RuntimeException(IAE);
	   }
	  } catch (ClassNotFoundException cnfE) {
	   throw new RuntimeException(cnfE);
	  }
	}


	/**
	 * 私有方法,获取资源Cache,如果不存在异常
	 *
	 * @param resType String
	 * @return AuthorityCache
	 * @throws AuthCacheNotFoundException
	 */
	private AuthorityCache getAuthorityCache(String resType) throws
			AuthCacheNotFoundException {

		// A type not registered in the map is reported as AuthCacheNotFoundException instead of
		// being returned as null.
		AuthorityCache resAuthCache = resTypeMap.get(
				resType);
		if (resAuthCache == null) {
			throw new AuthCacheNotFoundException("AuthorityCache不存在，resType=" +
					resType);
		}
		else {
			return resAuthCache;
		}
	}

	/**
	 * Throws ResClassNotFoundException for a null or blank class name. An unregistered resType
	 * makes resTypeMap.get return null, and the chained getClassName call then throws
	 * NullPointerException.
	 */
	private String getResClassName(String resType) throws
			ResClassNotFoundException{
		String resNodeClassName=resTypeMap.get(resType).getClassName();
		if (resNodeClassName!=null&&resNodeClassName.trim().length()>0) {
			return resNodeClassName;
		} else {
			throw new ResClassNotFoundException();
		}
	}

	/**
	 * 获得所有有权限的用户
	 *
	 * @throws AuthCacheNotFoundException
	 * @param resType String
	 * @param resNode String
	 * @return Vector
	 * @throws Exception
	 */
	public Vector getUsers(String resType, String resNode) throws Exception,
			AuthCacheNotFoundException {
		// Copies the entry's user keys, which must be Long, into a Vector and returns them sorted
		// with LongComparable.
		ResAuthority resauth = getResAuthority(resType, resNode);
		Enumeration users = resauth.getUsers();
		Vector userVector = new Vector();
		while (users.hasMoreElements()) {
			Long userKey = (Long) users.nextElement();
			userVector.add(userKey);
		}
		userVector = vectorQuitSort(userVector, new LongComparable());
		return userVector;
	}

	/**
	 * 获得所有有权限的用户组
	 *
	 * @param resType String
	 * @param resNode String
	 * @return Vector
	 * @throws Exception
	 * @throws AuthCacheNotFoundException
	 */
	public Vector getGroups(String resType, String resNode) throws Exception,
			AuthCacheNotFoundException {
		// Same as getUsers, but over the group keys.
		ResAuthority resauth = getResAuthority(resType, resNode);
		Enumeration groups = resauth.getGroups();
		Vector groupVector = new Vector();
		while (groups.hasMoreElements()) {
			Long groupKey = (Long) groups.nextElement();
			groupVector.add(groupKey);
		}
		groupVector = vectorQuitSort(groupVector, new LongComparable());
		return groupVector;
	}

	/**
	 * 一个 Vector[Object] 转换为 比较 long 值的 Vector
	 *
	 * @param vector Vector
	 * @param cmp calrilin.core.Comparable
	 * @return Vector
	 */
	public static Vector vectorQuitSort(Vector vector, calrilin.core.Comparable cmp) {
		// Sorts a copy: the array from toArray is sorted in place and converted back by
		// Com.arraryToVector, so the caller's Vector keeps its original order.
		Object[] objArray = vector.toArray();
		QuickSort f = new QuickSort();
		f.sort(objArray, cmp);
		vector = Com.arraryToVector(objArray);
		return vector;
	}

	public void onDeleteUser(String resType,long userid)  throws Exception, AuthCacheNotFoundException {
	  // Invokes delUser on a fresh instance of the type's class, then empties the whole cache so
	  // that every entry is rebuilt from that class on its next lookup.
	  AuthorityCache authCache = getAuthorityCache(resType);
      //取得授权
      Vector vec=new Vector(1);
      // The id is passed as a Long, so delUser must declare a Long parameter.
      vec.add(Long.valueOf(""+userid));
      execute(authCache.getClassName(),"delUser",vec);
	  authCache.clear();
	}

	public void onDeleteGroup(String resType,long groupid) throws Exception {
	  // Group counterpart: calls delGroup(Long) and clears the cache the same way.
	  AuthorityCache authCache = getAuthorityCache(resType);
      //取得授权
      Vector vec=new Vector(1);
      vec.add(Long.valueOf(""+groupid));
      execute(authCache.getClassName(),"delGroup",vec);
      authCache.clear();
	}

	public void onDeleteUser(long userid) throws Exception {
	  // Applies the per-type deletion to every registered type, and the keys must be Strings. An
	  // exception from one type stops the loop, leaving the later types untouched.
	  Enumeration keys=resTypeMap.keys();
	  while (keys.hasMoreElements()) {
	    String key=(String)keys.nextElement();
	    this.onDeleteUser(key,userid);
	  }
	}
	/**
	 * Same walk over every registered type, for a group.
	 */
	public void onDeleteGroup(long groupid) throws Exception {
	  Enumeration keys=resTypeMap.keys();
	  while (keys.hasMoreElements()) {
	    String key=(String)keys.nextElement();
	    this.onDeleteGroup(key,groupid);
	  }
	}
	/**
	 * 测试使用
	 */
	public static void main(String[] args) {
	    // Test driver: a configuration failure is ignored, then one xmlRes type is registered and
	    // user and group masks on node top are set, added and partly removed.
	    try {
	      ConfigService.get().init("f:\\demo\\webberconf");
	    } catch (Exception e) {
        }


		BackgroundAuthorityManager am = BackgroundAuthorityManager.getInstance();
		String f = "fileRes";
		String d = "dataBaseRes";
		String x = "xmlRes";


		am.addType(x,"calrilin.core.authorization.XmlResAuthority");
		String nodeName = "top";

		try {
			am.setUserAuthority(x, nodeName, 1, 1);

			am.addUserAuthority(x, nodeName, 1, 1);
			am.addGroupAuthority(x, nodeName, 1, 7);

			am.addUserAuthority(x, nodeName, 2, 2);
			am.addGroupAuthority(x, nodeName, 2, 4);

			am.addUserAuthority(x, nodeName, 3, 8);
			am.addGroupAuthority(x, nodeName, 3, 15);

			am.removeGroupAuthority(x, nodeName, 1, 4);
			am.removeGroupAuthority(x, nodeName, 3, 7);

		} catch (AuthCacheNotFoundException acnf) {
			acnf.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean isAuthobstruct() {
		return authobstruct;
	}

	public static boolean isAuthpierce() {
		return authpierce;
	}

	/**
	 * Takes effect for all callers at once, since the flag is static and is read on each
	 * parent-walking lookup.
	 */
	public static void setAuthobstruct(boolean authobstruct) {
		BackgroundAuthorityManager.authobstruct = authobstruct;
	}

	public static void setAuthpierce(boolean authpierce) {
		BackgroundAuthorityManager.authpierce = authpierce;
	}

	public static boolean isDEBUG() {
		return debug;
	}

	/**
	 * Same effect as setDebug, but the old value is not returned.
	 */
	public static void setDEBUG(boolean debugflag) {
		BackgroundAuthorityManager.debug = debugflag;
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError with the original as its cause, so
	 * getInstance need not declare a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return (java.lang.Class.forName
					(className));
		}
		catch (java.lang.ClassNotFoundException e) {
			throw (NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}


}
