/*
 * Integer score-type codes for login, admin additions and registration, plus a name helper and a
 * select-HTML helper that return an empty string for any argument.
 */
package calrilin.vsb.member;

public class ScoreConst
{

    public static int TPYE_LOGIN = 0;
    public static int TPYE_ADMIN_ADD = 1;
    public static int TPYE_REG = 2;
    public static String getScoreName(int scoretype)
    {
        return "";
    }
    public static String getSelectHtml(
        String[] optionvalue,
        String[] optiontext,
        String defaultValue,
        String showName,
        String className,
        String event)
    {
        return "";
        
    }
}
