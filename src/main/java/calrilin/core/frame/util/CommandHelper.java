package calrilin.core.frame.util;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.frame.Command;
import calrilin.core.frame.RedirectCommand;
import calrilin.core.frame.log.Log;

public class CommandHelper {

	/**
	 * defaultCommand
	 */
	public static Command UNKNOWN_COMMAND = new RedirectCommand() {

		public String execute() {
			return "/_404_COMMAND_NOT_FOUND_";
		}

		public void init(ServletConfig config, ServletContext context,
				HttpServletRequest req, HttpServletResponse resp) {

		}

		public void init(HttpServletRequest req, HttpServletResponse resp) {

		}

	};

	/**
	 * get the command for the requested url
	 * 
	 * @param defaultPackage
	 * @param controller
	 * @param url
	 * @return
	 */
	public static Command getCommand(String defaultPackage, String controller,
			String url) {
		Command cmd = null;
		String cmdName = getCommandName(defaultPackage, controller, url);
		if (!StringHelper.isEmpty(cmdName)) {
			cmd = (Command) ObjectHelper.instantiate(cmdName);
		}

		// Covers both an empty name and a failed instantiation, so this method never returns null.
		if (cmd == null) {
			// default return default command
			cmd = UNKNOWN_COMMAND;
			Log.warn(CommandHelper.class, "Can not get the instance of "
					+ "requested command " + cmdName);
		}

		return cmd;
	}

	/***
	 * @param defaultPackage
	 *            package prepended to the command class name
	 * @param controller
	 *            controller suffix, the url segment ending with
	 *            ".controller" names the command class
	 * @param url
	 *            the requested url
	 * @return through the param url and controller return the fullActionName,
	 *         or "" if no segment matches
	 */
	public static String getCommandName(String defaultPackage,
			String controller, String url) {
		String mName = StringHelper.format("getCommandName({0},{1},{2}) ",
				new Object[] { defaultPackage, controller, url });
		Log.debug(CommandHelper.class, mName);
		StringBuffer fullCmdName = new StringBuffer(defaultPackage);
		// A leading "/" makes segment 0 empty, so 0 is used below to mean "not found".
		String[] contexts = url.split("/");
		int classNameIndex = 0;
		for (int i = 0; i < contexts.length; i++) {
			// controller is given without its dot. e.g. defaultPackage "app.cmd", controller "do"
			// and url "/shop/Order.do" give "app.cmd.Order".
			if (contexts[i].endsWith("." + controller)) {
				classNameIndex = i;
				break;
			}
		}
		if (classNameIndex == 0) {
			return "";
		}
		// Cuts at the last dot, so a segment "a.b.do" becomes "a.b".
		fullCmdName.append(".").append(
				StringHelper.left(contexts[classNameIndex], contexts[classNameIndex]
						.lastIndexOf(".")));

		return fullCmdName.toString();
	}
}
