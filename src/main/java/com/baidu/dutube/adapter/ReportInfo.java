/*
 * Plain holder of four public strings: title, url, cover and label.
 */
package com.baidu.dutube.adapter;

public class ReportInfo {

    public String title;
    public String url;
    public String cover;
    public String label;
}
