/*
 * Builds device detail views from per-model XML metadata. The device name is resolved to a model
 * id, which uiXMLProps may remap, and that id loads a Model. Tabs are then filtered by the device
 * type's allowed tab ids and each kept tab is matched to its Component. The snapshot methods
 * return only grid column descriptions. The data methods build joins and criteria from the
 * component's key, property and filter definitions, read rows through RelationalAPI and reformat
 * each value with unit and capacity settings. The V2 methods add paging, sorting, search and row
 * counts, sharing the deviceModelMetaData field and passing a cached "records" count between calls
 * through the caller's parameterMap.
 */
package com.me.opstor.integration.service;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.common.metadata.device.Component;
import com.me.opstor.common.metadata.device.FilterProperty;
import com.me.opstor.common.metadata.device.KeyProperty;
import com.me.opstor.common.metadata.device.Model;
import com.me.opstor.common.metadata.device.Property;
import com.me.opstor.common.metadata.device.TabToLoad;
import com.me.opstor.common.metadata.device.Tabs;
import com.me.opstor.common.metadata.device.UIProperty;
import com.me.opstor.common.metadata.device.UIToLoad;
import com.me.opstor.integration.bean.ComponentView;
import com.me.opstor.integration.bean.DeviceView;
import com.me.opstor.integration.conversion.MetricConversionUtil;
import com.me.opstor.integration.exception.IntegrationException;
import com.me.opstor.integration.helper.CommonServiceHelper;
import com.me.opstor.integration.helper.CommonServiceHelperImpl;
import com.me.opstor.utils.InventoryUtil;
import com.me.opstor.utils.MetaDataXMLUtil;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class OpStorSnapshotService {

	/**
	 * Most catch blocks in this class log through this logger's throwing method and carry on, so
	 * callers usually get partial or empty results instead of an exception.
	 */
	private static SANLogger out = new SANLogger(OpStorSnapshotService.class.getName());
	/**
	 * Both fields are set in the constructor; if either lookup throws there, the error is only
	 * logged and the field stays null.
	 */
	public SANSeedParser parser = null;
	public CommonServiceHelper commonServiceHelper = null;

	public OpStorSnapshotService() {
		try {
			parser = SANSeedParser.getInstance();
			commonServiceHelper = new CommonServiceHelperImpl();
		} catch (Exception e) {
			out.throwing(e);
		}
	}
	
	/**
	 * Groups column layouts by tab group, for example {"group" -> [ {tabDisplayName ->
	 * {colModelList, colNamesList}} , ...]}, one single-entry map per visible tab, in tab metadata
	 * order.
	 */
	public Map<String, List> getSnapshotData(String deviceName){
		Map<String, List> retMap = new HashMap<>();
		try {
			String modelId = commonServiceHelper.getModelIdFromMoName(deviceName);
			// The properties lookup remaps the model id when an entry exists and otherwise falls
			// back to the id itself, so unmapped models load their own metadata.
			modelId = parser.uiXMLProps.getProperty(modelId, modelId);
			out.info("OpStorSnapshotService.getSnapshotData] Model Id :"+modelId+" || Device name :"+deviceName);
			Model deviceMetaData = MetaDataXMLUtil.loadDeviceMetadata(modelId);
			List<Tabs> tabList = deviceMetaData.getUiView().getTabsList();
			
			// A null result means the device type has no tab restriction, which the loop below
			// treats as "show every tab".
			List<String> uiToLoad = getUiToLoad(deviceName);
			
			for (Tabs tab : tabList) {
				// A tab is kept when there is no restriction or its id, compared as a string, is
				// in the allowed list.
				if(uiToLoad == null || tab == null || uiToLoad.contains(String.valueOf(tab.getTabId()))) {
					String group = tab.getGroup();
					for (Component com1 : deviceMetaData.getComponents()) {
						// Only the first component whose id equals the tab's component id is used;
						// the break below stops the search there.
						if (com1.getComponentId() == Long.valueOf(tab.getComponentId())) {
							Map colMap = getColDetails((tab.getAssociatedProperties()).getPropertyList(), com1.getProperty());
							Map<String , Map> map = new HashMap();
							map.put(tab.getDisplayName(), colMap);
							// Reuses the group's existing list so several tabs of one group share
							// it, e.g. two tabs in group "A" yield a list of two maps under "A".
							List<Map> list = retMap.get(group)!=null?retMap.get(group):new ArrayList();
							list.add(map);
							retMap.put(group, list);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the map holds whatever groups were added before it.
			out.throwing(e);
		}
		return retMap;
	}
	
	/**
	 * Unlike the overload above, returns a flat list for one group, and each column map also
	 * carries the tab's display name and component id.
	 */
	public List<Map> getSnapshotData(String deviceName, String groupName){
		List<Map> retProps = new ArrayList<>();
		try {
			String modelId = commonServiceHelper.getModelIdFromMoName(deviceName);
			modelId = parser.uiXMLProps.getProperty(modelId, modelId);
			out.info("OpStorSnapshotService.getSnapshotData] Model Id :"+modelId+" || Device name :"+deviceName);
			Model deviceMetaData = MetaDataXMLUtil.loadDeviceMetadata(modelId);
			List<Tabs> tabList = deviceMetaData.getUiView().getTabsList();
			
			List<String> uiToLoad = getUiToLoad(deviceName);
			
			for (Tabs tab : tabList) {
				// The group comparison is exact and case-sensitive, on top of the same
				// tab-visibility rule.
				if((uiToLoad == null || tab == null || uiToLoad.contains(String.valueOf(tab.getTabId()))) && groupName.equals(tab.getGroup())) {
					for (Component com1 : deviceMetaData.getComponents()) {
						if (com1.getComponentId() == Long.valueOf(tab.getComponentId())) {
							Map colMap = getColDetails((tab.getAssociatedProperties()).getPropertyList(), com1.getProperty());
							// colMap is a raw map here, so scalar entries sit beside the two
							// column lists that getColDetails created.
							colMap.put("name", tab.getDisplayName());
							colMap.put("componentId", com1.getComponentId());
							retProps.add(colMap);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			out.throwing(e);
		}
		return retProps;
	}
	
	/**
	 * Walks the UI properties in their configured order and pairs each with the component property
	 * of the same id, producing two parallel lists: grid column models and their header names.
	 */
	private Map<String, List> getColDetails(List<UIProperty> uiPropertyList, List<Property> propertyList){
		Map<String, List> retMap = new HashMap<>();
		List<Object> colModelList = new ArrayList<>();
		List<String> colNamesList = new ArrayList<>();
		if(uiPropertyList!=null){
			for (UIProperty uiProperty : uiPropertyList) {
				for (Property prop : propertyList) {
					// Property ids are compared as strings, ignoring case, because the UI side
					// holds a string and the component side is turned into one with +"".
					if(uiProperty.getPropertyId().equalsIgnoreCase(prop.getPropertyId()+"")){
						
						// A property shown only in the detail view stops the inner search, so it
						// adds no column and no header.
						if(uiProperty.getDisplayIn().equalsIgnoreCase("detailView")){ //removing descriptions
							break;
						}
						Map<String,String> map = new HashMap();
						map.put("formatter", uiProperty.getFormatter());
						// For properties stored inside the JSON column, the instance name is used
						// as name and index; this matches the key getComponentData writes for such
						// values.
						if(prop.getAdditionalData()!=null && prop.getAdditionalData().equalsIgnoreCase("true")){
							map.put("name",prop.getInstanceName());
							map.put("index", prop.getInstanceName());
						} else{
							map.put("name",prop.getColumnName());
							map.put("index", prop.getColumnName());
						}
						// The two adds stay together so index i of colModelList and colNamesList
						// always describe the same column.
						colModelList.add(map);
						colNamesList.add(uiProperty.getDisplayName());
						break;
					}
				}
			}
		}
		retMap.put("colModelList", colModelList);
		retMap.put("colNamesList", colNamesList);
		return retMap;
	}
	
	/**
	 * This method is used to get the details of all the components of the device given by the device name
	 * and the tab group to which it belongs
	 * 
	 * @param deviceName - Name of the device for which the details are to be fetched
	 * @param tabName -  Group of the tabs
	 * @return Map<String, List<Map>> - Rows of each tab keyed by the tab display name
	 * @throws IntegrationException - If error occurs when trying to get device details
	 */
	public Map<String, List<Map>> getDeviceData(String deviceName,String tabName) throws IntegrationException {
		// Builds one row list per visible tab of the given group; the javadoc's tabName is
		// compared against the tab's group, not its name.
		out.info("OpStorSnapshotService.getDeviceDetails] Device Name :" + deviceName);
		
		// The managed object id becomes the value matched against the tab's primary key column in
		// the query criteria.
		Long deviceId = MODBUtil.getInstance().getMoID(deviceName);

		Map<String, Object> critireaMap = new HashMap<>();
		critireaMap.put("DEVICE_NAME", deviceName);
		
		DeviceView deviceView = new DeviceView();
		List<ComponentView> componentViews = new ArrayList<>();
		deviceView.setComponentViews(componentViews);
		String modelId = commonServiceHelper.getModelIdFromMoName(deviceName);
		modelId = parser.uiXMLProps.getProperty(modelId, modelId);

		Object isDescriptionObj = critireaMap.get("IS_DESCRIPTION");
		// critireaMap holds only DEVICE_NAME at this point, so isDescription evaluates to false
		// and every matched UI property, detail-view ones included, is queried.
		boolean isDescription = isDescriptionObj != null ? Boolean.valueOf(critireaMap.get("IS_DESCRIPTION").toString()) : false;
		Model deviceMetaData = MetaDataXMLUtil.loadDeviceMetadata(modelId);
		
		Map<String, List<Map>> retMap = new HashMap<>();
		List<Component> componentList = deviceMetaData.getComponents();
		List<String> uiToLoad = getUiToLoad(deviceName);
		for (Tabs tab : deviceMetaData.getUiView().getTabsList()) {
			// A null tab is skipped before its group is read; visibility follows the same rule as
			// the snapshot methods.
			if(tab != null && tab.getGroup().equals(tabName) && (uiToLoad == null || uiToLoad.contains(String.valueOf(tab.getTabId())))) {
				long componentID = Long.valueOf(tab.getComponentId());
				for (Component component : componentList) {
					if (componentID == component.getComponentId()) {
						
						// Interconnect tabs take their rows from InventoryUtil and store them
						// under the component name rather than the tab display name; if that call
						// throws, the error is logged and control falls through to the generic
						// database path below.
						if(component.getName().equalsIgnoreCase("INTERCONNECTS")) {
							//Getting interconnects info from Inventory Utils
							try {
								List connPortsList = InventoryUtil.getInterconnectsInfo(deviceName,deviceId );
								retMap.put(component.getName(), connPortsList);
								break;
							}
							catch (Exception e) {
								out.throwing(e);
							}	
						}
						Map<String, String> uiMetaDataProp = new LinkedHashMap();
						Map<String, Map<String, String>> propertyAttributes = new HashMap();
						// getKeysForValueMap also fills uiMetaDataProp (baseTableName, primaryKey)
						// and propertyAttributes as side outputs, so it must run before those two
						// values are read.
						Map<String, List<String>> keysMap = getKeysForValueMap(component, deviceMetaData, isDescription, uiMetaDataProp, component.getComponentId(), propertyAttributes);
						String baseTableName = uiMetaDataProp.get("baseTableName");
						String primaryKey = uiMetaDataProp.get("primaryKey");
						Map<String, Object> whereConditionMap = new HashMap();
						out.info("OpStorSnapshotService.getComponentDetails] Device Id :" + deviceId);
						// The key is the tab's primaryKey name; getCriteria looks it up by that
						// name and turns it into an equality condition on the base table.
						whereConditionMap.put(uiMetaDataProp.get("primaryKey"), deviceId);
						// componentViews is passed in but each view is also appended here, so the
						// device view ends up with one component view per processed tab.
						ComponentView componentView = getComponentData(component, deviceMetaData, whereConditionMap, componentViews, keysMap, baseTableName, primaryKey, propertyAttributes);
						componentViews.add(componentView);
						List<Map> al = new ArrayList<>();
						// Only the value maps are kept; a component with no rows still gets an
						// empty list under its tab display name.
						if(componentView.getComponentDataList()!=null && componentView.getComponentDataList().size()>0){
							for (int i=0;i<componentView.getComponentDataList().size();i++){
								Map map = componentView.getComponentDataList().get(i).getValueMap();
								al.add(map);
							}
						} 
						retMap.put(tab.getDisplayName(), al);
						// Stops after the first matching component, as in the snapshot methods.
						break;
					}
				}
			}
		}
		return retMap;
	}
	
	
	/**
	 * This method is used to get the details of all the components of the device given by the device name
	 * and the tab to which it belongs
	 * 
	 * @param deviceName - Name of the device for which the details are to be fetched
	 * @param tabName -  Name of the tab
	 * @return Map<String, List<Map>> - Rows of the tab keyed by the tab display name
	 * @throws IntegrationException - If error occurs when trying to get device details
	 */
	public Map<String, List<Map>> getTabInfo(String deviceName,String tabName) throws IntegrationException {
		// Same flow as getDeviceData, but it selects tabs by exact tab name, ignores the device
		// type's tab restriction and can add unique-property filters.
		out.info("OpStorSnapshotService.getDeviceDetails] Device Name :" + deviceName);
		
		Long deviceId = MODBUtil.getInstance().getMoID(deviceName);

		Map<String, Object> critireaMap = new HashMap<>();
		critireaMap.put("DEVICE_NAME", deviceName);
		
		DeviceView deviceView = new DeviceView();
		List<ComponentView> componentViews = new ArrayList<>();
		deviceView.setComponentViews(componentViews);
		String modelId = commonServiceHelper.getModelIdFromMoName(deviceName);
		modelId = parser.uiXMLProps.getProperty(modelId, modelId);

		Object isDescriptionObj = critireaMap.get("IS_DESCRIPTION");
		boolean isDescription = isDescriptionObj != null ? Boolean.valueOf(critireaMap.get("IS_DESCRIPTION").toString()) : false;
		Model deviceMetaData = MetaDataXMLUtil.loadDeviceMetadata(modelId);
		
		Map<String, List<Map>> retMap = new HashMap<>();
		List<Component> componentList = deviceMetaData.getComponents();
		
		for (Tabs tab : deviceMetaData.getUiView().getTabsList()) {
			// Matching is case-sensitive on the tab name; several tabs with that name each add
			// their own entry.
			if(tab != null && tab.getTabName().equals(tabName)) {
				long componentID = Long.valueOf(tab.getComponentId());
				for (Component component : componentList) {
					if (componentID == component.getComponentId()) {
						
						if(component.getName().equalsIgnoreCase("INTERCONNECTS")) {
							//Getting interconnects info from Inventory Utils
							try {
								List connPortsList = InventoryUtil.getInterconnectsInfo(deviceName,deviceId );
								retMap.put(component.getName(), connPortsList);
								break;
							}
							catch (Exception e) {
								out.throwing(e);
							}	
						}
						Map<String, String> uiMetaDataProp = new LinkedHashMap();
						Map<String, Map<String, String>> propertyAttributes = new HashMap();
						Map<String, List<String>> keysMap = getKeysForValueMap(component, deviceMetaData, isDescription, uiMetaDataProp, component.getComponentId(), propertyAttributes);
						String baseTableName = uiMetaDataProp.get("baseTableName");
						String primaryKey = uiMetaDataProp.get("primaryKey");
						Map<String, Object> whereConditionMap = new HashMap();
						out.info("OpStorSnapshotService.getComponentDetails] Device Id :" + deviceId);
						whereConditionMap.put(uiMetaDataProp.get("primaryKey"), deviceId);
						
						// Unique properties come from UI properties flagged as unique, in
						// configured order.
						List<String> uniquePropertyList = keysMap.get("uniquePropertyList");
						
						out.fine("OpStorSnapshotService.getComponentDetails] Unique Property List :"+uniquePropertyList);
						
						// The i-th unique property is filtered only when critireaMap has
						// PROPERTY_KEY{i+1}, e.g. the second unique column uses PROPERTY_KEY2;
						// missing keys add no condition.
						for(int i=0;i<uniquePropertyList.size();i++){
							if(critireaMap.get("PROPERTY_KEY"+(i+1))!=null){
								whereConditionMap.put(uniquePropertyList.get(i), critireaMap.get("PROPERTY_KEY"+(i+1)));
							}
						}
						
						ComponentView componentView = getComponentData(component, deviceMetaData, whereConditionMap, componentViews, keysMap, baseTableName, primaryKey, propertyAttributes);
						componentViews.add(componentView);
						List<Map> al = new ArrayList<>();
						if(componentView.getComponentDataList()!=null && componentView.getComponentDataList().size()>0){
							for (int i=0;i<componentView.getComponentDataList().size();i++){
								Map map = componentView.getComponentDataList().get(i).getValueMap();
								al.add(map);
							}
						} 
						retMap.put(tab.getDisplayName(), al);
						break;
					}
				}
			}
		}
		return retMap;
	}
	
	/**
     * This method is used to get the Meta data view component records for the given where condition
     * 	
     * @param component - Component to fetch the data  {@link Component}
     * @param deviceMetaData -  Model of the device 
     * @param whereConditionMap - Map containing the information for where condition
     * @param queryParams - Query params for executing select queries {@link Map}, Query Param information
     * @return ComponentView - {@link ComponentView} Data view of the component
     */
	public ComponentView getComponentData(Component component, Model deviceMetaData, Map<String, Object> whereConditionMap, List<ComponentView> allComponents, Map<String, List<String>> queryParams, String baseTableName, String primaryKey, Map<String, Map<String, String>> propertyAttributes) {
		// Runs one select over the component's table with its joins and criteria and turns each
		// result row into a value map keyed by column or instance name. The list is attached to
		// the view first, so a failure still returns the view with the rows gathered so far.
		ComponentView componentView = new ComponentView();
		List<ComponentView.ComponentDataView> componentDataViews = new ArrayList();
		componentView.setComponentDataList(componentDataViews);
		try {
			List<Join> joinList = null;
			Criteria criteria = null;

			// Joins and criteria are built before the column lists are read; getCriteria may
			// remove the primary key entry from whereConditionMap.
			joinList = getJoinCondition(component, deviceMetaData);

			criteria = getCriteria(whereConditionMap, component, baseTableName, primaryKey);

			List<String> columnList = queryParams.get("columnNameList");

			List<String> tableList = queryParams.get("tableNameList");

			List<String>  uniquePropertyList = queryParams.get("uniquePropertyList");
			
			List<String> additionalDataList = queryParams.get("additionalDataList");
			
			List<String> instanceNameList = queryParams.get("instanceNameList");
			
			// The column and table lists are appended together in getKeysForValueMap, so this
			// check holds for lists built there; if it fails, the view comes back with no rows.
			if (columnList.size() == tableList.size()) {

				SelectQuery selectQueryApi = new SelectQueryImpl(new Table(component.getTableName()));

				//Select columns
				boolean isAddlDataAdded = false;
				// Several properties can live in the ADDITIONAL_DATA JSON column, so it is
				// selected once, and each of those properties reads its own key from that single
				// value.
				for (int i = 0; i < columnList.size(); i++) {
					String columnName = columnList.get(i);
					if(columnName.equals("ADDITIONAL_DATA")){
						if(!isAddlDataAdded){
							selectQueryApi.addSelectColumn(new Column(tableList.get(i), columnName));
							isAddlDataAdded = true;
						}
					} else{
						selectQueryApi.addSelectColumn(new Column(tableList.get(i), columnName));
					}
				}
								
				//Order Columns
				if(columnList.size()!=0){
					// Rows are sorted ascending by the first configured column; the size check
					// avoids get(0) on an empty list.
					SortColumn sortCol = new SortColumn(new Column(tableList.get(0), columnList.get(0)), true);
					selectQueryApi.addSortColumn(sortCol);
				}
				
				if (criteria != null) {
					selectQueryApi.setCriteria(criteria);
				}
				if (joinList != null) {
					for (Join join : joinList) {
						selectQueryApi.addJoin(join);
					}
				}
				
				RelationalAPI relApi = RelationalAPI.getInstance();

				// The connection and dataset are closed in the finally block whether the query
				// succeeds or fails.
				Connection conn = relApi.getConnection();
				DataSet ds = null;
				try {
					ds = relApi.executeQuery(selectQueryApi, conn);
					while (ds.next()) {

						ComponentView.ComponentDataView componentViewData = new ComponentView.ComponentDataView();
						List<String> uniquePropList = new ArrayList<>();
						Map<String, String> valueMap = new LinkedHashMap();
						for (int i = 0; i < columnList.size(); i++) {
							String columnName = columnList.get(i);
							
							// Values are read by bare column name, so the ADDITIONAL_DATA value is
							// fetched again for each property that points at it.
							Object value = ds.getValue(columnList.get(i));
							String valueString = "";
							
							if (value != null) {
								valueString = value.toString();
								// For JSON-backed properties the raw JSON text is parsed and the
								// entry named by the property's instance name replaces it, e.g.
								// {"speed":"10"} with instance name "speed" gives "10".
								if(additionalDataList.get(i).equalsIgnoreCase("true")){
									Properties jsonProp = APIUtil.getInstance().JSONObjectToMap(new JSONObject(valueString));
									if (jsonProp.get(instanceNameList.get(i)) != null) {
										valueString = jsonProp.get(instanceNameList.get(i)).toString();
									}
									else{
										// A JSON object without that key yields the placeholder
										// "Not-Available" instead of the raw JSON.
										valueString = "Not-Available";
									}
									// The map key switches to the instance name, matching the key
									// used in propertyAttributes and in getColDetails' column
									// index.
									columnName = instanceNameList.get(i);
								}
							}
							// A null database value is stored as an empty string and is not parsed
							// as JSON.
							valueMap.put(columnName, valueString);

							// Unique value list used to get unique string from the result.
							if(uniquePropertyList.contains(columnList.get(i))){
								uniquePropList.add(valueString);
							}
						}
						
						out.fine("\n\nvalueMap : "+valueMap);
						out.fine("propertyAttributes : "+propertyAttributes);
						// Converts units and renames keys; the map that comes back replaces the
						// raw one.
						valueMap = applyConfigurationForValueMap(valueMap,propertyAttributes );
						componentViewData.setValueMap((Map) valueMap);
						componentDataViews.add(componentViewData);
					}
				} catch (Exception ex) {
					// Rethrown after the finally block closes resources, then logged by the outer
					// catch.
					throw ex;
				} finally {
					if (ds != null) {
						ds.close();
					}
					if (conn != null) {
						try {
							conn.close();
						} catch (Exception ex) {
							out.throwing(ex);
						}
					}
				}
			}
		} catch (Exception e) {
			// The returned view keeps any rows added before the failure.
			out.throwing(e);
		}
		return componentView;
	}

	/**
	 * This method returns the Join Condition based on the value configured for
	 * a particular component @ the XML file(Metadata). A <KeyProperty> tags in
	 * the XML file will be considered for forming the join.
	 * 
	 * @param component
	 *            - Input component for fetching the join condition
	 * @param deviceMetaData
	 *            - The parsed details of the Device's configuration (XML)
	 */
	private List<Join> getJoinCondition(Component component, Model deviceMetaData) {
		// Builds joins of two kinds from the component's key properties: from the component's own
		// table to a reference table when the key has no table name, and between two named tables
		// when it has one.
		List<Join> joinList = new ArrayList<>();
		out.fine("DeviceServiceDaoImpl.getJoinCondition for the component :"
				+ component.getName());
		// Join type per reference table or "table1#table2" key: 1 when the configured type starts
		// with "left", 2 when it is blank or starts with "inner"; other values store nothing, and
		// the default of 2 applies later.
		Map<String, Integer> joinTypeMap = new HashMap<>();

		// Insertion order is kept, so joins are added in the order reference tables first appear
		// in the metadata; the component's own table is entered first and skipped when joins are
		// created.
		Map<String, Set<String>> joinColumns = new LinkedHashMap<>();

		Set<String> componentColumns = new HashSet<>();
		joinColumns.put(component.getTableName(), componentColumns);
		// Per reference table, the ordered (component column, reference column) pairs used as the
		// join's column arrays.
		Map<String, List<String[]>> referenceJoinPairs = new HashMap<>();

		// Same tableName Map will contain two tableName's common column
		// name
		Map<String, List<String[]>> joinTableMap = new LinkedHashMap<>();
		// <TableName1#TableName2,(TableName1ColumnName,TableName2ColumnName);(TableName1ColumnName,TableName2ColumnName)>
		// Example:<GroupTable1#GroupTypeTable1,(GroupTypeId,GroupTypeId)>

		if (component.getKeyColumns() != null) {
			for (KeyProperty key : component.getKeyColumns()) {
				// A key with no table name but a column name joins the component table to its
				// reference table.
				if (key.getTableName() == null
						&& key.getColumnName() != null && !key.getColumnName().equals("")) {
					// Join with the base table
					if (joinColumns.get(key.getReferenceTableName()) == null) {
						Set<String> tempColumnList = new HashSet<>();
						tempColumnList.add(key.getReferenceColumn());
						joinColumns.put(key.getReferenceTableName(),
								tempColumnList);
						// Only the first key seen for a reference table sets its join type; later
						// keys for the same table just add columns.
						if(key.getJoinType()!=null && !key.getJoinType().trim().isEmpty() && !key.getJoinType().startsWith("inner")){
							if(key.getJoinType().startsWith("left")){
								joinTypeMap.put(key.getReferenceTableName(), 1);
							}
						} else{
							joinTypeMap.put(key.getReferenceTableName(), 2);
						}
					} else {
						joinColumns.get(key.getReferenceTableName()).add(
								key.getReferenceColumn());
					}
					// Each join to a reference table pairs only its own key columns with that
					// table's reference columns, in metadata order.
					joinColumns.get(component.getTableName()).add(
							key.getColumnName());
					referenceJoinPairs.computeIfAbsent(key.getReferenceTableName(), k -> new ArrayList<>())
							.add(new String[] {key.getColumnName(), key.getReferenceColumn()});
				} else if (key.getTableName() != null
						&& key.getColumnName() != null && !key.getColumnName().equals("")) {
					// Here both sides are named explicitly, and the pairs are grouped under
					// "table1#table2", e.g. ("GroupTable1", "GroupTypeTable1").
					String table1 = key.getTableName();
					String table2 = key.getReferenceTableName();

					String keyStr = table1 + "#" + table2;
					// The first pair for a table pair creates its list and records its join type
					// under the same "#" key that the second loop reads.
					if (joinTableMap.get(keyStr) == null) {
						String[] columnArr = new String[2];
						List<String[]> listArr = new ArrayList<>();
						listArr.add(columnArr);
						columnArr[0] = key.getColumnName();
						columnArr[1] = key.getReferenceColumn();
						joinTableMap.put(keyStr, listArr);
						
						if(key.getJoinType()!=null && !key.getJoinType().trim().isEmpty() && !key.getJoinType().startsWith("inner")){
							if(key.getJoinType().startsWith("left")){
								joinTypeMap.put(keyStr, 1);
							}
						} else{
							joinTypeMap.put(keyStr, 2);
						}
					} else {
						// listArr is the list already stored under keyStr, so adding to it also
						// extends that entry's column pairs.
						String[] columnArr = new String[2];
						columnArr[0] = key.getColumnName();
						columnArr[1] = key.getReferenceColumn();
						List<String[]> listArr = joinTableMap.get(keyStr);
						listArr.add(columnArr);
						joinTableMap.put(table1 + table2, listArr);

						if(key.getJoinType()!=null && !key.getJoinType().trim().isEmpty() && !key.getJoinType().startsWith("inner")){
							if(key.getJoinType().startsWith("left")){
								joinTypeMap.put(table1 + table2, 1);
							}
						} else{
							joinTypeMap.put(table1 + table2, 2);
						}						
					}
				}
			}
		}

		String mainTableName = component.getTableName();
		Table mainTable = new Table(mainTableName);
		String[] componentArray = componentColumns.toArray(new String[componentColumns.size()]);
		// Creates one join per reference table. For example, keys (colA -> R.x) and (colB -> R.y)
		// on component table T give a single join T to R on [colA, colB] = [x, y].
		for (Map.Entry<String, Set<String>> tableColumnMap : joinColumns.entrySet()) {
			if (mainTableName != tableColumnMap.getKey()) {
				List<String[]> keyPairs = referenceJoinPairs.get(tableColumnMap.getKey());
				String[] keyColumnArr = new String[keyPairs.size()];
				String[] columnArr = new String[keyPairs.size()];
				for (int i = 0; i < keyPairs.size(); i++) {
					keyColumnArr[i] = keyPairs.get(i)[0];
					columnArr[i] = keyPairs.get(i)[1];
				}
				// Falls back to type 2 when no type was recorded for the table.
				int joinType = 2;

				if(joinTypeMap.containsKey(tableColumnMap.getKey())){
					joinType = joinTypeMap.get(tableColumnMap.getKey());
				}

				Join join = new Join(mainTable, new Table(tableColumnMap.getKey()), keyColumnArr, columnArr, joinType);
				joinList.add(join);
			}
		}

		// Second pass creates the explicit table-to-table joins; a failure on one entry is logged
		// and the remaining entries are still processed.
		for (Map.Entry<String, List<String[]>> tableColumnMap : joinTableMap.entrySet()) {
			try {
				String keyStr = tableColumnMap.getKey();
				String[] tables = keyStr.split("#");
				List<String[]> columnNamesList = tableColumnMap.getValue();
				String table1 = null,table2 = null;
				
				// Only keys that split on "#" into exactly two names produce a join.
				if(tables.length == 2){
					table1 = tables[0];
					table2 = tables[1];
					String[] column1Arr1 = new String[columnNamesList.size()];
					String[] column1Arr2 = new String[columnNamesList.size()];
	
					for (int i = 0; i < columnNamesList.size(); i++) {
						String[] columnArr = columnNamesList.get(i);
						if (columnArr.length == 2) {
							column1Arr1[i] = columnArr[0];
							column1Arr2[i] = columnArr[1];
						}
					}
					int joinType = 2;
					if(joinTypeMap.containsKey(keyStr)){
						joinType = joinTypeMap.get(keyStr);
					}
					// Table names are passed as strings here, while the joins above use Table
					// objects for the component table.
					Join join = new Join(table1, table2, column1Arr1, column1Arr2, joinType);
					joinList.add(join);
				}

			} catch (Exception ex) {
				out.throwing(ex);
			}
		}
		return joinList;
	}

	/**
	 * This method is used to identify the search key for a column apart from
	 * the join condition. Also the critimeria is prepared based on the logical
	 * conditions.
	 * 
	 * @param whereConditionMap
	 *            - Contains the where condition properties and values
	 * @param componentModel
	 *            -The parsed details of the Device's configuration (XML)
	 */
	private Criteria getCriteria(Map<String, Object> whereConditionMap, Component componentModel, String baseTableName, String primaryKey) {
		// Combines three sources with AND: the base-table primary key condition, equality
		// conditions for properties present in whereConditionMap, and the component's configured
		// filter chain.
		try {
			Criteria criteria = null;
			out.fine("[DeviceServiceDaoImpl.getCriteria] DeviceServiceDaoImpl.getCriteria] Base table Name :"+baseTableName+" || Primary Key:"+primaryKey);
			// If base table column value is passed the join should be
			// valued based on it
			if(baseTableName!=null && !baseTableName.equals("") && !baseTableName.equalsIgnoreCase("NULL")){
				for (KeyProperty prop : componentModel.getKeyColumns()) {
					if (prop.getReferenceTableName() != null && prop.getReferenceTableName().trim().equalsIgnoreCase(baseTableName)) {
						Criteria tempCriteria = new Criteria( new Column(baseTableName, primaryKey),
								whereConditionMap.get(primaryKey), QueryConstants.EQUAL);
						criteria = tempCriteria;
						// The primary key entry is removed so the property loop below does not add
						// it again under the component's table.
						whereConditionMap.remove(primaryKey);
					}
				}
			}
			// Loop through all the properties to reuse the flow to add
			// criteria even for Key property.
			for (Property property : componentModel.getProperty()) {

				// Each property whose column name has a value in the map adds an equality test on
				// that property's table, or on the component table when none is set.
				if (whereConditionMap.get(property.getColumnName()) != null) {

					String tableName = componentModel.getTableName();

					if (property.getTableName() != null && !property.getTableName().equals("")) {
						tableName = property.getTableName();
					}
					Criteria tempCriteria = new Criteria( new Column(tableName, property.getColumnName()),
							whereConditionMap.get(property.getColumnName()) /* value */,
							QueryConstants.EQUAL);
					if (criteria == null) {
						criteria = tempCriteria;
					} else {
						criteria = criteria.and(tempCriteria);
					}
				}
			}
			List<FilterProperty> filterProperty = componentModel.getFilterProperty();

			Criteria whereCritertia = null;

			if (filterProperty != null && !filterProperty.isEmpty()) {
				for (FilterProperty property : filterProperty) {
					// The configured operator string is parsed as an integer comparator constant,
					// and the case-sensitivity flag is read with Boolean.valueOf, so anything
					// other than "true" means false.
					int comparator = Integer.parseInt(property.getOperator());
					Boolean caseSensitive = Boolean.valueOf(property.getCaseSensitive());
					String condition = property.getCondition();
					// A filter with no condition starts the chain and replaces any chain built so
					// far; later AND/OR filters extend it in metadata order.
					if (condition == null) {
						whereCritertia = new Criteria(
								new Column(property.getTableName(), property.getColumnName()),
								property.getValue(), comparator,caseSensitive);
					} else if("AND".equalsIgnoreCase(condition)) {
						whereCritertia = whereCritertia
								.and(new Column(property.getTableName(), property.getColumnName()),
										property.getValue(), comparator,caseSensitive);
					} else {
						whereCritertia = whereCritertia
								.or(new Column(property.getTableName(), property.getColumnName()),
										property.getValue(), comparator,caseSensitive);
					}
				}
			}

			// Without filters only the key and property criteria are returned, and they may be
			// null when nothing matched.
			if (whereCritertia == null) {
				return criteria;
			} else {
				return whereCritertia.and(criteria);
			} 

		} catch (Exception ex) {
			// On any exception the method returns null, so callers build the query with no
			// criteria.
			out.warning("[DeviceServiceDaoImpl.getCriteria] Exception while generating the critirea");
			out.throwing(ex);
		}
		return null;
	}

	/**
     * This method is used to add the key ie column name and instance name to a list based on the ui to be
     * @param component - Component to fetch elements
     * @param deviceMetaData - Model of the device
     * @param isDescription - Description or properties
     * @param uiMetaDataProp - Any additional properties metioned in the UI have to be added to this param
     * @return Map<String, List<String>> - QueryParam for executing select query {@link Map<String, List<String>>}
     */
	private Map<String, List<String>> getKeysForValueMap(Component component, Model deviceMetaData, boolean isDescription,
			Map<String, String> uiMetaDataProp, long componentId, Map<String, Map<String, String>> propertyAttributes) {
		// Produces the query parameters as parallel lists (columnNameList, tableNameList,
		// additionalDataList, instanceNameList), where index i describes one selected property,
		// plus uniquePropertyList. As side outputs it fills uiMetaDataProp and propertyAttributes.
		Map queryParams = new HashMap();
		List<String> columnNameList = new ArrayList();
		List<String> tableNameList = new ArrayList();
		List<String> displayStringList = new ArrayList();
		List<Property> propertyList = component.getProperty();
		List<String> additionalDataList = new ArrayList();
		List<String> instanceNameList = new ArrayList();
		List<UIProperty> uiPropertyList = null;
		
		List<String> uniquePropertyList = new ArrayList<String>();

		// The first tab bound to this component supplies the UI properties, base table and primary
		// key; later tabs for the same component are ignored.
		for (Tabs tab : deviceMetaData.getUiView().getTabsList()) {

			if(tab.getComponentId().equals(componentId+"")){
				uiPropertyList = tab.getAssociatedProperties().getPropertyList();
				uiMetaDataProp.put("baseTableName", tab.getBaseTableName());
				uiMetaDataProp.put("primaryKey", tab.getPrimaryKey());
				break;
			}
		}

		if(uiPropertyList!=null){
			for (UIProperty uiProperty : uiPropertyList) {
				for (Property prop : propertyList) {
					if(uiProperty.getPropertyId().equalsIgnoreCase(prop.getPropertyId()+"")){
						// Equivalent to "not isDescription, or not a detail-view property": with
						// isDescription false every matched property is selected, and with true
						// the detail-view ones are left out.
						if(isDescription && !uiProperty.getDisplayIn().equalsIgnoreCase("detailView") || !isDescription){
							columnNameList.add(prop.getColumnName());
							instanceNameList.add(prop.getInstanceName());
							// A missing or blank additional-data flag counts as "false", so
							// getComponentData can compare it without null checks.
							String additionalData = prop.getAdditionalData()!=null && !prop.getAdditionalData().trim().isEmpty()?prop.getAdditionalData():"false";
							
							// A property without its own table name is read from the component's
							// table.
							if(prop.getTableName() != null && !prop.getTableName().equals("")){
								tableNameList.add(prop.getTableName());
							} else {
								tableNameList.add(component.getTableName());
							}
							displayStringList.add(uiProperty.getDisplayName());
							
							if(uiProperty.isUniqueProperty()) {
								uniquePropertyList.add(prop.getColumnName());
							}
							// Attributes are keyed the same way as the value map keys, column name
							// or instance name, so applyConfigurationForValueMap can find them.
							String propertyAttributeColumn = prop.getColumnName();
							if(additionalData.equalsIgnoreCase("true")){
								propertyAttributeColumn=prop.getInstanceName();
							}
							
							propertyAttributes.put(propertyAttributeColumn, getAttributeProperties(uiProperty));
							additionalDataList.add(additionalData);
						}
						// Stops at the first component property with the same id, whether or not
						// it was selected.
						break;
					}
				}
			}
		}
		// All lists are returned even when empty; an empty column list leads getComponentData to
		// an unsorted query with no select columns.
		queryParams.put("columnNameList", columnNameList);
		queryParams.put("tableNameList", tableNameList);
		queryParams.put("uniquePropertyList", uniquePropertyList);
		queryParams.put("additionalDataList", additionalDataList);
		queryParams.put("instanceNameList", instanceNameList);
		return queryParams;
	}
	
	/**
	 * This method is used to get unit conversion , precision, id and unit to show of a particular UIProperty
	 *
	 * @param uiProperty - {@link UIProperty} Property present in the UI of the particular type of device
	 * @return map - {@link Map<String, String>} Unit conversion , precision , id and unit to show as a map
	 */
	private Map<String, String> getAttributeProperties(UIProperty uiProperty) {
		// Returns null for a null UI property; otherwise copies the five display settings, which
		// may themselves be null.
		Map<String, String> attributePropertyMap = null;
		if (uiProperty != null) {
			attributePropertyMap = new HashMap();
			attributePropertyMap.put("unitConversion", uiProperty.getUnitConversion());
			attributePropertyMap.put("unitToShow", uiProperty.getUnitToShow());
			attributePropertyMap.put("id", uiProperty.getPropertyId());
			attributePropertyMap.put("isCapacity", uiProperty.getIsCapacity());
			attributePropertyMap.put("precision", uiProperty.getPrecision());
		}
		return attributePropertyMap;
	}

	/**
	 * This method is used to apply the configurations like  unit conversion , precision  to the details of 
	 * a device
	 *
	 * @param valueMap - {Map<String, String>} Details map  of a device
	 * @param propertyAttributes - {Map<String, Map<String, String>>} Configured attributes of each property
	 * @return Map<String, String> - Final details map  of a device
	 */
	private Map<String, String> applyConfigurationForValueMap(Map<String, String> valueMap, Map<String, Map<String, String>> propertyAttributes) {
		// Rebuilds the row with output keys from getStringValue and values formatted by each key's
		// attributes, keeping column order through a LinkedHashMap.
		out.info("OpStorSnapshotService.applyConfigurationForProperties] Applying the configuration for inventory data list");
		Map<String, String> inventryDataMap = valueMap;
		// An empty row or an empty attribute map returns the input map unchanged, with keys not
		// passed through getStringValue.
		if ( valueMap!=null && valueMap.size()>0 && propertyAttributes!=null && propertyAttributes.size()>0) {
			inventryDataMap = new LinkedHashMap<>();
			for (Map.Entry<String, String> valueMapEntry : valueMap.entrySet()) {

				// Key used to look up the configuration details
				String key = valueMapEntry.getKey();

				String i18Key = key;
				// "__STATUS" keeps its raw name; every other key is passed to getStringValue to
				// get the key used in the output map.
				if(!key.equalsIgnoreCase("__STATUS")){
					i18Key = commonServiceHelper.getStringValue(valueMapEntry.getKey(),null, null);
				}

				// The lookup uses the raw key, before renaming, because propertyAttributes is
				// keyed by column or instance name.
				if(propertyAttributes.get(key)!=null){
					//Configured properties
					Map<String, String> configPropMap = propertyAttributes.get(key);
					out.fine("OpStorSnapshotService.applyConfigurationForValueMap] Key :"+key+"|| Config Map :"+configPropMap);
					String unitConversion = configPropMap.get("unitConversion");
					String precision = configPropMap.get("precision");
					String convertedValue = valueMapEntry.getValue();
					//For rendering in capacity view
					String isCapacity = configPropMap.get("isCapacity");

					// Unit conversion runs before the capacity formatting, so a property with both
					// gets its converted value reformatted as bytes.
					if (unitConversion!=null) {
						out.fine("OpStorSnapshotService.applyConfigurationForValueMap] converting the units for key :"+valueMapEntry.getKey());
						convertedValue = convertDataByUnit(valueMapEntry.getValue(), unitConversion, precision);
						out.fine("OpStorSnapshotService.applyConfigurationForValueMap] Converted value:"+convertedValue);
					}
					
					if(isCapacity != null && isCapacity.equalsIgnoreCase("true")) {
						if(precision==null){
							// Capacity values default to 3 decimal places when no precision is
							// configured.
							precision = "3";
						}
						convertedValue = StorageAPIUtil.bytesToReadable(convertedValue,Integer.parseInt(precision));
					}
					
					String unitToShow = configPropMap.get("unitToShow")!=null?configPropMap.get("unitToShow"):"";
					// The unit is always appended after a space, so a value "2048" with no unit
					// becomes "2048 " with a trailing space.
					convertedValue = convertedValue+" "+unitToShow;

					// If two raw keys map to the same output key, the later column overwrites the
					// earlier one.
					inventryDataMap.put(i18Key, convertedValue);
				}
				else{
					// Properties with no configured attributes are copied through unchanged under
					// their output key.
					String value = valueMapEntry.getValue();
					inventryDataMap.put(i18Key, value);
				}
			}
		} else{
			out.info("OpStorSnapshotService.applyConfigurationForProperties] Value Map or Property Attribute is null");
		}
		return inventryDataMap;
	}

	/**
	 * This method is used to get the values in the different units depending on the configuration.
	 * 
	 * @param String value - String value that has be converted
	 * @param String unitConversion - Property unitConversion attribute that provides the necessary information  
	 * @param String precision - Property precision attribute that is used to round - off decimals of the converted value  
	 * @return String - Converted value 
	 */
	private String convertDataByUnit(String value, String unitConversion, String precision) {
		// Precision defaults to 2 and also stays 2 when the configured string is not an integer;
		// the value itself is converted by MetricConversionUtil.
		out.fine("OpStorSnapshotService.convertDataByUnit] Value :"+value+" | Unit Conversion :"+unitConversion+" || Precision :"+precision);
		String convertedValue = value;
		if(unitConversion!=null){
			int precisionInt = 2;
			if(precision != null){
				try{
				precisionInt = Integer.valueOf(precision);
				}
				catch(NumberFormatException e){
					out.warning("OpStorSnapshotService.convertDataByUnit] Precision not configred for :"+unitConversion);
				}
			}
			convertedValue = MetricConversionUtil.convertDataToMetric(value, unitConversion, precisionInt);
		}
		return convertedValue;
	}
	/**
	 * Returns the allowed tab ids for the device's type from the tab-to-load metadata, or null
	 * when the type is unknown or has no entry; callers read null as "no restriction".
	 */
	public List<String> getUiToLoad(String moName) {
		List<String> toRet = null;
		
		TabToLoad deviceMetaData = MetaDataXMLUtil.getTabtoLoad();
		List<UIToLoad> tabToLoadList = deviceMetaData.getUiToLoad();
		// The device type is looked up from the managed object name and compared
		// case-insensitively with each entry's device type.
		String type = SANUtil.getTypeByMoName(moName);

        if(tabToLoadList != null && type != null) {
            for(UIToLoad toLoad : tabToLoadList) {
            	String deviceType = toLoad.getDeviceType();
                // The first matching entry wins; its id list is copied into a new list.
                if(deviceType.equalsIgnoreCase(type)) {
                	toRet = new ArrayList<String>();
                	toRet.addAll(toLoad.getTabIdList());
                	break;
                }
            }
        }
		
		out.info("TabId to Load : "+toRet);
		return toRet;
	}
	
	
		/**
		 * Model metadata used by the V2 methods; the constructor does not set it, so it must be
		 * assigned before getV2DeviceData or getV2ComponentData is called.
		 */
		public Model deviceModelMetaData = null; 
		
		/**
		 * For each visible tab of the group, stores the component's paging summary (page, records,
		 * total, componentId, exportFileName) under the tab display name; interconnect tabs store
		 * their rows under "rows", keyed by component name.
		 */
		public Map<String, Map<String,Object>> getV2DeviceData(long moid, Map<String, String> parameterMap, String deviceName, String tabName) throws Exception {

			Map<String, Map<String,Object>> retMap = new HashMap<>();
			List<String> uiToLoad = getUiToLoad(deviceName);
			for (Tabs tab : deviceModelMetaData.getUiView().getTabsList()) {
				if(tab != null && tab.getGroup().equals(tabName) && (uiToLoad == null || uiToLoad.contains(String.valueOf(tab.getTabId())))) {
					long componentID = Long.valueOf(tab.getComponentId());
					// Tabs whose component id is not in the model are skipped instead of failing.
					Component component = deviceModelMetaData.getComponentById(componentID);
					if(component == null) {
						continue;
					}
					if(component.getName().equalsIgnoreCase("INTERCONNECTS")) {
						//Getting interconnects info from Inventory Utils
						try {
							List connPortsList = InventoryUtil.getInterconnectsInfo(deviceName,moid);
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("rows", connPortsList);
							retMap.put(component.getName(), map);
							// On success the interconnect tab skips the database path; if the
							// lookup throws, it is logged and the tab falls through to
							// getV2ComponentData.
							continue;
						}
						catch (Exception e) {
							out.throwing(e);
						}
					}
					// Rows are not requested here, so each entry holds counts and the export file
					// name only.
					retMap.put(tab.getDisplayName(), getV2ComponentData(moid, parameterMap, component, false)); //Since the same map is passed to all getV2ComponentData based on which pagination params are changed 
					// Clearing the cached count forces the next tab's component to count its own
					// rows rather than reuse this one's.
					parameterMap.remove("records");
				}
			}
			
			return retMap;
		}
		
		
		/**
		 * Reads one page of component rows, or only the paging summary when isRowsRequired is
		 * false, using parameterMap for page, page size (offset), sort, search and the cached
		 * "records" count, which it may write back.
		 */
		public Map<String, Object> getV2ComponentData(long moid, Map<String, String> parameterMap, Component component, boolean isRowsRequired) {
			Map<String, Object> toRetMap = new HashMap<String, Object>();
			Map<String, String> uiMetaDataProp = new LinkedHashMap<>();
			Map<String, Map<String, String>> propertyAttributes = new HashMap<>();
			Map<String, List<String>> queryParams = getKeysForValueMap(component, deviceModelMetaData, false, uiMetaDataProp, component.getComponentId(), propertyAttributes);
			
			String baseTableName = uiMetaDataProp.get("baseTableName");
			String primaryKey = uiMetaDataProp.get("primaryKey");
			Map<String, Object> whereConditionMap = new HashMap<>();
			// The primary key value is the moid; getCriteria turns it into the base-table
			// condition and removes it from this map.
			whereConditionMap.put(uiMetaDataProp.get("primaryKey"), moid);

			ComponentView componentView = new ComponentView();
			List<ComponentView.ComponentDataView> componentDataViews = new ArrayList<>();
			componentView.setComponentDataList(componentDataViews);


			RelationalAPI relApi = RelationalAPI.getInstance();
			
			Connection conn = null;
			DataSet ds = null;
			
			try {
				// One connection serves both the page query and the count query and is closed in
				// finally.
				conn = relApi.getConnection();
				
				List<String> columnList = queryParams.get("columnNameList");

				List<String> tableList = queryParams.get("tableNameList");
				if (columnList.size() == tableList.size()) {
					List<Join> joinList = getJoinCondition(component, deviceModelMetaData);
					Criteria criteria = getCriteria(whereConditionMap, component, baseTableName, primaryKey);
					List<String> additionalDataList = queryParams.get("additionalDataList");
					List<String> instanceNameList = queryParams.get("instanceNameList");
					
					// Page is 1-based and defaults to 1; "offset" is the page size and defaults to
					// 5. A non-numeric value throws and is logged by the outer catch.
					int currentPage = Integer.parseInt(parameterMap.getOrDefault("page", "1"));
					int offset = Integer.parseInt(parameterMap.getOrDefault("offset", "5"));
					
					if(isRowsRequired) {
					SelectQuery selectQueryApi = new SelectQueryImpl(new Table(component.getTableName()));

					//Select columns
					SortColumn sortCol = null;
					boolean isAddlDataAdded = false;
					for (int i = 0; i < columnList.size(); i++) {
						String columnName = columnList.get(i);
						if(columnName.equals("ADDITIONAL_DATA")){
							if(!isAddlDataAdded){
								selectQueryApi.addSelectColumn(new Column(tableList.get(i), columnName));
								isAddlDataAdded = true;
							}
						} else {
							selectQueryApi.addSelectColumn(new Column(tableList.get(i), columnName));
						}
						
						//Sorting - Process only if any one column is found for sorting
						String sortByColumn = parameterMap.getOrDefault("sortByColumn", null);
						// Only the first column whose name matches sortByColumn, ignoring case, is
						// sorted, ascending unless sortByType is "desc". Matching is on column
						// names, not instance names.
						if(sortCol == null && sortByColumn != null && columnName.equalsIgnoreCase(sortByColumn)) {
								boolean sortOrder = true;
								if(parameterMap.containsKey("sortByType") && "desc".equalsIgnoreCase(parameterMap.get("sortByType"))) {
									sortOrder = false;
								}
								
								sortCol = new SortColumn(new Column(tableList.get(i), columnName), sortOrder);
								selectQueryApi.addSortColumn(sortCol);
						} 
						
						//Appending filter logic to the criteria instead of setting to the query - As this search is applied on selected columns
						String isSearch = parameterMap.getOrDefault("isSearch", "false");
						if(isSearch.equalsIgnoreCase("true")) {
							// Removing the cached count makes the count query below rerun with the
							// search criteria added.
							parameterMap.remove("records");
							String searchCol = parameterMap.get("searchColumn"); //this column will be column name or an instance name
							if(searchCol != null && columnName.equalsIgnoreCase(searchCol) && parameterMap.containsKey("searchString") && parameterMap.containsKey("searchOper") ) {
									// The search condition is ANDed onto the same criteria object
									// that the count query reuses, so the count reflects the
									// search.
									Criteria crit = new Criteria(new Column(tableList.get(i), columnName), parameterMap.get("searchString"), Integer.parseInt(parameterMap.get("searchOper")));
									if(criteria == null) {
										criteria = crit;
									} else {
										criteria = criteria.and(crit);
									}
									
							}
						}
					}
					
					if (criteria != null) {
						selectQueryApi.setCriteria(criteria);
					}
					if (joinList != null) {
						for (Join join : joinList) {
							selectQueryApi.addJoin(join);
						}
					}
					
					// With no matching sort column, rows are ordered ascending by the first
					// configured column.
					if(sortCol == null) {
						selectQueryApi.addSortColumn(new SortColumn(new Column(tableList.get(0), columnList.get(0)), true));
					}
					
					// The range start is 1-based: page 3 with page size 5 gives start (3*5)-5+1 =
					// 11 and 5 rows, i.e. rows 11 to 15.
					selectQueryApi.setRange(new Range((currentPage*offset)-offset+1,offset));
					
					List<Map> valueList = new ArrayList<Map>();
						
					try{
						ds = relApi.executeQuery(selectQueryApi, conn);
						while (ds.next()) {
						
							Map<String, String> valueMap = new LinkedHashMap();
							for (int i = 0; i < columnList.size(); i++) {
								String columnName = columnList.get(i);
								
								Object value = ds.getValue(columnList.get(i));
								String valueString = "";
								
								if (value != null) {
									valueString = value.toString();
									if(additionalDataList.get(i).equalsIgnoreCase("true")){
										Properties jsonProp = APIUtil.getInstance().JSONObjectToMap(new JSONObject(valueString));
										// Unlike getComponentData, an empty JSON value also
										// becomes "Not-Available".
										if (jsonProp.get(instanceNameList.get(i)) != null && !jsonProp.get(instanceNameList.get(i)).toString().isEmpty()) {
											valueString = jsonProp.get(instanceNameList.get(i)).toString();
										}
										else{
											valueString = "Not-Available";
										}
										columnName = instanceNameList.get(i);
									}
								}
								valueMap.put(columnName, valueString);
							}
							valueMap = applyConfigurationForValueMap(valueMap,propertyAttributes );
							
							valueList.add(valueMap);
						}
					}catch (Exception ex) {
						out.throwing(ex);
					} 
					toRetMap.put("rows", valueList);
				} else {
					// Without rows, the component name is returned as the export file name.
					toRetMap.put("exportFileName", component.getName());
				}
					
				// The count query runs only when no count is cached, for example on the first call
				// or after a search or a tab switch cleared it.
				if(!parameterMap.containsKey("records")) { //Count will be calculated only first time when columns will be set
					try {
						SelectQuery sq = new SelectQueryImpl(Table.getTable(component.getTableName()));
						if (criteria != null) {
							sq.setCriteria(criteria);
						}
						if (joinList != null) {
							for (Join join : joinList) {
								sq.addJoin(join);
							}
						}
						// Counts the first configured column over the same joins and criteria as
						// the page query; the last row read becomes the cached count, stored as a
						// string.
						sq.addSelectColumn(new Column(tableList.get(0), columnList.get(0)).count());
						DataSet dataSet = relApi.executeQuery(sq, conn);
						while(dataSet.next()) {
							parameterMap.put("records", dataSet.getValue(1).toString());
						}
					}
					catch(Exception ex) {
						out.throwing(ex);
					}
				}
				// A missing count is treated as 0.
				long records = Long.valueOf(parameterMap.getOrDefault("records","0"));
				if (records == 0) {
					// An empty result reports page 0 instead of the requested page.
					currentPage = 0;
				}
				toRetMap.put("page", currentPage);
				toRetMap.put("componentId", component.getComponentId());
				toRetMap.put("records", records);
				// Total pages round up: 12 records with page size 5 gives 12%5 = 2, so 12/5 + 1 =
				// 3 pages.
				toRetMap.put("total", records%offset==0 ? records/offset : (records/offset)+1); 
			} 
		} catch (Exception e) {
				out.throwing(e);
			} finally {
				// The dataset from the page query and the shared connection are closed here even
				// when an earlier step failed; close errors are only logged.
				if (ds != null) {
					try {
						ds.close();
					} catch (Exception ex) {
						out.throwing(ex);
					}
				}
				if (conn != null) {
					try {
						conn.close();
					} catch (Exception ex) {
						out.throwing(ex);
					}
				}
			}
			return toRetMap;
		}
}
