/*
 * Describes one reflective call: classname and methodname name the class and method, and domethod
 * holds the argument values, any of which may be a class expression. analyse rewrites unqualified
 * expressions to carry the id of the owning Classes. execute hands the three values to
 * Bakcom.exeBackup through parents.parents, the Bak that owns the Classes.
 */
package calrilin.core.backup;

import java.util.Vector;

public class DoClass   {

	String id = "";
	String name = "";
	String classname = "";
	String methodname = "";
	Vector doinit = null;
	Vector domethod = null;

	Classes parents = null;	
	
	// 返回属性的值。
	public Vector doinit(){
	    if (doinit == null){
	    	doinit = new Vector();
	    }
		return doinit;
	}
	
	public Vector domethod(){
		if ( domethod == null)
			domethod = new Vector();
		return domethod;
	}
	
	public void classname(String value){
		this.classname = value;
	}
	
	public void methodname(String value){
		this.methodname = value;
	}
	
	public void name(String value){
		this.name = value;
	}


	public DoClass init(String classid){
		if (classid == null){
			this.id = "";
		}else{
		    this.id = classid;			
		}
		doinit = new Vector();
		domethod = new Vector();
		return this;
	}
	
	
	// 用于出来执行操作中，如果有  上层变量，即没有 id.var 情况，则自动处理为当前classes对象的变量。
	protected void analyseDomethod(){
	
	    if (domethod == null)
	    	domethod = new Vector();
	    else{
	    	for(int i=0;i<domethod.size();i++){
		    	String item = (String)domethod.get(i);
		    	// Only expressions without a dot are qualified, so in Classes "bak1" the id
		    	// "class1" becomes bak1.class1 between two Com.classFlag markers; qualified ones
		    	// are kept.
		    	if ( Com.isClass(item) && item.indexOf(".") < 0){
		    		domethod.set(i,Com.classFlag + this.parents.id + "." + Com.getClassId(item) + Com.classFlag );
		    	}
		    }
	    }
	}	
	
	protected void analyseClassnaem(){
		String item = this.classname ;
		if ( Com.isClass(item) && item.indexOf(".") < 0){
	    	this.classname = Com.classFlag + this.parents.id + "." + Com.getClassId(item) + Com.classFlag;
	    }
	}

	protected void analyseName(){
		String item = this.name ;
		if ( Com.isClass(item) && item.indexOf(".") < 0){
	    	this.name = Com.classFlag + this.parents.id + "." + Com.getClassId(item) + Com.classFlag;
	    }
	}

	
	protected void analyseMethodname(){
		String item = this.methodname ;
		if ( Com.isClass(item) && item.indexOf(".") < 0){
	    	this.methodname = Com.classFlag + this.parents.id + "." + Com.getClassId(item) + Com.classFlag;
	    }
	}

	/**
	 * Must run after parents is set, since each step reads parents.id for the prefix.
	 */
	public void analyse(){
		analyseName();
		analyseClassnaem();
		analyseMethodname();
		analyseDomethod();
	}
	
	// 真正执行该动作的类定义。
	public Object execute(){
	    // Each element of domethod is passed as one argument, and its runtime class becomes the
	    // parameter type.
	    return  parents.parents.bakcom.exeBackup( classname,methodname, domethod );
	}
	
	public static void main(String[] args) {
		new DoClass();
	}
	
}
