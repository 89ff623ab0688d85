/*
 * Stores, reads and formats file-entry records in one database table through DbQueries, taking
 * every column name and SQL fragment from a static string table that is built once when the class
 * loads. createTable and createIndex set up the table. insert and update turn a FileEntry into a
 * ConfigMap before writing it. delete removes rows by id and clears the Item3's current entry if
 * it is among them. loadEntries reads rows matching one int value and wraps each as a FileEntry.
 * formatValue renders one FileEntry field as text, and updateValues writes the same column values
 * to many rows by id.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Every member is static, so the class keeps no per-instance state; the two arrays below are
 * written only in the static block.
 */
public class RecordDao2 {

    /**
     * Holds 53 slots and is read by fixed index throughout the class.
     */
    private static final String[] strings;

    /**
     * The same array goes to every DbQueries call here, so its order is the row layout that
     * readRow, insert, select and export all use.
     */
    private static String[] columnNames;

    static {
        // Decodes the string table: length-prefixed chunks, each XOR-ed with a per-part key and a 7-value mask
        String[] decoded = new String[53];
        // Slots that no chunk fills stay as "" instead of null, so indexing into the table never
        // yields null.
        java.util.Arrays.fill(decoded, "");
        // Index of the next slot to fill; it grows by one for each decoded chunk.
        int count = 0;
        String data = "";
        int length = data.length();
        int chunkLength = 6;
        // pos starts at -1 because each pass first increments it to step over a length character;
        // the first chunk has no length character, so it begins at 0.
        int pos = -1;
        int key = 47;
        boolean secondPart = false;
        while (length > 0) {
            pos++;
            // Takes chunkLength characters from pos: with pos 0 and length 6 that is data[0..6).
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats every 7 characters, so character 7 uses the same mask as
                // character 0.
                switch (j % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so applying the same step again gives
                // back the input.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves pos onto the character after the chunk. For a 6-char chunk at 0 this gives 6,
            // which is read as the next length, and the next pass's pos++ gives 7, where that
            // chunk starts.
            pos += chunkLength;
            if (pos < length) {
                // The next chunk's length is the numeric value of this character, not a digit.
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                data = "";
                length = data.length();
                chunkLength = 5;
                pos = -1;
                key = 93;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        // Built only after strings is assigned, since every element comes from it.
        columnNames = new String[] { RecordDao2.strings[20], RecordDao2.strings[49], RecordDao2.strings[9], 
                                    RecordDao2.strings[45], RecordDao2.strings[31], RecordDao2.strings[45], 
                                    RecordDao2.strings[25], RecordDao2.strings[11], RecordDao2.strings[26], 
                                    RecordDao2.strings[30], RecordDao2.strings[4], RecordDao2.strings[23], RecordDao2.strings[14], 
                                    RecordDao2.strings[24], RecordDao2.strings[2], RecordDao2.strings[7], 
                                    RecordDao2.strings[29], RecordDao2.strings[38], RecordDao2.strings[52], 
                                    RecordDao2.strings[41], RecordDao2.strings[15], RecordDao2.strings[42], 
                                    RecordDao2.strings[8], RecordDao2.strings[19], RecordDao2.strings[17], 
                                    RecordDao2.strings[38] };
    }
    
    /**
     * Creates the table with the id column (the name formatValue maps to getId), then adds eight
     * more columns one at a time. formatValue maps these to parent id, label, note, size, created
     * date, category, modified date and level. Only the last addColumn result is returned; the
     * others are discarded.
     */
    public static boolean createTable(final DbSession databaseSession, final String tableName) {
        DbQueries.createTable(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, new String[] { RecordDao2.strings[18] });
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[4]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[12]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[44]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[35]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[46]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[36]);
        DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[32]);
        return DbQueries.addColumn(databaseSession, tableName, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[16]);
    }
    
    /**
     * Indexes the id column.
     */
    public static void createIndex(final DbSession databaseSession, final String s) {
        DbQueries.createIndex(databaseSession, s, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[18]);
    }
    
    public static boolean insert(final DbSession databaseSession, final String s, final ConfigMap area) {
        return DbQueries.insert(databaseSession, s, RecordDao2.strings[6], RecordDao2.columnNames, area);
    }
    
    /**
     * A null entry returns false without touching the database.
     */
    public static boolean insert(final DbSession databaseSession, final String s, final FileEntry area) {
        if (area == null) {
            return false;
        }
        return DbQueries.insert(databaseSession, s, RecordDao2.strings[6], RecordDao2.columnNames, area.toConfigMap());
    }
    
    public static int delete(final DbSession databaseSession, final String s, final int i, final Item3 area) {
        // Wraps the single id in a list so both overloads share one code path.
        return delete(databaseSession, s, Lists.asList(new Integer[] { Integer.valueOf(i) }), area);
    }
    
    /**
     * Builds one statement from a prefix and the ids in list order and runs it with executeUpdate.
     * If any id equals the Item3's current entry id, that entry is set to null; this runs once per
     * matching id. With no current entry, n3 stays -1. An empty list runs the prefix alone.
     */
    public static int delete(final DbSession databaseSession, final String s, final List<Integer> area, final Item3 area2) {
        int n3 = -1;
        if (area2.getEntry(false) != null) {
            // The long id is cast to int before it is compared with the Integer ids.
            n3 = (int)area2.getEntry(false).getId();
        }
        String s2 = RecordDao2.strings[33];
        boolean first = true;
        final Iterator<Integer> iterator = area.iterator();
        while (iterator.hasNext()) {
            final Integer n5 = iterator.next();
            if (first) {
                first = false;
                s2 = new StringBuilder(String.valueOf(s2)).append(String.valueOf(n5)).toString();
            }
            else {
                s2 = new StringBuilder(String.valueOf(s2)).append("").append(String.valueOf(n5)).toString();
            }
            if (n5.intValue() == n3) {
                area2.setEntry(null, true);
            }
        }
        s2 = new StringBuilder(String.valueOf(s2)).append("").toString();
        int executeUpdate = 0;
        try {
            executeUpdate = databaseSession.getStatement(s, RecordDao2.strings[34]).executeUpdate(s2);
        }
        catch (Exception ex2) {
            Log.logger.fatal(new StringBuilder(RecordDao2.strings[22]).append(ex2.getMessage()).append(RecordDao2.strings[10]).append(s2).toString());
        }
        // Reports the size of the id list, not the number of rows executeUpdate changed.
        Log.logger.debug(RecordDao2.strings[28] + area.size() + RecordDao2.strings[1]);
        return executeUpdate;
    }
    
    public static boolean update(final DbSession databaseSession, final String s, final ConfigMap area) {
        // Matches the row to change by the id column.
        return DbQueries.update(databaseSession, s, RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[18], area);
    }
    
    public static boolean update(final DbSession dbSession, final String s, final FileEntry entry) {
        if (entry == null) {
            return false;
        }
        assert entry.getId() != 1L;
        if (entry.getId() == 1L) {}
        if (entry.getId() == 1L) {
            assert Boolean.TRUE;
        }
        // Converts the entry to a ConfigMap and updates the row with that entry's id.
        return update(dbSession, s, entry.toConfigMap());
    }
    
    public static ResultSet query(final DbSession databaseSession, final String s, final int n, final boolean b) {
        // Selects rows whose type-code column (formatValue fills it from the suffix type) equals n
        // as an INT. b is passed through unchanged.
        return DbQueries.select(databaseSession, s, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, RecordDao2.strings[40], Integer.valueOf(n), ColumnType.INT, b, RecordDao2.strings[18]);
    }
    
    /**
     * Returns null if the query gives no ResultSet. Otherwise it returns a list of maps, each
     * holding the FileEntry and an Integer taken from the row. An exception while reading stops
     * the loop and logs it, so the list may hold only the rows read before the failure.
     */
    public static List<ConfigMap> loadEntries(final DbSession databaseSession, final String str, final int n) {
        List<ConfigMap> list = null;
        AppContext.prepare();
        ResultSet set = query(databaseSession, str, n, true);
        if (set != null) {
            list = new ArrayList<>();
            try {
                while (set.next()) {
                    final ConfigMap parent = readRecord(set);
                    final FileEntry entryFile = FileEntry.fromConfigMap(parent);
                    if (entryFile.isFlagged()) {
                        final FileEntry flaggedEntry = entryFile;
                    }
                    final ConfigMap configMap2 = new ConfigMap();
                    configMap2.put(RecordDao2.strings[51], entryFile);
                    // That row value must be a non-null Integer; a null or a different type
                    // throws, and the outer catch ends the read.
                    configMap2.put(RecordDao2.strings[37], Integer.valueOf(((Integer) parent.get(RecordDao2.strings[39])).intValue()));
                    list.add(configMap2);
                }
            }
            catch (Exception ex) {
                Log.logger.fatal(RecordDao2.strings[50] + ex.getMessage());
            }
            // Closing is in its own try, so the ResultSet is closed even after a read failure, and
            // the list is still returned if closing fails.
            try {
                if (set != null) {
                    set.close();
                    set = null;
                }
            }
            catch (Exception ex2) {
                Log.logger.fatal(RecordDao2.strings[43] + ex2.getMessage());
            }
        }
        return list;
    }
    
    /**
     * Maps one row into a ConfigMap keyed by columnNames.
     */
    public static ConfigMap readRecord(final ResultSet set) {
        return DbQueries.readRow(set, RecordDao2.columnNames);
    }
    
    /**
     * Checks the name against each column in turn, and the first match wins. It returns null if no
     * suffix is found for the entry (logged as an error) or if no name matches. Null note, name
     * and label become "". The colour is "R G B", so (255, 0, 128) gives "255 0 128". The parent
     * id is 0 with no parent, and the flag is "1" or "0".
     */
    public static String formatValue(final FileEntry entry, final String s) {
        String result = null;
        final FileSuffix suffix = AppContext2.find(entry);
        if (suffix == null) {
            Log.logger.error(RecordDao2.strings[0] + entry.getName() + RecordDao2.strings[48]);
            return null;
        }
        if (s.equals(RecordDao2.strings[46])) {
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.f; the created date must be
            // non-null here.
            result = new Timestamp(entry.getCreatedDate().getTime()).toString();
        }
        else if (s.equals(RecordDao2.strings[35])) {
            result = String.valueOf(entry.getSize());
        }
        else if (s.equals(RecordDao2.strings[44])) {
            result = entry.getNote();
            if (result == null) {
                result = "";
            }
        }
        else if (s.equals(RecordDao2.strings[18])) {
            result = String.valueOf(entry.getId());
        }
        else if (s.equals(RecordDao2.strings[40])) {
            result = String.valueOf(suffix.getType().getCode());
        }
        else if (s.equals(RecordDao2.strings[5])) {
            result = entry.getName();
            if (result == null) {
                result = "";
            }
        }
        else if (s.equals(RecordDao2.strings[21])) {
            result = new StringBuilder(String.valueOf(entry.getColor().getRed())).append(" ").append(entry.getColor().getGreen()).append(" ").append(entry.getColor().getBlue()).toString();
        }
        else if (s.equals(RecordDao2.strings[12])) {
            result = entry.getLabel();
            if (result == null) {
                result = "";
            }
        }
        else if (s.equals(RecordDao2.strings[36])) {
            result = entry.getCategory().getName();
        }
        else if (s.equals(RecordDao2.strings[4])) {
            result = String.valueOf(entry.getParent() != null ? entry.getParent().getId() : 0L);
        }
        else if (s.equals(RecordDao2.strings[32])) {
            Timestamp ts;
            // Falls back to the created date when no modified date is set.
            if (entry.getModifiedDate() == null) {
                ts = new Timestamp(entry.getCreatedDate().getTime());
            }
            else {
                ts = new Timestamp(entry.getModifiedDate().getTime());
            }
            result = ts.toString();
        }
        else if (s.equals(RecordDao2.strings[16])) {
            result = String.valueOf(entry.getLevel());
        }
        else if (s.equals(RecordDao2.strings[13])) {
            result = String.valueOf(entry.isFlagged() ? 1 : 0);
        }
        return result;
    }
    
    /**
     * Null or empty lists return false. Otherwise it builds parallel arrays of column names and
     * values in the ConfigMap's iteration order, plus one array of entry ids, and writes those
     * values to every listed row in one DbQueries call.
     */
    public static boolean updateValues(final DbSession databaseSession, final String s, final List<FileEntry> list, final ConfigMap configMap) {
        if (list == null || list.size() == 0) {
            return false;
        }
        final String[] array = new String[configMap.size()];
        final String[] array2 = new String[configMap.size()];
        int index = 0;
        final Iterator iterator = configMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final String s2 = (String) entry.getKey();
            // String.valueOf turns a null value into the text "null".
            final String value = String.valueOf(entry.getValue());
            array[index] = s2;
            array2[index] = value;
            index++;
        }
        final String[] array3 = new String[list.size()];
        int index2 = 0;
        final Iterator<FileEntry> iterator2 = list.iterator();
        while (iterator2.hasNext()) {
            array3[index2] = String.valueOf(iterator2.next().getId());
            ++index2;
        }
        return DbQueries.updateColumns(databaseSession, s, RecordDao2.strings[27], RecordDao2.strings[6], RecordDao2.columnNames, array, array2, RecordDao2.strings[18], array3);
    }
    
    /**
     * entry must be non-null, because the list overload calls getId on each element.
     */
    public static boolean updateValues(final DbSession databaseSession, final String s, final FileEntry entry, final ConfigMap configMap) {
        final ArrayList<FileEntry> c2 = new ArrayList<FileEntry>();
        c2.add(entry);
        return updateValues(databaseSession, s, c2, configMap);
    }
    
    public static boolean exportToWorkbook(final DbSession databaseSession, final String s, final XSSFWorkbook xssfWorkbook) {
        // Passes its own table fragments (indices 3 and 47) rather than the pair the other calls
        // use, together with the same columnNames.
        return DbQueries.exportTable(databaseSession, s, RecordDao2.strings[3], RecordDao2.strings[47], RecordDao2.columnNames, xssfWorkbook);
    }
}
