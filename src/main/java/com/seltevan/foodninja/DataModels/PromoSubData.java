package com.seltevan.foodninja.DataModels;

/**
 * A promotion subscription option, parsed with Gson from the promotion list. The screens add a
 * placeholder with id -1 in front of the list.
 */
public class PromoSubData {
    private Long id;
    /**
     * Starts as "" so an option whose JSON has no name keeps an empty name, not null.
     */
    private String name = "";

    public PromoSubData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
