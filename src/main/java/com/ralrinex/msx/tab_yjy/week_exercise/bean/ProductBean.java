/*
 * Serializable product summary with an id, name, summary, price string, icon URL and introduction
 * URL.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

/**
 * 类描述：产品Bean
 */
public class ProductBean implements Serializable{
    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so a later field
     * change does not alone break reading stored instances.
     */
    private static final long serialVersionUID = -5665224945127465037L;
    public int productId;
    public String name;
    public String summary;
    public String price;
    public String iconUrl;  //产品图标
    public String productUrl;   //产品介绍地址
}
