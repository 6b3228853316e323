package cn.valrolio.iwx.bean;

/** A server answer that carries no data: its status code and message. */
public class SimpleRespBean extends BaseBean {
}
