/*
 * Turns one parsed SMcli performance snapshot of an LSI array into per-instance values for the
 * poll engine. handlePollData walks the active polled data, matches each one by name to an array
 * of counter values, one per entity key, and sends each value to handleCounter or to the
 * expression path. Previous raw readings are kept in a static table keyed by polled-data key and
 * instance. That lets each new poll subtract the last reading, handle 32-bit and 64-bit counter
 * wrap, and, when asked, turn the difference into a per-second rate. The CollectedInfo built
 * during one call is handed to StoreData at the end.
 */
package com.me.opstor.performance;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.ExpressionParser;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.ManagedObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.utils.SmCliPerfInfo;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LsiArrayPoll {

	public static SANLogger out=new SANLogger(LsiArrayPoll.class.getName());
	private CollectedInfo collinfo = null;
	/**
	 * Static, so the counter history outlives each LsiArrayPoll instance; the provider creates a
	 * new instance on every poll.
	 */
	static Hashtable lastValuesTable = new Hashtable();
	long  timeVal;
	
	/**
	 * timeVal is the poll start time in milliseconds, and rate calculations divide by it minus the
	 * polled data's last time. The values for each polled data are looked up by its name, and the
	 * n-th value belongs to the n-th entity key.
	 */
	public void handlePollData(ManagedObject raidMo, String agent, long time, SmCliPerfInfo smCliPerfInfo, Vector pdatas){
		 timeVal = time;
		 collinfo=new CollectedInfo();
		 collinfo.setAgent(agent.toLowerCase());
		 collinfo.setTime(timeVal);
	 	  
	     for (Enumeration en=pdatas.elements();en.hasMoreElements();) {
	        	PolledData pd=(PolledData) en.nextElement();
	        	MultiplePolledData mpd=new MultiplePolledData();
	        	mpd.setId(pd.getId());
	        	mpd.setProperties(pd.getProperties());
               
	        	out.fine("BEFORE Processing PolledData : "+mpd.getProperties());        	
	        	if(!mpd.getActive())
	        		continue;
	        	

	        	String pdName = mpd.getName();
	        	
	        	boolean isExpr = false;
	        	// Any OID the parser recognises as an expression is routed to the expression
	        	// evaluator instead of the plain counter handler.
	        	if(eParser.getIsExpression(mpd.getOid()))
	        		isExpr = true;
		 
	        	String[] exprValues = null;
	        	
	        	String[] keys = smCliPerfInfo.entityKeys;
	        	long[] values = (long[]) smCliPerfInfo.statsEntityProps.get(pdName);
	        	// If the name has no stats entry, or the key and value arrays differ in length,
	        	// nothing is recorded for that polled data.
	        	if( keys != null && values != null && keys.length == values.length)  {
		        	for(int j = 0; j < values.length; j++) {
		        		callAppropriateHandler(isExpr, keys[j], mpd, exprValues, values[j]);
		        	}
	        	}
		        	
	     }
	     
	    // Hands every value and message gathered in this poll to the storage layer in one batch.
	    new StoreData(collinfo);
	}
	
	 
	/**
	 * The expression branch does anything only when a values array is given; otherwise the single
	 * long value goes through counter handling.
	 */
	public void callAppropriateHandler(boolean isExpr, String key, MultiplePolledData mpd, String[] values, long value) {
		out.finest("Key : "+key+"Name :"+mpd.getName());
		if(isExpr){
			if(values != null){
				out.finest("Value(s) : ");
        		for(int i=0;i<values.length;i++){
				out.finest(values[i]);
				}
				getValuesForEval(key,mpd,values);
			}
		}
		else{
			out.finest("Value : "+value);
			 handleCounter(value,key, mpd);
		}
	}
	 
	//Logic for Expression OID
	private ExpressionParser eParser=new ExpressionParser(); //For the hash and other util.
    private String[] evalOids;
    private String postfix="";
	/**
	 * Each OID inside the expression gets its own history entry under "pdKey:oid" and instance.
	 * Its hash variable is set to the absolute value or to the delta since the last poll. The
	 * expression is evaluated only when every delta-based OID already had a previous reading.
	 */
	public void getValuesForEval(String instance, MultiplePolledData pd, String[] currValues) {
        boolean firstTime = false;
       
		postfix=eParser.convert_toPostFix(pd.getOid());
		Hashtable hash=eParser.getVariablesHash();
	    evalOids=eParser.getOIDsFromExpression(pd.getOid());
	    for (int k=0;k<evalOids.length;k++) {
			
	    		String currValue = currValues[k]; 
                // The current value is stored as the new last value while the previous one is
                // returned, so the next poll differences against this one.
                String prevValue=handleAndUpdateLastVal(pd.getKey() + ":" +evalOids[k],currValue,instance);
               
                long diff = 0;
                if (prevValue != null){
                        out.fine("currValue= " + currValue + " prevValue = " + prevValue + "Identifier = " + evalOids[k] + "Inst = " +instance);
                    diff = findCounterDiff(Long.parseLong(currValue),Long.parseLong(prevValue),pd,evalOids[k],instance);
                }
                
                // With saveAbsolutes the raw reading feeds the expression; otherwise the counter
                // difference does, and a missing history marks this as a first poll.
                if(pd.getSaveAbsolutes())
                        hash.put(evalOids[k],currValue);
                else
                {
                	if (prevValue == null){
                        firstTime=true;
                    }
                    else
                    {
                    	hash.put(evalOids[k],String.valueOf(diff));
                    }
                }
	    }
             
        // The special variables are filled only if the expression uses them: $POLL_PERIOD with the
        // configured period, and $DELTA_TIME with the seconds since the last poll. For example,
        // 1,060,000 ms minus 1,000,000 ms gives 60.
        if (hash.containsKey("$POLL_PERIOD")) {
        		int pollperiod = pd.getPeriod();
                hash.put("$POLL_PERIOD",String.valueOf(pollperiod));
        }
        if (hash.containsKey("$DELTA_TIME")) {
                long prevtime = pd.getLastTimeValue();
                long currenttime = timeVal;
                long deltatime = (currenttime - prevtime)/1000; // in seconds
                hash.put("$DELTA_TIME",String.valueOf(deltatime));
        }
        
        out.fine(" Expr hash = " +hash);
        eParser.setVariablesHash(hash);
       
		// The variable hash is still updated on a first poll; only evaluation and storing are
		// skipped.
		if(firstTime)
                return;
       
        out.fine(" Expr postfix = " + postfix);
        BigInteger bg=eParser.evaluateExpr(postfix);
            
        out.fine(" Expr Res = " + bg);
        if(bg!=null){
                long val=bg.longValue();
                collinfo.setValue(pd,val,instance);
                out.fine("Value obtained during data collection for the ExpressionOID "+pd.getOid()+" for the instance "+instance+" is :"+val);
        }

        else
        {
        	out.warning("Value obtained during data collection for the ExpressionOID "+pd.getOid()+" for the instance "+instance+" is Invalid");
            collinfo.setErrorMessage(pd,"The evaluated expression value is null. The values might be invalid. ");
        }
        
	}

	
	//This method handles the counter and stores only the diff.
	private void handleCounter(long val,String instance, MultiplePolledData mulpd) {
		
		// The counter history is keyed by the polled-data key and the instance; a null lastVal
		// means this instance has no earlier reading.
		String key = mulpd.getKey();
		String lastVal = handleAndUpdateLastVal(key,String.valueOf(val),instance);
        long lastTime = mulpd.getLastTimeValue();
        long diff=0;
        long lastcounter=0;
       
        if(lastVal!=null ) {
        	lastcounter=Long.parseLong(lastVal);
            diff=findCounterDiff(val,lastcounter, mulpd,mulpd.getOid() , instance);
        }
		
		// With saveAbsolutes the raw value is stored, or with timeAvg a per-second rate of the raw
		// change. For example, 10000 then 16000 over 60000 ms gives 6000*1000/60000 = 100.
		if(mulpd.getSaveAbsolutes())
        {
			out.fine("In saveAbsolutes");
            // With no earlier reading no rate can be formed, so the polled data is only registered
            // with the CollectedInfo and no value is set.
            if(mulpd.getTimeAvg())
            {
            	if(lastVal==null)
            	{
            		collinfo.addPolledData(mulpd);             			
            		return;
            	}
            	else
            		val=((val-Long.parseLong(lastVal))*1000)/(timeVal - lastTime)  ;
            }
            collinfo.setValue(mulpd,val,instance);
        }
		else
		{
			// In delta mode the first reading only seeds the history; values start from the second
			// poll.
			if(lastVal==null)
        	{
        		collinfo.addPolledData(mulpd);
            	return;
        	}
			
			// The wrap-corrected difference becomes a per-second rate; the value of diff is stored
			// either way.
			if(mulpd.getTimeAvg())
                diff=diff*1000/(timeVal - lastTime);
			collinfo.setValue(mulpd,diff,instance);
		}
	}
    /**
     * Used as a mask to clear the sign bit of a stored 64-bit reading.
     */
    private long negatelastBit=Long.MAX_VALUE;
    /**
     * Treats the counters as unsigned 32-bit values. A drop is handled as one wrap and noted in
     * the info message, with each affected key and instance added to the text.
     */
    private long findCounterDiff(long currentValue, long lastValue,MultiplePolledData mpd,String key,String instance) {
            long diff=currentValue-lastValue;
            if(diff <0L){   //      Counter reset.
            	
            	String msg=collinfo.getInfoMessage(mpd.getKey());
                if(msg!=null)
                	collinfo.setInfoMessage(mpd,msg+" , "+key+instance);
                else
                	collinfo.setInfoMessage(mpd,"Counter is reset for "+key+instance);
                    
                    // For example, last 4294967290 and current 5 give 5 + 4294967295 - 4294967290
                    // + 1 = 11.
                    diff=currentValue + 4294967295L - lastValue +1; //Calculate the Diff
            }
            // Any result that is still negative or larger than 32 bits is thrown away as 0 and not
            // reported as a jump.
            if (diff < 0L || diff > 4294967295L)
                        diff = 0L;
            return diff;
    }
	/**
	 * The 64-bit version of handleCounter. The history stores the signed long form of the
	 * BigInteger, and the difference is worked out on unsigned values. The saveAbsolutes and
	 * timeAvg rules are the same as in the 32-bit path.
	 */
	private void handleCounter64(BigInteger bg,String instance, MultiplePolledData mulpd){
		String key=mulpd.getKey();
		long templong = bg.longValue();
		String lastVal=handleAndUpdateLastVal(key,Long.toString(templong),instance);
		long lastTime=mulpd.getLastTimeValue();
		long lastcounter=0;
		long diff=0;
		
		//Handling for Unavailability of the Polled values
		if(lastVal!=null ){
			lastcounter=Long.parseLong(lastVal);
			// The stored string is a signed long, so it is widened back to its unsigned 64-bit
			// value before subtracting.
			BigInteger lbg=getLastVal(lastcounter);
			diff=findCounter64Diff(bg,lbg,mulpd,mulpd.getOid() , instance);
			out.fine("bg ="+bg+" lbg= "+lbg+"Oid ="+mulpd.getOid());
		}
		
		if(mulpd.getSaveAbsolutes())
        {
           if(mulpd.getTimeAvg())
           {
        	 		if(lastVal==null)
	            	{
	            		collinfo.addPolledData(mulpd);             			
	            		return;
	            	}
	            	else
	            		templong=((templong-Long.parseLong(lastVal))*1000)/(timeVal - lastTime)  ;
           }
           collinfo.setValue(mulpd,templong,instance);
        }
		else
		{
			if(lastVal==null)
        	{
        		collinfo.addPolledData(mulpd);
            	return;
        	}
			
			if(mulpd.getTimeAvg())
                diff=diff*1000/(timeVal - lastTime);
			collinfo.setValue(mulpd,diff,instance);
		}
		
	}
   
        /**
         * Reads a long as an unsigned 64-bit number. Negative inputs have the sign bit cleared and
         * then 2^63 set as a BigInteger, so -1 becomes 2^64 - 1.
         */
        private BigInteger getLastVal(long lastVal){
        	BigInteger bg;
               if (lastVal >= 0) {
                       bg=BigInteger.valueOf(lastVal);
               }
               else
               {               
                               lastVal=lastVal & negatelastBit; //Remove the Signed bit         
                               BigInteger bg1=BigInteger.valueOf(lastVal);
                               BigInteger bg2=BigInteger.valueOf(1).shiftLeft(63);
                               bg=bg1.or(bg2);
               }
               return bg;
        }
       
       
       
        /**
         * Returns 2^64 - 1, the largest unsigned 64-bit value, made by setting bit 63 on top of
         * Long.MAX_VALUE.
         */
        private BigInteger getMax(){
        	long bit=Long.MAX_VALUE;
        	BigInteger bg1=BigInteger.valueOf(bit);
        	BigInteger bg2=BigInteger.valueOf(1).shiftLeft(63);
        	return bg1.or(bg2);
        }

	/**
	 * Swaps in the new value for this key and instance and returns the old one, or null on the
	 * first call. The inner table is created on demand and stored back under the key each time.
	 */
	private String handleAndUpdateLastVal(String key,String val,String instance)
        {
                Hashtable lastValue=null;
                lastValue=(Hashtable)lastValuesTable.get(key);
                if(lastValue==null)
                {
                        lastValue=new Hashtable();
                }
               
                Object lastVal=lastValue.get(instance);
               
                lastValue.put(instance,val);
                lastValuesTable.put(key,lastValue);
                return (String)lastVal;
        }
	
    /**
     * A negative difference is taken as a 64-bit wrap, corrected by adding 2^64 - 1 to the current
     * value before subtracting. The reset note is added to the polled data's info message.
     */
    private long findCounter64Diff(BigInteger value,BigInteger bg,MultiplePolledData mpd,String key,String instance) {
            BigInteger diff=value.subtract(bg);
            if(diff.compareTo(BigInteger.ZERO) < 0)
            {
                    //      Counter reset.
            	
            	String msg=collinfo.getInfoMessage(mpd.getKey());
                if(msg!=null)
                    collinfo.setInfoMessage(mpd,msg+" , "+key+instance);
                else
                	collinfo.setInfoMessage(mpd,"Counter is reset for "+key+instance);
                BigInteger temp=value.add(getMax());   //Add the Max value and then Subtract the last
               
                diff=temp.subtract(bg);
               
            }
            // The BigInteger difference is narrowed to a long, so only its low 64 bits are kept.
            return diff.longValue();
    }
}
