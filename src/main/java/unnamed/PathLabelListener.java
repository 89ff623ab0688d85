package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows a report's path in the file manager when its label is clicked. */
class PathLabelListener extends MouseAdapter {
    final ReportWindow window;
    final Report report;

    PathLabelListener(ReportWindow window, Report report) {
        this.window = window;
        this.report = report;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        FileChooser.reveal(report.getPath().toFile());
    }
}
