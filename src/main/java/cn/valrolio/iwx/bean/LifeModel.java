package cn.valrolio.iwx.bean;

/** A page of life-service entries. */
public class LifeModel {
}
