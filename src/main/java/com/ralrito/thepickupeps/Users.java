/*
 * Holds one tariff record as parsed by TarrifActivity.parseJSON: an int id plus six strings, each
 * read and written through plain getters and setters that do no checking.
 */
package com.ralrito.thepickupeps;

public class Users {
    /**
     * Package-private fields that parseJSON fills through the setters; each string stays null, and
     * id stays 0, until its setter is called.
     */
    String locfrom, locamount, dto, dkg, extrakgamount, donfwd;
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDto() {
        return dto;
    }

    public void setDto(String dto) {
        this.dto = dto;
    }

    public String getDkg() {
        return dkg;
    }

    public void setDkg(String dkg) {
        this.dkg = dkg;
    }

    public String getDonfwd() {
        return donfwd;
    }

    public void setDonfwd(String donfwd) {
        this.donfwd = donfwd;
    }

    public String getExtrakgamount() {
        return extrakgamount;
    }

    public void setExtrakgamount(String extrakgamount) {
        this.extrakgamount = extrakgamount;
    }

    public String getLocfrom() {
        return locfrom;
    }

    public void setLocfrom(String locfrom) {
        this.locfrom = locfrom;
    }


    public String getLocamount() {
        return locamount;
    }

    public void setLocamount(String locamount) {
        this.locamount = locamount;
    }
}
