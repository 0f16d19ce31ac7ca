/*
 * Keeps one process-wide registry that maps each owner key to its own bounded, access-ordered
 * IPLinkedHashMap, created on first request and dropped by reset. getInstance builds the single
 * instance with double-checked locking on a Class object loaded by name. The constructor replaces
 * the static map, so building another instance discards every owner's tracker.
 */
package calrilin.vsb.site.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>标题: IPCount.java </p>
 * <p>描述: 统计IP单位时间内的相同IP段的统计类</p>
 */
public class IPCount  {
  static HashMap ownersIP=null;
  private static IPCount instance = null;
  public static int MAX_CHECK_IP=500;

  public IPCount() {
    ownersIP=new HashMap();
  }

  public synchronized IPLinkedHashMap getLinkedOwnerIP(String owner){
    IPLinkedHashMap ips=(IPLinkedHashMap)ownersIP.get(owner);
    if(ips==null){
	  // With access order on, reads refresh an entry, and after each put removeEldestEntry drops
	  // the least recently used IP once size exceeds MAX_CHECK_IP, so the 501st distinct IP evicts
	  // the oldest.
	  ips=new IPLinkedHashMap(10,0.75f,true,owner){
          public boolean removeEldestEntry(Map.Entry eldest)
          {
             return size() > MAX_CHECK_IP;//最大记录数
          }
      };
	  ownersIP.put(owner,ips);
    }
    return ips;
  }

  public synchronized void reset(String owner){
    ownersIP.remove(owner);
  }

  public static IPCount getInstance() {
     if (instance == null) {
       synchronized (ipCountClass != null ? ipCountClass : (ipCountClass = classForName("calrilin.vsb.site.statistic.IPCount"))) {
        if (instance == null)
            instance = new IPCount();
       }
     }
     return instance;
   }
   static Class ipCountClass;

   static Class classForName(String className) {
  try{
      try
    {
         return Class.forName(className);
     } catch (ClassNotFoundException e)
    {
         throw new NoClassDefFoundError().initCause(e);
     }
  }catch(Throwable t){
   throw sneakyThrow(t);}
 }
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T  {throw (T) thrown;}


}
