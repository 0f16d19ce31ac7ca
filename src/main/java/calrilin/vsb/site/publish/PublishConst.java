/*
 * Constants for publishing: integer tags for the directory domains a path can be resolved against,
 * the matching directory-name strings, and two further codes, VIRTUAL and PHYSICAL. LinkPara
 * passes PUBLISH to VsbUrl when it rewrites a page's published URL.
 */
package calrilin.vsb.site.publish;

/**
 * 发布时用到的全局常量定义
 */
public class PublishConst
{
    //Domian Tag
    /**系统主目录(替换"/SYSTEM")*/
    public static final    int SYSTEM = 1;
    /**站点网基目录(替换"/OWNERS")*/
    public static final    int OWNERS = 2;
    /**站点主目录(替换"/OWNER/")*/
    public static final    int OWNER  = 3;
    /**站点WEB工程目录(替换"/WEBPRJ")*/
    public static final    int WEBPRJ = 4;
    /**站点WEB信息目录(替换"/WEBINFO")*/
    public static final    int WEBINFO= 5;
    /**模板目录(替换"/WEBINFO/TEMPLATE")*/
    public static final    int TEMPLATE = 6;
    /**临时文件目录(替换"/TEMP")*/
    public static final    int TEMP   = 7;
    /**元素文件目录(替换"/ELEMENT")*/
    public static final    int ELEMENT= 8;
    /**在线图形库目录(替换"/IMAGES")*/
    public static final    int IMGLIB = 9;
    /**发布目录(替换"/PUBLISH")*/
    public static final    int PUBLISH= 10;
    /**附件数据目录(替换"/ATTACH")*/
    public static final    int ATTACH = 11;
    
    //Domian name 
    public static final    String NAME_OWNERS = "_owners";
    /**
     * Directory names per domain. NAME_PUBLIC has no integer tag, and SYSTEM and OWNER have no
     * name here.
     */
    public static final    String NAME_WEBPRJ = "_webprj";
    public static final    String NAME_WEBINFO= "_webinfo";
    public static final    String NAME_TEMPLATE= "_template";
    public static final    String NAME_TEMP   = "_temp";
    public static final    String NAME_ELEMENT= "_element";
    public static final    String NAME_PUBLIC = "_public";
    public static final    String NAME_PUBLISH= "_publish";
    public static final    String NAME_IMGLIB = "_imglib";
    public static final    String NAME_ATTACH = "_attach";
    
    /**
     * These reuse the values 1 and 2 of SYSTEM and OWNERS, so what a value means depends on which
     * set the caller expects.
     */
    public static final    int VIRTUAL = 1;
    public static final    int PHYSICAL = 2;
    
    
    public PublishConst(){
    }
    
    /**
     * Only constructs an instance and does nothing else.
     */
    public static void main(String[] args){
        PublishConst pub = new PublishConst();
    }
    
}
