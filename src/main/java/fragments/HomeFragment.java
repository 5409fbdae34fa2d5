/*
 * Shows the home menu and sends each tile tap to its screen. onCreateView inflates the layout,
 * captures the context and registers the fragment as the one click listener for six tiles. onClick
 * dispatches on the tapped view's id. The about, mission and donate tiles open their screens only
 * when a connection is detected and otherwise show an alert. Gallery and notifications open
 * directly, and online exams opens either the exam screen or login depending on the stored login
 * status. Because onClick uses the context field, clicks depend on onCreateView having run first.
 */
package fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import globaldata1.ConnectionDetector;
import globaldata1.StaticData;
import globaldata1.URLS;

import in.pelvino.varkari.EvarkariSandeshActivity;
import in.pelvino.varkari.GalleryActivity;
import in.pelvino.varkari.LoginActivity;
import in.pelvino.varkari.OnlineExamActivity;
import in.pelvino.varkari.R;
import in.pelvino.varkari.UserNotifcationActivity;
import in.pelvino.varkari.WebViewActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {

   /**
    * Tile views found in onCreateView; onClick tells them apart by view id, not by these
    * references.
    */
   LinearLayout aboutEknathLL;
    LinearLayout missionEknathLL;
    LinearLayout onlineExamsLL;
    LinearLayout donateLL;
    LinearLayout galleryLL;
    LinearLayout linearLayout;
    LinearLayout notificationLL;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Set in onCreateView and reused by onClick for intents, dialogs and connection checks.
     */
    Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured before any listener is set, so every click path sees a non-null context while
        // the fragment is attached.
        context=getContext();
        getActivity().setTitle(getResources().getString(R.string.home));
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        aboutEknathLL = view.findViewById(R.id.aboutsanteknathLL);
        missionEknathLL = view.findViewById(R.id.eknathmissionLL);
        onlineExamsLL = view.findViewById(R.id.onlineexamsLL);
        donateLL = view.findViewById(R.id.donateLL);
        galleryLL = view.findViewById(R.id.galleryLL);
        notificationLL = view.findViewById(R.id.notificationLL);
       // The homeScreen container is forced visible here, whatever visibility the layout gives it.
       linearLayout=view.findViewById(R.id.homeScreen);
        linearLayout.setVisibility(View.VISIBLE);

        // One listener serves all six tiles, so a new tile needs both a setOnClickListener call
        // here and a case in onClick.
        aboutEknathLL.setOnClickListener(this);
        missionEknathLL.setOnClickListener(this);
        onlineExamsLL.setOnClickListener(this);
        donateLL.setOnClickListener(this);
        galleryLL.setOnClickListener(this);
        notificationLL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.aboutsanteknathLL:
               // Checks connectivity before opening the web page, because the page is loaded from
               // a URL; with no connection the user only sees the alert and stays here.
               ConnectionDetector cd = new ConnectionDetector(context);
                if(cd.hasConnection()){
                    // WebViewActivity reads the page title and address from the "title" and "url"
                    // extras.
                    Intent intent =new Intent(context,WebViewActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.about_santeknath_name));
                    // Appending "" turns the value into a String, so a null constant would be sent
                    // as the text "null".
                    intent.putExtra("url",URLS.AbtEknath+"");
                    startActivity(intent);
                }else {
                    // A single OK button that just dismisses the dialog; nothing is retried.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Alert")
                            .setMessage("Internet not available, Cross check your internet connectivity and try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.eknathmissionLL:
                // Follows the same connectivity-then-web-page pattern as the about tile, with the
                // mission title and URL.
                ConnectionDetector cd1 = new ConnectionDetector(context);
                if(cd1.hasConnection()){
                    Intent intent =new Intent(context,WebViewActivity.class);
                    intent.putExtra("title",getResources().getString(R.string.eknath_mission));
                    intent.putExtra("url",URLS.EknathMission+"");
                    startActivity(intent);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Alert")
                            .setMessage("Internet not available, Cross check your internet connectivity and try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.donateLL:
                // The donate screen opens only with a connection and takes no extras.
                ConnectionDetector cd2 = new ConnectionDetector(context);
                if(cd2.hasConnection()){
                    startActivity(new Intent(context, EvarkariSandeshActivity.class));
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Alert")
                            .setMessage("Internet not available, Cross check your internet connectivity and try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.galleryLL:
                // The gallery opens without a connectivity check.
                startActivity(new Intent(context, GalleryActivity.class));
                break;
            case R.id.notificationLL:
                Intent intent=new Intent(context, UserNotifcationActivity.class);
                // The "user_noti" extra is set to "general_noti" for the notification screen.
                intent.putExtra("user_noti","general_noti");
                startActivity(intent);
                break;
            case R.id.onlineexamsLL:

                // Login status is stored as text and compared case-insensitively, so "true" or
                // "TRUE" opens exams; any other stored value sends the user to login.
                if(StaticData.readUsingSharedPreference(context, "loginStatus").equalsIgnoreCase("true")){
                    Intent intent1= new Intent(context, OnlineExamActivity.class);
                    startActivity(intent1);
                }else {
                    Intent intent1= new Intent(context, LoginActivity.class);
                    context.startActivity(intent1);
                }

                break;
        }
    }

}
