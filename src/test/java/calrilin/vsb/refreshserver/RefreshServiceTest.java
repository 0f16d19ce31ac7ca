/*
 * Starts a SimpleAxisServer with the shipped server-config.wsdd on a free loopback port. The
 * RefreshCache service is called twice, with remoteserver.refresh.allow set first to true and then
 * to false. An allowed refresh returns an empty string, and a refused one returns the refusal
 * text. The setting is restored and the server stopped in finally.
 */
package calrilin.vsb.refreshserver;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.vsb.VsbTests;
import calrilin.vsb.refreshserver.client.RefreshCacheClient;
import calrilin.vsb.sys.VsbResources;

/** The cache-refresh client calls the RefreshCache service that the shipped Axis configuration deploys. */
public class RefreshServiceTest extends AppTestBase {

    @Test
    public void siteCacheIsRefreshedOnlyWhereAllowed() throws Exception {
        VsbTests.site();
        SimpleAxisServer axis = new SimpleAxisServer();
        axis.setMyConfig(new FileProvider(new FileInputStream(WEB_ROOT + "/WEB-INF/server-config.wsdd")));
        // Port 0 lets the system pick the port, with a backlog of 5, bound to 127.0.0.1.
        axis.setServerSocket(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")));
        axis.start(true);
        String url = "http://127.0.0.1:" + axis.getServerSocket().getLocalPort() + "/axis/services/RefreshCache";
        // Keeps the current setting so finally can put it back for other tests.
        String allowed = VsbResources.getString("remoteserver.refresh.allow");
        try {
            VsbResources.set("remoteserver.refresh.allow", "true");
            // An empty string means the refresh went through.
            assertEquals("", new RefreshCacheClient(VsbTests.SITE).refreshCache(url, VsbTests.SITE));
            VsbResources.set("remoteserver.refresh.allow", "false");
            assertEquals("您所请求的服务器不允许远程刷新!", new RefreshCacheClient(VsbTests.SITE).refreshCache(url, VsbTests.SITE));
        } finally {
            VsbResources.set("remoteserver.refresh.allow", allowed);
            axis.stop();
        }
    }
}
