/*
 * Builds the generation settings from a properties file and a macros file, then runs the
 * generators that those settings select. Each constructor loads the properties before the macros
 * and then adds the default macros, because that step reads the db property. The execute method
 * creates the output directory and branches on the mode property. The sql mode can run only object
 * model generation, through executeSQL. The xml mode can run SQL generation followed by object
 * model generation, each controlled by its own flag.
 */
package calrilin.core.db.tools.torque;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import calrilin.core.CalrilinFileSystem;

/**
 * Object used to generate a SQL creation file from a
 * XML schema definition.
 */
public class Torque {
    /**
     *  The parsed properties file.
     */
    Properties props;

    /**
     *  The parsed macros file.
     */
    Properties macros;

    /**
     * The XML to SQL object model.
     */
    XMLSchemaToSQL xmlSchemaToSQL;

    /**
     * The XML to Object model object
     */
    XMLSchemaToObjectModel xmlSchemaToObjectModel;

    /**
     * Uses the fixed config paths; main relies on this constructor.
     */
    public Torque(){
	props = Utils.loadProps("config/torque.props");
	macros = Utils.loadProps("config/torque.macros");
	addDefaultMacros();
    }

    public Torque(String propsFile, String macrosFile){
	props = Utils.loadProps(propsFile);
	macros = Utils.loadProps(macrosFile);
	addDefaultMacros();
    }

    public Torque(File propsFile, File macrosFile){
	props = Utils.loadProps(propsFile);
	macros = Utils.loadProps(macrosFile);
	addDefaultMacros();
    }

    public void execute() {
	File outputDir = CalrilinFileSystem.newFile(props.getProperty("outputDir"));

	// File.mkdir creates only the last directory level, so a missing parent directory leaves
	// outputDir uncreated.
	if (!outputDir.exists()) {
	    outputDir.mkdir();
	}

	// Both mode values match in any letter case, for example "SQL" or "Xml"; any other value only
	// prints the help text and generates nothing.
	if (props.getProperty("mode").equalsIgnoreCase("sql")){
	    useSQLAsBasisForGeneration();
	} else if (props.getProperty("mode").equalsIgnoreCase("xml")){
	    useXMLAsBasisForGeneration();
	} else {
	    System.out.println("You must select one of valid modes:");
	    System.out.println("mode=xml or");
	    System.out.println("mode=sql\n");
	    System.out.println("Look at your torque.props file and set");
	    System.out.println("this property correctly.");
	}
    }

    public void useSQLAsBasisForGeneration(){
	// Only the generateObjectModel flag is read in sql mode; generateSQL has no effect here.
	if (props.getProperty("generateObjectModel").equalsIgnoreCase("true")){
	    xmlSchemaToObjectModel = new XMLSchemaToObjectModel();
	    xmlSchemaToObjectModel.setProperties(props);
	    xmlSchemaToObjectModel.setMacros(macros);
	    xmlSchemaToObjectModel.executeSQL();
	}
    }

    public void useXMLAsBasisForGeneration(){
	// The flags are independent, and when both are "true" the SQL is generated before the object
	// model.
	if (props.getProperty("generateSQL").equalsIgnoreCase("true")){
	    xmlSchemaToSQL = new XMLSchemaToSQL();
	    xmlSchemaToSQL.setProperties(props);
	    xmlSchemaToSQL.setMacros(macros);
	    xmlSchemaToSQL.execute();
	}
	if (props.getProperty("generateObjectModel").equalsIgnoreCase("true")){
	    xmlSchemaToObjectModel = new XMLSchemaToObjectModel();
	    xmlSchemaToObjectModel.setProperties(props);
	    xmlSchemaToObjectModel.setMacros(macros);
	    xmlSchemaToObjectModel.execute();
	}
    }

    /**
     * Adds default macros to the runtime macros of torque.
     */
    private void addDefaultMacros(){
	// Replaces any db or date entry read from the macros file; date is the construction time,
	// formatted at medium length for the default locale.
	macros.put("db", props.getProperty("db"));
	macros.put("date",
		   DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
						  DateFormat.MEDIUM,
						  Locale.getDefault())
		   .format(new Date()));
    }


    public static void main(String args[]) {
	Torque torque = new Torque();
	torque.execute();
    }
}
