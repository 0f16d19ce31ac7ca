/*
 * Value object for an import entry: id, type, name, SQL text, order, target database name and
 * remark, held for AbstractValue-based persistence.
 */
package calrilin.vsb.customtable.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Dbimport extends AbstractValue{
    /**
     * Numeric fields start at 0 and string fields at "", so a freshly created instance returns
     * those values rather than null from its getters.
     */
    private int im_id = 0 ;
    private String im_type = "" ;
    private String im_name = "" ;
    private String im_sql = "" ;
    private int im_order = 0 ;
    private String im_dbname = "" ;
    private String im_remark = "" ;


  public String getIm_dbname(){
      return im_dbname;
  }
  public void setIm_dbname(String im_dbname){
      this.im_dbname = im_dbname;
  }

  public int getIm_id(){
      return im_id;
  }
  public void setIm_id(int im_id){
      this.im_id = im_id;
  }

  public String getIm_name(){
      return im_name;
  }
  public void setIm_name(String im_name){
      this.im_name = im_name;
  }
  public int getIm_order(){
      return im_order;
  }
  public void setIm_order(int im_order){
      this.im_order = im_order;
  }
  public String getIm_remark(){
      return im_remark;
  }
  public void setIm_remark(String im_remark){
      this.im_remark = im_remark;
  }

  public String getIm_sql(){
      return im_sql;
  }
  public void setIm_sql(String im_sql){
      this.im_sql = im_sql;
  }

  public String getIm_type(){
      return im_type;
  }
  public void setIm_type(String im_type){
      this.im_type = im_type;
  }


  /**
   * Accepts every state; no field is checked before saving.
   */
  public boolean validate(Message message){
      return true;
  }
  /**
   * Leaves all fields as they are.
   */
  public void reset(){

  }
}
