package unnamed;

/** The construction options of the program. */
public class ConstructionModel {
    final AppBase app;

    public ConstructionModel(AppBase app) {
        this.app = app;
    }
}
