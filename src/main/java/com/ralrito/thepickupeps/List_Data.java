package com.ralrito.thepickupeps;

/**
 * One tracking event of a consignment, as TrackActivity's list shows it.
 */
public class List_Data {
    private final String cons_no, bk_time, status;

    public List_Data(String cons_no, String bk_time, String status) {
        this.cons_no = cons_no;
        this.bk_time = bk_time;
        this.status = status;
    }

    public String getCons_no() {
        return cons_no;
    }

    public String getBk_time() {
        return bk_time;
    }

    public String getStatus() {
        return status;
    }
}
