package cn.valrolio.iwx.bean;

import java.util.List;

/** The programmes the user booked on a channel. */
public class ProgramsListBean extends GeneralRespBean<List<ProgramsListBean.Booking>> {

    public static class Booking {
        /**
         * A booking carries only its start time, to compare with a guide programme's start_time.
         */
        private String time;

        /** The programme's start time. */
        public String getTime() {
            return time;
        }
    }
}
