/*
 * Shows a list of frequently asked questions fetched from the server. onCreate sets up the
 * toolbar, whose navigation icon opens MainActivity, and then calls callAPi. On success callAPi
 * splits each item's faqTitle and faqDesc into two parallel lists and hands them to
 * FaqsListAdapter, which becomes the list's adapter.
 */
package in.pelvino.varkari;

import adapter.FaqsListAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQsActivity extends AppCompatActivity{

    Context context;
    /**
     * The ListView that callAPi fills with the FAQ adapter.
     */
    ListView expandableListView;
    Toolbar toolbar;
    FaqsListAdapter listAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_faqs);
        context=FAQsActivity.this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon starts MainActivity instead of finishing this screen, so this
        // activity stays below it on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FAQsActivity.this, MainActivity.class));

            }
        });
        expandableListView = findViewById(R.id.faqs_expandablelist);


        callAPi();

    }
    /**
     * Requests the FAQ list. The progress dialog is shown first and then made cancelable, so the
     * user can close it with back while the request runs.
     */
    public void callAPi(){
        String url = "https://exam-portal.example/getFAQ.php";
        Log.e("url",""+url);
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.show();
        customProgressDialog.setCancelable(true);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // A reply that is not JSON fails here, before the dismiss below. The catch
                    // then closes the dialog and shows the error.
                    jsonObject = new JSONObject(response);
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    // Only a 200 status builds the adapter. Any other status leaves the list empty
                    // without a message.
                    if(jsonObject.getString("status").equalsIgnoreCase("200")){
                        // Titles and descriptions are kept at matching indexes, so item i of one
                        // list belongs with item i of the other.
                        ArrayList<String> listDataHeader = new ArrayList<String>();
                        ArrayList<String> listDataChild = new ArrayList<String>();
                        // The data array is looked up again on every pass. A missing data key
                        // throws JSONException, which the catch below handles.
                        for(int i=0; i< jsonObject.getJSONArray("data").length(); i++){
                            JSONObject jObject = jsonObject.getJSONArray("data").getJSONObject(i);
                            listDataHeader.add(jObject.getString("faqTitle"));
                            listDataChild.add(""+jObject.getString("faqDesc"));

                        }
                        listAdapter = new FaqsListAdapter(context, listDataHeader, listDataChild);
                        listAdapter.notifyDataSetChanged();

                        // setting list adapter
                        expandableListView.setAdapter(listAdapter);
                    }
                } catch (JSONException e) {
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(context,""+e.toString(),Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors close the dialog and print a message and the stack trace. The list stays
                // empty.
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                System.out.println("Something went wrong!");
                error.printStackTrace();
            }

        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }

}
