/*
 * Holds a role id plus name and description strings, both defaulting to empty.
 */
package com.seltevan.foodninja.DataModels;

public class UserRoleData {
    private Long id;
    private String name = "";
    private String description = "";

}
