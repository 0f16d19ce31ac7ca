package calrilin.core.db.tools.torque;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XMLSchemaToHTML: a table definition file through a stylesheet into HTML. */
public class XMLSchemaToHTMLTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void schemaIsTransformed() throws Exception {
        File xsl = tmp.newFile("tables.xsl"), html = new File(tmp.getRoot(), "tables.html");
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template match='/'><html><xsl:for-each select='database/table'><h2><xsl:value-of select='@name'/></h2>"
                + "<xsl:for-each select='column'><p><xsl:value-of select='@name'/>:<xsl:value-of select='@type'/></p></xsl:for-each>"
                + "</xsl:for-each></html></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
        XMLSchemaToHTML.main(new String[] { "src/main/webapp/webberconf/default/db/core-infra-db.xml", xsl.getPath(), html.getPath() });
        String out = new String(Files.readAllBytes(html.toPath()), "UTF-8");
        assertTrue(out, out.contains("<h2>id_table</h2>") && out.contains("<p>table_name:VARCHAR</p>"));
    }
}
