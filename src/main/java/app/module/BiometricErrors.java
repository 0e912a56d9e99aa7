/*
 * Maps biometric error codes to fixed names and appends an exception's text to a caller's builder.
 * Codes 1 through 9 each get a name. Any other code, such as 0 or 10, gets the four-letter string
 * "null", not a null reference.
 */
package app.module;

public final class BiometricErrors {

   public static String describeException(Exception exception, StringBuilder sb) {
      // The builder is changed in place, so any earlier content stays in front. For example, a
      // builder holding "err: " returns "err: " plus the exception's text.
      sb.append(exception.toString());
      return sb.toString();
   }

   public static String biometricErrorName(int errorCode) {
      if (errorCode == 1) {
         return "BIOMETRIC_HARDWARE_UNAVAILABLE";
      } else if (errorCode == 2) {
         return "NOT_ENROLLED_IN_BIOMETRIC";
      } else if (errorCode == 3) {
         return "NO_BIOMETRIC_HARDWARE";
      } else if (errorCode == 4) {
         return "TIMEOUT";
      } else if (errorCode == 5) {
         return "LOCKOUT";
      } else if (errorCode == 6) {
         return "CHALLENGE_DECLINED";
      } else if (errorCode == 7) {
         return "SYSTEM_CANCELED";
      } else if (errorCode == 8) {
         return "OTHER";
      } else {
         return errorCode == 9 ? "UNKNOWN" : "null";
      }
   }

}
