/*
 * Node type whose constructor installs five authority rows, each a triple of a numeric value, a
 * label and a third number, and whose addAuth appends further triples. The values 1, 2, 4, 8 and
 * 16 each occupy one bit.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;

public class ElementNode extends Node {
    public ElementNode(String nodeID,String nodeType) {
        super(nodeID,nodeType);
        String[][] auth ={
            {"1","浏览","0"},
            {"2","编辑","1"},
            {"4","资料维护","1"},
            {"8","资料审核","7"},
            {"16","管理","15"}
        };
        super.setAuthorityList(auth);
    }

    /**
     * Copies the existing rows into an array one row longer and puts the first three entries of
     * authList in the last row; both the old rows and authList need at least three entries. Five
     * rows, for example, become six, with the new one at index 5.
     */
    public void addAuth(String[] authList) throws RepeatObjectException {
                   String[][] tempauth = this.getAuthorityList();
                   int length = tempauth.length;
                   String[][] auths = new String[length+1][3];
                   for (int ii=0; ii<length; ii++)
                       for (int jj=0; jj<3; jj++)
                              auths[ii][jj]=tempauth[ii][jj];
                   for (int ii=0; ii<3; ii++)
                               auths[length][ii]=authList[ii];
                    setAuthorityList(auths);
    }

    public void delAuth(int auth) throws AuthorityNotFoundException {
                   return;
    }


    public void init(String nodeName) {
    }

    public void init(){

    }



    public void updateAuthNote(int auth,String note) throws AuthorityNotFoundException {
    return;
    }
    public void updatepremiseAuth(int auth,int premiseAuth) throws AuthorityNotFoundException {
    return;
    }


    public static void main(String[] args) {

    }
}
