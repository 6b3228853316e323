package cn.valrolio.iwx.bean;

/** A page of comments. */
public class CommentListEntity {
}
