/*
 * Reads comments per product through a static cache and builds, validates and saves new comments
 * for one owner. getCommentList checks the shared map before asking CommentDao. saveComment runs
 * initReq, then validate, then CommentDao.save. When the "anon" parameter is "true", validate
 * checks the person's password with MemberSys and marks the comment with wbiscryptonym 1. Call
 * setIp first so initReq stores the caller's address.
 */
package calrilin.vsb.product.manage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calrilin.vsb.member.services.MemberSys;
import calrilin.vsb.product.dao.CommentDao;
import calrilin.vsb.product.util.ProductUtil;
import calrilin.vsb.product.value.Wbcomment;
import calrilin.vsb.services.data.Firm;

public class CommentManage {
  private String owner = null;
  private String dbName = null;
  private Wbcomment comment = null;
  private String errcode = null;
  private String anon = null;
  private String personPw = null;
  /**
   * Static, so it is shared by every instance and every owner, and it is keyed only by product id.
   */
  private static HashMap commentCache = new HashMap();
  /**
   * -1 means the timer has not started. It starts on the first cache hit, not when an entry is
   * put.
   */
  private static long cacheStartTime = -1;
  /**
   * 60*60*1000 = 3,600,000 ms, one hour.
   */
  private static int  cacheExpireMillis = 60*60*1000;
  /**
   * Entries are stored only when this is true, and nothing in this class sets it.
   */
  private boolean cacheEnabled = false;
  private String ip = "";
  public CommentManage(String owner) {
    this.owner = owner;
    dbName = Firm.getInstance().getDbName(owner);
  }
  
  public List getCommentList(String wbproductId){
    List list = null;
    
    // Expiry is checked after the hit is read. For example, with the timer started at t=0, a hit
    // at t=61 min clears the whole map but still returns the old list, and the next call goes to
    // the DAO.
    if(commentCache.containsKey(wbproductId)){
      list = (List)commentCache.get(wbproductId);
      if(cacheStartTime == -1){
        cacheStartTime = System.currentTimeMillis();
      }else{
        if( (System.currentTimeMillis() - cacheStartTime) >
            cacheExpireMillis ){
          //过期了，删除冗余数据
          cacheStartTime = -1;
          commentCache.clear();
        }
      }
      return list;
    }
    
    list = CommentDao.getListByTreeid(dbName,wbproductId);
    // Null or empty results are not stored, so a product with no comments reaches the DAO on every
    // call.
    if(list != null && list.size() > 0 && cacheEnabled){
      commentCache.put(wbproductId,list);
    }
    return list;
  }
  public void initReq(HashMap hm){
    comment = new Wbcomment();
    // Defaults to -1 so a missing product id fails validate's first check.
    comment.setWbproductid(Integer.parseInt(ProductUtil.getParameter(hm,"wbproductid","-1")));
    comment.setWbtitle(ProductUtil.getParameter(hm,"wbtitle",""));
    comment.setWbcontent(ProductUtil.getParameter(hm,"wbcontent",""));
    comment.setWbperson(ProductUtil.getParameter(hm,"wbperson",""));
    comment.setWbinfo1(ProductUtil.getParameter(hm,"wbinfo1",""));
    comment.setWbinfo2(ProductUtil.getParameter(hm,"wbinfo2",""));
    comment.setWbinfo3(ProductUtil.getParameter(hm,"wbinfo3",""));
    comment.setWbinfo4(ProductUtil.getParameter(hm,"wbinfo4",""));
    comment.setWbinfo5(ProductUtil.getParameter(hm,"wbinfo5",""));
    comment.setWbsenddate(new Date());
    // New comments are saved with state -1. setShowState changes the state later.
    comment.setWbstate(-1);
    comment.setOwner(Integer.parseInt(owner));
    // Starts at 0. validate switches it to 1 only after a successful password check.
    comment.setWbiscryptonym(0);
    anon = ProductUtil.getParameter(hm,"anon","");
    personPw = ProductUtil.getParameter(hm,"personpw","");
    comment.setWbip(ip);
  }
  
  public boolean validate(){    
    if(comment == null)
      return false;
    if (comment.getWbproductid() == -1) {
      errcode = "请选择产品后在发表评论";
      return false;
    }
    if (comment.getWbperson().trim().equals("")) {
      errcode = "评论人不能为空";
      return false;
    }
    if (comment.getWbcontent().trim().equals("")) {
      errcode = "内容不能为空";
      return false;
    }
    // Exact, case-sensitive match on "true". Other values skip the login check.
    if(anon.equals("true")){
      if (!isLogin(comment.getWbperson(), personPw)) {
        errcode = "用户名称或密码错误";
        return false;
      }
      comment.setWbiscryptonym(1);
    }
    return true;
  }
  
  public boolean isLogin(String name, String password) {
    return MemberSys.checkMemberPassword(owner, name, password);
  }
  
  public boolean saveComment(HashMap hm) {
    initReq(hm);
    if (!validate()) {
      return false;
    }
    return CommentDao.save(comment,dbName);
  }
  public String getErrcode() {
    return errcode;
  }

  public String getIp() {
    return ip;
  }
  
  /**
   * type must be numeric, or parseInt throws before the DAO is called.
   */
  public boolean setShowState(String id, String type){
  	return CommentDao.setCommentStatus(id, dbName, Integer.parseInt(type));
  }
  
  public void setIp(String ip) {
    this.ip = ip;
  }
}
