package cn.valrolio.iwx.bean;

/** The answer to a new comment. */
public class CommentEntity extends BaseBean {
}
