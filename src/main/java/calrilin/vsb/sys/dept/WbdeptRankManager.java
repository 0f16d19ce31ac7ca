/*
 * Writes the links between a department and its ranks as Wbdeptrank rows keyed by department code
 * and rank code. One process overload appends links from a code array. The other replaces a
 * department's links from a form, deleting all existing links before inserting the submitted
 * codes. loadClass and rethrow resolve the entity class for ValueHelper.
 */
package calrilin.vsb.sys.dept;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.frame.util.ValueHelper;
import calrilin.vsb.dao.WbdeptrankDAO;
import calrilin.vsb.entity.Wbdeptrank;

public class WbdeptRankManager {

	public void process(String wbfdeptcode, String[] wbdeptrankids,
			String actiontype, String dbName) throws Exception {
		// Other action types do nothing; codes are inserted as given, with no duplicate check.
		if ("EVNT_ADD_RANK".equals(actiontype)) {
			if (wbdeptrankids.length > 0) {
				for (int i = 0; i < wbdeptrankids.length; i++) {
					Wbdeptrank wbdr = new Wbdeptrank();
					wbdr.setWbdeptcode(wbfdeptcode);
					wbdr.setWbrankcode(wbdeptrankids[i]);

					WbdeptrankDAO.insert(wbdr, dbName);
				}
			}
		}
	}

	public void process(HttpServletRequest request, String wbfdeptcode,
			String dbName) throws Exception {
		String[] wbrankcode = request.getParameterValues("wbrankcode");
		String actiontype = request.getParameter("actiontype");

		// When no box is ticked on a save, the browser sends no wbrankcode, and every link for the
		// department is removed.
		if (wbrankcode != null) {
			Wbdeptrank wbdr = new Wbdeptrank();
			// Codes submitted with any action other than EVNT_SAVE change nothing.
			if ("EVNT_SAVE".equals(actiontype)) {
				wbdr = (Wbdeptrank) ValueHelper.getValue(
						wbdeptrankClass == null ? (wbdeptrankClass = loadClass(
								"calrilin.vsb.entity.Wbdeptrank")) : wbdeptrankClass,
						request);

				if (wbrankcode.length > 0) {
					// Old links are removed first, so the stored set afterwards equals the
					// submitted codes; for example, links A,B followed by a submit of B,C leave
					// B,C.
					processDel(request, wbfdeptcode, dbName);
					for (int i = 0; i < wbrankcode.length; i++) {
						// One bound object is reused, with its rank code overwritten before each
						// insert.
						wbdr.setWbdeptcode(wbfdeptcode);
						wbdr.setWbrankcode(wbrankcode[i]);

						WbdeptrankDAO.insert(wbdr, dbName);
					}
				}
			}
		} else if ("EVNT_SAVE".equals(actiontype)) {
			WbdeptrankDAO.delete1(wbfdeptcode, dbName);
		}
	}

	/**
	 * request is not read; every link for wbfdeptcode is removed.
	 */
	public void processDel(HttpServletRequest request, String wbfdeptcode,
			String dbName) throws Exception {
		WbdeptrankDAO.delete1(wbfdeptcode, dbName);
	}
	static Class wbdeptrankClass;
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
