/*
 * Holds the settings for importing one file, runs that import, and writes what happened into a
 * Report. Callers use the setters before run(). Some setters fill the flag fields that run()
 * reads, while others only put values into the options map. run() skips a duplicate unless
 * replacing, reads OBJ files into shapes, and copies the file into the project's imported folder
 * when asked. Reading and copying failures are caught and written into the report instead of being
 * thrown, and the report is read afterwards through getReport().
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import geometry.Matrix4;
import geometry.Point3;

/**
 * One file to import: how to import it, and its report once imported. OBJ files are read (faces and lines become
 * shapes of the content, in document coordinates); MSZ and RVM have no reader here.
 */
public class ImportEntry {
    private final AppBase context;
    private final File file;
    /**
     * Keyed by name; the values are booleans, a list of three booleans, or the progress bar.
     */
    private final ConfigMap options = new ConfigMap();
    private final Report report = new Report();
    private DocumentContent content;
    /**
     * When non-null, this is applied in place to each OBJ vertex as it is read.
     */
    private Matrix4 transform;
    private boolean noCopy, copyFile, copyToProject, replaceExisting, addToScene, duplicate;
    /**
     * Boxed, so null means no answer was given; run() counts only TRUE as a copy request.
     */
    private Boolean copyRequested;
    private int mateCount, jointCount;

    public ImportEntry(AppBase context, File file) {
        this.context = context;
        this.file = file;
    }

    /** What an import said: its lines and, by kind, its messages. */
    public static class Report {
        private final StringBuilder text = new StringBuilder();
        private final List<String> linked = new ArrayList<>();

        void add(String line) {
            text.append(line).append('\n');
        }

        public String getText() {
            return text.toString();
        }

        /** The messages of that kind (LINKED: the files the imported one refers to). */
        public List<String> getMessages(Controller kind) {
            // LINKED returns the live list that readObj fills from mtllib lines; any other kind
            // gets an empty immutable list.
            return kind == Controller.LINKED ? linked : List.of();
        }
    }

    public void setNoCopy(boolean noCopy) {
        this.noCopy = noCopy;
    }

    public void setOpenAfterImport(boolean open) {
        options.put("openAfterImport", open);
    }

    public void setAssemblyOptions(boolean parts, boolean mates, boolean joints) {
        options.put("assembly", List.of(parts, mates, joints));
    }

    public void setReplaceExisting(boolean replace) {
        replaceExisting = replace;
    }

    public void setCreateDocument(boolean create) {
        options.put("createDocument", create);
    }

    public void setAddToScene(boolean add) {
        addToScene = add;
    }

    public void setCopyFile(boolean copy) {
        copyFile = copy;
    }

    public void setShowErrors(boolean show) {
        options.put("showErrors", show);
    }

    public void setContent(DocumentContent content) {
        this.content = content;
    }

    public void setAutoTag(boolean tag) {
        options.put("autoTag", tag);
    }

    public void setProgress(JProgressBar progress) {
        options.put("progress", progress);
    }

    public void setSilent(boolean silent) {
        options.put("silent", silent);
    }

    public void setCopyToProject(boolean copy) {
        copyToProject = copy;
    }

    public void setCopyRequested(Boolean requested) {
        copyRequested = requested;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    /** The type of the file (an ImportFileType), or null if the import does not know it. */
    public Object getFileInfo() {
        // The type is chosen by file extension alone; an unknown extension gives null, which run()
        // treats as a file with no reader.
        return ImportFileType.of(file);
    }

    public File getFile() {
        return file;
    }

    public Report getReport() {
        return report;
    }

    public int getMateCount() {
        return mateCount;
    }

    public int getJointCount() {
        return jointCount;
    }

    /** Imports the file: reads it into the content (unless it is a duplicate) and copies it into the project if asked. */
    void run() {
        report.add(file.getAbsolutePath());
        // A duplicate is imported again only when replaceExisting is set; otherwise nothing is
        // read or copied.
        if (duplicate && !replaceExisting) {
            report.add("Already imported: skipped");
            return;
        }
        try {
            if (getFileInfo() == ImportFileType.OBJ)
                readObj();
            else
                report.add("No reader for this type of file");
            // noCopy overrides all three copy requests, and a null copyRequested counts as not
            // requested.
            if (!noCopy && (copyFile || copyToProject || Boolean.TRUE.equals(copyRequested)))
                copy();
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so a malformed OBJ line (bad number, missing
            // coordinate, bad index) ends the import here. Shapes added before the failure stay in
            // the content.
            report.add("Failed: " + e);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private void readObj() throws IOException {
        List<Point3> vertices = new ArrayList<>();
        int shapes = 0;
        for (String line : Files.readAllLines(file.toPath())) {
            // f[0] is the keyword; an empty line splits to a single empty string, which matches no
            // keyword.
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("v")) {
                // A v line needs at least three numbers after the keyword; any extra values are
                // ignored.
                Point3 p = new Point3(Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                if (transform != null)
                    transform.transform(p);
                vertices.add(p);
            } else if (f[0].equals("f") || f[0].equals("l")) {
                List<Point3> points = new ArrayList<>();
                for (int i = 1; i < f.length; i++) {
                    // Only the vertex index before the first slash is used, so texture and normal
                    // indices are dropped.
                    int n = Integer.parseInt(f[i].split("/")[0]);
                    // OBJ indices are 1-based from the start, or negative from the end of the
                    // vertices read so far. With 10 vertices, 3 gives index 2 and -1 gives index
                    // 9.
                    points.add(new Point3(vertices.get(n < 0 ? vertices.size() + n : n - 1)));
                }
                // Faces are closed by repeating their first point at the end, so a face of 3
                // indices gives 4 points; lines stay open.
                if (f[0].equals("f"))
                    points.add(new Point3(points.get(0)));
                // Without addToScene or content, the shape is only counted, so the report still
                // gives the number of shapes found.
                if (addToScene && content != null) {
                    ShapeBase shape = new ShapeBase(context, Application.getDocumentServices());
                    // The pre-increment numbers the labels from 1 in file order and keeps them
                    // equal to the count.
                    shape.setLabel(file.getName() + " " + ++shapes, false);
                    shape.setPoints(points);
                    content.getContentRoot().shapes.add(shape);
                } else
                    shapes++;
            } else if (f[0].equals("mtllib") && f.length > 1)
                report.linked.add(f[1]);
        }
        // The count includes shapes that were only counted and not added.
        report.add(vertices.size() + " vertices, " + shapes + " shapes");
    }

    private void copy() throws IOException {
        FileSuffix project = AppContext2.getInstance().getFileSuffix();
        // A missing project or project directory skips the copy with a report line instead of an
        // error.
        if (project == null || project.getDirectory() == null) {
            report.add("No project to copy into");
            return;
        }
        // The name is kept, so files of the same name from different folders map to the same
        // target.
        Path target = project.getDirectory().resolve("imported").resolve(file.getName());
        Files.createDirectories(target.getParent());
        // With replaceExisting the target is overwritten; otherwise an existing target is kept,
        // and the Copied line is still written.
        if (replaceExisting)
            Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
        else if (!Files.exists(target))
            Files.copy(file.toPath(), target);
        report.add("Copied to " + target);
    }
}
