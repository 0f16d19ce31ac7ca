/*
 * Caches Node objects of a single node type for one app and domain, keyed as
 * domain:app:nodeType:nodeID. Construction sets the app, type and domain, optionally the size, and
 * then registers with AuthManager; a RepeatObjectException there reaches the caller. push checks
 * only that the node's type equals this cache's type; it does not compare domain or app. Lookups
 * go through getNode, which rebuilds the key and throws NodeNotFoundException on a miss; pop
 * removes by the same key.
 */
package calrilin.core.auth.cache;

import calrilin.core.auth.AuthManager;
import calrilin.core.auth.BaseAuthority;
import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.CacheNotAdvisableException;
import calrilin.core.auth.Exception.NodeNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;

public class NodeCache implements Cache {

    /**
     * Backing store for the nodes; its maximum size is what getSize and setSize expose.
     */
    private calrilin.core.cache.Cache cache = new calrilin.core.cache.Cache(1024*1024,1000*60*360);

    private String appName;

    private String nodeType;

    private String domainName;
    /**
     * Registration is keyed by app, node type and domain, and happens only after all fields,
     * including the size, are set.
     */
    public NodeCache(String appName, String nodeType,String domainName, int size) throws RepeatObjectException {
        setAppName(appName);
        setNodeType(nodeType);
        setDomainName(domainName);
        setSize(size);
        AuthManager.getInstance().regNodeCache(appName, nodeType, domainName, this);
    }

    public NodeCache(String appName, String nodeType,String domainName) throws RepeatObjectException {
        setAppName(appName);
        setNodeType(nodeType);
        setDomainName(domainName);
        AuthManager.getInstance().regNodeCache(appName, nodeType, domainName, this);
    }

    public int getSize() {
        return cache.getMaxSize();
    }

    public void setSize(int size){
        cache.setMaxSize(size);
    }

    public Cache getIntance(){
        return null;
    }

    public int find(String id){
        return 0;
    }

    public Node getNode(String nodeID,String nodeType) throws NodeNotFoundException {
        Node node = null;
        // The type in the key comes from the argument, not the field. push stores only nodes of
        // this cache's type, so passing any other nodeType always ends in NodeNotFoundException.
        String name = getDomainName() + ":" + appName + ":" + nodeType + ":" + nodeID;
        node = (Node) cache.get(name);
        // A miss is reported as NodeNotFoundException rather than a null return.
        if (node == null) {
            throw new NodeNotFoundException("The DeptAuthority " +
                                            nodeID +
                                            " is not in the DeptAuthroityCache,please read it from storage.");
        }
        return node;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public String getAppName() {
        return appName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void push(Object node) throws CacheNotAdvisableException{
        Node tnode = (Node)node;
        String nodeType = tnode.getNodeType();
        String nodeID = tnode.getNodeID();
        // The key takes domain and app from this cache, not from the node, because push does not
        // require them to match.
        String name = getDomainName() + ":" + appName + ":" + nodeType + ":" + nodeID;
        // Example: in a cache built for type "menu", a node of type "menu" with ID 7 is stored
        // under "<domain>:<app>:menu:7"; a node of type "button" is rejected with
        // CacheNotAdvisableException.
        if (nodeType.equals(this.getNodeType())) {
            cache.add(name, tnode);
        } else
            throw new CacheNotAdvisableException("The DeptAuthority " + name +
                                                 " can not save into the Cache " +
                                                 getDomainName() +":" + getAppName());
    }

    public void pop(Object node){
        Node tnode = (Node)node;
        String nodeType = tnode.getNodeType();
        String nodeID = tnode.getNodeID();
        // Builds the same key as push, so any node push stored can be removed by passing it here.
        String name = getDomainName() + ":" + appName + ":" + nodeType + ":" + nodeID;
        cache.remove(name);
    }

    public BaseAuthority getAuthority(String id) throws
            AuthorityNotFoundException {
        return null;
    }

    public void delAuthority(BaseAuthority auth) {

    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
