/*
 * Holds a server's name, port, scheme and script name, filled by the constructor and changed by
 * the setters. The three string getters return an empty string in place of null, so callers can
 * join the values without null checks; the port is returned exactly as stored.
 */
package calrilin.core;

public class ServerData {

 private String serverName = null;
 private int serverPort = 80;
 private String serverScheme = null;  //  "http",
 private String scriptName = null;



 /**
  * Every field, the port included, is overwritten here, so null strings are kept as given.
  */
 public ServerData(String serverName, int serverPort,
               String serverScheme,
               String scriptName
 ) {
  this.serverName = serverName;
  this.serverPort = serverPort;
  this.serverScheme = serverScheme;
  this.scriptName = scriptName;
 }


 public String getServerName() {
  // Null, whether from the constructor or the setter, reads back as "".
  if (serverName == null) {
   return "";
  }
  return serverName;
 }

 public void setServerName(String sn) {
  this.serverName = sn;
 }

 public int getServerPort() {
  return serverPort;
 }

 public void setServerPort(int port) {
  this.serverPort = port;
 }

 public String getServerScheme() {
  if (serverScheme == null) {
   return "";
  }
  return serverScheme;
 }

 public void setServerScheme(String ss) {
  this.serverScheme = ss;
 }

 public String getScriptName() {
  if (scriptName == null) {
   return "";
  }
  return scriptName;
 }

 public void setScriptName(String sname) {
  this.scriptName = sname;
 }

}
