/*
 * Assigns each contact a surname pinyin override. A fixed table maps surname characters with an
 * irregular reading to uppercase pinyin. replaceFirstNamePinYin matches each contact's full name
 * against this table by prefix and mutates the Contact objects in place.
 */
package com.selrero.contacts;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirstNamePinYinUitls {
	/**
	 * The table includes two-character compound surnames as keys, so the prefix match covers them
	 * as well.
	 */
	@SuppressWarnings("serial")
	private static Map<String, String> pinyins = new HashMap<String, String>() {
		{
			put("仇", "QIU");
			put("朴", "PIAO");
			put("单", "SHAN");
			put("解", "XIE");
			put("区", "OU");
			put("查", "ZHA");
			put("繁", "PO");
			put("瞿", "QU");
			put("员", "YUN");
			put("能", "NAI");
			put("阚", "KAN");
			put("都", "DU");
			put("乜", "NIE");
			put("缪", "MIAO");
			put("句", "GOU");
			put("阿", "E");
			put("沈", "SHEN");
			put("谌", "CHEN");
			put("盖", "GE");
			put("乐", "YUE");
			put("种", "CHONG");
			put("覃", "QIN");
			put("折", "SHE");
			put("曾", "ZENG");
			put("秘", "BI");
			put("重", "CHONG");
			put("冼", "XIAN");
			put("翟", "ZHAI");
			put("黑", "HE");
			put("吞", "TIAN");
			put("不", "FOU");
			put("啜", "CHUAI");
			put("术", "ZHU");
			put("传", "CHUAN");
			put("祭", "ZHAI");
			put("尉迟", "YUCHI");
			put("万俟", "MOQI");
			put("澹台", "TANTAI");
		}
	};

	public static void replaceFirstNamePinYin(Map<String, Contact> contacts) {
		 Set<String> keys = contacts.keySet();
		 for (String key : keys) {
			 Contact c = contacts.get(key);
			 // A non-empty name starts with "" so that a name with no table match ends with empty
			 // pinyin. An empty name gets "~" instead.
			 if (c.getFullName() != null && !c.getFullName().equals("") && c.getFullName().length() > 0) {
				 c.setFirstNamePinYin("");
			        // No key is a prefix of another key, so at most one entry can match a name and
			        // HashMap iteration order cannot change the result.
			        for (String pinyin : pinyins.keySet()) {
			        	if (c.getFullName().startsWith(pinyin)) {
			        		c.setFirstNamePinYin(pinyins.get(pinyin));
			        	}
			        }
		 	 }else {
		 		c.setFirstNamePinYin("~");
		 	 }
	    }
	}
}
