/*
 * Builds a TemplateStyle for a member; the member's record is read, but the style created is
 * always the one named default.
 */
package calrilin.vsb.member.services;

import calrilin.vsb.member.config.TemplateStyle;
import calrilin.vsb.member.dao.MemberDAOFactory;

public class TemplateMag {
String owner="";
public TemplateMag(String owner){
this.owner=owner;
}
public  TemplateStyle getTemplateStyle(int memberid){
	String tempatename="";
	tempatename=MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid).getWbtemplatename();
	tempatename="default";//暂时使用默认风格
	TemplateStyle ts=new TemplateStyle(tempatename);
	return ts;
}
	public static void main(String args[]) {
new TemplateMag("");
	}

}
