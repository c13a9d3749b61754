/*
 * Unit checks of SolicitudBusqueda's factor and its ordering, built from synthetic FonemaBusqueda
 * weight pairs.
 */
package cl.telnorel.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SolicitudBusquedaTest {

    /**
     * Arguments come in pairs, one FonemaBusqueda per pair named F0, F2 and so on; an odd count
     * would run past the array. The expected values imply each ratio is the smaller weight over
     * the larger, for example 20 and 10 give 0.5.
     */
    private static SolicitudBusqueda solicitud(int... pesos) {
        SolicitudBusqueda solicitud = new SolicitudBusqueda(1);
        for (int i = 0; i < pesos.length; i += 2) {
            solicitud.getFonemasBusqueda().add(new FonemaBusqueda("F" + i, pesos[i], pesos[i + 1]));
        }
        return solicitud;
    }

    @Test
    void factorSumsBothWeightsPlusFiftyTimesTheMeanRatio() {
        // 15+15 + 25+15 + 10+10 = 90; ratios 1, 0.6, 1: 50 * 2.6 / 3 = 43.33 -> 43
        assertEquals(133, solicitud(15, 15, 25, 15, 10, 10).calculaFactor());
        // 20+10 + 10+40 = 80; ratios 0.5, 0.25: 50 * 0.75 / 2 = 18.75 -> 19
        assertEquals(80 + 19, solicitud(20, 10, 10, 40).calculaFactor());
        // No phonemes give a factor of 0.
        assertEquals(0, solicitud().calculaFactor());
    }

    @Test
    void ordersByFactor() {
        SolicitudBusqueda baja = solicitud(10, 10);
        SolicitudBusqueda alta = solicitud(15, 15, 10, 10);
        assertTrue(baja.compareTo(alta) < 0);
        assertTrue(alta.compareTo(baja) > 0);
        // Comparison follows the factor alone, so the same pairs in another order compare equal.
        assertEquals(0, alta.compareTo(solicitud(10, 10, 15, 15)));
    }

}
