import java.util.Random;

/**
 * Registration-code helpers. The code itself is MovieList's encoding, so codes made here and there agree.
 */
public class Validator {

    static String encodeRegistration(String userName) { return MovieList.encodeRegistration(userName); }

    static String decodeRegistrationCode(String code) { return MovieList.decodeRegistrationCode(code); }

    /** The sum of the character codes. */
    static int getASCIIsum(String s) {
        int sum = 0;
        for (char c : s.toCharArray()) sum += c;
        return sum;
    }

    /** n random lower-case letters. */
    static String generateValidationString(int n) {
        Random random = new Random();
        String s = "";
        for (int i = 0; i < n; i++) s += (char)('a' + random.nextInt(26));
        return s;
    }
}
