package cn.valrolio.iwx.bean;

/** A channel's stream: its address and its catch-up path (tss); status 1 when found. */
public class LiveUrlBean {

    /**
     * Test status == 1 before using address or tss. Any other value, including 0 from a missing
     * key, means not found.
     */
    private int status;
    private String address;
    private String tss;

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getTss() {
        return tss;
    }
}
