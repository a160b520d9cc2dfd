/*
 * Mutable holder for the version, download URL and description of an update, filled by
 * pullXmlUtil.readXML. A field stays null when its tag is absent.
 */
package com.valvozo.acbuy.util.download;

/**
 * 服务器 update.xml 里的版本信息
 */
public class updateMsg {
    private String version;
    private String url;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
