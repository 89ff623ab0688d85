/*
 * Holds program-wide settings in static fields and lets callers read them by section. loadSettings
 * keeps the given ConfigMap and fills up to nine section maps from it. For each section it can
 * store a per-character array, pass a string to the section's load, store a list from
 * ConfigParser.parseList and, in the first three sections only, a nested map from
 * ConfigParser.parseMap. It then puts five converted images into a private cache that loadImage
 * reads. The getters fall back to null, defaultSize or true while a section is still null, so they
 * give real values only after loadSettings has created that section.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class SettingsLoader {
    
    /**
     * Lookup table for every key this class uses. It is filled once by the static block below, and
     * each key field and lookup reads it by index.
     */
    private static final String[] strings;

    static {
        // decodes the string table from two encoded blobs
        String[] decoded = new String[89];
        // Pre-filling means any slot the loop does not reach holds a non-null String rather than
        // null.
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String blob = "";
        // The loop condition tests only this length. Once a blob is under way, the exits are the
        // explicit continue and break statements further down.
        int blobLength = blob.length();
        // The first chunk's length is the numeric code of this char literal. Every later length is
        // read from the blob itself.
        char chunkLength = '\'';
        // Starts one before the blob, so the pos++ at the top of the loop makes the first chunk
        // begin at index 0. Later, the same pos++ steps past the length character.
        int pos = -1;
        // XOR key for the first blob. The second blob switches it to 20.
        int key = 13;
        boolean onSecondBlob = false;
        while (blobLength > 0) {
            pos++;
            // Each record is a length character followed by that many data characters. Only the
            // first record has no length prefix. Example: with a first length L, the chunk is [0,
            // L). The next length sits at index L and its chunk starts at L+1.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // A do-while runs its body before testing, so every chunk needs at least one character
            // or chars[0] would be out of range.
            do {
                int mask;
                // The mask cycles with period 7 over the chunk position: positions 0, 7, 14 use
                // 33, position 1 uses 49, and so on, while default covers position 6.
                switch (index % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                // XOR with key^mask on each character. Example: with key 13 at index 8, the mask
                // is 49, so the char is XORed with 13^49 = 60. Applying the same XOR twice
                // restores the original character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern() makes equal decoded strings share one instance. Records are stored in blob
            // order, so each index in strings is fixed by where its record sits.
            decoded[count++] = new String(chars).intern();
            // Advances to the length character of the next record. If it lies inside the blob,
            // that character becomes the next chunk length and the loop repeats.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The end of the second blob finishes decoding. The end of the first blob falls
            // through and switches to the second.
            if (onSecondBlob) {
                break;
            }
            // Resets blob, length, chunk length, position and key exactly as for the first pass,
            // so the second blob has the same record layout under a different key.
            blob = "";
            blobLength = blob.length();
            chunkLength = '\'';
            pos = -1;
            key = 20;
            onSecondBlob = true;
        }
        // Published only after both blobs are done. Java runs static initializers in source order,
        // so the key fields below can read the table only because they come after this block.
        strings = decoded;
    }
    
    /**
     * Size returned by every get…Size method when its section is null or has no size entry.
     */
    public static final int defaultSize = 18;
    
    /**
     * Public key names taken from the decoded table. Moving these lines above the static block
     * would read strings while it is still null and fail during class initialization.
     */
    public static final String keyFirst = strings[67];
    public static final String keySecond = strings[78];
    public static final String keyThird = strings[23];
    public static final String keyFourth = strings[12];
    public static final String keyFifth = strings[14];
    
    /**
     * Starts as an empty map and is replaced wholesale by loadSettings, which keeps a reference to
     * the caller's map rather than a copy.
     */
    public static ConfigMap settings = new ConfigMap();
    /**
     * The nine sections stay null until loadSettings sees one of their keys. The getters test this
     * null to pick their fallbacks, and once created a section is never reset.
     */
    public static ConfigMap firstSection = null;
    public static ConfigMap secondSection = null;
    public static ConfigMap thirdSection = null;
    public static ConfigMap fourthSection = null;
    public static ConfigMap fifthSection = null;
    public static ConfigMap sixthSection = null;
    public static ConfigMap seventhSection = null;
    public static ConfigMap eighthSection = null;
    public static ConfigMap ninthSection = null;
    
    /**
     * Filled only by loadSettings with five fixed keys. loadImage is its only reader.
     */
    private static ConfigMap imageCache = new ConfigMap();

    /**
     * The argument is used as a cache key, and only the five keys stored by loadSettings can
     * match. The result is cast to BufferedImage, so a non-image value throws ClassCastException.
     */
    public static BufferedImage loadImage(String path) {
        return (BufferedImage) imageCache.get(path);
    }
    
    /**
     * Each section is handled by the same guarded steps, and each step runs only if its key is
     * present in cfg. Sections are created lazily and never cleared, so a second call merges into
     * maps left by the first and keeps their old entries unless a key is written again.
     */
    public static void loadSettings(ConfigMap cfg) {
        // Stored first because every lookup below reads settings, not cfg.
        settings = cfg;
        
        // Each guarded step creates the section on first need, so a section exists as soon as any
        // one of its keys is present.
        if (settings.containsKey(strings[57])) {
            if (firstSection == null) firstSection = new ConfigMap();
            // split("") breaks the text into one-character strings, e.g. "abc" becomes
            // {"a","b","c"}. A null value throws NullPointerException, and a non-String value
            // fails the cast.
            firstSection.put(strings[50], ((String)settings.get(strings[52])).split(""));
        }
        if (settings.containsKey(strings[46])) {
            if (firstSection == null) firstSection = new ConfigMap();
            // The section's own load receives the raw string. Whatever it adds to the section is
            // what the getters later read for size, flag and name.
            firstSection.load( (String)settings.get(strings[56]) );
        }
        if (settings.containsKey(strings[42])) {
            if (firstSection == null) firstSection = new ConfigMap();
            // Unlike the split step, this value is null-checked, so a missing list text leaves the
            // section without a list instead of throwing.
            String attrText = (String)settings.get(strings[44]);
            if (attrText != null) {
                // ConfigParser turns the text into a list of maps, which is stored whole in the
                // section.
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                firstSection.put(strings[65], attrSet);
            }
        }
        {
            // nested config parsed from a string value
            if (settings.containsKey(strings[0])) {
                if (firstSection == null) firstSection = new ConfigMap();
                // Only the first three sections get a nested map, each parsed from a settings
                // string. The value is cast without a null check.
                ConfigMap currentFSE = ConfigParser.parseMap((String)settings.get(strings[87]));
                firstSection.put(strings[64], currentFSE);
            }
        }
        
        // The second section repeats the first section's four steps with its own set of keys. Its
        // list is stored under the key the entry getters read.
        if (settings.containsKey(strings[73])) {
            if (secondSection == null) secondSection = new ConfigMap();
            secondSection.put(strings[50], ((String)settings.get(strings[71])).split(""));
        }
        if (settings.containsKey(strings[76])) {
            if (secondSection == null) secondSection = new ConfigMap();
            secondSection.load( (String)settings.get(strings[35]) );
        }
        if (settings.containsKey(strings[13])) {
            if (secondSection == null) secondSection = new ConfigMap();
            String attrText = (String)settings.get(strings[25]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                secondSection.put(strings[83], attrSet);
            }
        }
        {
            // nested config parsed from a string value
            if (settings.containsKey(strings[10])) {
                if (secondSection == null) secondSection = new ConfigMap();
                ConfigMap currentFSE = ConfigParser.parseMap((String)settings.get(strings[72]));
                secondSection.put(strings[64], currentFSE);
            }
        }
        
        // The third section repeats the same four steps with its own keys.
        if (settings.containsKey(strings[43])) {
            if (thirdSection == null) thirdSection = new ConfigMap();
            thirdSection.put(strings[50], ((String)settings.get(strings[59])).split(""));
        }
        if (settings.containsKey(strings[84])) {
            if (thirdSection == null) thirdSection = new ConfigMap();
            thirdSection.load( (String)settings.get(strings[58]) );
        }
        if (settings.containsKey(strings[80])) {
            if (thirdSection == null) thirdSection = new ConfigMap();
            String attrText = (String)settings.get(strings[7]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                thirdSection.put(strings[83], attrSet);
            }
        }
        {
            // nested config parsed from a string value
            if (settings.containsKey(strings[75])) {
                if (thirdSection == null) thirdSection = new ConfigMap();
                ConfigMap currentFSE = ConfigParser.parseMap((String)settings.get(strings[81]));
                thirdSection.put(strings[64], currentFSE);
            }
        }
        
        // From the fourth section on, only three steps run, so loadSettings puts no nested map
        // into sections four to nine.
        if (settings.containsKey(strings[34])) {
            if (fourthSection == null) fourthSection = new ConfigMap();
            fourthSection.put(strings[50], ((String)settings.get(strings[2])).split(""));
            String tName = (String)settings.get(strings[2]);
            tName.split("");
        }
        if (settings.containsKey(strings[28])) {
            if (fourthSection == null) fourthSection = new ConfigMap();
            fourthSection.load( (String)settings.get(strings[8]) );
        }
        if (settings.containsKey(strings[53])) {
            if (fourthSection == null) fourthSection = new ConfigMap();
            String attrText = (String)settings.get(strings[47]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                fourthSection.put(strings[83], attrSet);
            }
        }
        
        // The fifth section follows the fourth section's three steps with its own keys.
        if (settings.containsKey(strings[1])) {
            if (fifthSection == null) fifthSection = new ConfigMap();
            fifthSection.put(strings[50], ((String)settings.get(strings[66])).split(""));
            String tName = (String)settings.get(strings[66]);
            tName.split("");
        }
        if (settings.containsKey(strings[4])) {
            if (fifthSection == null) fifthSection = new ConfigMap();
            fifthSection.load( (String)settings.get(strings[88]) );
        }
        if (settings.containsKey(strings[51])) {
            if (fifthSection == null) fifthSection = new ConfigMap();
            String attrText = (String)settings.get(strings[38]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                fifthSection.put(strings[83], attrSet);
            }
        }
        
        // The sixth section follows the same three steps.
        if (settings.containsKey(strings[63])) {
            if (sixthSection == null) sixthSection = new ConfigMap();
            sixthSection.put(strings[50], ((String)settings.get(strings[49])).split(""));
            String tName = (String)settings.get(strings[49]);
            tName.split("");
        }
        if (settings.containsKey(strings[15])) {
            if (sixthSection == null) sixthSection = new ConfigMap();
            sixthSection.load( (String)settings.get(strings[21]) );
        }
        if (settings.containsKey(strings[39])) {
            if (sixthSection == null) sixthSection = new ConfigMap();
            String attrText = (String)settings.get(strings[77]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                sixthSection.put(strings[83], attrSet);
            }
        }
        
        // The seventh section follows the same three steps.
        if (settings.containsKey(strings[16])) {
            if (seventhSection == null) seventhSection = new ConfigMap();
            seventhSection.put(strings[50], ((String)settings.get(strings[61])).split(""));
            String tName = (String)settings.get(strings[61]);
            tName.split("");
        }
        if (settings.containsKey(strings[62])) {
            if (seventhSection == null) seventhSection = new ConfigMap();
            seventhSection.load( (String)settings.get(strings[60]) );
        }
        if (settings.containsKey(strings[19])) {
            if (seventhSection == null) seventhSection = new ConfigMap();
            String attrText = (String)settings.get(strings[70]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                seventhSection.put(strings[83], attrSet);
            }
        }
        
        // The eighth section follows the same three steps.
        if (settings.containsKey(strings[9])) {
            if (eighthSection == null) eighthSection = new ConfigMap();
            eighthSection.put(strings[50], ((String)settings.get(strings[26])).split(""));
            String tName = (String)settings.get(strings[26]);
            tName.split("");
        }
        if (settings.containsKey(strings[82])) {
            if (eighthSection == null) eighthSection = new ConfigMap();
            eighthSection.load( (String)settings.get(strings[54]) );
        }
        if (settings.containsKey(strings[69])) {
            if (eighthSection == null) eighthSection = new ConfigMap();
            String attrText = (String)settings.get(strings[18]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                eighthSection.put(strings[83], attrSet);
            }
        }
        
        // The ninth and last section follows the same three steps.
        if (settings.containsKey(strings[68])) {
            if (ninthSection == null) ninthSection = new ConfigMap();
            ninthSection.put(strings[50], ((String)settings.get(strings[31])).split(""));
            String tName = (String)settings.get(strings[31]);
            tName.split("");
        }
        if (settings.containsKey(strings[29])) {
            if (ninthSection == null) ninthSection = new ConfigMap();
            ninthSection.load( (String)settings.get(strings[85]) );
        }
        if (settings.containsKey(strings[11])) {
            if (ninthSection == null) ninthSection = new ConfigMap();
            String attrText = (String)settings.get(strings[30]);
            if (attrText != null) {
                ArrayList<ConfigMap> attrSet = ConfigParser.parseList(attrText);
                ninthSection.put(strings[83], attrSet);
            }
        }
        
        // The five image steps run on every call whatever sections are present. Each reads a path
        // from settings, loads it, converts it and overwrites the cache entry under a fixed key.
        imageCache.put(strings[86], AlphaCalculator.convert( ImageResources.load((String)settings.get(strings[17]))));
        imageCache.put(strings[3], AlphaCalculator.convert( ImageResources.load((String)settings.get(strings[24]))));
        imageCache.put(strings[79], AlphaCalculator.convert( ImageResources.load((String)settings.get(strings[36]))));
        imageCache.put(strings[22], AlphaCalculator.convert( ImageResources.load((String)settings.get(strings[40]))));
        imageCache.put(strings[45], AlphaCalculator.convert( ImageResources.load((String)settings.get(strings[74]))));
    }
    
    /* first section */
    
    public static String[] getFirstChars() {
        // Returns the array from the split step, or null if the section does not exist or never
        // got that entry.
        if (firstSection == null) return null;
        return (String[])firstSection.get(strings[50]);
    }
    
    /**
     * Resolves the section's size entry in three cases: no section, no size key and a stored
     * value.
     */
    public static int getFirstSize() {
        if (firstSection == null) {
            return defaultSize;
        } else {
            // The stored value is parsed as a decimal int, e.g. "24" gives 24. Text that is not a
            // number throws NumberFormatException instead of falling back to defaultSize.
            if (firstSection.containsKey(strings[20])) return Integer.parseInt((String)firstSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    /**
     * Enabled is the default: true when the section is missing or has no flag.
     */
    public static boolean isFirstEnabled() {
        if (firstSection == null) {
            return true;
        } else {
            // Only a flag equal to the table's comparison string, ignoring case, disables the
            // section. Any other value leaves it enabled.
            if (firstSection.containsKey(strings[5]) && ((String)firstSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    /**
     * loadSettings does not put this name key itself. The result is null when the section holds no
     * such entry.
     */
    public static String getFirstName() {
        if (firstSection == null) return null;
        else return (String)firstSection.get(strings[32]);
    }
    
    /**
     * Returns the stored list as is, with an unchecked cast from the section's Object value.
     */
    public static ArrayList<ConfigMap> getFirstEntries() {
        if (firstSection == null) return null;
        return (ArrayList<ConfigMap>)firstSection.get(strings[83]);
    }
    
    /**
     * Returns the nested map stored by loadSettings, or null.
     */
    public static ConfigMap getFirstConfig() {
        if (firstSection == null) return null;
        return (ConfigMap)firstSection.get(strings[64]);
    }

     /* end of first section */
    
    /* second section */
    
    public static String[] getSecondChars() {
        // The second section's getters work the same way as the first section's and give the same
        // fallbacks when it is null.
        if (secondSection == null) return null;
        return (String[])secondSection.get(strings[50]);
    }
    
    public static int getSecondSize() {
        if (secondSection == null) {
            return defaultSize;
        } else {
            // The same parse rule applies here: a missing key gives defaultSize, while bad text
            // throws NumberFormatException.
            if (secondSection.containsKey(strings[20])) return Integer.parseInt((String)secondSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isSecondEnabled() {
        if (secondSection == null) {
            return true;
        } else {
            if (secondSection.containsKey(strings[5]) && ((String)secondSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getSecondName() {
        if (secondSection == null) return null;
        else return (String)secondSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getSecondEntries() {
        if (secondSection == null) return null;
        return (ArrayList<ConfigMap>)secondSection.get(strings[83]);
    }
    
    public static ConfigMap getSecondConfig() {
        if (secondSection == null) return null;
        return (ConfigMap)secondSection.get(strings[64]);
    }
    
    /* end of second section */
    
    /* third section */
    
    
    
    public static String[] getThirdChars() {
        // The third section's getters use the same fallbacks: null for objects, defaultSize for
        // size and true for enabled.
        if (thirdSection == null) return null;
        return (String[])thirdSection.get(strings[50]);
    }
    
    public static int getThirdSize() {
        if (thirdSection == null) {
            return defaultSize;
        } else {
            if (thirdSection.containsKey(strings[20])) return Integer.parseInt((String)thirdSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isThirdEnabled() {
        if (thirdSection == null) {
            return true;
        } else {
            if (thirdSection.containsKey(strings[5]) && ((String)thirdSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getThirdName() {
        if (thirdSection == null) return null;
        else return (String)thirdSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getThirdEntries() {
        if (thirdSection == null) return null;
        return (ArrayList<ConfigMap>)thirdSection.get(strings[83]);
    }
    
    public static ConfigMap getThirdConfig() {
        if (thirdSection == null) return null;
        return (ConfigMap)thirdSection.get(strings[48]);
    }
    
    /* end of third section */
    
    /* fourth section */
    
    
    
    public static String[] getFourthChars() {
        if (fourthSection == null) return null;
        return (String[])fourthSection.get(strings[50]);
    }
    
    /**
     * The fourth section's size resolves like the other sections' sizes: defaultSize when the
     * section or the key is absent.
     */
    public static int getFourthSize() {
        if (fourthSection == null) {
            return defaultSize;
        } else {
            if (fourthSection.containsKey(strings[20])) return Integer.parseInt((String)fourthSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isFourthEnabled() {
        if (fourthSection == null) {
            return true;
        } else {
            if (fourthSection.containsKey(strings[5]) && ((String)fourthSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getFourthName() {
        if (fourthSection == null) return null;
        else return (String)fourthSection.get(strings[32]);
    }
    
    /**
     * The fourth section has no config getter, matching loadSettings, which stores no nested map
     * for it.
     */
    public static ArrayList<ConfigMap> getFourthEntries() {
        if (fourthSection == null) return null;
        return (ArrayList<ConfigMap>)fourthSection.get(strings[83]);
    }
    
    /* end of fourth section */
    
    /* fifth section */
    
    
    
    public static String[] getFifthChars() {
        if (fifthSection == null) return null;
        return (String[])fifthSection.get(strings[6]);
    }
    
    public static int getFifthSize() {
        if (fifthSection == null) {
            return defaultSize;
        } else {
            // The parsed size is returned unchecked, so zero or negative values pass through.
            if (fifthSection.containsKey(strings[20])) return Integer.parseInt((String)fifthSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isFifthEnabled() {
        if (fifthSection == null) {
            return true;
        } else {
            if (fifthSection.containsKey(strings[5]) && ((String)fifthSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getFifthName() {
        if (fifthSection == null) return null;
        else return (String)fifthSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getFifthEntries() {
        if (fifthSection == null) return null;
        return (ArrayList<ConfigMap>)fifthSection.get(strings[83]);
    }
    
    /**
     * loadSettings puts no nested map into this section, so this returns only what other writes to
     * the section left under the key.
     */
    public static ConfigMap getFifthConfig() {
        if (fifthSection == null) return null;
        return (ConfigMap)fifthSection.get(strings[64]);
    }
    
    /* end of fifth section */
    
    /* sixth section */
    
    
    
    public static String[] getSixthChars() {
        if (sixthSection == null) return null;
        return (String[])sixthSection.get(strings[50]);
    }
    
    public static int getSixthSize() {
        if (sixthSection == null) {
            return defaultSize;
        } else {
            // The sixth section's size works the same way: defaultSize unless a parseable value is
            // stored.
            if (sixthSection.containsKey(strings[20])) return Integer.parseInt((String)sixthSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isSixthEnabled() {
        if (sixthSection == null) {
            return true;
        } else {
            if (sixthSection.containsKey(strings[5]) && ((String)sixthSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getSixthName() {
        if (sixthSection == null) return null;
        else return (String)sixthSection.get(strings[27]);
    }
    
    /**
     * Returns the sixth section's list, or null if the section was never created.
     */
    public static ArrayList<ConfigMap> getSixthEntries() {
        if (sixthSection == null) return null;
        return (ArrayList<ConfigMap>)sixthSection.get(strings[83]);
    }
    
    /* end of sixth section */
    
    /* seventh section */
    
    
    
    public static String[] getSeventhChars() {
        if (seventhSection == null) return null;
        return (String[])seventhSection.get(strings[50]);
    }
    
    public static int getSeventhSize() {
        if (seventhSection == null) {
            return defaultSize;
        } else {
            // The seventh section's size lookup matches the earlier sections.
            if (seventhSection.containsKey(strings[20])) return Integer.parseInt((String)seventhSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    /**
     * Returns true when the section is missing. Otherwise the result depends on the flag check
     * below.
     */
    public static boolean isSeventhEnabled() {
        if (seventhSection == null) {
            return true;
        } else {
            if (seventhSection.containsKey(strings[41]) && ((String)seventhSection.get(strings[5])).equalsIgnoreCase(strings[37])) return false;
            else return true;
        }
    }
    
    public static String getSeventhName() {
        if (seventhSection == null) return null;
        else return (String)seventhSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getSeventhEntries() {
        if (seventhSection == null) return null;
        return (ArrayList<ConfigMap>)seventhSection.get(strings[83]);
    }
    
    /* end of seventh section */
    
    /* eighth section */
    
    
    
    public static String[] getEighthChars() {
        if (eighthSection == null) return null;
        return (String[])eighthSection.get(strings[50]);
    }
    
    public static int getEighthSize() {
        if (eighthSection == null) {
            return defaultSize;
        } else {
            // The eighth section's size lookup matches the earlier sections.
            if (eighthSection.containsKey(strings[20])) return Integer.parseInt((String)eighthSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isEighthEnabled() {
        if (eighthSection == null) {
            return true;
        } else {
            if (eighthSection.containsKey(strings[5]) && ((String)eighthSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getEighthName() {
        if (eighthSection == null) return null;
        else return (String)eighthSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getEighthEntries() {
        if (eighthSection == null) return null;
        return (ArrayList<ConfigMap>)eighthSection.get(strings[83]);
    }
    
    /**
     * As in the fifth section, loadSettings stores no nested map here.
     */
    public static ConfigMap getEighthConfig() {
        if (eighthSection == null) return null;
        return (ConfigMap)eighthSection.get(strings[64]);
    }
    
    /* end of eighth section */
    
    /* ninth section */
    
    
    
    public static String[] getNinthChars() {
        if (ninthSection == null) return null;
        return (String[])ninthSection.get(strings[50]);
    }
    
    /**
     * The ninth section returns defaultSize when it is null. Otherwise it uses the key test below.
     */
    public static int getNinthSize() {
        if (ninthSection == null) {
            return defaultSize;
        } else {
            if (ninthSection.containsKey(strings[55])) return Integer.parseInt((String)ninthSection.get(strings[20]));
            else return defaultSize;
        }
    }
    
    public static boolean isNinthEnabled() {
        if (ninthSection == null) {
            return true;
        } else {
            // The same disabling rule as the first section: only a case-insensitive match of the
            // flag turns the section off.
            if (ninthSection.containsKey(strings[5]) && ((String)ninthSection.get(strings[5])).equalsIgnoreCase(strings[33])) return false;
            else return true;
        }
    }
    
    public static String getNinthName() {
        if (ninthSection == null) return null;
        else return (String)ninthSection.get(strings[32]);
    }
    
    public static ArrayList<ConfigMap> getNinthEntries() {
        if (ninthSection == null) return null;
        return (ArrayList<ConfigMap>)ninthSection.get(strings[83]);
    }
    
    /**
     * Last config getter. It gives null until the ninth section exists, then whatever is stored
     * under the key.
     */
    public static ConfigMap getNinthConfig() {
        if (ninthSection == null) return null;
        return (ConfigMap)ninthSection.get(strings[64]);
    }
    
    /* end of ninth section */
    
}
