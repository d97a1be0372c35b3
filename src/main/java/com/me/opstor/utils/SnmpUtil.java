/*
 * Helps read and write SNMP data on a remote agent through the SNMP library. An instance holds a
 * target host, a port and a MIB module loaded at construction, and uses them to send SET requests,
 * set scalar values and find the next free table index. The static methods take a caller-supplied
 * SnmpTarget and walk a table or column with repeated get-next requests. Each returned binding is
 * grouped into rows by the instance suffix that follows its column OID, and gaps are filled with
 * empty-string bindings. Other helpers turn values and byte arrays into display strings, using
 * "Not Available" where a value is missing.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.server.snmp.OPMSnmpAPIUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpGauge;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpUnsignedInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.me.opstor.common.SANLogger;

import java.util.ArrayList;
import java.util.Properties;

public class SnmpUtil {
    
	/**
	 * Set by the constructor and used as the destination of every request the instance methods
	 * send.
	 */
	int snmpPort = 161;
	String hostName = null;
	/**
	 * Holds the module loaded by the constructor; getPDU resolves column names and values through
	 * it.
	 */
	MibOperations mibOps = null;
	String mib = null;
	static SANLogger out = new SANLogger(SnmpUtil.class.getName());

    /**
     * Any failure in loadMibModule propagates, so no instance exists without a loaded module.
     */
    public SnmpUtil(String mib, String host, int port) throws Exception {
		snmpPort = port;
		hostName = host;
		this.mib = mib;			
		mibOps = new MibOperations();
		mibOps.loadMibModule(mib);	
	}

	/**
	 * Maps each element to one string at the same index. SnmpCounter64 and SnmpGauge values use
	 * their numeric text, and null, "null" or blank results become "Not Available". For example, "
	 * 42 " gives "42" and " " gives "Not Available".
	 */
	public static String[] processResponse(Object[] response) {
		String[] resultArr = new String[response.length];
		for(int i=0, j=response.length; i<j; i++) {
			String value = null;
			if(response[i] instanceof SnmpVarBind) {
				// The plain text is taken first and replaced below for the numeric types.
				value = ((SnmpVarBind)response[i]).getVariable().toString();
				SnmpVar variable = ((SnmpVarBind)response[i]).getVariable();
				if ((variable instanceof SnmpCounter64) 
					     || (variable instanceof SnmpGauge)) {
   					value = variable.getNumericValueAsString();
			    }	
			} else if(response[i] instanceof SnmpVar) {
				SnmpVar snmpVar         = (SnmpVar) response[i];
				if(snmpVar instanceof SnmpGauge) {
					value = snmpVar.getNumericValueAsString();
				} else {
					value = snmpVar.toString();
				}
			} else {
				// Any element that is neither a binding nor a variable must be a String or null,
				// otherwise the cast throws ClassCastException; a null element ends as "Not
				// Available".
				value = (String)response[i];
			}

			if(value == null || value.equalsIgnoreCase("null") || value.trim().length() == 0) {
				resultArr[i] = "Not Available";
			} else {
				resultArr[i] = value.trim();
			}
		}
		return resultArr;
	}

	/**
	 * Counts the bindings a get-next walk returns while they stay under the column OID, so a
	 * column of three rows takes four requests and returns 3. Afterwards the target is left
	 * pointing at the first OID past the column.
	 */
	public static int getTableRowCount(String tableColumnObjID,SnmpTarget target) throws Exception {
		int count = 0;
		try{
                    SnmpOID columnOid = new SnmpOID(tableColumnObjID);
                    target.setObjectID(tableColumnObjID);
                    SnmpVarBind varBind = null;
                    boolean subTree = false;
                    do{
                        varBind = target.snmpGetNextVariableBinding();
                        SnmpOID tempOid = varBind.getObjectID();
                        // Feeding each returned OID back as the next start is what advances the
                        // walk; without it get-next would keep returning the same binding.
                        target.setObjectID("" + tempOid);
                        subTree = SnmpTarget.isInSubTree(columnOid,tempOid);
                        if(subTree) {
                        	count++;
                        }
                    }while(subTree);
           
		}catch(Exception e) {
			// Failures are logged and not rethrown, so the caller receives the count reached
			// before the failure.
			out.throwing(e);
		}
                return count;
   	}

   	// Please note :: this method is very specific about the bytes in the array.
   	// Longer values are cut to 8 bytes unless the high nibble of the first byte is 6.
	public static String getWwnString(byte[] byteArray) {
		if(byteArray == null) {
			return "Not Available";
		}
 		if(byteArray.length > 8) {
			byte typeByte = byteArray[0];
			// The shift is signed, so a first byte of 0x6A gives 6 and keeps every byte, while
			// 0xE0 gives a negative value and is cut to 8.
			typeByte = (byte)(typeByte >> 4);
			if(typeByte != 6) {
				byte[] truncatedByteArray = new byte[8];
				System.arraycopy(byteArray, 0, truncatedByteArray, 0, 8);
				byteArray = truncatedByteArray;
			}
		}
		return getStringVersion(byteArray);
   	}

    /**
     * A null variable passes a null array on and so yields "Not Available".
     */
    public static String getWwnString(SnmpVar spVar) {
        byte[] spVarBytes = null;
        if(spVar != null) {
            spVarBytes = spVar.toBytes();
        }
        return getWwnString(spVarBytes);
    }

    /**
     * Writes two lowercase hex digits per byte, separated by spaces, so {0x0A, 0xFF} gives "0a ff"
     * and an empty array gives "".
     */
    public static String getStringVersion(byte[] byteValue)
	{
		if(byteValue == null) {
			return "Not Available";
		}
		String s = null;
		StringBuffer sb = new StringBuffer(byteValue.length * 3 );
		
		for (int i = 0; i < byteValue.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, which prints as "ff"
			// rather than "-1".
			s = Integer.toString (byteValue[i] & 0xff, 16);
			sb.append( s.length() == 1 ? "0" + s : s );
			sb.append( " ");
		} 
		return sb.toString().trim();
    }

    /**
     * The separator is placed only between bytes, so {0x10, 0x20} with ":" gives "10:20". Callers
     * must pass a non-null array.
     */
    public static String getStringVersion(byte[] byteValue, String byteSeparator) {
		String s = null;
		StringBuffer sb = new StringBuffer(byteValue.length * 3 );
		
		for (int i = 0; i < byteValue.length; i++) {			
			if(i != 0) {
				sb.append(byteSeparator);
			}			
			s = Integer.toString (byteValue[i] & 0xff, 16);
			sb.append( s.length() == 1 ? "0" + s : s );
		} 
		return sb.toString().trim();
    }

    public static String getStringVersion(SnmpVar spVar) {
        byte[] spVarBytes = null;
        if(spVar != null) {
            spVarBytes = spVar.toBytes();
        }
        return getStringVersion(spVarBytes);
    }
    
    // --- set methods
    
    public boolean addTableRow(String[] index,String[] oidList,String[] valueList) throws Exception {
	// Sends all columns of one row in a single synchronous SET. It returns true only when a reply
	// arrives with error status 0; a missing reply gives false.
	SnmpPDU pdu = getPDU(index,oidList,valueList);
	boolean flag = false;
	// The named session is fetched from a shared singleton and is not closed here.
	SnmpSession session = OPMSnmpAPIUtil.getInstance().getSnmpSession("OpstorSnmpSession");

	// The destination is set on the PDU itself because the shared session is not bound to this
	// instance's host.
	pdu.setRemoteHost(hostName);
	pdu.setRemotePort(snmpPort);
	// SET request
	pdu.setCommand((byte)-93);
	// The reply replaces the request, and null means no reply was received.
	pdu = session.syncSend(pdu);
	if(pdu != null && pdu.getErrstat()==0) {
	    flag = true;
	}
	
	return flag;
    }

    /**
     * Pairs variable[i] with values[i] by position and uses the same index array for every
     * binding, so values must be at least as long as variable.
     */
    private SnmpPDU getPDU(String[] index,String[] variable,String[] values) throws Exception {
    	SnmpPDU pdu = new SnmpPDU();
        SnmpVarBind varBind = null;
        for(int i=0;i<variable.length;i++) {
            varBind = mibOps.createVariableBinding(variable[i], index, values[i]);
            pdu.addVariableBinding(varBind);
        }
		
	return pdu;
    }

    /**
     * Walks the column to its end and returns the integer value of the last binding found plus
     * one; an empty column gives 1 and a last value of 7 gives 8. The column's values must be
     * integers, otherwise the cast to Integer throws.
     */
    public int findIndex(String objID) throws Exception {	
		int index = 0;

		SnmpOID oid1 = new SnmpOID(objID);
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(hostName);
		target.setTargetPort(snmpPort);
		target.setObjectID(objID);
		SnmpOID subOid = null;
		SnmpVarBind varBind = null;
		SnmpVarBind varBindTemp = null;
		boolean subTree = false;
		do {
			varBind = target.snmpGetNextVariableBinding();
			SnmpOID oid = varBind.getObjectID();
			target.setObjectID(""+oid);
			subTree = SnmpTarget.isInSubTree(oid1,oid);
			if(subTree) {
				varBindTemp = varBind;
			}
		} while(subTree);
		target.releaseResources();
		if(varBindTemp != null) {
			// This is the value of the last row in walk order, not the largest value in the
			// column.
			index = ((Integer)varBindTemp.getVariable().toValue()).intValue();
		}
		index++;
		out.finest("SAN::::SnmpUtil::::findIndex():::: index to be returned -->"+index);
		return index;
    }
    
    /**
     * Uses a fresh target for each call and returns whatever snmpSet returns.
     */
    public String setScalarValue(String oid,String value) throws Exception{
		String result = null;
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost(hostName);
		target.setTargetPort(snmpPort);
		target.setObjectID(oid);
		// set as an octet string
		result = target.snmpSet(value,(byte)4);
		target.releaseResources();
		return result;
    }
	
	/**
	 * Realigns a row-by-row result in which some columns lack cells, so each cell lands in the row
	 * of its own instance. If no cell has empty content, the input array is returned unchanged.
	 * Otherwise each row is keyed by the instance suffix of column nonHoleOidIndex, and every cell
	 * moves to the row whose key matches its suffix. Cells with an unknown suffix are dropped, and
	 * the remaining gaps get empty-string placeholders.
	 */
	public static SnmpVarBind[][] rearrangeVarBindTableForHoles(SnmpVarBind[][] result, String[] queryOidList, int nonHoleOidIndex) {
            if(result == null) {
                return (SnmpVarBind[][])null;
            }
            boolean holesPresent = false;
            for(int rIdx = 0; rIdx < result.length; rIdx++) {
                SnmpVarBind[] resVarBind = result[rIdx];
                for(int i=0; i<resVarBind.length; i++) {
                    // A cell counts as a hole when its variable has no bytes.
                    if(resVarBind[i].getVariable().toBytes().length == 0) {
                        holesPresent = true;
                        break;
                    }
                }
                if(holesPresent) {
                    break;
                }
            }
            if(!holesPresent) {
                return result;
            }
            if(result.length > 0) {
                SnmpVarBind[][] newSnmpVarBindTable = new SnmpVarBind[result.length][queryOidList.length];
                SnmpOID[] columnOids = new SnmpOID[queryOidList.length];
                String[] instances = new String[result.length];
                // Serves as a map from instance suffix to row index.
                Properties instanceToIdx = new Properties();
                for(int m=0; m<queryOidList.length; m++) {
                    columnOids[m] = new SnmpOID(queryOidList[m]);
                }

                for(int rIdx = 0; rIdx < result.length; rIdx++) {
                    SnmpVarBind[] resVar = result[rIdx];
                    String oidString = resVar[nonHoleOidIndex].getObjectID().toString();
                    int idx = oidString.indexOf(queryOidList[nonHoleOidIndex]);
                    if(idx != -1) {
                        // The instance is the text after the column OID. If the OID text is the
                        // column text followed by ".7", the instance is ".7". A row whose key cell
                        // lacks the column text keeps a null instance.
                        String instance = oidString.substring(idx + queryOidList[nonHoleOidIndex].length());
                        instanceToIdx.put(instance,new Integer(rIdx));
                        instances[rIdx] = instance;
                    }            
                }

                for(int rIdx = 0 ; rIdx < result.length; rIdx++) {

                    SnmpVarBind[] resVarBind = result[rIdx];

                    for(int i=0;i<resVarBind.length;i++) {
                        String oidString = resVarBind[i].getObjectID().toString();
                        int cidx = oidString.indexOf(queryOidList[i]);
                        if(cidx != -1) {
                            String colInstance = oidString.substring(cidx + queryOidList[i].length());
                            if(colInstance.equals(instances[rIdx])) {
                                newSnmpVarBindTable[rIdx][i] = result[rIdx][i];
                            }else {
                                // Suppose the key column has instances .1, .2 and .3 and column i
                                // lacks .2. Then row 1 holds the cell for .3, which moves to row
                                // 2. If two cells map to the same slot, the later one wins.
                                Integer cIndexObj = (Integer)instanceToIdx.get(colInstance);
                                if(cIndexObj != null) {
                                    newSnmpVarBindTable[cIndexObj.intValue()][i] = resVarBind[i];
                                }
                            }
                        }
                    }
                }
                for(int rIdx=0;rIdx<newSnmpVarBindTable.length;rIdx++) {
                    SnmpVarBind[] resVarBind = newSnmpVarBindTable[rIdx];
                    for(int i=0;i<resVarBind.length;i++) {
		        if(resVarBind[i] == null) {
                            // A placeholder carries the bare column OID with an empty string,
                            // which matches the hole test above.
                            resVarBind[i] = new SnmpVarBind(new SnmpOID(queryOidList[i]),new SnmpString(""));
                        }
                    }
                }
                return newSnmpVarBindTable;
            }else {
               return (SnmpVarBind[][])null;
            }
        }
    
    /* To get all the cells of the table */
    public static SnmpVarBind[][] getAllTableCells(String tableObjID,String[] colOidList,SnmpTarget target) {
        // Walks the whole table subtree with get-next and builds one row per distinct instance
        // suffix, in order of first appearance. Each row is pre-filled with empty-string
        // placeholders, so missing cells stay empty rather than null. The walk stops on an error
        // or exception code, or on leaving the subtree, and returns what was gathered so far. The
        // result is null when there are no rows or no columns.
        SnmpOID tableOid = new SnmpOID(tableObjID);
        ArrayList tableRowList = new ArrayList();
        Properties instanceToIdx = new Properties();
        int rowCount = 0;
        boolean subTree = true;
        target.setObjectID(tableObjID);
        while(subTree) {
            int colIdx = -1;
            SnmpVarBind varBind = target.snmpGetNextVariableBinding();
            // The codes are checked before the binding is used, so the binding from a failed
            // request is never read.
            if(target.getErrorCode() != 0 || target.getExceptionCode() != 0) {
            	out.finest("Error_Exception Errorcode : "+target.getErrorCode() + "  Exception Code ="+target.getExceptionCode() +" : Returning data collected so far");
           		break; 
            }
            SnmpOID varBindOid = varBind.getObjectID();
            String instanceString = null;
            SnmpVarBind[] rowVarBinds = null;
            target.setObjectID(""+varBindOid);
            subTree = SnmpTarget.isInSubTree(new SnmpOID(tableObjID),varBindOid);
            if(subTree) {
        	    // The first entry whose text occurs in the OID wins, so the order of colOidList
        	    // decides ambiguous matches. Bindings that match no column are ignored.
        	    for(int cIdx=0; cIdx < colOidList.length; cIdx++) {
                        int idx = varBindOid.toString().indexOf(colOidList[cIdx]);
                        if(idx != -1) {
                            instanceString = varBindOid.toString().substring(idx + colOidList[cIdx].length());
                            colIdx = cIdx;
                            break;
                        }
                    }
                    if(colIdx != -1) { 
                        int tmpRowIndex = -1;
                        // For example, if the walk returns column 0 .1, column 0 .2, then column 1
                        // .1, the third binding finds .1 already mapped to row 0 and fills its
                        // column-1 slot.
                        Integer tmpIdxObj = (Integer)instanceToIdx.get(instanceString);
                        if(tmpIdxObj == null) {
                            tmpRowIndex = rowCount;
                            tmpIdxObj = new Integer(rowCount);
                            instanceToIdx.put(instanceString,tmpIdxObj);
                            rowVarBinds = new SnmpVarBind[colOidList.length];
                            for(int i=0;i<rowVarBinds.length;i++) {
                               	rowVarBinds[i] = new SnmpVarBind(new SnmpOID(colOidList[i]),new SnmpString(""));
                            }
                            tableRowList.add(rowVarBinds);
                            rowCount++;
                        }else {
                            tmpRowIndex = tmpIdxObj.intValue();
                           	rowVarBinds = (SnmpVarBind[])tableRowList.get(tmpRowIndex);
                        }
                        rowVarBinds[colIdx] = varBind;
                    }
                }
            }
            if(tableRowList.size() > 0 &&  colOidList.length > 0) {
        		SnmpVarBind[][] spVarBindTable = new SnmpVarBind[tableRowList.size()][colOidList.length];
        		for(int rIdx=0; rIdx < spVarBindTable.length; rIdx++) {
        			spVarBindTable[rIdx] = (SnmpVarBind[])tableRowList.get(rIdx);
        		}
        		return spVarBindTable;
            }else {
               return (SnmpVarBind[][])null;
            }
        }

        /**
         * Uses the same suffix rule as the table methods and returns null when the OID text does
         * not contain oidString.
         */
        public static String getInstanceString(SnmpVarBind resVarBind, String oidString) {
        	String varOidString = resVarBind.getObjectID().toString();
            int idx = varOidString.indexOf(oidString);
            if(idx != -1) {
            	return varOidString.substring(idx + oidString.length());
            }
            return null;
        }

        /**
         * A null array gives null, and null bindings leave null slots.
         */
        public static SnmpVar[] getVariablesFromVarBinds(SnmpVarBind[] spVarBindArr) {
        	SnmpVar[] varArr = null;
        	if(spVarBindArr != null) {
        		varArr = new SnmpVar[spVarBindArr.length];
        		for(int vIdx = 0; vIdx < spVarBindArr.length; vIdx++) {
        			if(spVarBindArr[vIdx] != null) {
         				varArr[vIdx] = spVarBindArr[vIdx].getVariable();
        			}
        		}
        	}
        	return varArr;
        }

        /**
         * The width is taken from the first row. The table must have at least one row, and null
         * bindings leave null cells.
         */
        public static SnmpVar[][] getVariablesTableFromVarBindsTable(SnmpVarBind[][] snmpVarBindTable) {
        	SnmpVar[][] spVarTable = (SnmpVar[][])null;
        	if(snmpVarBindTable != null && snmpVarBindTable[0] != null) {
        		spVarTable = new SnmpVar[snmpVarBindTable.length][snmpVarBindTable[0].length];
        		for(int rIdx = 0; rIdx < snmpVarBindTable.length; rIdx++) {
        			SnmpVarBind[] resVarBind = snmpVarBindTable[rIdx];
        			for(int i=0;i<resVarBind.length;i++) {
        				if(resVarBind[i] != null) {
        					spVarTable[rIdx][i] = resVarBind[i].getVariable();
        				}
        			}
        		}
        	}
        	return spVarTable;
        }

        public static int getIntValue(SnmpVar spVar, int defaultValue) {
        	int snmpIntVal = defaultValue;
        	// 2 = INTEGER, 66 = unsigned integer
        	if(spVar != null && spVar.getType() == 2) {
        		snmpIntVal = ((SnmpInt)spVar).intValue();
        	} else
			if(spVar != null && spVar.getType() == 66) {
        		// The cast keeps only the low 32 bits, so an unsigned 4294967295 becomes -1.
        		snmpIntVal = (int)((SnmpUnsignedInt)spVar).longValue();
        	}
               return snmpIntVal;
        } 

        /**
         * Only SnmpUnsignedInt values are read, so an SnmpInt returns the default.
         */
        public static long getLongValue(SnmpVar spVar, long defaultValue) {
        	long snmpIntVal = defaultValue;
        	if(spVar != null && spVar instanceof SnmpUnsignedInt) {
        		snmpIntVal = ((SnmpUnsignedInt)spVar).longValue();
        	}
            return snmpIntVal;
        } 

        public static String[] getOIDInstances(String[] oids, String instance) {
        	String[] oidInstances = null;
        	if(oids != null && oids.length > 0 && instance != null) {
	        	oidInstances = new String[oids.length];
	        	for(int i=0; i<oids.length; i++) {
	        		// The instance is appended as given with no separator added, so "1.3.6.1.2"
	        		// and ".4" give "1.3.6.1.2.4".
	        		oidInstances[i] = oids[i]+instance;
	        	}
	        }
	        return oidInstances;
        }

        /**
         * Builds a log string in which each non-null variable is preceded by a space; a null array
         * gives "".
         */
        public static String dispVarArr(SnmpVar[] varArr) {
        	String s = "";
        	if(varArr != null) {
        		for(int i=0; i<varArr.length; i++) {
        			if(varArr[i] != null) {
        				s += (" "+varArr[i].toString());
        			}
        		}
        	}
        	return s;
        }
        
        /**
         * Works like dispVarArr, but on bindings, so each entry's text comes from the binding's
         * own toString.
         */
        public static String dispVarBindArr(SnmpVarBind[] varBindArr) {
        	String s = "";
        	if(varBindArr != null) {
        		for(int i=0; i<varBindArr.length; i++) {
        			if(varBindArr[i] != null) {
        				s += (" "+varBindArr[i].toString());
        			}
        		}
        	}
        	return s;
        }
}
