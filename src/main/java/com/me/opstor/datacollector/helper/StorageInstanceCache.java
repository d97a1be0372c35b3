/*
 * Holds the latest numeric value of each statistic for one storage instance, together with a
 * timestamp that stays -1 until setTime is called. Values live in a Hashtable, so put rejects a
 * null name or a null number with a NullPointerException. The numeric getters convert whatever
 * Number was stored into a BigInteger or a BigDecimal when it is read.
 */
package com.me.opstor.datacollector.helper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class StorageInstanceCache {

	private Map<String,Number> statsValueMap = new Hashtable<String, Number>();
	private long time = -1l;
	
	public synchronized void put(String statsName,Number number){
	    statsValueMap.put(statsName, number);
	}
	
	/**
	 * A null or unknown name gives null rather than an exception.
	 */
	public synchronized Number get(String statsName){
	    Number number = null;
	    if(statsName != null){
		    if(statsValueMap.containsKey(statsName)){
		    	number = statsValueMap.get(statsName);
		    }
	    }
	    return number;
	}
	
	/**
	 * Non-BigInteger values go through their decimal string, so a Double like 2.5 yields 2
	 * (any fractional part is discarded).
	 */
	public synchronized BigInteger getBigInteger(String statsName){
	    Number number = get(statsName);
	    if(number != null){
		if(number instanceof BigInteger)return (BigInteger)number;
		return new BigDecimal(String.valueOf(number)).toBigInteger();
	    }
	    return null;
	}
	
	/**
	 * A BigDecimal comes back as stored and a BigInteger converts exactly; other types go through
	 * their string form, so a Double 0.1 yields 0.1 rather than its binary expansion.
	 */
	public synchronized BigDecimal getBigDecimal(String statsName){
	    Number number =  get(statsName);
	    if(number != null){
		if(number instanceof BigDecimal)return (BigDecimal)number;
		if(number instanceof BigInteger)return new BigDecimal((BigInteger)number);
		return new BigDecimal(String.valueOf(number));
	    }
	    return null;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

    /**
     * These helpers are not synchronized on this object and rely on the Hashtable's own locking;
     * keySet and values return live views of the map.
     */
    public boolean isEmpty() {
        return statsValueMap.isEmpty();
    }

    public boolean containsKey(String key) {
        return statsValueMap.containsKey(key);
    }
    
    public Set<String> keySet(){
        return statsValueMap.keySet();
    }

    public void clear() {
        statsValueMap.clear();
    }

    public Collection<Number> values() {
        return statsValueMap.values();
    }

    public Number remove(String key) {
        return statsValueMap.remove(key);
    }
	
	
}
