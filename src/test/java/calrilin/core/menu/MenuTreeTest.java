package calrilin.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import calrilin.AppTestBase;
import calrilin.core.tree.ActiveTree;

/**
 * A menu read from an XML menu file, and a tree widget, render their HTML and script outside a page.
 */
public class MenuTreeTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void xmlMenuFileRendersItsItems() throws Exception {
        File xml = tmp.newFile("menu.xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<TREE><TITLE>Site</TITLE><HREF></HREF><TARGET></TARGET><ICON></ICON>"
                + "<ITEM><TITLE>News</TITLE><HREF>/news.jsp</HREF><TARGET>main</TARGET><ICON></ICON>"
                + "<ITEM><TITLE>Sports</TITLE><HREF>/sports.jsp</HREF><TARGET>main</TARGET><ICON></ICON></ITEM>"
                + "</ITEM></TREE>").getBytes(StandardCharsets.UTF_8));
        Explorer1 menu = new Explorer1();
        menu.initialize();
        menu.setXMLSource(xml.getAbsolutePath(), SmartMenu.PHYSICAL);
        menu.show();
        String html = menu.getOutString();
        assertTrue(html, html.contains("News") && html.contains("/news.jsp"));
        assertTrue(html, html.contains("Sports") && html.contains("/sports.jsp"));
    }

    @Test
    public void treeRendersNodesWithConfiguredImages() {
        ActiveTree tree = new ActiveTree() {
            public boolean hasSon(String id) { return id.equals("1"); }
            public void setSon(String fatherID) {
                if (fatherID.equals("1")) {
                    addNode("2", "Sports", "/col.jsp?id=2", "main", "");
                    addNode("3", "Weather", "/col.jsp?id=3", "main", "");
                }
            }
            public void addRootNode(Object id) {
                addNode("1", "Columns", "/col.jsp?id=1", "main", "");
            }
        };
        tree.MakeTree("0", "", "", 2, 0, true);
        String html = tree.show();
        assertTrue(html, html.contains("Columns") && html.contains("Sports") && html.contains("Weather"));
        assertTrue(html, html.contains("/images/tree/join.gif") && html.contains("/images/tree/joinbottom.gif"));
    }

    @Test
    public void textMenuIsWrittenAsXmlThatParses() throws Exception {
        SmartMenuText text = new SmartMenuText();
        text.generate(new ByteArrayInputStream("0;Site;;;;\n1;News;/news.jsp;main;;\n".getBytes(StandardCharsets.UTF_8)), ";");
        File xml = tmp.newFile("written.xml");
        text.write(xml.getAbsolutePath(), "UTF-8");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals("News", doc.getElementsByTagName("TITLE").item(1).getTextContent());
    }

    @Test
    public void indentedXmlPopupMenuListsAllItsItems() throws Exception {
        File xml = tmp.newFile("popup.xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<TREE><TITLE>Site</TITLE><HREF></HREF><TARGET></TARGET><ICON></ICON>\n"
                + "<ITEM><TITLE>Menu</TITLE><HREF></HREF><TARGET></TARGET><ICON></ICON>\n"
                + "  <ITEM><TITLE>News</TITLE><HREF>/news.jsp</HREF><TARGET>main</TARGET><ICON></ICON></ITEM>\n"
                + "  <ITEM><TITLE>Sports</TITLE><HREF>/sports.jsp</HREF><TARGET>main</TARGET><ICON></ICON></ITEM>\n"
                + "</ITEM></TREE>\n").getBytes(StandardCharsets.UTF_8));
        PopupMenu menu = new PopupMenu();
        menu.initialize();
        menu.setXMLSource(xml.getAbsolutePath(), SmartMenu.PHYSICAL);
        menu.show();
        String html = menu.getOutString();
        assertTrue(html, html.contains("/news.jsp") && html.contains("/sports.jsp") && !html.contains("menuLinkto(''"));
    }
}
