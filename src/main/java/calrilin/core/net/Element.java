/*
 * Holds one node of an element tree: its parent link, full and unprefixed names, parallel
 * attribute name, namespace and value vectors, child nodes with their names, and collected text.
 */
package calrilin.core.net;

import java.util.Vector;

class Element {

	Element parent;
	String name;
	String nameSansPrefix;
	Vector attributeNames;
	Vector attributeNamespaces;
	Vector attributeValues;
	Vector children = new Vector();
	Vector childrenNames = new Vector();
	Vector childrenNamesSansPrefix = new Vector();
	StringBuffer text = new StringBuffer();

	Element(Element parent, String name, String nameSansPrefix,
	Vector attributeNames, Vector attributeNamespaces, Vector attributeValues) {
		this.parent = parent;
		this.name = name;
		this.nameSansPrefix = nameSansPrefix;
		this.attributeNames = attributeNames;
		this.attributeNamespaces = attributeNamespaces;
		this.attributeValues = attributeValues;
	}
}
