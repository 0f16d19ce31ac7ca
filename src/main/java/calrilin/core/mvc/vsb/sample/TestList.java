package calrilin.core.mvc.vsb.sample;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.mvc.vsb.BaseVaction;

public class TestList extends BaseVaction {
  
  /**
   * execute some logic or others , usually is reading from cache or database,
   * or adding or updating data to cache or database...
   */
  public void execute(HttpServletRequest request) {
    // The element's request and session params are set by generated code before show runs, so they
    // are readable here.
    System.out.println("aaaa:"+request.getAttribute("dbName"));
    System.out.println("bbbb:"+request.getSession().getAttribute("dbName1"));
    addCell("first","Hello world!");
  }
}
