package calrilin.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;

/**
 * The Ftp bean driven the way vsb/site/publish/FtpPublish drives it, against an FTP server on
 * 127.0.0.1.
 */
public class FtpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    FakeFtpServer server;

    @Before
    public void start() {
        server = FtpTestServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    Ftp connect(String password) throws NetException {
        Ftp ftp = new Ftp();
        ftp.setRemoteHost("127.0.0.1");
        ftp.setRemotePort(server.getServerControlPort());
        ftp.setUser("user");
        ftp.setPassword(password);
        ftp.setPassive(false);
        ftp.logon();
        return ftp;
    }

    @Test
    public void uploadIntoNewFolder() throws Exception {
        byte[] data = new byte[256];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        File local = tmp.newFile("logo.gif");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();

        Ftp ftp = connect("secret");
        assertTrue(ftp.isConnected());
        // as FtpPublish.mdPath: entering a missing folder fails, then it is made and entered
        try {
            ftp.setRemotePath("/site");
            fail("entered a folder that does not exist");
        } catch (NetException e) {
            ftp.setRemoteFile("/site");
            ftp.makeDirectory();
            ftp.setRemotePath("/site");
        }
        ftp.setLocalFile(local.getPath());
        ftp.setRemoteFile("logo.gif");
        ftp.setTransferMode(2);
        ftp.upload();
        ftp.logoff();

        assertFalse(ftp.isConnected());
        assertArrayEquals(data, FtpTestServer.contents(server, "/site/logo.gif"));
    }

    @Test
    public void refusedLogin() throws Exception {
        try {
            connect("wrong");
            fail("logged on with a wrong password");
        } catch (NetException e) {
            // FtpPublish.logon gives up at once on this code instead of retrying
            assertEquals(141, e.getCode());
        }
    }
}
