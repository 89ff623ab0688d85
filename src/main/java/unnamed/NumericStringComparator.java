package unnamed;

import java.util.Comparator;

/** Orders strings by the numbers they hold; ones that hold none come last, by their text. */
class NumericStringComparator implements Comparator<Object> {
    NumericStringComparator(TableDemo demo) {
    }

    public int compare(Object a, Object b) {
        Double x = number(a), y = number(b);
        if (x != null && y != null)
            return Double.compare(x, y);
        return x != null ? -1 : y != null ? 1 : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Double number(Object o) {
        try {
            return Double.valueOf(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
