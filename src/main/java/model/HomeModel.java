/*
 * Holds one hub tile: two text lines and a drawable resource id, set by the constructor and read
 * through getters.
 */
package model;

public class HomeModel {
    String firstname;
    String secondName;
    int image;

    public HomeModel(String firstname, String secondName, int image) {
        this.firstname = firstname;
        this.secondName = secondName;
        this.image = image;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getSecondName() {
        return secondName;
    }

    public int getImage() {
        return image;
    }
}
