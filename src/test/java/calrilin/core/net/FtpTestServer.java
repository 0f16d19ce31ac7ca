package calrilin.core.net;

import java.io.InputStream;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * The FTP server of the FTP tests: MockFtpServer on a free port of 127.0.0.1, with one account,
 * user/secret, and an empty root.
 */
public class FtpTestServer {
    public static FakeFtpServer start() {
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("user", "secret", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/"));
        server.setFileSystem(fs);
        server.start();
        return server;
    }

    /** The bytes of a file on the server. */
    public static byte[] contents(FakeFtpServer server, String path) throws Exception {
        try (InputStream in = ((FileEntry) server.getFileSystem().getEntry(path)).createInputStream()) {
            return in.readAllBytes();
        }
    }
}
