/*
 * Maps a host's status code and category code to a relative image path under meja/, built as
 * category prefix plus status suffix plus .png. The two-argument overload passes isJoin as false,
 * and getHostIcon supplies the prefix.
 */
package com.galdenix.hospitality.bl.data;

public class HostImageConstant {

  public HostImageConstant() {
  }

  /**
   * Join variants exist only for ORDER and BILL. Any other status, including null or an unknown
   * code, falls back to the same hijau.png image as KSNG. Example: ORDER, twin, true gives
   * meja/twin_gabung-biru.png.
   */
  public static String getBackgroundImage(String hostStatusCode,
      String hostCategoryCode, boolean isJoin) {
    String meja = getHostIcon(hostCategoryCode);
    if ("KSNG".equals(hostStatusCode)) {
      return "meja/" + meja + "hijau.png";
    } else if ("DINE".equals(hostStatusCode)) {
      return "meja/" + meja + "kuning.png";
    } else if ("ORDER".equals(hostStatusCode)) {
      if (isJoin) {
        return "meja/" + meja + "gabung-biru.png";
      } else {
        return "meja/" + meja + "biru.png";
      }
    } else if ("BILL".equals(hostStatusCode)) {
      if (isJoin) {
        return "meja/" + meja + "gabung-merah.png";
      } else {
        return "meja/" + meja + "merah.png";
      }
    } else if ("PAID".equals(hostStatusCode)) {
      return "meja/" + meja + "birumuda.png";
    } else if ("RESERVED".equals(hostStatusCode)) {
      return "meja/" + meja + "abu.png";
    }
    return "meja/" + meja + "hijau.png";
  }

  private static String getHostIcon(String hostCategoryCode) {
    String meja;
    if ("twin".equals(hostCategoryCode)) {
      meja = "twin_";
    } else if ("standard".equals(hostCategoryCode)) {
      meja = "standard_";
    } else {
      meja = "queen_";
    }
    return meja;
  }

  public static String getBackgroundImage(String hostStatusCode,
      String hostCategoryCode) {
    return getBackgroundImage(hostStatusCode, hostCategoryCode, false);
  }
}
