/*
 * Holds one firm's cached row data; Firm reads and writes these package-private fields directly.
 */
package calrilin.vsb.services.data;

import java.util.Date;

import calrilin.vsb.i18n.I18N;

class FirmNode {
	int owner;
	String ownername;
	String dbname;
	String name;
	Date startdate;
	int level;
	int status;
	String redirectPage = "";
	String errorPage="";
	int ipruleid = 0;
	String locale = I18N.defaultLocaleStr;

	public FirmNode() {
	}
}
