package unnamed;

import annotations.MaybeNull;
import annotations.NeverNull;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConfigLoader {
   private static final String[] strings;
   private PropertyStore settings = new PropertyStore();
   private List<String> includeList = new ArrayList<>(50);
   private List<String> excludeList = new ArrayList<>(50);
   private PropertyStore overrides = new PropertyStore();
   private String lastValue = strings[103];
   private ProjectLayer project;
   private boolean loaded;
   private Boolean cachedResult;
   private static String keySuffix;
   private static final String keyPrimary;
   private static final String keySecondary;
   private static final String keyTertiary;
   private static final String keyRoot;
   private static final String keyFlag;
   private static final String keyTimeout;
   private static final String keyListing;
   @Deprecated
   private static final String keyLegacy;
   private static final String keyMemory;
   private static final String keyFormat;
   private static final String keyHome;
   private static final String keyLevel;
   static final Pattern splitPattern;
   public static final String keyVisible;
   public static final String keyRemote;
   static final Pattern escapePattern;
   static final Pattern starPattern;
   static final Pattern questionPattern;
   static final String keyDefault;
   private static final List<String> ignoredNames;
   private static boolean verbose;
   public static final String defaultProfile;

   public boolean isEnabled(String k) {
      k = k + keySuffix;
      String v = (String) this.settings.get(k);
      return v != null && Boolean.valueOf(v);
   }

   public void setValue(Object k, Object v, boolean isDemo) {
      boolean verboseFlag = isVerbose();
      String keyStr = k.toString();
      if (!isDemo && this.isEnabled(keyStr.toString())) {
         Object current = PathResolver.lookup(this.settings, keyStr);
         if (current.equals(v.toString())) {
            return;
         }

         if (Log.logger != null) {
            Log.logger.error(strings[47] + keyStr.toString() + strings[105] + v.toString() + "");
            if (verboseFlag) {
               return;
            }
         }

         System.err.println(strings[69] + keyStr.toString() + strings[70] + v.toString() + "");
         if (verboseFlag) {
            return;
         }
      }

      String str = v.toString();
      if (str.startsWith("")) {
         this.settings.put(keyStr + keySuffix, strings[122]);
         str = str.substring(1, str.length());
         v = str;
      }

      this.settings.put(keyStr, v);
   }

   public ConfigLoader(ProjectLayer p) {
      this.project = p;
      this.initDefaults();
   }

   public void initDefaults() {
      this.setValue(keyPrimary, strings[72], false);
      this.setValue(keySecondary, strings[72], false);
      this.setValue(strings[79], strings[72], false);
      this.setValue(keyListing, new ArrayList(), false);
      this.setValue(keyLevel, strings[41], false);
      this.setValue(keyHome, strings[1], false);
      this.setValue(keyFormat, strings[6], false);
      this.setValue(strings[102], strings[31], false);
      this.setValue(keyMemory, "", false);
      this.setValue(keyFlag, true, false);
      this.setValue(strings[54], true, false);
      this.setValue(strings[73], false, false);
   }

   public boolean isValid(boolean v) {
      if (this.cachedResult == null) {
         this.cachedResult = this.loadConfig(this.project, v);
      }

      return CollectionUtils.isTrue(this.cachedResult);
   }

   private boolean loadConfig(ProjectLayer p, boolean v) {
      Path cfg = null;

      try {
         cfg = this.resolveConfigPath(p, v);
      } catch (Exception ex) {
         String msg = Messages.format(strings[24], new Object[0]) + p;
         String title = Messages.format(strings[109], new Object[0]);
         JFrame parent = WindowManager.getInstance() == null ? null : WindowManager.getInstance().getFrame();
         JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
         if (Log.logger != null) {
            Log.logger.error(msg);
         }
      }

      if (!this.parseFile(v, cfg)) {
         return false;
      } else {
         String boolStr = this.settings.getString(strings[71], strings[43]);
         Flags.setEnabled(Boolean.parseBoolean(boolStr));
         boolStr = this.settings.getString(strings[57], strings[72]);
         LoadOptions.enabled = Boolean.parseBoolean(boolStr);
         return !CollectionUtils.isNull(cfg);
      }
   }

   private boolean parseFile(boolean q, Path cfgPath) {
      boolean qq = isQuiet();
      String line = null;
      int lineNum = 0;
      if (!CollectionUtils.isNull(cfgPath)) {
         try (BufferedReader reader = new BufferedReader(new FileReader(cfgPath.toFile()))) {
            boolean legacyFlag = false;
            boolean listingFlag = false;

            while((line = reader.readLine()) != null) {
               ++lineNum;
               line = line.trim();
               if (line.isEmpty() || (line.startsWith("") && !qq)) {
                  continue;
               }

               String[] parts = line.split(strings[111]);
               if (parts.length == 0 && !qq) {
                  continue;
               }

               String key = parts[0].trim();
               String val;
               if (parts.length == 1 && !qq) {
                  val = "";
               } else {
                  String[] subParts = StringSplitter.split(parts[1], strings[30], true);
                  if (!subParts[1].isEmpty()) {
                     parts[1] = subParts[1];
                  }

                  val = parts[1].trim();
               }

               int handler;
               if (key.equals(strings[25])) {
                  handler = 0;
               } else if (key.equals(strings[9])) {
                  handler = 1;
               } else if (key.equals(strings[61])) {
                  handler = 2;
               } else if (key.equals(strings[82]) || key.equals(strings[50]) || key.equals(strings[11])
                     || key.equals(strings[94]) || key.equals(strings[97])) {
                  handler = 3;
               } else if (key.equals(strings[38])) {
                  handler = 4;
               } else if (key.equals(strings[67])) {
                  handler = 5;
               } else {
                  handler = 6;
               }

               // in quiet mode each section falls through into the next one
               switch (handler) {
                  case 0:
                     if (val.equals(strings[51]) && !listingFlag) {
                        legacyFlag = true;
                        if (!qq) {
                           continue;
                        }
                     }

                     if (val.equals(strings[60]) && !legacyFlag) {
                        listingFlag = true;
                        if (!qq) {
                           continue;
                        }
                     }

                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(strings[18]);
                     if (!qq) {
                        continue;
                     }
                     // falls through
                  case 1:
                     if (val.equals(strings[66]) && !listingFlag) {
                        legacyFlag = false;
                        if (!qq) {
                           continue;
                        }
                     }

                     if (val.equals(strings[14]) && !legacyFlag) {
                        listingFlag = false;
                        if (!qq) {
                           continue;
                        }
                     }

                     if (Log.logger == null) {
                        continue;
                     }

                     Log.logger.error(strings[36]);
                     if (!qq) {
                        continue;
                     }
                     // falls through
                  case 2: {
                     if (legacyFlag || listingFlag) {
                        if (Log.logger == null) {
                           continue;
                        }

                        Log.logger.error(strings[96]);
                        if (!qq) {
                           continue;
                        }
                     }

                     PropertyStore root = this.settings;
                     List<SourceEntry> entries = root.getList(key, SourceEntry.class);
                     Path rawPath = new PathBuilder(val, Path.class).resolve(root, this.project).build();
                     String modeFlag = null;
                     if (parts.length >= 3) {
                        modeFlag = parts[2].trim();
                     }

                     SourceEntry entry = createEntry(rawPath, modeFlag);
                     entries.add(entry);
                     if (!qq) {
                        continue;
                     }
                  }
                     // falls through
                  case 3:
                     if (legacyFlag || listingFlag) {
                        if (Log.logger == null) {
                           continue;
                        }

                        Log.logger.error(key + strings[37]);
                        if (!qq) {
                           continue;
                        }
                     }

                     val = val.replaceAll("", "");
                     this.setValue(key, val, q);
                     if (!qq) {
                        continue;
                     }
                     // falls through
                  case 4:
                     if (legacyFlag || listingFlag) {
                        if (Log.logger == null) {
                           continue;
                        }

                        Log.logger.error(strings[107]);
                        if (!qq) {
                           continue;
                        }
                     }

                     this.lastValue = val;
                     this.setValue(key, val, q);
                     if (!qq) {
                        continue;
                     }
                     // falls through
                  case 5:
                     if (legacyFlag || listingFlag) {
                        if (Log.logger == null) {
                           continue;
                        }

                        Log.logger.error(strings[32]);
                        if (!qq) {
                           continue;
                        }
                     }

                     this.setValue(strings[27], val, q);
                     if (!qq) {
                        continue;
                     }
                     // falls through
                  default:
                     if (legacyFlag) {
                        String[] pathParts = val.split("");
                        if (pathParts.length <= 0) {
                           continue;
                        }

                        if (pathParts[0].trim().toLowerCase().equals(strings[85])) {
                           this.includeList.add(key);
                           if (!qq) {
                              continue;
                           }
                        }

                        this.excludeList.add(key);
                        if (!qq) {
                           continue;
                        }
                     }

                     if (listingFlag) {
                        String[] pathParts = val.split("");
                        if (pathParts.length <= 0) {
                           continue;
                        }

                        if (!pathParts[0].trim().toLowerCase().equals(strings[76])) {
                           continue;
                        }

                        this.overrides.put(key, val);
                        if (!qq) {
                           continue;
                        }
                     }

                     check: {
                        if (key.startsWith("")) {
                           key = key.substring(1, key.length());
                           if (!qq) {
                              break check;
                           }
                        }

                        if (ignoredNames.contains(key)) {
                           if (Log.logger == null) {
                              break check;
                           }

                           Log.logger.info(strings[116] + key + strings[35] + val);
                           if (!qq) {
                              break check;
                           }
                        }

                        if (!this.settings.containsKey(key) && Log.logger != null) {
                           Log.logger.warn(strings[123] + key + strings[95] + val);
                        }
                     }

                     this.setValue(key, val, q);
               }
            }

            return true;
         } catch (Exception ex) {
            String msg = Messages.format(strings[117], new Object[0]) + cfgPath + "\n" + strings[52] + lineNum + strings[98] + line + "";
            String title = Messages.format(strings[101], new Object[0]);
            JOptionPane.showMessageDialog(WindowManager.withInstance(WindowManager::getFrame, (Component)null), msg, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
               Log.logger.error(strings[28] + cfgPath + strings[104] + lineNum + strings[20] + line + "");
            }

            return false;
         }
      } else {
         return true;
      }
   }

   @NeverNull
   private static SourceEntry createEntry(@NeverNull Path p, @MaybeNull String f) {
      SourceEntry entry = new SourceEntry();
      entry.setPath(p);
      entry.setMode(f);
      Path entryPath = entry.getPath();
      entry.normalized = SourceEntry.normalize(entryPath.toString());
      entry.setActive(true);
      return entry;
   }

   public boolean writeConfig(@MaybeNull String key) {
      if (key == null) {
         return false;
      } else {
         Path cfgPath = this.resolveConfigPath(this.project, false);
         if (cfgPath == null) {
            return false;
         } else {
            ConfigWriter.write(cfgPath, key, true);
            return true;
         }
      }
   }

   @MaybeNull
   private Path resolveConfigPath(@MaybeNull ProjectLayer p, boolean v) {
      boolean q = isQuiet();
      if (p == null) {
         return null;
      } else {
         Path cfgPath;
         if (!v) {
            Path modulePath = p.getDirectory();
            if (CollectionUtils.isNull(modulePath)) {
               return null;
            }

            cfgPath = modulePath.resolve(strings[110]);
            if (cfgPath.toFile().exists()) {
               if (Log.logger == null) {
                  return cfgPath;
               }

               Log.logger.info(strings[62] + cfgPath);
               if (!q) {
                  return cfgPath;
               }
            }

            if (Log.logger != null) {
               Log.logger.error(strings[88] + cfgPath);
            }

            cfgPath = null;
            if (!q) {
               return cfgPath;
            }
         }

         String os = PathResolver.current().getBaseDirectory();
         cfgPath = Paths.get(os, strings[77]);
         if (cfgPath.toFile().exists()) {
            System.out.println(strings[34] + cfgPath);
            if (!q) {
               return cfgPath;
            }
         }

         cfgPath = null;
         return cfgPath;
      }
   }

   public boolean isAllowed(String c) {
      if (this.project.isUnrestricted()) {
         return true;
      } else {
         boolean allowed = true;
         String flagKey = strings[100];
         if (this.settings.containsKey(flagKey)) {
            String flagVal = this.settings.getString(flagKey, strings[55]);
            allowed = Boolean.parseBoolean(flagVal);
         }

         if (matchesAny(c, this.excludeList)) {
            return false;
         } else if (matchesAny(c, this.includeList)) {
            return true;
         } else {
            return allowed;
         }
      }
   }

   private static boolean matchesAny(String needle, Iterable<String> patterns) {
      boolean quiet = isQuiet();
      Iterator<String> it = patterns.iterator();
      // in quiet mode the first element is taken without asking hasNext()
      boolean checkNext = !quiet;

      while(!checkNext || it.hasNext()) {
         checkNext = true;
         if (matchesPattern(it.next(), needle)) {
            return true;
         }
      }

      return false;
   }

   private static boolean matchesPattern(String pat, String itemName) {
      boolean verboseFlag = isVerbose();
      if ("".equals(pat)) {
         return true;
      } else {
         String sub;
         if (hasWildcard(pat)) {
            if (pat.startsWith("") && pat.endsWith("")) {
               sub = pat.substring(1, pat.length() - 1);
               return hasWildcard(sub) ? matchesPattern(sub, itemName) : itemName.contains(sub);
            } else if (pat.startsWith("")) {
               sub = pat.substring(1, pat.length());
               return hasWildcard(sub) ? matchesPattern(sub, itemName) : itemName.endsWith(sub);
            } else if (pat.endsWith("")) {
               sub = pat.substring(0, pat.length() - 1);
               return hasWildcard(sub) ? matchesPattern(sub, itemName) : itemName.startsWith(sub);
            } else {
               String[] tokens;
               if (pat.contains("")) {
                  tokens = splitPattern.split(pat);
                  switch (tokens.length) {
                     case 1:
                        if (pat.startsWith(tokens[0]) && itemName.startsWith(tokens[0])) {
                           return true;
                        } else {
                           return pat.endsWith(tokens[0]) && itemName.endsWith(tokens[0]);
                        }
                     case 2:
                        if (pat.length() > itemName.length()) {
                           return false;
                        } else {
                           String pred = itemName.substring(0, tokens[0].length());
                           String post = itemName.substring(itemName.length() - tokens[1].length());
                           return matchesPattern(tokens[0], pred) && matchesPattern(tokens[1], post);
                        }
                     default:
                        Log.logger.warn(strings[49] + pat + strings[56]);
                  }
               }

               if (itemName.length() != pat.length()) {
                  return false;
               } else {
                  for(int i = 0; i < itemName.length(); ++i) {
                     char patChar = pat.charAt(i);
                     char target = itemName.charAt(i);
                     switch (patChar) {
                        case '?':
                           if (verboseFlag) {
                              break;
                           }
                           // falls through
                        case '+':
                           if (target < '0' || target > '9') {
                              return false;
                           }
                           break;
                        default:
                           if (target != patChar) {
                              return false;
                           }
                     }
                  }

                  return true;
               }
            }
         } else {
            return itemName.equals(pat);
         }
      }
   }

   private static Pattern toRegex(String wildcard) {
      String ptn = starPattern.matcher(wildcard).replaceAll(strings[29]);
      ptn = questionPattern.matcher(ptn).replaceAll(strings[46]);
      ptn = escapePattern.matcher(ptn).replaceAll(strings[42]);
      ptn = strings[53] + ptn + strings[0];
      return Pattern.compile(ptn, 8);
   }

   private static boolean hasWildcard(String str) {
      return !str.contains("") && !str.contains("") && !str.contains("") ? false : true;
   }

   public String findOverride(String key) {
      boolean quiet = isQuiet();
      Iterator<?> it = this.overrides.entrySet().iterator();
      // in quiet mode the first element is taken without asking hasNext()
      boolean checkNext = !quiet;

      while(!checkNext || it.hasNext()) {
         checkNext = true;
         Map.Entry<?, ?> pair = (Map.Entry<?, ?>)it.next();
         if (matchesPattern(pair.getKey().toString(), key)) {
            return pair.getValue().toString();
         }
      }

      return strings[8];
   }

   public List<SourceEntry> getEntries() {
      List<SourceEntry> rawEntries = this.settings.getList(strings[61], SourceEntry.class);
      boolean v = isVerbose();
      List<SourceEntry> results = new ArrayList<>();
      Iterator<SourceEntry> it = rawEntries.iterator();
      // without the verbose flag the first element is taken without asking hasNext()
      boolean checkNext = v;

      while(!checkNext || it.hasNext()) {
         checkNext = true;
         SourceEntry entry = it.next();
         PathResolver.addResolved(results, entry, this.settings, this.project);
      }

      return results;
   }

   @MaybeNull
   public Path getFirstPath() {
      List<SourceEntry> entries = this.settings.getList(strings[61], SourceEntry.class);
      return entries.isEmpty() ? null : entries.get(0).getPath();
   }

   public boolean addEntry(Path p, @MaybeNull String key) {
      List<SourceEntry> entries = this.settings.getList(strings[15], SourceEntry.class);
      SourceEntry entry = createEntry(p, (String)null);
      entries.add(entry);
      return key != null ? this.writeConfig(key) : true;
   }

   public Object getLastValue() {
      return this.lastValue;
   }

   public Path getViewPath(PlatformTarget t) {
      if (!DebugFlags.DEMOL_VIEW.isEnabled()) {
         return null;
      } else {
         String key = strings[90];
         return PathResolver.resolvePath(this.settings, key, false, t);
      }
   }

   public String getTitle(PlatformTarget t) {
      String def = strings[48];
      String value = this.settings.getString(keyLevel, def);
      return PathResolver.resolveText(this.settings, false, t, value);
   }

   public String getLabel() {
      String key = strings[75];
      String def = strings[99];
      return this.settings.getString(key, def);
   }

   public String getDescription() {
      String key = strings[7];
      String def = strings[63];
      return this.settings.getString(key, def);
   }

   public Path getBackupPath(PlatformTarget t) {
      String key = strings[83];
      Path result = PathResolver.resolvePath(this.settings, key, false, t);
      return result;
   }

   public boolean isAutoUpdate() {
      String key = strings[39];
      return this.settings.getBoolean(key, true);
   }

   public boolean isStrict() {
      String key = strings[91];
      return this.settings.getBoolean(key, true);
   }

   public boolean isCompact() {
      String key = strings[64];
      return this.settings.getBoolean(key, false);
   }

   public List<String> getPaths() {
      String key = strings[27];
      String def = "";
      String value = this.settings.getString(key, def);
      return Collections.unmodifiableList(Arrays.asList(value));
   }

   public static void main(String[] args) {
      boolean v = isVerbose();
      String[] patterns = new String[]{
         strings[40], strings[12], strings[89], strings[124], strings[86], strings[118], strings[44], strings[113],
         strings[114], strings[121], strings[4], strings[84], strings[2], ""
      };
      String[] inputs = new String[]{
         strings[58],
         strings[59],
         strings[26],
         strings[21],
         strings[19],
         strings[23],
         strings[78],
         strings[93],
         strings[17],
         strings[3],
         strings[87],
         strings[92],
         ""
      };

      for(String pat : patterns) {
         System.out.println(MessageFormat.format(strings[120], pat, toRegex(pat)));
      }

      System.out.println(strings[81]);

      for(String input : inputs) {
         for(String pat : patterns) {
            System.out.println(MessageFormat.format(strings[115], input, pat, String.valueOf(matchesPattern(pat, input))));
            matchesPattern(pat, input);
         }

         System.out.println(strings[108]);
      }

      System.out.println();
      System.out.println(strings[108]);
      System.out.println(strings[108]);
      System.out.println();

      for(String pat : patterns) {
         for(String input : inputs) {
            System.out.println(MessageFormat.format(strings[68], input, pat, String.valueOf(matchesPattern(pat, input))));
            matchesPattern(pat, input);
         }

         System.out.println(strings[108]);
      }

      if (Flag.getCurrent() == null) {
         setVerbose(!v);
      }
   }

   public String resolveValue(String param) {
      return PathResolver.resolveTextForLayer(this.settings, true, this.project, param);
   }

   public static void setVerbose(boolean verbose) {
      ConfigLoader.verbose = verbose;
   }

   public static boolean isVerbose() {
      return verbose;
   }

   public static boolean isQuiet() {
      return !isVerbose();
   }

   static {
      // decodes the string table
      String[] runtimeData = new String[125];
      Arrays.fill(runtimeData, "");
      int count = 0;
      String runetStore = "";
      int runetLen = "".length();
      char runetKey = '\u0002';
      setVerbose(true);
      int pos = -1;
      int key = 113;
      boolean lastBlock = false;

      while(runetLen > 0) {
         ++pos;
         char[] runet = runetStore.substring(pos, pos + runetKey).toCharArray();
         int i = 0;

         do {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 70;
                  break;
               case 1:
                  mask = 125;
                  break;
               case 2:
                  mask = 105;
                  break;
               case 3:
                  mask = 44;
                  break;
               case 4:
                  mask = 65;
                  break;
               case 5:
                  mask = 10;
                  break;
               default:
                  mask = 48;
                  break;
            }

            runet[i] = (char)(runet[i] ^ (key ^ mask));
            ++i;
         } while(i < runet.length);

         runtimeData[count++] = new String(runet).intern();
         pos += runetKey;
         if (pos < runetLen) {
            runetKey = runetStore.charAt(pos);
            continue;
         }

         if (lastBlock) {
            break;
         }

         runetStore = "";
         runetLen = "".length();
         runetKey = '"';
         pos = -1;
         key = 84;
         lastBlock = true;
      }

      strings = runtimeData;
      keyPrimary = strings[65];
      keyRoot = strings[91];
      keyRemote = strings[13];
      keyLegacy = strings[119];
      defaultProfile = strings[90];
      keyTertiary = strings[64];
      keyFlag = strings[16];
      keySecondary = strings[80];
      keyListing = strings[61];
      keyVisible = strings[106];
      keyDefault = strings[74];
      keyTimeout = strings[100];
      keyLevel = strings[22];
      keyMemory = strings[97];
      keyFormat = strings[94];
      keyHome = strings[11];
      ignoredNames = Arrays.asList(new String[]{strings[33]});
      keySuffix = strings[45];
      splitPattern = Pattern.compile("", 24);
      escapePattern = Pattern.compile(strings[10]);
      starPattern = Pattern.compile(strings[5]);
      questionPattern = Pattern.compile(strings[112]);
   }
}
