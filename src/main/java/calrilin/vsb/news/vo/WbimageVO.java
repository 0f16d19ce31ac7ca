/*
 * Plain holder for an image's owner and owner name, image name and path, and a DataHandler, read
 * and written only through getters and setters.
 */
package calrilin.vsb.news.vo;

import javax.activation.DataHandler;

public class WbimageVO {
  //图片所属栏目
  private String owner;
  private String ownername;
  private String imgname;
  private String imgpath;
  /**
   * Starts null until setDatahandler is called; the other fields also start null.
   */
  private DataHandler datahandler = null;

  public WbimageVO() {
  }

  public DataHandler getDatahandler() {
    return datahandler;
  }

  public void setDatahandler(DataHandler datahandler) {
    this.datahandler = datahandler;
  }

  public String getImgname() {
    return imgname;
  }

  public void setImgname(String imgname) {
    this.imgname = imgname;
  }

  public String getImgpath() {
    return imgpath;
  }

  public void setImgpath(String imgpath) {
    this.imgpath = imgpath;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getOwnername() {
    return ownername;
  }

  public void setOwnername(String ownername) {
    this.ownername = ownername;
  }
}
