/*
 * Maps an aircraft type code to a wake class letter by prefix tests: H for one list of prefixes, L
 * for a second list of prefixes and three exact codes, and M for everything else, including blank
 * input.
 */
package com.draleto.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 航空器等级获取
 * 
 * 
 */
public class AircraftUtil {
    
    public static String getAircraftWake(String actype) {
        String aircraftWakes = null;
        
        if(StringUtils.isBlank(actype)) {
            actype = "";
        }
        
        // The H test runs first and every test is case-sensitive; for example A388 matches A38 and
        // gives H, B738 matches nothing and gives M, and AN28 gives L only as an exact match, so
        // AN28X gives M.
        if (actype.startsWith("A30") || actype.startsWith("A310")
            || actype.startsWith("A33") || actype.startsWith("A34")
            || actype.startsWith("A38") || actype.startsWith("30")
            || actype.startsWith("310") || actype.startsWith("33")
            || actype.startsWith("34") || actype.startsWith("38")
            || actype.startsWith("B74") || actype.startsWith("B76")
            || actype.startsWith("B77") || actype.startsWith("74")
            || actype.startsWith("76") || actype.startsWith("77")
            || actype.startsWith("MD1") || actype.startsWith("IL6")
            || actype.startsWith("IL7") || actype.startsWith("IL8") || actype.startsWith("IL9")) {
            // H 类
            aircraftWakes = "H";
        } else if (actype.startsWith("LJ2") ||  actype.startsWith("D2") || actype.startsWith("Y1") || actype.equals("AN2") || actype.equals("AN3") || actype.equals("AN28")) {
            // L 类
            aircraftWakes = "L";
        } else {
            aircraftWakes = "M";
        }
        
        return aircraftWakes;
    }
    
}
