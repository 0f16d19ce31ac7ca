/*
 * Holds one request's input parameters as a Hashtable. init stores the request and copies in every
 * entry of the request attribute "elementparaname". The typed getters then read values by name
 * through toString, and they fall back to a default rather than throw.
 */
package calrilin.wbst.com;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class ActionInData extends Hashtable {
    protected HttpServletRequest request;

    public void init(HttpServletRequest request) {
        this.request = request;

        // When this attribute is absent, no entries are added, and any entries already in the
        // table are kept.
        Hashtable elementPara = (Hashtable)request.getAttribute("elementparaname");

        if (elementPara != null) {
            for (Enumeration e = elementPara.keys(); e.hasMoreElements(); ) {
                String key = (String)e.nextElement();
                Object value = elementPara.get(key);
                put(key, value);
            }
        }
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public String getString(String name) {
        Object obj = get(name);
        if (obj == null) {
            return null;
        }

        return obj.toString();
    }

    public int getInt(String name) {
        int ret = 0;

        Object obj = get(name);

        try {
            // A missing key leaves obj null, so toString throws and the catch yields 0; "12abc" or
            // " 12" also give 0, since nothing is trimmed.
            ret = Integer.parseInt(obj.toString());
        } catch (Exception ex) {
            ret = 0;
        }

        return ret;
    }

    public long getLong(String name) {
        long ret = 0;

        Object obj = get(name);

        try {
            // Same fallback as getInt, but "3000000000" parses here even though it overflows int.
            ret = Long.parseLong(obj.toString());
        } catch (Exception ex) {
            ret = 0;
        }

        return ret;
    }

    public float getFloat(String name) {
        float ret = 0.0f;

        Object obj = get(name);

        try {
            ret = Float.parseFloat(obj.toString());
        } catch (Exception ex) {
            ret = 0.0f;
        }

        return ret;
    }

    public double getDouble(String name) {
        double ret = 0.0d;

        Object obj = get(name);

        try {
            ret = Double.parseDouble(obj.toString());
        } catch (Exception ex) {
            ret = 0.0d;
        }

        return ret;
    }

    public boolean getBoolean(String name) {
        boolean ret = true;

        Object obj = get(name);

        if (obj == null) {
            ret = false;
        } else {
            // Only "true" in any letter case gives true, so "yes" or "1" read as false.
            ret = Boolean.valueOf(obj.toString()).booleanValue();
        }

        return ret;
    }

    public char getChar(String name) {
        char ret = 'c';

        Object obj = get(name);

        // An absent or empty value yields a space; "abc" yields 'a'.
        if (obj == null || obj.toString().length() == 0) {
            ret = ' ';
        } else {
            ret = obj.toString().charAt(0);
        }

        return ret;
    }

    public Object getObj(String name) {
        return get(name);
    }
}
