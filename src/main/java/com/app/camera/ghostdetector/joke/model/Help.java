/*
 * Mutable holder for one app entry: four text values and an integer sort key. Each value is read
 * and written through a matching getter and setter that stores or returns it unchanged, with no
 * validation, conversion or copying.
 */
package com.app.camera.ghostdetector.joke.model;

public class Help {

    private String app_title;
    private String app_urlImg;
    private String app_urlApp;
    private String app_androidPackage;
    /**
     * Until a setter runs, this stays 0 and each String field stays null; setters accept negatives
     * and null as given.
     */
    private int sortingIndex;

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_urlImg() {
        return app_urlImg;
    }

    public void setApp_urlImg(String app_urlImg) {
        this.app_urlImg = app_urlImg;
    }

    public String getApp_urlApp() {
        return app_urlApp;
    }

    public void setApp_urlApp(String app_urlApp) {
        this.app_urlApp = app_urlApp;
    }

    public String getApp_androidPackage() {
        return app_androidPackage;
    }

    public void setApp_androidPackage(String app_androidPackage) {
        this.app_androidPackage = app_androidPackage;
    }

    public int getSortingIndex() {
        return sortingIndex;
    }

    public void setSortingIndex(int sortingIndex) {
        this.sortingIndex = sortingIndex;
    }
}
