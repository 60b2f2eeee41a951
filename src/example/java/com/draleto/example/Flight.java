/*
 * Both constructors leave the inherited key null until Hibernate assigns it on save. The
 * no-argument form also leaves code and type null, and findByExample treats those null fields as
 * unset.
 */
package com.draleto.example;

import javax.persistence.Entity;

/** The caller's entity: a flight with its call sign and aircraft type. */
@Entity
public class Flight extends BaseEntity {

    private String code;

    private String acType;

    public Flight() { }

    public Flight(String code, String acType) {
        this.code = code;
        this.acType = acType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    @Override
    public String toString() {
        // The key prints as null for a flight that has not been saved yet.
        return "Flight[" + getId() + ", " + code + ", " + acType + "]";
    }
}
