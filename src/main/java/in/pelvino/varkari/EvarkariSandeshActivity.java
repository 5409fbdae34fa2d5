/*
 * Shows a multi-page bulletin one page at a time. callForApi fetches a JSON list of page addresses
 * from a fixed endpoint into arrayList, and loadUrl shows the page at pageCount through an
 * embedded online document viewer in the WebView. The next and previous buttons move pageCount and
 * load that page, disabling a button when it runs past either end. The startup fetch and every
 * page load first check connectivity; if the device is offline at start, nothing is fetched and
 * arrayList stays null. A separate icon opens the PDF address in an outside app.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.ConnectionDetector;
import globaldata1.CustomProgressDialog;
import globaldata1.MyBrowser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvarkariSandeshActivity extends AppCompatActivity {

    WebView webView;
    Context context;
    ImageView nxtPage,prePage;

    /**
     * Page addresses in server order; null until the first successful fetch.
     */
    ArrayList<String> arrayList;
    ProgressBar progressBar;
    ImageView DonldPdf;
    /**
     * Index into arrayList of the page shown; it starts at 0, the int default, so the first page
     * appears once the fetch completes.
     */
    int pageCount;

    Toolbar toolbar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_e_varkarisandesh);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
       context=this;
       progressBar=findViewById(R.id.progressBar1);
       nxtPage=findViewById(R.id.nxtPage);
       prePage=findViewById(R.id.bckPage);
      webView = findViewById(R.id.e_varkarisandesh);
       DonldPdf=findViewById(R.id.moreTv);
        // Without a connection, no request is made and no alert is shown.
        if (new ConnectionDetector(context).hasConnection()) {
          callForApi();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Closes this screen rather than starting another, returning to whatever opened it.
               finish();
            }
        });

        DonldPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the address to an app that handles it, outside this WebView.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://portal.example/e-sandesh/pdf.php"));
                startActivity(i);
            }
        });

       nxtPage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // pages are not loaded yet
               if(arrayList==null)
               {
                   return;
               }
               // Example: with 3 pages and index 2 showing, next makes pageCount 3; 3 is not below
               // the size, so next is disabled and a toast is shown instead of loading a page.
               pageCount=pageCount+1;

               if(arrayList.size()<=pageCount)
               {
                   nxtPage.setEnabled(false);
                   Toast.makeText(context,"No Page Available",Toast.LENGTH_SHORT).show();
               }
               else
               {
                   // A successful move re-enables both buttons, undoing any earlier disable at an
                   // end.
                   nxtPage.setEnabled(true);
                   prePage.setEnabled(true);
                   loadUrl(""+arrayList.get(pageCount));
               }

           }
       });

        prePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: at index 1, previous makes 0 and loads the first page; from 0 it makes
                // -1, which disables previous and shows a toast.
                pageCount=pageCount-1;

                if(pageCount==-1)
                {
                    Toast.makeText(context,"No Page Available",Toast.LENGTH_SHORT).show();
                    prePage.setEnabled(false);

                }
                else
                {
                    prePage.setEnabled(true);
                    nxtPage.setEnabled(true);
                    loadUrl(""+arrayList.get(pageCount));
                }

            }
        });

    }

   public void loadUrl(String url)
   {
       if (new ConnectionDetector(context).hasConnection()) {
           // The client keeps link taps inside this WebView; JavaScript and zoom are turned on for
           // the viewer page.
           webView.setWebViewClient(new MyBrowser());
           webView.getSettings().setJavaScriptEnabled(true);
           webView.getSettings().setBuiltInZoomControls(true);
           // The page is shown through the viewer, which receives the page address as its url
           // parameter.
           webView.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
       }else {
           new AlertDialog.Builder(context)
                   .setIcon(android.R.drawable.ic_dialog_alert)
                   .setTitle(getResources().getString(R.string.alert_connection))
                   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialogInterface, int i) {
                           dialogInterface.dismiss();
                       }
                   })
                   .create().show();
       }
   }

   public void callForApi()
   {
       final CustomProgressDialog customProgressDialog=new CustomProgressDialog(context);
       customProgressDialog.setCancelable(true);
       customProgressDialog.show();

       String postUrl="https://portal.example/e-sandesh/1/esandesh1.php";

       // Spaces are percent-encoded so the address stays valid in a request.
       postUrl= postUrl.replaceAll(" ","%20");

       Log.e("url",""+postUrl);

       StringRequest postRequest = new StringRequest(Request.Method.GET, postUrl,
               new Response.Listener<String>() {
                   public void onResponse(String response) {

                       try {
                           JSONObject jsonObject=new JSONObject(response);
                           // Parsed before dismissing; a parse failure dismisses the dialog in the
                           // catch instead.
                           if(customProgressDialog.isShowing())
                           {
                               customProgressDialog.dismiss();
                           }


                           // Any other status, compared ignoring case, leaves arrayList unchanged
                           // and shows no message.
                           if(jsonObject.getString("status").equalsIgnoreCase("200"))
                           {
                               JSONArray jsonArray=jsonObject.getJSONArray("data");
                               // A fresh list replaces any earlier one; each element must carry a
                               // url key, or getString throws and the catch shows a toast.
                               arrayList=new ArrayList<>();
                               for(int i=0;i<jsonArray.length();i++)
                               {
                                   JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                   arrayList.add(""+jsonObject1.getString("url"));

                               }
                               // an empty list has no first page to show
                               if(pageCount<arrayList.size())
                               {
                                   loadUrl(""+arrayList.get(pageCount).toString());
                               }
                           }

                       } catch (JSONException e) {
                           if(customProgressDialog.isShowing())
                           {
                               customProgressDialog.dismiss();
                           }
                           Log.e("exception",""+e.toString());
                           Toast.makeText(context,""+e.toString(),Toast.LENGTH_SHORT).show();
                       }
                   }
               },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       if(customProgressDialog.isShowing())
                       {
                           customProgressDialog.dismiss();
                       }

                       Toast.makeText(context,""+error.toString(),Toast.LENGTH_SHORT).show();

                   }
               });
       // Queued on the shared app-wide queue from AppClass.
       RequestQueue queue = AppClass.requestQueue(context);
       queue.add(postRequest);
   }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
