/*
 * Static helpers for whole-file reading and writing in the charset from
 * CalrilinResources.getLocal(), for creating directories, and for recursive delete and copy, plus
 * a tool that converts web source files between charsets. Conversion runs in stages:
 * ConvertUploadFileCharset filters by extension, ConvertFileCharset works out the source charset
 * from a leading byte-order mark or an HTML meta tag, and ConvertSourceCharset re-encodes the file
 * in place and rewrites its declared charsets. syncSource mirrors a tree and feeds each copied
 * file to that conversion. Copy, sync and convert all compare or restore modification times, so a
 * file is treated as up to date when its timestamp matches the source. The shared state is the
 * UTF-8 mark in byte and string form, and main exposes ConvertSourceCharset and syncSource on the
 * command line.
 */
package calrilin.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;
import calrilin.core.resources.CalrilinResources;

public class BaseFileSystem {

	/**
	 * The UTF-8 byte-order mark, written ahead of some UTF-8 output in ConvertSourceCharset; it is
	 * a public, mutable array shared by every caller.
	 */
	public static byte[] utf8BomHead = {(byte)0xEF, (byte)0xBB, (byte)0xBF};

	/**
	 * The same mark decoded to a single character, so that it can be compared with the first
	 * character of text that has already been decoded.
	 */
	public static String utf8BomHeadStr = "";

	static {
		// Decoded once at class load; every Java platform must support UTF-8, so the empty
		// fallback is not expected to be used.
		try {
			utf8BomHeadStr = new String(utf8BomHead, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			utf8BomHeadStr = "";
		}
	}

	/**
	 * Creates rootPath, then each segment of dirname one level at a time, and returns the joined
	 * path with a trailing separator. For example, rootPath "/r/" and dirname "a/b" become "a/b/",
	 * which creates "/r/a/" and then "/r/a/b/" and returns "/r/a/b/". rootPath must already end in
	 * a separator, because segments are appended to it directly. Only mkdir is used, so the parent
	 * of rootPath must exist. An empty dirname returns rootPath unchanged.
	 */
	public static String checkFatherDirExist(String rootPath, String dirname) {
		int pos = -1;
		String nowPath = dirname;
		String absPath = rootPath;
		File dir = newFile(rootPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		if (nowPath.equals("")) {
			return rootPath;
		}
		// The trailing separator makes the last segment get created too, since the loop only ends
		// when no separator is left.
		if (!nowPath.endsWith("/") && !nowPath.endsWith("\\")) {
			nowPath += File.separator;
		}
		while (true) {
			// A slash is always split first, and a backslash only when no slash remains, so
			// "a\b/c" takes "a\b" as its first segment.
			pos = nowPath.indexOf('/');
			if (pos == -1) {
				pos = nowPath.indexOf('\\');
			}
			if (pos == -1) {
				return absPath;
			}
			absPath += nowPath.substring(0, pos) + File.separator;
			File newdir = newFile(absPath);
			if (!newdir.exists()) {
				newdir.mkdir();
			}
			nowPath = nowPath.substring(pos + 1);
		}
	}

	/**
	 * Removes a leading UTF-8 mark by default.
	 */
	public static String readFile(String path) {
		return readFile(path, true);
	}

	/**
	 * Decodes with the charset from CalrilinResources.getLocal() and joins lines with "\r\n", so
	 * line endings are normalized and any trailing newline is dropped. Errors are only logged, and
	 * the text read so far is returned, which may be empty. A leading mark is stripped only when
	 * that charset is exactly "UTF-8".
	 */
	public static String readFile(String path, boolean removeUtf8Bom) {
		StringBuffer ret = new StringBuffer();
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			String s = null;
			fis = new FileInputStream(path);
			isr = new InputStreamReader(fis, CalrilinResources.getLocal());
			br = new BufferedReader(isr);
			boolean isFirstLine = true;
			while ( (s = br.readLine()) != null) {
				if (!isFirstLine) {
					ret.append("\r\n");
				}
				ret.append(s);
				isFirstLine = false;
			}

		} catch (FileNotFoundException ex) {
			Log.error("ReadFile can't find file:" + ex.toString());

		} catch (IOException ex) {
			Log.error("ReadFile reading error:" + ex.toString());

		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException ex1) {
			}

			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException ex1) {
			}

			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex2) {
			}

			br = null;
			isr = null;
			fis = null;
		}

		if (removeUtf8Bom && CalrilinResources.getLocal().equals("UTF-8")) {
			return StringUtil.removeUTF8Bom(ret.toString());
		}

		return ret.toString();
	}

	/**
	 * Returns null for a missing path without opening it; otherwise it reads the whole file.
	 */
	public static byte[] loadFile(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}

		return loadFile(f);
	}

	/**
	 * Creates or truncates the file, but does not create parent directories. Failures are only
	 * logged, so callers cannot tell that the write failed.
	 */
	public static void writeFile(String path, byte[] writeData) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(path);
			bos = new BufferedOutputStream(fos);
			bos.write(writeData);
		} catch (FileNotFoundException ex) {
			Log.error("WriteFile can't find file:" + ex.toString());

		} catch (IOException ex) {
			Log.error("ReadFile writing error:" + ex.toString());

		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ex1) {
			}

			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex1) {
			}

			bos = null;
			fos = null;
		}
	}

	/**
	 * The buffer is sized from f.length() cast to int and is filled by one read call. Any
	 * IOException, including a missing file, returns null.
	 */
	public static byte[] loadFile(File f){
		byte[] buf = new byte[(int) f.length()];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			fis.read(buf, 0, (int) f.length());
			// The stream is closed and nulled here, so the finally block does not close it a
			// second time.
			fis.close();
			fis = null;
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex1) {
			}

			fis = null;
		}
		return buf;
	}

	/**
	 * Encodes with the local charset. No byte-order mark is added, although readFile strips one.
	 */
	public static void writeFile(String path, String writeData) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {

			fos = new FileOutputStream(path);
			bos = new BufferedOutputStream(fos);
			bos.write(writeData.getBytes(CalrilinResources.getLocal()));

		} catch (FileNotFoundException ex) {
			Log.error("WriteFile can't find file:" + ex.toString());

		} catch (IOException ex) {
			Log.error("ReadFile writing error:" + ex.toString());

		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ex1) {
			}

			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex1) {
			}

			bos = null;
			fos = null;
		}
	}

	/**
	 * Resolves the path through CalrilinFileSystem.newFile, not this class's newFile. The result
	 * of delete is ignored.
	 */
	public static void deleteFile(String path) {
		File f = CalrilinFileSystem.newFile(path);
		if (f.exists()) {
			f.delete();
		}
	}

	public static void deletePath(String path) {
		File f = CalrilinFileSystem.newFile(path);
		deletePath(f);
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries.
	 * Children are removed before their parent.
	 */
	public static void deletePath(File f) {
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] allFile = f.listFiles();
				for (int i = 0; i < allFile.length; i++) {
					deletePath(allFile[i]);
				}
			}
			f.delete();
		}
	}

	/**
	 * Both paths go through newFile, so they are adjusted by StringUtil.localPath first.
	 */
	public static boolean copyFile(String srcname, String descname) {
		return copyFile(newFile(srcname), newFile(descname));
	}

	/**
	 * Creates f itself as a directory, together with any missing ancestors. It recurses to the
	 * parent before calling mkdir, because mkdir creates only one level. The recursion stops at a
	 * null parent, and the method returns true whether or not mkdir succeeded.
	 */
	public static boolean checkFatherDirExist(File f) {
		if (f == null) {
			return true;
		}

		if (!f.exists()) {
			checkFatherDirExist(f.getParentFile());
			f.mkdir();
		}
		return true;
	}

	public static boolean checkFatherDirExist(String fpath) {
		checkFatherDirExist(newFile(fpath));
		return true;
	}

	/**
	 * Creates only the directories above the file, never the file itself. The path is not passed
	 * through StringUtil.localPath here.
	 */
	public static boolean checkFileFatherDirExist(String filepath) {
		File f = new File(filepath);
		checkFatherDirExist(f.getParentFile());
		return true;
	}

	public static boolean checkFileFatherDirExist(File f) {
		checkFatherDirExist(f.getParentFile());
		return true;
	}

	/**
	 * Every File built by this class's path-based helpers goes through StringUtil.localPath first.
	 */
	public static File newFile(String filePath) {
		String path = StringUtil.localPath(filePath);
		File f = new File(path);
		return f;
	}

	/**
	 * Skips the copy and returns true when the destination already exists with the same
	 * modification time, length and name as the source. Otherwise it creates the parent
	 * directories and streams the data in chunks of BUF_SIZE. It returns false on an I/O error.
	 */
	public static boolean copyFile(File srcFile, File descFile) {

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			if (descFile.exists() && srcFile.exists()) {
				if (descFile.lastModified() == srcFile.lastModified()) {
					if (descFile.length() == srcFile.length()) {
						if (descFile.getName().equals(srcFile.getName())) {
							return true;
						}
					}
				}
			}

			fis = new FileInputStream(srcFile);
			bis = new BufferedInputStream(fis);

			// Parent directories are created only after the source has opened, so a missing source
			// fails without leaving new directories behind.
			checkFileFatherDirExist(descFile);

			fos = new FileOutputStream(descFile);
			bos = new BufferedOutputStream(fos);

			byte[] b = new byte[BUF_SIZE];
			int size = 0;
			while ( (size = bis.read(b, 0, BUF_SIZE)) != -1) {
				bos.write(b, 0, size);
			}

		} catch (FileNotFoundException ex) {
			Log.error("复制文件错误:" + ex.toString());
			return false;
		} catch (IOException ex) {
			Log.error("复制文件错误:" + ex.toString());
			return false;
		} finally {

			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ex3) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex2) {
			}

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException ex1) {
			}

			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex) {
			}

			bos = null;
			fos = null;
			bis = null;
			fis = null;

		}
		// The timestamp is copied after the finally block has closed and flushed the streams; a
		// later write would change the time again. This matching time is what lets the next call
		// skip the file.
		descFile.setLastModified(srcFile.lastModified());
		return true;
	}

	/**
	 * Chunk size for the stream loops in copyFile and syncSource.
	 */
	final static int BUF_SIZE = 4000;

	/**
	 * Rejects a null or empty path on either side. Only the top destination directory is created
	 * here, with a single mkdir.
	 */
	public static boolean copyDir(String srcDir, String descDir) {
		if (srcDir == null || srcDir.equals("")) {
			return false;
		}
		if (descDir == null || descDir.equals("")) {
			return false;
		}

		File f = newFile(descDir);
		if (!f.exists()) {
			f.mkdir();
		}
		return copyDirOrFile(newFile(srcDir), f);
	}

	/**
	 * Mirrors srcDir into descDir and creates subdirectories as it goes. The false results from
	 * copyFile are not checked, so true means the walk finished, not that every file was copied.
	 * Any exception, such as a null listing, gives false.
	 */
	public static boolean copyDirOrFile(File srcDir, File descDir) {
		try {
			if (srcDir.isDirectory()) {
				File[] files = srcDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					String newDesc = descDir.getAbsolutePath() + File.separator +
							 files[i].getName();
					File dir = newFile(newDesc);
					if (files[i].isDirectory()) {
						if (!dir.exists()) {
							dir.mkdir();
						}
						copyDirOrFile(files[i], dir);
					}
					else {
						copyFile(files[i], dir);
					}
				}
			}
			else {
				copyFile(srcDir, descDir);
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only .js, .css, .htm, .html and .tpp names are converted; .jsp is not.
	 */
	public static void ConvertUploadFileCharset(String filename) {
		String name = filename.toLowerCase();
		if (name.endsWith(".js") || name.endsWith(".css") ||
			name.endsWith(".htm") || name.endsWith(".html") ||
			name.endsWith(".tpp")) {
			ConvertFileCharset(filename);
		}
	}

	/**
	 * Assumes GBK unless the first bytes hold a byte-order mark. HTML-like files without a mark
	 * can declare their charset in a Content-Type meta tag. The charset found is then compared
	 * with the local charset, and the file is re-encoded only when they differ.
	 */
	public static void ConvertFileCharset(String filename) {
		String sourcecharset = "GBK";
		String targetcharset = CalrilinResources.getLocal();

		FileInputStream fis = null;
		try {

			String name = filename.toLowerCase();

			byte[] head = new byte[3];
			File f = new File(filename);
			fis = new FileInputStream(f);
			// After this read the stream sits three bytes in, so the later read into buf starts at
			// the fourth byte of the file.
			fis.read(head, 0, 3);
//修正编码
			if (head[0] == -1 && head[1] == -2) {
				sourcecharset = "UTF-16";
			}
			else if (head[0] == -2 && head[1] == -1) {
				sourcecharset = "UTF-16";
			}
			else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
				sourcecharset = "UTF-8";
			}
//分析编码

			if (sourcecharset.equals("GBK")) {
				if (name.endsWith(".htm") || name.endsWith(".html") ||
					name.endsWith(".tpp")) {
					byte[] buf = new byte[(int) f.length()];
					fis.read(buf, 0, (int) f.length());

					HtmlTree tree = new HtmlTree();
					tree.setCheckLink(false);
					tree.setFileterTag(new String[] {"meta"});
					// Decoded as GBK, which is enough to read the ASCII tag and attribute names.
					tree.load(new StringBuffer(new String(buf, "GBK")));
					HtmlNode node = null;
					for (int i = 0; i < tree.size(); i++) {
						node = tree.getNode(i);
						if (node.getType() == HtmlNode.TAG_OPEN_TYPE) {
							if (node.getTag().equalsIgnoreCase("meta")) {
								String attr = node.getAttr("http-equiv");
								if (attr != null) {
									if (attr.equalsIgnoreCase("Content-Type")) {
										// <meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
										Pattern pattern = Pattern.compile(
												"charset\\s*=\\s*([\\w|\\-]+)");
										Matcher matcher = pattern.matcher(node.
												getAttr("content").
												toLowerCase());
										if (matcher.find()) {
											sourcecharset = matcher.group(1).
													toUpperCase();
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			fis.close();
			fis = null;
			// GB2312 is treated as GBK, so a file declaring gb2312 needs no conversion when the
			// local charset is GBK.
			if (sourcecharset.equals("GB2312")) {
				sourcecharset = "GBK";
			}
		} catch (FileNotFoundException ex) {
			return;
		} catch (IOException ex) {
			return;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ex1) {
			}

			fis = null;
		}

		// Exact, case-sensitive comparison with the local charset name.
		if (sourcecharset.equals(targetcharset)) {
			return;
		}

		ConvertSourceCharset(filename, sourcecharset, targetcharset);
	}

	/**
	 * The extension gate used by syncSource. Unlike ConvertUploadFileCharset it includes .jsp and
	 * names containing "_jsp.tpp.bak~".
	 */
	public static void ConvertSourceFileCharset(String filename,
			String sourcecharset, String targetcharset) {

		String name = filename.toLowerCase();
		if (name.endsWith(".jsp") ||
			name.endsWith(".js") ||
			name.endsWith(".css") ||
			name.endsWith(".htm") ||
			name.endsWith(".html") ||
			name.endsWith(".tpp") ||
			name.indexOf("_jsp.tpp.bak~") != -1) {
			ConvertSourceCharset(filename, sourcecharset, targetcharset);
		}

	}

	/**
	 * For a directory, it recurses into the entries the filter accepts. A file given directly is
	 * converted whatever its extension. The text is read line by line in sourcecharset and joined
	 * with "\r\n". Declared charsets are then rewritten, the text is written back in
	 * targetcharset, and the original modification time is restored.
	 */
	public static void ConvertSourceCharset(String path,
			String sourcecharset, String targetcharset) {
		File f = new File(path);

		if (!f.exists()) {
			return;
		}

		if (f.isDirectory()) {
			File[] files = f.listFiles(new FileFilter() {

				// Skips any directory named web-inf, in any case. Files are kept only when they
				// have a web source extension or contain "_jsp.tpp.bak~".
				public boolean accept(File f) {
					String name = f.getName().toLowerCase();
					if (f.isDirectory()) {
						return !name.equals("web-inf");
					}
					else {
						if (name.endsWith(".jsp")) {
							return true;
						}
						if (name.endsWith(".js")) {
							return true;
						}
						if (name.endsWith(".css")) {
							return true;
						}
						if (name.endsWith(".htm")) {
							return true;
						}
						if (name.endsWith(".html")) {
							return true;
						}
						if (name.endsWith(".tpp")) {
							return true;
						}
						if (name.indexOf("_jsp.tpp.bak~") != -1) {
							return true;
						}
						return false;
					}
				}
			});
			for (int i = 0; i < files.length; i++) {
				ConvertSourceCharset(files[i].getPath(),
									 sourcecharset,
									 targetcharset);
			}
		}
		else {
			// Skips the file only when both charsets are given and are equal.
			if (sourcecharset != null) {
				if (targetcharset != null) {
					if (sourcecharset.equals(targetcharset)) {
						return;
					}
				}
			}

			System.out.print("convert file charset: " + path);

			// Saved so that the rewritten file keeps its old time, and timestamp comparisons in
			// syncSource and copyFile still match.
			long ftime = f.lastModified();
			StringBuffer buf = new StringBuffer();
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				String s = null;
				fis = new FileInputStream(f);
				isr = new InputStreamReader(fis, sourcecharset);
				br = new BufferedReader(isr);
				boolean isFirstLine = true;
				while ( (s = br.readLine()) != null) {
					// files whose first line is the #vsb3.0 marker are left untouched
					if (buf.length() == 0) {
						if (s.equals("#vsb3.0")) {
							System.out.println(" - ignore .");
							return;
						}
					}
					if (!isFirstLine) {
						buf.append("\r\n");
					}
					buf.append(s);
					isFirstLine = false;
				}

				br.close();
				br = null;
				isr.close();
				isr = null;
				fis.close();
				fis = null;

				int pageencodingcount = 0;
				int charsetcount = 0;

				if (sourcecharset.equals("UTF-8")) {
					// After decoding, the UTF-8 mark is a single character at the start of the
					// text.
					if (buf.length() > 0 && buf.substring(0, 1).equals(utf8BomHeadStr)) {
						buf.delete(0, 1);
					}
				}

				String name = path.toLowerCase();
				if (name.endsWith(".jsp") ||
					name.endsWith(".htm") ||
					name.endsWith(".html") ||
					name.endsWith(".tpp") ||
					name.indexOf("_jsp.tpp.bak~") != -1) {
					int start = 0;
					int index1 = -1;
					int index2 = -1;
					int index3 = -1;

					// Only the first pageEncoding is rewritten; 14 is the length of
					// pageEncoding=". For pageEncoding="GBK" the text between the quotes becomes
					// targetcharset.
					if ( (index1 = buf.indexOf("pageEncoding=\"")) != -1) {
						index2 = buf.indexOf("\"", index1 + 14);
						if (index2 != -1) {
							buf.replace(index1 + 14, index2, targetcharset);
							pageencodingcount++;
						}
					}

					// Every charset= is rewritten; 8 is its length, and an opening quote is
					// skipped. The value ends at the nearer of the next " or '. For charset=gbk"
					// that is the " at the end, giving charset=UTF-8". start moves past the
					// inserted value so that it is not matched again. The loop stops when no quote
					// follows.
					while ( (index1 = buf.indexOf("charset=", start)) != -1) {
						int valueStart = index1 + 8;
						if (valueStart < buf.length() && (buf.charAt(valueStart) == '"' ||
								buf.charAt(valueStart) == '\'')) {
							valueStart++;
						}
						index2 = buf.indexOf("\"", valueStart);
						index3 = buf.indexOf("'", valueStart);
						if (index2 == -1 && index3 == -1) {
							break;
						}
						if (index2 == -1 && index3 != -1) {
							index2 = index3;
						}
						else if (index3 != -1 && index2 > index3) {
							index2 = index3;
						}
						buf.replace(valueStart, index2, targetcharset);
						start = valueStart + targetcharset.length();
						charsetcount++;
					}
				}

				// false means the file is truncated and overwritten, not appended to.
				fos = new FileOutputStream(f, false);
				bos = new BufferedOutputStream(fos);

				// The mark is written only for .js, .htm, .html and .css, and only when the target
				// name is exactly "UTF-8"; .jsp and .tpp are written without it.
				if (targetcharset.equals("UTF-8")) {
					if (name.endsWith(".js") || name.endsWith(".htm") ||
						name.endsWith(".html") ||
						name.endsWith(".css")) {
						bos.write(utf8BomHead);
					}
				}
				bos.write(buf.toString().getBytes(targetcharset));

				bos.close();
				bos = null;
				fos.close();
				fos = null;

				f.setLastModified(ftime);
				System.out.println(" - pageencode:" + pageencodingcount +
								   " charset:" + charsetcount + " ok.");
				return;

			} catch (FileNotFoundException ex) {
				System.out.println(" - error FileNotFoundException.");
				return;
			} catch (UnsupportedEncodingException ex) {
				System.out.println(" - error UnsupportedEncodingException.");
				return;
			} catch (IOException ex) {
				System.out.println(" - error IOException.");
				return;
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException ex5) {
				}

				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException ex4) {
				}

				try {
					if (br != null) {
						br.close();
					}
				} catch (IOException ex3) {
				}

				try {
					if (isr != null) {
						isr.close();
					}
				} catch (IOException ex2) {
				}

				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ex1) {
				}

				br = null;
				isr = null;
				fis = null;
			}
		}
	}

	/**
	 * Mirrors source into target. A file is copied when the target is missing or its modification
	 * time differs; unlike copyFile, length is not checked. After copying, the target takes the
	 * source's time and is converted through ConvertSourceFileCharset, which restores that time.
	 * The next sync therefore skips the file.
	 */
	public static void syncSource(String source, String target,
								  String sourcecharset, String targetcharset) {
		File sf = new File(source);
		// Paths are rebuilt through File.getPath, so children are joined to a normalized target
		// string.
		source = sf.getPath();
		File tf = new File(target);
		target = tf.getPath();

		if (!sf.isDirectory()) {
			if (tf.exists()) {
				if (sf.lastModified() == tf.lastModified()) {
					return;
				}
			}
			System.out.println("sync file-" + source);
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			// Parent directories are created before the target stream opens.
			checkFileFatherDirExist(tf);
			try {
				fis = new FileInputStream(sf);
				bis = new BufferedInputStream(fis);

				fos = new FileOutputStream(tf);
				bos = new BufferedOutputStream(fos);

				byte[] b = new byte[BUF_SIZE];
				int size = 0;
				while ( (size = bis.read(b, 0, BUF_SIZE)) != -1) {
					bos.write(b, 0, size);
				}
			} catch (FileNotFoundException ex) {
				System.out.println("sync error-" + source);
				System.out.println("          -" + target);
				return;
			} catch (IOException ex) {
				System.out.println("sync error-" + source);
				System.out.println("          -" + target);
				return;
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException ex3) {
				}

				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException ex2) {
				}

				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException ex1) {
				}

				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ex) {
				}

				bis = null;
				fis = null;
				bos = null;
				fos = null;
			}
			tf.setLastModified(sf.lastModified());

			if (sourcecharset != null && targetcharset != null) {
				if (!sourcecharset.equals(targetcharset)) {
					ConvertSourceFileCharset(target, sourcecharset,
											 targetcharset);
				}
			}
			return;
		}
		// Creates the target directory itself, with any missing ancestors.
		checkFatherDirExist(tf);
		File[] files = sf.listFiles(new FileFilter() {

			// Skips directories named cvs, in any case, and files ending in .bak or whose names
			// contain ".#" or ".jsp~".
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();
				if (f.isDirectory()) {
					return !name.equals("cvs");
				}
				else {
					if (name.endsWith(".bak")) {
						return false;
					}
					if (name.indexOf(".#") != -1) {
						return false;
					}
					if (name.indexOf(".jsp~") != -1) {
						return false;
					}
					return true;
				}
			}
		});
		for (int i = 0; i < files.length; i++) {
			syncSource(files[i].getPath(),
					   target + File.separator + files[i].getName(),
					   sourcecharset,
					   targetcharset);
		}
	}

	/**
	 * The first argument picks the command: ConvertSourceCharset needs three more arguments and
	 * syncSource needs four. A wrong count or an unknown command does nothing. With no arguments,
	 * a fixed directory is converted from GBK to UTF-8.
	 */
	public static void main(String[] args) {

		if (args != null) {
			if (args.length != 0) {
				if (args[0].equals("ConvertSourceCharset")) {
					if (args.length == 4) {
						ConvertSourceCharset(args[1], //path
											 args[2], //sourcecharset
											 args[3]  //targetcharset
											 );
					}
				}
				else if (args[0].equals("syncSource")) {
					if (args.length == 5) {
						syncSource(args[1], //sourcedir
								   args[2], //targetdir
								   args[3], //source charset
								   args[4]  //target charset
								   );
					}
				}
				return;
			}
		}
		ConvertSourceCharset("D:\\VSB2006\\web\\webapps\\ROOT",
							 "GBK",
							 "UTF-8"
							 );
	}
}
