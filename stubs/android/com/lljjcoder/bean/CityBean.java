// Stand-in for com.lljjcoder citypicker (not served by any registry here): only the members this app calls.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
