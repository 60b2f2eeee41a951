package com.draleto.example;

import com.draleto.module.basic.dao.BaseEhcacheDao;

/** The caller's cached DAO: the library asks it only for an entity's key. */
public class FlightDao extends BaseEhcacheDao<Flight> {

    @Override
    protected Long getEntityKey(Flight flight) {
        return flight.getId();
    }
}
