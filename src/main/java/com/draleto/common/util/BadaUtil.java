/*
 * Resolves an aircraft type code to the type field of its entry in BADAType's map, retrying with a
 * maker prefix when the exact code is missing and falling back to the B733 entry.
 */
package com.draleto.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BadaUtil {
    /**
     * BobingRange ,AirBusRange
     */
    private static final Pattern AirBus = Pattern.compile("3[0-9]([0-9]|[A-Z])");
    private static final Pattern Boeing = Pattern.compile("7[0-9]([0-9]|[A-Z])");
    /**
     * getType 根据机型型号获取机型
     * 
     * @param aircraftType
     *            机型型号
     */
    public static String getFlightType(String aircraftType) {
        String flightClass = "";
        if(aircraftType == null || "".equalsIgnoreCase(aircraftType)){
            aircraftType = "B733";
        }
        // Null or empty input has already become B733. On an exact miss, a three-character code
        // such as 738 fully matches the Boeing pattern and retries as B738, while 320 retries as
        // A320. If nothing is found, the map must hold B733, because that entry is read without a
        // null check.
        BADAData badaData = BADAType.badaDataMap.get(aircraftType);
        if(badaData == null){
            Matcher AirBusMatcher = AirBus.matcher(aircraftType);
            Matcher BoeingMatcher = Boeing.matcher(aircraftType);
            if(AirBusMatcher.matches()){
                badaData = BADAType.badaDataMap.get("A"+aircraftType);
            } else if(BoeingMatcher.matches()){
                badaData = BADAType.badaDataMap.get("B"+aircraftType);
            }
        }
        if(badaData == null){
            flightClass = BADAType.badaDataMap.get("B733").getType();
        }
        else{
            flightClass = badaData.getType();
        }
        return flightClass;
    }
}
