/*
 * Picks the entry list that a Backup's switch node runs. The switch value is resolved through
 * Bakcom until no class expression remains, and each case and the default list are analysed.
 * analyse then stores in exe either the matching case's list or, when no case matches, the default
 * list. myBackup must be set before analyse, or before a duplicate case is added, because both
 * follow its parent links.
 */
package calrilin.core.backup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// switch 是 Java 的保留字，所以不用作 变量名。
public class DoSwitch {

	
	// 保存的本节点的switch属性。
	String doswitch = "";
	Hashtable cases = null;
	/**
	 * Fallback that getCase returns for a blank switch value; it is created without init, so its
	 * own list is null.
	 */
	DoCase docase = null;
	Vector exe = null;
	Vector dodefault = null;
	
	// Backup的 节点引用。
	Backup myBackup = null;

	public DoSwitch init(String Value){
		if (Value == null){
			doswitch = "";
		}else{
		    doswitch = Value;			
		}
		cases = new Hashtable();
		docase = new DoCase();
		exe = new Vector();
		dodefault = new Vector();
		return this;
	}

	public DoCase addcase(String caseid){
		DoCase tmp = new DoCase();
		if (caseid != null){
			tmp = tmp.init(caseid);
		    if ( cases.put(caseid ,tmp) != null ){
		    	System.out.println("警告：case id 有重复值！ backups id=" + this.myBackup.parents.id + 
		    	                   "  backup id=" + this.myBackup.id + "  case id=" + caseid );
		    }
		    tmp.mySwitch = new DoSwitch();
		    tmp.mySwitch = this;
		}
		return tmp;
	}
	
	public int addcase(String caseid ,DoCase casev){
		if (cases.put(caseid ,casev) != null ){
			System.out.println("警告：case id 有重复值！ backups id=" + this.myBackup.parents.id + 
            "  backup id=" + this.myBackup.id + "  case id=" + caseid );
		}
	    return cases.size();
	}
	
	public DoCase getCase(String id){
		 return (DoCase)cases.get(id);
	}
	
    /**
     * A blank switch value returns docase; otherwise the case with that id, or null if none
     * matches.
     */
    public DoCase getCase(){
		if ( doswitch == null || doswitch.trim().equals("")) 
	        return docase; 
        else
           return (DoCase)cases.get(doswitch);
	}
	
	public int casenum(){
	    return cases.size();
    }
	
    public int exenum(){
	    return exe.size();
    }
    
	public Vector getexe(String id){
	    // Throws NullPointerException when no case has this id.
	    return ((DoCase)cases.get(id)).getExe();
	}
	
	public Vector getexe(){
		Vector doexes= new Vector();
		if  (! (doswitch == null || doswitch.trim().equals("") ) ){
		    doexes = getexe(doswitch);				
		} 
		return doexes;
	}
	
	// 处理switch的值属性。 用于处理 &xxx.xxx& 属性值替换问题。
    public void analyseDoswitch(){
	    doswitch = myBackup.parents.parents.bakcom.exeClass(doswitch,myBackup.parents.linkclasses);
	    if (Com.isClass(doswitch)){
                // Repeats while the resolved value is still a class expression.
                analyseDoswitch();
    	    }
	}

    protected Vector analyseDefault(){
		return myBackup.parents.parents.bakcom.analyseVec(dodefault,myBackup.parents.linkclasses);
	}
    
	protected void analyseCases(){
        int caseNum = cases.size();
        if (caseNum > 0){
        	Enumeration caseNodes = cases.elements();
        	while ( caseNodes.hasMoreElements()){
        		DoCase docase = (DoCase)caseNodes.nextElement();
        		docase.analyse();
        	}
        }
    }
    
    public void analyse(){
        analyseDoswitch();
        analyseCases();
        analyseDefault();
        // A blank switch value makes getCase return docase, not null, so exe becomes the empty
        // list from getexe() and the default list is not used.
        if ((docase = getCase()) == null ){
       		exe = dodefault;
        }else{
        	exe = getexe();
        }
    }
	
	public static void main(String[] args) {
		new DoSwitch();
	}
	
}
