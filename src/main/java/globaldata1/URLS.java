/*
 * Holds the server base address and the endpoint paths. Callers join BASEURL with a path, as in
 * BASEURL plus ChangePassord, while a few entries hold complete addresses used on their own.
 */
package globaldata1;

public class URLS {
    /**
     * Ends in a slash so the paths here join without one.
     */
    public static String BASEURL="https://portal.example/";
    public static String Registration="registration.php";

    public static String Login="login.php";

    public static String ProfileURL="profile.php";

    public static String ExamsURL="exams.php";

    public static String ChangePassord="changePassword.php";

    public static String EknathMission="http://portal.example/mission.html";

    public static String AbtEknath="http://portal.example/about11.html";

    public static String NewPassword="setPassword.php";

    public static String UploadURL="upload.php";

    public static String State="getAllState.php";

    public static String Dist="getdis.php";

    public static String Tal="getTaluka.php";

    public static String SendOtp="sendOtp.php";

    public static String Gallery="gallery.php";

}
