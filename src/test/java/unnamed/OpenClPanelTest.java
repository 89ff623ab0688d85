/*
 * Drives OpenClPanel end to end. Its combo box lists the devices from DeviceManager, and selecting
 * one makes it the selected device. The patch button opens a ToolLauncher dialog whose values are
 * stored after a yes confirmation. Buttons that open modal dialogs are clicked through
 * invokeLater; the test thread polls for each dialog with await and answers option panes with
 * confirm.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import bench.DeviceManager;

class OpenClPanelTest {

    /**
     * Walks the tree depth first, adding every component of type k, nested ones included, to out,
     * and returns out.
     */
    static <T extends Component> List<T> all(Container c, Class<T> k, List<T> out) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x)) out.add(k.cast(x));
            if (x instanceof Container y) all(y, k, out);
        }
        return out;
    }

    /** The showing dialog of that class, or the one holding a JOptionPane (waits up to 20 s). */
    static Dialog await(Class<?> k) throws InterruptedException {
        // Up to 200 tries, 100 ms apart.
        for (int i = 0; i < 200; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Dialog d && (k.isInstance(d) || !all(d, k.asSubclass(Component.class), new ArrayList<>()).isEmpty())) {
                    // show() is done, and its COMPONENT_SHOWN (which resets an option pane's value) posted, once it lets go of this lock
                    synchronized (d.getTreeLock()) {
                        return d;
                    }
                }
        // Fails the test if no matching dialog shows in time.
        throw new AssertionError("no " + k.getSimpleName());
    }

    static void confirm(Dialog d, int answer) throws Exception {
        JOptionPane pane = all(d, JOptionPane.class, new ArrayList<>()).get(0);
        // Setting the option pane's value on the event thread closes its dialog, and that value
        // becomes the answer the modal call returns.
        SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
    }

    static JTextField field(ToolLauncher t, int i) {
        return all(t.getContentPane(), JTextField.class, new ArrayList<>()).get(i);
    }

    @Test
    void listsTheDevicesChoosesOneAndOpensThePatchTool() throws Exception {
        JFrame frame = new JFrame();
        // An editor context with a frame is set on the AppBase singleton before the panel is
        // built.
        AppBase.getInstance().editor = new EditorContext(frame, null, new MainView(frame));
        OpenClPanel panel = new OpenClPanel();
        JComboBox<?> box = all(panel, JComboBox.class, new ArrayList<>()).get(0);
        List<String> names = DeviceManager.getInstance().getDevices().stream().map(d -> d.getName()).toList();
        assertEquals(names.size(), box.getItemCount());
        assertTrue(names.contains(box.getItemAt(0)));
        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(0));
        assertSame(DeviceManager.getInstance().getDevices().get(0), DeviceManager.getInstance().getSelectedDevice());

        // The first button that is not the combo box's own arrow button is the patch button.
        JButton patch = all(panel, JButton.class, new ArrayList<>()).stream().filter(b -> b.getParent() != box).findFirst().get();
        SwingUtilities.invokeLater(patch::doClick);
        ToolLauncher tool = (ToolLauncher) await(ToolLauncher.class);
        SwingUtilities.invokeAndWait(() -> {
            field(tool, 0).setText("42.5");
            field(tool, 1).setText("0.3");
            all(tool.getContentPane(), JRadioButton.class, new ArrayList<>()).get(1).setSelected(true);
        });
        // The tool's fourth button is clicked later because the confirmation it opens is modal.
        SwingUtilities.invokeLater(all(tool.getContentPane(), JButton.class, new ArrayList<>()).get(3)::doClick);
        confirm(await(JOptionPane.class), JOptionPane.YES_OPTION);
        // Waits up to 20 s for the tool to close after the yes answer.
        for (int i = 0; i < 200 && tool.isShowing(); i++) Thread.sleep(100);
        assertFalse(tool.isShowing());
        PatchSettings stored = AppContext3.getInstance().lookup(Mode.DEMO_PATCH);
        // Choosing the second radio button stores type 1, and both text fields are stored as
        // floats.
        assertEquals(1, stored.getType());
        assertEquals(42.5f, stored.getValue1());
        assertEquals(0.3f, stored.getValue2());
    }
}
