/*
 * Base class for the application publishers created by AppPublishManager. init must run before
 * execute. For the given owner it looks up the database name, owner name and site context through
 * Firm, reads the database type from the resource key "database.<dbName>.db", creates an adapter,
 * and keeps the Publish object. Subclasses implement execute; PublishManager passes it a map
 * holding WBTREEID and PUB_CONTENT.
 */
package calrilin.vsb.site.publish.column;

import java.util.HashMap;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.Publish;

abstract public class BaseAppPublish
{
  protected String owner = null;
  protected String ownerName = null;
  protected String dbName = null;
  protected Adapter adapter = null;
  protected SiteContext siteContext = null;
  protected Publish publish = null;
  protected String curDbType = null;

  public BaseAppPublish()
  {
  }

  /**
   * publishAppStatic always passes a non-null map, creating an empty one when needed.
   */
  abstract public void execute(HashMap params);

  /**
   * 相应的内容发布服务在此初始化
   * @param owner String
   * @param publish Publish
   */
  public void init(String owner, Publish publish)
  {
    // owner is set first because every lookup below uses it, and dbName must be known before
    // curDbType and the adapter are derived.
    this.owner = owner;
    this.dbName = Firm.getInstance().getDbName(owner);
    this.ownerName = Firm.getInstance().getOwnerName(owner);
    this.curDbType = CalrilinResources.getString(
        "database." + dbName + ".db");
    this.adapter = AdapterFactory.createAdapter(dbName);
    this.siteContext = Firm.getInstance().getSiteContext(owner);
    this.publish = publish;
  }

}
