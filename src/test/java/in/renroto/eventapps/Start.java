/*
 * Checks the app's start by hand under Robolectric, with no assertions. The static
 * launchSplashScreen creates SplashScreen, then polls the application's queue of started
 * activities until one appears or a time limit passes. StartTest reuses it as well. start()
 * creates MainActivity from the returned intent, prints its action-bar title and each drawer row's
 * title, then draws the whole window into a PNG.
 */
package in.renroto.eventapps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric (the host's part only): with the stand-in server of stubs/server running, launches SplashScreen, lets splash_time_out pass, prints
 * what MainActivity then shows and saves that screen to target/main-screen.png.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends WithStandInServer {

    // Launches SplashScreen and waits for the activity it starts when splash_time_out has passed
    static Intent launchSplashScreen() throws InterruptedException {
        // setup() takes the activity through create, start, resume and first layout, so
        // SplashScreen's own onCreate schedules whatever it starts next.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The limit is the splash delay plus 10000 ms of grace; a splash_time_out of 2000 would
        // allow 12000 ms.
        long deadline = System.currentTimeMillis() + splash.getResources().getInteger(R.integer.splash_time_out) + 10000;
        Intent next;
        // getNextStartedActivity removes the intent it returns from the queue, and it gives null
        // while nothing has been started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // This is null if the deadline passed with nothing started.
        return next;
    }

    @Test
    public void start() throws Exception {
        Intent next = launchSplashScreen();
        // Passing the splash's intent gives MainActivity the same extras it would get on a device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // getView with a null convertView inflates every row afresh, so titles are read without
        // the ListView laying rows out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("Drawer item " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.drawer_item_title)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // The qualifiers' 360x640 dp at xhdpi (2 px per dp) give a 720x1280 pixel window, so the
        // bitmap has that size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream("target/main-screen.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to target/main-screen.png");
    }
}
