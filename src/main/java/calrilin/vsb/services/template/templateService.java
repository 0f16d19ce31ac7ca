/*
 * Renders a template resource into the current response by including it through a
 * RequestDispatcher, and passes values to it by storing them as session attributes. A caller runs
 * init first, then sets the file name and optionally the path, stores values with the set
 * overloads, and finally calls show. The templateData getters later move those session values into
 * their own table and clear them from the session. Failures are not thrown: show returns an error
 * message, and null means the include succeeded.
 */
package calrilin.vsb.services.template;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class templateService {

    /**
     * The HTTP request variables for this thread of execution.
     */
    protected HttpServletRequest request;
    /**
     * The HTTP response object for this thread of execution.
     */
    protected HttpServletResponse response;

    /** 模板文件名 */
    String templateName;

    /**模板路径*/
    String templatePath = "/template/";

    /**
     * 初始化函数
     * @param request The HTTP request object for this thread of execution.
     * @param response The HTTP response object for this thread of execution.
     */
    public void init(HttpServletRequest request, HttpServletResponse response){
        // Both objects are used unguarded by show and the set methods, so nothing works before
        // this call.
        this.request = request;
        this.response = response;
    }

    /**
     * 设置模板文件名
     * @param file String 模板文件名
     */
    public void setTemplateFile(String file){
        // A null file name throws here; surrounding spaces are dropped so they do not become part
        // of the dispatcher path.
        this.templateName = file.trim();
    }

    /**
     * 设置模板文件路径
     * @param path String 模板文件路径
     */
    public void setTemplatePath(String path){
        // Blank or null input keeps the current path, which defaults to "/template/".
        if (path==null || path.trim().equals("")){
            return;
        }
        // Normalises to a leading and a trailing slash, so "tpl" becomes "/tpl" and then "/tpl/",
        // ready for the file name to be appended.
        if (!path.startsWith("/")){
            path = "/"+path.trim();
        }
        if (!path.endsWith("/")){
            path = path.trim()+"/";
        }
        this.templatePath = path;
    }

    /**
     * 内部include模板
     * @return String 错误信息
     */
    private String includeTemplate(){
        String mess = null;
        // The full path is the path followed by the file name, for example "/template/" plus
        // "list.jsp".
        RequestDispatcher dispatcher = this.request.getRequestDispatcher(templatePath+this.templateName);
        // The servlet API returns null when no dispatcher can be built for the path, so this
        // becomes an error message instead of a NullPointerException.
        if (dispatcher==null){
            mess = " can not get dispatcher with path "+templatePath+this.templateName;
        }else{
            try{

                // include writes the template output into the current response and keeps control
                // here, so the caller can still write after it.
                dispatcher.include(this.request, this.response);
            }catch (ServletException e){
                // Only the exception message is kept; the caller sees a non-null string and no
                // stack trace.
                mess = e.getLocalizedMessage();
            } catch (IOException e) {
                mess = e.getLocalizedMessage();
            }
        }
        return mess;
    }

    /**
     * 显示模板
     * @return String 错误信息
     */
    public String show(){
        return this.includeTemplate();
    }

    /**
     * 显示模板
     * @param templateFilePath String
     * @return String
     */
    public String show(String templateFilePath){
        String mess = null;
        // Unlike show(), the given path is used exactly as passed and ignores templatePath and
        // templateName.
        RequestDispatcher dispatcher = this.request.getRequestDispatcher(templateFilePath);
        if (dispatcher==null){
            mess = " can not get dispatcher with path "+templateFilePath;
        }else{
            try{

                dispatcher.include(this.request, this.response);
            }catch (ServletException e){
                mess = e.getLocalizedMessage();
            } catch (IOException e) {
                mess = e.getLocalizedMessage();
            }
        }
        return mess;
    }

    /**
     * 设置参数
     * @param name String 参数名
     * @param value Object 参数值
     */
    public void set(String name, Object value){
        // A null value is ignored rather than removing an attribute, so an earlier value stays in
        // the session.
        if (name!=null && value != null){
            this.request.getSession().setAttribute(name,value);
        }
    }

    /**
     * 设置参数int
     * @param name String 参数名
     * @param value int 参数值
     */
    public void set(String name, int value){
        if (name!=null){
            // Primitives are stored as their string form, which the templateData parse getters
            // turn back into numbers, for example 5 becomes "5".
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

    /**
     * 设置参数long
     * @param name String 参数名
     * @param value long 参数值
     */
    public void set(String name, long value){
        if (name!=null){
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

    /**
     * 设置参数float
     * @param name String 参数名
     * @param value float 参数值
     */
    public void set(String name, float value){
        if (name!=null){
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

    /**
     * 设置参数double
     * @param name String 参数名
     * @param value double 参数值
     */
    public void set(String name, double value){
        if (name!=null){
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

    /**
     * 设置参数boolean
     * @param name String 参数名
     * @param value boolean 参数值
     */
    public void set(String name, boolean value){
        if (name!=null){
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

    /**
     * 设置参数char
     * @param name String 参数名
     * @param value char 参数值
     */
    public void set(String name, char value){
        if (name!=null){
            String val = String.valueOf(value);
            this.request.getSession().setAttribute(name,val);
        }
    }

}
