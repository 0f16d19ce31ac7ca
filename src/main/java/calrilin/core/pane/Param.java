package calrilin.core.pane;

/**
 * <p>
 * 类型名称： Pane配置中的参数 。
 * </p>
 * <p>
 * 类型说明：存放page配置文件中的param标记和application.xml中的param标记 <br>
 * 类型为request、session或normal，未指定时为normal。
 * </p>
 * 
 */
public class Param {
	
	private String name;
	private String value;
	private String type;
	
	/**
	 * param的请求参数的类型
	 */
	public static final String PARAM_TYPE_REQUEST = "request";
	/**
	 * param的session参数的类型
	 */
	public static final String PARAM_TYPE_SESSION = "session";
	/**
	 * param的普通参数的类型
	 */
	public static final String PARAM_TYPE_NORMAL = "normal";
	
	/**
	 * 构造函数
	 * @param name 名称
	 * @param value 值
	 * @param type 类型
	 */
	public Param(String name,String value,String type){
		this.name = name;
		this.value = value;
		// The constructor goes through setType so that a null type still gets the default.
		setType(type);
	}
	
	/**
	 * 设置名称
	 * @param name 名称
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * 设置值
	 * @param value 值
	 */
	public void setValue(String value){
		this.value = value;
	}
	
	/**
	 * 设置类型
	 * @param type 类型
	 */
	public void setType(String type){
		// Null becomes normal. Any other value is stored as given and is not checked against the
		// three constants.
		if (type == null){
			this.type = PARAM_TYPE_NORMAL;
		}else{
			this.type = type;
		}
	}
	
	/**
	 * 读取名称
	 * @return 名称
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * 读取值
	 * @return 值
	 */
	public String getValue(){
		return value;
	}
	
	/**
	 * 读取类型
	 * @return 类型
	 */
	public String getType(){
		return type;
	}
}
