/*
 * Data holder for one navigation tree node, read directly by same-package code. Its ids are
 * strings defaulting to "-1".
 */
package calrilin.wbst.com;

/**
 * 此类用于保存一个树节点的信息
 */
class Tree{
	String treefIdInShow="-1";//此id是树在当前显示的id
	String treeid="-1";//树的id
	String treefid="-1"; //所在表中父id
	String treename="";	 //树节点名字
	String picurl=""; //图片  
	String fpicurl="";
	String linkurl=""; //链接地址
	int siteid=0;
	boolean hasSon=false;
}
