/*
 * Drives the exam hub, exam, result, change-password and notification screens end to end, and
 * every test logs in first. The static helpers form one path: startExam opens the exam from the
 * hub, answer checks an option and moves on, and submit confirms the exam and opens the result.
 * Each helper blocks in waitFor until the screen text changes, because the screens fill in only
 * after their requests return. The server keeps answers and submissions between calls, so the
 * order of steps inside a test decides what the result counts.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import globaldata1.StaticData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends AppTest {

    /**
     * The cast requires the id to name a TextView or a subclass such as a Button.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the exam from the hub's Exam tile. */
    static ExamActivity startExam() throws InterruptedException {
        OnlineExamActivity hub = start(OnlineExamActivity.class, null);
        ((GridView) hub.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        ExamActivity exam = follow(hub, ExamActivity.class);
        waitFor(() -> text(exam, R.id.question).length() > 0);
        return exam;
    }

    /** Checks an option and presses Next, waiting for the next question. */
    static void answer(ExamActivity exam, int option) throws InterruptedException {
        // The test waits for the question number to change. A refused Next never changes it, so
        // call this only when Next will be accepted.
        String before = text(exam, R.id.queNO);
        ((RadioButton) exam.findViewById(option)).setChecked(true);
        click(exam, R.id.nextBtn);
        waitFor(() -> !text(exam, R.id.queNO).equals(before));
    }

    /** Submits the exam, confirms, and opens the result screen. */
    static ResultActivity submit(ExamActivity exam) throws InterruptedException {
        // Submit first asks for confirmation, which the positive button of the newest dialog
        // gives. The success alert must appear before the result is read.
        click(exam, R.id.submitBtn1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Exam Submit Successfully", waitForAlert());
        // The result screen is started directly rather than followed from the exam.
        ResultActivity result = start(ResultActivity.class, null);
        waitFor(() -> text(result, R.id.markTv).length() > 0);
        return result;
    }

    @Test
    public void hubTilesOpenTheirScreensAndLogOutForgetsTheUser() throws Exception {
        logIn();
        OnlineExamActivity hub = start(OnlineExamActivity.class, null);
        GridView grid = hub.findViewById(R.id.gridView);
        // The tile at position 5 is built straight from the adapter to check its label, because
        // clicking it logs out.
        View tile = grid.getAdapter().getView(5, null, grid);
        assertEquals("Log", ((TextView) tile.findViewById(R.id.firstname)).getText().toString());
        Class<?>[] screens = {ExamActivity.class, ResultActivity.class, RenewalActivity1.class,
                UserNotifcationActivity.class, ChangePassowordActivity.class, MainActivity.class};
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // that this tile started.
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 3) {
                assertEquals("user_noti", next.getStringExtra("user_noti"));
            }
        }
        // The last tile logged out, which must leave the stored login status as "0".
        assertEquals("0", StaticData.readUsingSharedPreference(context, "loginStatus"));
    }

    @Test
    public void examAnswersAndReviewsStoredAnswers() throws Exception {
        logIn();
        ExamActivity exam = startExam();
        assertEquals("Who wrote the Eknathi Bhagwat?", text(exam, R.id.question));
        // The clock starts at 45 minutes and shows seconds without padding. One tick may already
        // have passed, hence the second choice.
        assertTrue(text(exam, R.id.tTimetV).matches("45:0|44:59"));
        assertEquals(View.GONE, exam.findViewById(R.id.prevBtn).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.submitBtn1).getVisibility());

        answer(exam, R.id.opt1);
        assertEquals("In which town was Sant Eknath born?", text(exam, R.id.question));
        answer(exam, R.id.opt2);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.prevBtn).getVisibility());

        RadioButton[] options = {exam.findViewById(R.id.opt1), exam.findViewById(R.id.opt2),
                exam.findViewById(R.id.opt3), exam.findViewById(R.id.opt4)};
        // Going back shows each stored answer checked again: question 2 with option 2, then
        // question 1 with option 1.
        click(exam, R.id.prevBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("In which town") && options[1].isChecked());
        click(exam, R.id.prevBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("Who wrote") && options[0].isChecked());
        // In review, the unchosen option 2 is disabled, so the stored answer cannot be changed.
        assertEquals("Questions:-1", text(exam, R.id.queNO));
        assertFalse(options[1].isEnabled());
        click(exam, R.id.nextBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("In which town") && options[1].isChecked());
        // Question 3 has no stored answer, so all four options come back unchecked and enabled.
        click(exam, R.id.nextBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("Which river"));
        for (RadioButton option : options) {
            assertFalse(option.isChecked());
            assertTrue(option.isEnabled());
        }

        answer(exam, R.id.opt3);
        answer(exam, R.id.opt4);
        click(exam, R.id.prevBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("Who was the guru") && options[3].isChecked());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.nextBtn).getVisibility());
        assertEquals("Questions:-4", text(exam, R.id.queNO));
        click(exam, R.id.prevBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("Which river") && options[2].isChecked());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.prevBtn).getVisibility());
        click(exam, R.id.nextBtn);
        waitFor(() -> text(exam, R.id.question).startsWith("Who was the guru") && options[3].isChecked());
        click(exam, R.id.nextBtn);
        // At question 5, Submit appears and neither the reviewed option 4 nor option 1 is left
        // checked.
        waitFor(() -> text(exam, R.id.question).startsWith("The vari walks"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.submitBtn1).getVisibility());
        assertFalse(options[0].isChecked() || options[3].isChecked());

        // The answers 1, 2, 3, 4, 1 are all correct. The last one is sent by Submit, not Next.
        options[0].setChecked(true);
        ResultActivity result = submit(exam);
        assertEquals("Correct Ans - 5", text(result, R.id.correctTv));
    }

    @Test
    public void submitEndsTheExamAndTheResultCountsTheAnswers() throws Exception {
        logIn();
        ExamActivity exam = startExam();
        // Next with nothing checked is refused, so the screen stays on question 1 and Previous
        // stays hidden.
        click(exam, R.id.nextBtn);
        assertEquals("Please Answer Selected...", alertText());
        assertEquals(View.GONE, exam.findViewById(R.id.prevBtn).getVisibility());
        // Compared with the all-correct run in examAnswersAndReviewsStoredAnswers, option 3 on
        // question 2 is the only wrong answer. This gives 4 correct and 1 wrong below.
        answer(exam, R.id.opt1);
        answer(exam, R.id.opt3);
        answer(exam, R.id.opt3);

        // A refused Next on Q4, with no option checked and then with no connection, keeps Next.
        click(exam, R.id.nextBtn);
        assertEquals("Please Answer Selected...", alertText());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.nextBtn).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.submitBtn1).getVisibility());
        // The returned networks are kept so the same set can be put back after the offline
        // attempt.
        NetworkInfo[] networks = setNetworks();
        ((RadioButton) exam.findViewById(R.id.opt4)).setChecked(true);
        click(exam, R.id.nextBtn);
        // The option checked offline is not saved. Next stays visible, so answer(opt4) must be
        // repeated after the connection is restored.
        assertEquals("Please Check Internet Connection", alertText());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.nextBtn).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.submitBtn1).getVisibility());
        setNetworks(networks);
        answer(exam, R.id.opt4);
        assertEquals(View.GONE, exam.findViewById(R.id.nextBtn).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.submitBtn1).getVisibility());
        assertEquals("The vari walks to which temple town?", text(exam, R.id.question));

        ((RadioButton) exam.findViewById(R.id.opt1)).setChecked(true);
        // Submit sends the option checked on question 5, so 5 answers are counted although Next
        // was accepted only four times.
        ResultActivity result = submit(exam);
        assertEquals("First year - Semester 1", text(result, R.id.semTv));
        assertEquals("Total Que - 5", text(result, R.id.totalTv));
        assertEquals("Submmited Que - 5", text(result, R.id.submittedTv));
        assertEquals("Correct Ans - 4", text(result, R.id.correctTv));
        assertEquals("Wrong Ans - 1", text(result, R.id.wrongTv));
        assertEquals("Mark - 24/30", text(result, R.id.markTv));

        // The server refuses the questions of a submitted exam, and the screen shows its message
        // as an alert.
        start(ExamActivity.class, null);
        assertEquals("You have already submitted this exam.", waitForAlert());
    }

    @Test
    public void whenTheTimeIsUpTheExamIsSubmittedButNotOnceItWasLeft() throws Exception {
        logIn();
        ActivityController<ExamActivity> left = Robolectric.buildActivity(ExamActivity.class).setup();
        waitFor(() -> text(left.get(), R.id.question).length() > 0);
        left.pause().stop().destroy();
        // The time run is 46 minutes, past the 45-minute limit. The next exam still opens and
        // accepts answers, which proves that the destroyed screen's timer did not submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));

        ExamActivity exam = startExam();
        answer(exam, R.id.opt1);
        ((RadioButton) exam.findViewById(R.id.opt2)).setChecked(true);
        // This time the open screen's timer runs out, and the exam is submitted without any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertEquals("Done", text(exam, R.id.tTimetV));
        assertEquals("Exam Submit Successfully", waitForAlert());
        click(exam, R.id.nextBtn);
        waitFor(() -> "You have already submitted this exam.".equals(ShadowToast.getTextOfLatestToast()));
        ResultActivity result = start(ResultActivity.class, null);
        waitFor(() -> text(result, R.id.submittedTv).length() > 0);
        // Two answers count: question 1, saved by Next, and the option left checked on question 2,
        // which the timed submit sent.
        assertEquals("Submmited Que - 2", text(result, R.id.submittedTv));
    }

    @Test
    public void timeUsedIsTakenOffTheCountdown() throws Exception {
        logIn();
        get("https://exam-server.example/submitAnswer.php?userId=" + StaticData.readUsingSharedPreference(context, "userId")
                + "&qid=101&answer_id=a&used_min=10:30&year=0&semester=1&exam_start_status=1");
        // The request above records 10:30 used, without submitting (exam_start_status 1). The
        // clock therefore starts at 45:00 - 10:30 = 34:30, or 34:29 after one tick.
        ExamActivity exam = startExam();
        assertTrue(text(exam, R.id.tTimetV).matches("34:30|34:29"));
    }

    @Test
    public void aOneQuestionExamOffersSubmitAtOnceAndAnEmptyOneEnds() throws Exception {
        logIn();
        // The exam screen reads year and semester from the stored preferences. This semester's
        // exam has one question, so Submit shows at once and Next never does.
        StaticData.storeUsingSharedPreference(context, "sem", "2");
        ExamActivity exam = startExam();
        assertEquals(View.GONE, exam.findViewById(R.id.nextBtn).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.submitBtn1).getVisibility());

        // Year 1 semester 1 has no questions. The screen announces the exam as submitted, and its
        // OK button leads to MainActivity.
        StaticData.storeUsingSharedPreference(context, "year", "1");
        StaticData.storeUsingSharedPreference(context, "sem", "1");
        ExamActivity empty = start(ExamActivity.class, null);
        assertEquals("Submited Your exam", waitForAlert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(empty).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksAndRefusesAWrongCurrentOne() throws Exception {
        logIn();
        ChangePassowordActivity change = start(ChangePassowordActivity.class, null);
        // Each row holds current, new and confirm, then the alert expected. An empty current
        // password and a 5-letter new one both fail the 8-character rule, a new password equal to
        // the current one is refused, and confirm must match exactly, including case.
        String[][] cases = {
                {"", "newpassword", "newpassword", "Please enter valid password must be atleast 8 character long"},
                {"password1", "short", "short", "Please enter valid password must be atleast 8 character long"},
                {"password1", "password1", "password1", "Old and New passwords must be different."},
                {"password1", "newpassword", "NewPassword", "New password and Confirm password did not match, Please check."},
                {"password1", "newpassword", "newpasswort", "New password and Confirm password did not match, Please check."},
        };
        for (String[] c : cases) {
            type(change, R.id.currentPwtEt, c[0]);
            type(change, R.id.newpwdEt, c[1]);
            type(change, R.id.newConformPwdEt, c[2]);
            click(change, R.id.saveBtn);
            assertEquals(c[3], alertText());
        }
        // The new-password field still holds "newpassword" from the last case, so only the wrong
        // current password makes the server refuse.
        type(change, R.id.currentPwtEt, "password9");
        type(change, R.id.newConformPwdEt, "newpassword");
        click(change, R.id.saveBtn);
        assertEquals("Please enter correct current password.", waitForAlert());

        // The change succeeds, and a direct login with the new password then returns status 200.
        type(change, R.id.currentPwtEt, "password1");
        click(change, R.id.saveBtn);
        assertEquals("Your password has been changed successfully.", waitForAlert());
        String mobile = StaticData.readUsingSharedPreference(context, "mobile");
        assertEquals("200", get("https://portal.example/login.php?mobile=" + mobile + "&password=newpassword").getString("status"));
    }

    @Test
    public void myNotificationsAreThoseOfMyYearAndSemester() throws Exception {
        logIn();
        Intent intent = new Intent(context, UserNotifcationActivity.class).putExtra("user_noti", "user_noti");
        UserNotifcationActivity screen = start(UserNotifcationActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview_nofitication);
        waitFor(() -> list.getAdapter() != null);
        // Only notifications of the user's own year and semester are listed, and the user's
        // semester is 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StaticData.readUsingSharedPreference(context, "sem").equals("1"));
    }
}
