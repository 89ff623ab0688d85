/*
 * Holds the application's settings as public static fields, fills them with defaults in the static
 * initializer, and moves them to and from a per-instance ConfigMap keyed by entries of the STRINGS
 * table. The constructor calls apply, which writes the current statics into the map. load then
 * reads a settings file from up to three directories into that map and parses the entries back
 * into these statics, AppContext and several other config classes. Gains, ratios and the tertiary
 * factor are stored as integer indices through paired conversion helpers, and adjustLevel and
 * adjustFactor step them in index space. load also snapshots the level, gain, ratio and factor
 * values so that restoreDefaults can put them back.
 */
package unnamed;

import annotations.NotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SettingsStore {

   /**
    * Chooses which pair of fields getRangeMax and getRangeMin return.
    */
   public static boolean metricMode;
   public static boolean smoothScroll;
   public static boolean debugLog;
   public static boolean verboseLogging;
   public static boolean showGrid;
   public static boolean keepBackup;
   public static boolean autoSave;
   public static boolean preloadPages;
   public static boolean invertAxis;
   public static boolean showLabels;
   public static boolean enableHints;
   public static boolean trackHistory;
   public static boolean cacheEnabled;
   public static boolean compressOutput;
   public static boolean lockAspect;
   public static boolean snapToGrid;
   public static boolean useTextures;
   public static boolean useShadows;
   public static boolean fullscreenMode;
   public static boolean vsyncEnabled;
   public static boolean antiAlias;
   public static boolean showFps;
   public static boolean showFooter;
   public static boolean highContrast;
   public static boolean showRulers;
   public static boolean showPlayers;
   public static boolean largeFonts;
   public static boolean lowPowerMode;
   public static boolean windowed;
   /**
    * Kept non-null by setQuality, which rejects null; starts as HIGH.
    */
   @NotNull
   private static QualityLevel quality;
   public static boolean rememberWindow;
   public static boolean showTooltips;
   public static boolean reduceMotion;
   public static boolean showMinimap;
   public static boolean mirrorView;
   public static boolean showIcons;
   public static boolean showStatus;
   public static boolean showHelp;
   public static boolean useCompactLayout;
   public static boolean allowResize;
   public static boolean confirmExit;
   /**
    * When metricMode is false, maxHistory serves as the range maximum and fontSize as the range
    * minimum; otherwise maxZoomPct and minZoomPct do.
    */
   public static int     maxHistory;
   public static int     fontSize;
   public static int     maxZoomPct;
   public static int     minZoomPct;
   public static boolean saveOnExit;
   public static boolean autoUpdate;
   public static boolean keepLegacy;
   public static boolean wrapLines;
   public static boolean useProxy;
   public static boolean logErrors;
   public static float offsetX;
   @NotNull
   public static LengthUnit units;
   /**
    * Level bounds, stored in the map as raw integers and copied into intSettings by the static
    * initializer and by load.
    */
   public static int  minLevelA;
   public static int  maxLevelA;
   public static int  minLevelB;
   public static int  maxLevelB;
   /**
    * Gains are written to the file as indices via valueToIndex; adjustLevel keeps them within
    * -1..1.
    */
   public static float gainPrimary;
   public static float gainSecondary;
   /**
    * Ratios are written as indices via ratioToIndex and never become exactly zero when rebuilt by
    * indexToRatio.
    */
   public static float ratioPrimary;
   public static float ratioSecondary;
   /** The scale factor. */
   public final static float SCALE_FACTOR = 2.0F;
   /** The factor tertiary. */
   public static float factorTertiary;
   /** The Constant MAX_FACTOR. */
   public static final float MAX_FACTOR = 5.0F;
   /**
    * Starts as LOOKAT; load replaces it with the file's mode only when that mode is supported and
    * is not NOP.
    */
   public static CameraMode cameraMode;
   // Copies of the loaded values, used by restoreDefaults().
   private static final int[] intSettings;
   /**
    * Holds gainPrimary, ratioPrimary and factorTertiary in that order; the array reference is
    * final, but load overwrites its elements.
    */
   private static final float[] floatSettings;
   /**
    * Holds gainSecondary, then ratioSecondary.
    */
   private static final float[] ratioSettings;
   /**
    * Measured in index units; one step changes a gain by 0.01, because indexToValue divides by
    * 100.
    */
   private static final int GAIN_STEP = 1;
   /**
    * Three index units, which is 0.12 of factor above index zero and 0.03 below it, given the two
    * slopes in indexToFactor.
    */
   private static final int FACTOR_STEP = 3;
   public static final boolean ENABLED_FLAG = false;
   public static boolean extendedMode;
   public static int     autoSaveDelay;
   public static float   scaleFactor;
   public static float   zoomFactor;

   /**
    * Upper bound of the active range, picked by metricMode.
    */
   public static int getRangeMax() {
      return metricMode ? maxZoomPct : maxHistory;
   }

   /**
    * Lower bound, paired with getRangeMax.
    */
   public static int getRangeMin() {
      return metricMode ? minZoomPct : fontSize;
   }

   /**
    * Maps an index to index / 100, so 50 gives 0.5 and the clamped range -100..100 gives -1..1.
    */
   public static float indexToValue(final int index) {
      return index * 2f / 200;
   }

   /**
    * Inverse of indexToValue with rounding, e.g. 0.257 gives round(25.7) = 26.
    */
   public static int valueToIndex(final float value) {
      return Math.round(value * 200 / 2f);
   }

   /**
    * Maps an index to 1 + index / 100, e.g. 25 gives 1.25; index -100 would give 0, which is
    * replaced by 0.001 so that a ratio is never zero.
    */
   public static float indexToRatio(int index) {
      float ret = 1.0f + index / 100f;
      return ret == 0 ? 0.001f : ret;
   }

   public static int ratioToIndex(final float ratio) {
      return Math.round(100f * (ratio - 1) / 1f);
   }

   /**
    * Piecewise mapping: negative indices scale linearly to 0..1 (-50 gives 0.5), positive ones to
    * 1..5 (25 gives 1 + 4 * 0.25 = 2), and anything beyond ±100 is clamped to 0 or 5.
    */
   public static float indexToFactor(int index) {
      if (index >= 100) {
         return 5f;
      }
      if (index <= -100) {
         return 0f;
      }
      if (index == 0) {
         return 1f;
      }
      if (index < 0) {
         return 1 + (index / 100f);
      }
      return 1 + 4 * (index / 100f);
   }

   /**
    * Inverse of indexToFactor: 0.5 gives round(-50) = -50, and 2 gives round(100 / 4) = 25; a
    * factor of exactly 1 reaches the last branch and gives 0.
    */
   public static int factorToIndex(float factor) {
      if (factor >= 5) {
         return 100;
      }
      if (factor <= 0) {
         return -100;
      }
      if (factor < 1) {
         return Math.round(100 * (factor - 1));
      }
      return Math.round(100f * (factor - 1) / 4);
   }

   /**
    * True when the current quality matches NONE, as decided by QualityLevel.matches.
    */
   public static boolean isNoneQuality() {
      return getQuality().matches(QualityLevel.NONE);
   }

   /**
    * A true flag selects HIGH and a false flag selects NONE.
    */
   @Deprecated
   public static void setHighQualityFlag(boolean highQualityFlag) {
      setQuality(highQualityFlag ? QualityLevel.HIGH : QualityLevel.NONE);
   }

   /**
    * A true flag selects MEDIUM and a false flag selects HIGH; load calls this before
    * setHighQualityFlag when it reads the older flag format.
    */
   @Deprecated
   public static void setMediumQualityFlag(boolean mediumQualityFlag) {
      setQuality(mediumQualityFlag ? QualityLevel.MEDIUM : QualityLevel.HIGH);
   }

   @NotNull
   public static QualityLevel getQuality() {
      return quality;
   }

   /**
    * Throws NullPointerException, with message STRINGS[7], on null; otherwise stores the level and
    * always returns true.
    */
   public static boolean setQuality(@NotNull QualityLevel quality) {
      SettingsStore.quality = Objects.requireNonNull(quality, STRINGS[7]);
      return true;
   }

   public static boolean isOriginalMode() {
      return getQuality().baseStatus() == PatchStatus.ORIG;
   }

   public static boolean isZMode() {
      return getQuality().primaryStatus() == PatchStatus.Z;
   }

   /**
    * Settings map for this instance: apply seeds it from the statics, readFile adds file contents,
    * and load parses values back out of it.
    */
   private ConfigMap values = new ConfigMap();
   /**
    * Set by load when any candidate settings file exists.
    */
   private boolean foundFile = false;
   private boolean initialized = false;
   /**
    * Same STRINGS entry that load resolves in each directory; save writes to entry 114 instead.
    */
   public static final String fileName;
   /**
    * Table of keys, log texts and formats, indexed by number throughout the class.
    */
   private static final String[] STRINGS;

   static {
      // Decodes the string table: two encoded parts, each a run of length-prefixed chunks.
      String[] tmp = new String[198];
      // Slots that decoding does not reach stay as empty strings instead of null.
      java.util.Arrays.fill(tmp, "");
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      // The first chunk's length is preset here, and pos starts at -1 because each pass
      // pre-increments pos past a length character.
      int chunkLength = 46;
      int pos = -1;
      int key = 61;
      boolean secondPart = false;
      while (encodedLength > 0) {
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         char[] ca = chunk.toCharArray();
         int j = 0;
         // Each character is XORed with key ^ mask, where mask cycles through seven values by
         // position within the chunk.
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 35;
                  break;
               case 1:
                  mask = 72;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 125;
                  break;
               case 4:
                  mask = 36;
                  break;
               case 5:
                  mask = 26;
                  break;
               default:
                  mask = 35;
                  break;
            }
            ca[j] = (char) (ca[j] ^ (key ^ mask));
            j++;
         } while (j < ca.length);
         tmp[count++] = new String(ca).intern();
         pos += chunkLength;
         // While data remains, the character at pos gives the next chunk's length, and the next
         // pass's pos++ steps over it.
         if (pos < encodedLength) {
            chunkLength = encoded.charAt(pos);
            continue;
         }
         // Once the first part runs out, the loop switches to the second part with its own key and
         // first chunk length; the end of the second part stops the loop.
         if (secondPart) {
            break;
         }
         encoded = "";
         encodedLength = "".length();
         chunkLength = 11;
         pos = -1;
         key = 76;
         secondPart = true;
      }
      STRINGS = tmp;
      fileName = STRINGS[41];
      metricMode       = false;
      smoothScroll     = false;
      debugLog         = false;
      verboseLogging   = false;
      showGrid         = true;
      // These flags copy AppContext statics so that both start equal; load later assigns both
      // sides together.
      keepBackup       = AppContext.keepBackup;
      autoSave         = AppContext.autoSave;
      preloadPages     = AppContext.preloadPages;
      invertAxis       = AppContext.invertAxis;
      showLabels       = AppContext.showLabels;
      enableHints      = AppContext.enableHints;
      trackHistory     = AppContext.trackHistory;
      cacheEnabled     = AppContext.cacheEnabled;
      compressOutput   = AppContext.compressOutput;
      lockAspect       = AppContext.lockAspect;
      snapToGrid       = AppContext.snapToGrid;
      useTextures      = AppContext.useTextures;
      useShadows       = AppContext.useShadows;
      fullscreenMode   = AppContext.fullscreenMode;
      vsyncEnabled     = AppContext.vsyncEnabled;
      antiAlias        = AppContext.antiAlias;
      showFps          = AppContext.showFps;
      showFooter       = AppContext.showFooter;
      highContrast     = AppContext.highContrast;
      showRulers       = AppContext.showRulers;
      showPlayers      = AppContext.showPlayers;
      largeFonts       = true;
      lowPowerMode     = true;
      windowed         = true;
      quality          = QualityLevel.HIGH;
      rememberWindow   = true;
      showTooltips     = true;
      reduceMotion     = DisplayConfig.reduceMotion;
      showMinimap      = true;
      mirrorView       = false;
      showIcons        = true;
      showStatus       = true;
      showHelp         = true;
      useCompactLayout = false;
      allowResize      = false;
      confirmExit      = true;
      maxHistory       = 50;
      fontSize         = 12;
      maxZoomPct       = 100;
      minZoomPct       = 20;
      saveOnExit       = false;
      autoUpdate       = false;
      keepLegacy       = false;
      wrapLines        = true;
      useProxy         = true;
      logErrors        = false;
      offsetX          = 0;
      units            = LengthUnit.METRE;
      minLevelA        = 0;
      maxLevelA        = 255;
      minLevelB        = 0;
      maxLevelB        = 255;
      gainPrimary      = 0;
      gainSecondary    = 0;
      ratioPrimary     = 1;
      ratioSecondary   = 1;
      factorTertiary   = 1;
      cameraMode       = CameraMode.LOOKAT;
      // The snapshots are taken after the defaults are assigned, so restoreDefaults before any
      // load returns to these defaults.
      intSettings   = new int[]  {  minLevelA,  maxLevelA,  minLevelB,  maxLevelB  };
      floatSettings = new float[] {  gainPrimary, ratioPrimary, factorTertiary      };
      ratioSettings = new float[] {  gainSecondary, ratioSecondary                 };
      extendedMode     = false;
      // load overrides these three only when their keys are present, because it passes the current
      // values as fallbacks.
      autoSaveDelay    = 500;
      scaleFactor      = 1.6F;
      zoomFactor       = 25f;
   }

   /** Constructor. */
   public SettingsStore(final AppContext ac) {
      apply(ac);
   }

   /**
    * apply:
    * Copies the current static settings into the settings map.
    */
   @SuppressWarnings("boxing")
   public void apply(AppContext ac) {
      // The result only decides whether the Toggles state is flipped at the end.
      final boolean strict = Misc.checkPrimary();
      values.put(STRINGS[196], "");
      values.put(STRINGS[134], String.valueOf(smoothScroll));
      values.put(STRINGS[181], String.valueOf(largeFonts));
      values.put(STRINGS[90], String.valueOf(rememberWindow));
      values.put(STRINGS[68], String.valueOf(windowed));
      values.put(STRINGS[54], String.valueOf(keepBackup));
      values.put(STRINGS[98], String.valueOf(autoSave));
      values.put(STRINGS[95], String.valueOf(preloadPages));
      values.put(STRINGS[23], String.valueOf(invertAxis));
      values.put(STRINGS[105], String.valueOf(showLabels));
      values.put(STRINGS[177], String.valueOf(enableHints));
      values.put(STRINGS[152], String.valueOf(trackHistory));
      values.put(STRINGS[13], String.valueOf(cacheEnabled));
      values.put(STRINGS[179], String.valueOf(showTooltips));
      values.put(STRINGS[63], String.valueOf(compressOutput));
      values.put(STRINGS[20], String.valueOf(lockAspect));
      values.put(STRINGS[67], String.valueOf(snapToGrid));
      values.put(STRINGS[76], String.valueOf(useTextures));
      values.put(STRINGS[86], String.valueOf(useShadows));
      values.put(STRINGS[75], String.valueOf(fullscreenMode));
      values.put(STRINGS[49], String.valueOf(vsyncEnabled));
      values.put(STRINGS[100], String.valueOf(antiAlias));
      values.put(STRINGS[97], String.valueOf(showFps));
      values.put(STRINGS[187], String.valueOf(showRulers));
      values.put(STRINGS[156], String.valueOf(showPlayers));
      values.put(STRINGS[69], String.valueOf(showFooter));
      values.put(STRINGS[55], String.valueOf(highContrast));
      values.put(STRINGS[21], String.valueOf(reduceMotion));
      values.put(STRINGS[169], String.valueOf(mirrorView));
      values.put(STRINGS[74], String.valueOf(useCompactLayout));
      values.put(STRINGS[115], String.valueOf(allowResize));
      values.put(STRINGS[78], String.valueOf(confirmExit));
      values.put(STRINGS[33], String.valueOf(lowPowerMode));
      // The quality is stored by enum name; load reads a name back through Lists.toEnum.
      values.put(STRINGS[116], String.valueOf(getQuality().name()));
      values.put(STRINGS[173], String.valueOf(showIcons));
      values.put(STRINGS[191], String.valueOf(showStatus));
      values.put(STRINGS[18], String.valueOf(showHelp));
      values.put(STRINGS[123], String.valueOf(DisplayConfig.level));
      values.put(STRINGS[119], String.valueOf(ScaleStore.get(false)));
      values.put(STRINGS[87], String.valueOf(ScaleStore.get(true)));
      values.put(STRINGS[84], String.valueOf(maxHistory));
      values.put(STRINGS[14], String.valueOf(fontSize));
      values.put(STRINGS[172], String.valueOf(maxZoomPct));
      values.put(STRINGS[73], String.valueOf(minZoomPct));
      values.put(STRINGS[19], String.valueOf(minLevelA));
      values.put(STRINGS[9], String.valueOf(maxLevelA));
      // Gains, ratios and the factor are stored as index strings, e.g. gainSecondary 0.25 is
      // stored as "25" and ratioSecondary 1.25 as "25".
      values.put(STRINGS[176], String.valueOf(valueToIndex(gainSecondary)));
      values.put(STRINGS[122], String.valueOf(ratioToIndex(ratioSecondary)));
      values.put(STRINGS[31], String.valueOf(minLevelB));
      values.put(STRINGS[137], String.valueOf(maxLevelB));
      values.put(STRINGS[185], String.valueOf(valueToIndex(gainPrimary)));
      values.put(STRINGS[170], String.valueOf(ratioToIndex(ratioPrimary)));
      values.put(STRINGS[25], String.valueOf(factorToIndex(factorTertiary)));
      // Unlike the entries above, these values are stored as boxed objects rather than strings,
      // which is why boxing warnings are suppressed.
      values.put(STRINGS[39], saveOnExit);
      values.put(STRINGS[117], autoUpdate);
      values.put(STRINGS[5], keepLegacy);
      values.put(STRINGS[184], PathConfig.location);
      values.put(STRINGS[6], String.valueOf(useProxy));
      // Limits come from the context's properties, with defaults of 0.1 for the lower pair and
      // 10.0 for the upper pair.
      values.put(STRINGS[136], ac.properties().getDouble(STRINGS[57], 0.1));
      values.put(STRINGS[44], ac.properties().getDouble(STRINGS[113], 0.1));
      values.put(STRINGS[59], ac.properties().getDouble(STRINGS[165], 10.0));
      values.put(STRINGS[51], ac.properties().getDouble(STRINGS[129], 10.0));
      values.put(STRINGS[102], ViewConfig.size);
      values.put(STRINGS[96], RenderConfig.factor);
      values.put(STRINGS[104], RenderConfig.primaryCount);
      values.put(STRINGS[22], RenderConfig.secondaryCount);
      values.put(STRINGS[106], SizeConfig.size);
      values.put(STRINGS[178], CounterConfig.count);
      values.put(STRINGS[139], Entity.enabled);
      values.put(STRINGS[161], String.valueOf(wrapLines));
      values.put(STRINGS[30], String.valueOf(logErrors));
      values.put(STRINGS[77], String.valueOf(offsetX));
      values.put(STRINGS[62], units.name());
      // When checkPrimary returns false, each call to apply inverts the Toggles state.
      if (!strict) {
         Toggles.setState(!Toggles.getState());
      }
   }

   /**
    * load:
    * Reads the settings file from each known location in turn and updates the static settings.
    * @param ac the application context that receives the loaded limits.
    */
   public void load(final AppContext ac) {
      final boolean strict = Misc.checkPrimary();
      String reason = null;
      int attempt = 0;
      // First candidate: the home directory.
      Path filePath = AppPaths.get().homeDir().resolve(STRINGS[41]);
      try {
         foundFile = false;
         File f = filePath.toFile();
         boolean handled = false;
         // readFile adds this file's entries to values; the later candidates are read into the
         // same map.
         if (f.exists()) {
            foundFile = true;
            if (Log.logger != null) {
               Log.logger.info(STRINGS[37] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[10] + filePath);
               }
            } else {
               System.out.println(STRINGS[10] + filePath);
            }
            readFile(f);
            // The not-found message below is skipped only when a file was read and strict is true.
            handled = strict;
         }
         if (!handled) {
            if (Log.logger != null) {
               Log.logger.error(STRINGS[175] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[46] + filePath);
               }
            } else {
               System.out.println(STRINGS[46] + filePath);
            }
         }

         // Second candidate: the workspace directory.
         filePath = AppContext2.getInstance().getWorkspace().getDirectory().resolve(STRINGS[41]);
         Log.logger.info(STRINGS[1] + filePath);
         f = filePath.toFile();
         handled = false;
         if (f.exists()) {
            foundFile = true;
            if (Log.logger != null) {
               Log.logger.info(STRINGS[70] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[43] + filePath);
               }
            } else {
               System.out.println(STRINGS[43] + filePath);
            }
            readFile(f);
            handled = strict;
         }
         if (!handled) {
            if (Log.logger != null) {
               Log.logger.warn(STRINGS[93] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[180] + filePath);
               }
            } else {
               System.out.println(STRINGS[180] + filePath);
            }
         }

         // Third candidate: the settings directory, the one save writes to.
         filePath = AppPaths.get().settingsDir().resolve(STRINGS[41]);
         Log.logger.info(STRINGS[34] + filePath);
         f = filePath.toFile();
         handled = false;
         if (f.exists()) {
            foundFile = true;
            if (Log.logger != null) {
               Log.logger.info(STRINGS[89] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[40] + filePath);
               }
            } else {
               System.out.println(STRINGS[40] + filePath);
            }
            readFile(f);
            handled = strict;
         }
         if (!handled) {
            if (Log.logger != null) {
               Log.logger.warn(STRINGS[155] + filePath);
               if (!strict) {
                  System.out.println(STRINGS[0] + filePath);
               }
            } else {
               System.out.println(STRINGS[0] + filePath);
            }
         }

         // An unrecognised name falls back to MEDIUM.
         String qualityName = Lists.cast(this.values.get(STRINGS[160]), String.class, false);
         if (qualityName != null) {
            setQuality(Lists.toEnum(QualityLevel.class, qualityName, QualityLevel.MEDIUM));
         }
         // Legacy flags are read as follows: a true medium flag gives MEDIUM; otherwise the high
         // flag decides between HIGH and NONE, so two false flags give NONE.
         if (qualityName == null || !strict) {
            // Older files keep the quality as separate flags.
            Log.logger.warn(STRINGS[192]);
            setMediumQualityFlag(Boolean.parseBoolean((String) this.values.get(STRINGS[56])));
            if (!getQuality().matches(QualityLevel.MEDIUM)) setHighQualityFlag(Boolean.parseBoolean((String) this.values.get(STRINGS[124])));
            // This legacy entry is only logged and never applied.
            Object legacy = this.values.get(STRINGS[142]);
            if (legacy instanceof String legacyName) {
               Log.logger.error(STRINGS[64] + legacyName);
            }
         }

         // Boolean.parseBoolean returns false for null, so a missing key turns the flag off; a
         // value that is not a String throws ClassCastException and jumps to the catch block.
         smoothScroll     = Boolean.parseBoolean((String) this.values.get(STRINGS[103]));
         largeFonts       = Boolean.parseBoolean((String) this.values.get(STRINGS[80]));
         rememberWindow   = Boolean.parseBoolean((String) this.values.get(STRINGS[147]));
         windowed         = Boolean.parseBoolean((String) this.values.get(STRINGS[148]));
         showTooltips     = Boolean.parseBoolean((String) this.values.get(STRINGS[109]));
         smoothScroll     = Boolean.parseBoolean((String) this.values.get(STRINGS[103]));
         // Chained assignment keeps each static and its AppContext twin equal.
         keepBackup       = AppContext.keepBackup       = Boolean.parseBoolean((String) this.values.get(STRINGS[163]));
         autoSave         = AppContext.autoSave         = Boolean.parseBoolean((String) this.values.get(STRINGS[17]));
         preloadPages     = AppContext.preloadPages     = Boolean.parseBoolean((String) this.values.get(STRINGS[65]));
         invertAxis       = AppContext.invertAxis       = Boolean.parseBoolean((String) this.values.get(STRINGS[101]));
         showLabels       = AppContext.showLabels       = Boolean.parseBoolean((String) this.values.get(STRINGS[164]));
         enableHints      = AppContext.enableHints      = Boolean.parseBoolean((String) this.values.get(STRINGS[150]));
         trackHistory     = AppContext.trackHistory     = Boolean.parseBoolean((String) this.values.get(STRINGS[53]));
         // Caching is forced on whatever the file says.
         AppContext.cacheEnabled = true;
         cacheEnabled     = true;
         compressOutput   = AppContext.compressOutput   = Boolean.parseBoolean((String) this.values.get(STRINGS[48]));
         lockAspect       = AppContext.lockAspect       = Boolean.parseBoolean((String) this.values.get(STRINGS[111]));
         snapToGrid       = AppContext.snapToGrid       = Boolean.parseBoolean((String) this.values.get(STRINGS[26]));
         useTextures      = AppContext.useTextures      = Boolean.parseBoolean((String) this.values.get(STRINGS[60]));
         useShadows       = AppContext.useShadows       = Boolean.parseBoolean((String) this.values.get(STRINGS[143]));
         fullscreenMode   = AppContext.fullscreenMode   = Boolean.parseBoolean((String) this.values.get(STRINGS[107]));
         vsyncEnabled     = AppContext.vsyncEnabled     = Boolean.parseBoolean((String) this.values.get(STRINGS[118]));
         antiAlias        = AppContext.antiAlias        = Boolean.parseBoolean((String) this.values.get(STRINGS[4]));
         showFps          = AppContext.showFps          = Boolean.parseBoolean((String) this.values.get(STRINGS[166]));
         showRulers       = AppContext.showRulers       = Boolean.parseBoolean((String) this.values.get(STRINGS[42]));
         showPlayers      = AppContext.showPlayers      = Boolean.parseBoolean((String) this.values.get(STRINGS[58]));
         showFooter       = AppContext.showFooter       = Boolean.parseBoolean((String) this.values.get(STRINGS[27]));
         highContrast     = AppContext.highContrast     = Boolean.parseBoolean((String) this.values.get(STRINGS[194]));
         reduceMotion     = DisplayConfig.reduceMotion  = Boolean.parseBoolean((String) this.values.get(STRINGS[171]));
         mirrorView       = Boolean.parseBoolean((String) this.values.get(STRINGS[188]));
         useCompactLayout = Boolean.parseBoolean((String) this.values.get(STRINGS[157]));
         allowResize      = Boolean.parseBoolean((String) this.values.get(STRINGS[167]));
         confirmExit      = Boolean.parseBoolean((String) this.values.get(STRINGS[190]));
         saveOnExit       = Boolean.parseBoolean((String) this.values.get(STRINGS[189]));
         // Unlike the flags above, these two keep their current values when the key is absent.
         if (values.contains(STRINGS[2])) {
            autoUpdate    = Boolean.parseBoolean((String) this.values.get(STRINGS[2]));
         }
         if (values.contains(STRINGS[125])) {
            keepLegacy    = Boolean.parseBoolean((String) this.values.get(STRINGS[125]));
         }

         lowPowerMode   = Boolean.parseBoolean((String) this.values.get(STRINGS[38]));
         showIcons      = Boolean.parseBoolean(values.getString(STRINGS[36],  STRINGS[146]));
         showStatus     = Boolean.parseBoolean(values.getString(STRINGS[28],  STRINGS[140]));
         showHelp       = Boolean.parseBoolean(values.getString(STRINGS[127], STRINGS[140]));
         // Integer.parseInt throws on bad text, which ends parsing in the catch block; fields
         // already assigned keep their new values and the later ones keep their old values.
         maxHistory     = Integer.parseInt(values.getString(STRINGS[82],  String.valueOf(maxHistory)));
         fontSize       = Integer.parseInt(values.getString(STRINGS[158], String.valueOf(fontSize)));
         maxZoomPct     = Integer.parseInt(values.getString(STRINGS[71],  String.valueOf(maxZoomPct)));
         minZoomPct     = Integer.parseInt(values.getString(STRINGS[186], String.valueOf(minZoomPct)));
         // Integer.parseInt(null) throws NumberFormatException, so a missing key here also stops
         // the rest of the load.
         DisplayConfig.level = Integer.parseInt((String) values.get(STRINGS[50]));
         ScaleStore.set(false, Integer.parseInt((String) values.get(STRINGS[16])));
         ScaleStore.set(true,  Integer.parseInt((String) values.get(STRINGS[3])));

         final String temp = values.getString(STRINGS[138], (String) null);
         if (temp != null) {
            // valueOf throws IllegalArgumentException for an unknown name, which ends in the catch
            // block.
            final CameraMode mode = CameraMode.valueOf(temp);
            Log.logger.warn(Lists.format(STRINGS[132], new Object[] { temp }));
            boolean applied = false;
            if (Capabilities.isSupported() && mode != CameraMode.NOP) {
               Log.logger.info(STRINGS[85]);
               SettingsStore.cameraMode = mode;
               // With strict false, the fallback below resets the mode to LOOKAT even after the
               // file's mode was set.
               applied = strict;
            }
            if (!applied) {
               // Fallback.
               Log.logger.info(STRINGS[151]);
               SettingsStore.cameraMode = CameraMode.LOOKAT;
            }
         }
         PathConfig.location = values.getString(STRINGS[153], PathConfig.location);
         useProxy       = Boolean.parseBoolean((String) values.get(STRINGS[81]));
         minLevelA      = Integer.parseInt((String) values.get(STRINGS[182]));
         maxLevelA      = Integer.parseInt((String) values.get(STRINGS[8]));

         // Stored indices are turned back into floats, e.g. index 25 gives gain 0.25 and ratio
         // 1.25.
         final int gslI = Integer.parseInt((String) values.get(STRINGS[195]));
         final int grlI = Integer.parseInt((String) values.get(STRINGS[91]));
         gainSecondary       = indexToValue(gslI);
         ratioSecondary      = indexToRatio(grlI);

         minLevelB       = Integer.parseInt((String) values.get(STRINGS[110]));
         maxLevelB       = Integer.parseInt((String) values.get(STRINGS[29]));

         final int glpI = Integer.parseInt((String) values.get(STRINGS[94]));
         final int grpI = Integer.parseInt((String) values.get(STRINGS[126]));
         final int gftI = Integer.parseInt((String) values.get(STRINGS[120]));
         gainPrimary         = indexToValue(glpI);
         ratioPrimary        = indexToRatio(grpI);
         // Factor index -50 gives 0.5 and index 25 gives 2.0.
         factorTertiary      = indexToFactor(gftI);

         // Refreshing the snapshots makes restoreDefaults return to the loaded values rather than
         // the static defaults.
         intSettings[0]   = minLevelA;
         intSettings[1]   = maxLevelA;
         intSettings[2]   = minLevelB;
         intSettings[3]   = maxLevelB;
         floatSettings[0] = gainPrimary;
         floatSettings[1] = ratioPrimary;
         floatSettings[2] = factorTertiary;
         ratioSettings[0] = gainSecondary;
         ratioSettings[1] = ratioSecondary;
         // These keys match the ones save writes, with the same 10.0 and 0.1 defaults.
         ac.setUpperA(values.getDouble(STRINGS[66], 10.0), false);
         ac.setUpperB(values.getDouble(STRINGS[145], 10.0), false);
         ac.setLowerA(values.getDouble(STRINGS[135], 0.1), false);
         ac.setLowerB(values.getDouble(STRINGS[159], 0.1), false);
         ViewConfig.size              = values.getInt(STRINGS[61], ViewConfig.size);
         RenderConfig.factor          = values.getFloat(STRINGS[35], RenderConfig.factor);
         RenderConfig.primaryCount    = values.getInt(STRINGS[11], RenderConfig.primaryCount);
         RenderConfig.secondaryCount  = values.getInt(STRINGS[149], RenderConfig.secondaryCount);
         SizeConfig.size              = values.getInt(STRINGS[72], SizeConfig.size);
         CounterConfig.count          = values.getInt(STRINGS[108], CounterConfig.count);
         Entity.enabled               = values.getBoolean(STRINGS[121], Entity.enabled);
         wrapLines                    = values.getBoolean(STRINGS[174], wrapLines);
         logErrors                    = Boolean.parseBoolean((String) values.get(STRINGS[112]));
         offsetX                      = Files.parseNumber(values.getString(STRINGS[141], "")).floatValue();
         // The default name STRINGS[83] is parsed first, with METRE as the fallback, and the pipe
         // diameter unit then follows the chosen unit.
         units                        = Lists.toEnum(LengthUnit.class, values.getString(STRINGS[144], STRINGS[83]), LengthUnit.METRE);
         PipeUnits.PIPE_DIAM.setUnit(units, false);
         autoSaveDelay                = values.getInt(STRINGS[15], autoSaveDelay);
         scaleFactor                  = values.getFloat(STRINGS[131], scaleFactor);
         zoomFactor                   = values.getFloat(STRINGS[47], zoomFactor);
      } catch (final Exception e) {                     // error reading settings file.
         // reason and attempt are placed in the dialog and the log text exactly as they are at
         // this point.
         final String message = Messages.get(STRINGS[52], new Object[0])
               + filePath + "\n"
               + STRINGS[193] + attempt
               + STRINGS[92] + reason + "";
         final String caption = Messages.get(STRINGS[197], new Object[0]);
         JFrame parent = null;
         // The dialog uses the main window's frame as parent when there is one, and otherwise has
         // no parent.
         if (AppContext.mainWindow() != null) {
            parent = AppContext.mainWindow().getFrame();
         }
         JOptionPane.showMessageDialog(parent, message, caption, JOptionPane.ERROR_MESSAGE);
         if (Log.logger != null) {
            Log.logger.error(STRINGS[12] + filePath + STRINGS[45] + attempt
                  + STRINGS[162] + reason + "");
            Log.logger.error(Log.stackTrace(e));
         }
      }

      // The map dump below runs whether or not parsing succeeded.
      Log.logger.info(STRINGS[24]);
      Log.logger.info(STRINGS[88]);
      final Object[] keys = this.values.keys();
      // Logs each key with its value through format STRINGS[128], plus an extra line when key
      // STRINGS[32] holds the value STRINGS[140].
      for (int index = 0; (index == 0 && !strict) || index < keys.length; index++) {
         final Object key = keys[index];
         Log.logger.info(String.format(STRINGS[128], key, this.values.get(key)));
         if (key.equals(STRINGS[32]) && this.values.get(key).equals(STRINGS[140])) {
            Log.logger.info(STRINGS[130]);
         }
      }
   } // end method load.

   /**
    * save:
    * Writes the limits of the given context to the settings directory.
    * @param ac the application context to read the limits from.
    */
   public void save(final AppContext ac) {
      // Writes five key/value lines to the settings directory under file name STRINGS[114];
      // try-with-resources closes the writer.
      final Path filePath = AppPaths.get().settingsDir().resolve(STRINGS[114]);
      try (final PrintWriter pw = new PrintWriter(new FileWriter(filePath.toFile()))) {
         final String separator = STRINGS[99];
         // Each line is the key, the separator STRINGS[99] and the value read from the context's
         // properties.
         pw.println(STRINGS[66] + separator + ac.properties().getDouble(STRINGS[183], 10.0));
         pw.println(STRINGS[145] + separator + ac.properties().getDouble(STRINGS[79], 10.0));
         pw.println(STRINGS[135] + separator + ac.properties().getDouble(STRINGS[168], 0.1));
         pw.println(STRINGS[159] + separator + ac.properties().getDouble(STRINGS[133], 0.1));
         pw.println(STRINGS[174] + separator + ac.properties().getBoolean(STRINGS[174], true));
      } catch (final IOException e) {
         // The failure is logged and not rethrown, so the caller cannot tell whether the write
         // succeeded.
         Log.logger.error(STRINGS[154] + Log.stackTrace(e));
      }
   } // end method save.

   /**
    * Copies the snapshots back into the live fields: the static-initializer defaults before any
    * load, and the last loaded values after one.
    */
   public static void restoreDefaults() {
      minLevelA         = intSettings[0];
      maxLevelA         = intSettings[1];
      minLevelB         = intSettings[2];
      maxLevelB         = intSettings[3];
      gainPrimary       = floatSettings[0];
      ratioPrimary      = floatSettings[1];
      factorTertiary    = floatSettings[2];
      gainSecondary     = ratioSettings[0];
      ratioSecondary    = ratioSettings[1];
   } // end method restoreDefaults.

   /**
    * Returns whatever Files.read returns; load does not use the result.
    */
   private String readFile(final File f) {
      return Files.read(f, this.values);
   }

   /**
    * adjustLevel:
    * Steps the primary or secondary gain up or down and shifts the matching ratio by the same amount.
    * @param increasing TRUE to step up, FALSE to step down.
    * @param gain       TRUE for the primary gain, FALSE for the secondary one.
    */
   public static void adjustLevel(final boolean increasing, final boolean gain) {
      // strict comes from checkSecondary and decides whether a primary step also moves the
      // secondary gain and ratio.
      final boolean strict = Misc.checkSecondary();
      int start;
      // A primary step starts from gainSecondary's index when strict is true, and from
      // gainPrimary's index otherwise.
      if (gain) {
         start = valueToIndex(gainPrimary);
         if (strict) {
            start = valueToIndex(gainSecondary);
         }
      } else {
         start = valueToIndex(gainSecondary);
      }
      int i_ = start;
      // When strict is true an increase cancels itself, so only decreases change a gain.
      if (increasing) {
         i_ += GAIN_STEP;
         if (strict) {
            i_ -= GAIN_STEP;
         }
      } else {
         i_ -= GAIN_STEP;
      }
      // The clamp keeps gains within -1..1 in value terms.
      if (i_ < -100) i_ = -100;
      if (i_ > 100) i_ = 100;
      if (gain) {
         gainPrimary = indexToValue(i_);
         if (strict) {
            gainSecondary = indexToValue(i_);
         }
      } else {
         gainSecondary = indexToValue(i_);
      }
      // Example with strict false: gainPrimary 0.5 is index 50, which steps up to 51 and gives
      // 0.51; ratioPrimary 1.25 is index 25, which shifts to 26 and gives 1.26.
      final int delta = i_ - start;
      if (delta != 0) {
         int R_ = (gain ? ratioToIndex(ratioPrimary) : ratioToIndex(ratioSecondary)) + delta;
         if (R_ < -100) {
            R_ = -100;
         }
         if (R_ > 100) {
            R_ = 100;
         }
         // An index of exactly zero is replaced by delta, e.g. -1 shifted by +1 becomes 1 (ratio
         // 1.01) instead of 0 (ratio 1.0).
         if (R_ == 0.0f) R_ = delta;
         if (gain) {
            ratioPrimary = indexToRatio(R_);
            // With strict false a primary step stops here; with strict true, ratioSecondary
            // receives the same index as the primary ratio.
            if (!strict) return;
         }
         ratioSecondary = indexToRatio(R_);
      } // end if
   }

   /**
    * adjustFactor:
    * Steps the tertiary factor up or down.
    */
   public static void adjustFactor(final boolean increasing) {
      // When checkPrimary returns false, an increase is cancelled, so only decreases change the
      // factor.
      final boolean strict = Misc.checkPrimary();
      // Example: factor 2.0 is index 25, which steps up to 28 and gives 2.12; factor 0.5 is index
      // -50, which steps down to -53 and gives 0.47.
      int l_ = factorToIndex(factorTertiary); // convert to index value.
      if (increasing) {
         l_ += FACTOR_STEP;
         if (!strict) l_ -= FACTOR_STEP;
      } else l_ -= FACTOR_STEP;
      // The clamp keeps the factor within 0..5.
      if (l_ > 100) l_ = 100;
      if (l_ < -100) l_ = -100;
      factorTertiary = indexToFactor(l_);
   }

}
