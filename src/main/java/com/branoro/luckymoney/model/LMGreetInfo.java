/*
 * Answer of getGreetList: greetings, each with its category.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;
import java.util.List;

public class LMGreetInfo extends LMBase {
    private List<Data> data;

    public List<Data> getData() { return data; }
    public void setData(List<Data> data) { this.data = data; }

    public static class Data implements Serializable {
        private String category;
        private String content;

        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
