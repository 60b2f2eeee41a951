package com.draleto.module.basic.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An entity that the JoSQL DAO tests keep in their maps: a surname, a primitive, a date and an enum. */
public class Crew {

    public enum Role { CAPTAIN, OFFICER }

    public static final Date JAN = new Date(1704067200000L);

    public static final Date FEB = new Date(1706745600000L);

    private final Long id;

    private final String name;

    private final int hours;

    private final Date since;

    private final Role role;

    public Crew(Long id, String name, int hours, Date since, Role role) {
        this.id = id;
        this.name = name;
        this.hours = hours;
        this.since = since;
        this.role = role;
    }

    /** 1: O'Brien, 0 h, January, captain; 2: O'Brien, 12 h, February, officer; 3: Smith, 12 h, January, officer. */
    public static Map<Long, Crew> samples() {
        Map<Long, Crew> crews = new LinkedHashMap<Long, Crew>();
        crews.put(1L, new Crew(1L, "O'Brien", 0, JAN, Role.CAPTAIN));
        crews.put(2L, new Crew(2L, "O'Brien", 12, FEB, Role.OFFICER));
        crews.put(3L, new Crew(3L, "Smith", 12, JAN, Role.OFFICER));
        return crews;
    }

    /** The finds that both JoSQL DAOs answer over the map that holds the samples. */
    static void assertFinds(BaseDao<Crew> dao, Map<Long, Crew> crews) {
        assertEquals(list(crews, 1, 2), dao.find("name", "O'Brien"));
        assertEquals(list(crews, 1, 2), dao.findByExample(new Crew(null, "O'Brien", 0, null, null)));
        assertEquals(list(crews, 3), dao.findByExample(new Crew(null, "Smith", 0, null, null)));
        assertEquals(list(crews, 3), dao.findByExample(new Crew(null, null, 12, JAN, null)));
        assertEquals(list(crews, 2, 3), dao.findByExample(new Crew(null, null, 0, null, Role.OFFICER)));
    }

    private static List<Crew> list(Map<Long, Crew> crews, long... ids) {
        List<Crew> list = new ArrayList<Crew>();
        for (long id : ids) {
            list.add(crews.get(id));
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getHours() {
        return hours;
    }

    public Date getSince() {
        return since;
    }

    public Role getRole() {
        return role;
    }
}
