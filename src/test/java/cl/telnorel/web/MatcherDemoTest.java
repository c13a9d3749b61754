/*
 * Captures what MatcherDemo.main prints and compares it with the hash and idc expected from its
 * built-in sample.
 */
package cl.telnorel.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class MatcherDemoTest {

    @Test
    void printsHashAndWindowIdOfTheSample() {
        // System.out is restored in finally, so later tests print normally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            MatcherDemo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Exactly two lines, each ended by the platform line separator.
        assertEquals("hash: 2df0d6689b58bd1e4a3619b38b259dfc" + System.lineSeparator()
                + "idc: 635917810052606472" + System.lineSeparator(), buffer.toString());
    }

}
