package calrilin.core.calendar;

import java.util.ListResourceBundle;

/**
 * Labels for localisation
 *
 */
public class SmartCalendarLabels extends ListResourceBundle {

  /**
   * ResourceBundle.getBundle creates this class through a public no-argument constructor, so this
   * constructor must stay public.
   */
  public SmartCalendarLabels() {

  }

    public Object[][] getContents() {
    // Returns the shared static array, not a copy; ListResourceBundle reads it into its own lookup
    // table on first use.
    return contents;
  }

  /**
   * Keys must be unique and non-null. Month keys are zero-padded ("M01" to "M12"), and the Monday
   * key "M" is a different key from all of them.
   */
  static final Object[][] contents = {


      /**
       * Title of the calendar panel
       */
      {"Title", "Select a date"},

      /**
       * Day acronyms
       */
      {"M", "周一"}, {"Tu", "周二"}, {"W", "周三"}, {
      "Th", "周四"}, {"F", "周五"},
      {"Sa", "周六"}, {"Su", "周日"},
      /**
       * Month names
       */
      {"M01", "一月"},
      {"M02", "二月"},
      {"M03", "三月"},
      {"M04", "四月"},
      {"M05", "五月"},
      {"M06", "六月"},
      {"M07", "七月"},
      {"M08", "八月"},
      {"M09", "九月"},
      {"M10", "十月"},
      {"M11", "十一月"},
      {"M12", "十二月"},
      /**
       * Close button
       */
      {"B1", "Close"},
      /**
       * Confirmation message
       */
      {
      "C1", "Confirm the selection?"},
      /**
       * Texts for the navigation buttons
       */
      {"BCKYEAR", "Previous year"},
      {"BCKMONTH", "Previous month"},
      {"NXTMONTH", "Next month"},
      {"NXTYEAR", "Next year"},

      /**
       * Generic info title
       */

      {
      "9999", "Information"},



  }

      ;
}
