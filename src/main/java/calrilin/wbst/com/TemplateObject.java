/*
 * Holds a template's fields with package access, and has no setters. The string getters replace
 * null with "" and store it back, so later direct reads of the field also see "".
 */
package calrilin.wbst.com;

public class TemplateObject
{
	int templateid=0;
	String type="";	
	String name="";
	String action="";
	String layout="";
	String desc="";
	String preview="";
	public TemplateObject()  { 
	}

	public int getTemplateid() {return templateid;}
	/**
	 * Unlike the other string getters, this one returns the type as stored, even if it is null.
	 */
	public String getType() {return type;}
	public String getName() {
		if(name==null) name="";
		return name;
	}
	public String getAction() {
		if(action==null) action="";
		return action;
	}
	public String getLayout() {
		if(layout==null) layout="";
		return layout;
	}
	public String getDesc() {
		if(desc==null) desc="";
		return desc;
	}
	public String getPreview() {
		if(preview==null) preview="";
		return preview;
	}

	public static void main(String[] args)
	{
		new TemplateObject();
	}
}
