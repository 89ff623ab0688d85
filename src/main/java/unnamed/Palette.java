package unnamed;

/** The colours of a trace image; where none is given, grey levels are read. */
public class Palette {
}
