package com.aa1998.network1998.ips_marketing;

/**
 * One entry of a pick list: its id and the name shown (the further labels are not shown).
 */
public class MenuListItem1 {

    private final Integer id;
    private final String name;

    public MenuListItem1(Integer id, String name, String label2, String label3, String label4) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
