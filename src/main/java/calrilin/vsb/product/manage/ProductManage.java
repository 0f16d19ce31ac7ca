/*
 * Handles product lookups, saves, deletes and reveal entries for one owner, using the database
 * name and owner name that the constructor resolves from Firm. Most methods pass dbName, and in
 * some cases owner or ownerName, straight to ProductDao or ProductRevealDao. List results are
 * copied into arrays, and null is returned when nothing matches. addProduct builds a Wbproduct
 * from a parameter map and saveProduct trims the description before saving. Reveal entries are
 * added only when the same product and level has none yet. The array overloads repeat the
 * single-id methods.
 */
package calrilin.vsb.product.manage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.db.query.DataSetException;
import calrilin.vsb.column.Manager;
import calrilin.vsb.product.dao.ProductDao;
import calrilin.vsb.product.dao.ProductRevealDao;
import calrilin.vsb.product.util.ProductUtil;
import calrilin.vsb.product.value.Wbproduct;
import calrilin.vsb.product.value.Wbproductreveal;
import calrilin.vsb.services.data.Firm;
import calrilin.wbst.com.BaseContent;

public class ProductManage {
  /**
   * Reveal type codes 0 and 1. They are public and not final, so any code can reassign them.
   */
  public static int REVEAL_TYPE_INDEX=0;
  public static int REVEAL_TYPE_INDEX1=1;

  private String owner = null;
  private String dbName = null;
  private String ownerName = null;
  /**
   * A public, non-final array, so callers can replace it or its entries.
   */
  public static String[] RELEASE_NAME = {"是", "否"};
    
  public ProductManage(String owner) {
    this.owner = owner;
    dbName = Firm.getInstance().getDbName(owner);
    ownerName = Firm.getInstance().getOwnerName(owner);
  }

  /**
   * Drops the first character, passes the rest with ownerName to ProductDao.getFixPath, and splits
   * the result on '|'. Returns null when paths has at most one character or the fixed path is
   * empty. A null paths throws NullPointerException.
   */
  public String[] getProToStrings(String paths) {
    String temp = "";
    if (paths.length() > 1) {
      temp = paths.substring(1, paths.length());
      temp = ProductDao.getFixPath(temp, ownerName);
    }
    String[] result = null;
    if (!temp.equals("")) {
      result = StringUtil.stringToArray(temp, '|');
    }
    return result;
  }

  public boolean updateDow(String productId){
	  return ProductDao.updateDownloads(dbName,productId);
  }
  
  public boolean updateBro(String productId){
	  return ProductDao.updateBrowsenums(dbName,productId);
  }
  public List getPCByProductName(String productName){
	  return ProductDao.getPCByProductName(dbName,owner,productName);
  }
  
  public Wbproduct getProductValue(String wbproductId){
    return ProductDao.getProductByProductid(dbName,wbproductId);
  }
  
  /**
   * Returns null rather than an empty array when the tree has no products.
   */
  public Wbproduct[] getProList(String wbtreeid){
    List list = ProductDao.getListByTreeid(dbName,wbtreeid);
    if(list != null && list.size() > 0){
      Wbproduct[] prolist = new Wbproduct[list.size()];
      for(int i = 0; i < list.size(); i++){
        prolist[i] = (Wbproduct)list.get(i);
      }
      return prolist;
    }
    return null;
  }

  public String[] getProImage(String wbproductId){
	  String[] imageresult = ProductDao.getProductImage(dbName,wbproductId,ownerName);
	  return imageresult;
  }
  public String[] getProDownload(String wbproductId){
	  String[] imageresult = ProductDao.getProductDownload(dbName,wbproductId,ownerName);
	  return imageresult;
  }
  
  public String[] getProVideo(String wbproductId){
	  String[] imageresult = ProductDao.getProductVideo(dbName,wbproductId);
	  return imageresult;
  }
  public Wbproduct[] getProListByName(String wbproductName){
    List list = ProductDao.getListByProductName(dbName,owner,wbproductName);
    if(list != null && list.size() > 0){
      Wbproduct[] prolist = new Wbproduct[list.size()];
      for(int i = 0; i < list.size(); i++){
        prolist[i] = (Wbproduct)list.get(i);
      }
      return prolist;
    }
    return null;
  }
  
  /**
   * Uses only the first product that matches the name and maps its tree id to an app root id
   * through Manager. Returns "" when no product matches.
   */
  public String getProIdByName(String wbproductName){
	  List list = ProductDao.getListByProductName(dbName,owner,wbproductName);
      if(list != null && list.size() > 0){
         Wbproduct pro = (Wbproduct)list.get(0);
         Manager m = Manager.getInstance();
         return m.getAppRootId(owner,String.valueOf(pro.getWbtreeid()));
      }
      return "";
  }
  /**
   * Every exception is turned into null, so callers cannot tell a failure from an empty result.
   */
  public Wbproduct[] getProRevealListByTreeid(String wbtreeid,String type){
    try {
      return ProductRevealDao.getProductReveal(dbName,owner,wbtreeid,type);
    }
    catch (DataSetException ex) {
      return null;
    }catch(Exception ex){
      return null;
    }
  }
  /**
   * Missing parameters fall back to defaults: id 0, tree id -1, numeric fields 0, text fields "",
   * and both dates set to the current time. The product is returned whether or not the save
   * succeeds.
   */
  public Wbproduct addProduct(HashMap hm){
    Wbproduct p = new Wbproduct();
    int wbproductid = ProductUtil.getParameterInt(hm,"wbproductid",0);
    int wbtreeid = ProductUtil.getParameterInt(hm,"wbtreeid",-1);
    String wbname = ProductUtil.getParameter(hm,"wbname","");
    String wbintro = ProductUtil.getParameter(hm,"wbintro","");
    int wbprice = ProductUtil.getParameterInt(hm,"wbprice",0);
    String wbdesc = ProductUtil.getParameter(hm,"wbdesc","");
    int wbisrelease = ProductUtil.getParameterInt(hm,"wbisrelease",0);
    int wbamcommend = ProductUtil.getParameterInt(hm,"wbamcommend",0);
    String wbimage = ProductUtil.getParameter(hm,"wbimage","");
    String wbdownload = ProductUtil.getParameter(hm,"wbdownload","");
    String wbmedia = ProductUtil.getParameter(hm,"wbmedia","");
    int wbbrowsenums = ProductUtil.getParameterInt(hm,"wbbrowsenums",0);
    Date wbcreatetime = ProductUtil.getParameterDate(hm,"wbcreatetime",new Date());
    Date wbedittime = ProductUtil.getParameterDate(hm,"wbedittime",new Date());
    String wbinfo1 = ProductUtil.getParameter(hm,"wbinfo1","");
    String wbinfo2 = ProductUtil.getParameter(hm,"wbinfo2","");
    String wbinfo3 = ProductUtil.getParameter(hm,"wbinfo3","");
    String wbinfo4 = ProductUtil.getParameter(hm,"wbinfo4","");
    String wbinfo5 = ProductUtil.getParameter(hm,"wbinfo5","");
    p.setWbproductid(wbproductid);
    p.setWbtreeid(wbtreeid);
    p.setWbname(wbname);
    p.setWbintro(wbintro);
    p.setWbprice(wbprice);
    p.setWbdesc(wbdesc);
    p.setWbisrelease(wbisrelease);
    p.setWbamcommend(wbamcommend);
    p.setWbimage(wbimage);
    p.setWbdownload(wbdownload);
    p.setWbmedia(wbmedia);
    p.setWbbrowsenums(wbbrowsenums);
    p.setWbcreatetime(wbcreatetime);
    p.setWbedittime(wbedittime);
    p.setWbinfo1(wbinfo1);
    p.setWbinfo2(wbinfo2);
    p.setWbinfo3(wbinfo3);
    p.setWbinfo4(wbinfo4);
    p.setWbinfo5(wbinfo5);
    p.setOwner(Integer.parseInt(owner));
    ProductDao.save(p,dbName);
    return p;
  }

  public Wbproduct saveProduct(Wbproduct w, String m_hostName, String m_portNumber){
	  // m_hostName+"" turns a null host into the text "null". m_portNumber must be numeric, or
	  // parseInt throws before anything is saved. The description is replaced by the truncated
	  // content before saving.
	  String temp = BaseContent.trunkContent(m_hostName+"", Integer.parseInt(m_portNumber), w.getWbdesc());
	  w.setWbdesc(temp);
	  ProductDao.save(w,dbName);
	  return w;
  }
  
  public boolean deleteById(String id){
    return ProductDao.delProductByProductId(dbName,id);
  }
  /**
   * Stops at the first failed delete and returns false. Deletes that already ran stay done, and an
   * empty array returns true.
   */
  public boolean deleteById(String[] id){
    boolean ok = true;
    for(int i = 0; i < id.length; i++){
      ok = deleteById(id[i]);
      if(!ok)
        break;
    }
    return ok;
  }
  /**
   * The existence check keeps one reveal row per product and level. The check and the save are
   * separate DAO calls. pid must be numeric, or parseInt throws.
   */
  public void setRevealLevel(String pid,int level){
    Wbproductreveal wb = new Wbproductreveal();
    wb.setWbproductid(Integer.parseInt(pid));
    wb.setWbtype(level);
    wb.setOwner(Integer.parseInt(owner));
    wb.setWbdate(new Date());
    if(!ProductRevealDao.isExistReveal(pid,level,dbName))
      ProductRevealDao.save(wb,dbName);
  }
  public boolean isExistReveal(String pid,int level){
    return ProductRevealDao.isExistReveal(pid,level,dbName);
  }
  /**
   * Returns one of two display labels, depending on whether a reveal row exists for this product
   * and level.
   */
  public String getRevealStr(String pid,int level){
    if(!ProductRevealDao.isExistReveal(pid,level,dbName))
      return "无推荐";
    else
      return "已推荐";
  }
  /**
   * Adds a reveal entry for each product id in turn and reports no result. A non-numeric id throws
   * and stops the ids that follow it.
   */
  public void setRevealLevel(String[] pid,int level){

    for(int i = 0; i < pid.length; i++){
      setRevealLevel(pid[i],level);
    }
  }
  public void delRevealLevel(String pid,int level){
    ProductRevealDao.delReveal(pid,level,dbName);
  }
  /**
   * Deletes the reveal entry of each product id in turn, with no result reported.
   */
  public void delRevealLevel(String[] pid,int level){
    for(int i = 0; i < pid.length; i++){
      delRevealLevel(pid[i],level);
    }
  }
}
