package calrilin.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import org.mockftpserver.fake.filesystem.DirectoryEntry;

import calrilin.AppTestBase;
import calrilin.vsb.site.publish.BasePublish;
import calrilin.vsb.site.publish.FtpPublish;
import calrilin.vsb.site.publish.Publish;

/**
 * The FTP publish job: Publish picks FtpPublish for an ftp:// target, which sends the local site
 * to an FTP server on 127.0.0.1 through the Ftp bean.
 */
public class FtpPublishTest extends AppTestBase {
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

    static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    @Test
    public void publishIntoNewFolder() throws Exception {
        File site = tmp.newFolder("site");
        byte[] page = "<html>\r\nhome\n</html>".getBytes("UTF-8");
        byte[] image = new byte[256];
        for (int i = 0; i < image.length; i++)
            image[i] = (byte) i;
        write(new File(site, "index.htm"), page);
        write(new File(site, "news" + File.separator + "2007" + File.separator + "logo.gif"), image);

        Publish publish = new Publish(9301, site.getPath(),
                "ftp://user:secret@127.0.0.1:" + server.getServerControlPort() + "/www", true);
        try {
            publish.publish("", true);
            publish.waitFinished();

            BasePublish job = (BasePublish) publish.getPublishMethod();
            assertTrue(job instanceof FtpPublish);

            assertEquals(0, job.getErrorNums());
            assertTrue(job.getAllFinished());
            // files go in binary mode, byte for byte
            assertArrayEquals(page, FtpTestServer.contents(server, "/www/index.htm"));
            assertArrayEquals(image, FtpTestServer.contents(server, "/www/news/2007/logo.gif"));

            // a page taken off the site is deleted on the target too
            job.addDeleteFile("news" + File.separator + "2007" + File.separator + "logo.gif");
            assertTrue(!server.getFileSystem().exists("/www/news/2007/logo.gif"));
        } finally {
            Publish.removeInstance(9301);
        }
    }

    @Test
    public void pageAfterNewFolderStaysInItsFolder() throws Exception {
        File site = tmp.newFolder("site");
        write(new File(site, "news" + File.separator + "a.htm"), "a".getBytes("UTF-8"));
        write(new File(site, "news" + File.separator + "b.htm"), "b".getBytes("UTF-8"));
        new File(site, "news" + File.separator + "empty").mkdir();
        server.getFileSystem().add(new DirectoryEntry("/www"));
        Publish publish = new Publish(9303, site.getPath(), "ftp://user:secret@127.0.0.1:"
                + server.getServerControlPort() + "/www", true);
        try {
            // a page of news, a new folder in it, another page of news: all queued before the
            // transfer, which waits on the job's lock, reads the queue
            synchronized (publish.getPublishMethod()) {
                publish.publish("news" + File.separator + "a.htm", false);
                publish.publish("news" + File.separator + "empty", false);
                publish.publish("news" + File.separator + "b.htm", true);
            }
            publish.waitFinished();
            assertTrue(server.getFileSystem().isFile("/www/news/b.htm"));
        } finally {
            Publish.removeInstance(9303);
        }
    }

    @Test
    public void refusedLogin() throws Exception {
        try {
            FtpPublish.testFtpConnect("ftp://user:wrong@127.0.0.1:" + server.getServerControlPort() + "/www", false);
            fail("logged on with a wrong password");
        } catch (NetException e) {
            assertEquals(141, e.getCode());
        }
    }
}
