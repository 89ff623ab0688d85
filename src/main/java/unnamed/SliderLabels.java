package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** Shows a slider's value as text. */
public final class SliderLabels {

    private SliderLabels() {
    }

    /** From the first move on, the slider's tool tip is its value as text gives it. */
    public static void attach(JSlider slider, Function<Integer, String> text) {
        slider.addChangeListener(e -> slider.setToolTipText(text.apply(slider.getValue())));
    }


    /** The slider's tool tip is its value. */
    public static void attach(JSlider slider) {
        attach(slider, String::valueOf);
    }
}
