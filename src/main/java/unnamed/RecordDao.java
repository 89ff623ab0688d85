package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Records functioning in database
 */
public class RecordDao
{
	private static final String TABLE_NAME;
	private static String[] columnNames;
	private static final String[] strings;
	
	public static void deleteRecords(final DbSession session, final String alias)
	{
		DbQueries.deleteRecords(session, alias, strings[15], strings[16], columnNames, strings[19]);
	}
	
	/**
	 * Does the record exists?
	 */
	public static boolean exists(final DbSession session, final String alias)
	{
		DbQueries.ensureTable(session, alias, strings[15], strings[16], columnNames, new String[]{strings[8]});
		return DbQueries.exists(session, alias, strings[15], strings[16], columnNames, strings[17]);
	}
	
	public static boolean saveRecord(final DbSession session, final String alias, final ConfigMap kvPairs)
	{
		return DbQueries.saveRecord(session, alias, strings[16], columnNames, kvPairs);
	}
	
	public static List<ConfigMap> loadRecords(final DbSession session, final String alias, final boolean details)
	{
		int flowFlag = DbSession.getFlowFlag();
		List<ConfigMap> listRet = null;

		ResultSet rs = DbQueries.selectRecords(session, alias, strings[15], strings[16], columnNames, details, strings[8]);
		if(rs != null)
		{
			listRet = new ArrayList<ConfigMap>();

			try
			{
				// with the flag cleared, a row is read before next() is first called
				if(flowFlag == 0)
					listRet.add(readRow(rs));
				while(rs.next())
					listRet.add(readRow(rs));
			}
			catch (Exception ex)
			{
				Log.logger.fatal(strings[10] + ex.getMessage());
			}

			try
			{
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch (Exception ex)
			{
				Log.logger.fatal(strings[4] + ex.getMessage());
			}
		}

		return listRet;
	}
	
	public static boolean insertRecord(final DbSession session, String alias, final Item3 item)
	{
		boolean bStatus = true;
		
		PreparedStatement ps = (PreparedStatement) session.getStatement(alias, strings[7]);
		
		int iCol = 1;
		try
		{
			ps.setInt(iCol++, item.getId());
			ps.setString(iCol++, item.getName());
			
			Amount am = item.getAmount(false);
			ps.setInt(iCol++, am == null ? 0 : (int) am.getValue());
			
			ps.setInt(iCol++, item.getId());
			
			ps.executeUpdate();
		}
		catch (Exception ex)
		{
			Log.logger.fatal(strings[13] + ex.getMessage());
			bStatus = false;
		}
		
		return bStatus;
	}
	
	/* Helper functions */
	public static ConfigMap readRow(final ResultSet rs)
	{
		if(rs == null)
			return null;

		ConfigMap cfgRet = null;
		try
		{
			cfgRet = new ConfigMap();
			cfgRet.put(strings[8], Integer.valueOf(rs.getInt(1)));
			cfgRet.put(strings[20], rs.getString(2));
			cfgRet.put(strings[17], Integer.valueOf(rs.getInt(3)));
		}
		catch (Exception ex) {  Log.logger.debug(Log.getStackTrace(ex)); }

		return cfgRet;
	}

	public static ConfigMap loadRecord(final DbSession session, final String alias, final int iParam)
	{
		int flowFlag = DbSession.getFlowFlag();
		ResultSet rs = null;
		Statement st = session.getStatement(alias, strings[2]);

		String sql = strings[21];

		// with the flag cleared, the first column is handled without the bounds check and added twice
		for(int i=0; (i == 0 && flowFlag == 0) || i<columnNames.length/2; i++)
		{
			if(i == 0)
			{
				sql += columnNames[2*i];
				if(flowFlag == 0)
					sql += strings[14] + columnNames[2*i];
			}
			else
				sql += strings[14] + columnNames[2*i];
		}

		sql += strings[6] + iParam;

		try { rs = st.executeQuery(sql); }
		catch (Exception ex) { Log.logger.fatal(strings[0] + ex.getMessage()); }
			
		if(rs == null)
			return null;
		
		ConfigMap cf = null;

		try
		{
			cf = new ConfigMap();
			if(flowFlag == 0)
				cf = readRow(rs);
			while(rs.next())
				cf = readRow(rs);
		}
		catch (Exception ex) { Log.logger.debug(Log.getStackTrace(ex)); }

		return cf;
	}
	
	public static boolean exportToWorkbook(final DbSession session, final String alias, final XSSFWorkbook workbook)
	{
		return DbQueries.exportToWorkbook(session, alias, strings[5], strings[1], columnNames, workbook);
	}
	
	
	/* Statics */
	static
	{
		final String[] decoded = new String[22];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0018';
		int pos = -1;
		int key = 125;
		boolean secondBlock = false;
		
		// each part is prefixed by its length and XOR-decoded with the block key and a position mask
		while(dataLength > 0)
		{
			String part = data.substring(++pos, pos + partLength);
			char[] chars = part.toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch(j % 7)
				{
					case 0: mask = 99; break;
					case 1: mask = 30; break;
					case 2: mask = 22; break;
					case 3: mask = 24; break;
					case 4: mask = 4; break;
					case 5: mask = 91; break;
					default: mask = 74; break;
				}
				chars[j] ^= key ^ mask;
				j++;
			}
			while(j < chars.length);
			
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) < dataLength)
			{
				partLength = data.charAt(pos);
				continue;
			}
			
			if(secondBlock)
				break;
			
			data = "";
			dataLength = "".length();
			partLength = '\u0004';
			pos = -1;
			key = 7;
			secondBlock = true;
		}
		
		strings = decoded;
		TABLE_NAME = strings[16];
		columnNames = new String[]{strings[8], strings[18], strings[3], strings[12], strings[9], strings[11]};
	}
}
