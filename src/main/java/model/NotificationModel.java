/*
 * Holds one notification's title, body text and time as strings. UserNotifcationActivity fills it
 * from the notiTitle, notiDesc and notiDateTime fields of each server entry.
 */
package model;

public class NotificationModel {
    String nTitle;
    String nData;

    public String getnTitle() {
        return nTitle;
    }

    public void setnTitle(String nTitle) {
        this.nTitle = nTitle;
    }

    public String getnData() {
        return nData;
    }

    public void setnData(String nData) {
        this.nData = nData;
    }

    public String getnTime() {
        return nTime;
    }

    public void setnTime(String nTime) {
        this.nTime = nTime;
    }

    String nTime;

    /**
     * Arguments go in the order title, body, time. Because all three are strings, passing them in
     * another order compiles and silently swaps the fields.
     */
    public NotificationModel(String nTitle, String nData, String nTime) {
        this.nTitle = nTitle;
        this.nData = nData;
        this.nTime = nTime;
    }
}
