package com.quavinex.blackhorse.baseservice.impl.qr.result;

import com.didi.dqr.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TextParsedResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Base for barcode result parsers. The static helpers split, unescape and decode the raw scanned
 * text for subclasses.
 */
public abstract class ResultParser {

  private static final String BOM = "\uFEFF";

  /**
   * 解析扫描结果，获取ParsedResult子类实例
   */
  public abstract ParsedResult parse(Result result);

  /**
   * @return The parsed contents of {@code result}, as a String, with any byte order marks removed
   */
  protected static String getBomStrippedText(Result result) {
    // Only one leading BOM is removed. A second BOM, or one later in the text, stays.
    String rawText = result.getText();
    return rawText.startsWith(BOM) ? rawText.substring(1) : rawText;
  }

  /**
   * @param rawResult The result from the Barcode scan
   * @return TextParsedResult wrapping the raw text
   */
  public static ParsedResult parseAsText(Result rawResult) {
    // Uses the raw text, so a leading BOM is kept here.
    return new TextParsedResult(rawResult.getText(), null);
  }

  /**
   * Appends {@code newContents} to {@code result}, newline separated.
   *
   * @param result      the result to append {@code newContents} to
   * @param newContents the new contents to append to {@code result}
   */
  protected static void appendIfPresent(String newContents, StringBuilder result) {
    // The newline goes before the value, so appending to an empty builder leaves it starting with
    // '\n'. A null value appends nothing.
    if (newContents != null) {
      result.append('\n');
      result.append(newContents);
    }
  }

  /**
   * Appends {@code newContents} to {@code result}, newline separated.
   *
   * @param result      the result to append {@code newContents} to
   * @param newContents the new contents to append to {@code result}
   */
  protected static void appendAllLines(String[] newContents, StringBuilder result) {
    // StringBuilder appends a null element as the text "null". Only a null array is skipped.
    if (null != newContents) {
      for (String newContent : newContents) {
        result.append('\n');
        result.append(newContent);
      }
    }
  }

  @SuppressWarnings("PMD.NPathComplexity")
  protected static String[] singletonArrayOrNull(String s) {

    if (s == null) {
      return null;
    }
    return new String[] { s };
  }

  /**
   * 去除文本中被转义字符（\）
   * @param raw raw text
   * @return unescaped text
   */
  @SuppressWarnings("PMD.NPathComplexity")
  protected static String unescapeBackslashes(String raw) {
    // Returns the input unchanged when there is no backslash.
    int firstRelevant = raw.indexOf('\\');
    if (firstRelevant < 0) {
      return raw;
    }

    int length = raw.length();
    // Capacity is length - 1 because at least one backslash is removed.
    StringBuilder sb = new StringBuilder(length - 1);
    sb.append(raw.toCharArray(), 0, firstRelevant);

    boolean nextIsEscaped = false;
    // A backslash makes the next char literal, so "a\\\\b" (a, two backslashes, b) becomes "a\b".
    // A lone trailing backslash is dropped.
    for (int i = firstRelevant; i < length; i++) {
      char c = raw.charAt(i);
      if (nextIsEscaped || c != '\\') {
        sb.append(c);
        nextIsEscaped = false;
      } else {
        nextIsEscaped = true;
      }
    }
    return sb.toString();
  }

  protected static boolean isStringOfDigits(CharSequence value, int length) {
    // Requires an exact length match, so "0123" passes only with length 4.
    return value != null && length > 0 && length == value.length() && DIGITS_PATTERN.matcher(value).matches();
  }

  protected static boolean isSubstringOfDigits(CharSequence value, int offset, int length) {
    if (value == null || length <= 0) {
      return false;
    }
    int max = offset + length;
    // Returns false when offset + length runs past the end, instead of throwing.
    return value.length() >= max && DIGITS_PATTERN.matcher(value.subSequence(offset, max)).matches();
  }

  private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");
  private static final Pattern AMPERSAND_PATTERN = Pattern.compile("&");
  private static final Pattern EQUALS_PATTERN = Pattern.compile("=");

  /**
   * @param query URI text containing a query string
   * @return map of key/value pairs, or null if there is no '?'
   */
  static Map<String, String> parseUrlParams(String query) {
    // Everything after the first '?' is read as the query. Keys are not URL-decoded.
    int indexOf = query.indexOf('?');
    if (indexOf < 0) {
      return null;
    }
    Map<String, String> map = new HashMap<>(3);
    for (String pair : AMPERSAND_PATTERN.split(query.substring(indexOf + 1))) {
      putKeyValuePair(pair, map);
    }
    return map;
  }

  private static void putKeyValuePair(CharSequence pair, Map<String, String> map) {
    // The limit of 2 keeps later '=' in the value: "x=1=2" gives x -> "1=2". A pair with no '=' is
    // ignored.
    String[] kv = EQUALS_PATTERN.split(pair, 2);
    if (kv.length == 2) {
      String key = kv[0];
      String value = kv[1];
      // 默认使用 UTF-8
      do {
        try {
          // URLDecoder throws IllegalArgumentException on malformed escapes such as "%zz". That
          // pair is skipped and the other pairs are kept.
          map.put(key, urlDecode(value));
        } catch (IllegalArgumentException e) {
         break;
        }
      } while (false);
    }
  }

  static String urlDecode(String encoded) {
    try {
      return URLDecoder.decode(encoded, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      // Java always supports UTF-8, so this branch is not reached in practice.
      throw new IllegalStateException(uee);
    }
  }

  /**
   * Collects every value between prefix and the next unescaped char2. Example: prefix "N:", char2
   * ';' on "N:a\;b;" gives "a;b". Empty values are dropped, and when nothing is found the result
   * is null, not an empty array.
   */
  static String[] extractValues(String prefix, String nsToString, char char2, boolean recursive) {

    int len = nsToString.length();
    List<String> result = null;
    int pos = 0;
    while (pos < len) {
      pos = nsToString.indexOf(prefix, pos);
      if (pos < 0) {
        break;
      }

      int start = pos + prefix.length();
      boolean next = true;
      pos = start;
      while (next) {
        int end = nsToString.indexOf(char2, pos);
        if (end < 0) {
          // no terminating char2: the trailing value is not taken
          pos = nsToString.length();
        } else if (countPrecedingBackslashes(nsToString, end) % 2 != 0) {
          // odd number of backslashes implies this matched char2 is escaped. Advance to next.
          pos = end + 1;
          // next is still true, so the search for char2 repeats from just after the escaped one.
          continue;
        } else {
          if (result == null) {
            result = new ArrayList<>(3); // lazy init
          }
          String value = unescapeBackslashes(nsToString.substring(start, end));
          if (recursive) {
            // Values are trimmed only when recursive is true.
            value = value.trim();
          }
          if (!value.isEmpty()) {
            result.add(value);
          }
          pos = end + 1;
        }
        next = false;
      }
    }
    return result == null || result.isEmpty() ? null : result.toArray(new String[result.size()]);
  }

  private static int countPrecedingBackslashes(CharSequence s, int pos) {
    int count = 0;
    // Counts only the unbroken run directly before pos. "\\\\;" has two backslashes, an even
    // count, so the ';' is a real terminator.
    for (int i = pos - 1; i >= 0; i--) {
      if (s.charAt(i) == '\\') {
        count++;
      } else {
        break;
      }
    }
    return count;
  }

  static String extractFirstValue(String prefix, String rawText, char char2, boolean recursive) {
    String[] result = extractValues(prefix, rawText, char2, recursive);
    // Null when no value was found. Otherwise the first value in text order.
    return result == null ? null : result[0];
  }

  /**
   * Returns the numeric value of a hex digit.
   *
   * @param c a char representing a hex digit (0-9, A-F, a-f)
   * @return numeric value from 0 to 15, or -1 if {@code c} is not a hex digit
   */
  protected static int hexDigitValue(char c) {
    if (c >= '0' && c <= '9') { // 0-9
      return c - '0';
    }
    if (c >= 'a' && c <= 'f') { // a-f
      // Example: 'c' gives 2 + 10 = 12.
      return c - 'a' + 10;
    }
    if (c >= 'A' && c <= 'F') { // A-F
      return c - 'A' + 10;
    }
    return -1;
  }
}
