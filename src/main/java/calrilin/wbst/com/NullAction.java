/*
 * Action taking no input: setProperties registers its name, version and descriptive metadata, and
 * doAction does nothing.
 */
package calrilin.wbst.com;

/**
 * <p>Description: 无输入动作</p>
 */

public class NullAction extends BaseAction {

  public NullAction() {
  }

  public void setProperties() {
    setName("NullAction");
    setVersion("1.0");
    setAuthor("john doe");
    setDate("2000/4/25");
    setDescription("无输入");
    setCompany("Example Corp");
  }

  public void doAction() {
  }

}
