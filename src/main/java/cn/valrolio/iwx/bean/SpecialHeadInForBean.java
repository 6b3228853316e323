package cn.valrolio.iwx.bean;

/** A topic's head information. */
public class SpecialHeadInForBean {
}
