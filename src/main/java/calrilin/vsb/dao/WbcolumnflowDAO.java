/*
 * Reads and writes rows of the wbcolumnflow table, which pairs tree nodes (wbtreeid) with audit
 * flows (wbauditflowid). Single-row insert, update, delete and lookup go through the Adapter given
 * to a constructor. The bulk deletes and the flow lookup run raw SQL through BasePeer against a
 * named database. Most methods catch their exceptions and report failure by returning false, -1,
 * an empty list or a default object instead of throwing. The getBaseList overloads build paged
 * list views for a servlet request, and the shorter ones delegate to the longer ones with a fixed
 * select over the same five columns.
 */
package calrilin.vsb.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.entity.Wbcolumnflow;

public class WbcolumnflowDAO
{
    /**
     * Shared by the entity-based methods. When it is null, each of those fails inside its try and
     * returns its failure value.
     */
    private Adapter adapter=null;
    private String owner="";
    /**
     * Leaves owner as the empty string.
     */
    public WbcolumnflowDAO(Adapter adapter){
        this.adapter=adapter;
    }

    public WbcolumnflowDAO(String owner,Adapter adapter){
        this.adapter=adapter;
        this.owner=owner;
        // A null adapter is only logged here, not rejected, so the object is still built.
        if(null==adapter){
            Log.debug(this,"adapter没有建立成功！");
        }
    }
    
    /**
     * Returns true once adapter.insert completes. Any exception is printed and turned into false.
     */
    public boolean insert(Wbcolumnflow wbcolumnflow){
        try{
            Log.debug(this,"增加一条记录开始！");
            adapter.insert(wbcolumnflow);
            Log.debug(this,"成功增加一条记录结束！");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"增加记录出错！");
            return false;
        }
    }
    
    public boolean delByFlowid(String flowid,String dbname){
    	// parseInt runs before the try, so a non-numeric flowid throws NumberFormatException to
    	// the caller instead of returning false. Only failures inside executeStatement give false.
    	String sql="delete from wbcolumnflow where wbauditflowid="+Integer.parseInt(flowid);
    	try{
    		BasePeer.executeStatement(sql,dbname);
    		return true;
    	}catch(Exception ex){
    		return false;
    	}
    }

    public boolean delByTreeid(String flowid,String treeid,String dbname){
    	// Removes only the row that matches both ids. Both strings are parsed before the try, so
    	// bad numbers throw instead of returning false.
    	String sql="delete from wbcolumnflow where wbtreeid="+Integer.parseInt(treeid) +"  and wbauditflowid="+Integer.parseInt(flowid);
    	try{
    		BasePeer.executeStatement(sql,dbname);
    		return true;
    	}catch(Exception ex){
    		return false;
    	}
    }
    public boolean delByTreeid(String flowid,String[] treeid,String dbname){
    	// The result of each single delete is ignored, so the method returns true even when some
    	// deletes fail. A NumberFormatException on one element stops the loop, and the rows
    	// already deleted stay deleted.
    	for(int i=0;i<treeid.length;i++){
    		delByTreeid(flowid,treeid[i],dbname);
    	}
   		return true;
   	
    }


    public boolean del(int id){
        
        try{
            // Only the id is set on the throwaway entity handed to deleteById.
            Wbcolumnflow wbcolumnflow = new Wbcolumnflow();
            wbcolumnflow.setWbcolumnflowid(id);
            Log.debug(this,"根据编号"+id+"删除一条记录开始!");
            adapter.deleteById(wbcolumnflow);
            Log.debug(this,"根据编号"+id+"成功删除一条记录结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号"+id+"删除一条记录出错！");
            return false;
        }
    }

    public boolean del(Wbcolumnflow wbcolumnflow){
        
        try{
            Log.debug(this,"根据value对象删除记录开始!");
            adapter.deleteById(wbcolumnflow);
            Log.debug(this,"根据value对象成功删除记录结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据value对象删除记录出错！");
            return false;
        }
    }

    public boolean update(Wbcolumnflow wbcolumnflow){
        try{
            Log.debug(this,"修改一条记录开始!");
            adapter.update(wbcolumnflow);
            Log.debug(this,"修改一条记录成功结束!");
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"修改一条记录出错！");
            return false;
        }
    }
    
    public Wbcolumnflow find(int id){
        try{
            Log.debug(this,"根据编号"+id+"查找记录开始!");
            Wbcolumnflow wbcolumnflow = (Wbcolumnflow)adapter.getById(Wbcolumnflow.class,id);
            Log.debug(this,"根据编号"+id+"查找记录成功结束!");
            return  wbcolumnflow;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"根据编号"+id+"查找记录出错！");
            // On failure a fresh empty entity is returned rather than null, so callers cannot
            // detect a lookup error with a null check.
            return new Wbcolumnflow();
        }
    }
    
    public List find(){
    	List list =new ArrayList();
        try{
            Log.debug(this,"查找所有记录开始!");
            String sql ="select wbcolumnflowid,wbauditflowid,wbtreeid,owner,wbstatus  from  Wbcolumnflow ";
              // No parameters are bound, so an empty array is passed.
              Object[] obj = new Object[0];
            list = adapter.find(Wbcolumnflow.class,sql,obj);
            Log.debug(this,"查找所有记录成功结束!");
            return  list;
        }catch(Exception e){
            e.printStackTrace();
            Log.debug(this,"查找所有记录出错！");
            // This is still the empty list created above when the query fails.
            return  list;
        }
    }
    
    // Walks up the tree until a node with an audit flow is found; -1 if none
    public int findColumnFlowid(int treeid,String dbname){
    	// Example: tree node 7 has no row here, wbtree gives 3 as its parent, and node 3 maps to
    	// flow 12. The first query comes back empty, the second yields 3, and the recursive call
    	// returns 12. When several rows match, the first one wins. Any exception yields -1.
    	String sql="select wbauditflowid  from wbcolumnflow  where wbtreeid="+treeid;
    	try{
    		Vector v=BasePeer.executeQuery(sql,dbname);
    		if(v.size()>0){
    			Record r=(Record)v.elementAt(0);
    			return r.getValue(1).asInt();
    		}else{
    			String temp="select  wbtreefid from wbtree where wbtreeid="+treeid;
    			Vector vt=BasePeer.executeQuery(temp,dbname);
    			if(vt.size()>0){
    				Record rs=(Record) vt.elementAt(0);
    				return findColumnFlowid(rs.getValue(1).asInt(),dbname);
    			}else{
    				return -1;
    			}
    		}
    	}catch(Exception ex){
    		return -1;
    	}
    }
    
    public BaseList getBaseList(HttpServletRequest request,String sql,String formname,int count,String dbname){
        BaseList baselist =new BaseList();
        
        try{
            baselist.setDbName(dbname);
            baselist.setFormName(formname);
            // If InitList throws, the trace is printed and the list is returned with only its
            // database and form names set.
            baselist.InitList(request,sql,count);
        }catch(Exception e){
            e.printStackTrace();
        }
        return baselist;
    }
    
    public BaseList getBaseList(HttpServletRequest request,String formname,int count,String dbname){
        
        BaseList baselist= new BaseList();
        try{
            String sql = "select  wbcolumnflowid,wbauditflowid,wbtreeid,owner,wbstatus  from  wbcolumnflow";
            // Delegates with a select over all five columns and no filter.
            baselist=getBaseList(request,sql,formname,count,dbname);
        }catch(Exception e){
            e.printStackTrace();
        }
        return baselist;
    }
    
    public BaseList getBaseList(HttpServletRequest request,String formname,String sql,String[] dispname,String[] dispwith,int count,String dbname){
        BaseList baselist =new BaseList();
        baselist.setFormName(formname);
        baselist.setFormName(formname);
        baselist.setDbName(dbname);
        try{
            // Display names and widths go straight to InitList. A failure is printed and the
            // partly set list is returned.
            baselist.InitList(request,sql,dispname,dispwith,count);            
        }catch(Exception e){
            e.printStackTrace();
        }
        return baselist;
    }
    
    public BaseList getBaseList(HttpServletRequest request,String formname, String[] dispname,String[] dispwith,int count,String dbname){
        BaseList baselist= new BaseList();
        String sql="select wbcolumnflowid,wbauditflowid,wbtreeid,owner,wbstatus  from  wbcolumnflow";
        baselist=getBaseList(request,formname ,sql ,dispname ,dispwith ,count,dbname);      
        return baselist;
    }    
}
