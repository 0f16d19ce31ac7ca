/*
 * Holds the DoClass definitions of one classes node, keyed by id in a Hashtable that init creates,
 * and analyse qualifies each of them. DoClass.execute reaches Bakcom through parents.parents, so
 * parents must point at the owning Bak.
 */
package calrilin.core.backup;

import java.util.Hashtable;
import java.util.Iterator;

public class Classes {
	
	String id = "";
	String name = "";
	Bak parents = null ;
	Hashtable clas = null;
	
	
	// 返回属性的值。
	public int size(){
		return clas.size();
	}
	
	
	public String id(){
		return id;
	}
	
	public String name(){
		return name;
	}
	
	// 返回指定classId的DoClass 对象。
	public DoClass doclass(String classId){
		return (DoClass)clas.get(classId);
	}
	
	// 返回指定classId的DoClass 对象。
	public DoClass getclass(String classId){
		return (DoClass)clas.get(classId);
	}
	
	// 返回 clas 变量，将其clas作为一个整体返回。
	public Hashtable doclass(){
	    return clas;
	}
	
	public void name(String value){
		this.name = value;
	}
	
	public DoClass addDoClass(String value){
		DoClass tmp = null;
		if ( value != null ){
			tmp = new DoClass();
		    tmp = tmp.init(value);
			// Hashtable rejects null keys, hence the null check; a repeated id replaces the
			// earlier definition with only a warning.
			if ( clas.put(value ,tmp) != null ){
				System.out.println("警告：classes id 有重复值！ classes id=" + this.id + " doclass id=" + value );
			}
			tmp.parents = new Classes();
			tmp.parents = this;
		}
		return tmp;
	}


	public Classes init(String classesId){
		if (classesId != null){
		    this.id = classesId;
		}
		clas = new Hashtable();
		return this;
	}
	
	// 分析DoClass 层的节点。
	protected void analyseClas(){
		int bakNum = clas.size();
		if (bakNum > 0){
			// Hashtable iteration order is unspecified, so definitions must not depend on each
			// other being analysed first.
			Iterator tmp = clas.values().iterator();
			while ( tmp.hasNext()){
			    DoClass tmpclass = (DoClass)tmp.next();
			    tmpclass.analyse();
			}
		}
	}

	// 此步骤结束本节点的分析工作。
	public void analyse(){
		analyseClas();
	}
	
	
	public static void main(String[] args) {
		new Classes();
	}
		
}
