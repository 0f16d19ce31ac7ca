/*
 * Parses an HTML page for one form chosen by position and collects its action, method and named
 * input fields. The constructor runs parseForm, which finds the chosen form's start and end nodes,
 * then parseFormFields, which fills three TreeMaps by input type and two strings listing fields in
 * document order. If the form or its end is not found, the maps and strings stay empty and action
 * and method stay null.
 */
package calrilin.vsb.spider;

import java.util.Iterator;
import java.util.TreeMap;

import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;

/**
 * 该类主要是对表单进行处理
 */

public class LoginForm {
	
    TreeMap inputField = null; //保存用户的登陆名
    TreeMap passwordField = null; //保存用户的密码
    TreeMap hiddenField = null; //保存一些隐形的字段
    String actionMethod = null; //登陆表单的提交方式
    String authUrl = null; //登陆表单的URL
    String loginPageUrl = null; //用户登陆的url
    String authPageUrl = null; //权限认证页面的url
    /**
     * 用于匹配字段
     */
    int formOrder = 0;
    StringBuffer fieldString = null; //用来保存所有表单中的所有字段
    StringBuffer typeString = null; //用于列出三种类型元素

    /**
     * LoginForm构造函数
     * 
     * @param htmlText 文件内容
     * @param formOrder  第几个form域
     */
    public LoginForm(String htmlText, int formOrder) {
        loginPageUrl = loginPageUrl;
        // formOrder is zero-based among the page's form start tags.
        this.formOrder = formOrder;
        parseForm(htmlText);
    }

    /**
     * 解析Form域
     * 
     * @param htmlText 文件内容
     */
    private void parseForm(String htmlText) {
        inputField = new TreeMap();
        passwordField = new TreeMap();
        hiddenField = new TreeMap();
        fieldString = new StringBuffer();
        typeString = new StringBuffer();

        HtmlTree tree = new HtmlTree();
        tree.setFileterTag(new String[] { "form", "input" });
        tree.setCheckLink(false);
        tree.load(new StringBuffer(htmlText));

        int nowFormOrder = 0;
        int startTag = 0;
        int endTag = 0;

        for (int i = 0; i < tree.size(); i++) {
            HtmlNode node = tree.getNode(i);

            if ((node.getType() == 0)
                    && node.getTag().equalsIgnoreCase("form")) {
                // Example with formOrder 1: the second form start sets startTag and the count
                // becomes 2, so the next form end sets endTag; the first form's end is ignored
                // because the count is then 1.
                if (nowFormOrder == formOrder) {
                    startTag = i;
                }

                nowFormOrder++;
            }

            if ((node.getType() == 1)
                    && node.getTag().equalsIgnoreCase("form")) {
                if (nowFormOrder == (formOrder + 1)) {
                    endTag = i;
                    break;
                }
            }
        }

        // Without a matching end, endTag stays 0 and no fields are read even when the start was
        // found.
        parseFormFields(tree, startTag, endTag);
    }

    /**
     * 解析Form域中的属性
     * 
     * @param tree 要解析的对象
     * @param startTag form标签的序号，即html源文件中form标签前有多少个html节点
     * @param endTag  /form标签的序号
     */
    private void parseFormFields(HtmlTree tree, int startTag, int endTag) {
        // The range includes the form node but not its end node.
        for (int i = startTag; i < endTag; i++) {
            HtmlNode node = tree.getNode(i);

            //<form>表单中的action和method属性
            if ((node.getType() == 0)
                    && node.getTag().equalsIgnoreCase("form")) {
                authPageUrl = node.getAttr("action");
                if(authPageUrl == null)
                	authPageUrl="";
				
                actionMethod = node.getAttr("method");

                // A missing or empty method becomes GET; the stored value is always upper case.
                if ((actionMethod == null) || actionMethod.equals("")) {
                    actionMethod = "GET";
                }

                actionMethod = actionMethod.toUpperCase();
            } else if ((node.getType() == 0)
                    && node.getTag().equalsIgnoreCase("input")) //hidden域、密码域和不隐藏的域
             {
                String name = node.getAttr("name");

                if ((name != null) && !name.equals("")) {
                    String value = node.getAttr("value");

                    if (value == null) {
                        value = "";
                    }

                    // The type is compared exactly as returned, so anything besides "hidden" and
                    // "password", such as submit or checkbox inputs, is filed as text.
                    if ("hidden".equals(node.getAttr("type"))) {
                        hiddenField.put(name, value);
                        typeString.append(name).append("=hidden&");
                    } else if ("password".equals(node.getAttr("type"))) {
                        passwordField.put(name, value);
                        typeString.append(name).append("=password&");
                    } else {
                        inputField.put(name, value);
                        typeString.append(name).append("=text&");
                    }

                    // fieldString keeps every named input in document order with a trailing "&",
                    // e.g. "user=&pwd=&token=x&"; the maps keep only the last value of a repeated
                    // name.
                    fieldString.append(node.getAttr("name")).append("=")
                               .append(value).append("&");
                }
            }
        }
    }

    /**
     * 把TreeMap转换成String。
     * 
     * @param fieldMap  要转换的对象
     * @return     e.g "name=this&time=now&..."
     */
    public static String convertMapToString(TreeMap fieldMap) {
        // Output follows the TreeMap's sorted key order, so {b=2, a=1} becomes "a=1&b=2&"; values
        // are not URL-encoded.
        StringBuffer fieldString = new StringBuffer();
        for (Iterator iterator = fieldMap.keySet().iterator();
                  iterator.hasNext();) {
            String name = (String)iterator.next();
            String value = (String)fieldMap.get(name);
            if (value == null) {
                value = "";
            }
            fieldString.append(name).append("=").append(value).append("&");
        }
        return fieldString.toString();
    }

    public String getFieldString() {
        return fieldString.toString();
    }

    public String getTypeString() {
        return typeString.toString();
    }

    public TreeMap getInputField() {
        return inputField;
    }

    public TreeMap getPasswordField() {
        return passwordField;
    }

    public TreeMap getHiddenField() {
        return hiddenField;
    }

    public String getActionMethod() {
        return actionMethod;
    }

    
    /**
     * Returns the form's action attribute, "" when it had none and null when no form was parsed.
     */
    public String getAuthUrl() {
        return authPageUrl;
    }
}
