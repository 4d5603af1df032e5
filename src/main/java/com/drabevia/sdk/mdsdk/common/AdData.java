/*
 * Holds one ad or task record as a flat, mutable bag of values: public fields that callers may
 * read or write directly, each paired with a plain getter and setter that only return or assign
 * that field. No method checks, converts, copies or links values, so any rule between fields, such
 * as a limit against a count, must be kept by the code that fills the object. Most values, even
 * those with numeric-looking names, are kept as String and must be parsed by whoever uses them; a
 * handful are int, long or double. The record is Serializable and carries a TaskModel reference,
 * and AdInfo groups a list of these.
 */
package com.drabevia.sdk.mdsdk.common;

import app.ad.task.model.TaskModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing a field or a non-private method therefore makes instances serialized before the change
 * fail to deserialize with InvalidClassException.
 */
public class AdData implements Serializable {
    /**
     * Like every field here this is public and unguarded, so writing the field and calling the
     * setter have the same effect. Neither path validates, and a null from either is kept as is.
     */
    public String accounts;
    public String activities;
    public String appId;
    public String aso_guide;
    public String balance_interval;
    public String created;
    public String date;
    public String day_limit;
    /**
     * deepLink and the later download_link, marketUrl and jumpurl are plain Strings with no URI
     * parsing or format check here, so malformed or null values reach callers unchanged.
     */
    public String deepLink;
    public String description;
    /**
     * download_count and download_profit_count are Strings while downloaded just below is an int.
     * Code comparing them must parse the String side and handle null or non-numeric text itself.
     */
    public String download_count;
    public String download_link;
    public String download_profit_count;
    /**
     * Int fields default to 0 when never set, so 0 cannot tell an unset value from a real zero.
     * The same holds for duration, installed, isSign, marketStatus, rank, remain, sign_duration,
     * status, task_type, timeout and jumptype.
     */
    public int downloaded;
    public int duration;
    /**
     * exchange, uprice, uprice_all and usign_price_total are double, so they default to 0.0 and
     * carry binary floating-point rounding. price, sign_price and price_all_exdw, by contrast,
     * stay as exact text Strings.
     */
    public double exchange;
    public String exdw;
    public String from;
    public String guide;
    public String id;
    public int installed;
    public int isSign;
    public String isTest;
    public String keyword;
    /**
     * lastapplytime and valid_timestamp are long and default to 0 when unset; this class fixes no
     * unit or clock for them.
     */
    public long lastapplytime;
    public String logo;
    public String marketCode;
    public String marketName;
    public String marketPackage;
    /**
     * marketStatus is an int while the other market fields are Strings. Nothing here ties them
     * together, so they can be set independently and disagree.
     */
    public int marketStatus;
    public String marketUrl;
    public String miniProgramId;
    public String modified;
    public String multiple_source;
    public String mycode;
    public String name;
    public String online;
    /**
     * order_id, package_name and the other snake_case fields match the property names their
     * accessors give under JavaBeans rules (getOrder_id yields order_id). Accessor-based and
     * field-based mappers therefore see the same names for them; valid_timestamp and isSign are
     * the exceptions, noted at their accessors.
     */
    public String order_id;
    public String package_name;
    public String price;
    public String price_all_exdw;
    public int rank;
    public int remain;
    public String sign_activities;
    public String sign_description;
    public String sign_download_count;
    public String sign_download_profit_count;
    /**
     * sign_duration is the only int among the sign_ fields; the rest, including sign_times and
     * sign_interval, are Strings.
     */
    public int sign_duration;
    public String sign_interval;
    public String sign_price;
    public String sign_price_total_exdw;
    public String sign_prop;
    public String sign_tasks;
    public String sign_times;
    public String size;
    public String source;
    public int status;
    public String targetid;
    public String task_guide;
    public String task_prop;
    public int task_type;
    /**
     * time_interval, like balance_interval and sign_interval, is kept as a String with no format
     * enforced here.
     */
    public String time_interval;
    public int timeout;
    public String todayTask;
    public String total_left;
    public String total_limit;
    public String type;
    public double uprice;
    public double uprice_all;
    public double usign_price_total;
    /**
     * Reached through getValidTimestamp and setValidTimestamp, whose names do not match the field;
     * see there.
     */
    public long valid_timestamp;
    public String wechat;
    /**
     * Nothing here generates mUniqueKey or enforces uniqueness. Since equals and hashCode are not
     * overridden, two instances with the same key still count as different in sets and maps.
     */
    public String mUniqueKey;
    public String jumpurl;
    public int jumptype;
    /**
     * jsParamsBean is the only non-String object field, and it is not transient, so Java
     * serialization writes it along with this object. A non-null value whose class is not
     * Serializable makes writeObject throw NotSerializableException.
     */
    public TaskModel jsParamsBean;

    /**
     * Each accessor pair from here on returns or assigns its field directly, with no null check,
     * trimming or copy. Setting null is allowed, and later reads return null.
     */
    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAso_guide() {
        return aso_guide;
    }

    public void setAso_guide(String aso_guide) {
        this.aso_guide = aso_guide;
    }

    public String getBalance_interval() {
        return balance_interval;
    }

    public void setBalance_interval(String balance_interval) {
        this.balance_interval = balance_interval;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(String day_limit) {
        this.day_limit = day_limit;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getDownload_profit_count() {
        return download_profit_count;
    }

    public void setDownload_profit_count(String download_profit_count) {
        this.download_profit_count = download_profit_count;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * exchange is returned exactly as stored; nothing here rounds or bounds it.
     */
    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public String getExdw() {
        return exdw;
    }

    public void setExdw(String exdw) {
        this.exdw = exdw;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    /**
     * This returns int, so JavaBeans introspection does not treat isSign() as a getter, because
     * the is prefix applies only to boolean. Together with setSign, the bean property is named
     * sign and is write-only, while the field is isSign, so accessor-based and field-based mappers
     * see different names.
     */
    public int isSign() {
        return isSign;
    }

    /**
     * The method name setSign, not the field name, gives the bean property its name, sign. The
     * value lands in the isSign field.
     */
    public void setSign(int sign) {
        isSign = sign;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the raw long; 0 means the field was never set or was set to 0.
     */
    public long getLastapplytime() {
        return lastapplytime;
    }

    public void setLastapplytime(long lastapplytime) {
        this.lastapplytime = lastapplytime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketPackage() {
        return marketPackage;
    }

    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }

    public int getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(int marketStatus) {
        this.marketStatus = marketStatus;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getMultiple_source() {
        return multiple_source;
    }

    public void setMultiple_source(String multiple_source) {
        this.multiple_source = multiple_source;
    }

    public String getMycode() {
        return mycode;
    }

    public void setMycode(String mycode) {
        this.mycode = mycode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_all_exdw() {
        return price_all_exdw;
    }

    public void setPrice_all_exdw(String price_all_exdw) {
        this.price_all_exdw = price_all_exdw;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public String getSign_activities() {
        return sign_activities;
    }

    public void setSign_activities(String sign_activities) {
        this.sign_activities = sign_activities;
    }

    public String getSign_description() {
        return sign_description;
    }

    public void setSign_description(String sign_description) {
        this.sign_description = sign_description;
    }

    public String getSign_download_count() {
        return sign_download_count;
    }

    public void setSign_download_count(String sign_download_count) {
        this.sign_download_count = sign_download_count;
    }

    public String getSign_download_profit_count() {
        return sign_download_profit_count;
    }

    public void setSign_download_profit_count(String sign_download_profit_count) {
        this.sign_download_profit_count = sign_download_profit_count;
    }

    public int getSign_duration() {
        return sign_duration;
    }

    public void setSign_duration(int sign_duration) {
        this.sign_duration = sign_duration;
    }

    public String getSign_interval() {
        return sign_interval;
    }

    public void setSign_interval(String sign_interval) {
        this.sign_interval = sign_interval;
    }

    public String getSign_price() {
        return sign_price;
    }

    public void setSign_price(String sign_price) {
        this.sign_price = sign_price;
    }

    public String getSign_price_total_exdw() {
        return sign_price_total_exdw;
    }

    public void setSign_price_total_exdw(String sign_price_total_exdw) {
        this.sign_price_total_exdw = sign_price_total_exdw;
    }

    public String getSign_prop() {
        return sign_prop;
    }

    public void setSign_prop(String sign_prop) {
        this.sign_prop = sign_prop;
    }

    public String getSign_tasks() {
        return sign_tasks;
    }

    public void setSign_tasks(String sign_tasks) {
        this.sign_tasks = sign_tasks;
    }

    public String getSign_times() {
        return sign_times;
    }

    public void setSign_times(String sign_times) {
        this.sign_times = sign_times;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getTask_guide() {
        return task_guide;
    }

    public void setTask_guide(String task_guide) {
        this.task_guide = task_guide;
    }

    public String getTask_prop() {
        return task_prop;
    }

    public void setTask_prop(String task_prop) {
        this.task_prop = task_prop;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    /**
     * Returns the stored String, so a caller needing a number must parse it and handle null.
     */
    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTodayTask() {
        return todayTask;
    }

    public void setTodayTask(String todayTask) {
        this.todayTask = todayTask;
    }

    public String getTotal_left() {
        return total_left;
    }

    public void setTotal_left(String total_left) {
        this.total_left = total_left;
    }

    public String getTotal_limit() {
        return total_limit;
    }

    public void setTotal_limit(String total_limit) {
        this.total_limit = total_limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the double as stored. Comparing it with price requires parsing that String, since
     * the two are kept in different types and nothing here keeps them consistent.
     */
    public double getUprice() {
        return uprice;
    }

    public void setUprice(double uprice) {
        this.uprice = uprice;
    }

    public double getUprice_all() {
        return uprice_all;
    }

    public void setUprice_all(double uprice_all) {
        this.uprice_all = uprice_all;
    }

    public double getUsign_price_total() {
        return usign_price_total;
    }

    public void setUsign_price_total(double usign_price_total) {
        this.usign_price_total = usign_price_total;
    }

    /**
     * Bean introspection names this property validTimestamp while the field is valid_timestamp. A
     * mapper using accessors and one using fields thus read or write the same value under
     * different keys.
     */
    public long getValidTimestamp() {
        return valid_timestamp;
    }

    /**
     * Only assigns; the value is also visible directly through the public field valid_timestamp.
     */
    public void setValidTimestamp(long valid_timestamp) {
        this.valid_timestamp = valid_timestamp;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * The lowercase m after get keeps the bean property name as mUniqueKey, matching the field.
     */
    public String getmUniqueKey() {
        return mUniqueKey;
    }

    public void setmUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    /**
     * Returns the same TaskModel reference this object holds, so changes a caller makes to it are
     * seen through this AdData too.
     */
    public TaskModel getJsParamsBean() {
        return jsParamsBean;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share it
     * afterwards. It must be Serializable if this object is to be serialized.
     */
    public void setJsParamsBean(TaskModel jsParamsBean) {
        this.jsParamsBean = jsParamsBean;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public int getJumptype() {
        return jumptype;
    }

    /**
     * Accepts any int with no range check, and an unset field reads as 0.
     */
    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }
}
