/*
 * Integer codes for run modes and for resource-library resource types, compared against fields
 * such as the mode that BaseContent.getUrl tests.
 */
package calrilin.wbst.com;

/**
 * 程序各运行模式及资源类型常量
 */
public class Const {
	public static final int PARSE_MODE = 0;
    public static final int CONFIG_MODE = 1;
    /*标记为2的模式既用于预览，也用于动态发布 */
    public static final int RELEASE_DYNAMIC_MODE=2;
    /**
     * Shares the value 2 with RELEASE_DYNAMIC_MODE, so a mode of 2 cannot tell the two apart.
     */
    public static final int PREVIEW_MODE = 2;
    
    public static final int EDIT_MODE = 5;
    public static final int RUN_DYNAMIC_MODE = 8;
    public static final int RUN_STATIC_MODE = 10;
    public static final int STYLE_MODE = 11;
    //资源库资源类型
    public static final int RESOURCE_NEWS = 0;
    public static final int RESOURCE_IMAGE = 1;
    public static final int RESOURCE_URL = 2;
    public static final int RESOURCE_ANNO = 3;
    public static final int RESOURCE_MESSAGE = 4;
    public static final int RESOURCE_DOWNLOAD = 5;
}
