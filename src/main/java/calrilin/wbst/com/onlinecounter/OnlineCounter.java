/*
 * Counts active HTTP sessions per ServletContext as a session listener, and separately counts
 * logged-in members per owner through addOMC and reduceOMC. Both counts live in static maps, so
 * every listener instance shares them; writes take the class lock, reads do not. Each change
 * stores a fresh Integer, and decrements never take a count below zero.
 */
package calrilin.wbst.com.onlinecounter;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class OnlineCounter implements HttpSessionListener  {
    private static HashMap sessionCounts = new HashMap();
    private static HashMap memberCounts = new HashMap();

    private static Integer getCount(ServletContext sc){
        Integer oc=(Integer)sessionCounts.get(sc);
        if(oc==null){
            return new Integer(0);
        }else{
            return oc;
        }

    }

    private static Integer updateCount(ServletContext sc,String operate) {
        // The first event for a context stores 1 whatever the operation is; the map is re-read
        // inside the lock before inserting.
        try{
            Integer oc=(Integer)sessionCounts.get(sc);
            if(oc==null){
            	synchronized(OnlineCounter.class){
                    oc=(Integer)sessionCounts.get(sc);
                    if(oc==null){
                        oc=new Integer(1);
                        sessionCounts.put(sc,oc);
                    }
                }
            }else{
            	synchronized(OnlineCounter.class){
            	oc=(Integer)sessionCounts.get(sc);
            	// Operations other than "created" or "destroyed" leave the count unchanged but
            	// still write it back.
            	if (operate.equals("created")){
            		oc=new Integer(oc.intValue()+1);
            	}else if(operate.equals("destroyed")){
            		oc=new Integer(oc.intValue()-1);
            		if (oc.intValue()<0){
            			oc=new Integer(0);
            		}
            	}
            	sessionCounts.put(sc,oc);
            	}
            }
            return oc ;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached only if something above throws, such as a null operate string on a context
        // already in the map.
        return new Integer(0);
    }

    public void sessionCreated(HttpSessionEvent httpSessionEvent) {
        try{
            updateCount(httpSessionEvent.getSession().getServletContext(),"created");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
        try{
        	updateCount(httpSessionEvent.getSession().getServletContext(),"destroyed");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getOnlineCounter(ServletContext sc) {
       return getCount(sc).toString();
    }


    public static void reduceOMC(String owner){
    	synchronized(OnlineCounter.class){
    		// An owner never added stays absent, so reducing it has no effect and its count reads
    		// "0".
    		if (memberCounts.containsKey(owner)){
    			Integer i=(Integer)memberCounts.get(owner);
    			i=new Integer(i.intValue()-1);
    			if (i.intValue()<0){
    				i=new Integer(0);
    			}
    			memberCounts.put(owner,i);
    		}
    	}
    }
    
    public static void addOMC(String owner){
    	synchronized(OnlineCounter.class){
    		if (memberCounts.containsKey(owner)){
    			Integer i=(Integer)memberCounts.get(owner);
    			i=new Integer(i.intValue()+1);
    			memberCounts.put(owner,i);
    		}else{
    			memberCounts.put(owner, new Integer(1));
    		}
    	}
    }
    
    public static String getOnlineMemberCounter(String owner) {
    	Integer i=(Integer)memberCounts.get(owner);
    	if (i==null){
    		return "0";
    	}else{
    		return i.toString();
    	}
    }
    

}
