/*
 * Carries an avatar file string and a token as a pair. It can be filled through the empty
 * constructor and setters or through the two-argument constructor, and toString prints both
 * values.
 */
package cn.valrolio.iwx.bean;

public class UploadImage {

    private String avater_file;
    private String token;

    public UploadImage() {
    }

    public String getAvater_file() {
        return avater_file;
    }

    public void setAvater_file(String avater_file) {
        this.avater_file = avater_file;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UploadImage(String avater_file, String token) {
        this.avater_file = avater_file;
        this.token = token;
    }

    @Override
    public String toString() {
        return "UploadImage{" +
                "avater_file='" + avater_file + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
