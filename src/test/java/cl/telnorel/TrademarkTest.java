/*
 * Unit checks of the value rules in Clase and Trademark: the allowed class id range, the handling
 * of bracketed region lists, and the literal text "null" in numeric fields.
 */
package cl.telnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TrademarkTest {

    @Test
    void claseIdIsOneToFortyFive() {
        Clase clase = new Clase();
        // Both bounds are checked: 0 and 46 are rejected, and 45 is kept as given.
        assertThrows(IllegalArgumentException.class, () -> clase.setId(0));
        assertThrows(IllegalArgumentException.class, () -> clase.setId(46));
        clase.setId(45);
        assertEquals(45, clase.getId());
    }

    @Test
    void setRegionesStripsTheBrackets() {
        Trademark trademark = new Trademark();
        // Square brackets around the list are removed and the inner text is kept unchanged; text
        // without brackets is stored as is.
        trademark.setRegiones("[I, II, RM]");
        assertEquals("I, II, RM", trademark.getRegiones());
        trademark.setRegiones("RM");
        assertEquals("RM", trademark.getRegiones());
    }

    @Test
    void registroBaseAndNumeroPoderTakeNullTextAsNull() {
        Trademark trademark = new Trademark();
        trademark.setRegistroBase("1234");
        trademark.setNumeroPoder("56");
        assertEquals(1234, trademark.getRegistroBase());
        assertEquals(56, trademark.getNumeroPoder());
        // The four-letter string "null", not a Java null, clears both numeric fields.
        trademark.setRegistroBase("null");
        trademark.setNumeroPoder("null");
        assertNull(trademark.getRegistroBase());
        assertNull(trademark.getNumeroPoder());
    }

}
