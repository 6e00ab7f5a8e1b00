package com.baidu.dutube.data.model.result;

/**
 * The newest app version the server offers: where to download it and what it brings.
 */
public class AppVersionInfo extends BaseResult {
    /**
     * Where the offered version is downloaded from.
     */
    public String url;
    public String description;
    public String version;
    public String versionNo;
}
