package com.seltevan.foodninja.DataModels;

/**
 * The city of a server address (key geoCityByCityId). Not parcelled: AddressData keeps the city
 * for its screens in cityName.
 */
public class GeoCityData {
    private Long id;
    private String name = "";
    /**
     * Both are primitive ints, so a missing or null JSON key reads as 0 rather than null. Nothing
     * else reads them, because only setters exist.
     */
    private int stateId;
    private int administrativeAreaLevel;
    private String country = "";

    public GeoCityData() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setAdministrativeAreaLevel(int administrativeAreaLevel) {
        this.administrativeAreaLevel = administrativeAreaLevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
