/*
 * Converts altitudes between feet and metres and steps a flight level to the adjacent listed level
 * below or above. Conversions use a fixed table of paired levels first and fall back to a plain
 * factor. The static block fills two maps, one for each direction, and an ordered list from the
 * two arrays. The level methods take a value in hundreds of feet and return one in the same unit.
 */
package com.draleto.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HeightUtil {
	private static final Logger logger = Logger.getLogger(HeightUtil.class);
	private static final double constF2M = 0.30480d;
	private static final double constM2F = 3.28080d;
	private static final Map F2M = new HashMap();
	/**
	 * Paired by index with meter; the static block reads meter[i] for every index of feet, so the
	 * arrays must stay the same length. The level-step methods rely on this array being in
	 * ascending order.
	 */
	private static final long[] feet = new long[] { 2000, 3000, 3900, 4900,
			5900, 6900, 7900, 8900, 9800, 10800, 11800, 12800, 13800, 14800,
			15700, 16700, 17700, 18700, 19700, 20700, 21700, 22600, 23600,
			24600, 25600, 26600, 27600, 29100, 30100, 31100, 32100, 33100,
			34100, 35100, 36100, 37100, 38100, 39100, 40100, 41100, 43000,
			44900, 46900, 48900 };
	private static final List FList = new ArrayList();
	private static final Map M2F = new HashMap();
	private static final long[] meter = new long[] { 600, 900, 1200, 1500,
			1800, 2100, 2400, 2700, 3000, 3300, 3600, 3900, 4200, 4500, 4800,
			5100, 5400, 5700, 6000, 6300, 6600, 6900, 7200, 7500, 7800, 8100,
			8400, 8900, 9200, 9500, 9800, 10100, 10400, 10700, 11000, 11300,
			11600, 11900, 12200, 12500, 13100, 13700, 14300, 14900 };
	private static final List MList = new ArrayList();

	static {
		for (int i = 0; i < feet.length; i++) {
			Long feetInt = new Long(feet[i]);
			Long meterInt = new Long(meter[i]);

			F2M.put(feetInt, meterInt);
			M2F.put(meterInt, feetInt);
			FList.add(feetInt);
			MList.add(meterInt);
		}
	}

	/**
	 * Table levels map exactly (2000 → 600); any other value is feet × 0.3048 truncated, so 1000 →
	 * 304. The map is keyed by Long.
	 */
	public static Long getF2M(Long feet) {
		Long result = (Long) F2M.get(feet);
		if (result != null)
			return result;
		else
			return (long) (feet.intValue() * constF2M);
	}

	/**
	 * Reverse of getF2M: 600 → 2000 from the table; 1000 → 3280 by 3.2808, truncated.
	 */
	public static Long getM2F(Long meter) {
		Long result = (Long) M2F.get(meter);
		if (result != null)
			return result;
		else
			return (long) (meter.intValue() * constM2F);
	}
	
	public static Long nextDOWNFL(Long fl){
		   // Input is in hundreds of feet, so 295 becomes 29500 for the lookup.
		   Long targetfeet = new Long(fl.longValue()*100);
		   int index = FList.indexOf(targetfeet);
		   if (index == -1){
			   // not one of the listed levels
			   if (targetfeet<feet[0])
				   return new Long(0);
			   if (targetfeet>feet[feet.length-1])
				   return new Long(feet[feet.length-1]/100);	   
			   // Between two listed levels the lower one is returned: 29500 lies between 29100 and
			   // 30100, giving 291. Below the lowest level the result is 0; above the highest it
			   // is 489.
			   for(int i=0;i<feet.length-1;++i){
				   if(feet[i]<targetfeet&&feet[i+1]>targetfeet)
					   return new Long(feet[i]/100);
			   }	
			   logger.warn("has no next DOWNFL so return the para itsself "+fl); 
			   return fl; 
		   }
		   else {
			   // A listed level steps to its predecessor (291 → 276); the lowest level, 20, steps
			   // to 0.
			   if(index ==0)
				   return new Long(0); 
			   else{
				   long l =((Long)FList.get(index-1)).longValue()/100;
				   return new Long(l);
			   }			   					
		   }	   
}
	public static Long nextUPFL(Long fl){
		   Long targetfeet = new Long(fl.longValue()*100);
		   int index = FList.indexOf(targetfeet);
		   if (index == -1){
			   // not one of the listed levels
			   if (targetfeet<feet[0])
				   return new Long(feet[0]/100);
			   if (targetfeet>feet[feet.length-1])
				   return new Long(feet[feet.length-1]/100);	   
			   for(int i=0;i<feet.length-1;++i){
				   // Unlisted values go up to the next listed level, so 295 gives 301; below 2000
				   // feet the result is 20, and above the top it is 489.
				   if(feet[i]<targetfeet&&feet[i+1]>targetfeet)
					   return new Long(feet[i+1]/100);
			   }
			   logger.warn("has no next UPFL so return the para itsself "+fl); 
			   return fl; 
		   }
		   else {
			   // The top level, 489, stays at 489 instead of stepping past the table.
			   if(index ==feet.length-1)
				   return new Long(feet[feet.length-1]/100); 
			   else{
				   long l =((Long)FList.get(index+1)).longValue()/100;
				   return new Long(l);
			   }			   						
		   }  
	}
}
