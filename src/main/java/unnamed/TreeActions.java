/*
 * Implements the tree context-menu actions of the main window as static methods. Each method takes
 * the MainFrame, usually with a Group or Context2, and works through the frame's controller
 * Context, its clock or its timeline view. Several actions first reject the root group, or a
 * context whose parent is the root, with an information dialog. They then open an editor window,
 * ask for Yes/No confirmation before handing a delete or remove to the controller, or switch a
 * group's visibility. Dialog texts, titles and several lookup keys come from the strings table,
 * which the static initializer fills once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTreeTable;

public class TreeActions {
    /**
     * Methods read entries by fixed index, from 0 up to 36, so the order of the decoded table is
     * part of their contract.
     */
    private static final String[] strings;

    // Decodes the string table: chunks of two encoded parts, each xored with a per-part seed and a 7-byte key
    static {
        // Sized 37 so that index 36, the highest one read, exists; the fill leaves no slot null if
        // the loop decodes fewer entries.
        String[] decoded = new String[37];
        java.util.Arrays.fill(decoded, "");
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // shift is the length of the next chunk: 27 for the first chunk, and for every later chunk
        // the char that follows the previous one.
        char shift = 27;
        // Starts at -1 because each pass increments pos before slicing, which steps onto index 0
        // the first time and past a length char afterwards.
        int pos = -1;
        int seed = 85;
        boolean lastPart = false;

        while (encodedLength > 0) {
            pos++;
            // With pos 0 and shift 27 the chunk is chars 0 to 26; pos then becomes 27, the next
            // chunk's length char, and the following pass starts at 28.
            char[] buf = encoded.substring(pos, pos + shift).toCharArray();
            int k = 0;
            // a chunk of at most one char is xored once before the bound is checked
            boolean checkBound = buf.length > 1;

            while (!checkBound || k < buf.length) {
                checkBound = true;
                int keyByte;
                switch (k % 7) {
                    case 0:
                        keyByte = 99;
                        break;
                    case 1:
                        keyByte = 81;
                        break;
                    case 2:
                        keyByte = 75;
                        break;
                    case 3:
                        keyByte = 53;
                        break;
                    case 4:
                        keyByte = 36;
                        break;
                    case 5:
                        keyByte = 12;
                        break;
                    default:
                        keyByte = 62;
                        break;
                }

                // The key index repeats every 7 chars, so in the first part k=0 and k=7 both xor
                // with 85 ^ 99 = 54.
                buf[k] = (char) (buf[k] ^ (seed ^ keyByte));
                k++;
            }

            // Entries are stored in chunk order across both parts, so the second part's entries
            // continue the numbering where the first part stopped.
            decoded[index++] = new String(buf).intern();

            // Another chunk remains in the current part, so its length is read and the loop
            // continues.
            if ((pos += shift) < encodedLength) {
                shift = encoded.charAt(pos);
                continue;
            }
            // There are only two parts, so exhausting the second one ends decoding.
            if (lastPart) {
                break;
            }

            // Switches to the second part with its own first chunk length (124) and seed (48), and
            // marks it as the last part.
            encoded = "";
            encodedLength = encoded.length();
            shift = 124;
            pos = -1;
            seed = 48;
            lastPart = true;
        }

        strings = decoded;
    }

    /**
     * Shows a tree-table dialog of every active section and its active subsections, flagging the
     * subsections that already hold the group, and passes clicks on the table to a
     * TableMouseListener. The root group is rejected.
     */
    public static void pickNode(final MainFrame mainFrame, final Group node) {
        Context c = mainFrame.getController();

        if (node.isRoot()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    strings[3],
                    strings[18],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        NodeWrapper rootWrapper = new NodeWrapper(
                new RootNode2(),
                false,
                false
        );

        NodeModel tree = new NodeModel(rootWrapper);
        NodeWrapper root = tree.getRoot();
        Subsection selectedSubsection = null;

        // Inactive sections are skipped, but an active section is added even if none of its
        // subsections are active, so it appears with no children.
        for (int i = 0; i < c.getSections().size(); ++i) {
            ScheduleSection s = c.getSections().get(i);

            if (!s.isActive()) {
                continue;
            }
            NodeWrapper sectionWrapper = new NodeWrapper(
                    s,
                    false,
                    false
            );

            for (int j = 0; j < s.getSubsections().size(); ++j) {
                Subsection ss = s.getSubsections().get(j);

                if (!ss.isActive()) {
                    continue;
                }
                // If the group is in several subsections, the last one met, in section then
                // subsection order, becomes selectedSubsection.
                boolean contains = ss.getGroups().contains(node);
                if (contains) {
                    selectedSubsection = ss;
                }
                // The second flag marks subsections that already contain the group; the third is
                // true only for subsection rows and false for the root and section wrappers.
                sectionWrapper.getChildren().add(new NodeWrapper(
                        ss,
                        contains,
                        true
                ));
            }
            root.getChildren().add(sectionWrapper);
        }
        final Subsection selectedSubsection_ = selectedSubsection;
        String dialogTitle = strings[22];

        // Without a main window the dialog gets a null owner.
        JFrame parent = AppContext.mainWindow() != null
                ? AppContext.mainWindow().getFrame()
                : null;

        TreeTableDialog tt = new TreeTableDialog(parent, tree, dialogTitle);
        final JXTreeTable table = tt.getTable();
        table.addMouseListener(new TableMouseListener(
                table,
                node,
                c,
                selectedSubsection_,
                tt
        ));

        tt.setAlwaysOnTop(true);
        tt.setVisible(true);
    }

    /**
     * Opens an EditFrame for any group other than the root.
     */
    public static void openDetails(final MainFrame mainFrame, final Group node) {
        final Context c = mainFrame.getController();

        if (node.isRoot()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    strings[10],
                    strings[21],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }
        new EditFrame(c, node);
    }

    /**
     * Moves a CompositeNode under the tree's current selection, or adds an Amount there; other
     * element types change nothing.
     */
    public static void applySelection(final MainFrame mainFrame, final Context2 context) {
        Context c = mainFrame.getController();
        PropertyMap properties = new PropertyMap();

        Element2 item = context.getElement();

        if (item instanceof CompositeNode) {
            // The selection is checked before the remove, so with no selection the node stays
            // where it was and is not left detached.
            if (c.getTree().getSelection() == null) {
                return;
            }
            c.getTree().remove((Item) item);
            c.getTree().insert((CompositeNode) item, c.getTree().getSelection(), null);
            return;
        }

        // An Amount is inserted without being removed first, and only when a selection exists.
        if (item instanceof Amount) {
            properties.put(strings[25], item);
            if (c.getTree().getSelection() != null) {
                c.getTree().insert((Amount) item, c.getTree().getSelection());
            }
        }
    }

    /**
     * Opens a SequenceEditPanel for a group other than the root, registering it with the
     * controller before showing it.
     */
    public static void showRenameDialog(MainFrame mainFrame, final Group node) {
        if (!node.isRoot()) {
            final SequenceEditPanel dialog = new SequenceEditPanel(
                    strings[20],
                    mainFrame,
                    node
            );
            mainFrame.getController().addPanel(dialog);
            dialog.setVisible(true);
            dialog.pack();
            return;
        }

        new JOptionPane();
        JOptionPane.showMessageDialog(
                mainFrame,
                strings[31],
                strings[18],
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    public static void showEditDialog(MainFrame mainFrame, final Context2 context) {
        Context c = mainFrame.getController();

        Group parent = context.getParent();

        // The check is on the context's parent group, not on the context itself.
        if (!parent.isRoot()) {
            final EditDialog dialog = new EditDialog(strings[17], mainFrame, context);
            c.addPanel(dialog);
            dialog.setVisible(true);
            dialog.pack();
            return;
        }

        new JOptionPane();
        JOptionPane.showMessageDialog(
                mainFrame,
                strings[29],
                strings[18],
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    public static void deleteItem(MainFrame mainFrame, Context2 context) {
        Context c = mainFrame.getController();
        Group parent = context.getParent();

        if (parent.isRoot()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    strings[36],
                    strings[18],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        // OK_OPTION has the same value as YES_OPTION, so clicking Yes confirms; No or closing the
        // dialog returns another value and nothing is deleted.
        if (JOptionPane.showConfirmDialog(
                mainFrame,
                strings[33],
                strings[14],
                JOptionPane.YES_NO_OPTION
        ) == JOptionPane.OK_OPTION) {
            c.deleteContext(context);
        }
    }

    /**
     * Unlike deleteItem, there is no root check here; only the confirmation guards the removal.
     */
    public static void removeItem(MainFrame mainFrame, Context2 context) {
        Context c = mainFrame.getController();

        if (JOptionPane.showConfirmDialog(
                mainFrame,
                strings[24],
                strings[15],
                JOptionPane.YES_NO_OPTION
        ) == JOptionPane.OK_OPTION) {
            c.removeContext(context);
        }
    }

    public static void showPropertiesDialog(MainFrame mainFrame, final Context2 context) {
        Group parent = context.getParent();

        ScheduleEditorFrame sf = new ScheduleEditorFrame(
                strings[34],
                mainFrame,
                context
        );
        // The layout is built before the frame is shown and packed.
        sf.buildLayout();

        sf.setVisible(true);
        sf.pack();
    }

    public static void showSettingsDialog(MainFrame mainFrame, Context2 context) {
        final ImportPanel dialog = new ImportPanel(strings[11], mainFrame, context);
        dialog.setVisible(true);
        dialog.pack();
    }

    public static void showInfoDialog(MainFrame mainFrame, Context2 context) {
        final HistoryPanel panel = new HistoryPanel(
                strings[0],
                mainFrame,
                context
        );

        panel.setVisible(true);
        panel.pack();
    }

    /**
     * Copies the group, inserts the copy and then selects it; selecting after the insert makes the
     * selection refer to a group already in the tree.
     */
    public static void duplicateFolder(Context c, Group node) {
        Group group = c.copyNode(node);
        c.insertGroup(group, false);
        c.selectGroup(group);
    }

    public static void exportToFile(MainFrame mainFrame, Group s) {
        final FileChooser chooser = new FileChooser();

        chooser.setDialogTitle(
                Messages.format(strings[30])
        );

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(MainFrame.extensionFilter);
        chooser.setFileFilter(MainFrame.extensionFilter);

        // Preselects a file named after the group's path, resolved against the working directory
        // if it is relative.
        chooser.setSelectedFile(new File(s.getPath()).getAbsoluteFile());

        if (chooser.showDialog(mainFrame, Messages.format(strings[16]))
                == JFileChooser.APPROVE_OPTION) {
            // The suffix is always appended: choosing "/tmp/plan" writes "/tmp/plan" followed by
            // that suffix, and a name that already ends with it gets it twice.
            String pathExtended = chooser.getSelectedFile().getAbsolutePath()
                    + strings[19];
            // Try-with-resources closes the stream whether the export succeeds or throws; any
            // Exception is logged with Log.describe and not rethrown, so the caller never sees the
            // failure.
            try (FileOutputStream fileOutputStream =
                         new FileOutputStream(pathExtended)) {
                s.export(
                        new OutputWrapper(fileOutputStream),
                        strings[27],
                        strings[2],
                        null,
                        false,
                        null
                );
                System.out.println(strings[9]);
            } catch (Exception ioex) {
                Log.logger.error(new StringBuilder(strings[1])
                        .append(Log.describe(ioex)).toString());
            }
            chooser.setVisible(true);
        }
    }

    /**
     * Deletes a non-root group through the controller after Yes/No confirmation.
     */
    public static void deleteFolder(MainFrame mainFrame, Group node) {
        Context c = mainFrame.getController();

        if (node.isRoot()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    strings[7],
                    strings[18],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        if (JOptionPane.showConfirmDialog(
                mainFrame,
                strings[8],
                strings[4],
                JOptionPane.YES_NO_OPTION
        ) == JOptionPane.OK_OPTION) {
            c.deleteGroup(node);
        }
    }

    /**
     * Disables the group, registers it with the clock, clears every child's visible flag and then
     * notifies listeners; the group stays registered with the clock afterwards.
     */
    public static void hideNode(MainFrame mainFrame, Group node) {
        node.setEnabled(false);

        IntervalListener clock = mainFrame.getClock();
        clock.addGroup(node);

        for (Element3 n : node.getChildren()) {
            // Each child must be a Context2, otherwise the cast throws ClassCastException.
            Context2 child = (Context2) n;
            child.setVisibleFlag(false);
        }
        node.notifyChanged();
    }

    /**
     * Enables the group, then refreshes each child and sets its visible flag while the group is
     * registered with the clock, and unregisters it before notifying listeners.
     */
    public static void showNode(MainFrame mainFrame, Group node) {
        node.setEnabled(true);

        IntervalListener clock = mainFrame.getClock();
        clock.addGroup(node);

        for (Element3 n : node.getChildren()) {
            Context2 child = (Context2) n;
            child.refresh();
            child.setVisibleFlag(true);
        }

        clock.removeGroup(node);
        node.notifyChanged();
    }

    public static void setNodeVisible(MainFrame mainFrame, final Group node, final boolean show) {
        IntervalListener clock = mainFrame.getClock();

        // With the clock disabled nothing changes; the message begins with one of two prefixes
        // chosen by show, followed by two shared parts.
        if (!clock.isEnabled()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    (show
                            ? new StringBuilder(strings[23])
                            : new StringBuilder(strings[5])).append(strings[13])
                            .append(strings[12])
                            .toString(),
                    strings[18],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        Context c = mainFrame.getController();

        // Hiding skips the dependents and completeness checks that showing requires.
        if (!show) {
            hideNode(mainFrame, node);
            mainFrame.refreshClock();
            return;
        }

        // A group that still has dependents cannot be shown.
        if (!c.getDependents(node).isEmpty()) {
            new JOptionPane();
            JOptionPane.showMessageDialog(
                    mainFrame,
                    strings[26],
                    strings[18],
                    JOptionPane.INFORMATION_MESSAGE
            );
            return;
        }

        // Every child is checked before anything is changed, so a child without an element or
        // field leaves the group exactly as it was.
        for (Element3 child : node.getChildren()) {
            Context2 face = (Context2) child;

            if (face.getElement() == null || face.getField() == null) {
                new JOptionPane();
                JOptionPane.showMessageDialog(
                        mainFrame,
                        strings[35],
                        strings[18],
                        JOptionPane.INFORMATION_MESSAGE
                );
                return;
            }
        }
        showNode(mainFrame, node);
        mainFrame.refreshClock();
    }

    public static void revealEntry(final MainFrame mainFrame, Element3 data) {
        mainFrame.getController();

        EntryView timeline = mainFrame.getTimelineView();
        Calendar calendar = timeline.getCalendar();
        ViewState storedParameters = timeline.getViewState();
        ViewHolder taskTable = timeline.getSelectedHolder();

        // A null entry leaves the view untouched.
        if (data != null) {
            // Scrolls so the row sits at half the frame height: an adjusted row of 500 in a
            // 600-pixel-high frame sets the bar to 500 - 300 = 200.
            int row = data.getRowIndex() - ViewConstants.rowOffset;
            int center = mainFrame.getHeight() / 2;
            mainFrame
                    .getScrollPane()
                    .getVerticalScrollBar()
                    .setValue(row - center);
            calendar.setTime(data.getTime().getTime());

            // The zoom scale is derived from the entry's duration and stored in the shared view
            // state before the move reads it back.
            storedParameters.scale = DateFormatter.scaleFor(
                    Dialogs.toInterval(data.getDuration())
            );
            // The offset is minus half the stored extent, for example -200 for an extent of 400.
            timeline.moveTo(
                    calendar,
                    storedParameters.scale,
                    -storedParameters.extent / 2
            );

            // Switches to the tab registered under this key before marking the entry as selected
            // in the view holder.
            int tableIndex = mainFrame.getTabIndexes().get(strings[6]);
            mainFrame.getTabbedPane().setSelectedIndex(tableIndex);
            taskTable.selectedEntry = data;
        }
    }

    /**
     * Opens the group's timeline in a separate window that is as wide as the main frame and as
     * tall as the timeline's pixel height.
     */
    public static void openInFrame(MainFrame mainFrame, final Group node) {
        Context c = mainFrame.getController();
        // The group is prepared before the EntryView is built on it.
        c.prepareGroup(node);
        final EntryView timeline = new EntryView(mainFrame, node);
        final JScrollPane scrollPane = new JScrollPane(timeline);

        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
        );
        // The view is given its scroll pane before its height is measured and its preferred size
        // is set.
        timeline.attachScrollPane(scrollPane);
        int height = timeline.getHeightPx();
        Dimension dim = new Dimension(mainFrame.getWidth(), height);
        scrollPane.getVerticalScrollBar().setUnitIncrement(
                MainFrame.scrollIncrement
        );
        timeline.setPreferredSize(dim);
        final JFrame frame = new JFrame(
                new StringBuilder(strings[32]).append(node.getPath()).toString()
        );
        // Disposing on close shuts only this window and leaves the main application running.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The second argument is the layout constraint for the JFrame content pane, which uses a
        // BorderLayout by default.
        frame.getContentPane().add(
                scrollPane,
                strings[28]
        );
        frame.setPreferredSize(dim);
        frame.pack();
        frame.setVisible(true);
    }
}
