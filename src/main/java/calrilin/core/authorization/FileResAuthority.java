package calrilin.core.authorization;

import java.util.Enumeration;

import calrilin.core.authorization.fileDb.FileAuthority;
import calrilin.core.backup.Com;

/**
 * Keeps the user and group permission masks of a path-named resource in a per-node FileAuthority
 * file, and mirrors them in the inherited userAuthorized and groupAuthorized maps. loadAuthority
 * opens the file found from the node's path plus ".info" and the shared authFileName, then fills
 * both maps from it. While that file is open, the add, update and remove methods write to it and
 * save it. A node's parent is taken from its path split at "/", and inheritance is switched on
 * only when such a parent exists.
 */
public class FileResAuthority
        extends ResAuthority {
    String fileName = "";
    /**
     * Set by loadAuthority. While it is null, addResUser, updateAuthority and removeResUser skip
     * the file, and only addResUser still changes memory. removeResUsers, removeResGroups and
     * removeResAllUsers need it to be set.
     */
    FileAuthority tempFile = null;
    /**
     * Static, so every node's authority file uses this one name.
     */
    static String authFileName = "resAuthority.txt";

    public static void main(String[] args) {
        FileResAuthority fileResAuthority = new FileResAuthority();
        try {
            fileResAuthority.init("f:\\test\\aaa.txt");
            fileResAuthority.addAuthority(1L, 7L, true);
            fileResAuthority.addAuthority(1L, 7L, false);
            fileResAuthority.addResUser(2L, 7L, true);
            fileResAuthority.addResUser(2L, 7L, false);
            fileResAuthority.addResUser(3L, 7L, true);
            fileResAuthority.removeResUser(1L, true);
            fileResAuthority.removeAuthority(2L, 15L, false);
            fileResAuthority.removeAuthority(2L, 6L, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setInherit() throws Exception {
        // Inheritance is off for a root node that has no parent, and for a node whose computed
        // parent equals itself.
        if(getResParent() == null || getResParent().equals(getResNode()))
            isInherit(false);
        else
            isInherit(true);
    }

    protected Object getResParent() throws Exception {
        // A null return marks a root. That happens when Com.getEndTokAfterString gives back the
        // node string itself, ignoring surrounding whitespace.
        String parent = Com.getEndTokAfterString((String)getResNode(), "/");
        if(parent.trim().equals(((String)getResNode()).trim()))
            return null;
        else
            return parent;
    }

    protected synchronized static boolean onDeleteUser(long userid, boolean isGroup) throws Exception {
        return true;
    }

    protected synchronized boolean loadAuthority() throws Exception {
        String nodename = (String)getResNode();
        fileName = getFactAuthFile(nodename);
        tempFile = new FileAuthority(fileName);
        // For each key, tempFile.isGroup picks the target map. The id is the part
        // Com.getEndTokFrontString takes at "_", and the stored value is a decimal string parsed
        // to a Long.
        Enumeration userKeys = tempFile.keys();
        while (userKeys.hasMoreElements()) {
            String userKey = (String) userKeys.nextElement();
            Object obj = tempFile.get(userKey);
            Long userAuthority = Long.valueOf((String) obj);
            Long userId = Long.valueOf(Com.getEndTokFrontString(userKey, "_"));
            if (tempFile.isGroup(userKey)) {
                groupAuthorized.put(userId, userAuthority);
                continue;
            }
            userAuthorized.put(userId, userAuthority);
        }
        return true;
    }

    /**
     * The file is written and saved before memory is updated, so if the map update fails, the
     * saved file already holds the new value.
     */
    protected synchronized boolean addResUser(long userid, long authority, boolean isGroup) throws Exception {
        if (tempFile != null) {
            tempFile.put("" + userid, isGroup, "" + authority);
            tempFile.save();
        }
        try {
            if (isGroup) {
                groupAuthorized.put(Long.valueOf("" + userid), Long.valueOf("" + authority));
            } else {
                userAuthorized.put(Long.valueOf("" + userid), Long.valueOf("" + authority));
            }
            return true;
        } catch (Exception e) {
            throw new Exception("更新用户权限时更新Cache失败！ userid=" + userid + ";authorityValue=" + authority + ";isGroup=" + isGroup + "。[" + e.getMessage() + "]");
        }
    }

    /**
     * Only the file changes here; the in-memory maps keep their current values.
     */
    protected synchronized boolean updateAuthority(long userid, long authority, boolean isGroup) throws Exception {
        if (tempFile != null) {
            tempFile.put("" + userid, isGroup, Long.valueOf("" + authority));
            tempFile.save();
        }
        return true;
    }

    protected synchronized boolean removeResUser(Long userid, boolean isGroup) throws Exception {
        if (tempFile != null) {
            tempFile.remove("" + userid, isGroup);
            tempFile.save();
        }
        return true;
    }

    protected synchronized boolean removeResUser(long userid, boolean isGroup) throws Exception {
        return removeResUser(Long.valueOf("" + userid), isGroup);
    }

    protected synchronized boolean removeResUsers() throws Exception {
        // Non-group keys are removed one at a time, each removal saving the file, and a final save
        // follows.
        Enumeration userKeys = tempFile.keys();
        while (userKeys.hasMoreElements()) {
            String key = (String) userKeys.nextElement();
            Long userId = Long.valueOf(Com.getEndTokFrontString(key, "_"));
            if (!tempFile.isGroup(key))
                removeResUser(userId, false);
        }
        tempFile.save();
        return true;
    }

    protected synchronized boolean removeResGroups() throws Exception {
        Enumeration userKeys = tempFile.keys();
        while (userKeys.hasMoreElements()) {
            String key = (String) userKeys.nextElement();
            Long userId = Long.valueOf(Com.getEndTokFrontString(key, "_"));
            if (tempFile.isGroup(key))
                removeResUser(userId, true);
        }
        tempFile.save();
        return true;
    }

    protected synchronized boolean removeResAllUsers() throws Exception {
        // Empties the file of all user and group entries at once.
        tempFile.clear();
        tempFile.save();
        return true;
    }

    protected static String getAuthFileName() {
        return authFileName;
    }

    protected static String setAuthFileName(String authDefineFileName) {
        String oldname = authFileName;
        authFileName = authDefineFileName;
        return oldname;
    }

    /**
     * Example: node "docs/a" gives "docs/a.info", which Com.uniteCatalog combines with
     * authFileName, by default "resAuthority.txt".
     */
    protected String getFactAuthFile(String filename) throws Exception {
        return Com.uniteCatalog(getResInfoFile(filename), getAuthFileName());
    }

    protected String getResInfoFile(String filename) throws Exception {
        return new StringBuffer().append(filename).append(".info").toString();
    }
}
