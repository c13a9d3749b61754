/*
 * Runs the setHash pattern that the page classes use against a fixed sample script line and prints
 * each hash and id pair it finds.
 */
package cl.telnorel.web;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherDemo {

  private static final String REGEX2 = "setHash('([abcdef0123456789]*)','([abcdef0123456789]*)')";

  private static final String REGEX3 = "setHash\\('[a-f0-9]{32}','[0-9]{18}'\\)";

  /**
   * The {32} and {18} forms require exactly 32 hex digits and 18 decimal digits, while REGEX
   * accepts any non-empty length.
   */
  private static final String REGEX4 = "setHash\\('([a-f0-9]{32})','([0-9]{18})'\\)";

  private static final String REGEX = "setHash\\('([a-f0-9]+)','([0-9]+)'\\)";

  private static final String INPUT =
      "//<![CDATA[ setHash('2df0d6689b58bd1e4a3619b38b259dfc','635917810052606472');Sys.Application";

  public static void main(String[] args) {
    Pattern p = Pattern.compile(REGEX);
    Matcher m = p.matcher(INPUT);
    int count = 0;
    // find() resumes after the previous match, so each setHash call in the input is printed once,
    // and the sample holds one.
    while (m.find()) {
      count++;
      System.out.println("hash: " + m.group(1));
      System.out.println("idc: " + m.group(2));
    }
  }

}
