/*
 * Holds one event's title, description, date and image as plain strings. They are set through the
 * constructor and can be changed through the setters. No value is checked or parsed, so the date
 * and image are whatever text the caller passes in.
 */
package model;

public class EventModel {
    String eTitle;
    String eDescription;
    String eDate;
    String eImage;

    public EventModel(String eTitle, String eDescription, String eDate, String eImage) {
        this.eTitle = eTitle;
        this.eDescription = eDescription;
        this.eDate = eDate;
        this.eImage = eImage;
    }

    public String geteTitle() {
        return eTitle;
    }

    public void seteTitle(String eTitle) {
        this.eTitle = eTitle;
    }

    public String geteDescription() {
        return eDescription;
    }

    public void seteDescription(String eDescription) {
        this.eDescription = eDescription;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String geteImage() {
        return eImage;
    }

    public void seteImage(String eImage) {
        this.eImage = eImage;
    }
}
