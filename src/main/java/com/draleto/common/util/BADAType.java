/*
 * The static initializer loads the classpath resource /badaType.txt once into the public static
 * badaDataMap, which BadaUtil reads. Each line is cut at fixed character columns into a BADAData
 * record keyed by its flight type, so a later line with the same key replaces an earlier one.
 */
package com.draleto.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

import org.apache.log4j.Logger;

class BADAType {
    private static Logger logger = Logger.getLogger(BADAType.class);
    private static final String BADA_FILE_PATH = "/badaType.txt";
    public static HashMap<String, BADAData> badaDataMap = new HashMap<String, BADAData>();
    
    static {
        transFlightType();
    }

    private static void transFlightType() {
        // Skips loading when the map already holds entries.
        if (badaDataMap.size() > 0) {
            return;
        }
        InputStream input = null;
        try {
            input = BADAType.class.getResourceAsStream(BADA_FILE_PATH);
            InputStreamReader reader = new InputStreamReader(input);
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line = null;
            while ((line = lineReader.readLine()) != null) {
                String flightType = "";
                String flightTypeReplace = "";
                String type = "";
                String level = "";
                // Lines under 60 characters keep only the flight type (characters 2 to 8) and the
                // replacement (from 54 on), leaving type and level empty. Longer lines also give
                // the type from characters 64 to 73 and the level from 74 on.
                if(line.length() < 60){
                    flightType = line.substring(2, 9).trim();
                    flightTypeReplace = line.substring(54).trim();
                }
                else{
                    flightType = line.substring(2, 9).trim();
                    flightTypeReplace = line.substring(54, 59).trim();
                    type = line.substring(64, 74).trim();
                    level = line.substring(74).trim();
                }
                BADAData badaData = new BADAData();
                badaData.setFlightType(flightType);
                badaData.setFlightTypeReplace(flightTypeReplace);
                badaData.setType(type);
                badaData.setLevel(level);
                badaDataMap.put(flightType, badaData);
                
            }
        } catch (Exception e) {
            // Any failure, such as a missing resource or a line too short for its columns, stops
            // reading here and leaves the map with the lines read so far.
            logger.error("BADA数据文件读取错误", e);
        } finally{
            try {
                if(input != null){
                    input.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
