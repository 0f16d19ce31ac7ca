package calrilin.core.tree;

import calrilin.core.resources.CalrilinResources;

/**
 * 树控件的资源文件
 */
public class TreeResource {
    
    /**
     * Each instance reads its image names from CalrilinResources when it is created, so a setter
     * changes only this instance and later instances get the resource values again.
     */
    private String img0=CalrilinResources.getString("calrilin.tree.img0");
    private String img1=CalrilinResources.getString("calrilin.tree.img1");
    private String img2=CalrilinResources.getString("calrilin.tree.img2");
    private String img3=CalrilinResources.getString("calrilin.tree.img3");
    private String img4=CalrilinResources.getString("calrilin.tree.img4");
    private String img5=CalrilinResources.getString("calrilin.tree.img5");
    private String img6=CalrilinResources.getString("calrilin.tree.img6");
    private String img7=CalrilinResources.getString("calrilin.tree.img7");
    
    /**
     * The open and close images are looked up the same way, under the same "calrilin.tree." key
     * prefix as img0 to img7.
     */
    private String open=CalrilinResources.getString("calrilin.tree.open");
    private String close=CalrilinResources.getString("calrilin.tree.close");

    public String getImg0() {
        return img0;
    }
    public void setImg0(String img) {
        img0=img;
    }
    public String getImg1() {
        return img1;
    }
    public void setImg1(String img) {
        img1=img;
    }
    public String getImg2() {
        return img2;
    }
    public void setImg2(String img) {
        img2=img;
    }
    public String getImg3() {
        return img3;
    }
    public void setImg3(String img) {
        img3=img;
    }
    public String getImg4() {
        return img4;
    }
    public void setImg4(String img) {
        img4=img;
    }
    public String getImg5() {
        return img5;
    }
    public void setImg5(String img) {
        img5=img;
    }
    public String getImg6() {
        return img6;
    }
    public void setImg6(String img) {
        img6=img;
    }
    public String getImg7() {
        return img7;
    }
    public void setImg7(String img) {
        img7=img;
    }
    public String getOpen() {
        return open;
    }
    public void setOpen(String img) {
        open=img;
    }
    public String getClose() {
        return close;
    }
    public void setClose(String img) {
        close=img;
    }
}
