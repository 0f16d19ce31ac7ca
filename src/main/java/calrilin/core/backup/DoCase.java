/*
 * Holds one case of a switch: an id, a name and the list of backup entries it runs. analyse trims
 * the name and resolves the list through the Bakcom reached via mySwitch, so mySwitch and its
 * Backup's links must be set first.
 */
package calrilin.core.backup;

import java.util.Vector;

public class DoCase  {

	
	String id = "";
	String name = "";
	Vector exe = null ;
	DoSwitch mySwitch = null; 

	// 返回下标元素的名称。
	public String exe(int i){
		return (String)exe.get(i);
	}
	
	// 返回整个 vectors。
	public Vector exe(){
		return exe;
	}

	public DoCase init(String id){
		if (id == null){
			this.id = "";
		}else{
			this.id =id;			
		}
		exe = new Vector();
		return this;
	}
	
	public boolean setName(String name){
		if(name == null){
			this.name = "";
		}else{
			this.name = name;
		}
		return true;
	}
	
	public String getName(){
		return name;
	}
	
	public String getId(){
		return id;
	}
	
	public Vector getExe(){
		return exe;
	}
	
	public int addexe(String dobakid){
		if (exe == null){
			exe = new Vector();
		}
	    exe.add(dobakid);
	    return exe.size();
	}

	public int getexeNum(){
		// Returns -1 for a list never created, which sets it apart from an empty list (0).
		if ( exe != null)
	    	return exe.size();
		else
			return -1;
	}

	protected void analyseName(){
		name = name.trim();
	}
	
	protected Vector analyseExe(){
		mySwitch.myBackup.parents.parents.bakcom.analyseVec(exe ,mySwitch.myBackup.parents.linkclasses);
	    for(int i =0 ;i < exe.size(); i++){
	    	String tmp = (String)exe.get(i);
	    	if (tmp != null && !tmp.trim().equals("")  ){
		    	// 如果 exe 集合不规范，没有上级链时，添加上 当前backup级。
			    if ( ! (tmp.indexOf(".") > 0 ) ) {
			    	tmp = mySwitch.myBackup.parents.id  + "." + tmp;
			    	exe.set(i,tmp);
		            Com.println("_____llll_______" + (String)exe.get(i));
			    }
	    	}
	   	}
	    return exe;
	}
	
	public void analyse(){
		analyseName();
		analyseExe();
	}
	
	public static void main(String[] args) {
		new DoCase();
	}
	
}
