/*
 * Declares the score type codes and two methods an implementer must provide: naming a score type
 * and building select-box HTML from parallel value and text arrays.
 */
package calrilin.vsb.member.config;

public interface ScoreConst {

    //登录
    public static final int TPYE_LOGIN = 0;
    //admin增加
    public static final int TPYE_ADMIN_ADD = 1;
    //新增积分
    public static final int TPYE_REG = 1;
    
    /**
     * 取得积分类型名称
     */
    public String getScoreName(int scoreType);

    public String getSelectHtml(String[] values, String[] texts,String firstValue,String firsText,String selected,String cName);
}
