package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/** Panorama's mode and paths are hidden strings (blank): it takes the image mode, finds no image at "" and ends. */
class PanoramaTest {

    @Test
    void mainEndsWhenTheHiddenPathHoldsNoImage() {
        assertDoesNotThrow(() -> Panorama.main(new String[0]));
        assertDoesNotThrow(Panorama::renderPanorama);
    }
}
