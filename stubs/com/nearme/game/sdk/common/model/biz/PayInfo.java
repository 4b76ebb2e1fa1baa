package com.nearme.game.sdk.common.model.biz;

/**
 * Stand-in for the Oppo game centre SDK's order.
 */
public class PayInfo {
    private final String order;
    private final String attach;
    private final int amount;
    private String productDesc;
    private String productName;
    private int type;
    private boolean useCachedChannel;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setType(int type) { this.type = type; }

    public void setUseCachedChannel(boolean useCachedChannel) { this.useCachedChannel = useCachedChannel; }

    @Override
    public String toString() {
        return "order=" + order + " attach=" + attach + " amount=" + amount + " productName=" + productName
                + " productDesc=" + productDesc + " type=" + type + " useCachedChannel=" + useCachedChannel;
    }
}
