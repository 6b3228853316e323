package cn.valrolio.iwx.bean;

/** A server answer to a favourite or like: its status code and message. */
public class CheckCodeEntity extends BaseBean {
}
