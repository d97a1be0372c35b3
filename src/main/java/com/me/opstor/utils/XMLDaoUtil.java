/*
 * Maps collected device component data to database rows and reads it back, driven by a metadata
 * Model whose Components list properties with column, table and instance names. insertRecord
 * groups each collected component's values per table and turns each table's column/value lists
 * into a Row via generateQuery, adding them to the caller's DataObject; values come through
 * getStringValue, which may resolve "$$" expressions against the global property map.
 * retreiveDataFromTable builds a SelectQuery from the same metadata, taking select columns from
 * getQueryParams, joins from getJoinCondition and equality filters from getCriteria, and returns
 * each result row as a map keyed by instance name. The globalProperty field persists across calls
 * and is replaced only when insertRecord's component list contains a GLOBAL_PROPERTY_MAP
 * component.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.components.ComponentModel;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.KeyProperty;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.metadata.device.Property;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class XMLDaoUtil {
	private static SANLogger out = new SANLogger(XMLDaoUtil.class.getName());
	/**
	 * Null until insertRecord sees a GLOBAL_PROPERTY_MAP component; getStringValue consults it
	 * before the component's own map, and getValueFromExpression resolves computed keys in it.
	 */
	private Map<String, Object> globalProperty = null;

	/**
	 * Returns 1 however many rows were added; failures while building or adding rows are only
	 * logged.
	 */
	public int insertRecord(DataObject dataObject, List<ComponentModel> components, Model deviceMetadata) {
		// The name match ignores case; if several components carry this name, the last one's map
		// is kept.
		for (ComponentModel component : components) {
			if (component.getComponentName().equalsIgnoreCase("GLOBAL_PROPERTY_MAP"))
				globalProperty = component.getPropertyMap();
		}
		out.info("XMLDaoUtil.insertRecord] Global Property values :  " + globalProperty);

		for (ComponentModel component : components) {
			Map<String, Object> propertyMap = component.getPropertyMap();
			out.fine("XMLDaoUtil.insertRecord] Component Name : " + component.getComponentName()
					+ " :: Property map for the component: " + propertyMap);
			// Per component, insertStatements holds two lists per table under "<table>_column" and
			// "<table>_value", filled in step so index i of each names and values the same column;
			// tableNameList records which tables already have lists.
			Map<String, List<Object>> insertStatements = new HashMap();
			Map<String, StringBuffer> tableNameList = new HashMap();
			for (Component entity : deviceMetadata.getComponents()) {
				StringBuffer mainStmt = null;
				List<Object> columnName = null;
				List<Object> columnValues = null;
				// Only metadata entries whose name matches the collected component (ignoring case)
				// contribute, and entries mapped to ManagedObject, TopoObject or SanManagedObject
				// build no row here.
				if (entity.getName().equalsIgnoreCase(component.getComponentName())) {
					if ((!entity.getTableName().equalsIgnoreCase("ManagedObject")
							&& !entity.getTableName().equalsIgnoreCase("TopoObject")
							&& !entity.getTableName().equalsIgnoreCase("SanManagedObject"))) {
						mainStmt = new StringBuffer();
						columnName = new ArrayList();
						columnValues = new ArrayList();
						// A second matching entry with the same table puts fresh lists under these
						// keys, replacing the ones filled before.
						insertStatements.put(entity.getTableName() + "_column", columnName);
						insertStatements.put(entity.getTableName() + "_value", columnValues);
						mainStmt.append(entity.getTableName());
						tableNameList.put(entity.getTableName(), mainStmt);
						for (Property property : entity.getProperty()) {
							// Example: entity table Disk with properties size (no table), vendor
							// and model (both table DiskInfo) gives Disk:[size] and
							// DiskInfo:[vendor, model]; a property naming one of the three base
							// object tables is dropped.
							if (property.getTableName() == null || property.getTableName().equals("")) {
								columnName.add(property.getColumnName());
								columnValues.add(getStringValue(propertyMap, property.getInstanceName()));

							} else if ((!property.getTableName().equalsIgnoreCase("ManagedObject")
									&& !property.getTableName().equalsIgnoreCase("SanManagedObject")
									&& !property.getTableName().equalsIgnoreCase("TopoObject"))) {
								// The map lookup is exact, so a table name differing from an
								// existing one only in case gets its own lists.
								if (tableNameList.get(property.getTableName()) != null) {
									insertStatements.get(property.getTableName() + "_column")
											.add(property.getColumnName());
									insertStatements.get(property.getTableName() + "_value")
											.add(getStringValue(propertyMap, property.getInstanceName()));
								} else {
									StringBuffer stmt = new StringBuffer();
									stmt.append(property.getTableName());
									tableNameList.put(property.getTableName(), stmt);
									List<Object> subColumnName = new ArrayList();
									List<Object> subColumnValues = new ArrayList();
									subColumnName.add(property.getColumnName());
									subColumnValues.add(getStringValue(propertyMap, property.getInstanceName()));
									insertStatements.put(property.getTableName() + "_column", subColumnName);
									insertStatements.put(property.getTableName() + "_value", subColumnValues);

								}
							}
						}
					}
				}
			}
			// Each row that DataObject rejects is logged and skipped so the remaining rows still
			// get added.
			try {
				List<Row> rowList = generateQuery(insertStatements, tableNameList);
				for (int i = 0; i < rowList.size(); i++) {
					try {
						dataObject.addRow(rowList.get(i));
					} catch (Exception e) {
						out.throwing(e);
						out.info("[XMLDaoUtil.insertRecord] Exception while inserting a record :" + rowList.get(i));
						continue;
					}
				}
			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return 1;
	}

	/**
	 * Each statementTemplate value holds just the table name, and dataMap supplies its paired
	 * lists; rows come back in the map's iteration order, not in the order tables were found.
	 */
	private List<Row> generateQuery(Map<String, List<Object>> dataMap, Map<String, StringBuffer> statementTemplate) {
		Row row = null;
		List<Row> recordList = new ArrayList();
		try {
			for (Entry<String, StringBuffer> entry : statementTemplate.entrySet()) {
				try {
					List<Object> columnNames = dataMap.get(entry.getKey() + "_column");
					List<Object> columnValues = dataMap.get(entry.getKey() + "_value");
					String tableName = entry.getValue().toString();
					out.fine("XMLDaoUtil.generateQuery] ColumnNames : " + columnNames);
					out.fine("XMLDaoUtil.generateQuery] Column Values : " + columnValues);
					out.fine("XMLDaoUtil.generateQuery] Table Names : " + tableName);
					// insertRecord always adds columns and values in pairs, so the sizes agree; a
					// table whose lists differed would get no row.
					if (columnNames.size() == columnValues.size()) {
						row = new Row(tableName);
						for (int i = 0; i < columnNames.size(); i++) {
							row.set((String) columnNames.get(i), columnValues.get(i));
						}
						recordList.add(row);
					}
				} catch (Exception e) {
					out.warning("XMLDaoUtil.generateQuery] Exception while  preparing the query ");
					out.throwing(e);
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
		return recordList;
	}

	/**
	 * Returns null when no component matches componentName (queryParams stays null and the lookup
	 * below throws), when the query fails, or when column and table lists differ; otherwise one
	 * map per result row, empty if nothing matches.
	 */
	public List<Map<String, Object>> retreiveDataFromTable(String componentName, Model deviceMetaData,
			Map<String, Object> whereConditionMap, boolean isDescription) {
		try {
			out.info("XMLDaoUtil.retreiveDataFromTable] Component name :" + componentName);
			out.info("XMLDaoUtil.retreiveDataFromTable] Where Condition Map :" + whereConditionMap);
			Map<String, List> queryParams = null;
			List<String> columnList = null;
			List<String> tableList = null;
			List<String> instanceNameList = null;
			List<Join> joinList = null;
			Criteria criteria = null;
			Component componentModel = null;
			for (Component component : deviceMetaData.getComponents()) {
				if (component.getName().equalsIgnoreCase(componentName)) {
					componentModel = component;
					queryParams = getQueryParams(componentModel, isDescription);
					joinList = getJoinCondition(componentModel);
					criteria = getCriteria(whereConditionMap, componentModel);
					break;
				}
			}
			columnList = queryParams.get("columnNameList");
			tableList = queryParams.get("tableNameList");
			instanceNameList = queryParams.get("instanceList");
			out.info("[XMLDaoUtil.retreiveDataFromTable] Column List :" + columnList);
			out.info("[XMLDaoUtil.retreiveDataFromTable] Table  List :" + tableList);
			out.info("[XMLDaoUtil.retreiveDataFromTable] Instance List :" + instanceNameList);
			// getQueryParams fills both lists one entry per property, so this holds unless the
			// metadata changes between calls.
			if (columnList.size() == tableList.size()) {
				// The component's own table is the query base; columns from other tables resolve
				// only through the joins added below.
				SelectQuery selectQueryApi = new SelectQueryImpl(new Table(componentModel.getTableName()));
				for (int i = 0; i < columnList.size(); i++)
					selectQueryApi.addSelectColumn(new Column(tableList.get(i), columnList.get(i)));

				if (criteria != null)
					selectQueryApi.setCriteria(criteria);
				out.info("[XMLDaoUtil.retreiveDataFromTable]Cirtirea :" + criteria);
				if (joinList != null)
					for (Join join : joinList) {
						selectQueryApi.addJoin(join);
					}
				RelationalAPI relApi = RelationalAPI.getInstance();
				Connection conn = relApi.getConnection();
				DataSet ds = null;
				List<Map<String, Object>> resultValueMap = new ArrayList();
				try {
					// Any exception is rethrown to the outer handler, which logs it and returns
					// null; the finally block closes the data set and connection on both paths.
					ds = relApi.executeQuery(selectQueryApi, conn);
					int i = 1;
					while (ds.next()) {
						Map<String, Object> keyMap = new HashMap();
						if (instanceNameList.size() == columnList.size()) {
							for (i = 0; i < columnList.size(); i++) {
								// Values are read by bare column name and stored under the
								// property's instance name, e.g. column SERIAL_NO with instance
								// serialNumber yields {serialNumber=value}.
								Object value = ds.getValue(columnList.get(i));
								keyMap.put(instanceNameList.get(i), value);
							}
							resultValueMap.add(keyMap);
						}

					}
					return resultValueMap;
				} catch (Exception e) {
					throw e;
				} finally {
					if (ds != null) {
						ds.close();
					}
					if (conn != null) {
						try {
							conn.close();
						} catch (Exception e) {
							out.throwing(e);
						}
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			out.info("XMLDaoUtil.retreiveDataFromTable] Exception while inserting the collected records Into the database");
			out.throwing(e);
		}
		return null;
	}

	/**
	 * Builds parallel lists with one entry per property: column name, instance name, and table,
	 * where a null or empty property table falls back to the component's table; displayStringList
	 * is returned empty and a null property list gives all-empty lists.
	 */
	private Map<String, List> getQueryParams(Component component, boolean isDescription) {
		Map<String, List> queryParams = new HashMap();
		List<String> columnNameList = new ArrayList();
		List<String> tableNameList = new ArrayList();
		List<String> displayStringList = new ArrayList();
		List<Property> propertyList = component.getProperty();
		List<String> instanceList = new ArrayList();
		out.info("XMLDaoUtil.getQueryParams] Component Name :" + component.getName() + "\n  Properties :"
				+ component.getProperty());
		if (propertyList != null) {
			for (Property prop : propertyList) {
				columnNameList.add(prop.getColumnName());
				instanceList.add(prop.getInstanceName());
				if (prop.getTableName() == null || prop.getTableName().equals("")) {
					tableNameList.add(component.getTableName());
					continue;
				}
				tableNameList.add(prop.getTableName());
			}

		}

		queryParams.put("columnNameList", columnNameList);
		queryParams.put("tableNameList", tableNameList);
		queryParams.put("displayStringList", displayStringList);
		queryParams.put("instanceList", instanceList);
		out.info("XMLDaoUtil.getQueryParams] Column Name List :" + columnNameList);
		out.info("XMLDaoUtil.getQueryParams] Table Name List :" + tableNameList);
		out.info("XMLDaoUtil.getQueryParams] Display String List :" + displayStringList);
		out.info("XMLDaoUtil.getQueryParams] Instance List :" + instanceList);
		return queryParams;

	}

	/**
	 * Builds INNER joins from two kinds of key column: those without a table join the main table
	 * to a referenced table, those with a table join that table to its referenced table. Example:
	 * keys DEV_ID referencing Device.ID and SLOT referencing Device.SLOT_NO give one join
	 * Main-to-Device on [DEV_ID, SLOT] = [ID, SLOT_NO].
	 */
	private List<Join> getJoinCondition(Component component) {
		List<Join> joinList = new ArrayList();
		Map<String, List<String>> joinColumns = new HashMap();
		List<String> componentColumns = new ArrayList();
		// The main table's entry collects the main-side key columns; every other entry in
		// joinColumns is a referenced table's columns.
		joinColumns.put(component.getTableName(), componentColumns);
		Map<String, List<String[]>> joinTableMap = new HashMap();
		Map<String, List<String>> mainColumns = new HashMap();
		if (component.getKeyColumns() != null) {
			for (KeyProperty key : component.getKeyColumns()) {
				// Each such key adds its reference column to joinColumns and its own column to
				// mainColumns for the same referenced table, keeping both lists equal in length
				// and paired by index.
				if ((key.getTableName() == null) && (key.getColumnName() != null)
						&& (!key.getColumnName().equals(""))) {
					if (joinColumns.get(key.getReferenceTableName()) == null) {
						List<String> tempColumnList = new ArrayList();
						tempColumnList.add(key.getReferenceColumn());
						joinColumns.put(key.getReferenceTableName(), tempColumnList);
					} else {
						joinColumns.get(key.getReferenceTableName()).add(key.getReferenceColumn());
					}
					out.info("[ClientDaoUtil.getJoinCondition] Adding the column to the main table :"
							+ key.getColumnName() + ":table name :" + component.getTableName());
					joinColumns.get(component.getTableName()).add(key.getColumnName());
					if (mainColumns.get(key.getReferenceTableName()) == null)
						mainColumns.put(key.getReferenceTableName(), new ArrayList());
					mainColumns.get(key.getReferenceTableName()).add(key.getColumnName());
					continue;
				}
				// A key with an explicit table joins that table to its referenced table; pairs of
				// [column, reference column] are grouped per table pair.
				if ((key.getTableName() != null) && (key.getColumnName() != null)
						&& (!key.getColumnName().equals(""))) {
					String table1 = key.getTableName();
					String table2 = key.getReferenceTableName();
					// The "#" separator lets the join loop below split the key back into the two
					// table names.
					String keyStr = table1 + "#" + table2;
					if (joinTableMap.get(keyStr) == null) {
						String[] columnArr = new String[2];
						List<String[]> listArr = new ArrayList();
						listArr.add(columnArr);
						columnArr[0] = key.getColumnName();
						columnArr[1] = key.getReferenceColumn();
						joinTableMap.put(keyStr, listArr);
					} else {
						String[] columnArr = new String[2];
						columnArr[0] = key.getColumnName();
						columnArr[1] = key.getReferenceColumn();
						// The list is shared, so appending to it also extends the entry stored
						// under keyStr.
						List<String[]> listArr = joinTableMap.get(keyStr);
						listArr.add(columnArr);
						joinTableMap.put(table1 + table2, listArr);
					}
				}
			}
		}
		String mainTableName = component.getTableName();
		Table mainTable = new Table(mainTableName);
		String[] componentArray = componentColumns.toArray(new String[componentColumns.size()]);

		out.info(
				"[ClientDaoUtil.getJoinCondition]=======================Join Start=======================================");
		out.info("[ClientDaoUtil.getJoinCondition] Main Table Name :" + mainTableName);
		out.info("[ClientDaoUtil.getJoinCondition] Main Table Columns :" + componentColumns);
		out.info("[ClientDaoUtil.getJoinCondition] Table Column Map  :" + joinColumns);
		out.info("[ClientDaoUtil.getJoinCondition] Join Table Map other than main table:" + joinTableMap);
		// Only logs each grouped column pair; it builds nothing.
		try {
			for (Entry<String, List<String[]>> tableMap : joinTableMap.entrySet()) {
				out.info("[ClientDaoUtil.getJoinCondition] =========Table Map Start " + tableMap.getKey());
				List<String[]> columnArrr = tableMap.getValue();
				for (String[] s : columnArrr) {
					for (String s1 : s) {
						out.info("[ClientDaoUtil.getJoinCondition]First table Column Name :" + s1);
					}
				}
				out.info("[ClientDaoUtil.getJoinCondition]=========Table Map Ends " + tableMap.getKey());
			}
		} catch (Exception e) {
			out.throwing(e);
		}
		out.info(
				"[ClientDaoUtil.getJoinCondition]=======================Join End=======================================");

		// Every entry except the one keyed by mainTableName becomes a join from the main table to
		// that referenced table.
		for (Entry<String, List<String>> tableColumnMap : joinColumns.entrySet()) {
			if (mainTableName != tableColumnMap.getKey()) {
				String[] columnArr = tableColumnMap.getValue()
						.toArray(new String[tableColumnMap.getValue().size()]);
				// Each referenced table is joined on the main-table key columns gathered for that
				// table, so its reference columns line up with them.
				List<String> mainColumnList = mainColumns.get(tableColumnMap.getKey());
				Join join = new Join(mainTable, new Table(tableColumnMap.getKey()),
						mainColumnList.toArray(new String[mainColumnList.size()]), columnArr, Join.INNER_JOIN);
				joinList.add(join);
			}
		}
		for (Entry<String, List<String[]>> tableColumnMap : joinTableMap.entrySet()) {
			try {
				String keyStr = tableColumnMap.getKey();
				String[] tables = keyStr.split("#");
				List<String[]> columnNamesList = tableColumnMap.getValue();
				String table1 = null;
				String table2 = null;
				out.info("[ClientDaoUtil.getJoinCondition] Lenght of the table:" + tables.length);
				// Only keys that split into exactly two names produce a join; any other entry is
				// skipped.
				if (tables.length == 2) {
					table1 = tables[0];
					table2 = tables[1];
					String[] column1Arr1 = new String[columnNamesList.size()];
					String[] column1Arr2 = new String[columnNamesList.size()];
					for (int i = 0; i < columnNamesList.size(); i++) {
						String[] columnArr = columnNamesList.get(i);
						out.info("[ClientDaoUtil.getJoinCondition]Length of the column :" + columnArr.length);
						// Pairs are always built with two elements, so each position i gets the
						// left column and its matching reference column.
						if (columnArr.length == 2) {
							column1Arr1[i] = columnArr[0];
							column1Arr2[i] = columnArr[1];
						}
					}
					out.info("[ClientDaoUtil.getJoinCondition]Before adding the Join condition to the list table1:"
							+ table1 + " Table2:" + table2);
					// Example: key "Port#Switch" with pairs [[SW_ID, ID]] gives an INNER join
					// Port.SW_ID = Switch.ID.
					Join join = new Join(table1, table2, column1Arr1, column1Arr2, Join.INNER_JOIN);
					joinList.add(join);
				}
			} catch (Exception e) {
				out.throwing(e);
			}
		}
		return joinList;
	}

	/**
	 * The where map is keyed by column name; each property whose column has a non-null value adds
	 * an EQUAL test, and the tests are ANDed in property order, e.g. {STATUS=up, TYPE=2} gives
	 * STATUS = up AND TYPE = 2. Returns null when nothing matches, leaving the query unfiltered,
	 * or when an exception such as a null map is raised.
	 */
	private Criteria getCriteria(Map<String, Object> whereConditionMap, Component componentModel) {
		out.info("[ClientDaoUtil.getCriteria] ===================Start Where condition====================");
		try {
			Criteria criteria = null;
			for (Property property : componentModel.getProperty()) {
				out.info("[ClientDaoUtil.getCriteria] ColumnName:" + property.getColumnName());
				if (whereConditionMap.get(property.getColumnName()) != null) {
					// A property with a null or empty table name uses the component's table.
					String tableName = (property.getTableName() == null || property.getTableName().equals(""))
							? componentModel.getTableName()
							: property.getTableName();
					out.info("[ClientDaoUtil.getCriteria] Table Name:" + tableName);
					Criteria tempCriteria = new Criteria(new Column(tableName, property.getColumnName()),
							whereConditionMap.get(property.getColumnName()), QueryConstants.EQUAL);
					if (criteria == null) {
						out.info("[ClientDaoUtil.getCriteria] Criteria is null");
						criteria = tempCriteria;
						continue;
					}
					out.info("[ClientDaoUtil.getCriteria] Criteria is not null");
					criteria = criteria.and(tempCriteria);
				}
			}
			out.info("[ClientDaoUtil.getCriteria] ===================End Where condition====================");
			return criteria;
		} catch (Exception e) {
			out.throwing(e);
		}
		return null;
	}

	/**
	 * Lookup order: a non-empty global map is tried first, so a global value shadows the
	 * component's; then a name containing "$$" is resolved as an expression, otherwise the
	 * component's propertyMap is used. Exceptions, including those escaping
	 * getValueFromExpression, are logged and whatever was found so far is returned.
	 */
	private Object getStringValue(Map<String, Object> propertyMap, String propertyName) {

		Object o = null;
		try {
			if ((globalProperty != null) && (globalProperty.size() > 0)) {
				o = globalProperty.get(propertyName);
			}
			if ((o == null) && (propertyName.indexOf("$$") != -1)) {
				o = getValueFromExpression(propertyMap, propertyName);
			} else if (o == null)
				o = propertyMap.get(propertyName);
		} catch (Exception e) {
			out.throwing(e);
			out.warning("XMLDaoUtil.getStringValue] Exception while fetching the value from the property map : "
					+ propertyName);
		}
		return o;
	}

	/**
	 * Resolves a "$$" expression to a key in the global property map. Example: "$$(ID)_speed$$"
	 * becomes "(ID)_speed", splits at the last underscore into "(ID)" and "speed"; with ID = Ctl1
	 * in propertyMap the key is "ctl1_speed" and its global value is returned, converted to
	 * Integer where possible.
	 */
	private Object getValueFromExpression(Map<String, Object> propertyMap, String expression) {
		out.fine("XMLDaoUtil.getValueFromExpression] Getting the value from the global property for :" + expression);
		String key = "";
		String computedKey = "";
		Object valueObject = null;
		String reverseExp = null;
		Object value = null;
		boolean isCheckForRoot = false;
		try {
			expression = expression.replace("$$", "");
			// The parent name is read directly from the component's property map
			if ((expression.equals("(PARENT_NAME)")) && (expression.indexOf("(") != -1)
					&& (expression.indexOf(")") != -1)) {
				key = expression.replace("(", "").replace(")", "");
				valueObject = propertyMap.get(key.trim());
				return valueObject;
			}
			// Reversing, replacing the first "_" and reversing back marks only the last
			// underscore, so earlier underscores, including those inside the parentheses, stay
			// within the first part.
			reverseExp = new StringBuffer(expression).reverse().toString();
			reverseExp = reverseExp.replaceFirst("_", "~~");
			expression = new StringBuffer(reverseExp).reverse().toString();
			out.fine("XMLDaoUtil.getValueFromExpression] Final Exp After _ replacement:" + expression);
			String[] expressionElements = expression.split("~~");
			for (int i = 0; i < expressionElements.length; i++) {
				if ((expressionElements[i].indexOf("(") != -1) && (expressionElements[i].indexOf(")") != -1)) {
					key = expressionElements[i].replace("(", "").replace(")", "");

					// A "$root" part adds nothing to the key and switches to summing all matching
					// global entries instead of one lookup.
					if (key.toLowerCase().indexOf("$root") != -1) {
						isCheckForRoot = true;
					} else {
						// A property missing from propertyMap contributes nothing, so the key is
						// built from the remaining parts alone.
						value = propertyMap.get(key);
						if (value != null)
							computedKey = computedKey + "_" + value.toString().toLowerCase();
					}
				} else {
					computedKey = computedKey + "_" + expressionElements[i];
				}
			}
			// Strips the leading "_"; if no part contributed, the key is empty and substring
			// throws an exception that this method does not catch, so it reaches getStringValue's
			// handler.
			computedKey = computedKey.substring(1);
			out.fine("XMLDaoUtil.getValueFromExpression] Computed Key :" + computedKey + " Check for Root:"
					+ isCheckForRoot);
			// Root mode example: "($root)_speed" gives key "speed", and the integer values of
			// every global entry whose lowercased string form contains "speed" are added up; a
			// non-numeric value throws a NumberFormatException that escapes to the caller.
			if (isCheckForRoot) {
				int count = 0;
				for (Entry<String, Object> globalPropEntry : globalProperty.entrySet()) {
					if ((globalPropEntry.toString().toLowerCase().indexOf(computedKey.toLowerCase()) != -1)
							&& (globalPropEntry.getValue() != null))
						count += Integer.valueOf(globalPropEntry.getValue().toString()).intValue();
				}
				valueObject = Integer.valueOf(count);
			} else {
				// A null globalProperty raises a NullPointerException here or above, which is
				// caught, leaving valueObject null.
				valueObject = globalProperty.get(computedKey.trim());
			}
			out.fine("XMLDaoUtil.getValueFromExpression] Value returned :: " + globalProperty.get(computedKey.trim()));
		}

		catch (NullPointerException e) {
			out.info("[XMLDaoUtil.getValueFromExpression] Exception while computing the value from the expression :"
					+ expression);
			out.throwing(e);
		}
		// Numeric strings become Integer, e.g. "1024" gives 1024; values that don't parse are
		// logged and returned unchanged.
		if (valueObject != null) {
			try {
				valueObject = Integer.valueOf(valueObject.toString());
			} catch (NumberFormatException nE) {
				out.info("XMLDaoUtil.getValueFromExpressio] Exception while converting the value to the Number :"
						+ valueObject);
				out.throwing(nE);
			}

		}
		return valueObject;
	}
}
