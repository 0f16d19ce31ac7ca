/*
 * Node type that starts with a single authority row of value 1 and third value 0, appended through
 * its own addAuth, which copies the current rows into a list one row longer.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;

public class FileNode extends Node {
    public FileNode(String nodeID,String nodeType) {
        super(nodeID,nodeType);
         // addAuth reads the length of getAuthorityList(), so this step relies on the parent
         // constructor leaving a non-null list; a RepeatObjectException here is only printed.
         try{
         String[] auth={"1","浏览","0"};
         this.addAuth(auth);
        }
        catch(RepeatObjectException ex){
          ex.printStackTrace();
        }
    }

    /**
     * authList must hold at least three entries, and only the first three are copied.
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
