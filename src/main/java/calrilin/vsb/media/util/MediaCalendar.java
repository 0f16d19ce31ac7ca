package calrilin.vsb.media.util;

import calrilin.vsb.fileshare.util.CalendarUtil;

/**
 * The date helpers of the media uploads (today's year, month and day folder names, form dates):
 * the same methods as the file share's CalendarUtil, which holds them.
 */
public class MediaCalendar extends CalendarUtil {
}
