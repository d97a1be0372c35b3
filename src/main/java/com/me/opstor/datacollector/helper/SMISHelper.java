package com.me.opstor.datacollector.helper;

import com.me.opstor.common.metadata.smi.SMIProperty;
import com.me.opstor.datacollector.SMISConnectionParam;

import java.util.Map;
import java.util.Properties;

import javax.wbem.cim.CIMProperty;

/**
 * Converts SMI-S (CIM) property values into typed objects and builds connection parameters from a
 * property set.
 */
public interface SMISHelper
{

    /**
     * Returns the typed value of the CIM property, or the default value of the SMI property when no value is present
     * 
     * @param prop
     * @param smiProperty
     */
    public Object getValueFromProperty(CIMProperty prop, SMIProperty smiProperty);

    /**
     * Returns the value based upon the type
     * 
     * @param value
     * @param dataType
     * @param propertyName
     * @return
     */
    public Object getValueByType(Object value, String dataType, String propertyName);

    /**
     * Evaluates the expression with the values from the property map and returns the result converted to the given type
     * 
     * @param expression
     * @param propertyMap
     * @param cimValue
     * @return
     * @throws NullPointerException if a property used in the expression has no value
     */
    public Object getValuesForExpression(String expression, Map<String, Object> propertyMap, String cimValue) throws NullPointerException;

    /**
     * Builds the connection parameters from the given properties
     * 
     * @param properties
     */
    public SMISConnectionParam getConnectionObject(Properties properties) throws NullPointerException, IllegalArgumentException;

}
