/*
 * Reads a page template file, parses it into an HtmlTree and collects every node of type 3 that
 * carries a non-empty viewid attribute as a PageViewData holding that view id and its tagname. The
 * String overload builds the template location from the context.realpath resource, the _owners
 * folder, the owner name, the _webinfo folder and the page path, ending in "/_jsp.tpp". It returns
 * null when that file does not exist. Call setOwnerName before the path methods unless the default
 * "system" owner is wanted.
 */
package calrilin.vsb.site.selectview;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.vsb.site.file.FileManager;
import calrilin.vsb.sys.VsbResources;

public class AnalyseView
{

    private String path = "";
    private static String ownersDirName = "_owners";            //站点所在地址
    private String ownerName = "system";                        //用户名

    private static String webprjDirName = "_webprj";            //系统模版文件路径

    public String[] viewids;

    public void setOwnerName(String t_ownerName)
    {
        ownerName = t_ownerName;
    }

    public ArrayList getViews(File filepath)
    {

        HtmlTree tree = new HtmlTree();
        HtmlNode node = null;
        ArrayList ids = new ArrayList();

        FileInputStream fis = null;
        try
        {
            // Errors while opening or loading are printed and swallowed, so the scan below still
            // runs over whatever the tree holds and no exception reaches the caller.
            fis = new FileInputStream(filepath);
            tree.load(fis);
            //生成树
        }
        catch (Exception e)
        {
            System.out.println("Eorror:calrilin.vsb.selectview.AnalyseView.java:findView(" + filepath.getAbsolutePath() + ")" + e.getMessage());
        } // try
        finally
        {
            // The stream is closed in finally, so it is released even when load throws; a failing
            // close is ignored.
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ioe)
            {
            }
        } // finally

        // 类型 3 的节点带有 viewid 属性
        for (int i = 0; i < tree.size(); i++)
        {
            node = tree.getNode(i);
            if (node.getType() == 3)
            {
                String viewid = node.getAttr("viewid");
                String tagName = node.getAttr("tagname");
                // Nodes with a null or empty viewid are skipped, and a missing tagname is stored
                // as "".
                if (viewid != null && !viewid.equals(""))
                {
                    PageViewData pvd = new PageViewData();
                    pvd.setTagName((tagName == null ? "" : tagName));
                    pvd.setViewId(viewid);
                    ids.add(pvd);
                }
            }
        }
        return ids;
    }

    public String getBasePath()
    {
        String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
        // With realpath fixed to /web/ and the default owner, this gives
        // /web/_owners/system/_webprj/.
        temp += ownersDirName + File.separator + ownerName + File.separator + webprjDirName + File.separator;
        return temp;
    }

    public String getBaseInfoPath()
    {
        String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
        temp += ownersDirName + File.separator + ownerName + File.separator + "_webinfo" + File.separator;
        return temp;
    }

    public ArrayList getViews(String realPath)
    {
        // The result has the form <base info path><converted page path>/_jsp.tpp.
        String temp = getBaseInfoPath() + FileManager.toPath(realPath) + "/_jsp.tpp";
        File file = CalrilinFileSystem.newFile(temp);
        if (!file.exists())
        {
            return null;
        }
        return getViews(file);
    }
}
