package globaldata1;

public class Valid {

    // at least 8 characters, as the screens' messages ask
    public static boolean isPasswordValid(String password) {
        return password.length() >= 8;
    }

    // a mobile number of 10 digits
    public static boolean isMobileValid(String mobile) {
        return mobile.matches("[0-9]{10}");
    }
}
