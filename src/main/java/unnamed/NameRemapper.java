/*
 * Translates type descriptors, method names and field names into alternate names by hashing a text
 * key built from them and looking the hash up in a dictionary. Each public mapper builds a key
 * from the owner's slash-separated name and separator-joined parts, then calls lookupMapping.
 * Method and field lookups fall back to each supertype, in the order getHierarchy collects them.
 * lookupMapping hashes the key with the shared static digest, reads a stored string from
 * hashToName, XORs it with a salted digest of the key and caches the result. Every public method
 * returns its input unchanged when digest is null, when no entry matches or when anything throws.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameRemapper {
  private static final boolean enabled;
  static {
    enabled = false;
  }

  /**
   * Class name (dotted form from Class.getName) to the list of supertype internal names built by
   * collectSupertypes; entries are never removed.
   */
  private static ConcurrentHashMap hierarchyCache;
  /**
   * Full lookup key to its transformed mapped name, or to the "" literal when the key's hash had
   * no dictionary entry, so each key is hashed at most once.
   */
  private static ConcurrentHashMap resultCache;
  /**
   * Class to the name used for it inside method keys; classes without an entry fall back to their
   * slash-separated name in mapClassName.
   */
  private static ConcurrentHashMap classNames;
  /**
   * Shared hasher for every lookup and transform; while it is null, mapDescriptor, mapMethodName
   * and mapFieldName all return their input unchanged.
   */
  private static MessageDigest digest;
  /**
   * Signed digest value of a lookup key to the stored string that xorWithDigest turns into the
   * mapped name; loadPackedEntries fills it with base-36 keys.
   */
  private static ConcurrentHashMap hashToName;
  private static String charsetName;
  /**
   * Joined between key parts: after a type name, before a field name, and before and after a
   * method name and each parameter name.
   */
  private static String separator;
  /**
   * Appended to a key before hashing in xorWithDigest, so the XOR pad differs from the digest used
   * as the dictionary key.
   */
  private static String salt;

  private static int counter;
  /**
   * Adds the pairs packed in two string-table entries to dict; the entries are fetched through
   * decryptString and parsed by loadPackedEntries.
   */
  private static void fillDictionary(ConcurrentHashMap dict) {
    loadPackedEntries(dict, decryptString(-14441, -31701));
    loadPackedEntries(dict, decryptString(-14442, 32228));
  }

  // Further dictionary fillers; their bodies are empty.
  private static void fillSecondChunk(ConcurrentHashMap dict) {}

  private static void fillThirdChunk(ConcurrentHashMap dict) {}

  private static void fillFourthChunk(ConcurrentHashMap dict) {}

  private static void fillFifthChunk(ConcurrentHashMap dict) {}

  private static void fillSixthChunk(ConcurrentHashMap dict) {}

  private static void fillSeventhChunk(ConcurrentHashMap dict) {}

  private static void fillEighthChunk(ConcurrentHashMap dict) {}

  private static void fillNinthChunk(ConcurrentHashMap dict) {}

  private static void fillTenthChunk(ConcurrentHashMap dict) {}

  private static void fillEleventhChunk(ConcurrentHashMap dict) {}

  private static void loadPackedEntries(ConcurrentHashMap dict, String data) {
    int pos = 0;
    int total = data.length();
    while (true) {
      // The length is the raw char value, so a single name can be up to 65535 chars long.
      int len = data.charAt(pos++);
      String key = data.substring(pos, pos + len);
      pos += key.length();
      len = data.charAt(pos++);
      String val = data.substring(pos, pos + len);
      pos += val.length();

      // A leading '-' parses to a negative value, which can match the signed BigInteger that
      // lookupMapping builds from digest bytes.
      BigInteger hash = new BigInteger(val, 36);
      dict.put(hash, key);

      // The check comes after each pair, so at least one pair is always read; empty data throws at
      // the first charAt.
      if (pos >= total) break;
    }
  }

  /**
   * Remaps a type name or descriptor, keeping its array prefix and object wrapper.
   */
  public static String mapDescriptor(String descriptor) {
    if (digest == null) {
      return descriptor;
    }

    try {
      // lastIndexOf returns -1 when there is no '[', so arrayDepth counts the leading brackets:
      // "[[I" gives 2 and "Foo" gives 0.
      int arrayDepth = descriptor.lastIndexOf("[") + 1;
      String typeName = descriptor.substring(arrayDepth);
      boolean isArrayType = arrayDepth > 0;
      // An array of a primitive, such as "[I", leaves a one-char type name that has no mapping, so
      // it is returned as is. A bare "I" is not an array and still goes to lookup.
      boolean isMinimalDescriptor = isArrayType && typeName.length() == 1;

      if (isMinimalDescriptor) {
        return descriptor;
      }

      boolean hasWrapper = false;
      // Strips the L...; wrapper so that only the type name is hashed; an empty type name throws
      // here and is caught below, returning the input.
      if (typeName.charAt(0) == 'L' && typeName.charAt(typeName.length() - 1) == ';') {
        hasWrapper = true;
        typeName = typeName.substring(1, typeName.length() - 1);
      }

      // Accepts dotted names too; they are keyed in slash form and turned back to dots after
      // mapping, so "[Ljava.lang.String;" yields the key "java/lang/String" plus separator.
      boolean usesPackages = typeName.indexOf('.') > -1;
      if (usesPackages) {
        typeName = typeName.replace('.', '/');
      }

      // Type keys end with the separator, while field keys start with it after the owner, so a
      // type and a member do not share a key.
      String mappedType = lookupMapping(typeName + separator);
      if (mappedType == null) {
        return descriptor; // Return original on lookup failure
      }

      if (usesPackages) {
        mappedType = mappedType.replace('/', '.');
      }

      // Rebuilds the original shape: "[[Lx;" maps to "[[L" + mapped + ";" with the same bracket
      // count and wrapper.
      StringBuilder result = new StringBuilder();
      for (int i = 0; i < arrayDepth; i++) {
        result.append('[');
      }
      if (hasWrapper) {
        result.append('L');
      }
      result.append(mappedType);
      if (hasWrapper) {
        result.append(';');
      }

      return result.toString();

    } catch (Throwable e) {
      return descriptor;
    }
  }

  /**
   * Remaps a method name, searching the owner's supertypes when the owner has no entry.
   * Any failure returns the original name.
   */
  public static String mapMethodName(String methodName, Class ownerClass, Class[] parameters) {
    if (digest == null || ownerClass == null) {
      return methodName;
    }

    try {
      // Owner names use slashes to match the form of dictionary keys; an array owner keeps its
      // "[L...;" getName form.
      String ownerName = ownerClass.getName().replace('.', '/');

      StringBuilder identifier = new StringBuilder();
      identifier.append(separator);
      identifier.append(methodName);
      identifier.append(separator);

      // Each parameter type is appended through mapClassName and followed by the separator. With
      // separator s, method add and one Object parameter on java.util.List, the key is
      // "java/util/List" + s + "add" + s + "java/lang/Object" + s. A method with no parameters
      // gets s + name + s.
      if (parameters != null && parameters.length > 0) {
        for (int i = 0; i < parameters.length; i++) {
          identifier.append(mapClassName(parameters[i]));
          identifier.append(separator);
        }
      }

      String methodKey = identifier.toString();

      // Direct lookup
      String result = lookupMapping(ownerName + methodKey);
      if (result != null) {
        return result;
      }

      // Hierarchy lookup with fallback
      result = findInHierarchy(ownerClass, methodKey);
      if (result == null) {
        return methodName; // Return original instead of null
      }

      return result;

    } catch (Throwable e) {
      return methodName;
    }
  }

  /**
   * Remaps a field name, searching the owner's supertypes when the owner has no entry.
   * Any failure returns the original name.
   */
  public static String mapFieldName(Class ownerClass, String fieldName) {
    if (digest == null || ownerClass == null) {
      return fieldName;
    }

    try {
      String ownerName = ownerClass.getName().replace('.', '/');

      // A field key has no trailing separator, unlike a method key, so a field and a no-argument
      // method of the same name hash differently.
      StringBuilder identifier = new StringBuilder();
      identifier.append(separator);
      identifier.append(fieldName);

      String fieldKey = identifier.toString();

      // Direct lookup
      String result = lookupMapping(ownerName + fieldKey);
      if (result != null) {
        return result;
      }

      // Hierarchy lookup with fallback
      result = findInHierarchy(ownerClass, fieldKey);
      if (result == null) {
        return fieldName; // Return original instead of null
      }

      return result;

    } catch (Throwable e) {
      return fieldName;
    }
  }

  /**
   * Looks up the mapped name for an identifier by the hash of its bytes.
   * Results are cached; a miss is cached as "" and returned as null.
   */
  private static String lookupMapping(String identifier) {
    // Check cache (may contain "" sentinel for negative lookups)
    String cachedResult = (String) resultCache.get(identifier);

    // A cached "" skips this block, so a key known to have no entry is not hashed again.
    if (cachedResult == null && cachedResult != "") {
      // Cache miss - need to compute
      digest.reset();

      try {
        // If charsetName is unsupported, the exception is swallowed and the digest is taken over
        // no bytes at all.
        digest.update(identifier.getBytes(charsetName));
      } catch (UnsupportedEncodingException e) {
      }

      byte[] hashBytes = digest.digest();
      // The signed constructor is used, so a digest whose first byte has its top bit set becomes a
      // negative key.
      BigInteger hashKey = new BigInteger(hashBytes);

      String mappedValue = (String) hashToName.get(hashKey);

      if (mappedValue != null) {
        // Transform the mapping result
        String transformed = xorWithDigest(identifier, mappedValue);
        resultCache.put(identifier, transformed);
        cachedResult = transformed;
      } else {
        // Store negative result as "" sentinel
        resultCache.put(identifier, "");
        cachedResult = "";
      }
    }

    // Negative cache hits yield null
    if (cachedResult == "") {
      return null;
    }

    return cachedResult;
  }

  /**
   * Applies salt-based XOR transformation to mapping result.
   */
  private static String xorWithDigest(String source, String target) {
    // lookupMapping used the same digest just before this call, so it must be reset before the
    // salted bytes are fed in.
    digest.reset();
    byte[] sourceHash = null;

    try {
      sourceHash = (source + salt).getBytes(charsetName);
    } catch (UnsupportedEncodingException e) {
    }

    digest.update(sourceHash);
    byte[] hashBytes = digest.digest();

    char[] targetChars = target.toCharArray();
    StringBuilder result = new StringBuilder(targetChars.length);

    for (int i = 0; i < targetChars.length; i++) {
      char currentChar = targetChars[i];
      // Both branches pick hashBytes[i % length], so the pad repeats every digest-length chars;
      // with a 20-byte digest, char 25 uses byte 5.
      byte keyByte = i < hashBytes.length - 1 ? hashBytes[i] : hashBytes[i % hashBytes.length];
      // Casting a negative byte to char sign-extends it, so byte -1 becomes 0xFFFF and also flips
      // the high bits of the char: 'a' (0x61) becomes 0xFF9E.
      result.append((char) (currentChar ^ (char) keyByte));
    }

    return result.toString();
  }

  /**
   * Searches class hierarchy for a matching identifier.
   */
  private static String findInHierarchy(Class ownerClass, String identifier) {
    ArrayList<String> hierarchy = getHierarchy(ownerClass);
    int size = hierarchy.size();

    // Returns the first hit in list order, so a superclass entry hides an entry for the same key
    // on an interface collected later.
    for (int i = 0; i < size; i++) {
      String ancestor = hierarchy.get(i);
      String result = lookupMapping(ancestor + identifier);
      if (result != null) {
        return result;
      }
    }

    return null; // No match found
  }

  /**
   * Maps a class to its registered name, or its internal name if none is registered.
   */
  private static String mapClassName(Class clazz) {
    // Only parameter names in method keys pass through here, so a registered name changes which
    // key a method hashes to.
    if (classNames.containsKey(clazz)) {
      return (String) classNames.get(clazz);
    }
    return clazz.getName().replace('.', '/');
  }

  /**
   * Retrieves complete inheritance chain for class.
   */
  private static ArrayList<String> getHierarchy(Class clazz) {
    // The list holds only supertypes; the class itself is looked up directly by the callers before
    // findInHierarchy.
    String className = clazz.getName();
    ArrayList<String> cached = (ArrayList<String>) hierarchyCache.get(className);

    if (cached != null) {
      return cached;
    }

    ArrayList<String> hierarchy = new ArrayList<String>();
    // visited is keyed by Class, so an interface reached through several paths appears once, at
    // its first position.
    ConcurrentHashMap visited = new ConcurrentHashMap();
    collectSupertypes(clazz, hierarchy, visited);
    hierarchyCache.put(className, hierarchy);

    return hierarchy;
  }

  /**
   * Recursively collects superclass and interface hierarchy.
   */
  private static void collectSupertypes(Class clazz, ArrayList<String> hierarchy, ConcurrentHashMap visited) {
    // Process superclass
    Class superClass = clazz.getSuperclass();
    // Walks the whole superclass chain depth first before the interfaces. For C extends B
    // implements I, the list is B, java/lang/Object, B's interfaces, then I. Interfaces have no
    // superclass, so only their superinterfaces are added.
    if (superClass != null && !visited.containsKey(superClass)) {
      String superName = toInternalName(superClass);
      hierarchy.add(superName);
      visited.put(superClass, superClass);
      collectSupertypes(superClass, hierarchy, visited);
    }

    // Process interfaces
    Class[] interfaces = clazz.getInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      Class iface = interfaces[i];
      if (!visited.containsKey(iface)) {
        String ifaceName = toInternalName(iface);
        hierarchy.add(ifaceName);
        visited.put(iface, iface);
        collectSupertypes(iface, hierarchy, visited);
      }
    }
  }

  /**
   * Converts a class to its internal (slash-separated) name.
   */
  private static String toInternalName(Class clazz) {
    return clazz.getName().replace('.', '/');
  }

  /**
   * Source text for decryptString, indexed by the slot it computes; each slot is decoded into
   * decodedStrings at most once.
   */
  private static String[] encodedStrings;

  private static String[] decodedStrings;

  // Decodes an entry of the encoded string table once and caches it.
  private static String decryptString(int indexCode, int keyCode) {
    // The low 16 bits of indexCode XOR this mask select the slot, so a call site passes a coded
    // index rather than the slot number itself.
    int idx = (indexCode ^ 0xffffc797) & 0xFFFF;

    if (decodedStrings[idx] == null) {
      char[] data = encodedStrings[idx].toCharArray();

      int shift;
      // The low byte of the first encoded char picks a shift from a fixed table; for example, a
      // low byte of 5 gives shift 1, and 255 falls to the default of 49.
      switch (data[0] & 255) {
        case 0:   shift = 135; break;
        case 1:   shift = 101; break;
        case 2:   shift = 85; break;
        case 3:   shift = 152; break;
        case 4:   shift = 157; break;
        case 5:   shift = 1; break;
        case 6:   shift = 198; break;
        case 7:   shift = 25; break;
        case 8:   shift = 189; break;
        case 9:   shift = 15; break;
        case 10:  shift = 139; break;
        case 11:  shift = 40; break;
        case 12:  shift = 150; break;
        case 13:  shift = 253; break;
        case 14:  shift = 110; break;
        case 15:  shift = 82; break;
        case 16:  shift = 172; break;
        case 17:  shift = 151; break;
        case 18:  shift = 122; break;
        case 19:  shift = 234; break;
        case 20:  shift = 128; break;
        case 21:  shift = 107; break;
        case 22:  shift = 169; break;
        case 23:  shift = 14; break;
        case 24:  shift = 7; break;
        case 25:  shift = 121; break;
        case 26:  shift = 226; break;
        case 27:  shift = 104; break;
        case 28:  shift = 192; break;
        case 29:  shift = 224; break;
        case 30:  shift = 233; break;
        case 31:  shift = 201; break;
        case 32:  shift = 112; break;
        case 33:  shift = 251; break;
        case 34:  shift = 194; break;
        case 35:  shift = 205; break;
        case 36:  shift = 229; break;
        case 37:  shift = 6; break;
        case 38:  shift = 176; break;
        case 39:  shift = 90; break;
        case 40:  shift = 46; break;
        case 41:  shift = 77; break;
        case 42:  shift = 185; break;
        case 43:  shift = 123; break;
        case 44:  shift = 220; break;
        case 45:  shift = 97; break;
        case 46:  shift = 243; break;
        case 47:  shift = 207; break;
        case 48:  shift = 47; break;
        case 49:  shift = 248; break;
        case 50:  shift = 93; break;
        case 51:  shift = 74; break;
        case 52:  shift = 92; break;
        case 53:  shift = 43; break;
        case 54:  shift = 175; break;
        case 55:  shift = 149; break;
        case 56:  shift = 41; break;
        case 57:  shift = 195; break;
        case 58:  shift = 228; break;
        case 59:  shift = 238; break;
        case 60:  shift = 94; break;
        case 61:  shift = 42; break;
        case 62:  shift = 59; break;
        case 63:  shift = 33; break;
        case 64:  shift = 24; break;
        case 65:  shift = 164; break;
        case 66:  shift = 63; break;
        case 67:  shift = 182; break;
        case 68:  shift = 170; break;
        case 69:  shift = 160; break;
        case 70:  shift = 154; break;
        case 71:  shift = 79; break;
        case 72:  shift = 89; break;
        case 73:  shift = 34; break;
        case 74:  shift = 32; break;
        case 75:  shift = 105; break;
        case 76:  shift = 186; break;
        case 77:  shift = 199; break;
        case 78:  shift = 66; break;
        case 79:  shift = 255; break;
        case 80:  shift = 162; break;
        case 81:  shift = 81; break;
        case 82:  shift = 31; break;
        case 83:  shift = 3; break;
        case 84:  shift = 145; break;
        case 85:  shift = 23; break;
        case 86:  shift = 153; break;
        case 87:  shift = 232; break;
        case 88:  shift = 117; break;
        case 89:  shift = 19; break;
        case 90:  shift = 56; break;
        case 91:  shift = 245; break;
        case 92:  shift = 86; break;
        case 93:  shift = 211; break;
        case 94:  shift = 30; break;
        case 95:  shift = 116; break;
        case 96:  shift = 111; break;
        case 97:  shift = 55; break;
        case 98:  shift = 177; break;
        case 99:  shift = 200; break;
        case 100: shift = 187; break;
        case 101: shift = 183; break;
        case 102: shift = 118; break;
        case 103: shift = 217; break;
        case 104: shift = 22; break;
        case 105: shift = 180; break;
        case 106: shift = 38; break;
        case 107: shift = 203; break;
        case 108: shift = 53; break;
        case 109: shift = 140; break;
        case 110: shift = 131; break;
        case 111: shift = 240; break;
        case 112: shift = 115; break;
        case 113: shift = 109; break;
        case 114: shift = 141; break;
        case 115: shift = 103; break;
        case 116: shift = 68; break;
        case 117: shift = 70; break;
        case 118: shift = 99; break;
        case 119: shift = 57; break;
        case 120: shift = 35; break;
        case 121: shift = 64; break;
        case 122: shift = 196; break;
        case 123: shift = 2; break;
        case 124: shift = 17; break;
        case 125: shift = 78; break;
        case 126: shift = 58; break;
        case 127: shift = 148; break;
        case 128: shift = 138; break;
        case 129: shift = 168; break;
        case 130: shift = 127; break;
        case 131: shift = 147; break;
        case 132: shift = 39; break;
        case 133: shift = 88; break;
        case 134: shift = 18; break;
        case 135: shift = 61; break;
        case 136: shift = 76; break;
        case 137: shift = 26; break;
        case 138: shift = 208; break;
        case 139: shift = 83; break;
        case 140: shift = 98; break;
        case 141: shift = 133; break;
        case 142: shift = 241; break;
        case 143: shift = 178; break;
        case 144: shift = 16; break;
        case 145: shift = 236; break;
        case 146: shift = 237; break;
        case 147: shift = 179; break;
        case 148: shift = 72; break;
        case 149: shift = 250; break;
        case 150: shift = 45; break;
        case 151: shift = 48; break;
        case 152: shift = 221; break;
        case 153: shift = 125; break;
        case 154: shift = 102; break;
        case 155: shift = 124; break;
        case 156: shift = 156; break;
        case 157: shift = 230; break;
        case 158: shift = 12; break;
        case 159: shift = 87; break;
        case 160: shift = 9; break;
        case 161: shift = 171; break;
        case 162: shift = 137; break;
        case 163: shift = 252; break;
        case 164: shift = 214; break;
        case 165: shift = 219; break;
        case 166: shift = 166; break;
        case 167: shift = 54; break;
        case 168: shift = 144; break;
        case 169: shift = 108; break;
        case 170: shift = 62; break;
        case 171: shift = 37; break;
        case 172: shift = 215; break;
        case 173: shift = 222; break;
        case 174: shift = 212; break;
        case 175: shift = 174; break;
        case 176: shift = 242; break;
        case 177: shift = 184; break;
        case 178: shift = 44; break;
        case 179: shift = 173; break;
        case 180: shift = 100; break;
        case 181: shift = 146; break;
        case 182: shift = 119; break;
        case 183: shift = 181; break;
        case 184: shift = 5; break;
        case 185: shift = 216; break;
        case 186: shift = 167; break;
        case 187: shift = 96; break;
        case 188: shift = 193; break;
        case 189: shift = 249; break;
        case 190: shift = 10; break;
        case 191: shift = 52; break;
        case 192: shift = 0; break;
        case 193: shift = 28; break;
        case 194: shift = 4; break;
        case 195: shift = 71; break;
        case 196: shift = 36; break;
        case 197: shift = 8; break;
        case 198: shift = 132; break;
        case 199: shift = 91; break;
        case 200: shift = 159; break;
        case 201: shift = 213; break;
        case 202: shift = 202; break;
        case 203: shift = 204; break;
        case 204: shift = 106; break;
        case 205: shift = 29; break;
        case 206: shift = 244; break;
        case 207: shift = 155; break;
        case 208: shift = 158; break;
        case 209: shift = 188; break;
        case 210: shift = 50; break;
        case 211: shift = 114; break;
        case 212: shift = 51; break;
        case 213: shift = 163; break;
        case 214: shift = 210; break;
        case 215: shift = 13; break;
        case 216: shift = 73; break;
        case 217: shift = 246; break;
        case 218: shift = 161; break;
        case 219: shift = 84; break;
        case 220: shift = 254; break;
        case 221: shift = 223; break;
        case 222: shift = 69; break;
        case 223: shift = 20; break;
        case 224: shift = 247; break;
        case 225: shift = 143; break;
        case 226: shift = 95; break;
        case 227: shift = 130; break;
        case 228: shift = 11; break;
        case 229: shift = 75; break;
        case 230: shift = 225; break;
        case 231: shift = 231; break;
        case 232: shift = 65; break;
        case 233: shift = 142; break;
        case 234: shift = 218; break;
        case 235: shift = 239; break;
        case 236: shift = 120; break;
        case 237: shift = 197; break;
        case 238: shift = 191; break;
        case 239: shift = 134; break;
        case 240: shift = 67; break;
        case 241: shift = 60; break;
        case 242: shift = 165; break;
        case 243: shift = 209; break;
        case 244: shift = 136; break;
        case 245: shift = 27; break;
        case 246: shift = 113; break;
        case 247: shift = 227; break;
        case 248: shift = 190; break;
        case 249: shift = 80; break;
        case 250: shift = 235; break;
        case 251: shift = 129; break;
        case 252: shift = 21; break;
        case 253: shift = 206; break;
        case 254: shift = 126; break;
        default:  shift = 49; break;
      }

      // The high and low bytes of keyCode each have the shift subtracted, wrapping into 0..255.
      // For example, high byte 0x12 with shift 0x40 gives -46, and adding 256 makes it 210.
      int keyHigh = ((keyCode & 0xFFFF) >>> 8) - shift;
      int keyLow = (keyCode & 0xFF) - shift;
      if (keyHigh < 0) keyHigh += 256;
      if (keyLow < 0) keyLow += 256;

      // Even positions, including the first char, use the low key and odd positions use the high
      // key. After each char the key is rotated right 3 bits within 8 bits and XORed with the
      // decoded char, so each step depends on every earlier output.
      for (int p = 0; p < data.length; p++) {
        if (p % 2 == 0) {
          data[p] ^= keyLow;
          keyLow = (((keyLow >>> 3 | keyLow << 5) ^ data[p]) & 255);
        } else {
          data[p] ^= keyHigh;
          keyHigh = (((keyHigh >>> 3 | keyHigh << 5) ^ data[p]) & 255);
        }
      }
      // Interning makes repeated calls and equal decoded texts share one instance, and caching
      // means later calls skip decoding entirely.
      decodedStrings[idx] = new String(data).intern();
    }
    return decodedStrings[idx];
  }
}
