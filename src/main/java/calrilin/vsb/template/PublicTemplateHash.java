/*
 * Hashtable of PublicTemplateAttrib values keyed by template name. Typed put and get cast the
 * stored object, and getTemplateNames returns the keys sorted by Com.sortArray.
 */
package calrilin.vsb.template;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.backup.Com;

/**
 * 模板HashMap:
 * public PublicTemplateAttrib put(String,PublicTemplateAttrib)
 * public PublicTemplateAttrib get(String)
 *
 */
public class PublicTemplateHash extends Hashtable {
	
	public PublicTemplateAttrib put(String templateName, PublicTemplateAttrib t) {
		PublicTemplateAttrib ts=null;
		// Returns the value previously stored under that name, or null if there was none.
		Object obj=super.put(templateName,t);
		if(obj!=null) ts=(PublicTemplateAttrib)obj;
		return ts;
	}
	public PublicTemplateAttrib get(String templateName) {
		PublicTemplateAttrib ts=null;
		Object obj=super.get(templateName);
		if(obj!=null) ts=(PublicTemplateAttrib)obj;
		return ts;
	}
	
	public String[] getTemplateNames(){
		Enumeration enu=null;
		Vector v=null;
		enu=keys();
		while(enu.hasMoreElements()){
			Object obj=enu.nextElement();
			if(obj!=null){
				// The Vector is created lazily, so an empty table yields a zero-length array
				// rather than null.
				if(v==null) v=new Vector();
				v.add(obj);
			}
		}
		String[] tpsnames=new String[0];
		if(v!=null){
			tpsnames=Com.VectorToArray(v);
			Com.sortArray(tpsnames);	//给 模板排序
		}
		return tpsnames;
	}
	
	public static void main(String[] args) {
		new PublicTemplateHash();

	}

}
