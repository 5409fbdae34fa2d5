/*
 * Fetches notifications from the backend and lists them in a RecyclerView. onCreateView sets the
 * title, prepares the list and calls callAPi only when a connection is detected, otherwise it
 * shows an alert. callAPi shows a progress dialog and queues a Volley POST on the shared queue. On
 * a "200" status, each element of the "data" array becomes a NotificationModel and is bound
 * through a new NotificationAdapter. Every result path closes the progress dialog if it is still
 * showing.
 */
package fragments;

import adapter.NotificationAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.ConnectionDetector;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import in.pelvino.varkari.R;

import java.util.ArrayList;

import model.NotificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifcationFragment extends Fragment {



    /**
     * Set in onCreateView and used by callAPi and its Volley callbacks.
     */
    Context context;
    RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on each successful response, so items never pile up across calls.
     */
    ArrayList<NotificationModel> notificationModels;
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public NotifcationFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context=getContext();
        // Both branches below set this same title, so StaticData.notiflag does not change the
        // result; any exception in that block is ignored and inflation goes on.
        getActivity().setTitle(""+getResources().getString(R.string.notification_cap));
        try{
            if(StaticData.notiflag){
                getActivity().setTitle(""+getResources().getString(R.string.notification_cap));
            }else {
                getActivity().setTitle(""+getResources().getString(R.string.notification_cap));
            }
        }catch (Exception e){

        }
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        recyclerView = view.findViewById(R.id.recyclerview_nofitication);
        // The list lays out vertically; the adapter is attached later, only after a successful
        // response.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConnectionDetector cd = new ConnectionDetector(context);
        // With no connection no request is made, and the list stays empty under the alert.
        if(cd.hasConnection()){
            callAPi();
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


        return view;
    }
    public void callAPi(){
        // A POST with no body parameters; the whole notification list comes back in one response.
        String url = "http://app-backend.example/getNotification.php";
        Log.e("url", url+"");
        // Shown before the request is queued and cancelable, so the user can close it with back
        // while waiting.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.show();
        customProgressDialog.setCancelable(true);
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                // The dialog is dismissed only after the text parses as JSON; a parse failure
                // reaches the catch, which dismisses it instead.
                JSONObject jsonObject = new JSONObject(response);
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    // The status is compared as a string. Any value other than "200" leaves the
                    // current adapter as it is and shows no message.
                    if(jsonObject.getString("status").equalsIgnoreCase("200")){
                        notificationModels = new ArrayList<>();
                        // Each entry must hold notiTitle, notiDesc and notiDateTime. If one is
                        // missing, getString throws and nothing is bound. For example, a 3-item
                        // array whose second entry lacks notiDesc ends in the catch with a toast
                        // and no list.
                        for(int i =0 ; i<jsonObject.getJSONArray("data").length();i++){
                            JSONObject jsonObject1 =jsonObject.getJSONArray("data").getJSONObject(i);
                            NotificationModel notificationModel = new NotificationModel
                                    (
                                    jsonObject1.getString("notiTitle")+"",
                                    jsonObject1.getString("notiDesc")+"",
                                    jsonObject1.getString("notiDateTime")+""
                            );
                            notificationModels.add(notificationModel);
                        }
                        // A new adapter is built per response and attached, which replaces any
                        // earlier list.
                        NotificationAdapter notificationAdapter = new NotificationAdapter(context,notificationModels);
                        notificationAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(notificationAdapter);
                            }
                        } catch (JSONException e) {
                            if(customProgressDialog.isShowing()){
                                customProgressDialog.dismiss();
                            }
                            e.printStackTrace();
                            Toast.makeText(context, ""+e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs; the user sees no message.
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                System.out.println("Something went wrong!");
                error.printStackTrace();
            }
        });
        // The request goes on the application-wide queue from AppClass, which sends it and
        // delivers the callbacks.
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(sr);


    }
    @Override
    public void onPause() {
        super.onPause();
    }




}
