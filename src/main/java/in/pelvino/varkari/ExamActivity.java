/*
 * Runs a timed multiple-choice exam. On start it asks the exam server for the user's questions and
 * the time already used. It then shows one question at a time with four options, under a countdown
 * of what is left of 45 minutes. Next on a fresh question sends the checked option with status 1,
 * and the server's acceptance moves position and prevValue on. Submit, the end of the countdown
 * and the end-of-list dialog can send status 2, which ends the exam. Prev and Next also step over
 * answered questions and fetch each stored answer, while backCounter and backCounterNext count the
 * steps left each way.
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
 * Listens to its own Prev, Next and Submit buttons through onClick. Every server reply arrives on
 * Volley's listeners and changes the same fields the buttons read.
 */
public class ExamActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows "Questions:-" and a number: prevValue when a question is first shown, position + 1
     * when a reviewed one is shown.
     */
    TextView Qno;
    TextView SubmitBtn;
    TextView NextBtn;
    TextView PrevBtn;
    /**
     * Holds the remaining time as minutes:seconds without zero padding, or "Done". elapsedTime
     * parses this text back into used time, so its format has to stay in step with onTick.
     */
    TextView CountDown;
    /**
     * Created only once the question list arrives; until then it is null, which onDestroy checks.
     */
    CountDownTimer timer;
    TextView Questions;
    TextView Year;
    TextView Semister;
    /**
     * Header views: Que shows how many questions were loaded, Marks a fixed 30 and Time the fixed
     * 45 minutes.
     */
    TextView Que;
    TextView Marks;
    TextView Time;
    /**
     * Elapsed time as minutes:seconds, refreshed from the countdown on each fresh Next and on
     * Submit. The end-of-list dialogs also send it but do not refresh it.
     */
    String usedTime;

    RadioGroup radioGroup;
    RadioButton opt1, opt2, opt3, opt4;
    Context context;

    /**
     * One-based number of the next question to answer. It rises with position only when the server
     * accepts a status 1 answer, and Prev/Next review leaves it alone, so it marks how far
     * answering has got.
     */
    int prevValue = 1;
    /**
     * Index of the second-to-last question (size - 2). When Next is pressed there, Next is swapped
     * for Submit because the following question is the last. For 5 questions it is 3.
     */
    int last_question = 0;

    /**
     * How many answered questions Prev can still step back over. It grows by one on each fresh
     * Next and trades steps with backCounterNext during review.
     */
    int backCounter = 0;
    /**
     * How many steps forward remain before review is back at the first unanswered question. While
     * it is above zero, Next only reviews and sends nothing.
     */
    int backCounterNext = 0;

    /**
     * Answer letter a to d, or empty, shared by every path. The submit paths set it from the
     * checked option, and callForPrevApi overwrites it with the stored answer.
     */
    String ansId;

    /**
     * Filled in server order by callForApi; every other method indexes it with position.
     */
    ArrayList<QuestionsModel> questionsModels = new ArrayList<>();
    /**
     * Zero-based index of the question on screen.
     */
    int position = 0;


    /**
     * Binds the views, then loads questions only when a connection is present. Without one, no
     * request is made and the timer is never created, so the toast is the only result.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        context = this;

        Year = findViewById(R.id.yearTV);
        Semister = findViewById(R.id.semisterTV);
        Que = findViewById(R.id.tqueTV);
        Marks = findViewById(R.id.tmarksTV);
        Time = findViewById(R.id.ttTimeTV);

        //*********** Exam views ***************
        Questions = findViewById(R.id.question);
        PrevBtn = findViewById(R.id.prevBtn);
        SubmitBtn = findViewById(R.id.submitBtn1);
        NextBtn = findViewById(R.id.nextBtn);
        CountDown = findViewById(R.id.tTimetV);
        radioGroup = findViewById(R.id.group);
        Qno = findViewById(R.id.queNO);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);

        // Fixed text only; the countdown itself takes its 45 minutes from callForApi.
        Time.setText("45 min");

        //---------------OnClick listeners----------
        PrevBtn.setOnClickListener(this);
        SubmitBtn.setOnClickListener(this);
        NextBtn.setOnClickListener(this);

        //------------- Hide submit and previous buttons--------
        SubmitBtn.setVisibility(View.GONE);
        // Prev has nothing to go back to on the first question. Submit appears only on the last
        // question, or at once when the list holds a single question.
        PrevBtn.setVisibility(View.GONE);

        //------------Value of Semester & year -----------
        Log.e("year", "" + StaticData.readUsingSharedPreference(context, "year"));
        Log.e("Semister", "" + StaticData.readUsingSharedPreference(context, "sem"));

        if (new ConnectionDetector(context).hasConnection()) {
            callForApi();
        } else {
            Toast.makeText(context, "Connection Failed", Toast.LENGTH_SHORT).show();
        }

    }

    //----------Counter Clock----------
    public void setCounter(int exettime) {

        // Either branch counts down exettime milliseconds with a tick each second. A zero or
        // negative duration makes CountDownTimer finish at once, so timeUp runs straight away.
        if (exettime == 0) {
            timer = new CountDownTimer(exettime, 1000) {

                public void onTick(long milisecFinish) {
                    // Splits the remaining time into whole minutes and leftover seconds without
                    // zero padding. For example, 125000 ms gives MM 2 and SS 125 - 120 = 5, shown
                    // as "2:5".
                    long MM = TimeUnit.MILLISECONDS.toMinutes(milisecFinish);
                    long SS = TimeUnit.MILLISECONDS.toSeconds(milisecFinish) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milisecFinish));

                    CountDown.setText("" + String.format("%d:%d", MM, SS));
                }

                // "Done" is written before timeUp so that elapsedTime reads it as no time left.
                public void onFinish() {
                    CountDown.setText("Done");
                    timeUp();
                }
            };
            timer.start();
        } else {
            timer = new CountDownTimer(exettime, 1000) {

                public void onTick(long milisecFinish) {
                    long MM = TimeUnit.MILLISECONDS.toMinutes(milisecFinish);
                    long SS = TimeUnit.MILLISECONDS.toSeconds(milisecFinish) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milisecFinish));
                    CountDown.setText("" + String.format("%d:%d", MM, SS));
                }

                public void onFinish() {
                    CountDown.setText("Done");
                    timeUp();
                }
            };
            timer.start();

        }
    }

    //************* Show the current question ***********
    public void printQuestion(final ArrayList<QuestionsModel> questions) {

        // Called after the list loads and after each accepted status 1 answer, which has already
        // advanced position. The list passed in is stored as questionsModels, so later lookups use
        // it.
        Log.e("method_Call", "method");
        questionsModels = questions;
        // While position is inside the list the question is drawn; otherwise the exam is closed
        // through the dialog. The dialog branch is also taken at once when the server returns an
        // empty list, since position 0 equals size 0, and the handler's guard then skips the
        // submission.
        if (position < questions.size()) {

            Que.setText("" + questions.size());
            Marks.setText("30");

            Qno.setText("" + "Questions:-" + (prevValue));
            // Clearing the check stops the previous question's choice from carrying over and being
            // sent for this one.
            radioGroup.clearCheck();

            Questions.setText("" + questions.get(position).getqQuestion());
            opt1.setText("" + questions.get(position).getqOpt1());
            opt2.setText("" + questions.get(position).getqOpt2());
            opt3.setText("" + questions.get(position).getqOpt3());
            opt4.setText("" + questions.get(position).getqOpt4());

        } else {

            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Atension")
                    .setMessage("Submited Your exam")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Acknowledging the dialog sends the final submission for the last
                            // question, when there is one, and returns to MainActivity.
                            if (position > 0) {
                                callForSubmitApi(questions.get(position - 1).getqId(), ansId, usedTime, 2 + "");
                            }
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        }

    }


    //*********** Previous Question ****************
    //------- Selected previous Ans Show-------
    public void prevPrintQuestion(String ans) {
        // Reached from callForPrevApi after Prev or Next has moved position. The dialog branch is
        // taken only when position equals the list size.
        if (position != questionsModels.size()) {

            // Numbered from position rather than prevValue, because review shows a question other
            // than the next one to answer.
            Qno.setText("" + "Questions:-" + (position + 1));
            radioGroup.clearCheck();
            // All four options are enabled first, so options disabled while an earlier stored
            // answer was shown do not stay disabled.
            opt1.setEnabled(true);
            opt2.setEnabled(true);
            opt3.setEnabled(true);
            opt4.setEnabled(true);

            Questions.setText("" + questionsModels.get(position).getqQuestion());
            opt1.setText("" + questionsModels.get(position).getqOpt1());
            opt2.setText("" + questionsModels.get(position).getqOpt2());
            opt3.setText("" + questionsModels.get(position).getqOpt3());
            opt4.setText("" + questionsModels.get(position).getqOpt4());

            // A previously submitted answer is shown checked and the other options are disabled,
            // so the user can view it but not change it. An answer other than a to d leaves the
            // question unanswered, with all options enabled.
            if (ans.equalsIgnoreCase("a")) {
                opt1.setChecked(true);

                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);

            } else if (ans.equalsIgnoreCase("b")) {
                opt1.setEnabled(false);


                opt2.setChecked(true);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
            } else if (ans.equalsIgnoreCase("c")) {
                opt1.setEnabled(false);
                opt2.setEnabled(false);

                opt3.setChecked(true);
                opt4.setEnabled(false);

            } else if (ans.equalsIgnoreCase("d")) {
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setChecked(true);
            }

        } else {
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert")
                    .setMessage("Sorry....Your exam is submited")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            callForSubmitApi(questionsModels.get(position - 1).getqId(), ansId, usedTime, 2 + "");
                            startActivity(new Intent(context, MainActivity.class));
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        }
    }



    //************ Getting Question ***************
    public void callForApi() {
        // The progress dialog cannot be cancelled and blocks the screen until a handler dismisses
        // it; both the response and error handlers dismiss it.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();

        // Values are added unencoded, so spaces are then replaced with %20; other special
        // characters are left as they are.
        String url = "https://exam-server.example/getQuestion.php?userid=" + StaticData.readUsingSharedPreference(context, "userId") + "&semester=" + StaticData.readUsingSharedPreference(context, "sem") + "&year=" + StaticData.readUsingSharedPreference(context, "year");
        url = url.replaceAll(" ", "%20");
        Log.e("url", "" + url);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Status is compared as text, so a numeric 200 in the JSON also matches,
                    // because getString turns it into "200".
                    if (jsonObject.getString("status").equalsIgnoreCase(200 + "")) {
                        // Time_Used arrives as minutes:seconds. For example, "10:30" gives
                        // timeUsed = 600000 + 30000 = 630000 ms, so exettime = 2700000 - 630000 =
                        // 2070000 ms, which the countdown shows as 34:30.
                        String text = jsonObject.getString("Time_Used");
                        String time[] = text.split(":");
                        int minutes = Integer.parseInt(time[0]);
                        int second = Integer.parseInt(time[1]);
                        int global_total = 45 * 60 * 1000;
                        int timeUsed = (minutes * 60 * 1000) + (second * 1000);
                        int exettime = global_total - timeUsed;
                        Log.e("time", "second");
                        JSONArray jsonArray = jsonObject.getJSONArray("GetQuestion");
                        if (customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                        // Questions are appended in array order to the existing list, which is not
                        // cleared first.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            QuestionsModel questionsModel = new QuestionsModel(
                                    object.getString("qid"),
                                    object.getString("question"),
                                    object.getString("option_a"),
                                    object.getString("option_b"),
                                    object.getString("option_c"),
                                    object.getString("option_d")
                            );
                            questionsModels.add(questionsModel);
                        }
                        // With a single question there is no next one, so Submit is offered from
                        // the start.
                        if (questionsModels.size() == 1) {
                            NextBtn.setVisibility(View.GONE);
                            SubmitBtn.setVisibility(View.VISIBLE);
                        }
                        // The timer starts before the first question is drawn. The text it writes
                        // each second is what Next and Submit later turn into used time.
                        setCounter(exettime);
                        // Set only after the list is complete, as it depends on the final size.
                        // With one question it is -1 and never equals position.
                        last_question = questionsModels.size() - 2;
                        printQuestion(questionsModels);
                    } else {
                        if (customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                        // A non-200 status shows the server's message in a dialog that only OK
                        // closes, and OK moves to OnlineExamActivity.
                        new AlertDialog.Builder(context)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Alert !")
                                .setCancelable(false)
                                .setMessage("" + jsonObject.getString("message"))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(new Intent(context, OnlineExamActivity.class));
                                        dialogInterface.dismiss();
                                    }
                                }).create().show();
                    }

                } catch (JSONException e) {
                    // A malformed reply or missing key lands here. The exception text is toasted,
                    // and no question is shown and no timer started, because every getString runs
                    // before setCounter.
                    if (customProgressDialog.isShowing()) {
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                // A network or server error leaves for OnlineExamActivity straight away, with a
                // toast.
                startActivity(new Intent(context, OnlineExamActivity.class));
                Log.e("error", "" + volleyError.toString());
                Toast.makeText(context, "Connection Fail", Toast.LENGTH_SHORT).show();
            }
        });

        // Every call goes through the app's one request queue.
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    //************ Answer & Question ID Submit ***************
    public void callForSubmitApi(String qId, String aId, final String timeUsed, final String status) {

        // Status "1" sends one answer and moves on; "2" ends the exam. The progress dialog blocks
        // the screen until the reply.
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(false);
        customProgressDialog.show();

        // aId is empty when no option is checked on a final submission. timeUsed is the
        // minutes:seconds string from elapsedTime, or "45:0" from timeUp.
        String url = "https://exam-server.example/submitAnswer.php?userId=" +
                StaticData.readUsingSharedPreference(context, "userId") + "&qid=" + qId + "&answer_id=" + aId + "&used_min=" + timeUsed + "&year=" +
                StaticData.readUsingSharedPreference(context, "year") + "&semester=" + StaticData.readUsingSharedPreference(context, "sem") + "&exam_start_status=" + status;

        url = url.replaceAll(" ", "%20");
        Log.e("url", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (customProgressDialog.isShowing()) {
                        customProgressDialog.dismiss();
                    }
                    // Only a 200 reply advances. Any other reply toasts the server's message and
                    // keeps the same question on screen, so Next can be pressed again.
                    if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                        if (status.equalsIgnoreCase("1")) {
                            Toast.makeText(context, "Answer Submit Successfully", Toast.LENGTH_SHORT).show();
                            // position moves here, on the server's reply rather than on the click,
                            // so a failed request leaves the unsent question on screen.
                            position += 1;
                            prevValue += 1;

                            printQuestion(questionsModels);
                            Log.e("call_though", "api");
                        } else if (status.equalsIgnoreCase("2")) {
                            // With status 2 the exam is over; OK closes this screen and opens
                            // MainActivity.
                            new AlertDialog.Builder(context)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage("Exam Submit Successfully")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                            startActivity(new Intent(context, MainActivity.class));
                                        }
                                    })
                                    .create().show();
                        }
                    } else {
                        Toast.makeText(context, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON only dismisses the progress; position does
                    // not move.
                    if (customProgressDialog.isShowing()) {
                        customProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the error text is shown, and the same question stays so
                // the answer can be sent again.
                if (customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }
                Toast.makeText(context, "" + volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }

    public void callForPrevApi() {

        // Cancelable, unlike the other requests, so the user can back out of the wait. position
        // has already been moved by Prev or Next, so the answer fetched is for the question about
        // to be shown.
        final CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The qid sent here is the question's qId, the same value used when submitting.
        String url = "https://exam-server.example/getPreviousAns.php?userId=" +
                StaticData.readUsingSharedPreference(context, "userId") + "&qid=" + questionsModels.get(position).getqId() + "&semester=" +
                StaticData.readUsingSharedPreference(context, "sem") + "&year=" + StaticData.readUsingSharedPreference(context, "year");

        Log.e("url", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A status other than 200 means no stored answer, so the question is
                            // shown unanswered.
                            ansId = "";
                            if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                ansId = jsonObject.getString("answer_id");
                            }
                            // ansId is a field, so this also replaces the letter that a later
                            // end-of-list dialog would send.
                            prevPrintQuestion(ansId);

                        } catch (JSONException e) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "" + volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = AppClass.requestQueue(context);
        requestQueue.add(stringRequest);
    }


    /**
     * Back closes the screen without submitting; answers the server has already accepted stay
     * sent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so an exam that was left is not submitted later.
        if (timer != null) {
            timer.cancel();
        }
    }

    // Elapsed time derived from the remaining countdown; "Done" is none left.
    static String elapsedTime(CharSequence countdown) {
        // Minutes and seconds are counted down from 44:59, so "34:30" gives 44 - 34 = 10 and 59 -
        // 30 = 29, returning "10:29". "Done" becomes "0:0" and gives "44:59". The text has to be
        // two integers joined by a colon, or parseInt or the index throws.
        String[] split = countdown.toString().replace("Done", "0:0").split(":");
        String minutes = "" + (44 - Integer.parseInt(split[0]));
        String second = "" + (59 - Integer.parseInt(split[1]));
        return minutes + ":" + second;
    }

    // Time is up: the exam is submitted as Submit submits it, with the shown question's checked
    // option and all 45 minutes used.
    private void timeUp() {
        // With an empty list there is no question to submit for, so the end of the countdown does
        // nothing more.
        if (questionsModels.isEmpty()) {
            return;
        }
        // Takes the letter of whichever option is checked, or empty when none is.
        ansId = opt1.isChecked() ? "a" : opt2.isChecked() ? "b" : opt3.isChecked() ? "c" : opt4.isChecked() ? "d" : "";
        // Sends "45:0" instead of elapsedTime, and status 2 so the exam closes and the success
        // dialog returns to MainActivity.
        callForSubmitApi(questionsModels.get(position).getqId(), ansId, "45:0", 2 + "");
    }

    // A refused Next (no option checked, or no connection) only shows its alert: the step it
    // added to backCounter is taken back, and Prev, Next and Submit are shown as before the press.
    private void refuseNext(int prevVisibility) {
        // Called right after the alert in both refusal paths of the fresh-Next branch;
        // prevVisibility is Prev's visibility as read before the press changed it. Resetting Next
        // and Submit also undoes the swap to Submit made when Next was pressed on last_question,
        // so an unanswered second-to-last question keeps its Next button.
        backCounter -= 1;
        PrevBtn.setVisibility(prevVisibility);
        NextBtn.setVisibility(View.VISIBLE);
        SubmitBtn.setVisibility(View.GONE);
    }

    //---------->> On Click Listener <<--------------
    @Override
    public void onClick(View view) {

        // Dispatches on the view id; only the three buttons registered in onCreate reach here.
        switch (view.getId()) {
            case R.id.prevBtn:
                SubmitBtn.setVisibility(View.GONE);
                NextBtn.setVisibility(View.VISIBLE);
                // With no answered question to go back to, Prev only hides itself.
                if (backCounter == 0) {
                    PrevBtn.setVisibility(View.GONE);
                } else {


                    // position moves before the request, so callForPrevApi fetches and shows the
                    // question one back, and the two counters trade one step. For example, after
                    // two answers backCounter is 2: two Prev presses reach position 0 with
                    // backCounter 0 and backCounterNext 2, and Prev hides.
                    position -= 1;
                    callForPrevApi();
                    backCounterNext += 1;
                    backCounter -= 1;
                    if (backCounter == 0) {
                        PrevBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.nextBtn:

                // backCounterNext at zero means the screen is at the first unanswered question, so
                // Next submits; otherwise it only reviews.
                if (backCounterNext == 0) {
                    // Each fresh answer adds one more question that Prev can return to. A refused
                    // Next gives that step and Prev's visibility back in refuseNext.
                    int prevVisibility = PrevBtn.getVisibility();
                    backCounter += 1;
                    if (backCounter == 0) {
                        PrevBtn.setVisibility(View.GONE);
                    } else {

                        PrevBtn.setVisibility(View.VISIBLE);
                        PrevBtn.setEnabled(true);
                        opt1.setEnabled(true);
                        opt2.setEnabled(true);
                        opt3.setEnabled(true);
                        opt4.setEnabled(true);
                        // Checked before the answer is sent: on the second-to-last question, Next
                        // gives way to Submit, which is then used on the last question.
                        if (last_question == position) {
                            NextBtn.setVisibility(View.GONE);
                            SubmitBtn.setVisibility(View.VISIBLE);
                        }
                        // prevValue equal to size means the question on screen is the last, which
                        // only Submit sends, so Next sends nothing there.
                        if (prevValue != questionsModels.size()) {


                            // Used time is read from the countdown text at the moment of the
                            // press; for example, "34:30" becomes "10:29".
                            usedTime = elapsedTime(CountDown.getText());
                            // This dialog is shown and dismissed within the same click, before any
                            // request. The blocking wait comes from callForSubmitApi's own dialog.
                            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
                            customProgressDialog.setCancelable(false);
                            customProgressDialog.show();
                            if (new ConnectionDetector(context).hasConnection()) {
                                if (customProgressDialog.isShowing()) {
                                    customProgressDialog.dismiss();
                                }
                                // -1 is RadioGroup's id for no checked button.
                                if (radioGroup.getCheckedRadioButtonId() == -1) {

                                    new AlertDialog.Builder(context)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setTitle("Atension")
                                            .setMessage("Please Answer Selected...")
                                            .setPositiveButton("Continued Exams", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).create().show();
                                    refuseNext(prevVisibility);

                                } else {
                                    // Each checked option maps to its letter and is sent with
                                    // status 1; position moves only when the server accepts it.
                                    if (opt1.isChecked()) {
                                        ansId = "a";
                                        callForSubmitApi(questionsModels.get(position).getqId(), ansId, "" + usedTime, 1 + "");
                                    } else if (opt2.isChecked()) {
                                        ansId = "b";
                                        callForSubmitApi(questionsModels.get(position).getqId(), ansId, "" + usedTime, 1 + "");
                                    } else if (opt3.isChecked()) {
                                        ansId = "c";
                                        callForSubmitApi(questionsModels.get(position).getqId(), ansId, "" + usedTime, 1 + "");
                                    } else if (opt4.isChecked()) {
                                        ansId = "d";
                                        callForSubmitApi(questionsModels.get(position).getqId(), ansId, "" + usedTime, 1 + "");
                                    }
                                }
                            } else {
                                if (customProgressDialog.isShowing()) {
                                    customProgressDialog.dismiss();
                                }
                                new AlertDialog.Builder(context)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle("Atension")
                                        .setMessage("Please Check Internet Connection")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).create().show();
                                refuseNext(prevVisibility);
                            }
                        }
                    }
                } else {
                    // Stepping forward through reviewed questions fetches the stored answer for
                    // the new position and gives the step back to backCounter. Reaching zero means
                    // the user is back at the first unanswered question.
                    if (last_question == position) {
                        // Checked before position moves, so stepping forward from the
                        // second-to-last reviewed question shows Submit on the last.
                        NextBtn.setVisibility(View.GONE);
                        SubmitBtn.setVisibility(View.VISIBLE);
                    }
                    // Worked through: from position 0 with backCounterNext 2 and backCounter 0,
                    // one Next gives 1, 1, 1. A second gives 2, 0, 2, and Prev hides there until
                    // the next fresh Next shows it again.
                    position += 1;
                    callForPrevApi();
                    backCounterNext -= 1;
                    backCounter += 1;
                    if (backCounterNext == 0) {
                        PrevBtn.setVisibility(View.GONE);
                    }
                }

                break;

            case R.id.submitBtn1:

                // Submit asks for confirmation first; Cancel leaves position, the answer and the
                // timer as they were.
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Atension").
                        setMessage("Conformed to Submit Exams")
                        .setPositiveButton("Conformed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Final submission sends the question at the current position with
                                // its checked option and the elapsed time, using status "2". The
                                // time is taken from the countdown now, as Next takes it.
                                usedTime = elapsedTime(CountDown.getText());
                                if (opt1.isChecked()) {
                                    ansId = "a";
                                } else if (opt2.isChecked()) {
                                    ansId = "b";
                                } else if (opt3.isChecked()) {
                                    ansId = "c";
                                } else if (opt4.isChecked()) {
                                    ansId = "d";
                                } else {
                                    ansId = "";
                                }
                                // ansId may be empty here, which sends the final status with no
                                // answer for the question on screen.
                                callForSubmitApi(questionsModels.get(position).getqId(), ansId, usedTime, 2 + "");
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }



}
