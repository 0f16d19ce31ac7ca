/*
 * Holds one row of the Wbbaiduconfig table as a plain value object, built on AbstractValue. Each
 * column is a package-private field with a default value and a matching getter and setter. No
 * setter checks or converts what it is given, and validate accepts every state.
 */
package calrilin.vsb.index.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * <b>数据库表Wbbaiduconfig 产生的Value Class</b>
 */
public class Wbbaiduconfig extends AbstractValue {
 /**
  * Primary key of the row. It starts at 0 until a stored id is set.
  */
 int wbbaiduconfigid = 0; 
 /**
  * <swingui:image icon="/images/icon/field/columnrequired.gif" />
  * 更新周期
  */
 String wbupdateperi = "15"; 
 /**
  * The maximum count is stored as text, not a number, just like the update period above it. The
  * default is "100". Any numeric parsing has to happen wherever the value is read.
  */
 String wbmaxcount = "100"; 
 /**
  * <swingui:image icon="/images/icon/field/columnrequired.gif" />
  * webmaster
  */
 String wbwebmaster = ""; 
 /**
  * <swingui:image icon="/images/icon/field/columnrequired.gif" />
  * website
  */
 String wbwebsite = ""; 
 /**
  * <swingui:image icon="/images/icon/field/columnrequired.gif" />
  * 服务器根目录
  */
 String wbserverrootpath = ""; 
 /**
  * <swingui:image icon="/images/icon/field/columnrequired.gif" />
  * 文件路径
  */
 String wbfilepath = ""; 
 /**
  * <swingui:image icon="/images/icon/field/column.gif" />
  * 库属性
  */
 int owner = -1; 
  
 /**
  * 文件路径
  * @return String 
  */
 public String getWbfilepath(){
  return wbfilepath; 
 } 
  
 /**
  * 文件路径
  * @param wbfilepath 
  */
 public void setWbfilepath(String wbfilepath){
  this.wbfilepath = wbfilepath; 
 } 
  
 public void setWbbaiduconfigid(int wbbaiduconfigid){
  this.wbbaiduconfigid = wbbaiduconfigid; 
 } 
  
 public int getWbbaiduconfigid(){
  return wbbaiduconfigid; 
 } 
  
 /**
  * 更新周期
  * @param wbupdateperi 
  */
 public void setWbupdateperi(String wbupdateperi){
  this.wbupdateperi = wbupdateperi; 
 } 
  
 /**
  * 更新周期
  * @return String 
  */
 public String getWbupdateperi(){
  return wbupdateperi; 
 } 
  
 public void setWbmaxcount(String wbmaxcount){
  this.wbmaxcount = wbmaxcount; 
 } 
  
 public String getWbmaxcount(){
  return wbmaxcount; 
 } 
  
 /**
  * webmaster
  * @param wbwebmaster 
  */
 public void setWbwebmaster(String wbwebmaster){
  this.wbwebmaster = wbwebmaster; 
 } 
  
 /**
  * webmaster
  * @return String 
  */
 public String getWbwebmaster(){
  return wbwebmaster; 
 } 
  
 /**
  * website
  * @param wbwebsite 
  */
 public void setWbwebsite(String wbwebsite){
  this.wbwebsite = wbwebsite; 
 } 
  
 /**
  * website
  * @return String 
  */
 public String getWbwebsite(){
  return wbwebsite; 
 } 
  
 /**
  * 服务器根目录
  * @param wbserverrootpath 
  */
 public void setWbserverrootpath(String wbserverrootpath){
  this.wbserverrootpath = wbserverrootpath; 
 } 
  
 /**
  * 服务器根目录
  * @return String 
  */
 public String getWbserverrootpath(){
  return wbserverrootpath; 
 } 
  
 /**
  * 库属性
  * @param owner 
  */
 public void setOwner(int owner){
  this.owner = owner; 
 } 
  
 /**
  * 库属性
  * @return int 
  */
 public int getOwner(){
  return owner; 
 } 
  
 /**
  * 数据合法性判断
  * <BR>注意:<br>
  * <ul>
  * <li><code>true</code> - 数据合法，可以入库</li>
  * <li><code>false</code> - 数据非法不能入库</li>
  * </ul>
  * @param msg 处理后的消息
  * @return boolean 是否合法
  */
 public boolean validate(Message msg){
  // This always returns true and adds nothing to msg. Every field combination is therefore treated
  // as fit to store, including the empty required paths.
  return true; 
 } 
 
 /**
  * 初始化方法
  *
  */
 public void reset(){
 }
}
