package calrilin.core.db.tools;

import org.xml.sax.XMLReader;

import calrilin.core.db.map.DatabaseMap;

/**
 * 对PostgreSQL进行全表的创建操作，表结构由XML文件定义读取。
 * 
 */
public class XmlGeneratePostgresSchemaTask extends BaseGeneratePostgresSchemaTask {
	/**
	 * The parser is loaded by name at run time, so if Xerces is not on the classpath,
	 * getDatabaseMap throws.
	 */
	private static final String SAX_PARSER_CLASS = "org.apache.xerces.parsers.SAXParser";

	private String xmlFile;

	/**
	 * Get the filename of the xml datadtd
	 */
	public String getXmlFile() {
		return this.xmlFile;
	}

	/**
	 * Set the filename of the xml schema
	 */
	public void setXmlFile(String v) {
		this.xmlFile = v;
	}

	/**
	 * The XML datadtd is directly parsed an applications data model is
	 * built from that.
	 */
	public DatabaseMap getDatabaseMap() throws Exception {

		// One handler receives both content and errors. The map is read only after parse returns.
		SAX2MapParser smp = new SAX2MapParser();
		XMLReader parser = (XMLReader) Class.forName(SAX_PARSER_CLASS).newInstance();
		parser.setContentHandler(smp);
		parser.setErrorHandler(smp);
		parser.parse(this.getXmlFile());
		return smp.getDatabaseMap();
	}

	public static void main(String[] args) {

		XmlGeneratePostgresSchemaTask gm = new XmlGeneratePostgresSchemaTask();
		// args[0] is the XML definition and args[1] the SQL output file. Fewer arguments throw an
		// ArrayIndexOutOfBoundsException.
		gm.setXmlFile(args[0]);
		gm.setSqlfile(args[1]);
		gm.execute();
	}

}
