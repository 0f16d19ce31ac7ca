/*
 * Runs SysPWDMD5.main against a temporary copy of the conf root's default/calrilin.ini, so the
 * shared ini is left as it was. It then reads the copy as GBK and checks that config.password
 * holds the MD5 of the new password, that the old value is gone, and that services.state is kept.
 */
package calrilin.vsb.security;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import calrilin.AppTestBase;
import calrilin.core.security.MD5Encode;

/** The command-line tool stores a new administrator password, as MD5, in a conf root's calrilin.ini. */
public class SysPWDMD5Test extends AppTestBase {

    @Test
    public void passwordIsWrittenAsMd5() throws Exception {
        File conf = Files.createTempDirectory("conf").toFile();
        new File(conf, "default").mkdirs();
        File ini = new File(conf, "default/calrilin.ini");
        Files.copy(new File(CONF_ROOT, "default/calrilin.ini").toPath(), ini.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // The first argument is the conf root directory, not the ini file; the second is the
        // plain-text password.
        SysPWDMD5.main(new String[] { conf.getPath(), "n3w-secret" });

        String text = new String(Files.readAllBytes(ini.toPath()), "GBK");
        assertTrue(text, text.contains("config.password=" + MD5Encode.encode("n3w-secret")));
        assertFalse(text.contains("config.password=admin"));
        assertTrue("the other settings stay", text.contains("services.state=auto"));
    }
}
