/*
 * Plain holder for one saved keyword: the text, an int type and the add date as text, with strings
 * starting empty rather than null.
 */
package com.lannotra.freemusicsong.database.datamodel;

/**
 * A saved search keyword.
 */
public class Search {
    private long id;
    private String searchValue = "";
    /**
     * Int tag, 0 by default; no values are named here.
     */
    private int searchType;
    private String dateAdd = "";

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }
}
