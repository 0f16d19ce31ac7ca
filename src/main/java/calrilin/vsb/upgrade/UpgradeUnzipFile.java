/*
 * Extracts only files whose path is a layout URL stored in the wblayout table; the set is loaded
 * once in the constructor, and a failed query leaves it empty so nothing passes check.
 */
package calrilin.vsb.upgrade;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.compress.UnzipFile;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;

public class UpgradeUnzipFile 
	extends UnzipFile{
	
	HashMap allLayouts = new HashMap(1);
	
	public UpgradeUnzipFile() {
		try{
			String sql ="select wblayouturl from wblayout";
			
			Vector rs = BasePeer.executeQuery(sql,"vsb");

	    if(rs.size()>0){
    		allLayouts=new HashMap(rs.size());
	    	for(int i=0;i<rs.size();i++){
	    		Record rcrd=(Record)rs.elementAt(i);
	    		allLayouts.put(rcrd.getValue(1).asString(),"true");
	    	}
	    }
		}catch(Exception ex){}
	}
	
	public boolean check(String entry) {
		if(entry.startsWith("backup/")){
			// Cutting six characters keeps the slash: backup/a/b.jsp is looked up as /a/b.jsp.
			entry = entry.substring(6);
		}
		String fileCheck	= (String)allLayouts.get(entry);
		if(fileCheck!=null && fileCheck.equals("true")){
			System.out.println("复制文件"+entry);
			return true;
		}
		return false;
  }
}
