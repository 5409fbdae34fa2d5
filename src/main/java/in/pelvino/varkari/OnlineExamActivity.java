/*
 * Shows the logged-in hub: six HomeModel tiles in a grid through CustomAdapter, with each click
 * chosen by its position. Positions 0 to 4 open the exam, result, renewal payment, notifications
 * and change-password screens. Position 5 logs out by calling StaticData's
 * cleareUsingSharedPreference and restarting at MainActivity in a fresh task.
 */
package in.pelvino.varkari;

import adapter.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import globaldata1.StaticData;

import java.util.ArrayList;

import model.HomeModel;

public class OnlineExamActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Context context;
    GridView gridView;
    /**
     * The list is filled once in onCreate; a recreated activity gets a new instance, so the list
     * does not grow.
     */
    ArrayList<HomeModel> homeModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.online_exam_title));
        setSupportActionBar(toolbar);
        // the tiles in the order onItemClick reads them
        homeModels.add(new HomeModel("Online", "Exam", android.R.drawable.ic_menu_edit));
        homeModels.add(new HomeModel("Exam", "Result", android.R.drawable.ic_menu_agenda));
        homeModels.add(new HomeModel("Renewal", "Payment", android.R.drawable.ic_menu_upload));
        homeModels.add(new HomeModel("My", "Notifications", android.R.drawable.ic_popup_reminder));
        homeModels.add(new HomeModel("Change", "Password", android.R.drawable.ic_lock_lock));
        homeModels.add(new HomeModel("Log", "Out", android.R.drawable.ic_lock_power_off));
        gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new CustomAdapter(context, homeModels));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is the index in homeModels, so inserting or moving a tile means changing
        // these cases to match. A position with no case does nothing.
        switch (i) {
            case 0:
                startActivity(new Intent(context, ExamActivity.class));
                break;
            case 1:
                startActivity(new Intent(context, ResultActivity.class));
                break;
            case 2:
                startActivity(new Intent(context, RenewalActivity1.class));
                break;
            case 3:
                Intent intent = new Intent(context, UserNotifcationActivity.class);
                // Only this path sets "user_noti", with a value equal to its key.
                intent.putExtra("user_noti", "user_noti");
                startActivity(intent);
                break;
            case 4:
                startActivity(new Intent(context, ChangePassowordActivity.class));
                break;
            case 5:
                // Stored data is cleared before the restart, so the screens that follow read the
                // emptied preferences.
                StaticData.cleareUsingSharedPreference(context);
                Intent home = new Intent(context, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task before MainActivity
                // starts, so back cannot reach the hub after logout.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                finish();
                break;
        }
    }
}
