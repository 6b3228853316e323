package cn.valrolio.iwx.bean;

import java.util.List;

/** The TV station's channel list: each channel's stream; status "1" when it answers. */
public class NNTVBean {

    /**
     * Here status is a string, so compare with "1".equals(status), which also holds up when it is
     * null.
     */
    private String status;
    private List<Channel> result;

    public String getStatus() {
        return status;
    }

    public List<Channel> getResult() {
        return result;
    }

    public static class Channel {
        /**
         * Channel ids are strings too.
         */
        private String id;
        private String video_url;

        public String getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
