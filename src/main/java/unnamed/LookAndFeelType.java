package unnamed;

import javax.swing.LookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

/** The themes of the program (JTattoo's and Nimbus), in the order of their index. */
public enum LookAndFeelType {
    AERO(AeroLookAndFeel.class), FAST(FastLookAndFeel.class), MCWIN(McWinLookAndFeel.class),
    ALUMINIUM(AluminiumLookAndFeel.class), GRAPHITE(GraphiteLookAndFeel.class), HIFI(HiFiLookAndFeel.class),
    NOIRE(NoireLookAndFeel.class), TEXTURE(TextureLookAndFeel.class), NIMBUS(NimbusLookAndFeel.class);

    private final Class<? extends LookAndFeel> type;

    LookAndFeelType(Class<? extends LookAndFeel> type) {
        this.type = type;
    }

    /** The name of its look and feel class without the package and the LookAndFeel ending. */
    public String getThemeName() {
        return type.getSimpleName().replace("LookAndFeel", "");
    }

    public String getThemeClassName() {
        return type.getName();
    }

    public int getIndex() {
        return ordinal();
    }

    public static LookAndFeelType fromIndex(int index) {
        return values()[index];
    }
}
