package calrilin.core.db.tools;

import org.xml.sax.XMLReader;

import calrilin.core.db.map.DatabaseMap;

/**
 * map的生成工具类。
 *
 */
public class XmlOMGenerator extends BaseOMGenerator {

	/**
	 * The parser is loaded by name at run time, so if Xerces is not on the classpath,
	 * getDatabaseMap throws.
	 */
	private static final String SAX_PARSER_CLASS = "org.apache.xerces.parsers.SAXParser";

	private String xmlFile;

	public XmlOMGenerator() {

		super();
	}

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
	
	public static void main(final String[] args) {
		XmlOMGenerator gm = new XmlOMGenerator();
		gm.setRootdir(".");
		// Only args[0], the XML definition, comes from the command line. All other settings are
		// fixed here.
		gm.setXmlFile(args[0]);
		gm.setLicenseFile(null);	
		gm.setPackage("test");
		gm.setExtend("MapBuilder");

		gm.setMapname("CalrilinMap");
		gm.setSuffix("MapBuilder");
		gm.execute();

	}

}
