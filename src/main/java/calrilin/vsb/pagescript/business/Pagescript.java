/*
 * Turns HTTP request parameters into page-script records and hands them to WbpagescriptDAO to
 * save, delete or look up. save builds its record in one of two ways: from a blank Wbpagescript,
 * or, when actiontyped is "doupdate", from the stored row. It then overwrites the four text fields
 * and saves. Lookups never yield null, because the DAO falls back to a blank Wbpagescript.
 */
package calrilin.vsb.pagescript.business;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.pagescript.dao.WbpagescriptDAO;
import calrilin.vsb.pagescript.value.Wbpagescript;

public class Pagescript {

  public Pagescript() {
  }

  /**
   * 保存页面脚本
   * @param request HttpServletRequest
   * @return boolean
   */
  public boolean save(HttpServletRequest request) {
    String actiontyped = request.getParameter("actiontyped");
    String wbpagescriptid = request.getParameter("wbpagescriptid");
    String wbpagescriptname = StringUtil.getParameter(request,
        "wbscriptname");
    String wbpagescriptpage = StringUtil.getParameter(request,
        "wbscriptpage");
    String wbpagescriptcaption = StringUtil.getParameter(request,
        "wbscriptcaption");
    String wbpagescriptimage = StringUtil.getParameter(request,
        "wbscriptimage");
    Wbpagescript wbscript = new Wbpagescript();
    // actiontyped must be present, since equals is called on it outside the try block below.
    if (actiontyped.equals("doupdate")) {
      // If the id is not an integer or matches no row, the DAO returns a blank Wbpagescript with
      // id 0, so the new text lands on that object instead.
      wbscript = (Wbpagescript) WbpagescriptDAO.getScript(wbpagescriptid);
    }
    wbscript.setWbpagescriptname(wbpagescriptname);
    wbscript.setWbpagescriptcaption(wbpagescriptcaption);
    wbscript.setWbpagescriptpage(wbpagescriptpage);
    wbscript.setWbpagescriptimage(wbpagescriptimage);
    // Any exception from the save is printed to standard output and reported as false rather than
    // thrown.
    try {
      WbpagescriptDAO.save(wbscript);
      return true;
    }
    catch (Exception e) {
      System.out.println(e);
    }
    return false;
  }
  public void deletescript(HttpServletRequest request) {
    String activetype = request.getParameter("operatetype");
    // Deletion runs only when operatetype is exactly "delete"; each id is sent separately, and a
    // request with no ids deletes nothing.
    if (activetype != null && activetype.equals("delete")) {
      String[] ids = request.getParameterValues("wbpagescriptid");
      for (int i = 0; ids != null && i < ids.length; i++) {
        String script = ids[i];
        WbpagescriptDAO.deletescript(script);
      }
    }
  }
  public Wbpagescript getscript(HttpServletRequest request) {
   String wbpagescriptid = request.getParameter("wbpagescriptid");
   // Returns a blank Wbpagescript when the id is missing, non-numeric or not found.
   return (Wbpagescript) WbpagescriptDAO.getscript(wbpagescriptid);
  }
}
