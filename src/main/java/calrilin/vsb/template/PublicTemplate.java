/*
 * Wraps a single template. The constructor stores the series base path, the preview base path and
 * the template name, then init builds a PublicTemplateAttrib from them. The name, Chinese-name and
 * preview-path getters delegate to that object, and each returns null only when it is absent.
 */
package calrilin.vsb.template;

/**
 * 模板的单元：
 * 属性详见PublicTemplateAttrib类的定义
 *
 */
public class PublicTemplate {
	String templateBasePath=null;	//系列所有模板相对运行的路径(上下文根下的路径)
	String tplpreBasePath=null;		//系列所有模板预览图片的物理存放路径(磁盘)
	
	String templateName=null;		//模板名称
	String templatePath=null;		//模板的物理存放路径(磁盘)
	
	PublicTemplateAttrib ptar=null;	//模板属性的封装
	/**
	 * @param templateBasePath
	 * @param tplpreBasePath
	 * @param templateName
	 */
	public PublicTemplate(String templateBasePath,String tplpreBasePath,String templateName) {
		this.templateBasePath=templateBasePath;
		this.tplpreBasePath=tplpreBasePath;
		this.templateName=templateName;
		// init must run last because it reads the three fields set just above.
		init();
	}
	
	void init(){
		ptar=new PublicTemplateAttrib(templateBasePath,templateName,tplpreBasePath);
	}
	/**
	 * @return
	 * 返回中文名
	 */
	public String gettemplateCName() {
		String s=null;		
		if(ptar!=null){
			s= ptar.getTemplateCName();
		}
		return s;
	}
	/**
	 * @return
	 * 返回模板名称
	 */
	public String getTemplateName() {
		String s=null;		
		if(ptar!=null){
			s= ptar.getTemplateName();
		}
		return s;
	}
	
	/**
	 * @return
	 * 返回预览路径
	 */
	public String getPreviewPath(){
		String s=null;		
		if(ptar!=null){
			s= ptar.getPreviewPath();
		}
		return s;
	}
	/**
	 * @return
	 * 返回属性类对象
	 */
	public PublicTemplateAttrib getTemplateAttr(){
		return ptar;
	}
	
	public static void main(String[] args) {

	}
	
}
