/*
 * Wraps a ResourceBundle chosen by base name and a locale built from two strings, with lookups
 * that mostly return defaults instead of throwing. The two- and three-argument constructors load
 * the bundle at once; the one-argument constructor leaves it unloaded until doAction is called,
 * and until then every getter treats the bundle as missing.
 */
package calrilin.vsb.site.file;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

public class BindProperty {

    protected Locale m_locale = null;

    protected ResourceBundle m_bundle = null;

    protected String m_className = "";

    protected String m_levelOne = "";

    protected String m_levelTwo = "";

    public BindProperty(String className) {
        m_className = className;
        m_levelOne = "";
        m_levelTwo = "";
    }

    public BindProperty(String className, String levelOne, String levelTwo) {
        m_className = className;
        m_levelOne = levelOne;
        m_levelTwo = levelTwo;
        doAction();
    }

    public BindProperty(String className, String levelOne) {
        m_className = className;
        m_levelOne = levelOne;
        m_levelTwo = "";
        doAction();
    }

    /**
     * The bundle stays null until doAction has run with a non-empty class name.
     */
    protected boolean isValid() {
        if (m_bundle == null)
            return false;
        else
            return true;
    }

    public void doAction() {
        if (m_className == null || m_className.equals(""))
            return;
        if (m_levelOne == null)
            m_levelOne = "";
        if (m_levelTwo == null)
            m_levelTwo = "";
        // levelOne becomes the language and levelTwo the country, so a levelOne of "3" with no
        // levelTwo asks for locale "3" with no country; a bundle that cannot be found makes
        // getBundle throw, and that is not caught here.
        m_locale = new Locale(m_levelOne, m_levelTwo);
        m_bundle = ResourceBundle.getBundle(m_className, m_locale);
    }

    public String getString(String propertyName) {
        if (!isValid())
            return "";
        String ret = "";
        try {
            ret = m_bundle.getString(propertyName);
            return ret;
        }
        catch (Exception e) {
            // A failed lookup retries with the empty key, so the bundle's entry for "" acts as the
            // default; if that is missing too, the exception reaches the caller.
            return m_bundle.getString("");
        }
    }

    public String getStringLowerCase(String propertyName) {
        if (!isValid())
            return "";
        String ret = "";
        try {
            // Only the lower-cased key is tried; a miss prints the stack trace and returns an
            // empty string.
            ret = m_bundle.getString(propertyName.toLowerCase());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getStringUpperCase(String propertyName) {
        if (!isValid())
            return "";
        String ret = "";
        try {
            ret = m_bundle.getString(propertyName.toUpperCase());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String[] getStringArray(String propertyName) {
        // Returns null both when no bundle is loaded and when the lookup fails.
        if (!isValid())
            return null;
        String[] ret = null;
        try {
            ret = m_bundle.getStringArray(propertyName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public java.util.Enumeration getKeys() {
        if (!isValid())
            return null;
        Enumeration ret = null;
        try {
            ret = m_bundle.getKeys();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void main(String[] args) {
        BindProperty bind = new BindProperty(
                "calrilin.vsb.site.design.FileIcons", "3");
        System.out.println(bind.getString(""));
    }
}
