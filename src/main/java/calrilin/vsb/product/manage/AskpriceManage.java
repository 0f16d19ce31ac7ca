/*
 * Turns a request parameter map into an ask-price record, checks its required fields and stores it
 * through AskpriceDao in the database that the constructor looks up for the owner. initReq fills
 * the askprice field, validate reads it and sets errcode, and saveAskprice runs these two steps
 * and then the DAO save in that order. setIp must be called before saveAskprice, because initReq
 * copies the current ip into the record. The remaining methods pass an id and dbName straight to
 * AskpriceDao.
 */
package calrilin.vsb.product.manage;

import java.util.Date;
import java.util.HashMap;

import calrilin.vsb.product.dao.AskpriceDao;
import calrilin.vsb.product.util.ProductUtil;
import calrilin.vsb.product.value.Wbaskprice;
import calrilin.vsb.services.data.Firm;

public class AskpriceManage {
  private String owner = null;
  private String dbName = null;
  private Wbaskprice askprice = null;
  private String errcode = null;
  private String ip = null;

  public AskpriceManage(String owner) {
    this.owner = owner;
    dbName = Firm.getInstance().getDbName(owner);
  }
  
  public void initReq(HashMap hm){
    askprice = new Wbaskprice();
    // A missing product id defaults to "0", not -1, so validate's -1 check only rejects an
    // explicit -1. A non-numeric value makes parseInt throw NumberFormatException.
    askprice.setWbproductid(Integer.parseInt(ProductUtil.getParameter(hm,"wbproductid","0")));
    askprice.setWbtitle(ProductUtil.getParameter(hm,"wbtitle",""));
    askprice.setWbcontent(ProductUtil.getParameter(hm,"wbcontent",""));
    askprice.setWbname(ProductUtil.getParameter(hm,"wbname",""));
    askprice.setWbcontact(ProductUtil.getParameter(hm,"wbcontact",""));
    askprice.setWbemail(ProductUtil.getParameter(hm,"wbemail",""));
    askprice.setWbmsn(ProductUtil.getParameter(hm,"wbmsn",""));
    askprice.setWbcommunicate(ProductUtil.getParameter(hm,"wbcommunicate",""));
    askprice.setWbzip(ProductUtil.getParameter(hm,"wbzip",""));
    askprice.setWbinfo1(ProductUtil.getParameter(hm,"wbinfo1",""));
    askprice.setWbinfo2(ProductUtil.getParameter(hm,"wbinfo2",""));
    askprice.setWbinfo3(ProductUtil.getParameter(hm,"wbinfo3",""));
    askprice.setWbinfo4(ProductUtil.getParameter(hm,"wbinfo4",""));
    askprice.setWbinfo5(ProductUtil.getParameter(hm,"wbinfo5",""));
    askprice.setWbcreatetime(new Date());
    askprice.setWbedittime(new Date());
    askprice.setWbstate(0);
    // owner must be a numeric string, or parseInt throws here after the other fields are already
    // set.
    askprice.setOwner(Integer.parseInt(owner));
    askprice.setWbip(ip);
  }
  
  /**
   * Checks run in a fixed order and the first failure sets errcode. A null record returns false
   * without setting a message. Values are not trimmed, so a title of spaces passes.
   */
  public boolean validate(){    
    if(askprice == null)
      return false;
    if (askprice.getWbproductid() == -1) {
      errcode = "请选择产品后在发表评论";
      return false;
    }
    if (askprice.getWbtitle().equals("")) {
      errcode = "标题不能为空";
      return false;
    }
    if (askprice.getWbname().equals("")) {
      errcode = "寻价人姓名不能为空";
      return false;
    }
    if (askprice.getWbcontent().equals("")) {
      errcode = "内容不能为空";
      return false;
    }
    if (askprice.getWbcontact().equals("")) {
      errcode = "联系方式不能为空";
      return false;
    }
    return true;
  }

  public boolean saveAskprice(HashMap hm) {
    initReq(hm);
    if (!validate()) {
      return false;
    }
    return AskpriceDao.save(askprice,dbName);
  }
  /**
   * Only meaningful after validate returned false: errcode is never reset, so it keeps the last
   * failure's message.
   */
  public String getErrcode() {
    return errcode;
  }

  public String getIp() {
    return ip;
  }
  
  public Wbaskprice getAskpriceValue(String wbaskpriceid){
    return AskpriceDao.getWbaskpriceByWbaskpriceid(wbaskpriceid,dbName);
  }
  
  public boolean doWithPrice(String priceid){
	  return AskpriceDao.doWithPrice(priceid, dbName);
  }
  
  public boolean delAskprice(String id){
	  return AskpriceDao.delAskpriceByaskpriceId(dbName, id);
  }
  
  public void setIp(String ip) {
    this.ip = ip;
  }
}
