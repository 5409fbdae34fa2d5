/*
 * Shows the signed-in user's exam result. On creation it sends the stored userId to the server and
 * fills six text views from the first entry of the returned data array. The progress dialog is
 * closed on every path the response and error listeners take. A non-200 status leaves the views as
 * the layout set them, JSON errors are shown in a toast, and network errors are only printed.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import globaldata1.AppClass;
import globaldata1.CustomProgressDialog;
import globaldata1.StaticData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;
    TextView SemTv, TotalqueTv, SubmittedTv, CorrectTv, WrongTv, MarkTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_results);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.result_name));

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_btn));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exam screen and finishes this one, so the result screen is not left on
                // the back stack.
                startActivity(new Intent(ResultActivity.this, OnlineExamActivity.class));
                finish();
            }
        });
        TotalqueTv = findViewById(R.id.totalTv);
        SubmittedTv = findViewById(R.id.submittedTv);
        CorrectTv = findViewById(R.id.correctTv);
        WrongTv = findViewById(R.id.wrongTv);
        MarkTv = findViewById(R.id.markTv);
        SemTv = findViewById(R.id.semTv);

        String strURL = "http://portal.example/getResult.php?userid=" + StaticData.readUsingSharedPreference(context, "userId");
        // Escapes only spaces in the user id; no other characters in the URL are encoded.
        strURL = strURL.replace(" ", "%20");
        final CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.show();
        dialog.setCancelable(true);

        // Sent as POST, but the id travels only in the query string, since getParams is not
        // overridden.
        StringRequest strReq = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String Response) {

                        try {
                            JSONObject jsonObj = new JSONObject(Response);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Any status other than "200" is dropped silently once the dialog has
                            // been closed above.
                            if (jsonObj.getString("status").equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObj.getJSONArray("data");

                                // Only the first entry is shown. An empty array makes
                                // getJSONObject(0) throw, and the catch below turns that into a
                                // toast.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                SemTv.setText("" + jsonObject.getString("semName"));
                                TotalqueTv.setText("Total Que - " + jsonObject.getString("totalQue"));
                                SubmittedTv.setText("Submmited Que - " + jsonObject.getString("submittedQue"));
                                CorrectTv.setText("Correct Ans - " + jsonObject.getString("correctAns"));
                                WrongTv.setText("Wrong Ans - " + jsonObject.getString("wrongAns"));
                                // Example: mark 18 and totalMark 25 are shown as "Mark - 18/25".
                                MarkTv.setText("Mark - " + jsonObject.getString("mark") + "/" + jsonObject.getString("totalMark"));
                            }
                        } catch (JSONException e) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network failure the dialog is closed and the error is only printed, so the
                // views keep their layout text.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("Something went wrong!");
                error.printStackTrace();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(strReq);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
