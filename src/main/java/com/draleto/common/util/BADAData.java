/*
 * Package-private holder for one row of the type table: type code, replacement code, engine type
 * and wake level. Only the engine type can be read back; the other three fields have setters only.
 */
package com.draleto.common.util;

/**
 * BADA机型数据：机型代码、替代机型代码、发动机类型、尾流等级
 */
class BADAData {
    private String flightType;
    private String flightTypeReplace;
    private String type;
    private String level;

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public void setFlightTypeReplace(String flightTypeReplace) {
        this.flightTypeReplace = flightTypeReplace;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
