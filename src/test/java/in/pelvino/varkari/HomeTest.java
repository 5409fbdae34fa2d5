package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTilesAndTheyOpenTheirScreens() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals("Home", main.getTitle().toString());
        TextView about = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.aboutsanteknathLL)).getChildAt(0);
        assertEquals("About Sant Eknath", about.getText().toString());

        click(main, R.id.aboutsanteknathLL);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/about11.html", web.getStringExtra("url"));
    }
}
