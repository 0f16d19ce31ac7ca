/*
 * Resolves class expressions in the backup configuration into values and runs the reflective calls
 * they stand for. exeClass and doMethod turn an expression into a DoClass id, look it up through
 * mybak and execute it. DoClass.execute calls back into exeBackup, which resolves the class name,
 * arguments and method name the same way before invoking by reflection, so one expression can
 * trigger a chain of nested calls. analyseVec and getRealPath apply this resolution to file lists
 * and paths, and lookup or reflection failures end in null or an empty string.
 */
package calrilin.core.backup;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class Bakcom{
    /**
     * Must be set before doMethod; if it is null, the lookup's NullPointerException is caught and
     * reported as a missing definition.
     */
    Bak mybak = null;
	// 返回文件列表的vector类型。
	// 如果是* 时，只有一个元素为 * 。
	public Vector analyseVec(Vector theVec , String linkClassId ){
		boolean isredo = false;
		
		String tmpStr = "";
		int filenum = theVec.size();
		for(int i= 0; i < filenum;i++){
			tmpStr = Com.analyseString((String)theVec.get(i));
			// A "*" entry anywhere replaces the whole list with the single element "*", discarding
			// entries already resolved.
			if(tmpStr.equals("*")){
				theVec.clear();
				theVec.add(0,"*");
				return theVec;
			}
			theVec.set(i,tmpStr);
			if (!((String)theVec.get(i)).equals("*")){
				theVec.set(i,exeClass((String)theVec.get(i),linkClassId));
				// 判断 返回值是不是又含有 元素变量，如果可以递规继续。
			    if( Com.isClass((String)theVec.get(i)) ){
			    	isredo = true;
			    }
			}
			// An entry holding ";" is split: its parts are appended at the end, the entry is
			// removed, and i steps back so the element now at i is processed. For example, ["a;b"]
			// becomes ["a","b"].
			if ( Com.isCovSubStr((String)theVec.get(i),";") ){
				Vector tmpVec = new Vector();
				tmpVec = Com.stringToVector((String)theVec.get(i),";");
			    if (tmpVec.size() > 0 ){
					for(int j = 0 ; j < tmpVec.size();j++){
	          	  		if( Com.isClass((String)tmpVec.get(j)) ){
	          	  			isredo = true;
	          	  		}
			      		theVec.add((String)tmpVec.get(j));
					}
				}
				theVec.remove(i);
				i = i - 1;
			}
		}
		// Another pass runs when any result still contains a class expression; it edits theVec in
		// place, so its return value is not needed.
		if(isredo){
            analyseVec(theVec,linkClassId);
		}
		return theVec;
	}
	
	/**
	 * 获得真实的路径。
	 * @param name 是路径字符串。根据此字符串的含义取用。
	 * @param path 此是绝对路径，前期系统最后分析的路径。
	 * @param linkClassId 是linkclass，链接classes的id。
	 * @return 返回字符串所表示的路径。
	 */
	public String getRealPath(String name ,String path ,String linkClassId){
	    // name在此就是 真实的路径。 --------------
		if ( !Com.isRrelativelyPath(name ) ){
		    // For a name that is not relative, a class expression is resolved and, if the result
		    // is still one, resolved again through getRealPath; a null result gives "".
		    if ( Com.isClass(name) ){
		        name = exeClass(name, linkClassId );
		        if ( name == null ) return "";
			    // 递规调用一次
			    if ( Com.isClass(name)){
			        name = getRealPath( name, path, linkClassId );
			    }
			}
			return name.trim();
		}else if (( name = Com.getRrelativelyPath(name) ).equals(""))
			return path.trim();
		else{
			if ( Com.isClass(name)) {
		        name = exeClass(name, linkClassId );
			    // 递规调用一次
			    if ( Com.isClass(name)){
			        // A result that is still a class expression is wrapped in parentheses and
			        // passed back through getRealPath with the same base path.
			        return getRealPath( "(" + name.trim() +")", path, linkClassId );
			    }
			}
			
			// Joins base and relative part with exactly one separator; with separator "/", the
			// pairs "/data/" + "/x", "/data" + "x" and "/data/" + "x" all give "/data/x".
			if (  path.endsWith(File.separator) ){
				if ( name.trim().startsWith(File.separator) ){
					name = path.substring(0,path.length() - File.separator.length() ) + name.trim();
				}else{
					name = path.trim() + name.trim();					
				}
			}else{
				if ( name.trim().startsWith(File.separator) ){
					name = path.trim() + name.trim();
				}else{
					name = path.trim() + File.separator  + name.trim();					
				}
			}
			return name.trim();
		}
	}
	
	/**
	 * 实行指定的class 从新算成一个方法调用  返回 object 对象。 根据名称获得全名称。
	 * @param classId
	 * @param linkClassesId
	 * @return
	 */
	public String doMethod(String classId,String linkClassesId){
		String classPath = "";
		classPath = Com.getAllClassId( classId,  linkClassesId);
		// A missing or empty full id gives "" without a lookup; otherwise the result is cast to
		// String, so a definition returning another type throws ClassCastException.
		if (classPath == null || classPath.equals("") || classPath == "" ){
			return "";
		}else{
			return (String)doMethod( classPath );
		}
	}
	
	/* 分析 classes 规则变量属性值。
	 @param text 是classes修饰的的 String,就是classes标签属性所修饰的字符串。
	 @param linkClassId 是linkclasses 指向的 classes的id。
	 @return 处理完毕的 classes String 信号。
	*/
	public String exeClass(String text ,String linkClassId){
		String tmp = "";
		// Text that is not a class expression passes through unchanged; a null from doMethod, for
		// a missing or failing definition, is returned as null.
		if (!Com.isClass(text))
			return text;
		
		if ((tmp = Com.getFullClassId(text , linkClassId)).equals(""))
			return tmp;
		
		tmp = (String) doMethod( tmp );
		return tmp;
	}
	
	/* 转入 classId 的class实体对象调用。
	 @param classId 为classes 的变量名称，比如 bak1.class1
	  格式，不包括 "&"之类。
	 @return 返回获得的对象
	*/
	public Object doMethod(String classId){
		Com.println("class id is:" + classId);
		DoClass tmpclass = null;
		// An exception from the lookup and a null definition both print the message and return
		// null.
		try{
			tmpclass = mybak.getclass(classId);
		}
		catch(Exception e){
			System.out.println("没有找到指定的类定义：classId=" + classId);
			return null;
		}
		
		if(tmpclass==null)
		{
			System.out.println("没有找到指定的类定义：classId=" + classId);
			return null;
		}
		Object obj=null;
		try{
			// Any exception from execute, and a null result, also yield null.
			obj = tmpclass.execute();
		}catch (Exception e){
			System.out.println("没有找到指定的类：classId=" + classId);
			return null;		
		}
		if (obj == null){
			System.out.println("没有找到指定的类：classId=" + classId);
		    return null;
		}else
		{
			return obj;
		}
	}
	
	/* 运行指定的方法，返回值为对应的功能对象。 
	 @param  className  为需要行动的类名称，可以是变量名。
	 @param  methodName 为 操作类容的变量名。
	 @param  parametersValue 为 方法使用的参数值，是按照实际参数顺序，组合成为一个Vector对象。
	 @return 返回值为parameters 变量对应的返回对象。返回对象为object，有将对象的具体类型识别工作，
	   由后期的程序编写者处理。所见，所有的参数为 String类型，如果需要其他 参数，请将其String参数提交。
	*/
	public Object exeBackup(String className ,String methodName , Vector parametersValue ){
		String strClass = "java.lang.String";
		Object retobj = null;
		try {
			// 找出className的完全名称。
					
		    //--------能判断是否包含变量，存在不同层次的变量定义。 替换类名称
	        boolean nameisclass = true;
	        // Repeats until className is no longer a class expression, so one definition may name
	        // another; a result that is not a String aborts with null.
	        while ( nameisclass ){
                String tmpS  =  className;
	            if (Com.isClass(tmpS)){
                    String classId = Com.getClassId(tmpS);
                    // 为String型class，替代原来的className定义
                    if ( doMethod(classId) instanceof String ){
                	    // The definition runs a second time here: the first run only checked the
                	    // result type. A null first result ends the call with null, as any other
                	    // result that is not a String does.
                	    String tmpO  =  (String)doMethod(classId);
                	    className = tmpO;
                    }else{
                	    return retobj;
                    }
	            }else{
	                nameisclass = false;
	            }
	        }
            
			Class cls = Class.forName(className);
			// 定义 Method 所需要的  类型数组。
			Class[] parasType = new Class[parametersValue.size()]; 
			// 实参数组对象
			Object[] parasValue = new Object[parametersValue.size()];
			// 变量为 运算过的 参数分析 数值。
			for (int i = 0; i < parametersValue.size(); i++ ){
			    // 寻找 变量数值中是不是带有变量名称，考虑到变量类型 定义的递规性，所以进行递规寻找。							    					
				try{
					 // Each argument's runtime class becomes its parameter type. A String argument
					 // that is a class expression is replaced by its resolved object until it is
					 // neither, so an expression resolving to an Integer is passed as an Integer.
					 parasValue[i] = parametersValue.get(i);
					 parasType[i] = parasValue[i].getClass();
					 Com.println( "" + parasType[i].getName() );
					 boolean isclass = true;
					 while (isclass){
			    	    String paraType = parasType[i].getName();
			    	    if(paraType.trim().equals(strClass)){
                            String tmpS  =  (String)parasValue[i];
                
	          	            if (Com.isClass(tmpS)){
                                String classId = Com.getClassId(tmpS);
                      	        Object tmpO = doMethod(classId);
                      	        // A missing or failing definition for any argument aborts the
                      	        // whole call with null.
                      	        if (tmpO == null) return retobj;
                      	        parasValue[i] = tmpO;
                      	        parasType[i] = parasValue[i].getClass();
	          	            }else{
	          	                isclass = false;
	          	            }
			    	      }else {
			    	          isclass = false;
	          	        }       	
	           	    }
		       }catch(ArrayIndexOutOfBoundsException aiobE){
		       }
	        }           		
			try {
                // 进行递规的属性定义 查找。 属性只能是 String类型，否则停止。
		        boolean methodisclass = true;
                while ( methodisclass ){
                    String tmpS  =  methodName;
	                if (Com.isClass(tmpS)){
                        String classId = Com.getClassId(tmpS);
                        // 为String型class，替代原来的methodName定义
                        if ( doMethod(classId) instanceof String ){
                            Object tmpObj = doMethod(classId);
                            String tmpO = "";
                            // A second result that is null or not a String leaves methodName
                            // empty, so getMethod later fails and null is returned.
                            if (tmpObj == null || !tmpObj.getClass().getName().equalsIgnoreCase("java.lang.String")) {
	                            tmpO = "";
	                        }else{
                                tmpO  =  (String)tmpObj;
	                        }
                	            methodName = tmpO;
                        }else{
                	        return retobj;
                        }
	                }else{
	                    methodisclass = false;
	                }
		        }
			    try {
				    // Requires an accessible no-argument constructor. getMethod matches the exact
				    // runtime classes gathered above, not supertypes, and exceptions thrown inside
				    // the invoked method are swallowed as a null result.
				    Object classInstance = cls.newInstance();
					Method mt = cls.getMethod(methodName,parasType);
					try {
						String retType = mt.getReturnType().getName();
						Com.println("return type is:" + retType );
						retobj = mt.invoke(classInstance , parasValue);
					} catch (IllegalAccessException iae ) {
						return retobj;
					} catch (IllegalArgumentException iae){
						return retobj;
					} catch (InvocationTargetException iae){
						return retobj;
					}
				} catch (NoSuchMethodException nsme ){
					return retobj;
				} catch (SecurityException se){
					return retobj;
				}
			}catch (InstantiationException InsE ){
				return retobj;
			}catch (IllegalAccessException IAE){
			    return retobj;
			}
		} catch (ClassNotFoundException cnfE) {
			return retobj;
		}
        return retobj;		
	}
	
    public static void main(String[] args) {
		new Bakcom();
	}
}
