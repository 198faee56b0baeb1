/**
 * Text as fixed-width numbers: each character becomes two digits, its offset from ' ' (00 to 94),
 * so only the characters of a US keyboard (' ' to '~') are allowed.
 */
public class ASCII {

    static String stringToIndexes(String s) {
        String indexes = "";
        for (char c : s.toCharArray()) {
            if (c < ' ' || c > '~')
                throw new IllegalArgumentException("The character '" + c + "' is not allowed.");
            indexes += String.format("%02d", c - ' ');
        }
        return indexes;
    }

    /** The inverse of stringToIndexes, or "error" if s is not pairs of digits from 00 to 94. */
    static String indexesToString(String s) {
        if (!s.matches("(\\d\\d)*")) return "error";
        String text = "";
        for (int i = 0; i < s.length(); i += 2) {
            int index = Integer.parseInt(s.substring(i, i + 2));
            if (index > '~' - ' ') return "error";
            text += (char)(' ' + index);
        }
        return text;
    }
}
