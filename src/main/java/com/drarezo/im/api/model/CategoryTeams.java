package com.drarezo.im.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups of the user's categories, as the IM config server lists them.
 */
public class CategoryTeams implements Serializable {

    private java.util.List<TeamInfo> categoryTeams;

    public CategoryTeams() {
    }

    public java.util.List<TeamInfo> getCategoryTeams() {
        return categoryTeams;
    }

    public void setCategoryTeams(java.util.List<TeamInfo> categoryTeams) {
        this.categoryTeams = categoryTeams;
    }
}
