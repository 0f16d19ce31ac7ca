/*
 * Caches the text marks of one tree node, read through WbtreemarkDAO for a given database, owner
 * and tree id. The constructor loads the stored rows into two in-memory maps, one each for mark
 * types 0 and 1, and getMark answers from them. getValue, Update and del go to the DAO instead;
 * Update also refreshes the cache after a successful save, but del leaves it as it was.
 */
package calrilin.vsb.column.columnmark;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import calrilin.vsb.dao.WbtreemarkDAO;
import calrilin.vsb.entity.Wbtreemark;

public class ColumnMarkManager
{
    String dbname;
    String owner;
    String treeid;
    /**
     * Slots 0 and 1 hold the maps for types 0 and 1, keyed by Integer index; null until init
     * finishes.
     */
    HashMap[] marks = null;
        
    public void init()
    {
        HashMap[] tempmarks = new HashMap[2];
        tempmarks[0] = new HashMap();                        
        tempmarks[1] = new HashMap();                
        List list = WbtreemarkDAO.getValue(dbname,owner,treeid);
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            Wbtreemark cm = (Wbtreemark)iterator.next();
            // Rows of any other type are skipped; a repeated index within one type keeps the last
            // row read.
            if(cm.getWbtype() == 0)
            {
                tempmarks[0].put(new Integer(cm.getWbindex()), cm.getWbcontent());
            }
            else if(cm.getWbtype() == 1)
            {
                tempmarks[1].put(new Integer(cm.getWbindex()), cm.getWbcontent());
            }            
        }
        // Assigned only after the loop, so an exception from the DAO leaves the previous cache in
        // place.
        marks = tempmarks;
    }
    
    public ColumnMarkManager(String dbname,String owner,String treeid)
    {
        this.dbname = dbname;
        this.owner = owner;
        this.treeid =treeid;
        init();
    }    
    
    public void del()
    {
        WbtreemarkDAO.delByTreeId(dbname,owner,treeid);
    }
    public boolean Update(String typestr,String indexstr,String content)
    {        
        // Non-numeric strings throw NumberFormatException before anything is saved.
        int type = Integer.parseInt(typestr);
        int index = Integer.parseInt(indexstr);
        
        Wbtreemark cm =WbtreemarkDAO.getValue(dbname,owner,treeid,typestr,indexstr);
        cm.setOwner(Integer.parseInt(owner));
        cm.setWbtreeid(Integer.parseInt(treeid));
        cm.setWbindex(index);
        cm.setWbtype(type);
        cm.setWbcontent(content);
        if(!WbtreemarkDAO.save(dbname,cm))
        {
            return false;
        }
        // The cache changes only after a successful save; type 2, for example, is saved but never
        // cached.
        if(type>=0&&type<=1)
            marks[type].put(new Integer(index), content);
        return true;
    }

    public Wbtreemark getValue(int type,int index)
    {
        return WbtreemarkDAO.getValue(dbname,owner,treeid,Integer.toString(type),Integer.toString(index));    	
    }
    
    /**
     * 取缓存的标记内容，类型只支持0和1，找不到时返回默认值
     */
    public String getMark(int type,int index,String defaultvalue)
    {
        if(type>=0&&type<=1)
        {
            String value = (String)marks[type].get(new Integer(index));
            if(value==null)
                return defaultvalue;
            else
                return value;
        }
        else
        {
            return defaultvalue;
        }
    }    
}
