/*
 * Opens the MP3 once in the constructor and answers tag text and stream facts from that one parsed
 * mp3agic object.
 */
package calrilin.vsb.media.util;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the tags and stream properties of an MP3 file (ID3v2 first, then ID3v1) through mp3agic.
 * Missing tags read as "".
 */
public class MP3File {

	private Mp3File mp3;

	private ID3v1 tag;

	public MP3File(String path) throws Exception {
		mp3 = new Mp3File(path);
		// mp3agic's ID3v2 type extends ID3v1, so one field holds either tag; null means the file
		// has neither.
		tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : (mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null);
	}

	public String getArtist() {
		return tag == null ? "" : text(tag.getArtist());
	}

	public String getTitle() {
		return tag == null ? "" : text(tag.getTitle());
	}

	public String getGenre() {
		return tag == null ? "" : text(tag.getGenreDescription());
	}

	public String getYear() {
		return tag == null ? "" : text(tag.getYear());
	}

	/** kbps */
	public int getBitRate() {
		return mp3.getBitrate();
	}

	/** m:ss */
	public String getPlayingTimeString() {
		long seconds = mp3.getLengthInSeconds();
		// Example: 125 seconds gives 2:05; minutes never roll into hours, so 3725 seconds shows as
		// 62:05.
		long s = seconds % 60;
		return (seconds / 60) + ":" + (s < 10 ? "0" : "") + s;
	}

	private static String text(String s) {
		return s == null ? "" : s.trim();
	}
}
