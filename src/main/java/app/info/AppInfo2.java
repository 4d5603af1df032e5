/*
 * Holds the descriptive and statistical fields of one app listing as a Serializable bean. Every
 * field is public, and the getters and setters read or assign it without checks. The only
 * behaviour is the defaults on version and the two extra values, plus a debug log in
 * setIsUpdateInstalled. No serialVersionUID is declared, so Java derives one from the class
 * structure; adding, removing or retyping a field makes earlier serialized instances fail to
 * deserialize.
 */
package app.info;

import app.util.Logger;

import java.io.Serializable;

/**
 * 应用信息实体类
 */
public class AppInfo2  implements Serializable{

    public String title;//应用name
    public String subtitle;//副标题
    public String keywords;//关键字
    public  String versionName;//版本名称
    /**
     * The update date is kept as an unparsed String.
     */
    public String updateTime;//更新日期
    public String locale;//应用语言
    public String thumbnail;//缩略图
    public String bigImage;//大图
    public String tags;//标签
    /**
     * installCount and downloadCount are ints, so counts above 2,147,483,647 cannot be stored.
     */
    public int installCount;//安装量
    public String publisher;//发布者
    /**
     * Kept as text, so a String comparison orders by characters and puts "10" before "9".
     */
    public String rank;//应用排名
    public int downloadCount;//下载量
    public String link;//链接
    /**
     * extraValue and extraAmount start at 0 and have no accessors, so they are read and written as
     * public fields.
     */
    public double extraValue = 0;
    public double extraAmount = 0;
    public String language;
    public String screenshot;
    public String iconUrl;
    public String summary;
    public String author;
    public String updateLog;
    public String bannerUrl;
    /**
     * Written through setDownloadUrl; no getter is declared, so readers use the field.
     */
    public String downloadUrl;
    public String packageName;
    public int versionCode;
    /**
     * price, rating, score and fileSize are doubles stored as given, with no rounding or range
     * check.
     */
    public double price;
    public double rating;
    public String category;
    public double score;
    public double fileSize;
    public String developer;
    public String description;

    /**
     * An int that defaults to 0, so entries never given an order all share order 0.
     */
    public int sortOrder; //排序序号
    public String priority;
    /**
     * Starts as "0", so getVersion returns "0" rather than null until setVersion is called.
     */
    public String version = "0";

    public String getVersion() {
        return this.version;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Any int is accepted; the class gives no meaning to particular values.
     */
    public int isUpdateInstalled;//update install status

    public void setIsUpdateInstalled(int isUpdateInstalled) {
        // Each call writes a debug line tagged "dev" with the new value before storing it.
        Logger.debug("dev", "setIs_update_installed:" + isUpdateInstalled);
        this.isUpdateInstalled = isUpdateInstalled;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the int last passed to setIsUpdateInstalled, or 0 if it was never called.
     */
    public int getIsUpdateInstalled() {
        return this.isUpdateInstalled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getBigImage() {
        return this.bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getInstallCount() {
        return this.installCount;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategory() {
        return this.category;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * versionCode stays 0 until setVersionCode is called.
     */
    public int getVersionCode() {
        return this.versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLink() {
        return this.link;
    }

    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getDownloadCount() {
        return this.downloadCount;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Returns whatever setPriority stored, or null if it was never called.
     */
    public String getPriority() {
        return this.priority;
    }
}
