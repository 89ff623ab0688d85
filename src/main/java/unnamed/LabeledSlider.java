package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from min to max in steps. */
public class LabeledSlider extends JSlider {
    private static final long serialVersionUID = 1L;

    private final double min, step;

    public LabeledSlider(double min, double max, double step) {
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    /** The value of a slider position. */
    public Function<Integer, Double> getFormatter() {
        return i -> min + i * step;
    }

    public double getFloatValue() {
        return getFormatter().apply(getValue());
    }

    /** Moves to the step nearest the value. */
    public void setFloatValue(double v) {
        setValue((int) Math.round((v - min) / step));
    }
}
