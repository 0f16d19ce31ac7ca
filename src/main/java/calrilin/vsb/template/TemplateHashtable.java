/*
 * A Hashtable of template names to TemplateStruct objects with typed put and get overloads that
 * return TemplateStruct instead of Object, plus a method listing every stored name.
 */
package calrilin.vsb.template;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TemplateHashtable extends Hashtable
{
    /**
     * 重写put方法，对象类型为TemplateStruct
     * @param templateName
     * @param t
     * @return
     */
    public TemplateStruct put(String templateName, TemplateStruct t)
    {
        // Returns the entry this key replaced, or null when the key was new.
        Object obj = super.put(templateName, t);
        TemplateStruct ts = null;
        if (obj != null)
        {
            ts = (TemplateStruct)obj;
        }
        return ts;
    }
    
    /**
     * 重写get方法与put匹配
     * @param templateName
     * @return
     */
    public TemplateStruct get(String templateName)
    {
        // Returns null when no template has this name.
        Object obj = super.get(templateName);
        TemplateStruct ts = null;
        if (obj != null)
        {
            ts = (TemplateStruct)obj;
        }
        return ts;
    }
    
    /**
     * 返回所有存在模板Id列表
     * @return
     */
    public Vector getTemplateNames()
    {
        Enumeration enu = null;
        Vector v = null;
        // Returns null, not an empty Vector, when the table holds no entries; the order of names
        // follows Hashtable iteration.
        enu = this.keys();
        while (enu.hasMoreElements()) 
        {
            Object obj = enu.nextElement();
            if (obj != null)
            {
                if (v == null)
                    v = new Vector();
                v.add(obj);
            }
        }
        return v;
    }
    
    public static void main(String[] args) 
    {
        new TemplateHashtable();
    }
}
