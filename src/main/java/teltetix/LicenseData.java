package teltetix;

/**
 * The LicenseData class is responsible for storing and providing the registration key.
 *
 */
class LicenseData {
  final static String encodedKey = "poegjeteketedhesidomospomundetalexoshnadergodygjishtljeterseekehaktepaktennjekopjefalaskerkoandinosegentinok?31504A3556414E3931303130333800000000000000000000000000000000000000000000000000004E5445443152454400004847384B475645463148594B0000                       ";

  /**
   * Returns the byte content of the registration key, or null if none is set.
   */
  static byte[] getLicenseBytes() {
    // The key starts after the first '?', and a space there means none. Otherwise 129 bytes are
    // taken, and the last is set to 0.
    int index = encodedKey.indexOf("?") + 1;
    if (encodedKey.charAt(index) == ' ') return null;
    byte[] keyBytes = encodedKey.substring(index, index + 129).getBytes();
    keyBytes[128] = 0;
    return keyBytes;
  }
}
