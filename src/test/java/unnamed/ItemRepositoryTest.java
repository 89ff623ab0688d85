/*
 * Checks the mapping of item profiles to database field values, which gives null until an
 * AppContext2 with a FileSuffix exists, an insert-if-absent statement run through RecordDao, and a
 * FileEntry's text form, config-map round trip and deletion. Each test constructs the AppContext2
 * it needs before the calls that depend on it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import geometry.Matrix;

class ItemRepositoryTest {

    /**
     * The anonymous subclass fixes the name; group 4 and a k=v metadata entry are the same for
     * every node.
     */
    static DialogLauncher.ItemProfile node(int id, String name) {
        DialogLauncher.ItemProfile n = new DialogLauncher.ItemProfile() {
            @Override public String getName() { return name; }
        };
        n.id = id;
        n.groupId = 4;
        n.metadata.put("k", "v");
        return n;
    }

    @Test
    void fieldsOfNodesNeedTheDocumentFrame() {
        CompositeNode a = node(5, "wall");
        new AppContext2(null);
        // With a null FileSuffix both conversions return null.
        assertNull(ItemRepository.toValues(a));
        assertNull(ItemRepository.toFieldMap(a, EnumSet.of(FieldKey.IDDE)));
        new AppContext2(new FileSuffix(new Matrix(), new FileSuffix.Ref(9), new FileSuffix.Ref(2)));
        Map<FieldKey, Object> m = ItemRepository.toFieldMap(a,
                EnumSet.of(FieldKey.ID, FieldKey.NAME, FieldKey.IDDE, FieldKey.GROUPID, FieldKey.METADATA, FieldKey.CONSTITUANTID));
        assertEquals(5L, m.get(FieldKey.ID));
        assertEquals("wall", m.get(FieldKey.NAME));
        // IDDE comes from the first Ref, 9.
        assertEquals(9, m.get(FieldKey.IDDE));
        assertEquals(4, m.get(FieldKey.GROUPID));
        // No constituent is set, so that field is -1.
        assertEquals(-1, m.get(FieldKey.CONSTITUANTID));
        // Metadata is stored as Properties XML text.
        assertTrue(((String) m.get(FieldKey.METADATA)).contains("<entry key=\"k\">v</entry>"));
        assertEquals(2, ItemRepository.toValuesList(List.of(a, node(6, "door"))).size());
        // An empty id list deletes nothing and returns 0.
        assertEquals(0, ItemRepository.deleteByIds(new DbSession(null), "x", List.of()));
    }

    @Test
    void recordInsertedThroughPreparedStatement() throws Exception {
        DbSession s = new DbSession(null);
        DbQueries.createTable(s, "r", "", "REC", DbQueriesTest.COLS, "ID");
        // The WHERE NOT EXISTS guard makes the insert skip an id already in the table, so
        // repeating an id is not an error.
        s.prepare("r", "", "INSERT INTO REC (ID, NAME, AMOUNT) SELECT ?, ?, ? WHERE NOT EXISTS (SELECT 1 FROM REC WHERE ID = ?)");
        Item3 item = new Item3();
        item.id = 1;
        item.name = "first";
        assertTrue(RecordDao.insertRecord(s, "r", item));
        // Inserting id 1 again still returns true while adding no row.
        assertTrue(RecordDao.insertRecord(s, "r", item));
        item.id = 2;
        item.amount = new Amount() {
            @Override public Key getKey() { return new Key("a"); }
            @Override public String getLabel() { return "a"; }
        };
        item.amount.value = 12.7;
        assertTrue(RecordDao.insertRecord(s, "r", item));
        java.sql.ResultSet rs = s.getConnection("r").createStatement().executeQuery("SELECT SUM(AMOUNT), COUNT(*) FROM REC");
        rs.next();
        // getInt on the sum of 12.7 reads 12, and COUNT of 2 shows the repeated insert added
        // nothing.
        assertEquals(12, rs.getInt(1));
        assertEquals(2, rs.getInt(2));
        s.close();
    }

    @Test
    void entryFieldAsTextAndRoundTrip() {
        FileEntry e = new FileEntry();
        e.id = 3;
        e.name = "scan";
        e.color = new java.awt.Color(1, 2, 3);
        new AppContext2(null);
        // Without a FileSuffix the formatted value is null.
        assertNull(RecordDao2.formatValue(e, "x"));
        new AppContext2(new FileSuffix(new Matrix()));
        // The empty field name yields the creation time as Timestamp text.
        assertEquals(new java.sql.Timestamp(e.created.getTime()).toString(), RecordDao2.formatValue(e, ""));
        FileEntry back = FileEntry.fromConfigMap(e.toConfigMap());
        assertEquals("scan", back.getName());
        assertEquals(new java.awt.Color(1, 2, 3), back.getColor());
        Item3 owner = new Item3();
        owner.entry = e;
        // Deleting id 3 also clears the owner's entry.
        RecordDao2.delete(new DbSession(null), "d", 3, owner);
        assertNull(owner.getEntry(false));
    }
}
