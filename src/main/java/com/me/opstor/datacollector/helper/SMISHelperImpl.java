/*
 * Turns raw CIM property values from an SMI-S provider into typed Java values, evaluates
 * arithmetic expressions over property values already collected, and builds connection parameters
 * from a Properties object. getValueFromProperty returns the SMIProperty's default value when the
 * CIM value is absent, and otherwise passes it to getValueByType, which chooses a conversion from
 * a type string. The "vector" type goes through getValuesFromSpecialProperty to map
 * OperationalStatus codes. getValuesForExpression fills the parser's variable table from the
 * property map, evaluates the expression and converts the BigInteger result through getValueByType
 * as well. Instances keep no state beyond the shared static logger.
 */
package com.me.opstor.datacollector.helper;

import com.adventnet.nms.poll.ExpressionParser;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.metadata.smi.SMIProperty;
import com.me.opstor.datacollector.SMISConnectionParam;
import com.me.opstor.utils.SMICommonUtil;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt64;

public class SMISHelperImpl implements SMISHelper
{

    /**
     * getConnectionObject reads these keys by index (0 IP, 1 user, 2 password, 3 ssl, 4 port, 5
     * namespace, 6 server IP), so reordering the array changes which setter receives which value.
     */
    private final static String[] MO_PROP_KEY =
    { "ipAddress", "smiusername", "smipassword", "ssl", "port", "namespace", "smiServerIP" };

    private static SANLogger out = new SANLogger(SMISHelperImpl.class.getName());

    /**
     * @param value
     * @param property
     */
    public Object getValueFromProperty(CIMProperty value, SMIProperty property)
    {
        Object valueObj = null;
        try
        {
            // Each level of the CIM value is checked for null, and a value whose string form is
            // the literal "null" also counts as absent, so the default value is returned.
            if(value != null && value.getValue() != null && value.getValue().getValue() != null && !value.getValue().getValue().toString().equals("null"))
            {
                CIMValue cimValue = value.getValue();
                valueObj = cimValue.getValue();
                return getValueByType(valueObj, property.getCimPropertyType(), property.getCimPropertyName());
            }
            else
            {
                return property.getDefaultValue();
            }
        }
        catch(NullPointerException | IndexOutOfBoundsException e)
        {
            // Only NullPointerException and IndexOutOfBoundsException from the conversion become
            // the default value; other exceptions, such as a NumberFormatException from a numeric
            // parse, reach the caller.
            out.warning("Exception while getting the value for the property :" + property.getCimPropertyName() + "Message:" + e.getMessage());
            out.throwing(e);
            return property.getDefaultValue();
        }
    }
    /**
     * Gives the value for the OperationalStatus property; other values are returned unchanged.
     * @param valueObject
     * @param propertyName
     * @return
     */
    private Object getValuesFromSpecialProperty(Object valueObject, String propertyName) {
        // The input is the fallback result, so any property other than OperationalStatus, and any
        // conversion that fails inside a try, yields the raw object.
        Object valueToReturn = valueObject;
        if (valueObject != null){
            if((valueObject instanceof Vector)){
                Vector vector = (Vector) valueObject;      
                // Only the first element is mapped. get(0) lies outside the try, so an empty
                // vector throws ArrayIndexOutOfBoundsException, which getValueFromProperty catches
                // and turns into the default value.
                Object value = vector.get(0);
                try{
                    if (value != null && propertyName.equalsIgnoreCase("OperationalStatus"))
                    {
                        // Braces are stripped before parsing, so a string form such as "{2}"
                        // becomes "2" and is passed to SMICommonUtil.getOperationalStatus(2).
                        value = value.toString().replace("{", "").replace("}", "").trim();
                        valueToReturn =  SMICommonUtil.getOperationalStatus(Integer.valueOf(value.toString()).intValue());
                        out.fine("SMISHelperImpl.getValuesFromSpecialProperty] Value returned for :"+value + " || is :"+valueToReturn);
                    }
                }catch(Exception e){
                    out.warning("SMISHelperImpl.getValuesFromSpecialProperty] Exception while getting the integer from operational status ");
                    out.throwing(e);
                }
            }else{
                try{
                    // A scalar value gets the same brace stripping and status mapping as the first
                    // vector element.
                    if (valueObject != null && propertyName.equalsIgnoreCase("OperationalStatus"))
                    {
                        valueObject = valueObject.toString().replace("{", "").replace("}", "").trim();
                        valueToReturn =  SMICommonUtil.getOperationalStatus(Integer.valueOf(valueObject.toString()).intValue());
                        out.fine("SMISHelperImpl.getValuesFromSpecialProperty] Value returned for :"+valueObject + " || is :"+valueToReturn);
                    }
                }catch(Exception e){
                    out.warning("SMISHelperImpl.getValuesFromSpecialProperty] Exception while getting the integer from operational status ");
                    out.throwing(e);
                }
            }           
        }
        return valueToReturn;
    }
    /**
     * Evaluates the expression with the values from the property map and returns the result converted to the given type
     * 
     * @param expression
     * @param propertyMap
     * @param type
     * @return
     * @throws NullPointerException if a property used in the expression has no value
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked", "deprecation" })
    public Object getValuesForExpression(String expression, Map<String, Object> propertyMap, String type) throws NullPointerException
    {
        ExpressionParser eParser = new ExpressionParser();
        String postfix = "";
        // The expression is converted to postfix first, and the variable table is fetched only
        // after that conversion.
        postfix = eParser.convert_toPostFix(expression);
        Hashtable hash = eParser.getVariablesHash();

        // Every variable in the expression needs a non-null entry in the map; its string form is
        // stored in the parser's table.
        String[] evalOids = eParser.getOIDsFromExpression(expression);
        for(int k = 0; k < evalOids.length; k++)
        {
            if(propertyMap.get(evalOids[k]) == null) throw new NullPointerException("No Value found for the property :" + evalOids[k]);
            String currValue = propertyMap.get(evalOids[k]).toString();
            hash.put(evalOids[k], currValue);
        }
        eParser.setVariablesHash(hash);
        out.fine("SMISHelperImpl. getValuesForExpression: Hash :" + hash + " || Post Fix :" + postfix + " || EVAL Oid :" + evalOids);
        // Evaluation reads the variable table set just above, so setVariablesHash has to come
        // first.
        BigInteger bgValue = eParser.evaluateExpr(postfix);
        out.fine("SMISHelperImpl. getValuesForExpression] Computing the datatype for the value :" + bgValue);
        return getValueByType(bgValue, type, null);
    }

    /**
     * Return the value by type, basically the raw data type is converted to the appropriate data type depending on the type given
     * 
     * @param valueObj
     * @param type
     * @param propertyName
     */
    public Object getValueByType(Object valueObj, String type, String propertyName)
    {
        // The type must not be null. Comparisons ignore case, so "UINT16" and "uInt16" match the
        // same branch.
        if(type.equalsIgnoreCase("uInt16"))
        {

            // Only arrays are converted for uInt16, and each element gets the prefix " , ", so the
            // elements 1 and 2 give " , 1 , 2".
            if(valueObj instanceof UnsignedInt16[])
            {
                UnsignedInt16[] intValue = (UnsignedInt16[])valueObj;
                String strValue = "";
                for (UnsignedInt16 val  : intValue)
                {
                    strValue = strValue + " , "+ val;
                }
                return strValue;
            }

        }
        else if(type.equalsIgnoreCase("uInt64"))
        {
            // The cast requires the value to be an UnsignedInt64.
            return ((UnsignedInt64)valueObj).longValue();
        }
        else if(type.equalsIgnoreCase("int")) return Integer.valueOf(valueObj.toString());
        else if(type.equalsIgnoreCase("long")) return Long.valueOf(valueObj.toString());
        else if(type.equalsIgnoreCase("boolean")) return Boolean.valueOf(valueObj.toString());
        else if(type.equalsIgnoreCase("double")) return Double.valueOf(valueObj.toString());
        else if(type.equalsIgnoreCase("vector")) return getValuesFromSpecialProperty(valueObj, propertyName);
        else if(type.equalsIgnoreCase("String"))
        {
            return valueObj.toString();
        }
        // Unknown types, and uInt16 values that are not arrays, are returned unchanged.
        return valueObj;
    }


    /**
     * Returns the connection object from the given properties
     * 
     * @param properties
     * @return
     */
    public SMISConnectionParam getConnectionObject(Properties properties) throws NullPointerException, IllegalArgumentException
    {

        SMISConnectionParam connectionParam = new SMISConnectionParam();
        // All keys except the port are read before any parsing. A missing key makes getProperty
        // return null, and trim then throws NullPointerException, as the throws clause declares.
        connectionParam.setIpAddress(properties.getProperty(MO_PROP_KEY[0]).trim());
        connectionParam.setUserName(properties.getProperty(MO_PROP_KEY[1]).trim());
        connectionParam.setPassword(properties.getProperty(MO_PROP_KEY[2]).trim());
        connectionParam.setSsl(properties.getProperty(MO_PROP_KEY[3]).trim());
        connectionParam.setNameSpace(properties.getProperty(MO_PROP_KEY[5]).trim());
        connectionParam.setSmiServerIP(properties.getProperty(MO_PROP_KEY[6]).trim());
        try
        {
            // The port is parsed last. A non-numeric value is logged and rethrown, so the caller
            // never receives a partly built object.
            connectionParam.setPort(Integer.parseInt(properties.getProperty(MO_PROP_KEY[4]).trim()));
            return connectionParam;
        }
        catch(NumberFormatException e)
        {
            out.throwing(e);
            throw e;
        }
    }
}
