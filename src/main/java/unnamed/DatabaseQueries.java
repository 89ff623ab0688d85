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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DatabaseQueries
{
  // Column names of the backing table, taken from the string table
  private static String[] columnNames;

  // Decoded string table
  private static final String[] STRINGS;

  static
  {
    String[] decoded = new String[102];
    java.util.Arrays.fill(decoded, "");
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char partLength = '\u000e';
    int position = -1;
    int key = 42;
    boolean secondBlob = false;

    while (blobLength > 0)
    {
      position++;
      String part = blob.substring(position, position + partLength);
      decoded[count++] = decode(part, key);

      if ((position += partLength) < blobLength)
      {
        partLength = blob.charAt(position);
        continue;
      }

      if (secondBlob)
      {
        break;
      }

      // continue with the second encoded blob
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      partLength = '\u000e';
      position = -1;
      key = 104;
    }

    STRINGS = decoded;

    columnNames = new String[]{
        STRINGS[23], STRINGS[98], STRINGS[40], STRINGS[30], STRINGS[29],
        STRINGS[64], STRINGS[17], STRINGS[2], STRINGS[87], STRINGS[64],
        STRINGS[62], STRINGS[13], STRINGS[6], STRINGS[80], STRINGS[78],
        STRINGS[13], STRINGS[20], STRINGS[55], STRINGS[76], STRINGS[60],
        STRINGS[7], STRINGS[45], STRINGS[18], STRINGS[48], STRINGS[66],
        STRINGS[59], STRINGS[19], STRINGS[21], STRINGS[57], STRINGS[58],
        STRINGS[101], STRINGS[58], STRINGS[27], STRINGS[58], STRINGS[25],
        STRINGS[58], STRINGS[92], STRINGS[81], STRINGS[99], STRINGS[10],
        STRINGS[4], STRINGS[58], STRINGS[12], STRINGS[100], STRINGS[91],
        STRINGS[24], STRINGS[26], STRINGS[24], STRINGS[36], STRINGS[55],
        STRINGS[90], STRINGS[32], STRINGS[82], STRINGS[96], STRINGS[39],
        STRINGS[0], STRINGS[73], STRINGS[13]
    };
  }

  // XORs every character with the key and a repeating 7-value mask
  private static String decode(String part, int key)
  {
    char[] chars = part.toCharArray();
    int index = 0;
    do
    {
      int mask;
      switch (index % 7)
      {
      case 0:
        mask = 101;
        break;
      case 1:
        mask = 45;
        break;
      case 2:
        mask = 44;
        break;
      case 3:
        mask = 69;
        break;
      case 4:
        mask = 34;
        break;
      case 5:
        mask = 79;
        break;
      default:
        mask = 110;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);

    return new String(chars).intern();
  }

  public static void prepare(DbConnection connectionId, String databaseName) {
    DbUtil.execute(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[23]);
  }

  public static boolean validateAll(DbConnection connectionId, String databaseName)
  {
    DbUtil.execute(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        new String[]{STRINGS[23], STRINGS[38]});

    DbUtil.run(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[95]);
    DbUtil.run(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[41]);
    DbUtil.run(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[84]);
    DbUtil.run(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[44]);

    return  DbUtil.run(connectionId, databaseName, STRINGS[42], STRINGS[65], columnNames,
        STRINGS[11]);
  }

  public static void importRows(DbConnection connectionId, String databaseName)
  {
    ResultSet rs = null;

    Statement stmt = connectionId.createStatement(databaseName, STRINGS[77]);

    String str = STRINGS[34];

    try
    {
      rs = stmt.executeQuery(str);
    }
    catch (Exception e)
    {
      Log.log.fatal(STRINGS[35] + e.getMessage());
      Log.log.fatal(STRINGS[94] + str);
    }

    if (rs != null)
    {
      try
      {
        while (rs.next())
        {
          int rowId = rs.getInt(1);
          String tmp = rs.getString(2);
          int classId = IntParser.parse(tmp);

          DbUtil.updateField(connectionId, databaseName,
              STRINGS[65], columnNames,
              STRINGS[11], classId, rowId);
        }
      }
      catch (Exception e)
      {
        Log.log.fatal(STRINGS[16] + e.getMessage());
      }

      try
      {
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        Log.log.fatal(STRINGS[16] + e.getMessage());
      }
    }
  }

  public static int deleteById(DbConnection connectionId, String databaseName,
      int lDonneeId)
  {
    List<Integer> lDonneeIds = ValueUtils.asList(new Integer[]{lDonneeId});

    return deleteByIds(connectionId, databaseName, lDonneeIds);
  }

  public static int deleteByIds(DbConnection connectionId, String databaseName,
      List<Integer> lDonneeIds)
  {
    int rc = 0;

    if (ValueUtils.isEmpty(lDonneeIds))
    {
      return 0;
    }

    StringBuilder query = new StringBuilder(STRINGS[67]);
    boolean doInitialDelimiter = true;

    for (Integer lDonneeId : lDonneeIds)
    {
      if (doInitialDelimiter == true)
      {
        query.append(lDonneeId);
        doInitialDelimiter = false;
        continue;
      }

      query.append("" + lDonneeId);
    }
    String q = query.toString() + "";

    try
    {
      Statement stmt = connectionId.createStatement(databaseName, STRINGS[68]);
      rc = stmt.executeUpdate(q);
    }
    catch (Exception e)
    {
      Log.log.fatal(STRINGS[46] + e.getMessage());
    }

    return rc;
  }

  public static boolean saveAll(DbConnection connectionId, String databaseName,
      List<Feature> objects, PropertyStore propertiesToSave)
  {
    int i = 0;
    String[] propertyMatch = new String[propertiesToSave.size()];
    String[] propertyReplacement = new String[propertiesToSave.size()];

    for (Map.Entry<String, Object> entries : propertiesToSave.entrySet())
    {
      String fieldName = entries.getKey();
      String fieldValue = "" + entries.getValue();
      propertyMatch[i] = fieldName;
      propertyReplacement[i] = fieldValue;
      i++;
    }

    int numObjects = 0;
    for (Feature o : objects)
    {
      numObjects++;
    }

    String[] objectProperties = new String[numObjects];
    i = 0;
    for (Feature o : objects)
    {
      objectProperties[i] = "" + o.getId();
      i++;
    }

    return DbUtil.upsert(connectionId, databaseName,
        STRINGS[42], STRINGS[65], columnNames,
        propertyMatch, propertyReplacement,
        STRINGS[23],
        objectProperties);
  }

  public static boolean save(DbConnection connectionId, String databaseName,
      Feature o, PropertyStore propertiesToSave)
  {
    List<Feature> objects = new ArrayList<Feature>();
    objects.add(o);
    return saveAll(connectionId, databaseName, objects, propertiesToSave);
  }

  public static boolean insertFeature(DbConnection connectionId,
      String databaseName, Feature o)
  {
    PropertyStore row = toRow(o);
    return insertRow(connectionId, databaseName, row);
  }

  public static boolean insertRow(DbConnection connectionId, String databaseName,
      PropertyStore row)
  {
    return DbUtil.insert(connectionId, databaseName,
        STRINGS[65], columnNames,
        STRINGS[23], row);
  }

  public static boolean updateRow(DbConnection connectionId, String databaseName,
      PropertyStore row)
  {
    return DbUtil.updateRecord(connectionId, databaseName,
        STRINGS[65], columnNames, row);
  }

  public static boolean updateFeature(DbConnection connectionId,
      String databaseName, Feature o)
  {
    PropertyStore row = toRow(o);
    return DbUtil.updateRecord(connectionId, databaseName,
        STRINGS[75], columnNames, row);
  }

  public static ResultSet queryRows(DbConnection connectionId, String databaseName,
      String where, Object target, ColumnType targetType, boolean trapException)
  {
    return DbUtil.query(connectionId, databaseName,
        STRINGS[50], STRINGS[65],
        columnNames, where, target, targetType, trapException,
        STRINGS[23]);
  }

  public static boolean copyFileRecord(DbConnection connectionId,
      String databaseName, ResultSet r, int newId, int newParentId,
      PropertyStore lDonneeIdList, PropertyStore lAdditionalDisplayIdList,
      String folder)
  {
    boolean rc = false;
    PropertyStore row = toRecord(r);

    row.put(STRINGS[47], newId);

    int fileId = -1;
    if ((Integer) row.get(STRINGS[89]) > 0)
    {
      fileId = (Integer) lAdditionalDisplayIdList.get(
          (Integer) row.get(STRINGS[17]));
    }

    row.put(STRINGS[17], fileId);

    fileId = (Integer) lDonneeIdList.get(
        (Integer) row.get(STRINGS[63])
    );

    row.put(STRINGS[87], fileId);

    String filename = (String) row.get(STRINGS[61]);

    if (!ValueUtils.isBlank(filename))
    {
      Path source = Paths.get(folder, filename);
      Path destination = Paths.get(folder,
          newId + STRINGS[93]);

      CopyOption[] options = new CopyOption[]{
          StandardCopyOption.REPLACE_EXISTING,
          StandardCopyOption.COPY_ATTRIBUTES
      };

      try
      {
        Files.copy(source, destination, options);
      }
      catch (IOException e)
      {
        Log.log.error(Log.format(e));
      }
    }

    rc = updateRow(connectionId, databaseName, row);

    return rc;
  }

  public static boolean copyFileForRecord(DbConnection connectionId,
      String databaseName, Feature lDonnee, int newId, String folder)
  {
    boolean rc = false;

    PropertyStore row = toRow(lDonnee);

    row.put(STRINGS[23], newId);

    String filename = (String) row.get(STRINGS[91]);

    if (!ValueUtils.isBlank(filename))
    {
      Path source = Paths.get(folder, filename);
      Path destination = Paths.get(folder,
          newId + STRINGS[31]);

      CopyOption[] options = new CopyOption[]{
          StandardCopyOption.REPLACE_EXISTING,
          StandardCopyOption.COPY_ATTRIBUTES
      };

      try
      {
        Files.copy(source, destination, options);
      }
      catch (IOException e)
      {
        Log.log.error(Log.format(e));
      }
    }

    rc = updateRow(connectionId, databaseName, row);

    return rc;
  }

  public static int countByParent(DbConnection connectionId, String databaseName,
      int parentId)
  {
    return countRows(connectionId, databaseName, -1, parentId);
  }

  public static int countRows(DbConnection connectionId, String databaseName,
      int classId, int parentId)
  {
    int numRows = 0;
    ResultSet rs = null;

    Statement stmt = connectionId.createStatement(databaseName, STRINGS[68]);

    String classFilter = "";
    if (classId > 0)
    {
      classFilter = STRINGS[52] + classId;
    }

    String query = STRINGS[8] + parentId + classFilter;

    try
    {
      rs = stmt.executeQuery(query);
    }
    catch (Exception e)
    {
      Log.log.fatal(STRINGS[49] + e.getMessage());
      Log.log.fatal(STRINGS[71] + query);
    }

    if (rs != null)
    {
      try
      {
        if (rs.next())
        {
          numRows = rs.getInt(1);
        }
      }
      catch (Exception e)
      {
        Log.log.fatal(STRINGS[1] + e.getMessage());
      }

      try
      {
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        Log.log.fatal(STRINGS[51] + e.getMessage());
      }
    }

    return numRows;
  }

  public static PropertyStore toRecord(ResultSet rs)
  {
    return DbUtil.readRow(rs, columnNames);
  }

  public static String getFieldValue(Feature o, String fieldName)
  {
    String rc = null;

    Layer l = LayerLookup.layerOf(o);
    if (l == null)
    {
      Log.log.error(STRINGS[9] + o.getName() + STRINGS[97]);
      return null;
    }

    if (fieldName.equals(STRINGS[22]))
    {
      rc = o.getSitePath();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[79]))
    {
      int value = 0;
      if (o.isDisplayedInTopView())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[14]))
    {
      rc = new Date(o.getDateCreation().getTime()).toString();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[70]))
    {
      int value = 0;
      if (o.isDisplayedByDefault())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[41]))
    {
      rc = new Timestamp(o.getDateCreation().getTime()).toString();
    }
    else if (fieldName.equals(STRINGS[88]))
    {
      rc = o.getClass().getName();
    }
    else if (fieldName.equals(STRINGS[72]))
    {
      int value = 0;
      if (o.isDisplayedInPovView())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[3]))
    {
      rc = "" + o.getCreatorId();
    }
    else if (fieldName.equals(STRINGS[37]))
    {
      rc = o.getHyperlink();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[23]))
    {
      rc = "" + o.getId();
    }
    else if (fieldName.equals(STRINGS[38]))
    {
      rc = "" + l.getDescriptor().getId();
    }
    else if (fieldName.equals(STRINGS[15]))
    {
      rc = o.getName();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[56]))
    {
      rc = o.getComments();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[69]))
    {
      int value = 0;
      if (o.isPickingContributor())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[44]))
    {
      rc = o.getMetadata().toText();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[83]))
    {
      Date date = null;
      if (o.getDateLastModified() == null)
      {
        date = new Date(o.getDateCreation().getTime());
      }
      else
      {
        date = new Date(o.getDateLastModified().getTime());
      }
      rc = date.toString();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[54]))
    {
      rc = "";
    }
    else if (fieldName.equals(STRINGS[91]))
    {
      rc = o.getAttachedFile();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[87]))
    {
      rc = "" + (int) o.getGroupIdValue();
    }
    else if (fieldName.equals(STRINGS[28]))
    {
      rc = o.getSpecificData();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[84]))
    {
      Timestamp mtime = null;
      if (o.getDateLastModified() == null)
      {
        mtime = new Timestamp(o.getDateCreation().getTime());
      }
      else
      {
        mtime = new Timestamp(o.getDateLastModified().getTime());
      }
      rc = mtime.toString();
    }
    else if (fieldName.equals(STRINGS[43]))
    {
      rc = o.getSrcLocatorName();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[86]))
    {
      int value = 0;
      if (o.isAllowCommentEditing())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[95]))
    {
      rc = "";
    }
    else if (fieldName.equals(STRINGS[11]))
    {
      rc = "" + o.getClassId();
    }
    else if (fieldName.equals(STRINGS[74]))
    {
      int value = 0;
      if (o.isDisplayedIn3D())
      {
        value = 1;
      }
      rc = "" + value;
    }
    else if (fieldName.equals(STRINGS[85]))
    {
      rc = o.getCreatorName();
      if (rc == null)
      {
        rc = "";
      }
    }
    else if (fieldName.equals(STRINGS[5]))
    {
      rc = "";
    }

    return rc;
  }

  public static PropertyStore toRow(Feature o)
  {
    PropertyStore row = new PropertyStore();
    row.put(STRINGS[23], (int) o.getId());
    row.put(STRINGS[88], o.getClass().getName());

    Layer l = LayerLookup.layerOf(o);
    if (l == null)
    {
      Log.log.error(STRINGS[53] + o.getName() + STRINGS[33]);
      return null;
    }
    int lddcId = l.getDescriptor().getId();
    row.put(STRINGS[38], lddcId);
    row.put(STRINGS[17], -1);
    row.put(STRINGS[87], (int) o.getGroupId());
    row.put(STRINGS[5], 0);
    row.put(STRINGS[43], o.getSrcLocatorName());
    row.put(STRINGS[3], o.getCreatorId());
    row.put(STRINGS[85], o.getCreatorName());
    row.put(STRINGS[14], new Date(o.getDateCreation().getTime()));
    Date date = null;
    if (o.getDateLastModified() == null)
    {
      date = new Date(o.getDateCreation().getTime());
    }
    else
    {
      date = new Date(o.getDateLastModified().getTime());
    }
    row.put(STRINGS[83], date);
    row.put(STRINGS[15], o.getName());
    row.put(STRINGS[54], "");

    int value = 0;
    if (o.isDisplayedIn3D())
    {
      value = 1;
    }
    row.put(STRINGS[74], value);

    value = 0;
    if (o.isDisplayedInTopView())
    {
      value = 1;
    }
    row.put(STRINGS[79], value);

    value = 0;
    if (o.isDisplayedInPovView())
    {
      value = 1;
    }
    row.put(STRINGS[72], value);

    value = 0;
    if (o.isDisplayedByDefault())
    {
      value = 1;
    }
    row.put(STRINGS[70], value);

    value = 0;
    if (o.isPickingContributor())
    {
      value = 1;
    }
    row.put(STRINGS[69], value);

    row.put(STRINGS[56], o.getComments());
    row.put(STRINGS[37], o.getHyperlink());

    value = 0;
    if (o.isAllowCommentEditing())
    {
      value = 1;
    }
    row.put(STRINGS[86], value);

    row.put(STRINGS[28], o.getSpecificData());
    row.put(STRINGS[91], o.getAttachedFile());
    row.put(STRINGS[22], o.getSitePath());
    row.put(STRINGS[95], "");
    row.put(STRINGS[41], new Timestamp(o.getDateCreation().getTime()));

    Timestamp mtime = null;
    if (o.getDateLastModified() == null)
    {
      mtime = new Timestamp(o.getDateCreation().getTime());
    }
    else
    {
      mtime = new Timestamp(o.getDateLastModified().getTime());
    }
    row.put(STRINGS[84], mtime);

    TextBuilder txb = new TextBuilder();
    txb.append(o.getMetadata());
    String metadata = txb.toText();
    if (metadata == null)
    {
      metadata = "";
    }

    row.put(STRINGS[44], metadata);

    row.put(STRINGS[11], o.getClassId());

    return row;
  }
  
  public static Map<FieldName, Object> toFieldMap(Feature o, Set<FieldName> fieldNames)
  {
      Map<FieldName, Object> object = new EnumMap<>(FieldName.class);

      if (o == null)
      {
          return object;
      }
      if (ValueUtils.isEmpty(fieldNames))
      {
          return object;
      }

      for (FieldName name : fieldNames)
      {
          switch (name)
          {
          case UNKNOW:
              break;
          case ID:
              object.put(name, o.getId());
              break;
          case CLASSNAME:
              object.put(name, o.getClass().getName());
              break;
          case IDDE:
              Layer l = LayerLookup.layerOf(o);
              if (l != null)
              {
                  object.put(FieldName.IDDE, l.getDescriptor().getId());
              }
              else
              {
                  Log.log.error(STRINGS[9] + o.getName() + STRINGS[97]);
                  return null;
              }
              break;
          case GROUPID:
              object.put(FieldName.GROUPID, (int) o.getGroupId());
              break;
          case CLASSID:
              object.put(name, o.getClassId());
              break;
          case CONSTITUANTID:
              object.put(FieldName.CONSTITUANTID, -1);
              break;
          case SRCLOCATORNAME:
              object.put(name, o.getSrcLocatorName());
              break;
          case SRCLOCATORID:
              object.put(name, 0);
              break;
          case CREATORID:
              object.put(name, o.getCreatorId());
              break;
          case CREATORNAME:
              object.put(name, o.getCreatorName());
              break;
          case DATECREATION:
              object.put(name, new Date(o.getDateCreation().getTime()));
              break;
          case DATECREATIONTS:
              object.put(name, new Timestamp(o.getDateCreation().getTime()));
              break;
          case DATELASTMODIFIED:
              object.put(name, o.getDateLastModified() == null ? new Date(o.getDateCreation().getTime()) : new Date(o.getDateLastModified().getTime()));
              break;
          case DATELASTMODIFIEDTS:
              object.put(name, o.getDateLastModified() == null ? new Timestamp(o.getDateCreation().getTime()) : new Timestamp(o.getDateLastModified().getTime()));
              break;
          case STATIONDRAWORDERS:
          case SRCLOCATORACQUISITIONKEY:
              object.put(name, "");
              break;
          case NAME:
              object.put(name, o.getName());
              break;
          case DISPLAYEDIN3D:
              object.put(name, o.isDisplayedIn3D());
              break;
          case DISPLAYEDINTOPVIEW:
              object.put(name, o.isDisplayedInTopView());
              break;
          case DISPLAYEDINPOVVIEW:
              object.put(name, o.isDisplayedInPovView());
              break;
          case DISPLAYEDBYDEFAULT:
              object.put(name, o.isDisplayedByDefault());
              break;
          case PICKINGCONTRIBUTOR:
              object.put(name, o.isPickingContributor());
              break;
          case METADATA:
              TextBuilder txb = new TextBuilder();
              txb.append(o.getMetadata());
              object.put(name, txb.toText());
              break;
          case COMMENTS:
              object.put(name, o.getComments());
              break;
          case HYPERLINK:
              object.put(name, o.getHyperlink());
              break;
          case ALLOWCOMMENTEDITING:
              object.put(name, o.isAllowCommentEditing());
              break;
          case SPECIFICDATA:
              object.put(name, o.getSpecificData());
              break;
          case ATTACHEDFILE:
              object.put(name, o.getAttachedFile());
              break;
          case SITENODEPATH:
              object.put(name, o.getSitePath());
              break;
          default:
              break;
          }
      }

      return object;
  }

  public static List<PropertyStore> toRows(List<Feature> lDonnees)
  {
    List<PropertyStore> rows = new ArrayList(lDonnees.size());

    for (Feature o : lDonnees)
    {
      if (o != null)
      {
        PropertyStore row = toRow((Feature) o);
        rows.add(row);
      }
    }

    return rows;
  }

  public static boolean writeWorkbook(DbConnection connectionId,
      String databaseName, XSSFWorkbook wb)
  {
    return DbUtil.writeSheet(connectionId, databaseName,
        STRINGS[42], STRINGS[65], columnNames, wb);
  }
}
