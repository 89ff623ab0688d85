/*
 * Tests LocaleDialog. It applies a language at once, follows changes made in its language
 * selector, and on cancel returns to the language it opened with, both in its field and in the
 * default Locale. The default Locale from before the test is restored at the end so other tests
 * are unaffected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleDialogTest {
    @Test
    void choosingThenCancellingRestoresFirstLanguage() {
        Locale before = Locale.getDefault();
        LocaleDialog d = new LocaleDialog(null, null, "fr");
        d.applyLanguage();
        assertEquals("fr", d.currentLocale);
        assertEquals(Locale.FRENCH, Localizer.getLocale());
        LanguageSelector box = (LanguageSelector) d.getContentPane().getComponent(0);
        box.setLanguage("de");
        assertEquals("de", d.currentLocale);
        d.cancel();
        assertEquals("fr", d.currentLocale);
        assertFalse(d.confirmed);
        assertEquals(Locale.FRENCH, Locale.getDefault());
        LocaleManager.setLocale(before);
    }
}
