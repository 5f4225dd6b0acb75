package com.seltevan.foodninja.DataModels;

/**
 * The state of a server address (key geoStateByStateId). Not parcelled: AddressData keeps the
 * state for its screens in stateName.
 */
public class GeoStateData {
    /**
     * The id stays null when the JSON lacks it. The strings keep "" only when their keys are
     * absent, not when they are null.
     */
    private Long id;
    private String name = "";
    private String code = "";
    private String country = "";

    public GeoStateData() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
