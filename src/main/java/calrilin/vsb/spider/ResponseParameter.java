/*
 * Result holder filled by getServerResponseMethod: a code (NOT_CHANGED by default, CHANGED when
 * Content-Disposition gave a file name, REDIRECT after 301 or 302) and a location whose meaning
 * follows the code.
 */
package calrilin.vsb.spider;

/**
 * 指定网页请求的处理结果
 */
public class ResponseParameter {
	//三种结果，服务器返回结果值
    public static final int NOT_CHANGED = 0;
    public static final int CHANGED = 1;
    public static final int REDIRECT = 2;
	
    int retCode = NOT_CHANGED;//保存服务器返回的结果值
    String localtion = null;//如果跳转就保存跳到的下一个URL地址

    public ResponseParameter() {
    }

	//得到结果
    public int getRetCode() {
        return retCode;
    }

	//设置结果
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }
}
