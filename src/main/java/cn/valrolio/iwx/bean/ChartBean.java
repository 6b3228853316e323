package cn.valrolio.iwx.bean;

/** A live room's or chat's posts. */
public class ChartBean {
}
