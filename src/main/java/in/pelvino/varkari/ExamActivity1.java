/*
 * Runs a timed multiple-choice exam screen. onCreate binds the views and, when a connection is
 * present, callForApi loads the question list and the time already used, then starts the countdown
 * through setCounter and shows the first question through printQuestion. Button clicks in onClick
 * drive the rest: Prev calls callForPrevApi, whose reply feeds prevPrintQuestion with the stored
 * answer, and Submit sends the chosen option through callForSubmitApi. The question list, the
 * position counters and ansId are fields shared by these methods and by the Volley callbacks, which
 * Volley delivers on the main thread.
 */
package in.pelvino.varkari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import model.QuestionsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the Prev, Submit and Next views share one handler, onClick,
 * which dispatches on the view id.
 */
public class ExamActivity1 extends AppCompatActivity implements View.OnClickListener{
    Context context;
    TextView Year,Semister,Que,Marks,Time,Qno;
    TextView Questions,PrevBtn,SubmitBtn,NextBtn;
    TextView CountDown;
    CountDownTimer timer;
    RadioGroup radioGroup;
    RadioButton opt1,opt2,opt3,opt4;
    boolean isValid = true;
    /**
     * Letter of the selected or previously stored answer, "a" to "d". Submit writes it, the reply
     * in callForPrevApi writes it, and prevPrintQuestion reads it.
     */
    String ansId;
    String usedTime;
    int last_question= 0;
    /**
     * Filled by the reply in callForApi. Entries are appended, so the list keeps any questions
     * from an earlier load.
     */
    ArrayList<QuestionsModel> questionsModels = new ArrayList<>();
    /**
     * One-based number shown in Qno. Only the Prev path changes it, by lowering it.
     */
    int questionNumber = 1;
    /**
     * Index of the question that printQuestion draws and that Submit answers.
     */
    int position = 0;
    int nextCounter = 0;
    /**
     * Index that Prev moves to before it looks up the stored answer for that question.
     */
    int prevPosition = 0;
    int prevCounter = 0;
    /**
     * Number of steps Prev may still take back. Prev refuses with a toast while it is 0.
     */
    int counter = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        context=ExamActivity1.this;
        Year = findViewById(R.id.yearTV);
        Semister = findViewById(R.id.semisterTV);
        Que = findViewById(R.id.tqueTV);
        Marks = findViewById(R.id.tmarksTV);
        Time = findViewById(R.id.ttTimeTV);

        Questions = findViewById(R.id.question);
        PrevBtn = findViewById(R.id.prevBtn);
        SubmitBtn = findViewById(R.id.submitBtn1);
        NextBtn =findViewById(R.id.nextBtn);

        CountDown = findViewById(R.id.tTimetV);
        radioGroup = findViewById(R.id.group);
        Qno = findViewById(R.id.queNO);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);

        // The fixed 45 min label matches the 45-minute total that callForApi subtracts the used
        // time from.
        Time.setText("45 min");
        PrevBtn.setOnClickListener(this);
        SubmitBtn.setOnClickListener(this);
        NextBtn.setOnClickListener(this);
        // Year and semester come from shared preferences. The "" prefix turns any returned value,
        // including null, into text.
        Year.setText(""+ StaticData.readUsingSharedPreference(context, "year"));
        Semister.setText(""+ StaticData.readUsingSharedPreference(context, "sem"));
        Log.e("year",""+ StaticData.readUsingSharedPreference(context, "year"));
        Log.e("Semister",""+StaticData.readUsingSharedPreference(context, "sem"));

        // Without a connection only a toast is shown. No questions load and the timer never
        // starts, because setCounter is only called from the reply in callForApi.
        if (new ConnectionDetector(context).hasConnection()){

            callForApi();
        }
        else {

            Toast.makeText(context, "Connection Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a countdown of insTime milliseconds with one-second ticks. When it finishes, at once
     * for a value of 0 or less, it writes Done, opens MainActivity and closes this screen, so no
     * answer is given after the time is up.
     */
    public void setCounter(int insTime){
        if(insTime==0)

        {
            timer = new CountDownTimer((insTime), 1000) {
                public void onTick(long millisUntilFinished) {

                    // Shows minutes and the leftover seconds. For 2070000 ms, toMinutes gives 34
                    // and 2070 − 34×60 gives 30, so the text is 34:30. Seconds are not
                    // zero-padded, so 125000 ms shows 2:5.
                    CountDown.setText(""+String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    CountDown.setText("Done"); // Done at last second
                    startActivity(new Intent(ExamActivity1.this, MainActivity.class)) ;
                    finish();
                }

            }.start();
        }

        else{
            timer = new CountDownTimer((insTime), 1000) {
                public void onTick(long millisUntilFinished) {

                    CountDown.setText(""+String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    CountDown.setText("Done"); // Done at last second
                    startActivity(new Intent(ExamActivity1.this, MainActivity.class)) ;
                    finish();
                }

            }.start();

        }
    }

    /**
     * Draws the question at position and stores the given list in the field. The last-question
     * check runs before that assignment, so it uses the list held before the call. Both callers
     * pass the field itself, so the two lists are the same.
     */
    public void printQuestion(ArrayList<QuestionsModel> questionsModels){
        Log.e("method_Call","method");
        // When position is the last index, Next is hidden and Prev and Submit are shown. With a
        // single question this happens at position 0.
        if(position == this.questionsModels.size()-1){

            PrevBtn.setVisibility(View.VISIBLE);
            SubmitBtn.setVisibility(View.VISIBLE);
            NextBtn.setVisibility(View.GONE);
        }
        this.questionsModels = questionsModels;
        // This bounds check leaves the screen unchanged for an empty list.
        if(position<questionsModels.size()) {
            Que.setText(""+questionsModels.size());
            Marks.setText("30");
            Qno.setText(""+questionNumber);

            // Clearing the group first keeps an earlier selection from carrying over to the newly
            // drawn question.
            radioGroup.clearCheck();
            Questions.setText("" + questionsModels.get(position).getqQuestion());
            opt1.setText("" + questionsModels.get(position).getqOpt1());
            opt2.setText("" + questionsModels.get(position).getqOpt2());
            opt3.setText("" + questionsModels.get(position).getqOpt3());
            opt4.setText("" + questionsModels.get(position).getqOpt4());
        }
    }

    /**
     * Shows the question at prevPosition and ticks the option that matches answerId. It disables
     * the other three, so the earlier answer is displayed but cannot be switched. Letters match
     * without regard to case. Any other value ticks nothing and disables nothing.
     */
    public void prevPrintQuestion(String answerId){
        // A prevPosition equal to the list size would be one past the end, so drawing is skipped
        // in that case.
        if(prevPosition!=questionsModels.size()){

            Qno.setText(""+questionNumber);
            Questions.setText(""+questionsModels.get(prevPosition).getqQuestion());
            opt1.setText(""+questionsModels.get(prevPosition).getqOpt1());
            opt2.setText(""+questionsModels.get(prevPosition).getqOpt2());
            opt3.setText(""+questionsModels.get(prevPosition).getqOpt3());
            opt4.setText(""+questionsModels.get(prevPosition).getqOpt4());

            if(answerId.equalsIgnoreCase("a")){
                opt1.setChecked(true);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);

            }else if(answerId.equalsIgnoreCase("b")){
                opt1.setEnabled(false);
                opt2.setChecked(true);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
            }else if(answerId.equalsIgnoreCase("c")){
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setChecked(true);
                opt4.setEnabled(false);
            }else if(answerId.equalsIgnoreCase("d")){
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setChecked(true);
            }
        }
    }



    /**
     * Fetches the questions for the stored user, year and semester, together with the time already
     * used. The progress dialog cannot be cancelled, so the screen is blocked until one of the
     * callbacks dismisses it.
     */
    public void callForApi(){

        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();
        String url = "https://exam-portal.example/getQuestion.php?userid="
                +StaticData.readUsingSharedPreference(context, "userId")+"&semester="
                +StaticData.readUsingSharedPreference(context, "sem")+"&year="+
                StaticData.readUsingSharedPreference(context, "year");
        // Only spaces are encoded. The preference values are inserted as read, so any other
        // characters go out unchanged.
        String finalUrl = url.replaceAll(" ", "%20");

        Log.e("url",""+finalUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("status").equalsIgnoreCase("200")){

                        // Time_Used is read as minutes:seconds. For "10:30", usedMinutes is 600000
                        // ms and usedSeconds is 30000 ms, so remainingTime is 2700000 − 630000 =
                        // 2070000 ms left of the 45 minutes in totalTime. The field usedTime is
                        // left untouched.
                        String timeUse = jsonObject.getString("Time_Used");
                        String[] split = timeUse.split(":");
                        int totalTime = 45 * 60 * 1000;
                        int usedMinutes = Integer.parseInt(split[0]) * 60 * 1000;
                        int usedSeconds = Integer.parseInt(split[1]) * 1000;
                        int remainingTime = totalTime -(usedMinutes+usedSeconds) ;
                        Log.e("time",""+remainingTime);
                        JSONArray jsonArray = jsonObject.getJSONArray("GetQuestion");

                        if(customProgressDialog.isShowing()){
                            customProgressDialog.dismiss();
                        }
                        for (int  i= 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);

                            // Each question writes its year and semester back to shared
                            // preferences. The last element's values are therefore the ones that
                            // later requests read.
                            StaticData.storeUsingSharedPreference(context, "year", ""+jObject.getString("year"));
                            StaticData.storeUsingSharedPreference(context, "sem", ""+jObject.getString("semester"));

                            questionsModels.add(new QuestionsModel(jObject.getString("qid"),
                                    jObject.getString("question"),
                                    jObject.getString("option_a"),
                                    jObject.getString("option_b"), jObject.getString("option_c"),
                                    jObject.getString("option_d")));
                        }
                        Log.e("questin_size",""+questionsModels.size());
                        // The timer starts only after the list is built, using the remaining time
                        // computed above.
                        setCounter(remainingTime);
                        // A single question shows only Submit. Otherwise only Next is visible at
                        // first. An empty array takes the else branch with last_question set to
                        // -1, and printQuestion then draws nothing.
                        if(questionsModels.size()==1){
                            NextBtn.setVisibility(View.GONE);
                            PrevBtn.setVisibility(View.GONE);
                            SubmitBtn.setVisibility(View.VISIBLE);
                        }else {
                            last_question = questionsModels.size() - 1;
                            NextBtn.setVisibility(View.VISIBLE);
                            PrevBtn.setVisibility(View.GONE);
                            SubmitBtn.setVisibility(View.GONE);
                        }
                        printQuestion(questionsModels);

                    }else {
                        if(customProgressDialog.isShowing()){
                            customProgressDialog.dismiss();
                        }

                        // Any status other than 200 shows the server's message in a dialog that
                        // back cannot dismiss. Its OK button opens OnlineExamActivity.
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Alert !")
                                .setCancelable(false)
                                .setMessage("" + jsonObject.getString("message"))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(context, OnlineExamActivity.class));
                                        dialog.dismiss();
                                    }
                                }).create();
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse only closes the progress dialog and logs, so no
                    // question is drawn.
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error closes the dialog, opens OnlineExamActivity and shows
                // a toast.
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                startActivity(new Intent(context, OnlineExamActivity.class));
                Log.e("error",""+error.toString());
                Toast.makeText(context, "Connection Fail", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Sends one answer for question qId together with time and status. With status "1" a toast
     * reports success and the current question is redrawn. With "2" a dialog confirms the whole
     * exam, and its OK button closes this activity and opens OnlineExamActivity. The shown code
     * only ever sends "2".
     */
    public void callForSubmitApi(final String qId, final String ansId, final String time, final String status){
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();

        String url = "https://exam-portal.example/submitAnswer.php?userId="
                +StaticData.readUsingSharedPreference(context, "userId")+"&qid="+qId+"&answer_id="+ansId+
                "&used_min="+time+"&year="+StaticData.readUsingSharedPreference(context, "year")+
                "&semester="+StaticData.readUsingSharedPreference(context, "sem")+
                "&exam_start_status="+status;
        String finalUrl = url.replaceAll(" ", "%20");

        Log.e("url",""+finalUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }

                    if(jsonObject.getString("status").equalsIgnoreCase("200")){
                        if(status.equalsIgnoreCase("1")) {
                            Toast.makeText(context, "Answer Submit Successfully", Toast.LENGTH_SHORT).show();
                            printQuestion(questionsModels);
                        }else if(status.equalsIgnoreCase("2")){

                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage("Exam Submit Successfully")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                            startActivity(new Intent(context, OnlineExamActivity.class));
                                        }
                                    })
                                    .create();
                            alertDialog.show();

                        }
                    }else {
                        // Non-200 replies show status_message. The progress dialog was already
                        // closed above.
                        Toast.makeText(context, ""+jsonObject.getString("status_message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors close the progress dialog and show the error, as the answer was not sent.
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                Toast.makeText(context, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the answer stored on the server for qId and passes it to prevPrintQuestion. Unlike
     * the other requests, its progress dialog can be cancelled.
     */
    public void callForPrevApi(final String qId){
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(true);
        customProgressDialog.show();

        String url = "https://exam-portal.example/getPreviousAns.php?userId="
                +StaticData.readUsingSharedPreference(context, "userId")+"&qid="+qId+
                "&semester="+StaticData.readUsingSharedPreference(context, "sem")+
                "&year="+StaticData.readUsingSharedPreference(context, "year");

        Log.e("url",""+url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    // On a non-200 status ansId keeps whatever value it held before, and
                    // prevPrintQuestion still runs with that value.
                    if(jsonObject.getString("status").equalsIgnoreCase("200")){
                        ansId=jsonObject.getString("answer_id");
                    }
                    prevPrintQuestion(ansId);

                } catch (JSONException e) {
                    if(customProgressDialog.isShowing()){
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(customProgressDialog.isShowing()){
                    customProgressDialog.dismiss();
                }
                // The error text itself is shown to the user as a toast.
                Toast.makeText(context, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so a screen that was left is not reopened later.
        if(timer!=null){
            timer.cancel();
        }
    }

    /**
     * Dispatches on the view id. Views other than the three buttons fall through without any
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.nextBtn:

                // Next only shows a notice. position and questionNumber stay as they are, so it
                // does not move to another question.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Alert")
                        .setMessage("Still Exam not declared, the quetion format will be same.")

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                break;

            case R.id.prevBtn:


                // Prev steps back only while counter is non-zero. It lowers counter, prevPosition
                // and questionNumber, raises prevCounter, and requests the stored answer for the
                // question at the new prevPosition. When counter reaches 0, Prev is hidden.
                if(counter!=0){
                    counter = counter-1;
                    prevPosition = prevPosition-1;
                    prevCounter = prevCounter+1;
                    questionNumber = questionNumber-1;
                    NextBtn.setVisibility(View.VISIBLE);
                    isValid = false;
                    // prevPosition is lowered before this lookup, so the request names the
                    // question being returned to.
                    callForPrevApi(""+questionsModels.get(prevPosition).getqId());
                    if(counter==0){
                        PrevBtn.setVisibility(View.GONE);
                        NextBtn.setVisibility(View.VISIBLE);

                    }

                }else {
                    Toast.makeText(context, "Currently in first page", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.submitBtn1:
                // Submit asks for confirmation. The dialog cannot be cancelled and has only an OK
                // button, so the user has to press OK.
                AlertDialog alertDialog1 = new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Alert")
                        .setMessage("Do you really want to submit exam.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The checked option maps to a letter a to d and is sent with
                                // status "2" for the question at position, along with the time
                                // used, taken from the countdown as ExamActivity takes it. If no
                                // option is checked, no request is made and the dialog simply closes.
                                usedTime = ExamActivity.elapsedTime(CountDown.getText());
                                if(opt1.isChecked()){
                                    ansId="a";
                                    callForSubmitApi(questionsModels.get(position).getqId(),ansId,usedTime,"2");

                                }else if(opt2.isChecked()){
                                    ansId="b";
                                    callForSubmitApi(questionsModels.get(position).getqId(),ansId,usedTime,"2");

                                }else if(opt3.isChecked()){
                                    ansId="c";
                                    callForSubmitApi(questionsModels.get(position).getqId(),ansId,usedTime,"2");

                                }else if(opt4.isChecked()){
                                    ansId="d";
                                    callForSubmitApi(questionsModels.get(position).getqId(),ansId,usedTime,"2");

                                }
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog1.show();

                break;
        }
    }
}
