/*
 * Protected code and msg fields, visible to subclasses and package classes.
 */
package com.lanrenia.hgame.data.model;

/**
 * 接口返回的公共字段
 */
public class BaseModel {

    protected int code;

    protected String msg;
}
