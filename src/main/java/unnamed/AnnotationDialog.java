/*
 * Modal Swing editor that shows a captured or given image and lets the user stack arrows,
 * rectangles, circles and text on it. It writes the flattened result to a JPG or PNG file. Toolbar
 * buttons call selectTool, which pushes or reuses an element on the drawables stack and makes it
 * currentTool. Keys arrive through handleKeyEvent, and refreshControls re-syncs the option
 * widgets, save button and progress bar after each change. Line width, font size and both colours
 * live in one static DrawSettings shared by every instance. startTask attaches a background Future
 * and a path, after which saveImage writes without asking.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import geometry.Point2;
import net.miginfocom.swing.MigLayout;

public class AnnotationDialog
      extends JDialog
      implements KeyHandler
{
   private static final long serialVersionUID = 1L;
   /**
    * Relative folder appended to the per-platform preferences directory in resolveOutputPath; it
    * is set in the static initializer from strings entry 31.
    */
   public static final Path OUTPUT_DIR;

   /**
    * Colour handed to the text label that startTask pushes onto the stack.
    */
   private static final Color OVERLAY_COLOR;

   /**
    * Static, so every dialog reads and writes the same widths, size and colours, and values chosen
    * in one dialog appear in the next. lineWidth and fontSize must stay inside the spinner lists'
    * ranges, or the setValue calls in buildUi throw.
    */
   private static DrawSettings settings;

   /**
    * Element that receives input. After selectTool it is the top of drawables; it is null before
    * any tool is chosen and after removeInactiveTools, which makes getToolType report NOTHING.
    */
   transient DrawingElement currentTool  = null;
   transient ImagePanel   canvas;

   private JPanel contentPanel;

   private BufferedImage image;

   /**
    * Static, so one saved path is shared by all instances.
    */
   private static Path savedPath = null;

   public BufferedImage getImage()
   {
      return image;
   }

   /**
    * All annotations in paint order. renderImage iterates from the bottom, so later pushes are
    * drawn over earlier ones; the top may be an unfinished element still being drawn.
    */
   Stack<DrawingElement> drawables = new Stack<>();

   private JSpinner lineWidthSpinner;
   private JSpinner fontSizeSpinner;
   private JLabel lineWidthLabel;
   private ColorButton color1Button;
   private JLabel color2Label;
   private ColorButton color2Button;
   private JLabel menuLabel;
   private JMenuBar menuBar;
   private JPanel optionsPanel;
   private JProgressBar progressBar;
   private AppBase listener;
   private final ButtonGroup toolGroup = new ButtonGroup();
   /**
    * Reset to false by selectTool and removeInactiveTools; the Delete key only removes currentTool
    * while this is true.
    */
   boolean editing = false;

   AffineTransform transform;

   public AnnotationDialog(Window parent,
                           CaptureSource source,
                           AppBase listener)
   {
      this(parent,
           source,
           listener,
           1);
   }

   public AnnotationDialog(Window parent,
                           CaptureSource source,
                           AppBase listener,
                           int scale)
   {
      this(parent,
           source.getCapture().getImage(),
           listener,
           scale);
      // Assigned only after the delegated constructor has built the UI, so it is null during
      // buildUi; only buildFileName reads it, later.
      captureSource = source;
   }

   /**
    * Background work attached by startTask. It is cancelled with interruption when a new task
    * replaces it or when the dialog is hidden.
    */
   private Future<?> pendingTask;

   /**
    * Create the dialog.
    */
   public AnnotationDialog(Window parent,
                           BufferedImage image,
                           AppBase listener,
                           int scale)
   {
      super(parent, Dialog.ModalityType.APPLICATION_MODAL);

      this.listener = listener;

      // Scale 0 or 1 keeps the image as is; scale 2 turns an 800 x 600 image into 1600 x 1200.
      if (scale > 1)
      {
         image = AlphaCalculator.scaleImage(
               image,
               scale * image.getWidth(),
               scale * image.getHeight(),
               Image.SCALE_SMOOTH);
      }

      buildUi(image);
   }

   private void buildUi(BufferedImage image)
   {
      this.image = image;

      // With no image the dialog stays empty and progressBar stays null, which makes
      // refreshControls do nothing.
      if (this.image == null)
      {
         Log.LOGGER.error( strings[32] );
         return;
      }
      // Closing hides instead of disposing. JDialog does that through setVisible(false), so the
      // override below still notifies the listener and cancels the task.
      setDefaultCloseOperation( HIDE_ON_CLOSE );

      canvas = new AnnotationCanvas(this, this.image, strings[22], "");

      contentPanel = new JPanel();

      contentPanel.setBorder(null);

      canvas.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
      setContentPane(contentPanel);
      contentPanel.setLayout( new MigLayout(
            "",
            strings[30],
            strings[10] ) );

      JPanel toolsPanel = new JPanel();
      toolsPanel.setBorder( new LineBorder( Color.GRAY ) );
      contentPanel.add(
            toolsPanel,
            strings[16] );
      toolsPanel.setLayout( new MigLayout(
            "",
            strings[13],
            strings[23] ) );

      ToolButton btnArrows = new ToolButton(
            strings[27],
            this,
            toolGroup,
            ToolType.ARROWS );

      toolGroup.add( btnArrows );
      toolsPanel.add( btnArrows, strings[11] );

      ToolButton btnDrawRect = new ToolButton(
            strings[7],
            this,
            toolGroup,
            ToolType.RECTANGLES );

      toolGroup.add( btnDrawRect );
      toolsPanel.add( btnDrawRect, strings[24] );

      ToolButton btnDrawCircles = new ToolButton(
            strings[20],
            this,
            toolGroup,
            ToolType.CIRCLES );
      toolGroup.add( btnDrawCircles );
      toolsPanel.add( btnDrawCircles, strings[19] );

      ToolButton btnDrawText = new ToolButton(
            strings[1],
            this,
            toolGroup,
            ToolType.TEXTS );

      toolGroup.add( btnDrawText );
      toolsPanel.add( btnDrawText, strings[6] );

      loadButton = new JButton( strings[4] );
      loadButton.setIcon(
            new ImageIcon( AnnotationDialog.class.getResource(
                  strings[2] ) ) );
      loadButton.addActionListener(
            event -> saveImage() );

      optionsPanel = new JPanel();
      optionsPanel.setBorder( new LineBorder( new Color( 0, 0, 0 ) ) );
      toolsPanel.add(
            optionsPanel,
            strings[29] );
      optionsPanel.setLayout( new FlowLayout(
            FlowLayout.LEFT,
            5,
            0 ) );

      // Line widths offered are 1 to 60. SpinnerListModel rejects a value outside its list with
      // IllegalArgumentException, so settings.lineWidth must already be in range.
      lineWidthSpinner = new JSpinner();
      SpinnerListModel lineWidthModel = new SpinnerListModel(
            IntStream.range( 1, 61 )
                     .boxed()
                     .collect( Collectors.toList() ) );

      lineWidthSpinner.setModel( lineWidthModel );
      lineWidthSpinner.setValue( settings.lineWidth );
      lineWidthSpinner.setFocusable( false );
      optionsPanel.add( lineWidthSpinner );
      // Edits go straight into the static settings, so later dialogs open with the same value.
      lineWidthSpinner.addChangeListener(
            event -> settings.lineWidth =
                  (int) lineWidthModel.getValue() );

      fontSizeSpinner = new JSpinner();
      // Font sizes offered are 8 to 79, because the upper bound of range is exclusive.
      SpinnerListModel fontSizeModel = new SpinnerListModel(
            IntStream.range( 8, 80 )
                     .boxed()
                     .collect( Collectors.toList() ) );
      fontSizeSpinner.setModel( fontSizeModel );
      fontSizeSpinner.setValue( settings.fontSize );
      fontSizeSpinner.setFocusable( false );
      optionsPanel.add( fontSizeSpinner );
      fontSizeSpinner.addChangeListener(
            event -> settings.fontSize =
                  (int) fontSizeModel.getValue() );

      lineWidthLabel = new JLabel( strings[25] );
      optionsPanel.add( lineWidthLabel );

      color1Button = new ColorButton();
      optionsPanel.add( color1Button );
      color1Button.setLayout( new FlowLayout(
            FlowLayout.CENTER,
            5,
            0 ) );
      color1Button.setColor( settings.color1 );
      // The cast gives the lambda its target type.
      color1Button.addColorListener( (ActionListener)
                              event -> settings.color1 =
                                    color1Button.getColor() );

      color2Label = new JLabel( strings[21] );
      optionsPanel.add( color2Label );

      color2Button = new ColorButton();
      optionsPanel.add( color2Button );
      color2Button.setLayout( new FlowLayout(
            FlowLayout.CENTER,
            5,
            0 ) );
      color2Button.setColor( settings.color2 );
      color2Button.addColorListener( (ActionListener)
                              event -> settings.color2 =
                                    color2Button.getColor() );

      menuLabel = new JLabel( strings[15] );
      optionsPanel.add( menuLabel );

      menuBar = new JMenuBar();
      optionsPanel.add( menuBar );
      toolsPanel.add( loadButton, strings[26] );
      contentPanel.add( canvas, strings[3] );

      setBounds( 100, 100, 1073, 767 );

      // Created last, so a null progressBar tells refreshControls that the controls are not built
      // yet.
      progressBar = new JProgressBar( 0, 100 );
      contentPanel.add( progressBar, strings[0] );

      // Hides the options that the initial NOTHING tool does not use, and sets the save button
      // text.
      refreshControls();
   }

   /**
    * Asks for a location if none is set, then writes the annotated image there.
    */
   private boolean saveImage()
   {
      // A path set by startTask takes precedence, so the chooser only opens when no path was
      // given.
      Path targetPath = sourcePath;

      if (targetPath == null)
         targetPath = chooseOutputFile();

      // The user cancelled or the chooser failed, so nothing is written.
      if (targetPath == null)
         return false;

      PathUtils.createDirectories(
            targetPath.getParent() );

      // The format follows the target file's extension. A fresh render is written, so the
      // displayed image itself is never modified.
      AlphaCalculator.writeImage(
            renderImage(),
            targetPath,
            ImageFormat.fromFile(
                  targetPath.toFile() ) );

      return true;
   }

   private Path chooseOutputFile()
   {
      Path targetPath = null;
      try
      {
         Path initialDirectory = resolveOutputPath();

         String suggestedFilename = buildFileName();

         String title =
               Messages.get(
                     strings[18],
                     new Object[0] );

         // Blocks key handling while the chooser is open, because handleKeyEvent only acts on
         // presses when inputEnabled is true.
         inputEnabled = false;

         targetPath = FileChooser.chooseFile(
               title,
               initialDirectory,
               suggestedFilename,
               this,
               0,
               Arrays.asList(
                     ImageFormat.JPG.getFileFilter(),
                     ImageFormat.PNG.getFileFilter() ),
               true );
      }
      catch (Exception e)
      {
         Log.LOGGER.error( Log.describe( e ) );
      }

      // Placed after the catch, so input comes back even when the chooser throws; the method then
      // returns null.
      inputEnabled = true;
      return targetPath;
   }

   private BufferedImage renderImage()
   {
      // Same size and pixel type as the source image, so the saved file keeps the original
      // dimensions.
      BufferedImage writeImage =
            new BufferedImage(
                  image.getWidth(),
                  image.getHeight(),
                  image.getType() );

      Graphics g = writeImage.createGraphics();
      g.drawImage( image, 0, 0, null );

      // One identity transform is shared by every element. Every element on the stack, finished or
      // not, gets a draw call.
      AffineTransform t = new AffineTransform();

      for (DrawingElement drawable : drawables)
      {
         drawable.draw(
               g,
               t,
               false );
      }

      g.dispose();
      return writeImage;
   }

   protected Path resolveOutputPath()
   {
      Path initialDirectory;
      try
      {
         FileSuffix platform = AppContext2.getInstance()
                                                 .getFileSuffix();

         // The per-platform directory from the preferences, with OUTPUT_DIR appended: a directory
         // d and an OUTPUT_DIR of x give d/x.
         initialDirectory = listener
               .getPreferences()
               .getDirectories()
               .getDirectory( platform )
               .resolve( OUTPUT_DIR );
      }
      catch (Exception e)
      {
         Log.LOGGER.error( Log.describe( e ) );

         // Any failure in that chain, including a null along it, falls back to the default
         // directory.
         initialDirectory = PathUtils.DEFAULT_DIRECTORY;
      }
      return initialDirectory;
   }

   private String buildFileName()
   {
      // Default name prefix, used unless the capture came from an editor view.
      String filename = strings[12];

      if (captureSource instanceof EditorView)
      {
         try
         {
            FileSuffix platform = AppContext2.getInstance()
                                                    .getFileSuffix();

            platform.getScenarioSource();

            EditorView editorView =
                  (EditorView) captureSource;

            // The scenario name plus a space replaces the prefix. If this throws, the default
            // prefix is kept.
            filename = editorView.getScenario().getName() + " ";
         }
         catch (Exception e)
         {
            Log.LOGGER.error( Log.describe( e ) );
         }
      }

      // The current time, formatted with the pattern in strings entry 5, is appended in both
      // cases.
      filename += DateFormats.formatNow( strings[5] );
      return filename;
   }

   private double  progress;
   private boolean busy;

   /**
    * progress is a fraction. refreshControls shows 100 * progress on the bar, so 0.42 shows 42.
    */
   public void setProgress(boolean busy, double progress)
   {
      this.busy = busy;
      this.progress = progress;
      refreshControls();
   }

   public Path getSavedPath()
   {
      return savedPath;
   }

   public void setSavedPath(Path path)
   {
      savedPath = path;
   }

   private Path sourcePath;
   private JButton loadButton;

   public void startTask(final String source,
                          Path path,
                          Future<?> task)
   {
      // The title is built from the strings entry 17 template, with the source text filled in.
      setTitle( Lists.format(
            strings[17],
            new Object[]{
                  source } ) );

      // Once this is set, saveImage writes here without the chooser, and the save button shows
      // this file's name.
      sourcePath = path;

      // This text label becomes part of the stack, so renderImage also draws it into the saved
      // file.
      final TextElement draws = new TextElement(this);

      draws.configure(
            source,
            new Point2D.Double( 5, 5 ),
            Color.BLACK,
            OVERLAY_COLOR );

      draws.setWidth( 100 );
      drawables.push(
            draws );
      selectTool( ToolType.CIRCLES );

      int stage = getStage();

      refreshControls();

      // Only one task is tracked. A still-running previous task is cancelled with interruption
      // before it is replaced.
      if (pendingTask != null && !pendingTask.isDone())
         pendingTask.cancel( true );

      pendingTask = task;

      if (!Checks.passed())
         setStage(stage + 1);
   }

   private boolean inputEnabled = true;

   /**
    * An unfinished top element of another type is discarded first. A new element is then pushed
    * only when the stack is empty or its top is complete, so reselecting the same tool keeps the
    * half-drawn element. With a finished rectangle on top, CIRCLES pushes a circle. With an
    * unfinished circle, CIRCLES reuses it. With only an unfinished arrow, TEXTS pops the arrow and
    * pushes a text.
    */
   public DrawingElement selectTool(ToolType id)
   {
      if (!drawables.isEmpty() && !drawables.peek().isComplete() && drawables.peek().getToolType() != id) drawables.pop();
      boolean newDrawable =
            drawables.isEmpty() ||
            drawables.peek()
                     .isComplete();

      // For any other id, such as NOTHING, the stack and currentTool are left unchanged apart from
      // the pop above.
      switch (id)
      {
         case ARROWS:
            if (newDrawable)
               drawables.push(
                     new ArrowElement(this) );

            currentTool = (ArrowElement)
                     drawables.peek();
            break;
         case CIRCLES:
            if (newDrawable)
               drawables.push(
                     new CircleElement(this) );

            currentTool = (CircleElement)
                     drawables.peek();
            break;
         case RECTANGLES:
            if (newDrawable)
               drawables.push(
                     new RectangleElement(this) );

            currentTool = (RectangleElement)
                     drawables.peek();
            break;
         case TEXTS:
            if (newDrawable)
               drawables.push(
                     new TextElement(this) );

            currentTool = (TextElement)
                     drawables.peek();
            break;
         default:
            break;
      }

      editing = false;
      refreshControls();

      // 0 is Cursor.DEFAULT_CURSOR, used when no tool is active; otherwise the element supplies
      // its own cursor type.
      int cursor = 0;

      if (currentTool != null)
         cursor = currentTool.getCursorType();

      setCursor(
            new Cursor( cursor ) );

      return currentTool;
   }

   /**
    * Drops every unfinished element, wherever it sits in the stack, and clears the current tool.
    * Finished annotations stay.
    */
   public void removeInactiveTools()
   {
      if (drawables.isEmpty())
         return;

      for (Iterator<DrawingElement> iter =
                 drawables.iterator(); iter.hasNext();)
      {
         if (!iter.next()
                  .isComplete())
            iter.remove();
      }

      revalidate();
      repaint();

      editing = false;
      currentTool = null;
      refreshControls();
   }

   public void hideDialog()
   {
      setVisible( false );
      if (listener != null)
         listener.dialogHidden( this );
   }

   void refreshControls()
   {
      // Skipped until buildUi has created every control.
      if (progressBar == null)
         return;

      ToolType tool = getToolType();

      // Each option widget is shown only when the current tool type reports that it uses that
      // option. With no tool, the answers of NOTHING decide what shows.
      lineWidthSpinner.setVisible(
            tool.usesLineWidth() );
      fontSizeSpinner.setVisible(
            tool.usesFontSize() );
      lineWidthLabel.setVisible(
            tool.usesLineWidth() ||
            tool.usesFontSize() );

      color1Button.setVisible(
            tool.usesColor1() );
      color2Label.setVisible(
            tool.usesColor1() );
      color2Button.setVisible(
            tool.usesColor2() );
      menuLabel.setVisible(
            tool.usesColor2() );
      menuBar.setVisible(
            tool.usesMenu() );

      if (sourcePath != null)
      {
         // While a task is busy and under 5% done (for example progress 0.03), saving is disabled.
         // At 0.05 or when idle, the button offers the file name again.
         if (busy &&
             progress < 0.05)
         {
            loadButton.setText( strings[8] );
            loadButton.setEnabled( false );
         }
         else
         {
            loadButton.setText(
                  strings[14] +
                  sourcePath.getFileName() );
            loadButton.setEnabled( true );
         }
      }
      else
      {
         // Without a path only the text changes; the enabled state is left as it was.
         loadButton.setText( strings[9] );
      }
      optionsPanel.revalidate();
      optionsPanel.repaint();

      progressBar.setVisible( busy );
      // JProgressBar clamps values outside its 0..100 range, so a progress above 1 shows a full
      // bar.
      progressBar.setValue(
            (int) (100 * progress) );

      canvas.repaint();
   }

   public static Point2 convertPoint(Point2D point)
   {
      return new Point2( point.getX(), point.getY() );
   }

   public void setColor1(Color color)
   {
      color1Button.setColor( color );
      // Each of these setters updates both the widget and the shared settings, so the change
      // carries into later dialogs.
      settings.color1 = color;
   }

   public Color getColor1()
   {
      return settings.color1;
   }

   public void setColor2(Color color)
   {
      color2Button.setColor( color );
      settings.color2 = color;
   }

   public Color getColor2()
   {
      return settings.color2;
   }

   public void setLineWidth(int value)
   {
      // A value outside 1..60 makes the spinner throw before settings is touched. The spinner's
      // change listener also writes the same value.
      lineWidthSpinner.setValue( value );
      settings.lineWidth = value;
   }

   public int getLineWidth()
   {
      return settings.lineWidth;
   }

   public void setFontSize(int value)
   {
      // A value outside 8..79 makes the spinner throw before settings is updated.
      fontSizeSpinner.setValue( value );
      settings.fontSize = value;
   }

   public int getFontSize()
   {
      return settings.fontSize;
   }

   /**
    * Reads the spinner rather than settings. The two agree as long as changes go through the
    * spinner or setFontSize.
    */
   public int readFontSize()
   {
      return (int) fontSizeSpinner.getValue();
   }

   @Override
   public boolean handleKeyEvent(KeyEvent ev)
   {
      // A key event counts as handled whenever the dialog is active, even if no branch below
      // matches.
      boolean isActive = isActive();
      boolean handled = isActive;
      // 401 is KeyEvent.KEY_PRESSED. Key releases and typed events only reach the consume decision
      // below.
      if (ev.getID() == 401 &&
            inputEnabled)
      {
         if (currentTool instanceof TextElement)
         {
            TextElement text = (TextElement) currentTool;
            // A text element may clear handled, but Escape, Ctrl+Z and Delete below set it back to
            // true.
            handled = text.handleKey( ev );
         }

         // 27 is VK_ESCAPE. With no tool it just unselects the toolbar buttons; with a tool it
         // discards unfinished elements and clears the current tool.
         if (ev.getKeyCode() == 27)
         {
            if (currentTool == null)
            {
               toolGroup.clearSelection();
            }
            else
            {
               ToolType heldToolType = currentTool.getToolType();

               removeInactiveTools();

               if (editing)
                  selectTool( heldToolType );
            }

            refreshControls();
            handled = true;
         }
         // 90 is VK_Z. Ctrl+Z is only logged and swallowed; nothing is undone.
         if (ev.getKeyCode() == 90 &&
             ev.isControlDown())
         {
            Log.LOGGER.debug( strings[28] );
            handled = true;
         }
         // 127 is VK_DELETE. It removes the current element only in editing mode, yet the key is
         // swallowed either way.
         if (ev.getKeyCode() == 127)
         {
            if (currentTool != null)
            {
               if (editing)
               {
                  removeTool( currentTool );
               }
            }
            handled = true;
         }
         revalidate();
         repaint();
      }
      // Consuming the event stops other listeners from acting on the same key.
      if (handled)
         ev.consume();
      return handled;
   }

   public Rectangle2D getCursorBounds()
   {
      // The result is a 10 x 10 box whose bottom-right corner is the mouse position: a mouse at
      // (50, 50) gives x 40, y 40, width 10, height 10.
      float radius = 20;
      float thickness = 20;
      Point2D screenPos = canvas.getMousePosition();
      // getMousePosition returns null when the pointer is outside the canvas, and this method then
      // returns null too.
      if (screenPos != null)
         return new Rectangle2D.Double(
               screenPos.getX() - radius / 2,
               screenPos.getY() - thickness / 2,
               radius / 2,
               thickness / 2 );
      return null;
   }

   private void removeTool(DrawingElement tool)
   {
      // Removes the first element equal to tool; the currentTool reference is not cleared here.
      drawables.remove( tool );
   }

   private CaptureSource captureSource;
   /**
    * Shared across instances. The static initializer sets it to 95, and startTask may raise it by
    * one.
    */
   private static int                           stage;
   /**
    * Table of UI texts, layout constraints and resource names, read by index and filled once in
    * the static initializer.
    */
   private static final String[] strings;

   @Override
   public void setVisible(boolean val)
   {
      if (val)
      {
         // The listener is told before showing because, for this application-modal dialog,
         // super.setVisible(true) blocks until the dialog is hidden.
         listener.dialogShown(
               this );

         super.setVisible( val );
         return;
      }

      listener.dialogHidden(
            this );

      // Hiding stops any task that is still running, interrupting it.
      if (pendingTask != null &&
          !pendingTask.isDone())
         pendingTask.cancel( true );

      super.setVisible( val );
   }

   public ToolType getToolType()
   {
      if (currentTool == null)
         return ToolType.NOTHING;
      return currentTool.getToolType();
   }

   public static void setStage(int stage)
   {
      AnnotationDialog.stage = stage;
   }

   public static int getStage()
   {
      return stage;
   }

   public static int getStageDelay()
   {
      // The delay is 110 only at stage 0; every other stage gives 0.
      return getStage() == 0 ? 110 : 0;
   }

   /**
    * Runs once per class load. It fills the 33-slot strings table and then derives OUTPUT_DIR from
    * it, so strings must be assigned before OUTPUT_DIR.
    */
   static
   {
      // decode the string table
      String[] decoded = new String[33];
      // Every slot starts filled, so entries the loop does not produce are never null.
      Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\b';
      int position = -1;
      setStage( 95 );

      int key = 109;
      boolean lastBlock = false;

      // Each pass takes a chunk whose length is the char after the previous chunk, starting at 8.
      // It XORs each char with the key and a mask chosen by its position modulo 7, then stores the
      // result as the next table entry.
      while (dataLength > 0)
      {
         position++;
         char[] chars = data.substring( position, position + chunkLength )
                            .toCharArray();

         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 107;
                  break;
               case 1:
                  mask = 97;
                  break;
               case 2:
                  mask = 35;
                  break;
               case 3:
                  mask = 63;
                  break;
               case 4:
                  mask = 117;
                  break;
               case 5:
                  mask = 100;
                  break;
               default:
                  mask = 94;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);

         decoded[count++] = new String( chars ).intern();

         if ((position += chunkLength) < dataLength)
         {
            chunkLength = data.charAt( position );
            continue;
         }

         // After the first data block, a second block is processed with key 94, and lastBlock ends
         // the loop after it.
         if (lastBlock)
            break;

         data = "";
         dataLength = "".length();
         chunkLength = '\b';
         position = -1;
         key = 94;
         lastBlock = true;
      }

      strings = decoded;
      OUTPUT_DIR = Paths.get( strings[31] );
      // The int arguments widen to float, which selects Color(float, float, float, float), so this
      // is full white at 50% alpha rather than near-black.
      OVERLAY_COLOR = new Color( 1, 1, 1, 0.5f );
      settings = new DrawSettings();
   }
}
