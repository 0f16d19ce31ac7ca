/*
 * Builds the product branch of the CMS navigation tree. When asked for the children of a
 * site-level key, it adds four fixed product pages ahead of whatever the inherited tree logic
 * supplies. It also turns off content leaves, so only these links and the inherited nodes appear.
 */
package calrilin.vsb.site.file.cmsdirectory;

public class CMSProductTree extends CMSTree {

    private String listPage = "/system/site/product/list.jsp";

    public CMSProductTree(String linkURL, String dbName, String ownerName,
            String owner) {
        super("product", linkURL, dbName, ownerName, owner);
        this.setShowContent(false);
    }

    public void setSon(String paths) {
        String[] values = paths.split(":");
        // Keys look like "TYPE:...", and only a key whose first segment is SITE gets the extra
        // product links; they are added before super.setSon so they come first among the children.
        if (values[0].equals("SITE")) {
            this.addNode("PRODUCTCLICK", "自定义设置",
                    "/system/site/product/setup/setproduct.jsp", "right",
                    "/system/images/icons/click.gif", "title=\"请点击已推荐产品\"");
            this.addNode("PRODUCTCLICK", "产品点击排行",
                    "/system/site/product/click/list.jsp", "right",
                    "/system/images/icons/click.gif", "title=\"请点击产品排行\"");
            this.addNode("PRODUCTCLICK", "最新询价信息",
                    "/system/site/product/price/newaskpricelist.jsp",
                    "right", "/system/images/icons/click.gif",
                    "title=\"请点击最新询价信息\"");
            this.addNode("PRODUCTCLICK", "已推荐产品",
                    "/system/site/product/reveal/reveallist.jsp", "right",
                    "/system/images/icons/click.gif", "title=\"请点击已推荐产品\"");
            super.setSon(paths);
        } else {
            super.setSon(paths);
        }
    }

    public boolean hasSon(String folderName) {
        return super.hasSon(folderName);
    }
}
