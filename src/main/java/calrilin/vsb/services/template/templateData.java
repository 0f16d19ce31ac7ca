/*
 * A Hashtable that receives values handed over through the HTTP session and keeps them for
 * repeated reads. Each getter first looks for a session attribute of that name; if found, it
 * copies the value into this table and removes it from the session. Later calls for the same name
 * therefore fall back to the table copy. init must run before any getter, because every getter
 * uses request without a null check. Typed getters convert through toString and fall back to a
 * fixed default when the value is missing or cannot be parsed.
 */
package calrilin.vsb.services.template;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 参数类,主要用来调取参数
 */

public class templateData extends Hashtable {

    /** HttpServletRequest,用来获取值 */
    protected HttpServletRequest request;

    /**
     初始化参数
     @param request 参数值所在的request object
     */
    public void init(HttpServletRequest request){
        // Only stores the request; every later getter reads its session, so this must be called
        // once per request before use.
        this.request = request;
    }

    /**
     获取对象
     @param name String
     @return Object
     */
    public Object getObj(String name){
        // A value in the session wins over an older table entry with the same name, and moving it
        // here means the session copy is read only once.
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            // No session value: the previously moved copy, or null if the name was never seen.
            obj = this.get(name);
        }
        return obj;
    }

    /**
     获取String
     @param name String
     @return String
     */
    public String getString(String name){
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        // A name found in neither place gives null rather than an exception.
        if (obj==null){
            return null;
        }
        return obj.toString();
    }

    /**
     获取int
     @param name String
     @return int
     */
    public int getInt(String name){
        int ret = 0;
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        try{
            // A missing value makes obj null, so toString throws and the catch returns 0; "abc"
            // also gives 0, while "42" gives 42.
            ret = Integer.parseInt(obj.toString());
        }catch(Exception e){
            ret = 0;
        }
        return ret;
    }

    /**
     获取long
     @param name String
     @return long
     */
    public long getLong(String name){
        long ret = 0;
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        try{
            ret = Long.parseLong(obj.toString());
        }catch(Exception e){
            ret = 0;
        }
        return ret;
    }

    /**
     获取float
     @param name String
     @return float
     */
    public float getFloat(String name){
        float ret = 0f;
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        try{
            ret = Float.parseFloat(obj.toString());
        }catch(Exception e){
            ret = 0f;
        }
        return ret;
    }

    /**
     获取double
     @param name String
     @return double
     */
    public double getDouble(String name){
        double ret = 0d;
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        try{
            ret = Double.parseDouble(obj.toString());
        }catch(Exception e){
            ret = 0d;
        }
        return ret;
    }

    /**
     获取boolean
     @param name String
     @return boolean
     */
    public boolean getBoolean(String name){
        // The initial true is always overwritten: a missing value gives false, and anything else
        // gives true only for "true" in any letter case.
        boolean ret = true;
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        if (obj==null){
            ret = false;
        }else{
            ret = Boolean.valueOf(obj.toString()).booleanValue();
        }
        return ret;
    }

    /**
     获取char
     @param name String
     @return char
     */
    public char getChar(String name){
        // The initial 'c' is never returned: an empty or missing value gives a space, otherwise
        // the first character, so "yes" gives 'y'.
        char ret = 'c';
        Object obj = request.getSession().getAttribute(name);
        if (obj!=null){
            this.put(name,obj);
            request.getSession().removeAttribute(name);
        }else{
            obj = this.get(name);
        }
        if (obj==null || obj.toString().length()==0){
            ret = ' ';
        }else{
            ret = obj.toString().charAt(0);
        }
        return ret;
    }



}
