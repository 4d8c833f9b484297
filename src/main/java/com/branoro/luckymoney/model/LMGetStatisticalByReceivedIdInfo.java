/*
 * Answer of the statistics calls (sent or received in a year): count, best-luck count and sum.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class LMGetStatisticalByReceivedIdInfo extends LMBase {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data implements Serializable {
        private int quantity;
        private int bestLuckQuantity;
        private BigDecimal totalAmount;
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public int getBestLuckQuantity() { return bestLuckQuantity; }
        public void setBestLuckQuantity(int bestLuckQuantity) { this.bestLuckQuantity = bestLuckQuantity; }
        public BigDecimal getTotalAmount() { return totalAmount; }
        public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    }
}
