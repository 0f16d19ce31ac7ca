package calrilin.vsb.sign.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.vsb.services.data.Firm;

/**
 * 生成数据访问类
 */
public class DAOFactory{
    private Adapter adapter = null;
    private String ownerName = "";
    private String dbName = "";
    /**
     * Each call returns a factory holding its own owner and database name, so every DAO it builds
     * uses the owner passed to that call.
     */
    public static DAOFactory getInstance(String owner){
        DAOFactory factory = new DAOFactory();
        factory.ownerName = owner;
        factory.dbName = Firm.getInstance().getDbName(owner);
        // The adapter is built for each factory from the database of the owner it was given.
        factory.adapter = AdapterFactory.createAdapter(factory.dbName);
        return factory;
    }
    public WbsignDAO getWbsignDAO(){
        if(adapter==null){
            Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbsignDAO(ownerName,adapter);
    }
    public WbnewssignDAO getWbnewssignDAO(){
        if(adapter==null){
            Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbnewssignDAO(ownerName,adapter);
    }
    public WbtreesignDAO getWbtreesignDAO(){
        if(adapter==null){
        	 Log.debug(DAOFactory.class, "DAOFactory中的adapter为空");
        }
        return new WbtreesignDAO(ownerName,adapter);
    }
}
