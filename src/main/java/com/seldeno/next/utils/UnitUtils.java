/*
 * Turns byte counts into readable size strings with 1024-based units. The formatters differ in
 * decimals, spacing and rounding. formatFileSizeArray and formatFileSizeHybird share lazily
 * created static formats, and getValue and getUnit split such strings apart again, assuming a
 * two-character unit.
 */
package com.seldeno.next.utils;

import com.seldeno.next.common.commonutils.MathUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 文件大小单位换算
 */
public class UnitUtils {
  private static final int KB = 1024;

  // 1024KB
  private static final int MB = 1024 * KB;
  // 1024MB
  private static final long GB = 1024 * MB;

  /**
   * 流转换成文件单位
   *
   * @param size size
   * @return String
   */
  public static String formatSize(long size) {
    String res = "";
    if (size < KB) {
      res = size + " B";
    } else if (size < MB) {
      // Shifting truncates, so 5000 bytes gives 4KB; only the bytes branch has a space before the
      // unit.
      res += (size >> 10) + "KB";
    } else if (size < GB) {
      // 3,000,000 bytes is 2929 KB, shown as 2MB.
      res += (size >> 10) / KB + "MB";
    } else {
      res += divide(size, 2) + "GB";
    }
    return res;
  }

  /**
   * 字节数换算为GB
   *
   * @param M         字节数
   * @param scale     小数位
   * @return String
   */
  public static String divide(long M, int scale) {
    // Divides exactly in BigDecimal and rounds half-down to scale places, so 1610612736 bytes at
    // scale 2 gives 1.50. A scale of 0 is accepted.
    if (scale < 0) {
      throw new IllegalArgumentException("保留的小数位数必须大于零");
    } else {
      BigDecimal resultBigDecimal =
          new BigDecimal(String.valueOf(M)).divide(new BigDecimal(String.valueOf(GB)), scale,
              BigDecimal.ROUND_HALF_DOWN);
      return resultBigDecimal.toString();
    }
  }

  private static DecimalFormat decimalFormat1;
  private static DecimalFormat decimalFormat2;

  public static String[] formatFileSizeArray(long fileS) {
    if (decimalFormat1 == null) {
      decimalFormat1 = new DecimalFormat("0.0");
    }
    if (decimalFormat2 == null) {
      decimalFormat2 = new DecimalFormat("0.00");
    }
    String[] result = new String[2];
    // Zero and negative sizes both show as 0 B.
    if (fileS <= 0) {
      result[0] = "0";
      result[1] = "B";
    } else if (fileS < 1024) {
      result[0] = decimalFormat1.format(fileS);
      result[1] = "B";
    } else if (fileS < 1048576) {
      // From 100 units up the value is a truncated integer; below that it has one decimal. For
      // example, 150000 bytes gives 146 KB and 50000 gives 48.8 KB.
      if (fileS >= 1024 * 100) {
        result[0] = String.valueOf(fileS >> 10); // KB
      } else {
        result[0] = decimalFormat1.format(fileS / (float) 1024); // KB
      }
      result[1] = "KB";
    } else if (fileS < 1073741824) {
      if (fileS >= 1048576 * 100) {
        result[0] = String.valueOf(fileS >> 20); // MB
      } else {
        result[0] = decimalFormat1.format((fileS >> 10) / (float) 1024); // MB
      }
      result[1] = "MB";
    } else {
      // GB has three tiers: whole numbers from 100 GB, one decimal from 10 GB, and two decimals
      // below that.
      if (fileS >= 1073741824 * 100L) {
        result[0] = String.valueOf(fileS >> 30);//GB
      } else if (fileS >= 1073741824 * 10L)// 10G,show format 0.0
      {
        result[0] = decimalFormat1.format((fileS >> 20) / (float) 1024);// GB
      } else {
        result[0] = decimalFormat2.format((fileS >> 20) / (float) 1024);// GB
      }
      result[1] = "GB";
    }
    return result;
  }

  /**
   * 流转换成文件单位
   *
   * @param size size
   * @return String
   */
  public static String formatFileSizeHybird(long size) {
    // Uses the same buckets and rounding as formatFileSizeArray, joined without a space, e.g.
    // 48.8KB; zero or less gives 0B.
    if (decimalFormat1 == null) {
      decimalFormat1 = new DecimalFormat("0.0");
    }
    if (decimalFormat2 == null) {
      decimalFormat2 = new DecimalFormat("0.00");
    }
    String[] result = new String[2];
    if (size <= 0) {
      result[0] = "0";
      result[1] = "B";
      return result[0] + result[1];
    } else if (size < 1024) {
      result[0] = decimalFormat1.format(size);
      result[1] = "B";
    } else if (size < 1048576) {
      if (size >= 1024 * 100) {
        result[0] = String.valueOf(size >> 10); // KB
      } else {
        result[0] = decimalFormat1.format(size / (float) 1024); // KB
      }
      result[1] = "KB";
    } else if (size < 1073741824) {
      if (size >= 1048576 * 100) {
        result[0] = String.valueOf(size >> 20); // MB
      } else {
        result[0] = decimalFormat1.format((size >> 10) / (float) 1024); // MB
      }
      result[1] = "MB";
    } else {
      if (size >= 1073741824 * 100L) {
        result[0] = String.valueOf(size >> 30);//GB
      } else if (size >= 1073741824 * 10L)// 10G,show format 0.0
      {
        result[0] = decimalFormat1.format((size >> 20) / (float) 1024);// GB
      } else {
        result[0] = decimalFormat2.format((size >> 20) / (float) 1024);// GB
      }
      result[1] = "GB";
    }
    return result[0] + result[1];
  }

  /**
   * 流转换成文件单位
   *
   * @param size size
   * @return String
   */
  public static String formatSizeWithPoint(long size) {
    String res = "";
    if (size < KB) {
      res = size + " B";
    } else if (size < MB) {
      res += (size >> 10) + "KB";
    } else if (size < GB) {
      // Keeps one truncated decimal using integers only: 1,572,864 bytes gives temp 15, shown as
      // 1.5MB.
      long temp = size * 10 / MB;
      res += temp / 10 + "." + temp % 10 + "MB";
    } else {
      DecimalFormat df = new DecimalFormat(".0");
      double dg = (size >> 20) / (double) KB;
      res += df.format(dg) + "GB";
      // DecimalFormat follows the default locale, which may use a comma as the decimal separator;
      // this replacement forces a point.
      res = res.replace(",", ".");
    }
    return res;
  }

  /**
   * 流转换成文件单位(卸载的时候需要)
   *
   * @param size size
   * @return String
   */
  public static String getUnistallSize(long size) {
    String res = "";
    if (size < KB) {
      // Below 1 MB the real size is dropped, and a value from MathUtil.getRandomNumber(1, 20) is
      // shown in MB.
      int n = MathUtil.getRandomNumber(1, 20);
      res = n + "MB";
    } else if (size < MB) {
      int n = MathUtil.getRandomNumber(1, 20);
      res = n + "MB";
    } else if (size < GB) {
      res += (size >> 10) / KB + "MB";
    } else {
      // Gives one truncated decimal from whole MB: 1.5 GB is 1536 MB, times 10 divided by 1024
      // gives 15, printed as 1.5GB.
      res += (size >> 20) * 10 / KB / 10 + "." + (size >> 20) * 10 / KB % 10 + "GB";
    }
    return res;
  }

  /**
   * 数字+单位组合的字串，截取数值（如：123MB 截取 123）
   *
   * @param size size
   * @return String
   */
  public static String getValue(String size) {
    // Assumes the last two characters are the unit, so 123MB gives 123; with formatSize's 512 B,
    // the space goes to the unit side.
    String res = size.substring(0, size.length() - 2);

    return res;
  }

  /**
   * 数字+单位组合的字串，截取单位（如：123MB 截取 MB）
   *
   * @param size size
   * @return String
   */
  public static String getUnit(String size) {
    String res = size.substring(size.length() - 2);
    return res;
  }

}
