package calrilin.core.db.tools.torque;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This is the Ant task for the torque Schema
 * to SQL and Schema to object model generation
 *
 */

public class TorqueTask extends Task {
    private File propsFile;
    private File macrosFile;

    /**
     * Ant calls these setters from the props and macros attributes before execute.
     */
    public void setProps(File props){
	this.propsFile = props;
    }

    public void setMacros(File macros){
	this.macrosFile = macros;
    }

    public void execute() throws BuildException {
	// Both files go straight to Torque unchecked.
	Torque torque = new Torque(propsFile, macrosFile);
	torque.execute();
    }
}
