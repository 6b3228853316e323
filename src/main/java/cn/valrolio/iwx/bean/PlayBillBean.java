/*
 * Holds a channel's programme list, found under the jsonp_program key of the answer. Each
 * programme carries its name, times, channel id and a check flag. The flag is the only field with
 * a setter, so it is set on the device after parsing and starts false.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;
import java.util.List;

/** A channel's programme guide. */
public class PlayBillBean {

    private List<Data> jsonp_program;

    public List<Data> getJsonp_program() {
        return jsonp_program;
    }

    /** One programme: its name, times ("yyyy-MM-dd HH:mm:ss") and channel; checked when booked. */
    public static class Data implements Serializable {
        private String name;
        private String start_time;
        private String end_time;
        private String liveid;
        private boolean check;

        public String getName() {
            return name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getLiveid() {
            return liveid;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
