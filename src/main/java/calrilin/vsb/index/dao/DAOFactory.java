/*
 * Hands out database Adapters from AdapterFactory and wraps them in the two config DAOs.
 * getAdapter first turns an owner into a database name through Firm, while getAdapterByDbname and
 * both DAO getters take the name directly, so the DAO getters never consult Firm.
 */
package calrilin.vsb.index.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

/**
 *
 * <p>Title: DAOFactory</p>
 *
 * <p>Description: 该类主要用于根据不同的Adapter信息生成相应的DAO对象</p>
 */
public class DAOFactory {
    public DAOFactory() {
    }
    public static Adapter getAdapterByDbname(String dbname){
          Adapter adapter = AdapterFactory.createAdapter(dbname, true);
          return adapter;
    }
    public static Adapter getAdapter(String owner){
          String dbname = Firm.getInstance().getDbName(owner);
          // "".equals runs first, so a null name cannot throw; both null and empty fall back to
          // "vsb".
          if("".equals(dbname)||null==dbname){
              dbname = "vsb";
          }
          Adapter adapter = AdapterFactory.createAdapter(dbname, true);
          return adapter;
    }
    public static  WbsitemapconfigDAO getWbsitemapconfigDAO(String dbname){
          return new WbsitemapconfigDAO(getAdapterByDbname(dbname));
    }
    public static  WbbaiduconfigDAO getWbbaiduconfigDAO(String dbname){
          return new WbbaiduconfigDAO(getAdapterByDbname(dbname));
    }

}
