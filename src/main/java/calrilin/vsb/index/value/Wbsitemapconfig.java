/*
 * Holds one row of the Wbsitemapconfig table as a value object on AbstractValue. Its fields hold
 * the frequency, maximum count, priority and two paths, each with a default and simple accessors.
 * Like the other config values, validate accepts any state.
 */
package calrilin.vsb.index.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * <b>数据库表Wbsitemapconfig 产生的Value Class</b>
 */
public class Wbsitemapconfig extends AbstractValue {
 /**
  * Primary key. It is 0 until it is set from a stored record.
  */
 int wbsitemapconfigid = 0; 
 /**
  * Frequency, count and priority are all kept as strings. The defaults are "weekly", "1000" and
  * "1", and nothing here parses or range-checks them.
  */
 String wbfrequency = "weekly"; 
 String wbmaxcount = "1000"; 
 String wbpriority = "1"; 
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
  
 public void setWbsitemapconfigid(int wbsitemapconfigid){
  this.wbsitemapconfigid = wbsitemapconfigid; 
 } 
  
 public int getWbsitemapconfigid(){
  return wbsitemapconfigid; 
 } 
  
 public void setWbfrequency(String wbfrequency){
  this.wbfrequency = wbfrequency; 
 } 
  
 public String getWbfrequency(){
  return wbfrequency; 
 } 
  
 public void setWbmaxcount(String wbmaxcount){
  this.wbmaxcount = wbmaxcount; 
 } 
  
 public String getWbmaxcount(){
  return wbmaxcount; 
 } 
  
 public void setWbpriority(String wbpriority){
  this.wbpriority = wbpriority; 
 } 
  
 public String getWbpriority(){
  return wbpriority; 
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
  // This always reports the data as valid and leaves msg untouched, whatever the field values are.
  return true; 
 } 
 
 /**
  * 初始化方法
  *
  */
 public void reset(){
 }
}
