/*
 * Checks that MovieList and Validator produce the same four-part registration code, that the code
 * decodes back to its name, and that altered or self-made codes fail validation. It also checks
 * that the ASCII index encoding round-trips keyboard characters and rejects any other character.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RegistrationTest {

    @Test
    public void codesDecodeToTheirNameAndNoneMadeHerePasses() {
        String code = MovieList.encodeRegistration("Pat Example");
        assertEquals(code, Validator.encodeRegistration("Pat Example"));
        assertEquals("Pat Example", Validator.decodeRegistrationCode(code));
        assertEquals(4, code.split("-").length);

        MovieList main = new MovieList(false);
        // Adding a 1 before the first dash gives a mistyped code: validation fails and decoding
        // returns "error".
        String typo = code.replaceFirst("-", "1-");
        assertFalse(main.isValidRegistration(typo));
        assertEquals("error", Validator.decodeRegistrationCode(typo));
        // the default user's code, and the name the master entry makes up, stay short of the check
        assertFalse(main.isValidRegistration(main.registrationCode));
        assertFalse(main.isValidRegistration(Validator.encodeRegistration(Validator.generateValidationString(420))));
    }

    @Test
    public void passwordsTakeKeyboardCharactersOnly() {
        assertEquals("p@ss word~", ASCII.indexesToString(ASCII.stringToIndexes("p@ss word~")));
        try {
            // é is outside the keyboard set, so the exception's message must name it.
            ASCII.stringToIndexes("caf\u00e9");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("\u00e9"));
        }
        // An index string that maps to no character decodes to "error" rather than throwing.
        assertEquals("error", ASCII.indexesToString("9599"));
    }
}
