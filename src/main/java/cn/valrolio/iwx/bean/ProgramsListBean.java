package cn.valrolio.iwx.bean;

import java.util.List;

/** The programmes the user booked on a channel. */
public class ProgramsListBean {

    private int status_code;
    private List<Booking> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<Booking> getData() {
        return data;
    }

    public static class Booking {
        private String time;

        /** The programme's start time. */
        public String getTime() {
            return time;
        }
    }
}
