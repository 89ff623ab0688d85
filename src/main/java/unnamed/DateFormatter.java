package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Number formatting for reports. */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** n in the locale's notation without grouping, with minDigits to maxDigits decimals. */
    public static String formatNumber(Number n, int maxDigits, int minDigits, Locale locale) {
        NumberFormat f = NumberFormat.getNumberInstance(locale);
        f.setGroupingUsed(false);
        f.setMaximumFractionDigits(maxDigits);
        f.setMinimumFractionDigits(minDigits);
        return f.format(n);
    }

    /** The scale (ms per pixel) at which one unit spans 100 pixels. */
    public static double scaleFor(DurationUnit unit) {
        return DurationUnit.convert(1, unit) / 100;
    }
}
