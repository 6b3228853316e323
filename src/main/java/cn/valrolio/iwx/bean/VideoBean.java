/*
 * Holds the data for one media item, kept as plain strings and ints: host, dir, filepath,
 * filename, the is_audio and is_svideo ints, duration, aspect and infoType. No method here joins
 * the location parts or reads the flags; each value is stored and returned exactly as given. It is
 * Serializable and is one of the parameter types of the longer NewsContentBean constructor.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private int is_audio;
    private int duration;
    private String aspect;
    private String infoType;
    private int is_svideo;

    /**
     * Leaves every string null and every int 0. Fields are filled one by one through the setters.
     */
    public VideoBean() {
    }

    /**
     * Takes its nine parameters in the same order as the field declarations and assigns each one
     * to its field unchanged.
     */
    public VideoBean(String host, String dir, String filepath, String filename, int is_audio, int duration, String aspect, String infoType, int is_svideo) {
        this.host = host;
        this.dir = dir;
        this.filepath = filepath;
        this.filename = filename;
        this.is_audio = is_audio;
        this.duration = duration;
        this.aspect = aspect;
        this.infoType = infoType;
        this.is_svideo = is_svideo;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(int is_audio) {
        this.is_audio = is_audio;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public int getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(int is_svideo) {
        this.is_svideo = is_svideo;
    }

    /**
     * Prints all nine fields. String fields appear in single quotes, so a null shows as 'null',
     * and int fields appear bare.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "host='" + host + '\'' +
                ", dir='" + dir + '\'' +
                ", filepath='" + filepath + '\'' +
                ", filename='" + filename + '\'' +
                ", is_audio=" + is_audio +
                ", duration=" + duration +
                ", aspect='" + aspect + '\'' +
                ", infoType='" + infoType + '\'' +
                ", is_svideo=" + is_svideo +
                '}';
    }
}
