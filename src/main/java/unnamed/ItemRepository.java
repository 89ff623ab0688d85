/*
 * Maps item nodes (CompositeNode) to rows of one database table and back, and hands all SQL work
 * to DbQueries with a single shared column list. toValues and getFieldValue turn a node into
 * column values or single text fields. toFieldMap turns a node into an enum-keyed map, and
 * rowToValues reads a result row back into column values. The insert, update, delete and select
 * methods pass those values to DbQueries or run statements through DbSession. Several methods read
 * a flag from DbSession on entry and branch on it. The string table and column list are filled
 * once in the static initializer, and getFieldOrdinals builds its cache lazily on first use.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Every member is static and the class keeps no per-instance state, so the three shared arrays
 * below are all that calls have in common.
 */
public class ItemRepository {
    /**
     * Column list passed to every DbQueries call; it is assigned only in the static initializer
     * and never replaced afterward.
     */
    private static String[] columnNames;
    /**
     * Lazily built lookup from a FieldKey ordinal to the case number that toFieldMap switches on.
     * It is volatile so a thread that sees the reference also sees the array contents written
     * before it was published.
     */
    private static volatile int[] fieldOrdinals;
    /**
     * String table indexed from 0 to 101; every SQL text, column key, file suffix and log prefix
     * used by this class is taken from it by position.
     */
    private static final String[] strings;

    /**
     * Creates the table with two listed key columns, then adds five more columns one at a time.
     * Only the result of the last addColumn call is returned, so the return value does not reflect
     * the outcome of the earlier calls.
     */
    public static boolean createDefaults(DbSession rec, String tableName) {
        DbQueries.createTable(rec, tableName, strings[80], strings[33], columnNames, new String[]{strings[42], strings[66]});
        DbQueries.addColumn(rec, tableName, strings[80], strings[33], columnNames, strings[97]);
        DbQueries.addColumn(rec, tableName, strings[80], strings[33], columnNames, strings[77]);
        DbQueries.addColumn(rec, tableName, strings[80], strings[33], columnNames, strings[14]);
        DbQueries.addColumn(rec, tableName, strings[80], strings[33], columnNames, strings[23]);
        return DbQueries.addColumn(rec, tableName, strings[80], strings[33], columnNames, strings[60]);
    }

    /**
     * Calls createTable with only the id key column and, unlike createDefaults, adds no extra
     * columns afterwards.
     */
    public static void clearRecords(DbSession rec, String tableName) {
        DbQueries.createTable(rec, tableName, strings[80], strings[33], columnNames, strings[42]);
    }

    /**
     * Recomputes one column for every row the query returns. The second column of each row is
     * parsed by IdParser, and the result is written into the strings[60] column of the row whose
     * id is in the first column. For example, a row (12, text) stores the parsed integer for id
     * 12.
     */
    public static void migrateRecords(DbSession rec, String tableName) {
        int flag = DbSession.primaryFlag();
        ResultSet rs = null;
        // The statement is obtained before the query runs. If the query fails, its message and SQL
        // text are logged and rs stays null, so no row is touched.
        Statement statement = rec.getStatement(tableName, strings[49]);
        String str = strings[4];
        try {
            rs = statement.executeQuery(str);
        } catch (Exception ex) {
            Log.logger.fatal(strings[5] + ex.getMessage());
            Log.logger.fatal(strings[47] + str);
        }
        if (rs != null) {
            try {
                // a non-zero flag reads the current row before the cursor is advanced
                boolean skipNext = flag != 0;
                while (skipNext || rs.next()) {
                    skipNext = false;
                    int entityId = rs.getInt(1);
                    int parsedValue = IdParser.parse(rs.getString(2));
                    DbQueries.updateColumn(rec, tableName, strings[33], columnNames, strings[60], Integer.valueOf(parsedValue), entityId);
                }
            } catch (Exception ex) {
                Log.logger.fatal(strings[63] + ex.getMessage());
            }
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                Log.logger.fatal(strings[63] + ex.getMessage());
            }
        }
    }

    /**
     * Wraps the single id in a one-element list so that single and bulk deletes share one code
     * path.
     */
    public static int deleteById(DbSession rec, String tablename, int id) {
        return deleteByIds(rec, tablename, Lists.asList(new Integer[]{Integer.valueOf(id)}));
    }

    /**
     * Returns the number of rows the statement reports as deleted. The result is 0 when the list
     * is empty or when the statement throws.
     */
    public static int deleteByIds(DbSession rec, String tablename, List<Integer> list) {
        int flag = DbSession.primaryFlag();
        if (Lists.isEmpty((Collection) list)) {
            return 0;
        }
        // The where clause starts from a fixed prefix and has each id appended in list order.
        String whereClause = strings[65];
        boolean first = true;
        for (Integer k : list) {
            if (first) {
                first = false;
                whereClause += k;
                // With a zero flag, this continue keeps the first id from being appended a second
                // time by the shared line after the if block.
                if (flag == 0) {
                    continue;
                }
            }
            whereClause += "" + k;
        }
        String s = whereClause + "";
        int nD = 0;
        try {
            // A statement is fetched from rec for this call, and its update count becomes the
            // return value directly.
            nD = rec.getStatement(tablename, strings[49]).executeUpdate(s);
        } catch (Exception ex) {
            Log.logger.fatal(strings[86] + ex.getMessage());
        }
        return nD;
    }

    /**
     * Applies the same column assignments to every node in the list. The config supplies the
     * columns and values, the node ids select the rows, and DbQueries.updateWhereIn combines them
     * against the strings[34] column.
     */
    public static boolean updateItems(DbSession rec, String tableName, List<CompositeNode> list, ConfigMap config) {
        int flag = DbSession.primaryFlag();
        // Keys and values go into two parallel arrays in the config's iteration order, so index i
        // of keysArr pairs with index i of valsArr. Values are turned into text, e.g. {a=1,
        // b=true} gives keys [a, b] and values [1, true].
        String[] keysArr = new String[config.size()];
        String[] valsArr = new String[config.size()];
        int i = 0;
        Iterator iterator2 = config.entrySet().iterator();
        // a non-zero flag takes the first element without checking hasNext()
        boolean skipCheck = flag != 0;
        while (skipCheck || iterator2.hasNext()) {
            skipCheck = false;
            Map.Entry entry = (Map.Entry) iterator2.next();
            String key = (String) entry.getKey();
            String val = String.valueOf(entry.getValue());
            keysArr[i] = key;
            valsArr[i] = val;
            i++;
        }
        // The list is walked once to count its nodes so the id array can be sized exactly, then
        // walked a second time to fill it.
        int size = 0;
        Iterator<CompositeNode> iterator3 = list.iterator();
        skipCheck = flag != 0;
        while (skipCheck || iterator3.hasNext()) {
            skipCheck = false;
            iterator3.next();
            size++;
        }
        String[] keyVal = new String[size];
        int index = 0;
        Iterator<CompositeNode> iterator4 = list.iterator();
        skipCheck = flag != 0;
        while (skipCheck || iterator4.hasNext()) {
            skipCheck = false;
            CompositeNode node = iterator4.next();
            // Ids are passed on as text, e.g. nodes with ids 5 and 9 give [5, 9].
            keyVal[index] = String.valueOf(node.getId());
            index++;
        }
        return DbQueries.updateWhereIn(rec, tableName, strings[80], strings[33],
                columnNames, keysArr, valsArr, strings[34], keyVal);
    }

    /**
     * Single-node form of updateItems: it wraps the node in a one-element list and applies the
     * config's columns to that row only.
     */
    public static boolean saveItem(DbSession rec, String tableName, CompositeNode node, ConfigMap config) {
        ArrayList<CompositeNode> list = new ArrayList<>();
        list.add(node);
        return updateItems(rec, tableName, list, config);
    }

    /**
     * Writes every column of the node: it converts the node with toValues and updates the row
     * matched by the id key.
     */
    public static boolean saveItem(DbSession rec, String tableName, CompositeNode dm_node) {
        return updateValues(rec, tableName, toValues(dm_node));
    }

    /**
     * Updates the row whose strings[42] column matches the config's value for that key, using the
     * config's other entries as new column values.
     */
    public static boolean updateValues(DbSession rec, String tableName, ConfigMap config) {
        return DbQueries.update(rec, tableName, strings[33], columnNames, strings[42], config);
    }

    public static boolean insertValues(DbSession rec, String tableName, ConfigMap config) {
        return DbQueries.insert(rec, tableName, strings[33], columnNames, config);
    }

    /**
     * Inserts a full row built from the node by toValues, so the inserted columns match those
     * written by saveItem.
     */
    public static boolean insertItem(DbSession rec, String tableName, CompositeNode n) {
        return DbQueries.insert(rec, tableName, strings[33], columnNames, toValues(n));
    }

    /**
     * Selects rows where the named column matches s, with type telling DbQueries how to treat s.
     * The flag b1 is passed through unchanged, and the ResultSet is returned to the caller unread.
     */
    public static ResultSet queryRecords(DbSession rec, String tableName, String column, Object s, ColumnType type, boolean b1) {
        return DbQueries.select(rec, tableName, strings[80], strings[33], columnNames, column, s, type, b1, strings[42]);
    }

    /**
     * Copies one row read from rs into tableName under the new id sid. Its site reference is
     * remapped through config2 and its group reference through config, and the attached file is
     * copied if one is named.
     */
    public static boolean importRecord
            (DbSession rec, String tableName,
             ResultSet rs, int sid, int c,
             ConfigMap config, ConfigMap config2, String ss) {
        int flag = DbSession.primaryFlag();
        ConfigMap values = rowToValues(rs);
        values.put(strings[42], Integer.valueOf(sid));
        int siteUID;
        // Only a positive site reference is looked up in config2. A zero or negative reference, or
        // a non-zero flag, stores -1. Example: a stored 3 with config2 {3=17} and a zero flag
        // gives 17.
        if (((Integer) values.get(strings[15])) > 0) {
            siteUID = (Integer) config2.get(Integer.valueOf(((Integer) values.get(strings[15])).intValue()));
            if (flag != 0) {
                siteUID = -1;
            }
        } else {
            siteUID = -1;
        }
        values.put(strings[15], Integer.valueOf(siteUID));
        // The group reference is always remapped. If config has no entry for it, unboxing the null
        // value throws a NullPointerException, which this method does not catch.
        int groupUID = (Integer) config.get(Integer.valueOf(((Integer) values.get(strings[45])).intValue()));
        values.put(strings[45], Integer.valueOf(groupUID));
        String att = (String) values.get(strings[40]);
        if (!Lists.isBlank(att)) {
            // The attachment is copied within directory ss to a name made of sid plus a fixed
            // suffix. For example, ss=data, att=a.pdf and sid=42 copy data/a.pdf to data/42
            // followed by the suffix, replacing any existing file and keeping file attributes.
            Path path = Paths.get(ss, att);
            Path copy = Paths.get(ss, sid + strings[3]);
            CopyOption[] options = new CopyOption[]{
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES
            };
            // A failed copy is only logged, and the row is still inserted below.
            try {
                Files.copy(path, copy, options);
            } catch (IOException ex) {
                Log.logger.error(Log.stackTrace(ex));
            }
        }
        return insertValues(rec, tableName, values);
    }

    /**
     * Duplicates a node under the id toId. Its values come from toValues with the id replaced, and
     * its attachment, if any, is copied within ss to toId plus the strings[69] suffix.
     */
    public static boolean copyAttachment
            (DbSession rec, String tableName, CompositeNode n, int toId, String ss) {
        ConfigMap values = toValues(n);
        values.put(strings[42], Integer.valueOf(toId));
        String att = (String) values.get(strings[40]);
        if (!Lists.isBlank(att)) {
            Path path = Paths.get(ss, att);
            Path copy = Paths.get(ss, toId + strings[69]);
            CopyOption[] options = new CopyOption[]{
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES
            };
            try {
                Files.copy(path, copy, options);
            } catch (IOException ex) {
                Log.logger.error(Log.stackTrace(ex));
            }
        }
        return insertValues(rec, tableName, values);
    }

    /**
     * Passes key -1 so that selectInt adds no extra condition and f is the only number placed in
     * the query.
     */
    public static int selectIntById(DbSession rec, String tableName, int f) {
        return selectInt(rec, tableName, -1, f);
    }

    /**
     * Runs a query built from strings[76], val and an optional condition, and returns the integer
     * in the first column of the first row. A result of 0 means no row, a failed query or a failed
     * read.
     */
    public static int selectInt(DbSession rec, String tableName, int key, int val) {
        int id = 0;
        ResultSet rs = null;
        Statement statement = rec.getStatement(tableName, strings[30]);
        // The extra condition is used only for a positive key. For example, key 7 appends
        // strings[26] followed by 7, while key 0 or -1 appends nothing.
        String cond = key > 0 ? strings[26] + key : "";
        String str = strings[76] + val + cond;
        try {
            rs = statement.executeQuery(str);
        } catch (Exception ex) {
            Log.logger.fatal(strings[41] + ex.getMessage());
            Log.logger.fatal(strings[13] + str);
        }
        if (rs != null) {
            try {
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            } catch (Exception err) {
                Log.logger.fatal(strings[84] + err.getMessage());
            }
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception err) {
                Log.logger.fatal(strings[90] + err.getMessage());
            }
        }
        return id;
    }

    /**
     * Reads a row from rs into a map keyed by the shared column list, which is the same map shape
     * that insertValues and importRecord expect.
     */
    public static ConfigMap rowToValues(ResultSet rs) {
        return DbQueries.readRow(rs, columnNames);
    }

    /**
     * Returns one node field as text for the given field name. It returns null if the name matches
     * no case or if AppContext2 has no FileSuffix for the node. The switch is on the name's
     * hashCode, and each case then confirms the name with equals, so a name that only shares a
     * hash falls through with null.
     */
    public static String getFieldValue(CompositeNode node, String fieldName) {
        int flag = DbSession.secondaryFlag();
        String uid = null;
        FileSuffix ds = AppContext2.lookup(node);
        if (ds == null) {
            Log.logger.error(strings[99] + node.getName() + strings[78]);
            return null;
        }
        switch (fieldName.hashCode()) {
            case -2080517778:
                if (!fieldName.equals(strings[62])) {
                    break;
                }
                uid = node.getSiteNodePath();
                if (uid == null) {
                    uid = "";
                }
                break;
            case -1843731212:
                if (!fieldName.equals(strings[20])) {
                    break;
                }
                // Flag-type fields give 1 only when the node property is true and the flag is
                // non-zero; in every other case they give 0.
                uid = String.valueOf(node.isDisplayedInTopView() && flag != 0 ? 1 : 0);
                break;
            case -1829521267:
                if (!fieldName.equals(strings[48])) {
                    break;
                }
                // java.sql.Date prints only the day, as yyyy-mm-dd, while the Timestamp cases
                // print the date and time with fractional seconds.
                uid = new Date(node.getCreationDate().getTime()).toString();
                if (uid == null) {
                    uid = "";
                }
                break;
            case -1696704951:
                if (!fieldName.equals(strings[50])) {
                    break;
                }
                uid = String.valueOf(node.isDisplayedByDefault() && flag != 0 ? 1 : 0);
                break;
            case -1528310836:
                if (!fieldName.equals(strings[36])) {
                    break;
                }
                uid = new Timestamp(node.getCreationDate().getTime()).toString();
                break;
            case -1517307933:
                if (!fieldName.equals(strings[46])) {
                    break;
                }
                uid = node.getClass().getName();
                break;
            case -1093237514:
                if (!fieldName.equals(strings[56])) {
                    break;
                }
                uid = String.valueOf(node.isDisplayedInPovView() && flag != 0 ? 1 : 0);
                break;
            case -909688281:
                if (!fieldName.equals(strings[82])) {
                    break;
                }
                uid = String.valueOf(node.getCreatorId());
                break;
            case -757077946:
                if (!fieldName.equals(strings[54])) {
                    break;
                }
                uid = node.getHyperlink();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 2331:
                if (!fieldName.equals(strings[42])) {
                    break;
                }
                uid = String.valueOf(node.getId());
                break;
            case 2242268:
                if (!fieldName.equals(strings[74])) {
                    break;
                }
                // Reads the owner id from the FileSuffix found above, which is one reason the
                // lookup must succeed before the switch runs.
                uid = String.valueOf(ds.getOwner().getId());
                break;
            case 2388619:
                if (!fieldName.equals(strings[22])) {
                    break;
                }
                uid = node.getName();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 180211188:
                if (!fieldName.equals(strings[83])) {
                    break;
                }
                uid = node.getComments();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 273118746:
                if (!fieldName.equals(strings[10])) {
                    break;
                }
                uid = String.valueOf(node.isPickingContributor() && flag != 0 ? 1 : 0);
                break;
            case 332622639:
                if (!fieldName.equals(strings[1])) {
                    break;
                }
                uid = node.getMetadata().toText();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 479484429:
                if (!fieldName.equals(strings[19])) {
                    break;
                }
                // A missing last-modified date falls back to the creation date, so this field is
                // filled for every node that has a creation date.
                uid = new Date((node.getLastModifiedDate() == null ? node.getCreationDate() : node.getLastModifiedDate()).getTime()).toString();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 546553149:
                if (!fieldName.equals(strings[91])) {
                    break;
                }
                // This name is recognised but always yields an empty string, as do the names
                // handled at the two other cases that set an empty value.
                uid = "";
                break;
            case 652994848:
                if (!fieldName.equals(strings[32])) {
                    break;
                }
                uid = node.getAttachedFile();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 1011411898:
                if (!fieldName.equals(strings[7])) {
                    break;
                }
                // The int cast drops any fraction when the value is floating-point, e.g. 3.7
                // becomes 3.
                uid = String.valueOf((int) node.getNumericValue());
                break;
            case 1112594396:
                if (!fieldName.equals(strings[81])) {
                    break;
                }
                uid = node.getSpecificData();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 1223038284: {
                if (!fieldName.equals(strings[98])) {
                    break;
                }
                Timestamp t;
                // The creation time is used in place of the last-modified time only when the
                // last-modified date is missing and the flag is non-zero.
                if (node.getLastModifiedDate() == null && flag != 0) {
                    t = new Timestamp(node.getCreationDate().getTime());
                } else {
                    t = new Timestamp(node.getLastModifiedDate().getTime());
                }
                uid = t.toString();
                break;
            }
            case 1342532541:
                if (!fieldName.equals(strings[94])) {
                    break;
                }
                uid = node.getSrcLocatorName();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 1360216514:
                if (!fieldName.equals(strings[21])) {
                    break;
                }
                uid = String.valueOf(node.isCommentEditingAllowed() && flag != 0 ? 1 : 0);
                break;
            case 1511673444:
                if (!fieldName.equals(strings[38])) {
                    break;
                }
                uid = "";
                break;
            case 1571603571:
                if (!fieldName.equals(strings[31])) {
                    break;
                }
                uid = String.valueOf(node.getClassId());
                break;
            case 1807097495:
                if (!fieldName.equals(strings[92])) {
                    break;
                }
                uid = String.valueOf(node.isDisplayedIn3D() && flag != 0 ? 1 : 0);
                break;
            case 1963038871:
                if (!fieldName.equals(strings[89])) {
                    break;
                }
                uid = node.getCreatorName();
                if (uid == null) {
                    uid = "";
                }
                break;
            case 2110891725:
                if (!fieldName.equals(strings[73])) {
                    break;
                }
                uid = "";
                break;
            default:
                break;
        }
        return uid;
    }


    /**
     * Builds the full column-to-value map used to insert or update a node. It logs and returns
     * null when AppContext2 has no FileSuffix for the node; the id and class name already put into
     * the map are discarded with it.
     */
    public static ConfigMap toValues( CompositeNode node) {
        int flag = DbSession.primaryFlag();
        ConfigMap ConfigMap = new ConfigMap();
        ConfigMap.put(strings[42], Integer.valueOf((int) node.getId()));
        ConfigMap.put(strings[79], node.getClass().getName());
        FileSuffix suffix = AppContext2.lookup(node);
        if (suffix == null) {
            Log.logger.error(strings[43] + node.getName() + strings[17]);
            return null;
        }
        ConfigMap.put(strings[66], Integer.valueOf(suffix.getOwner().getId()));
        // Fixed defaults: -1 here, 0 under strings[59], and empty strings under strings[100] and
        // strings[97] are written whatever the node holds.
        ConfigMap.put(strings[85], Integer.valueOf(-1));
        ConfigMap.put(strings[45], Integer.valueOf((int) node.getGroupId()));
        ConfigMap.put(strings[59], Integer.valueOf(0));
        ConfigMap.put(strings[96], node.getSrcLocatorName());
        ConfigMap.put(strings[11], Integer.valueOf(node.getCreatorId()));
        ConfigMap.put(strings[39], node.getCreatorName());
        // Each date is stored twice, as a day-only java.sql.Date under one key and as a Timestamp
        // under another, so both column forms come from the same instant.
        ConfigMap.put(strings[18], new Date(node.getCreationDate().getTime()));
        // With a zero flag, a missing last-modified date falls back to the creation date for both
        // the Date and the Timestamp key.
        if (node.getLastModifiedDate() == null && flag == 0) {
            ConfigMap.put(strings[12], new Date(node.getCreationDate().getTime()));
        } else {
            ConfigMap.put(strings[12], new Date(node.getLastModifiedDate().getTime()));
        }
        ConfigMap.put(strings[35], node.getName());
        ConfigMap.put(strings[100], "");
        // Booleans are stored as 1 or 0, and each is 1 only when the node property is true and the
        // flag is zero.
        ConfigMap.put(strings[55], Integer.valueOf(node.isDisplayedIn3D() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[67], Integer.valueOf(node.isDisplayedInTopView() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[70], Integer.valueOf(node.isDisplayedInPovView() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[72], Integer.valueOf(node.isDisplayedByDefault() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[28], Integer.valueOf(node.isPickingContributor() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[25], node.getComments());
        ConfigMap.put(strings[58], node.getHyperlink());
        ConfigMap.put(strings[51], Integer.valueOf(node.isCommentEditingAllowed() && flag == 0 ? 1 : 0));
        ConfigMap.put(strings[68], node.getSpecificData());
        ConfigMap.put(strings[40], node.getAttachedFile());
        ConfigMap.put(strings[8], node.getSiteNodePath());
        ConfigMap.put(strings[97], "");
        ConfigMap.put(strings[77], new Timestamp(node.getCreationDate().getTime()));
        if (node.getLastModifiedDate() == null && flag == 0) {
            ConfigMap.put(strings[14], new Timestamp(node.getCreationDate().getTime()));
        } else {
            ConfigMap.put(strings[14], new Timestamp(node.getLastModifiedDate().getTime()));
        }
        // Metadata is serialised to XML through XmlSource; a null result is stored as an empty
        // string so the column never receives null.
        XmlSource source = new XmlSource();
        source.load(node.getMetadata());
        String xmlStr = source.getXml();
        if (xmlStr == null) {
            xmlStr = "";
        }
        ConfigMap.put(strings[23], xmlStr);
        ConfigMap.put(strings[60], Integer.valueOf(node.getClassId()));
        return ConfigMap;
    }

    /**
     * Builds a FieldKey-to-value map holding values only for the keys in set. It returns an empty
     * EnumMap when node is null or set is empty. Each key is translated through getFieldOrdinals
     * to a case number; keys with no assigned number get 0 and, like number 1, reach the branch
     * that adds nothing.
     */
    public static Map<FieldKey, Object> toFieldMap(CompositeNode node, Set<FieldKey> set) {
        int flag = DbSession.secondaryFlag();
        Map<FieldKey, Object> map = new EnumMap<>(FieldKey.class);
        if (node == null || Lists.isEmpty((Collection) set)) {
            return map;
        }
        for (FieldKey entry : set) {
            // with a zero flag each branch falls through into the branches below it
            switch (getFieldOrdinals()[entry.ordinal()]) {
                // With a non-zero flag, each case stores one value for its key and then continues
                // with the next key in the set.
                case 29: {
                    XmlSource source = new XmlSource();
                    source.load(node.getMetadata());
                    map.put(entry, source.getXml());
                    if (flag != 0) {
                        continue;
                    }
                }
                case 13:
                    map.put(entry, node.getName());
                    if (flag != 0) {
                        continue;
                    }
                case 19:
                    map.put(entry, node.isPickingContributor());
                    if (flag != 0) {
                        continue;
                    }
                case 25:
                    map.put(entry, node.getSiteNodePath());
                    if (flag != 0) {
                        continue;
                    }
                case 23:
                    map.put(entry, node.getSpecificData());
                    if (flag != 0) {
                        continue;
                    }
                case 7:
                    // This case stores the constant 0 for the key rather than any value read from
                    // the node.
                    map.put(entry, 0);
                    if (flag != 0) {
                        continue;
                    }
                case 8:
                    map.put(entry, node.getSrcLocatorName());
                    if (flag != 0) {
                        continue;
                    }
                // Cases 14 and 26 store an empty string and always continue, so any fall-through
                // from the cases above ends here.
                case 14:
                case 26:
                    map.put(entry, "");
                    continue;
                // Cases from 22 downward form a second chain, which a zero flag runs through as
                // far as case 4.
                case 22:
                    map.put(entry, node.isCommentEditingAllowed());
                    if (flag != 0) {
                        continue;
                    }
                case 24:
                    map.put(entry, node.getAttachedFile());
                    if (flag != 0) {
                        continue;
                    }
                case 30:
                    map.put(entry, node.getClassId());
                    if (flag != 0) {
                        continue;
                    }
                case 3:
                    map.put(entry, node.getClass().getName());
                    if (flag != 0) {
                        continue;
                    }
                case 20:
                    map.put(entry, node.getComments());
                    if (flag != 0) {
                        continue;
                    }
                case 5:
                    // Cases 5, 6 and 4 write to fixed keys (CONSTITUANTID, GROUPID, IDDE) rather
                    // than to the key currently being processed.
                    map.put(FieldKey.CONSTITUANTID, -1);
                    if (flag != 0) {
                        continue;
                    }
                case 9:
                    map.put(entry, node.getCreatorId());
                    if (flag != 0) {
                        continue;
                    }
                case 10:
                    map.put(entry, node.getCreatorName());
                    if (flag != 0) {
                        continue;
                    }
                case 11:
                    map.put(entry, new Date(node.getCreationDate().getTime()));
                    if (flag != 0) {
                        continue;
                    }
                case 27:
                    map.put(entry, new Timestamp(node.getCreationDate().getTime()));
                    if (flag != 0) {
                        continue;
                    }
                case 12:
                    map.put(entry, node.getLastModifiedDate() == null ? new Date(node.getCreationDate().getTime()) : new Date(node.getLastModifiedDate().getTime()));
                    if (flag != 0) {
                        continue;
                    }
                case 28:
                    map.put(entry, node.getLastModifiedDate() == null ? new Timestamp(node.getCreationDate().getTime()) : new Timestamp(node.getLastModifiedDate().getTime()));
                    if (flag != 0) {
                        continue;
                    }
                case 18:
                    map.put(entry, node.isDisplayedByDefault());
                    if (flag != 0) {
                        continue;
                    }
                case 15:
                    map.put(entry, node.isDisplayedIn3D());
                    if (flag != 0) {
                        continue;
                    }
                case 17:
                    map.put(entry, node.isDisplayedInPovView());
                    if (flag != 0) {
                        continue;
                    }
                case 16:
                    map.put(entry, node.isDisplayedInTopView());
                    if (flag != 0) {
                        continue;
                    }
                case 6:
                    map.put(FieldKey.GROUPID, (int) node.getGroupId());
                    if (flag != 0) {
                        continue;
                    }
                case 21:
                    map.put(entry, node.getHyperlink());
                    if (flag != 0) {
                        continue;
                    }
                case 2:
                    map.put(entry, node.getId());
                    if (flag != 0) {
                        continue;
                    }
                // If AppContext2 has no FileSuffix for the node, the error is logged and the whole
                // method returns null, discarding the values already collected. A successful
                // lookup continues to the next key only when the flag is non-zero.
                case 4: {
                    FileSuffix suffix = AppContext2.lookup(node);
                    if (suffix != null) {
                        map.put(FieldKey.IDDE, suffix.getOwner().getId());
                        if (flag != 0) {
                            continue;
                        }
                    }
                    Log.logger.error(strings[43] + node.getName() + strings[17]);
                    return null;
                }
                // Case 1 and every key with an unassigned number add nothing to the map.
                case 1:
                default:
                    continue;
            }
        }
        return map;
    }

    /**
     * Converts each node with toValues and skips null elements, so the result can be shorter than
     * the input. A node whose lookup fails contributes a null entry.
     */
    public static List<ConfigMap> toValuesList(List<CompositeNode> list) {
        int flag = DbSession.primaryFlag();
        // The capacity is preset to the input size because at most one map is added per node.
        ArrayList<ConfigMap> configMaps = new ArrayList<>(list.size());
        Iterator<CompositeNode> iterator = list.iterator();
        // a non-zero flag takes the first element without checking hasNext()
        boolean skipCheck = flag != 0;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            CompositeNode next = iterator.next();
            if (next != null) {
                configMaps.add(toValues(next));
            }
        }
        return configMaps;
    }

    /**
     * Exports the table into the given workbook through DbQueries, using the shared column list
     * and two entries from the string table.
     */
    public static boolean exportWorkbook(DbSession rec, String tableName, XSSFWorkbook xssfWorkbook) {
        return DbQueries.exportToWorkbook(rec, tableName, strings[16], strings[101], columnNames, xssfWorkbook);
    }

    // Decodes the string table and builds the column list from it.
    static {
        // The array has 102 slots, one for each index up to strings[101]. Filling them first means
        // a slot the loop does not write still holds a String instead of null.
        String[] arr = new String[102];
        java.util.Arrays.fill(arr, "");
        int cnt = 0;
        String strSrc = "";
        int strLength = "".length();
        char ch = 14;
        int i = -1;
        int key = 93;
        boolean lastBlock = false;
        while (strLength > 0) {
            i++;
            char[] charArr = strSrc.substring(i, i + ch).toCharArray();
            int pos = 0;
            do {
                int code;
                switch (pos % 7) {
                    case 0:
                        code = 16;
                        break;
                    case 1:
                        code = 88;
                        break;
                    case 2:
                        code = 100;
                        break;
                    case 3:
                        code = 90;
                        break;
                    case 4:
                        code = 6;
                        break;
                    case 5:
                        code = 86;
                        break;
                    default:
                        code = 59;
                        break;
                }
                charArr[pos] = (char) (charArr[pos] ^ (key ^ code));
                pos++;
            } while (pos < charArr.length);
            // Each block is interned and stored in the next free slot, in the order the blocks are
            // read.
            arr[cnt++] = new String(charArr).intern();
            i += ch;
            if (i < strLength) {
                ch = strSrc.charAt(i);
                continue;
            }
            // Once the first source is used up, the loop switches a single time to a second source
            // and key, and stops at the end of that one.
            if (lastBlock) {
                break;
            }
            strSrc = "";
            strLength = "".length();
            ch = 17;
            i = -1;
            key = 106;
            lastBlock = true;
        }
        strings = arr;
        // The list has 58 entries. Even positions 0 to 56 hold the map keys written by toValues,
        // e.g. strings[42] at 0 and strings[60] at 56, except position 6, which holds strings[15],
        // the key importRecord remaps through config2. Several odd-position entries repeat, such
        // as arr[29] and arr[61].
        columnNames = new String[]{
                arr[42], arr[87], arr[79], arr[71], arr[66], arr[53], arr[15], arr[27], arr[45], arr[53],
                arr[59], arr[29], arr[96], arr[75], arr[11], arr[29], arr[39], arr[93], arr[18], arr[44],
                arr[12], arr[88], arr[35], arr[52], arr[100], arr[64], arr[55], arr[37], arr[67], arr[61],
                arr[70], arr[61], arr[72], arr[61], arr[28], arr[61], arr[25], arr[57], arr[58], arr[9],
                arr[51], arr[61], arr[68], arr[0], arr[40], arr[6], arr[8], arr[6], arr[97], arr[93],
                arr[77], arr[2], arr[14], arr[24], arr[23], arr[95], arr[60], arr[29]
        };
    }

    /**
     * Returns the cached table, building it on first use. Two threads may both build it at once,
     * but they produce identical arrays, so it does not matter which write lands last.
     */
    static int[] getFieldOrdinals() {
        int[] cached = fieldOrdinals;
        if (cached != null) {
            return cached;
        }
        // The array is sized from FieldKey.values() so every ordinal has a slot. Constants not
        // listed below keep 0, which toFieldMap handles through its default branch.
        int[] arr = new int[FieldKey.values().length];

        // Each assignment sits in its own try block, so a constant missing from FieldKey at run
        // time raises NoSuchFieldError and skips only that one entry.
        try {
            arr[FieldKey.ALLOWCOMMENTEDITING.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.ATTACHEDFILE.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.CLASSID.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.CLASSNAME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.COMMENTS.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.CONSTITUANTID.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.CREATORID.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.CREATORNAME.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DATECREATION.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DATECREATIONTS.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DATELASTMODIFIED.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DATELASTMODIFIEDTS.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DISPLAYEDBYDEFAULT.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DISPLAYEDIN3D.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DISPLAYEDINPOVVIEW.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.DISPLAYEDINTOPVIEW.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.GROUPID.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.HYPERLINK.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.ID.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.IDDE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.METADATA.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.NAME.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.PICKINGCONTRIBUTOR.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.SITENODEPATH.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.SPECIFICDATA.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.SRCLOCATORACQUISITIONKEY.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.SRCLOCATORID.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.SRCLOCATORNAME.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.STATIONDRAWORDERS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[FieldKey.UNKNOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        // The array is published only after every slot is set, so readers of the volatile field
        // never see a partly filled table.
        fieldOrdinals = arr;
        return arr;
    }
}
