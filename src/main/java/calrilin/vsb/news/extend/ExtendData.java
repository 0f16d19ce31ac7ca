/*
 * Parses a stored XML value document into a map from field name to Data, holding each field's
 * name, datatype attribute and text. The constructor parses at once and getData returns that same
 * live map. A null input, a missing fields element under the root, or text that fails to parse
 * leaves the map empty.
 */
package calrilin.vsb.news.extend;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ExtendData {
	String xmlData;
	HashMap dataList = new HashMap();
	public ExtendData(String xmlData){
		this.xmlData = xmlData;
		init();
	}
	
	/**
	 * External general and parameter entities and external DTD loading are switched off before the
	 * text is read. If the reader rejects a feature, the call fails with a DocumentException.
	 */
	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
	}
	
	public void init(){
		if (xmlData == null )
			return ;
		
		try {
			Document doc = parseXml(xmlData);
			Element element = doc.getRootElement();
			Element fields = element.element("fields");
			if (fields == null)
				return ;
			
			Data data ;
			// Every child of fields counts, whatever its element name; getStringValue takes its
			// text content, CDATA included.
			for (Iterator it = fields.elementIterator() ; it.hasNext() ; ){
				Element e = (Element)it.next();
				data = new Data();
				data.setDatatype(e.attributeValue("datatype"));
				data.setName(e.attributeValue("name"));
				data.setValue(e.getStringValue());
				
				// Duplicate names keep only the last field's Data.
				dataList.put(data.getName() , data);
			}
		}catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	public HashMap getData(){
		return dataList;
	}
	
	public static void main(String[] args){
		ExtendData ed = new ExtendData("");
	}
}
