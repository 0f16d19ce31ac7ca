/*
 * Collects the input parameter names allowed for a set of page types and checks requested
 * parameters against them. initInputPara must run before checkInputPara. For each comma-separated
 * type, it reads a resource vector under PAGETYPE_PREFIX plus the lower-cased type name, and adds
 * each name once. When the type list cannot be split, allPages is set and every parameter list is
 * accepted.
 */
package calrilin.wbst.com;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.vsb.sys.VsbResources;

/**
*定义网页类型与组件的关系
*/
public class PageType
{
    public static final String PAGETYPE_PREFIX = "sitebuilder.pagetype.";

    //网页允许的输入参数
    Vector inputPara = new Vector();

    //对于内容管理页面接受所有参数
    boolean allPages = false;

    public PageType()
    {
    }

    public void initInputPara(String pageTypes)
    {
        // "Tpp_Content,x" looks up "sitebuilder.pagetype.tpp_content" and then
        // "sitebuilder.pagetype.x".
        String[] pts = StringUtil.stringToArray(pageTypes, ',');
        if(pts == null)
        {
            allPages = true;
            return;
        }
        else
            allPages = false;

        String name="";

        for(int i=0; i<pts.length; ++i)
        {
            Vector v = VsbResources.getVector(PAGETYPE_PREFIX + pts[i].toLowerCase());
            if(v == null || v.size() == 0)
                continue;

            for(int j=0; j<v.size(); ++j)
            {
                name = (String)v.elementAt(j);

                // Skips empty and duplicate names. inputPara is never cleared, so repeated calls
                // add to the names already collected.
                if(!name.equals("") && !inputPara.contains(name))
                    inputPara.addElement(name);
            }
        }
    }

    public boolean checkInputPara(String paras)
    {
        if(allPages)
            return true;

        // A null or blank list is always accepted.
        if(paras == null || paras.trim().equals(""))
            return true;

        String[] allpara = StringUtil.stringToArray(paras, ',');
        String name="";

        for(int i=0; allpara != null && i<allpara.length; ++i)
        {
            // Requested names are lower-cased before the lookup, while stored names are kept as
            // they were read.
            name = allpara[i].toLowerCase();
            if(!inputPara.contains(name))
                return false;
        }

        return true;
    }

    //for test only
    public static void main(String[] args) throws Exception
    {
        // Prints the raw resource string for one page type.
        String str = VsbResources.getString("sitebuilder.pagetype.tpp_content");
        System.out.println(str);
    }
}
