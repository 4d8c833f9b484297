package com.selrero.yuanxinkit.bean;

/**
 * Content and style of the floating toast banner FloatViewUtil shows. Alignment codes: 0 left,
 * 1 centre, 2 right. Colours are strings Color.parseColor accepts; timeInterval is in milliseconds.
 */
public class SelreRoToastBean {
    private String title, description, style, imageUrl;
    private String textColor = "#FFFFFF", desTextColor = "#FFFFFF", backgroundColor = "#CC000000";
    private double titleFontSize = 16, desFontSize = 14;
    private int padding, textAlignment, desTextAlignment, imageAlignment, activityIndicatorAlignment;
    private boolean showActivityIndicator, forceUserInteraction;
    private int timeInterval = 2000;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getDesTextColor() { return desTextColor; }
    public void setDesTextColor(String desTextColor) { this.desTextColor = desTextColor; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public double getTitleFontSize() { return titleFontSize; }
    public void setTitleFontSize(double titleFontSize) { this.titleFontSize = titleFontSize; }
    public double getDesFontSize() { return desFontSize; }
    public void setDesFontSize(double desFontSize) { this.desFontSize = desFontSize; }
    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }
    public int getTextAlignment() { return textAlignment; }
    public void setTextAlignment(int textAlignment) { this.textAlignment = textAlignment; }
    public int getDesTextAlignment() { return desTextAlignment; }
    public void setDesTextAlignment(int desTextAlignment) { this.desTextAlignment = desTextAlignment; }
    public int getImageAlignment() { return imageAlignment; }
    public void setImageAlignment(int imageAlignment) { this.imageAlignment = imageAlignment; }
    public int getActivityIndicatorAlignment() { return activityIndicatorAlignment; }
    public void setActivityIndicatorAlignment(int alignment) { this.activityIndicatorAlignment = alignment; }
    public boolean getShowActivityIndicator() { return showActivityIndicator; }
    public void setShowActivityIndicator(boolean show) { this.showActivityIndicator = show; }
    public boolean getForceUserInteraction() { return forceUserInteraction; }
    public void setForceUserInteraction(boolean force) { this.forceUserInteraction = force; }
    public int getTimeInterval() { return timeInterval; }
    public void setTimeInterval(int timeInterval) { this.timeInterval = timeInterval; }
}
