/*
 * Exercises SettingsStore's static helpers. These are index/value conversions that must round-trip
 * and clamp, quality flags that decide the patch modes, and level and factor steps that stop at
 * their limits and can be reset to defaults. All state is static and shared by the three tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SettingsStoreTest {

    @Test
    void indexConversionsRoundTripAndClamp() {
        // Nine indices from -100 to 100 in steps of 25, each expected to survive a trip to a value
        // and back for all three scales.
        for (int i = -100; i <= 100; i += 25) {
            assertEquals(i, SettingsStore.valueToIndex(SettingsStore.indexToValue(i)));
            assertEquals(i, SettingsStore.ratioToIndex(SettingsStore.indexToRatio(i)));
            assertEquals(i, SettingsStore.factorToIndex(SettingsStore.indexToFactor(i)));
        }
        // -100 is the bottom of the index range and maps to a ratio of 0.001.
        assertEquals(0.001f, SettingsStore.indexToRatio(-100));
        // 150 lies past the top index of 100, so the factor clamps to its maximum of 5.
        assertEquals(5f, SettingsStore.indexToFactor(150));
        // A factor of -1 is below any valid factor and clamps to index -100.
        assertEquals(-100, SettingsStore.factorToIndex(-1));
    }

    @Test
    void qualityDecidesPatchModes() {
        SettingsStore.setQuality(QualityLevel.HIGH);
        assertTrue(SettingsStore.isZMode());
        assertFalse(SettingsStore.isOriginalMode());
        // Clearing the medium flag while the level is HIGH leaves the level at HIGH.
        SettingsStore.setMediumQualityFlag(false);
        assertEquals(QualityLevel.HIGH, SettingsStore.getQuality());
        // Clearing the high flag drops to no quality, which switches the patch mode back to the
        // original mode.
        SettingsStore.setHighQualityFlag(false);
        assertTrue(SettingsStore.isNoneQuality() && SettingsStore.isOriginalMode());
        assertThrows(NullPointerException.class, () -> SettingsStore.setQuality(null));
    }

    @Test
    void levelAndFactorStepsAreClampedAndRestorable() {
        // One step up moves the primary gain and ratio by one index each and leaves the secondary
        // gain at index 0. This assumes the gains start at index 0, which depends on earlier
        // static state.
        SettingsStore.adjustLevel(true, true);
        assertEquals(1, SettingsStore.valueToIndex(SettingsStore.gainPrimary));
        assertEquals(1, SettingsStore.ratioToIndex(SettingsStore.ratioPrimary));
        assertEquals(0, SettingsStore.valueToIndex(SettingsStore.gainSecondary));
        // A step down with both flags false lowers the secondary gain by one index.
        SettingsStore.adjustLevel(false, false);
        assertEquals(-1, SettingsStore.valueToIndex(SettingsStore.gainSecondary));
        // Forty steps are far more than the range needs, so the factor must stop at its cap of 5.
        for (int i = 0; i < 40; i++) {
            SettingsStore.adjustFactor(true);
        }
        assertEquals(5f, SettingsStore.factorTertiary);
        // restoreDefaults puts the gain back to 0 and the factor back to 1, which also undoes this
        // test's changes to the shared state.
        SettingsStore.restoreDefaults();
        assertEquals(0f, SettingsStore.gainPrimary);
        assertEquals(1f, SettingsStore.factorTertiary);
    }
}
