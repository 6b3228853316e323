package cn.valrolio.iwx.bean;

/** The answer to a new comment. */
public class CommentEntity {

    private int status_code;

    public int getStatus_code() {
        return status_code;
    }
}
