package calrilin.core.mvc.vsb;

import javax.servlet.http.HttpServletRequest;

/**
 * 所有Action必须实现这个接口
 */
public interface Vaction {
  /**
   * Implementations are created by class name in Container.show, so they need a public no-argument
   * constructor.
   */
  public void setProperties();

  /**
   * execute some logic or others , usually is reading from cache or database,or
   * adding or updating data to cache or database...
   */
  public void execute(HttpServletRequest request) throws Exception;
  
  /**
   * get changeable content , return control 
   */
  public RunData getRunData();
  
  //properties setting
  public void setName(String name);
  public void setVersion(String version);
  public void setAuthor(String author);
  public void setDate(String date);
  public void setDescription(String desciption);
  public void setCompany(String company);
  
  //getting properties
  public String getName();
  public String getVersion();
  public String getAuthor();
  public String getDate();
  public String getDescription();
  public String getCompany();
  
}
