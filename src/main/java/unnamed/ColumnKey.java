package unnamed;

/** The columns of the import table; the shown ones come first. */
public enum ColumnKey {
	selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn, idColumn, chargeColumn,
	projectNameColumn, projectIdColumn, initialStateColumn, originUserColumn, originDateColumn, importedIdColumn,
	filteredColumn, refreshColumn, ignoredColumn;

	/** The column's index in the table model. */
	public int index() {
		return ordinal();
	}
}
