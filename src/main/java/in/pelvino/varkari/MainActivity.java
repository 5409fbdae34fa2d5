/*
 * Hosts the home screen by putting HomeFragment in the container on first creation. Its options
 * menu opens the FAQs or query screens, or shares StaticData.appLink as plain text through a
 * chooser.
 */
package in.pelvino.varkari;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fragments.HomeFragment;

import globaldata1.StaticData;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After a configuration change the fragment manager restores the fragment itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.faqs:
                startActivity(new Intent(this, FAQsActivity.class));
                return true;
            case R.id.query:
                startActivity(new Intent(this, YourqueryActivity.class));
                return true;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, StaticData.appLink);
                // The chooser asks the user to pick an app each time and is titled by share_app.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app)));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
