/*
 * Looks up a location string for a dotted IPv4 address in a binary database file. One instance per
 * path is cached and keeps its RandomAccessFile open. getAddress turns the address into a number,
 * binary-searches the index for the last entry starting at or below it, checks the range's end,
 * and reads country and area through the redirect modes. Any failure gives an empty string.
 */
package calrilin.core.ip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * 根据 IP 地址查地域：读取设置目录下的 IP 地址库文件（QQWry.Dat 格式）。
 * <p>
 * 文件格式：头 8 字节为第一条和最后一条索引的偏移；每条索引 7 字节，为起始 IP（4 字节）和记录偏移（3 字节）；
 * 记录为结束 IP（4 字节）后接国家和地区字符串（GBK，以 0 结尾），模式字节 1 表示国家和地区都重定向，
 * 2 表示只有国家重定向。数值都是小端序。
 * </p>
 * 文件不存在或读错时返回空串。
 */
public class IPSeeker {

    private static Hashtable instances = new Hashtable();

    private RandomAccessFile file;
    private long firstIndex;
    private long lastIndex;

    public static synchronized IPSeeker getInstance(String path) {
        IPSeeker seeker = (IPSeeker) instances.get(path);
        if (seeker == null) {
            seeker = new IPSeeker(path);
            instances.put(path, seeker);
        }
        return seeker;
    }

    private IPSeeker(String path) {
        try {
            if (new File(path).isFile()) {
                file = new RandomAccessFile(path, "r");
                firstIndex = readInt(4, 0);
                lastIndex = readInt(4, 4);
            }
        } catch (IOException e) {
            file = null;
        }
    }

    /**
     * 取 IP 地址（如 "202.96.0.1"）所在的地域，国家与地区之间以空格分隔。
     */
    public synchronized String getAddress(String ip) {
        // Lookups are synchronized because every read first seeks the one shared file.
        long addr = toLong(ip);
        if (file == null || addr < 0)
            return "";
        try {
            // hi is the zero-based number of the last index entry; the binary search relies on
            // entries being ordered by start address.
            long lo = 0, hi = (lastIndex - firstIndex) / 7;
            while (lo < hi) {
                // Rounding mid up stops lo = mid from looping when hi = lo + 1. With starts 0, 100
                // and 200 and addr 150, lo ends at 1.
                long mid = (lo + hi + 1) / 2;
                if (readInt(4, firstIndex + mid * 7) <= addr)
                    lo = mid;
                else
                    hi = mid - 1;
            }
            long index = firstIndex + lo * 7;
            // Entry 0 may still start above addr, and then no range holds it.
            if (readInt(4, index) > addr)
                return "";
            long record = readInt(3, index + 4);
            // A record begins with its range's end address; addr beyond it falls in a gap between
            // ranges.
            if (readInt(4, record) < addr)
                return "";
            return readLocation(record + 4).trim();
        } catch (IOException e) {
            return "";
        }
    }

    private String readLocation(long pos) throws IOException {
        int mode = readByte(pos);
        if (mode == 1) {
            // Mode 1 redirects the whole location, so the mode is read again at the target, which
            // may itself be mode 2.
            pos = readInt(3, pos + 1);
            mode = readByte(pos);
        }
        String country;
        long areaPos;
        if (mode == 2) {
            country = readString(readInt(3, pos + 1));
            // In mode 2 only the country lies elsewhere; the area follows the mode byte and its
            // three-byte offset.
            areaPos = pos + 4;
        } else {
            country = readString(pos);
            areaPos = pos + stringLength(pos) + 1;
        }
        return country + " " + readArea(areaPos);
    }

    private String readArea(long pos) throws IOException {
        int mode = readByte(pos);
        if (mode == 1 || mode == 2) {
            long p = readInt(3, pos + 1);
            return p == 0 ? "" : readString(p);
        }
        return readString(pos);
    }

    private int readByte(long pos) throws IOException {
        file.seek(pos);
        return file.read();
    }

    private long readInt(int bytes, long pos) throws IOException {
        file.seek(pos);
        long v = 0;
        for (int i = 0; i < bytes; i++)
            v |= ((long) file.read() & 0xff) << (8 * i);
        return v;
    }

    private int stringLength(long pos) throws IOException {
        file.seek(pos);
        int n = 0;
        while (file.read() > 0)
            n++;
        return n;
    }

    private String readString(long pos) throws IOException {
        byte[] b = new byte[stringLength(pos)];
        file.seek(pos);
        file.readFully(b);
        return new String(b, "GBK");
    }

    private static long toLong(String ip) {
        if (ip == null)
            return -1;
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4)
            return -1;
        long v = 0;
        try {
            for (int i = 0; i < 4; i++) {
                int p = Integer.parseInt(parts[i]);
                if (p < 0 || p > 255)
                    return -1;
                v = (v << 8) | p;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return v;
    }
}
