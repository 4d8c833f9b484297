/*
 * Holds one card or tag entry of a user's workplace as a plain serializable bean, the element type
 * that MapRestClient.getUserTagCard returns inside TagCardInfo. It has no logic: every field is
 * read and written through a matching getter and setter. Status flags are mixed between booleans
 * (isEffect, auth) and int codes (isRelease, isLock, isTagConfig, cardType, platformType), so a
 * card whose fields were never set reads 0 or false for each.
 */
package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

public class WidgetCard implements Serializable {
	/**
	 * 员工号
	 */
	private String empId;

	/**
	 * 标签Icon
	 */
	private String icon;

	/**
	 * 标签或卡片是否生效(imc/emap标签接入使用)
	 */
	private boolean isEffect;

	/**
	 * 卡片或标签是否已发布（不使用、展示）
	 */
	private int isRelease;

	/**
	 * 是否锁定状态
	 */
	private int isLock;

	/**
	 * 卡片排序
	 */
	private int cardIndex;

	/**
	 * 卡片类型 0=widget, 1=跳转, 2=强制公告, 3=普通公告
	 */
	private int cardType;

	/**
	 * 标签卡片id
	 */
	private String id;

	/**
	 * 卡片名称<!--跳转类卡片使用-->
	 */
	private String name;

	/**
	 * 应用id <!--跳转类卡片使用-->
	 */
	private String platformId;

	/**
	 * 应用标识<!--跳转类卡片使用-->
	 */
	private String platformIdentifier;

	/**
	 * 卡片描述<!--跳转类卡片使用-->
	 */
	private String remark;

	/**
	 * 标签唯一标识符
	 */
	private String tagIdentifier;

	/**
	 * widguid <!--widget标签卡片使用-->
	 */
	private String widgetId;

	/**
	 * 应用详情<!--跳转类卡片使用-->
	 */
	private String widgetIdentifier;
	/**
	 * 是否有权限使用该应用
	 */
	private boolean auth;

	/**
	 * 应用原platform类型，0=jsapp,1=nativeapp,2=widget,3=跳转,4=强制,5=提醒
	 */
	private int platformType;

	/**
	 * 可点击后进入配置界面（1进入，0不进入）
	 */
	private int isTagConfig;

	/**
	 * 标签关联的widget
	 */
	private List<TagWidget> tagWidgets;

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Under JavaBeans naming this isEffect/setEffect pair exposes a property called effect, not
	 * isEffect, so anything that maps beans by their accessors sees that name.
	 */
	public boolean isEffect() {
		return isEffect;
	}

	public void setEffect(boolean isEffect) {
		this.isEffect = isEffect;
	}

	/**
	 * Returns an int code rather than a boolean; nothing here restricts the value, so any int
	 * given to setIsRelease comes back unchanged.
	 */
	public int getIsRelease() {
		return isRelease;
	}

	public void setIsRelease(int isRelease) {
		this.isRelease = isRelease;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	/**
	 * Sort key for the card; this class only stores the value, and ordering the cards is left to
	 * whoever reads it.
	 */
	public int getCardIndex() {
		return cardIndex;
	}

	public void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPlatformIdentifier() {
		return platformIdentifier;
	}

	public void setPlatformIdentifier(String platformIdentifier) {
		this.platformIdentifier = platformIdentifier;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTagIdentifier() {
		return tagIdentifier;
	}

	public void setTagIdentifier(String tagIdentifier) {
		this.tagIdentifier = tagIdentifier;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public String getWidgetIdentifier() {
		return widgetIdentifier;
	}

	public void setWidgetIdentifier(String widgetIdentifier) {
		this.widgetIdentifier = widgetIdentifier;
	}

	/**
	 * Stays false until setAuth is called, so a card built without it reads as having no
	 * permission.
	 */
	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public int getIsTagConfig() {
		return isTagConfig;
	}

	public void setIsTagConfig(int isTagConfig) {
		this.isTagConfig = isTagConfig;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setTagWidgets runs, and changes
	 * made through the returned list show up in this card.
	 */
	public List<TagWidget> getTagWidgets() {
		return tagWidgets;
	}

	public void setTagWidgets(List<TagWidget> tagWidgets) {
		this.tagWidgets = tagWidgets;
	}
}
