/*
 * Get/set holder for one recommended mall product. Every field except the stock count is a string,
 * so the price and labels are kept as text and no arithmetic or validation happens in this class.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 商城推荐商品信息
 */
public class MallChannelInfo {

    private String goodsId;
    private String goodsName;
    /**
     * sellingPrice is text, so a caller that needs a number must parse it and handle a null or
     * malformed value itself.
     */
    private String sellingPrice;
    private String goodsPicture;
    private String shopType;
    private String goodsLable;
    /**
     * goodsStock is a primitive int, so it reads 0 when it was never set rather than null.
     */
    private int goodsStock;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public void setGoodsPicture(String goodsPicture) {
        this.goodsPicture = goodsPicture;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getGoodsLable() {
        return goodsLable;
    }

    public void setGoodsLable(String goodsLable) {
        this.goodsLable = goodsLable;
    }

    public int getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(int goodsStock) {
        this.goodsStock = goodsStock;
    }
}
