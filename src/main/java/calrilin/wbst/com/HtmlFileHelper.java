/*
 * Static file helpers used by HtmlContent to rewrite downloaded pages on disk. read returns at
 * most 1 MB of characters. read and write print a failure and rethrow it, and delete ignores a
 * missing file.
 */
package calrilin.wbst.com;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class HtmlFileHelper {

	public HtmlFileHelper() {
	}

	public static void write(String fileName, String content) throws Exception {
		try {

			// FileWriter replaces any existing content and uses the platform default encoding.
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(fileName)));

			bw.write(content);

			bw.close();
			bw = null;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static String read(String fileName) throws Exception {
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {

			File target = new File(fileName);
			int length = Integer.parseInt(target.length() + "");
			// reads at most 1 MB
			if (length > 1024 * 1024) {
				length = 1024 * 1024;

			}
			br = new BufferedReader(new FileReader(target));

			char[] content = new char[length];

			// Only one read call is made, so the result is whatever that single call returns, up
			// to length chars.
			int read = br.read(content, 0, content.length);

			if (read == -1) {
				sb.setLength(0);
			} else {
				sb.append(content);
				// Trims the unused tail of the buffer so that only the characters actually read
				// remain.
				sb.setLength(read);
			}
			content = null;

			target = null;

			br.close();
			br = null;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return sb.toString();
	}

	/**
	 * Does nothing when the path does not exist, and the result of delete is ignored.
	 */
	public static void delete(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		f = null;
	}
}
